package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `java.io.Serializable` is reflection-based on Android too:
 * deserialization allocates substantially more than `Parcelable`, and
 * the per-field reflection runs at deserialize time. For inter-component
 * transport prefer `Parcelable` (`@Parcelize` in Kotlin) or
 * `kotlinx.serialization`.
 *
 * Detection: any class declared as implementing `java.io.Serializable`.
 */
class FindSerializableUsage : Recipe() {
    override fun getDisplayName(): String = "Find Kotlin classes implementing `java.io.Serializable`"

    override fun getDescription(): String = "`java.io.Serializable` is reflection-based and slow on Android — it allocates substantially more than `Parcelable` and pulls in field-by-field reflection at deserialize time. For inter-component transport, prefer `@Parcelize` (`kotlin-parcelize`) or `kotlinx.serialization`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Only class declarations are inspected, so a `Serializable` used as a
                    // parameter or variable type is not reported.
                    visitClassDeclaration { cd ->
                        if (!cd.implementsType("java.io.Serializable")) return@visitClassDeclaration cd
                        (SearchResult.found(
                            cd.name,
                            "Serializable — consider @Parcelize or kotlinx.serialization"
                        ) ?: cd.name).let { cd.withName(it) }
                    }
                }
            }
        }
}

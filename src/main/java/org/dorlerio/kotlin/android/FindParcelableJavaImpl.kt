/*
 * Flags Kotlin class declarations that implementsType reports as Parcelable and that carry no
 * leading annotation whose simple name is Parcelize. The three-way branch in the visitor returns
 * the declaration unchanged for classes that are not Parcelable and for classes that are already
 * annotated. Only in the remaining case does it wrap the class name in a search-result marker.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find Kotlin classes that implement `android.os.Parcelable` without the
 * `@Parcelize` annotation. `@Parcelize` (kotlin-parcelize plugin) generates
 * the `writeToParcel` / `CREATOR` boilerplate; manual implementations are
 * pure boilerplate.
 */
class FindParcelableJavaImpl {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find Kotlin classes implementing `Parcelable` without `@Parcelize`"
        override fun getDescription(): String =
            "Manual `writeToParcel` / `CREATOR` implementations are pure boilerplate " +
            "that the `kotlin-parcelize` plugin generates for any class annotated " +
            "`@Parcelize`. Each manual implementation is a candidate for migration " +
            "to the annotation."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // The Parcelable test runs first, so annotations are scanned only for classes
                    // that pass it.
                    visitClassDeclaration { cd ->
                        if (!cd.implementsType("android.os.Parcelable")) {
                            cd
                        } else if (cd.leadingAnnotations.any { it.simpleName == "Parcelize" }) {
                            // Already converted — leave alone.
                            cd
                        } else {
                            // The annotation check compares simple names only. Any annotation
                            // named Parcelize, from any package, therefore counts as converted and
                            // suppresses the marker.
                            cd.withName(SearchResult.found(cd.name, "Parcelable without @Parcelize — use kotlin-parcelize") ?: cd.name)
                        }
                    }
                }
            }
        }
    }
}

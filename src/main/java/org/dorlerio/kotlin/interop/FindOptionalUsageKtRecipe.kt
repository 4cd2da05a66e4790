package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Find calls to methods declared on `java.util.Optional`. Kotlin models nullability natively;
 * `Optional<T>` is a heavy-weight wrapper that exists for Java interop.
 *
 * Conversion is usually: `Optional<T>` → `T?`, `Optional.empty()` → `null`, `Optional.of(x)`
 * → `x`, and `opt.isPresent` → `!= null`.
 */
class `FindOptionalUsage$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `java.util.Optional` usage in Kotlin"

    override fun getDescription(): String =
        "Kotlin already models the absent-value case with the nullable type system (`T?`). `Optional<T>` is a JVM-only crutch that's worth keeping at the Java boundary only — converting Kotlin-internal `Optional` usage to `T?` improves null-safety and removes one wrapper allocation per call."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    val declaring = mi.methodType?.declaringType
                    // Only methods declared on Optional itself count, so calls whose declaring
                    // type resolves elsewhere are not reported.
                    if (declaring?.fullyQualifiedName == "java.util.Optional") {
                        // The result of found is a marked copy; falling back to mi keeps the tree
                        // unchanged if no copy comes back.
                        SearchResult.found(mi, "Optional usage — consider Kotlin nullable (T?)") ?: mi
                    } else mi
                }
            }
        }
    }
}

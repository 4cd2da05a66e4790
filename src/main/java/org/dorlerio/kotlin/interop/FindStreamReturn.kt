/*
 * Flags Kotlin function declarations whose return type lives in `java.util.stream`, attaching the
 * search marker to the function's name. Constructors and declarations with no resolved return type
 * name pass through unchanged.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindStreamReturn {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find functions returning `java.util.stream.Stream<T>`"

        override fun getDescription(): String =
            "`Stream<T>` is the Java 8 lazy-pipeline type — single-use, no built-in cancellation, only consumable through `collect`. In Kotlin, `Sequence<T>` is the equivalent for lazy iterable pipelines; `List<T>` and `Flow<T>` cover the eager and async-lazy cases respectively."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (md.isConstructor) return@visitMethodDeclaration md
                        // If no name comes back, the declaration is left untouched.
                        val fq = fqn(md.returnTypeExpression?.type) ?: return@visitMethodDeclaration md
                        // The prefix test matches any type in the package, so `IntStream` or
                        // `Collector` returns are flagged too, not only `Stream`; the matched name
                        // is echoed in the message.
                        if (!fq.startsWith("java.util.stream.")) return@visitMethodDeclaration md
                        // The marker goes on the function name rather than the whole declaration
                        md.withName(
                            SearchResult.found(md.name, "returns $fq — consider Sequence/List/Flow") ?: md.name
                        )
                    }
                }
            }
        }
    }
}

package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags the `mutableListOf<T>().also { it.add(x) }` pattern — a side-channel
 * builder that obscures the actual shape of the resulting list. `buildList { add(x) }`
 * or just `mutableListOf(...)` (with the elements wired up front) makes
 * intent unambiguous.
 */
class FindMutableListAlsoAdd {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `mutableListOf<T>().also { it.add(x) }` patterns"

        override fun getDescription(): String =
            "Building a list through `mutableListOf<T>().also { it.add(...) }` is the side-channel form of " +
                "`buildList { add(...) }` (or just `mutableListOf(x)` if every element is known up front). " +
                "The builder form makes intent explicit."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!ALSO_MATCHER.matches(mi)) return@visitMethodInvocation mi

                        // Check the receiver is `mutableListOf(...)`.
                        val receiver = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // The receiver is recognised by package and function name, so
                        // `mutableListOf` with or without elements or type arguments all match.
                        // The lambda body is never inspected, so any `also` block counts, not only
                        // `add` calls.
                        if (!receiver.isInPackage("kotlin.collections", "mutableListOf")) {
                            return@visitMethodInvocation mi
                        }

                        // The whole `also` invocation is marked, not just the receiver.
                        SearchResult.found(mi, "mutableListOf().also { it.add(...) } — use buildList { } or listOf(...)") ?: mi
                    }
                }
            }
        }
    }
}

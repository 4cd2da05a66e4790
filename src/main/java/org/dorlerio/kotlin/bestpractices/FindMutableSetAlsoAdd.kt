/*
 * Marks calls shaped like `mutableSetOf(...).also { ... }` with a search result that suggests
 * `buildSet` or `setOf`. Each Kotlin method invocation returns unchanged unless it has no search
 * result yet, matches `ALSO_MATCHER`, and is called directly on a `mutableSetOf` call from
 * `kotlin.collections`.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Same shape as the `mutableListOf` variant — use `buildSet { add(...) }` for
 * the same readability gain.
 */
class FindMutableSetAlsoAdd {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `mutableSetOf<T>().also { it.add(x) }` patterns"

        override fun getDescription(): String =
            "Same shape as the `mutableListOf` variant — use `buildSet { add(...) }` for the same readability gain."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!ALSO_MATCHER.matches(mi)) return@visitMethodInvocation mi
                        val receiver = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // Only `mutableSetOf` from `kotlin.collections` qualifies. A same-named
                        // function from another package, or a `mutableListOf` receiver, returns
                        // here unmarked.
                        if (!receiver.isInPackage("kotlin.collections", "mutableSetOf")) {
                            return@visitMethodInvocation mi
                        }
                        SearchResult.found(mi, "mutableSetOf().also { it.add(...) } — use buildSet { } or setOf(...)") ?: mi
                    }
                }
            }
        }
    }
}

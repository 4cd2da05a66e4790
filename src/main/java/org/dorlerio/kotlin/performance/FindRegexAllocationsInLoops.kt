/*
 * Marks regex allocations that sit inside loop bodies. One callback handles method invocations
 * accepted by TO_REGEX_MATCHER, and another handles constructor calls resolved to
 * `kotlin.text.Regex`. Each callback flags its node only when HotPath.isInsideLoop holds for the
 * current cursor.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindRegexAllocationsInLoops {

    /**
     * Flags `toRegex()` and `Regex(...)` allocations inside loop bodies —
     * both compile a regex pattern on every iteration.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `Regex` allocations inside loops"

        override fun getDescription(): String =
            "Compiling a `Regex` is expensive — allocating one inside a loop pays the cost " +
                    "on every iteration. Hoist the regex out of the loop or cache it in a top-level property."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (TO_REGEX_MATCHER.matches(mi) && HotPath.isInsideLoop(cursor)) {
                            SearchResult.found(mi, "Regex allocation inside loop") ?: mi
                        } else mi
                    }
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // For example, a null fq never equals the literal, so a constructor whose
                        // type did not resolve is skipped even inside a loop.
                        if (fq == "kotlin.text.Regex" && HotPath.isInsideLoop(cursor)) {
                            // The elvis keeps the original node whenever `found` returns null.
                            SearchResult.found(nc, "Regex allocation inside loop") ?: nc
                        } else nc
                    }
                }
            }
        }
    }
}

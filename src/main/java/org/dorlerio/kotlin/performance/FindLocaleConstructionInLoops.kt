/*
 * Marks each `java.util.Locale` constructor call that sits inside a loop with a search-result
 * marker and leaves every other node unchanged. The constructed type is checked first, and the
 * cursor is consulted for loop context only after the type matches.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `Locale(...)` allocations inside hot paths.
 *
 * Hoisting to a `private val` or reusing the cached `Locale.US` /
 * `Locale.ENGLISH` constants avoids constructing a `Locale` per iteration.
 */
class `FindLocaleConstructionInLoops$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `Locale(...)` allocations inside loops"

    override fun getDescription() = "`Locale(\"en\", \"US\")` walks the locale provider list on every " +
            "construction. For common locales prefer the cached constants on `Locale` (e.g. `Locale.US`, " +
            "`Locale.ENGLISH`). Otherwise hoist a single `Locale` out of the loop."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitNewClass { nc ->
                    val type = nc.type
                    // A constructor whose type did not resolve to a fully qualified type is
                    // skipped, so code without type attribution yields no finding.
                    if (type !is JavaType.FullyQualified) return@visitNewClass nc
                    // Only the exact name `java.util.Locale` matches.
                    if (type.fullyQualifiedName != "java.util.Locale") return@visitNewClass nc
                    if (!HotPath.isInsideLoop(cursor)) return@visitNewClass nc
                    // If `found` yields null, the elvis falls back to the original node.
                    SearchResult.found(nc, "Locale construction inside loop") ?: nc
                }
            }
        }
    }
}

package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Two-pass `map { … }.filterNotNull()` builds an intermediate list of nullable
 * values. `mapNotNull { … }` does both in one pass with a single allocation
 * and propagates `null` returns naturally.
 *
 * The recipe marks the chain instead of rewriting it.
 */
@Suppress("unused")
class `FindMapThenFilterNotNull$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find `map { ... }.filterNotNull()` chains"

    override fun getDescription(): String =
        "Two-pass `map { … }.filterNotNull()` builds an intermediate list of nullable " +
            "values. `mapNotNull { … }` does both in one pass with a single allocation and propagates " +
            "`null` returns naturally."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isFilterNotNull()) return@visitMethodInvocation mi
                    // Only the outer call's receiver is checked, so the map must feed
                    // filterNotNull directly; a safe-call or any call in between means no match.
                    val invocation = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                    if (!invocation.isMap()) return@visitMethodInvocation mi
                    // The marker goes on the outer filterNotNull call, so the whole chain is
                    // highlighted; the elvis keeps the original node if found returns null.
                    SearchResult.found(mi, "map.filterNotNull — use mapNotNull") ?: mi
                }
            }
        }
    }
}

package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `remember { … }` with no key arguments caches once per call site forever. If the
 * block references variables that vary between recompositions, the cache holds a
 * stale value. The recipe surfaces all such `remember` calls so authors can either
 * add keys or justify the cache with a comment.
 */
class `FindRememberNoKeys$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `remember { … }` calls with no keys"

    override fun getDescription(): String =
        "`remember { … }` with no key arguments caches once per call site forever. If the " +
            "block references variables that vary between recompositions, the cache holds a " +
            "stale value. Either pass the referenced variables as keys " +
            "(`remember(input) { … }`) or — if the value really is invariant — leave a " +
            "comment justifying it."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isRemember(mi)) return@visitMethodInvocation mi
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                    // A keyless `remember { … }` has exactly one argument — the trailing lambda.
                    // Anything more means keys were supplied.
                    if (mi.arguments.size != 1) return@visitMethodInvocation mi
                    // A single non-lambda argument, such as a function reference, is not treated
                    // as a keyless block.
                    if (mi.arguments.firstOrNull() !is J.Lambda) return@visitMethodInvocation mi
                    SearchResult.found(mi, "remember without keys — verify cached value is truly invariant") ?: mi
                }
            }
        }
    }
}

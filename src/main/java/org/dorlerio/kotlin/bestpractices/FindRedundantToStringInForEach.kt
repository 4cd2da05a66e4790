/*
 * Reports `forEach` calls whose lambda body is a single `toString()` call, marking the whole
 * invocation. Three helpers decide each match in turn. `FOREACH_MATCHERS` must recognize the
 * invocation, `singleBodyCall` must yield a call from the lambda, and `isToString` must accept
 * that call; any failed step returns the invocation unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindRedundantToStringInForEach {
    class KtRecipe : Recipe() {


        override fun getDisplayName(): String =
            "Find `forEach { it.toString() }` patterns"

        override fun getDescription(): String =
            "`it.toString()` inside a `forEach` evaluates the call but discards the result " +
                    "— equivalent to `forEach {}`. Either the side effect on `toString()` is the " +
                    "goal (very unusual) or the call is dead code."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // The invocation goes on only if at least one matcher in `FOREACH_MATCHERS`
                    // accepts it.
                    if (FOREACH_MATCHERS.none { it.matches(mi) }) return@visitMethodInvocation mi
                    // Only the first argument is examined, and it must be a lambda; a method
                    // reference or a variable is not checked.
                    val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    // A null result from `singleBodyCall` ends the check without a marker.
                    val call = singleBodyCall(lambda) ?: return@visitMethodInvocation mi
                    if (!call.isToString()) return@visitMethodInvocation mi
                    SearchResult.found(mi, "forEach { it.toString() } — discarded value") ?: mi
                }
            }
        }
    }

}
}

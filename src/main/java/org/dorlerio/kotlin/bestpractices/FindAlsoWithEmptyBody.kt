/*
 * Reports .also calls whose first argument is a lambda with an empty body. The guards run in the
 * same order as in FindAlsoPrintln: existing marker, ALSO_MATCHER, lambda argument, then the body
 * check. Every failed check returns the call unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindAlsoWithEmptyBody$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `x.also { }` calls with an empty body"

    override fun getDescription(): String = "`x.also { }` with an empty block is a no-op that returns `x`. Drop the call — " +
            "it adds an allocation for the captured lambda and obscures the value flow."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        var mi = mi
                        // Skipping calls that are already marked keeps repeated visits from adding
                        // duplicate markers.
                        if (mi.hasSearchResult()) {
                            return@visitMethodInvocation mi
                        }
                        if (!ALSO_MATCHER.matches(mi)) {
                            return@visitMethodInvocation mi
                        }
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        if (!lambda.lambdaBodyIsEmpty()) {
                            return@visitMethodInvocation mi
                        }
                        // If SearchResult.found yields null, the elvis keeps the unmarked call, so
                        // the visitor never hands back null.
                        mi = SearchResult.found(mi, ".also { } with empty body — drop") ?: mi
                        mi
                    }
                }
            }
        }
}

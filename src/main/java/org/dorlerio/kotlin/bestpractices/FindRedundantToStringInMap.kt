package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Finds `map { it.toString() }` and `map { x -> x.toString() }` patterns.
 *
 * If the producer already returns a type whose `toString()` is the desired
 * representation, the `map` is a no-op. If the goal is to materialize the
 * `String`s up-front, `joinToString()` / `toString()` on the collection is
 * usually a better fit.
 */
class FindRedundantToStringInMap {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `map { it.toString() }` / `map { x -> x.toString() }` patterns"

        override fun getDescription(): String =
            "If the producer already returns a type whose `toString()` is the desired representation, the `map` is a no-op. If the goal is to materialize the `String`s up-front, `joinToString()` / `toString()` on the collection is usually a better fit."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // Only calls matching one of MAP_MATCHERS go on; the lambda and body
                        // checks below are never reached for other invocations.
                        if (MAP_MATCHERS.none { it.matches(mi) }) return@visitMethodInvocation mi

                        // The lambda must be the first argument; a `map` given a function
                        // reference or any non-lambda argument is left unmarked.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        // A lambda whose body is not a single call yields null here and is
                        // skipped, so `map { x -> x.toString() + "" }` is not flagged.
                        val call = singleBodyCall(lambda) ?: return@visitMethodInvocation mi
                        if (!call.isToString()) return@visitMethodInvocation mi

                        // Falls back to the unmarked invocation when no result is returned, so the
                        // visitor never replaces the node with null.
                        SearchResult.found(mi, "map { it.toString() } \u2014 verify intent") ?: mi
                    }
                }
            }
        }
    }
}

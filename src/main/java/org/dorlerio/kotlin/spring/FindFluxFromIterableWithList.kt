package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detect `Flux.fromIterable(listOf(a, b, c))` (or `setOf(...)`) patterns where
 * the source collection is constant and `Flux.just(a, b, c)` would be cleaner.
 * The win is one fewer allocation (no intermediate `List`) and more direct
 * intent — `fromIterable` only earns its keep when the iterable is already
 * in hand.
 *
 * Pattern matched:
 *
 *     Flux.fromIterable(listOf(...))   ⇒  Flux.just(...)
 *
 * Detection-only: matches are marked with a search result.
 */
class `FindFluxFromIterableWithList$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Flux.fromIterable(listOf(...))` patterns"

    override fun getDescription(): String =
        "When the source list is a constant `listOf(a, b, c)` known at " +
            "compile time, `Flux.just(a, b, c)` is the same shape with one " +
            "fewer allocation (no intermediate `List`). `fromIterable` only " +
            "earns its keep when the iterable is already in hand."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // The receiver and method check runs before inspecting arguments, so
                        // unrelated calls never reach the argument logic.
                        if (!mi.isFluxFromIterable()) return@visitMethodInvocation mi

                        // Only a direct call as the first argument counts; a variable holding a
                        // list, or no argument at all, leaves the call unmarked.
                        val arg = mi.arguments.firstOrNull() as? J.MethodInvocation
                            ?: return@visitMethodInvocation mi
                        // Matching is by simple name only, so any `listOf`/`setOf`, whatever its
                        // declaring type, qualifies.
                        if (arg.simpleName != "listOf" && arg.simpleName != "setOf") {
                            return@visitMethodInvocation mi
                        }
                        SearchResult.found(mi, "Flux.fromIterable(listOf(...)) — use Flux.just(...)") ?: mi
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detect `Flux` `subscribe(consumer)` calls without an error consumer.
 * An unhandled upstream error then ends up in Reactor's default
 * `onErrorDropped` hook, which is rarely what production code wants.
 * The two-argument form `subscribe(consumer, errorConsumer)` forces an
 * explicit choice.
 *
 * Pattern matched on the `Flux.subscribe` shape, counting only
 * non-empty arguments:
 *
 *     flux.subscribe { it -> ... }
 */
class `FindFluxSubscribeWithoutOnError$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Flux.subscribe { ... }` without an error consumer"

    override fun getDescription(): String =
        "Single-argument `subscribe(consumer)` swallows upstream errors into " +
            "Reactor's default `onErrorDropped` hook — silent in most environments " +
            "and frustrating to debug. The two-argument form `subscribe(consumer, " +
            "errorConsumer)` (or four-argument with `onComplete` / `Context`) " +
            "forces an explicit choice."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!FLUX_SUBSCRIBE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                        // J.Empty stands for an empty argument list, so `subscribe()` counts as
                        // zero, not one, and is not flagged.
                        val argCount = mi.arguments.count { it !is J.Empty }
                        // Only exactly one real argument is flagged; zero, two, three or four
                        // arguments all pass, so any explicit error consumer clears the match.
                        if (argCount != 1) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Flux.subscribe(consumer) — add an errorConsumer") ?: mi
                    }
                }
            }
        }
}

/*
 * Marks `flatMap` invocations, as recognized by `FLUX_FLATMAP_MATCHER`, whose lambda only wraps a
 * value in `Mono.just` or `Flux.just`. The checks narrow step by step: the first argument must be
 * a lambda literal, `singleBodyCall` must reduce its body to one call, and `isMonoJust` or
 * `isFluxJust` must accept that call. Any failed step returns the invocation unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindFluxFlatMapReturningFluxJust {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Flux.flatMap { x -> Mono.just(f(x)) }` patterns"
        override fun getDescription(): String = "A `Flux.flatMap` whose lambda only wraps a value back into `Mono.just` (or `Flux.just`) is doing the work of `map`. Drop the publisher boxing and the runtime cost of subscribing to a one-shot inner publisher per element."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            if (!FLUX_FLATMAP_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // Only a lambda literal is inspected. A function reference such as
                            // `flatMap(::wrap)` fails the cast and is skipped.
                            val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            // A null from `singleBodyCall` means the lambda is not a single call
                            // in its sense, so the invocation stays unmarked.
                            val call = lambda.singleBodyCall() ?: return@visitMethodInvocation mi
                            // Either wrapper qualifies, so `{ Mono.just(f(it)) }` and `{
                            // Flux.just(f(it)) }` are both flagged.
                            if (!isMonoJust(call) && !isFluxJust(call)) return@visitMethodInvocation mi
                            // The marker is placed on the outer `flatMap` invocation, not on the
                            // inner `just` call.
                            SearchResult.found(mi, "flatMap { Mono.just(...) } — use map") ?: mi
                        }
                    }
                }
            }
    }
}

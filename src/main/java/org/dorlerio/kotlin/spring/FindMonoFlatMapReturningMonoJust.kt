/*
 * Reports invocations that MONO_FLATMAP_MATCHER accepts when their first argument is a lambda and
 * isMonoJust accepts the call that singleBodyCall returns for it. The checks form a chain of early
 * returns: the already-marked test, the matcher, the argument's type, singleBodyCall, then
 * isMonoJust. Failing any of them returns the invocation unchanged, and passing all of them
 * replaces it with the result of SearchResult.found.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detect `flatMap { x -> Mono.just(transform(x)) }` patterns that should be
 * `map { x -> transform(x) }`. The `flatMap` form is correct only when the
 * inner publisher is asynchronous; a `Mono.just` inner case never needs the
 * indirection.
 */
object FindMonoFlatMapReturningMonoJust {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Mono.flatMap { x -> Mono.just(f(x)) }` patterns"
        override fun getDescription() =
            "When a `flatMap` lambda's only job is to wrap a synchronous result in " +
                "`Mono.just`, the whole step collapses to `map { x -> f(x) }`. " +
                "`map` is cheaper (no inner Mono allocation) and signals that the transform is " +
                "synchronous."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { method ->
                            if (method.hasSearchResult()) return@visitMethodInvocation method
                            if (!MONO_FLATMAP_MATCHER.matches(method)) return@visitMethodInvocation method

                            // Only the first argument is read. An invocation with no arguments, or
                            // whose first argument is anything but a J.Lambda (a variable holding
                            // a function, for instance), is left alone.
                            val lambda = method.arguments.firstOrNull() as? J.Lambda
                                ?: return@visitMethodInvocation method
                            // A null from singleBodyCall ends the check, so a lambda that
                            // singleBodyCall does not reduce to one call is never reported,
                            // whatever it returns.
                            val returned = lambda.singleBodyCall() ?: return@visitMethodInvocation method
                            if (!isMonoJust(returned)) return@visitMethodInvocation method

                            SearchResult.found(method, "flatMap { Mono.just(...) } — use map") ?: method
                        }
                    }
                }
            }
    }
}

package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detect a `throw ...` statement inside an operator lambda. Inside
 * Mono/Flux operators, the idiomatic way to surface errors is
 * `Mono.error(...)` / `Flux.error(...)`. A raw `throw` works at runtime
 * (Reactor catches `Throwable` via `Exceptions.propagate`) but loses
 * stack-walking guarantees and confuses the assembly-time error handling.
 */
object FindMonoErrorInsteadOfThrow {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `throw ...` statements inside Mono/Flux operator lambdas"
        override fun getDescription() =
            "Reactor expects errors to be *signaled* through the publisher (`Mono.error(...)`) " +
                "rather than thrown. A raw `throw` inside `flatMap` / `map` works through Reactor's " +
                "`Exceptions.propagate` fallback, but loses stack-walking guarantees and trips " +
                "up the assembly-time error handling."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // This visits throw expressions rather than method invocations, so the
                        // hasSearchResult guard applies to the throw node itself.
                        visitThrow { t ->
                            if (t.hasSearchResult()) return@visitThrow t

                            // Only throws inside a Mono/Flux operator lambda are flagged.
                            if (!cursor.enclosingReactiveLambda()) return@visitThrow t

                            // Only the throw is marked; the surrounding lambda and operator call
                            // are left as they are.
                            SearchResult.found(t, "throw inside Mono/Flux lambda — use Mono.error(...)") ?: t
                        }
                    }
                }
            }
    }
}

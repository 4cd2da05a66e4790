package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `result.map { f(it) }.getOrThrow()` is structurally equivalent to
 * `result.fold(onSuccess = ::f, onFailure = { throw it })`. The `fold` form
 * separates the success and failure paths cleanly; the chained `map.getOrThrow`
 * form runs the transformation conditionally and then immediately re-raises.
 * When the failure path is genuinely "rethrow unchanged", recommend dropping
 * the `Result` wrapper entirely. When the failure path actually does something
 * (log, fallback, etc.), keep `Result` and use `fold(...)`.
 */
class FindResultMapWithoutErrorHandling {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Result.map { }.getOrThrow()` chains"
        override fun getDescription() =
            "`result.map { transform(it) }.getOrThrow()` is `result.fold(::transform, " +
            "{ throw it })` written long-hand — and `.fold(...)` keeps the transformation and " +
            "the failure handling next to each other. If the failure branch really is " +
            "'rethrow', drop the `Result` wrapper entirely and put the transformation inside " +
            "`runCatching { }`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!mi.isResultMember("getOrThrow")) return@visitMethodInvocation mi
                        // Only a receiver that is itself a call can be `map`; a variable or
                        // property receiver ends the match here.
                        val select = mi.select as? J.MethodInvocation
                            ?: return@visitMethodInvocation mi
                        // The chain must be exactly `map` followed immediately by `getOrThrow`;
                        // anything between them, such as `mapCatching`, breaks the match.
                        if (!select.isResultMember("map")) return@visitMethodInvocation mi
                        // Both `isResultMember` checks must hold, so a `getOrThrow` on a plain
                        // `map` result of another type is not flagged.
                        SearchResult.found(mi,
                            "Result.map.getOrThrow — consider result.fold(::transform, { throw it })") ?: mi
                    }
                }
            }
        }
    }
}

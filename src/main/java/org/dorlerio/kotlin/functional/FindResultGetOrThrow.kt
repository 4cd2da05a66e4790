package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `result.getOrThrow()` collapses a `Result` back to a value or rethrows the
 * failure. When the call happens directly on `runCatching { ... }` the
 * round-trip is pure ceremony — `runCatching` already captured the throw, and
 * the caller drops it back to a throw. The result is the same value with the
 * same failure mode.
 */
class FindResultGetOrThrow {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `.getOrThrow()` calls on a `Result<T>`"
        override fun getDescription() =
            "`Result.getOrThrow()` unwraps success or rethrows the captured failure. If the " +
            "call site does that immediately after `runCatching { … }`, the `Result` round-trip " +
            "is pure ceremony — the same value with the same failure mode comes out of the bare " +
            "expression. Prefer the bare expression, or use `.fold(...)` / `.getOrElse { … }` " +
            "to actually do something with the failure."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!mi.isResultMember("getOrThrow")) return@visitMethodInvocation mi
                        // Every `getOrThrow` on a `Result` is flagged, not only those directly on
                        // `runCatching`; the receiver is never inspected here.
                        SearchResult.found(mi,
                            "Result.getOrThrow — if you'll rethrow anyway, drop the Result wrapper") ?: mi
                    }
                }
            }
        }
    }
}

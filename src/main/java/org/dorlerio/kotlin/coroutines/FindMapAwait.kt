package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `list.map { it.await() }` over a `List<Deferred<T>>` waits for the
 * `Deferred`s in sequence. The first failing `Deferred` throws
 * only after the previous ones have completed, defeating the point
 * of running them concurrently. `awaitAll()` waits for every
 * `Deferred` concurrently and rethrows the first failure immediately.
 */
class FindMapAwait {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `map { it.await() }` over `List<Deferred<T>>`"
        override fun getDescription(): String = "Sequential `.map { it.await() }` waits for each `Deferred` in " +
            "turn and rethrows the first exception only after every earlier element completes. " +
            "`awaitAll()` waits concurrently and rethrows immediately on the first failure."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Each check bails out early with the untouched invocation, so only a map call
                    // whose lambda body is exactly one await call is marked.
                    visitMethodInvocation { mi ->
                        if (!COLLECTION_MAP_MATCHER.matches(mi)) {
                            return@visitMethodInvocation mi
                        }
                        // Only a lambda as the first argument is inspected; a function reference
                        // or variable passed to map is skipped.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda
                            ?: return@visitMethodInvocation mi
                        // An expression body is used directly; a block body counts only when it
                        // holds exactly one statement that is a call, so { log(); it.await() } is
                        // not matched.
                        val call = when (val body = lambda.body) {
                            is J.MethodInvocation -> body
                            is J.Block -> body.statements.singleOrNull() as? J.MethodInvocation
                            else -> null
                        } ?: return@visitMethodInvocation mi
                        // The single call must be Deferred.await; a map whose lambda does other
                        // work is left alone.
                        if (!DEFERRED_AWAIT_MATCHER.matches(call)) {
                            return@visitMethodInvocation mi
                        }
                        // The whole map invocation is marked, not the inner await, so the result
                        // points at the call to replace with awaitAll().
                        SearchResult.found(mi, "map { it.await() } — use awaitAll()") ?: mi
                    }
                }
            }
        }
    }
}

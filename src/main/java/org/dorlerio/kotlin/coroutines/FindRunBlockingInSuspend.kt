package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `runBlocking` inside a `suspend fun` is a code smell: the caller is already suspending, so spinning
 * up another blocking dispatcher is either redundant (drop the wrapper and inline) or a sign the
 * outer function shouldn't be `suspend` (drop that, call the blocking thing directly). Either way,
 * worth visibility.
 */
@Suppress("unused")
class `FindRunBlockingInSuspend$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `runBlocking` calls inside `suspend` functions"

    override fun getDescription(): String = "`runBlocking` inside a `suspend` function blocks the calling thread until " +
        "the inner block finishes, defeating cooperative cancellation and pinning a thread that " +
        "the dispatcher could otherwise reuse. From a suspend context, the block can be inlined " +
        "or wrapped in `withContext(...)` instead."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The invocation is only annotated; whether to inline the body or drop `suspend`
                // from the caller is left to a human.
                visitMethodInvocation { mi ->
                    if (!mi.isRunBlocking() || !cursor.isInsideSuspendFunction()) mi
                    else SearchResult.found(mi, "runBlocking inside suspend — drop the wrapper") ?: mi
                }
            }
        }
    }
}

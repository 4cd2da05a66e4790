package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `runBlocking` inside `launch` (or `async`) blocks the dispatcher thread of the outer coroutine.
 * Inline the suspend body instead. Detection: a `runBlocking` call located inside a `launch` or
 * `async` builder.
 */
@Suppress("unused")
class `FindRunBlockingInLaunch$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `runBlocking` calls inside a `launch`/`async` lambda"

    override fun getDescription(): String = "`runBlocking` inside an outer coroutine builder pins the dispatcher thread " +
        "until the inner block returns, defeating the cooperative scheduling the outer builder " +
        "set up. Inline the suspending body — you're already in a suspend context."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The cheap call-shape check comes before the cursor walk, so most invocations
                // return without inspecting their ancestors.
                visitMethodInvocation { mi ->
                    if (!mi.isRunBlocking() || !cursor.isInsideLaunchOrAsync()) mi
                    else SearchResult.found(mi, "runBlocking inside launch/async — drop the wrapper") ?: mi
                }
            }
        }
    }
}

package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `list.forEach { it.join() }` waits for each `Job` to finish before starting the wait on the
 * next. `list.joinAll()` waits for all jobs with a single suspension point.
 *
 * This recipe uses [COLLECTION_FOR_EACH_MATCHER] to find every `forEach` call, inspects the
 * lambda body, and flags it only when the body is a `JOB_JOIN_MATCHER` call.
 * Other side-effect bodies (`it.proceed()`, `it.report()`, etc.) are left alone.
 */
class `FindForEachJoin$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `forEach { it.join() }` over `List<Job>`"

    override fun getDescription(): String =
        "Sequential `.forEach { it.join() }` waits for each `Job` to complete before starting the " +
        "next wait. `joinAll()` waits for all jobs concurrently with a single suspension point."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!COLLECTION_FOR_EACH_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // first argument is the lambda
                    val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    // For the checks that follow, `lambda.body` is handled in two shapes: a bare
                    // method invocation, or a block holding exactly one statement.
                    val lambdaBody: J = lambda.body
                    // Body is either a single statement (block) or a direct expression
                    val bodyInvocation: J.MethodInvocation = when (lambdaBody) {
                        is J.MethodInvocation -> lambdaBody
                        is J.Block -> lambdaBody.statements.singleOrNull() as? J.MethodInvocation
                        else -> null
                    } ?: return@visitMethodInvocation mi
                    // the body must be a `Job.join()` call — ignore other side effects
                    if (!JOB_JOIN_MATCHER.matches(bodyInvocation)) return@visitMethodInvocation mi
                    // A lambda whose single statement is a `Job.join()` on any receiver is
                    // flagged, not just `it.join()`. Blocks with more than one statement never
                    // match, because `singleOrNull` gives null for them.
                    SearchResult.found(mi, "forEach { it.join() } — use joinAll()") ?: mi
                }
            }
        }
    }
}

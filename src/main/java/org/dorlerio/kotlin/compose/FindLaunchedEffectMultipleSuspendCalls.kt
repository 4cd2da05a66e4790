package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * A `LaunchedEffect` lambda that issues several distinct top-level suspend
 * calls is usually doing unrelated things, e.g. a long-running collector plus
 * an unrelated kickoff.
 *
 * The fix is to split independent calls into multiple `LaunchedEffect`s
 * keyed independently, so canceling one doesn't cancel the other on key
 * changes.
 */
class FindLaunchedEffectMultipleSuspendCalls : Recipe() {

    override fun getDisplayName(): String =
        "Find `LaunchedEffect` bodies with several distinct suspend calls"

    override fun getDescription(): String =
        "A `LaunchedEffect` lambda that issues several distinct " +
            "top-level suspend calls is usually doing two things: a " +
            "long-running collector plus an unrelated kickoff. Split them " +
            "into separate `LaunchedEffect`s keyed independently so canceling " +
            "one doesn't cancel the other on key changes."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!isLaunchedEffect(mi)) return@visitMethodInvocation mi
                            val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                            // Count statements that are themselves method
                            // invocations (left un-assigned, used as
                            // statements).
                            val invocationCount = block.statements.count { it is J.MethodInvocation }
                            // Fewer than three statement-level invocations is accepted; three or
                            // more is reported. Calls that are assigned or nested inside other
                            // expressions are not counted, and every invocation counts whether or
                            // not it suspends.
                            if (invocationCount < 3) return@visitMethodInvocation mi
                            // The count is embedded in the message, e.g. four top-level calls give
                            // "LaunchedEffect with 4 top-level calls".
                            SearchResult.found(mi, "LaunchedEffect with $invocationCount top-level calls — consider splitting") ?: mi
                        }
                    }
                }
            }
}

/*
 * Marks coroutineScope builder invocations whose lambda body is exactly one statement, where that
 * statement is an invocation passing isLaunch(). The body is first normalised into a statement
 * list, so block and non-block lambdas go through the same single-statement test. Any failed step
 * returns the invocation unchanged.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `coroutineScope { }` containing a single `launch` body — could be inlined
 * or `withContext`.
 *
 *     coroutineScope {
 *         launch { ... }
 *     }
 *
 * If the entire body is one `launch`, the wrapping `coroutineScope` adds an
 * allocation and a synchronization point that buy nothing — drop it.
 */
class FindCoroutineScopeBuilderWithSingleLaunch {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `coroutineScope { launch { ... } }` with a single child"

        override fun getDescription(): String =
            "A `coroutineScope { launch { … } }` containing a single `launch` is equivalent to just running the launch body inline — the surrounding scope adds an allocation and a synchronization point with nothing to coordinate."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!mi.isCoroutineScopeBuilder()) return@visitMethodInvocation mi
                            val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            val body = lambda.body
                            // A block contributes its statements, and any other body is wrapped as
                            // one element, so an expression-bodied lambda is tested as a single
                            // statement.
                            val statements = when (body) {
                                is J.Block -> body.statements
                                else -> listOf(body)
                            }
                            // singleOrNull gives null for zero statements or for two or more, so
                            // launch {} followed by launch {} yields null and nothing is flagged.
                            // A lone statement that is not an invocation also stops here.
                            val onlyStatement = statements.singleOrNull() as? J.MethodInvocation ?: return@visitMethodInvocation mi
                            if (!onlyStatement.isLaunch()) return@visitMethodInvocation mi
                            SearchResult.found(mi, "coroutineScope { launch { } } — drop the wrapper") ?: mi
                        }
                    }
                }
            }
        }
    }
}

package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Marks calls to `CoroutineScope.launch` (and `async`) that
 * occur directly inside a `@Composable` body. These calls fire on every
 * recomposition and do not participate in the composition's lifecycle, so they
 * are almost always a bug. The fix is `LaunchedEffect`.
 *
 * Deliberately excludes launches inside event-handler lambdas (e.g.
 * `onClick = { scope.launch { } }`) or inside other effects.
 */
class FindCoroutineLaunchInComposableBody : Recipe() {
    override fun getDisplayName(): String =
        "Find `scope.launch { … }` calls inside a `@Composable` body"

    override fun getDescription(): String =
        "`scope.launch { … }` in a `@Composable` body starts a new coroutine on " +
                "every recomposition — none of them get cancelled until the scope dies. " +
                "Use `LaunchedEffect(key) { … }`, which is automatically cancelled and " +
                "restarted by the composition's lifecycle."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi

                    // Exempt launches originating from an effect before we do any
                    // type resolution.
                    if (isInsideAnyEffect(cursor)) return@visitMethodInvocation mi
                    // Exempt launches nested inside a lambda within the composable.
                    if (isInsideLambdaWithinComposable(cursor)) return@visitMethodInvocation mi

                    // Only the simple name is checked here, so any `launch` or `async` call passes
                    // this cheap filter; the type checks below decide whether it is a coroutine
                    // call.
                    if (mi.name.simpleName != "launch" && mi.name.simpleName != "async") {
                        return@visitMethodInvocation mi
                    }

                    // Receiver may be CoroutineScope or something that implements it.
                    val receiverType = mi.select?.type as? JavaType.FullyQualified
                    val receiverFq = receiverType?.fullyQualifiedName
                    val declaringType = mi.methodType?.declaringType?.fullyQualifiedName
                    // Any one signal is enough: the receiver's static type, the declaring type of
                    // the resolved method, or either matcher, so a call with a partly resolved
                    // receiver can still be caught.
                    val isCoroutineCall =
                        receiverFq == "kotlinx.coroutines.CoroutineScope" ||
                                declaringType == "kotlinx.coroutines.CoroutineScope" ||
                                COROUTINE_SCOPE_LAUNCH_MATCHER.matches(mi) ||
                                COROUTINE_SCOPE_ASYNC_MATCHER.matches(mi)
                    // Calls with no receiver type and no method type fail every check and are left
                    // unmarked.
                    if (!isCoroutineCall) return@visitMethodInvocation mi

                    // If `found` returns null the invocation is returned unchanged rather than
                    // dropping it from the tree.
                    SearchResult.found(
                        mi,
                        "scope.launch in Composable body — use LaunchedEffect"
                    ) ?: mi
                }
            }
        }
    }
}

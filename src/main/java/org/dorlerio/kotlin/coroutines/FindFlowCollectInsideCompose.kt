package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `Flow.collect { }` directly inside a `@Composable` function ties the collection lifetime to
 * recomposition rather than to the composable's life — re-entering composition launches the
 * collection again, leaking work. Compose idioms wrap collection in
 * `LaunchedEffect { flow.collect { ... } }` or use `collectAsStateWithLifecycle`.
 */
class `FindFlowCollectInsideCompose$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Flow.collect` calls inside a `@Composable`"

    override fun getDescription(): String =
        "`Flow.collect` inside a `@Composable` ties collection to recomposition rather than the " +
        "composable's lifecycle, leaking work on re-entry. Use `collectAsStateWithLifecycle` " +
        "(Compose) or wrap with `LaunchedEffect { flow.collect { … } }`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    val isCollect = FLOW_COLLECT_MATCHER.matches(mi) ||
                        mi.isFlowCollect() || mi.isFlowCollectLatest()
                    // Anything that is not a collect or collectLatest call is returned unchanged
                    // before the more costly walk up the cursor to find an enclosing composable.
                    if (!isCollect) return@visitMethodInvocation mi
                    // The check follows the cursor, so whether a collect counts as "inside"
                    // depends on how `HotPath.isInsideComposable` treats nested lambdas such as
                    // `LaunchedEffect`.
                    if (HotPath.isInsideComposable(cursor)) {
                        // The `?: mi` keeps the original node if `found` returns null, so the
                        // visitor never swaps a call for null.
                        SearchResult.found(mi, "Flow.collect inside @Composable — use collectAsStateWithLifecycle") ?: mi
                    } else mi
                }
            }
        }
    }
}

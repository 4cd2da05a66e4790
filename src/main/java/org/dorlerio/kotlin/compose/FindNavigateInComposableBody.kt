package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `NavController.navigate(...)` directly inside the `@Composable` body — runs on every
 * recomposition. Wrap in `LaunchedEffect(key)` or move into a click/callback handler.
 */
class FindNavigateInComposableBody {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `NavController.navigate(...)` calls in a `@Composable` body"
        override fun getDescription(): String = "`navController.navigate(...)` called directly in the body fires on every recomposition, leading to navigation loops or back-stack corruption. Wrap in a `LaunchedEffect(key) { … }` keyed by the condition that should trigger the navigation, or move the call into an event handler (`onClick = { … }`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // Excused if inside an effect lambda.
                        if (isInsideAnyEffect(cursor)) return@visitMethodInvocation mi
                        // Excused if inside a lambda within the Composable body, such as an
                        // onClick callback.
                        if (isInsideLambdaWithinComposable(cursor)) return@visitMethodInvocation mi
                        // Both the NavController and NavHostController signatures are matched, so
                        // calls typed as the subclass are caught too.
                        val isNav = NAV_CONTROLLER_NAVIGATE_MATCHER.matches(mi) ||
                                NAV_HOST_CONTROLLER_NAVIGATE_MATCHER.matches(mi)
                        if (!isNav) return@visitMethodInvocation mi
                        SearchResult.found(mi, "navigate in Composable body — wrap in LaunchedEffect or event handler") ?: mi
                    }
                }
            }
        }
    }
}

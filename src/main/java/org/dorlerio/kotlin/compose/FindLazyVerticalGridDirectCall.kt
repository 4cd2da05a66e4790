/*
 * Grid counterpart of the `LazyRow` check. It resolves `LazyVerticalGrid` to the lazy grid
 * package, requires a composable context, then scans the direct statements of the trailing
 * lambda's block body for a keyless items call. Any such statement marks the whole grid call once,
 * however many keyless calls it holds.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Flags a `LazyVerticalGrid` call directly when its content block contains
 * an `items(...)` or `itemsIndexed(...)` call that has no `key =` named
 * argument and fewer than three arguments.
 */
class FindLazyVerticalGridDirectCall {
    @Suppress("CheckResult")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `LazyVerticalGrid { … }` calls — verify items use stable keys"
        override fun getDescription(): String =
            "A `LazyVerticalGrid { items(...) { … } }` whose inner `items` call has no `key = { … }` " +
                "recomposes every visible cell on every reorder. Audit the call to add a stable key."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "LazyVerticalGrid") return@visitMethodInvocation mi
                        val owner = mi.methodType?.declaringType?.packageName
                        if (owner != "androidx.compose.foundation.lazy.grid") return@visitMethodInvocation mi
                        // This check runs after the cheaper name and owner comparisons, so most
                        // invocations exit before reaching it.
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        val content = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        // Only a block body is scanned. Any other body shape leaves the call
                        // unmarked.
                        val body = content.body as? J.Block ?: return@visitMethodInvocation mi
                        val hasKeylessItems = body.statements.filterIsInstance<J.MethodInvocation>().any { itemCall ->
                            val n = itemCall.name.simpleName
                            (n == "items" || n == "itemsIndexed") &&
                                namedArg(itemCall, "key") == null &&
                                itemCall.arguments.count { it !is J.Empty } < 3
                        }
                        if (!hasKeylessItems) return@visitMethodInvocation mi
                        // If found yields null, the original invocation is returned, so the
                        // visitor never replaces the call with null.
                        SearchResult.found(mi, "LazyVerticalGrid items without `key` — composition state churns on reorder") ?: mi
                    }
                }
            }
        }
    }
}

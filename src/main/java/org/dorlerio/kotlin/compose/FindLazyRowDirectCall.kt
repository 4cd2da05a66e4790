/*
 * Marks a whole `LazyRow` call from the lazy package inside a composable. It does so when the
 * trailing content lambda has a block body with a direct `items` or `itemsIndexed` statement. That
 * statement must have no `key` argument and fewer than three non-empty arguments. Only the block's
 * top-level statements are scanned, so an items call nested inside an if or another call is not
 * seen.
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
 * `LazyRow { items(...) { … } }` — mirrors [FindLazyVerticalGridDirectCall].
 */
class FindLazyRowDirectCall {
    @Suppress("CheckResult")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `LazyRow { … }` calls — verify items use stable keys"
        override fun getDescription(): String =
            "A `LazyRow { items(...) { … } }` whose inner `items` call has no `key = { … }` recomposes every visible cell on every reorder. Audit the call to add a stable key."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "LazyRow") return@visitMethodInvocation mi
                        // A null package from an unresolved type fails the comparison below, and
                        // the call is skipped.
                        val owner = mi.methodType?.declaringType?.packageName
                        if (owner != "androidx.compose.foundation.lazy") return@visitMethodInvocation mi
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // The content lambda must be the last argument. An empty argument list or
                        // a non-lambda last argument ends the check.
                        val content = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val body = content.body as? J.Block ?: return@visitMethodInvocation mi
                        val hasKeylessItems = body.statements.filterIsInstance<J.MethodInvocation>().any { itemCall ->
                            val n = itemCall.name.simpleName
                            (n == "items" || n == "itemsIndexed") &&
                                namedArg(itemCall, "key") == null &&
                                itemCall.arguments.count { it !is J.Empty } < 3
                        }
                        if (!hasKeylessItems) return@visitMethodInvocation mi
                        SearchResult.found(mi, "LazyRow items without `key` — composition state churns on reorder") ?: mi
                    }
                }
            }
        }
    }
}

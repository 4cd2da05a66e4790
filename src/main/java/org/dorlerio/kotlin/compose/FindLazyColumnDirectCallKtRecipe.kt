/*
 * Flags LazyColumn calls from androidx.compose.foundation.lazy, in places where
 * HotPath.isInsideComposable accepts the cursor, whose trailing lambda contains an items or
 * itemsIndexed call with no key. The handler narrows step by step: name, resolved type and
 * package, composable context, a block-bodied trailing lambda, and then a scan of that block's
 * direct statements. Any failed step returns the invocation untouched.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindLazyColumnDirectCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `LazyColumn { … }` calls — verify items use stable keys"
    override fun getDescription(): String =
        "A `LazyColumn { items(...) { … } }` whose inner `items` call has no `key = { … }` recomposes every visible row on every reorder/insertion. Audit the call to add a stable key."
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "LazyColumn") return@visitMethodInvocation mi
                    val methodType = mi.methodType ?: return@visitMethodInvocation mi
                    val declaring = methodType.declaringType ?: return@visitMethodInvocation mi
                    if (declaring.packageName != "androidx.compose.foundation.lazy") return@visitMethodInvocation mi
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                    val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                    // Only top-level statements of the lambda block are scanned, so items calls
                    // nested inside conditionals, loops or other calls are never examined.
                    val calls = block.statements.filterIsInstance<J.MethodInvocation>()
                    // Fewer than three real arguments means no positional key was passed either
                    val hasKeylessItems = calls.any { inner ->
                        val n = inner.name.simpleName
                        (n == "items" || n == "itemsIndexed") &&
                            namedArg(inner, "key") == null &&
                            inner.arguments.count { it !is J.Empty } < 3
                    }
                    if (!hasKeylessItems) return@visitMethodInvocation mi
                    SearchResult.found(mi, "LazyColumn items without `key` — composition state churns on reorder") ?: mi
                }
            }
        }
    }
}

package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `remember { mutableListOf<T>() }` (and `mutableMapOf` / `mutableSetOf`) survives
 * recomposition but mutations to the contained collection are invisible to Compose
 * — adding an item won't trigger a re-render of any consumer that reads the list.
 * Use `mutableStateListOf<T>()` (or even-easier `remember { mutableStateListOf<T>() }`)
 * so writes register as snapshot writes Compose can observe.
 */
class `FindRememberMutableListOfWithoutMutableState$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `remember { mutableListOf<T>() }` patterns"

    override fun getDescription(): String =
        "`remember { mutableListOf<T>() }` survives recomposition but mutations to the list " +
            "are invisible to Compose — adding an item won't trigger a re-render of any " +
            "consumer that reads the list. Use `remember { mutableStateListOf<T>() }` (or " +
            "hoist to `mutableStateListOf<T>()` at file scope) so writes register as " +
            "snapshot writes."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isRemember(mi)) return@visitMethodInvocation mi
                    // A `remember` outside a composable context is ignored, so only calls reached
                    // through a composable are reported.
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi

                    // Only the last argument is inspected, matching trailing-lambda syntax; a
                    // lambda passed in an earlier position is not considered.
                    val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    // The body must be exactly one invocation, either directly or as the sole
                    // statement of a block; a block with setup statements before the collection
                    // call is not matched.
                    val inner: J.MethodInvocation = when (val body = lambda.body) {
                        is J.MethodInvocation -> body
                        is J.Block -> body.statements.singleOrNull() as? J.MethodInvocation
                            ?: return@visitMethodInvocation mi
                        else -> return@visitMethodInvocation mi
                    }
                    val targetName = inner.name.simpleName
                    // Only these three builders are matched; `arrayListOf`, `hashMapOf` and
                    // similar are not.
                    if (targetName != "mutableListOf" && targetName != "mutableMapOf" &&
                        targetName != "mutableSetOf") return@visitMethodInvocation mi

                    // Verify it's the kotlin.collections one. Cheap declaring-type check.
                    val packageName = inner.methodType?.declaringType?.packageName
                        ?: return@visitMethodInvocation mi
                    // The package check excludes same-named functions from other packages; an
                    // unresolved method type returns early above.
                    if (packageName != "kotlin.collections") return@visitMethodInvocation mi

                    // The message names the matched builder, for example "remember { mutableMapOf
                    // } — use ...".
                    SearchResult.found(
                        mi,
                        "remember { $targetName } — use mutableStateListOf/Map/SetOf so mutations register as snapshot writes"
                    ) ?: mi
                }
            }
        }
    }
}

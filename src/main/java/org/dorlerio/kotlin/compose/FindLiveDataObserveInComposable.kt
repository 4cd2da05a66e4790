/*
 * Marks `observe` calls whose resolved declaring type is exactly `androidx.lifecycle.LiveData` and
 * that `HotPath.isInsideComposable` places inside a composable. The checks run from cheapest to
 * costliest: a simple-name string compare, then the resolved type, then the cursor walk.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `LiveData.observe(lifecycleOwner, observer)` inside a `@Composable` registers a
 * new observer on every recomposition — and never removes it. Over
 * 100 recompositions of the parent, you've got 100 observers each receiving
 * every emission.
 */
class `FindLiveDataObserveInComposable$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `LiveData.observe(...)` calls inside `@Composable`"

    override fun getDescription(): String =
        "`LiveData.observe(lifecycleOwner, observer)` is for `Activity`/`Fragment` code; inside a `@Composable` it registers a brand-new observer on every recomposition and never removes it. Use `observeAsState()` (or migrate to `StateFlow` and `collectAsStateWithLifecycle()`)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "observe") return@visitMethodInvocation mi

                        // Without resolved type info the call is left unflagged, so a same-named
                        // `observe` on an unknown receiver is not matched.
                        val methodType = mi.methodType ?: return@visitMethodInvocation mi
                        val declaring = methodType.declaringType ?: return@visitMethodInvocation mi
                        // This is an exact name compare, so a declaring type with any other fully
                        // qualified name is not flagged.
                        if (declaring.fullyQualifiedName != "androidx.lifecycle.LiveData") return@visitMethodInvocation mi

                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi

                        // If `found` yields null, the invocation is returned untouched.
                        val marked = SearchResult.found(
                            mi.name,
                            "LiveData.observe inside @Composable — use observeAsState or migrate to Flow"
                        ) ?: return@visitMethodInvocation mi
                        // Only the method name carries the marker, so the highlight stays on
                        // `observe` rather than the whole call with its arguments.
                        mi.withName(marked)
                    }
                }
            }
        }

}

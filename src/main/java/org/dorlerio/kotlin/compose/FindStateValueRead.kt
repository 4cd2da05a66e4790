/*
 * Marks `.value` reads on Compose State or MutableState inside a composable and points to the
 * by-delegate form. Each field access must pass, in order, a HotPath.isInsideComposable cursor
 * check, a name check for value, a resolved target type and an exact match on either type name;
 * any failure returns the node unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindStateValueRead$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `state.value` reads inside a `@Composable`"

    override fun getDescription(): String =
        "Reading `state.value` works but loses the `by` delegate ergonomics — and worse, with " +
        "`remember { mutableStateOf(...) }` plus `.value`, it is easy to forget the `remember` " +
        "and create a fresh `MutableState` per recomposition. Prefer `val state by " +
        "remember { mutableStateOf(...) }` so the type checker keeps the snapshot read implicit."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit { kotlin {
            visitFieldAccess { fa ->
                if (!HotPath.isInsideComposable(cursor)) return@visitFieldAccess fa
                if (fa.name.simpleName != "value") return@visitFieldAccess fa
                // Without a fully qualified target type, as in code lacking type attribution,
                // nothing is flagged.
                val targetType = fa.target.type as? JavaType.FullyQualified
                    ?: return@visitFieldAccess fa
                val fq: String = targetType.fullyQualifiedName
                // The comparison is exact, so any other type name is not matched, even if that
                // type exposes value.
                if (fq != "androidx.compose.runtime.State" &&
                    fq != "androidx.compose.runtime.MutableState") return@visitFieldAccess fa
                val marked = SearchResult.found(fa.name, "state.value — prefer `by remember { … }` delegate")
                    ?: return@visitFieldAccess fa
                fa.withName(marked)
            }
        } }
    }
}

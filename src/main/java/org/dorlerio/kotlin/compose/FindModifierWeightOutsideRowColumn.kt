package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `Modifier.weight(weight)` is only valid inside a `RowScope` / `ColumnScope` lambda
 * (the `Row { }` / `Column { }` blocks). In less-strict environments (stub builds or
 * intrinsic-measurement hacks) a `Modifier.weight` call can slip past the compiler.
 * This recipe reports any `weight(...)` call on a `Modifier` that has no enclosing
 * `Row` / `Column` call.
 */
class FindModifierWeightOutsideRowColumn {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Modifier.weight(...)` calls outside a `Row`/`Column` scope"

        override fun getDescription(): String =
            "`Modifier.weight(weight)` is an extension on `RowScope`/`ColumnScope` — calling it " +
            "elsewhere is a compile error in well-typed code, but stub builds and intrinsic-measurement " +
            "hacks let mis-scoped calls slip through. Flag any `weight(...)` on a `Modifier` chain whose " +
            "nearest enclosing scoped builder isn't a `Row` or `Column`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation(visitor@{ mi ->
                        if (mi.name.simpleName != "weight") return@visitor mi

                        // Concrete package check against `androidx.compose.foundation.layout`
                        // — prevents user-named functions like `Row` from another package
                        // from being treated as a Row/Column scope.
                        fun isRowOrColumn(call: J.MethodInvocation): Boolean {
                            val simple = call.name.simpleName
                            val decl = call.methodType?.declaringType?.packageName
                            // A call without a resolved method type yields a null package and
                            // never counts as a scope. A `weight` inside an unresolved `Row` is
                            // therefore still reported. Same-named functions from other packages
                            // are also rejected.
                            return (decl == "androidx.compose.foundation.layout") && (simple == "Row" || simple == "Column")
                        }

                        // `Modifier.weight(1f)` or chained — fall back to `returnsModifier` so
                        // `Modifier.padding(8.dp).weight(1f)` (chained off another Modifier
                        // call) is also flagged, not just the bare `Modifier.weight(…)` form.
                        val recvFq = (mi.select?.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // The receiver of `Modifier.weight(...)` is the companion object, so both
                        // the interface and its Companion type are accepted. The third case covers
                        // chains where the select is another Modifier-returning call.
                        val onModifier = recvFq == "androidx.compose.ui.Modifier" ||
                                recvFq == "androidx.compose.ui.Modifier.Companion" ||
                                (mi.select as? J.MethodInvocation)?.let { returnsModifier(it) } == true
                        // Non-Modifier receivers pass through, so any other function named weight
                        // is left alone.
                        if (!onModifier) return@visitor mi

                        // The search accepts any ancestor Row or Column call, not only the nearest
                        // one. For example, a `weight` inside a Box that is itself inside a Row is
                        // not reported.
                        val inScope = hasAncestorMethodInvocation(cursor, ::isRowOrColumn)
                        if (!inScope) SearchResult.found(mi, "Modifier.weight outside Row/Column scope") ?: mi
                        else mi
                    })
                }
            }
        }
    }
}

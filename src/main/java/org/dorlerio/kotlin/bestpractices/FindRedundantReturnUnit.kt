/*
 * Marks `return` statements whose value is `Unit`, written either as a bare identifier or as a
 * qualified access such as `kotlin.Unit`. The whole return statement carries the search result.
 * The enclosing function's declared return type is not consulted; only the returned expression's
 * shape decides.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindRedundantReturnUnit {
    class KtRecipe : Recipe() {


        override fun getDisplayName(): String =
            "Find `return Unit` / `return kotlin.Unit` statements"

        override fun getDescription(): String =
            "Functions that return `Unit` don't need an explicit return at all — " +
                    "`return` (no expression) or simply falling off the end is the conventional " +
                    "shape. Writing `return Unit` repeats the implicit value."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
            kotlin {
                visitReturn { ret ->
                    if (ret.hasSearchResult()) return@visitReturn ret
                    // A bare `return` has no expression and is left alone.
                    val expr = ret.expression ?: return@visitReturn ret
                    val isUnitId = expr is J.Identifier && expr.simpleName == "Unit"
                    // A qualified access matches through its simple name, so the qualifier itself
                    // is not checked.
                    val isUnitFa = expr is J.FieldAccess && expr.simpleName == "Unit"
                    if (!isUnitId && !isUnitFa) return@visitReturn ret
                    SearchResult.found(ret, "return Unit — drop the explicit return value") ?: ret
                }
            }
        }
    }

}
}

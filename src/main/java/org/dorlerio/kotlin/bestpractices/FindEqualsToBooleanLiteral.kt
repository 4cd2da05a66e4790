/*
 * Reports == and != comparisons whose right operand is a Boolean literal by marking the whole
 * binary expression. The visitor never looks at the type of the left operand, so Boolean?
 * comparisons are flagged too. Whether to shorten each one is left to the reviewer.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindEqualsToBooleanLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `b == true` / `b == false` comparisons"

        override fun getDescription(): String =
            "When `b` is `Boolean`, `b == true` is just `b` and `b == false` is `!b`. The longhand " +
            "only obscures intent. For `Boolean?` the longhand is meaningful — it returns `false` for " +
            "`null` rather than failing on `!!` — so leave those alone; flag only the comparison and let " +
            "the reviewer decide."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitBinary { b ->
                            if (b.hasSearchResult()) return@visitBinary b
                            // Other operators, such as && or ===, fall out here.
                            if (b.operator != J.Binary.Type.Equal && b.operator != J.Binary.Type.NotEqual) {
                                return@visitBinary b
                            }
                            // Only the right side is checked, so `true == x` is not matched.
                            val right = b.right as? J.Literal ?: return@visitBinary b
                            // `x == null` has a null value and `x == 1` an Int, so both are
                            // skipped.
                            if (right.value !is Boolean) return@visitBinary b
                            SearchResult.found(b, "`x == true|false` — use `x` or `!x` when nullability allows") ?: b
                        }
                    }
                }
            }
    }
}

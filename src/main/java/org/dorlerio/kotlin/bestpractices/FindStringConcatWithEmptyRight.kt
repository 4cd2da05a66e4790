/*
 * Marks additions whose right operand is an empty string literal, as in `name + ""`. It mirrors
 * the left-side check.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindStringConcatWithEmptyRight {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `x + \"\"` patterns"
        override fun getDescription() = "Appending an empty `\"\"` is the inverse of the Java `\"\" + x` idiom. Use `x.toString()` or `\"\$x\"` instead."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit { kotlin { visitBinary { b ->
                if (b.hasSearchResult()) return@visitBinary b
                if (b.operator != J.Binary.Type.Addition) return@visitBinary b
                // Only the immediate right operand must be a literal. So `(a + b) + ""` matches
                // whatever the left side is.
                val literal = b.right as? J.Literal ?: return@visitBinary b
                if (literal.value != "") return@visitBinary b
                SearchResult.found(b, "x + \"\" — use template `\"\$x\"`") ?: b
            } } }
        }
    }
}

/*
 * Marks additions whose left operand is an empty string literal, such as `"" + count`. Every other
 * binary expression is returned unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindStringConcatWithEmptyLeft {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `\"\" + x` patterns"
        override fun getDescription() = "Prepending an empty `\"\"` is a Java idiom for forcing a `toString()` conversion. In Kotlin write `x.toString()` or the template `\"\$x\"` for the same effect with explicit intent."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit { kotlin { visitBinary { b ->
                if (b.hasSearchResult()) return@visitBinary b
                // Only addition is considered. Any other operator with an empty left literal is
                // not flagged.
                if (b.operator != J.Binary.Type.Addition) return@visitBinary b
                val literal = b.left as? J.Literal ?: return@visitBinary b
                // The literal must hold exactly the empty string. A left literal of `" "` or a
                // number fails this and is skipped.
                if (literal.value != "") return@visitBinary b
                // When found returns null, the original binary is returned.
                SearchResult.found(b, "\"\" + x — use template `\"\$x\"`") ?: b
            } } }
        }
    }
}

package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `str.count()` → `str.length`. `String.count()` walks the chars; `length`
 * reads a precomputed field. Same result.
 */
class UseLengthForCountNoPredicate {
    class KtRecipe : Recipe() {
        override val displayName: String
            get() = "Use `length` instead of `String.count()`"

        override val description: String
            get() = "`String.count()` walks every character and increments a counter. " +
                "`length` reads the precomputed size off the `String` header."

        override val visitor: TreeVisitor<*, ExecutionContext>
            get() = GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt count(*)", "#{any(kotlin.String)}.length", "-1")
    }
}

package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `list.get(0)` → `list.first()`. `first()` is the Kotlin-idiomatic accessor
 * and reads better; both throw on empty lists.
 */
class UseFirstForGetZero {
    class KtRecipe : Recipe() {
        override val displayName: String
            get() = "Use `first()` instead of `get(0)`"

        override val description: String
            get() = "`first()` reads more naturally than `get(0)` and gives the same " +
                "compile-time bounds guarantees — both throw `NoSuchElementException`/" +
                "`IndexOutOfBoundsException` on an empty list."

        override val visitor: TreeVisitor<*, ExecutionContext>
            get() = GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.List get(*)", "#{any(kotlin.collections.List)}.first()", "-1")
    }
}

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
        override fun getDisplayName(): String =
            "Use `first()` instead of `get(0)`"

        override fun getDescription(): String =
            "`first()` reads more naturally than `get(0)` and gives the same " +
                "compile-time bounds guarantees — both throw `NoSuchElementException`/" +
                "`IndexOutOfBoundsException` on an empty list."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.List get(*)", "#{any(kotlin.collections.List)}.first()", "-1")
    }
}

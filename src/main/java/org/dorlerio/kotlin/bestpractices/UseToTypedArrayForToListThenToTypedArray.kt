package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `xs.toList().toTypedArray()` copies a collection into a list only to copy
 * it again into an array. `xs.toTypedArray()` does the same job in one pass.
 */
class UseToTypedArrayForToListThenToTypedArray {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toTypedArray()` instead of `toList().toTypedArray()`"

        override fun getDescription(): String =
            "`toList()` allocates a list copy, then `toTypedArray()` copies " +
                "it again into an array. `toTypedArray()` directly does what's " +
                "needed in one pass."

        /**
         * The outer `toTypedArray` is looked up in `ArraysKt`, the inner `toList` in
         * `CollectionsKt`; the template needs a `Collection` receiver because `toTypedArray()` is
         * defined for collections, not arbitrary iterables.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.ArraysKt toTypedArray(*)\tkotlin.collections.CollectionsKt toList(*)", "#{any(kotlin.collections.Collection)}.toTypedArray()", "i:-1")
    }
}

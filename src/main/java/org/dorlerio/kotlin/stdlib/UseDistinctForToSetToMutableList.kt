/*
 * Declares its rewrite in the generated three-string form. The pattern names `toMutableList(*)`
 * and, after a tab, the `toSet(*)` call it is made on; the template has one `List` placeholder;
 * and the code `i:-1` puts that placeholder where the inner `toSet` call's receiver stands. So
 * `xs.toSet().toMutableList()` is rewritten to `xs.distinct().toMutableList()`.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseDistinctForToSetToMutableList {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `distinct().toMutableList()` instead of `toSet().toMutableList()`"

        override fun getDescription(): String =
            "Round-tripping through a `Set` to drop duplicates obscures intent. `distinct()` says what it does and keeps first-occurrence order before the mutable copy."

        /**
         * Same shape as the toSet().toList() rule, for a mutable result: the round trip becomes
         * distinct().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt toMutableList(*)\tkotlin.collections.CollectionsKt toSet(*)",
            "#{any(kotlin.collections.List)}.distinct().toMutableList()",
            "i:-1"
        )
    }
}

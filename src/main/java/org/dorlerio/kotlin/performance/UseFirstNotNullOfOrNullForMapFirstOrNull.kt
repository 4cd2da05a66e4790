/*
 * Rewrites `mapNotNull { f }.firstOrNull()` on a list into `firstNotNullOfOrNull { f }`. Both
 * forms give the same element, or null when no element maps to non-null. GeneratedRecipeSupport
 * does the matching and the tree rewrite.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `mapNotNull { f }.firstOrNull()` has the same eager-pipeline cost as the
 * non-orNull variant — `firstNotNullOfOrNull { f }` short-circuits and
 * returns `null` if nothing matches.
 */
class UseFirstNotNullOfOrNullForMapFirstOrNull {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `firstNotNullOfOrNull { f }` instead of `mapNotNull { f }.firstOrNull()`"
        override fun getDescription() =
            "`firstNotNullOfOrNull` short-circuits on the first non-null result. " +
                    "`mapNotNull { f }.firstOrNull()` walks the whole input."

        /**
         * The first string names the outer `firstOrNull` call, then, after a tab, the `mapNotNull`
         * call it is chained on; once rewritten, `f` no longer runs on elements past the first
         * non-null result.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt firstOrNull(*)\tkotlin.collections.CollectionsKt mapNotNull(*,*)",
                "#{any(kotlin.collections.List)}.firstNotNullOfOrNull(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}

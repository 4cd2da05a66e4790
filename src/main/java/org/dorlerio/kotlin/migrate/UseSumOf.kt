package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Migrates `Iterable.sumBy { … }` to the type-inferred `sumOf { … }` form
 * (deprecated since Kotlin 1.5 because of an unchecked Int return type).
 *
 * Note: the recipe targets the `CollectionsKt` static-call form.
 */
class UseSumOf {

    /**
     * The extension is matched as a static call on `CollectionsKt`, so its receiver counts as the
     * first argument.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `sumOf` instead of `sumBy`"

        override fun getDescription(): String =
            "`Iterable.sumBy { … }` was deprecated in Kotlin 1.5 in favor of the " +
            "type-inferred `sumOf { … }` (which avoids the unchecked Int return)."

        /**
         * In "-1,0", -1 stands for the receiver, and the lambda, the second matched argument,
         * becomes the only argument to `sumOf`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt sumBy(*,*)",
                "#{any(kotlin.collections.Iterable)}.sumOf(#{any(kotlin.Function1)})",
                "-1,0",
            )
    }
}

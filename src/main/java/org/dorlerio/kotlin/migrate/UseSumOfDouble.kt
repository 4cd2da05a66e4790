/*
 * Converts `sumByDouble` calls into receiver-style `sumOf` calls, matching them in their static
 * `CollectionsKt` form and letting the shared invocation-rewrite helper build the replacement.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Migrates `Iterable.sumByDouble { … }` to the type-inferred `sumOf { … }`
 * form (deprecated since Kotlin 1.5).
 */
class UseSumOfDouble {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `sumOf` instead of `sumByDouble`"

        override fun getDescription(): String =
            "`Iterable.sumByDouble { … }` was deprecated in Kotlin 1.5 in favor of the " +
            "type-inferred `sumOf { … }`."

        /**
         * The two wildcards cover the static form's arguments, the iterable and the lambda. The
         * "-1,0" string supplies one entry for each of the template's two placeholders, in the
         * order Iterable and then Function1.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt sumByDouble(*,*)",
                "#{any(kotlin.collections.Iterable)}.sumOf(#{any(kotlin.Function1)})",
                "-1,0",
            )
    }
}

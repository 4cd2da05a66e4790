package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseRangeUntilOperator {
    /**
     * Kotlin 1.7.20 added the `..<` open-ended range operator. The recipe matches the Kotlin
     * extension named `until` and rewrites it to `lower..<upper`.
     *
     * Bounds are typed `kotlin.Int` in the template; the matcher accepts any `until` overload.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `..<` instead of `until`"

        override fun getDescription() =
            "Kotlin 1.7.20 introduced the `..<` open-ended range operator. " +
                "Prefer it over the older `until` infix function."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.ranges.RangesKt until(*,*)",
                "#{any(kotlin.Int)}..<#{any(kotlin.Int)}",
                expressionsToMatch = "-1,0"
            )
    }
}

package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.round(x)` on a `Double` to the `kotlin.math` extension `x.roundToLong()`.
 *
 * Only the `double` overload, which returns a `Long`, is matched.
 */
class UseDoubleRoundToLong {
    /**
     * Ties round towards positive infinity in both forms, so `2.5` gives `3` and `-2.5` gives
     * `-2`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.roundToLong()` instead of `Math.round(x)`"

        override fun getDescription(): String =
            "`Math.round(x: Double)` becomes `x.roundToLong()` — the multiplatform `kotlin.math` extension."

        /**
         * `round(double)` names the parameter type, so the `float` overload, which returns `Int`,
         * is not matched here.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math round(double)",
                "#{any(kotlin.Double)}.roundToLong()",
                "0",
                "kotlin.math.roundToLong"
            )
    }
}

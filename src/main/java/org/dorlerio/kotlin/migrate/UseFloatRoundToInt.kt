package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.round(x)` on a `Float` to the `kotlin.math` extension `x.roundToInt()`.
 *
 * Only the `float` overload, which returns an `Int`, is matched.
 */
class UseFloatRoundToInt {
    /**
     * Only the `round(float)` overload is matched, so `round(double)`, which returns a `Long`,
     * stays as it is. Argument 0 becomes the receiver of `roundToInt()`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Float.roundToInt()` instead of `Math.round(x)`"

        override fun getDescription(): String =
            "`Math.round(x: Float)` becomes `x.roundToInt()` — the multiplatform `kotlin.math` extension."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math round(float)",
                "#{any(kotlin.Float)}.roundToInt()",
                "0",
                "kotlin.math.roundToInt"
            )
    }
}

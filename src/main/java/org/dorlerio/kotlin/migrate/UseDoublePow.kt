/*
 * Declares a recipe that replaces two-argument `Math.pow` calls with the `pow` extension on the
 * base and adds its import wherever a call changes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.pow(a, b)` to the receiver-style `kotlin.math` extension `a.pow(b)`.
 */
class UseDoublePow {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.pow` instead of `java.lang.Math.pow`"

        override fun getDescription(): String =
            "`Math.pow(a, b)` becomes `a.pow(b)` — the multiplatform `kotlin.math` extension on `Double`."

        /**
         * Codes `0,1` make argument 0 the receiver and argument 1 the exponent, so `Math.pow(base,
         * 2.0)` becomes `base.pow(2.0)`. The import is added only where a call is rewritten.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math pow(*,*)",
                "#{any(kotlin.Double)}.pow(#{any(kotlin.Double)})",
                "0,1",
                "kotlin.math.pow"
            )
    }
}

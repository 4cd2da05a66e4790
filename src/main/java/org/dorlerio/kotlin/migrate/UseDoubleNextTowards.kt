/*
 * Declares a recipe that replaces two-argument `Math.nextAfter` calls with the `nextTowards`
 * extension and adds its import wherever a call changes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.nextAfter(a, b)` to the receiver-style `kotlin.math` extension `a.nextTowards(b)`.
 */
class UseDoubleNextTowards {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.nextTowards` instead of `java.lang.Math.nextAfter`"

        override fun getDescription(): String =
            "`Math.nextAfter(a, b)` becomes `a.nextTowards(b)` — the multiplatform `kotlin.math` extension on `Double`."

        /**
         * Argument 0 becomes the receiver and argument 1 the direction, so `Math.nextAfter(a,
         * 0.0)` becomes `a.nextTowards(0.0)`. The import goes only into files where a call was
         * rewritten.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math nextAfter(*,*)",
                "#{any(kotlin.Double)}.nextTowards(#{any(kotlin.Double)})",
                "0,1",
                "kotlin.math.nextTowards"
            )
    }
}

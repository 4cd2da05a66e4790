/*
 * Declares a recipe that replaces one-argument `Math.nextUp` calls with the `nextUp()` extension
 * and adds its import wherever a call changes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.nextUp(a)` to the receiver-style `kotlin.math` extension `a.nextUp()`.
 */
class UseDoubleNextUp {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.nextUp` instead of `java.lang.Math.nextUp`"

        override fun getDescription(): String =
            "`Math.nextUp(a)` becomes `a.nextUp()` — the multiplatform `kotlin.math` extension on `Double`."

        /**
         * Code `0` makes the only argument the receiver, so `Math.nextUp(d)` becomes `d.nextUp()`.
         * The trailing import argument is added only to files with a rewritten call.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math nextUp(*)",
                "#{any(kotlin.Double)}.nextUp()",
                "0",
                "kotlin.math.nextUp"
            )
    }
}

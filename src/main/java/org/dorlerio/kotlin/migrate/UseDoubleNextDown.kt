/*
 * Declares a recipe that replaces one-argument `Math.nextDown` calls with the `nextDown()`
 * extension and adds its import wherever a call changes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.nextDown(a)` to the receiver-style `kotlin.math` extension `a.nextDown()`.
 */
class UseDoubleNextDown {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.nextDown` instead of `java.lang.Math.nextDown`"

        override fun getDescription(): String =
            "`Math.nextDown(a)` becomes `a.nextDown()` — the multiplatform `kotlin.math` extension on `Double`."

        /**
         * Code `0` makes the single argument the receiver, so `Math.nextDown(d)` becomes
         * `d.nextDown()`. The trailing argument is the import, added only when a call is
         * rewritten.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math nextDown(*)",
                "#{any(kotlin.Double)}.nextDown()",
                "0",
                "kotlin.math.nextDown"
            )
    }
}

/*
 * Declares a recipe that replaces two-argument `Math.copySign` calls with the `withSign` extension
 * and adds its import wherever a call changes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.copySign(a, b)` to the receiver-style `kotlin.math` extension `a.withSign(b)`.
 */
class UseDoubleWithSign {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.withSign` instead of `java.lang.Math.copySign`"

        override fun getDescription(): String =
            "`Math.copySign(a, b)` becomes `a.withSign(b)` — the multiplatform `kotlin.math` extension on `Double`."

        /**
         * Argument 0 becomes the receiver whose magnitude is kept, and argument 1 the sign source.
         * So `Math.copySign(m, s)` becomes `m.withSign(s)`, and the import is added only where a
         * call is rewritten.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math copySign(*,*)",
                "#{any(kotlin.Double)}.withSign(#{any(kotlin.Double)})",
                "0,1",
                "kotlin.math.withSign"
            )
    }
}

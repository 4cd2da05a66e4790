/*
 * Declares a recipe that replaces two-argument `Math.IEEEremainder` calls with the `IEEErem`
 * extension and imports it into each file it changes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Math.IEEEremainder(a, b)` to the receiver-style `kotlin.math` extension `a.IEEErem(b)`.
 *
 * The Kotlin name spells `IEEE` in capitals too.
 */
class UseDoubleIEEErem {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Double.IEEErem` instead of `java.lang.Math.IEEEremainder`"

        override fun getDescription(): String =
            "`Math.IEEEremainder(a, b)` becomes `a.IEEErem(b)` — the multiplatform `kotlin.math` extension on `Double`."

        /**
         * The arguments are positional: the matcher, the template, the codes `0,1` and one import.
         * `Math.IEEEremainder(x, 2.0)` becomes `x.IEEErem(2.0)`, and the import is added only to
         * files where a call was rewritten.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math IEEEremainder(*,*)",
                "#{any(kotlin.Double)}.IEEErem(#{any(kotlin.Double)})",
                "0,1",
                "kotlin.math.IEEErem"
            )
    }
}

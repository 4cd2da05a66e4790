/*
 * Rewrites two-argument `Integer.parseInt(s, radix)` calls into the receiver form
 * `s.toInt(radix)`, leaving all matching and tree editing to the shared invocation-rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringToIntWithRadix {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `String.toInt(radix)` instead of `Integer.parseInt(s, radix)`"

        override fun getDescription(): String =
            "`Integer.parseInt(s, radix)` is JVM-only; the Kotlin extension " +
            "`s.toInt(radix)` is multiplatform and reads as a receiver call."

        /**
         * The `(*,*)` pattern matches only two-argument calls, and the template's two placeholders
         * are paired with the two entries of "0,1", one entry per placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer parseInt(*,*)",
                "#{any(kotlin.String)}.toInt(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}

/*
 * Defines a recipe that rewrites `Math.floorMod(a, b)` with a `Long` dividend and an `Int` divisor
 * into `a.mod(b)` through the shared rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongModInt {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.mod(Int)` instead of `java.lang.Math.floorMod`"
        override fun getDescription(): String =
            "`Math.floorMod(a: Long, b: Int): Int` becomes `a.mod(b)`. Like the Java overload, " +
                "`Long.mod(Int)` returns an `Int`."
        /**
         * The matcher string is the same as the one in `UseLongMod`, and only the type of the
         * second hole, `Int`, differs; `(-7L).mod(3)` gives 2 as an `Int`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math floorMod(*,*)",
                "#{any(kotlin.Long)}.mod(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}

/*
 * Defines a recipe that rewrites `Math.floorDiv(a, b)` into `a.floorDiv(b)` through the shared
 * method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongFloorDiv {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.floorDiv` instead of `java.lang.Math.floorDiv`"
        override fun getDescription(): String =
            "`Math.floorDiv(a, b)` becomes `a.floorDiv(b)` — the multiplatform " +
                "Kotlin extension on `Long`."
        /**
         * Both holes are typed `Long`; floor division rounds toward negative infinity, so
         * `Math.floorDiv(-7L, 2L)` and `(-7L).floorDiv(2L)` both give -4, where `/` would give -3.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math floorDiv(*,*)",
                "#{any(kotlin.Long)}.floorDiv(#{any(kotlin.Long)})",
                "0,1",
            )
    }
}

/*
 * Defines a recipe that rewrites `java.lang.Long.toString(l, radix)` into `l.toString(radix)`
 * through the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongToStringWithRadix {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.toString(radix)` instead of `Long.toString(l, radix)`"
        override fun getDescription(): String =
            "`java.lang.Long.toString(l, radix)` is the JVM-only spelling; " +
                "`l.toString(radix)` is the multiplatform Kotlin receiver call."
        /**
         * The value moves into receiver position and the radix hole is typed `Int`; for example
         * `Long.toString(255L, 16)` becomes `255L.toString(16)`, and both yield "ff".
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long toString(*,*)",
                "#{any(kotlin.Long)}.toString(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}

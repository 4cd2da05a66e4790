/*
 * Defines a recipe that rewrites `java.lang.Long.toString(l)` into `l.toString()` through the
 * shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongToString {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.toString()` instead of `Long.toString(l)`"
        override fun getDescription(): String =
            "`java.lang.Long.toString(l)` is the JVM-only spelling; " +
                "`l.toString()` reads as a receiver call and is multiplatform."
        /**
         * The single wildcard limits the match to the one-argument form, while the matcher in
         * `UseLongToStringWithRadix` covers the two-argument radix form; `Long.toString(42L)`
         * becomes `42L.toString()`, and both give "42".
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long toString(*)",
                "#{any(kotlin.Long)}.toString()",
                "0",
            )
    }
}

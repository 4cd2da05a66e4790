/*
 * Turns two-argument `Long.parseLong(s, radix)` calls into `s.toLong(radix)`, and the shared
 * rewrite helper performs both the matching and the tree edit.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringToLongWithRadix {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `String.toLong(radix)` instead of `Long.parseLong(s, radix)`"

        override fun getDescription(): String =
            "`java.lang.Long.parseLong(s, radix)` is JVM-only; the Kotlin extension " +
            "`s.toLong(radix)` is multiplatform and reads as a receiver call."

        /**
         * Because of the `(*,*)` pattern, one-argument `parseLong(s)` calls do not match here and
         * are handled by the separate `parseLong(*)` recipe. The "0,1" string has one entry for
         * each of the two template placeholders.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long parseLong(*,*)",
                "#{any(kotlin.String)}.toLong(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}

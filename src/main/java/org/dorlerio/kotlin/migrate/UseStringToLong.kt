package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Migrates `java.lang.Long.parseLong(s)` to the Kotlin extension `s.toLong()`,
 * which reads as a member-style call.
 *
 * The two-arg `parseLong(s, radix)` form is migrated separately by
 * [UseStringToLongWithRadix].
 */
class UseStringToLong {

    /**
     * Matches only the one-arg `parseLong`; the radix overload has its own recipe.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `String.toLong()` instead of `java.lang.Long.parseLong(s)`"

        override fun getDescription(): String =
            "Java-idiom `Long.parseLong(s)` migrates to the Kotlin extension " +
            "`s.toLong()`."

        /**
         * Index "0" sends the single matched argument into the receiver slot of `toLong()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long parseLong(*)",
                "#{any(kotlin.String)}.toLong()",
                "0",
            )
    }
}

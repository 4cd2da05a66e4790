package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `String(charArray)` to the Kotlin extension `charArray.concatToString()`.
 * Both produce the same `String` from a `CharArray`, but the `String(CharArray)`
 * constructor is JVM-only while `concatToString()` is multiplatform.
 */
class UseConcatToString {
    /**
     * The recipe keeps no state. The rewrite turns a constructor-style call into an extension call
     * on the same array value.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `CharArray.concatToString()` instead of `String(charArray)`"

        override fun getDescription(): String =
            "The `String(CharArray)` constructor is JVM-only; `charArray.concatToString()` is the multiplatform Kotlin extension producing the same `String`."

        /**
         * The pattern matches `String(...)` calls with one `CharArray` argument. `"0"` makes that
         * argument the `CharArray` receiver, so `String(cs)` becomes `cs.concatToString()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt String(kotlin.CharArray)",
                "#{any(kotlin.CharArray)}.concatToString()",
                "0"
            )
    }
}

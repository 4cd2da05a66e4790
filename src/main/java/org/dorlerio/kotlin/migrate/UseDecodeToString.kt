package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `String(byteArray)` to the Kotlin extension `byteArray.decodeToString()`.
 * Both decode a `ByteArray` into a `String`, but the `String(ByteArray)` constructor
 * is JVM-only (using the platform default charset) while `decodeToString()` is
 * multiplatform (always uses UTF-8).
 *
 * Only the one-argument form is matched.
 */
class UseDecodeToString {
    /**
     * The recipe is stateless. The charset can change in this rewrite, from the platform default
     * to UTF-8, so bytes in other encodings may decode differently afterwards.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `ByteArray.decodeToString()` instead of `String(byteArray)`"

        override fun getDescription(): String =
            "The `String(ByteArray)` constructor is JVM-only and uses the platform default charset; `byteArray.decodeToString()` is the multiplatform Kotlin extension and always uses UTF-8."

        /**
         * `String(kotlin.ByteArray)` matches the one-argument `ByteArray` form only, leaving
         * `String(chars)` to [UseConcatToString]. `"0"` makes that argument the `ByteArray`
         * receiver, so `String(bytes)` becomes `bytes.decodeToString()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt String(kotlin.ByteArray)",
                "#{any(kotlin.ByteArray)}.decodeToString()",
                "0"
            )
    }
}

/*
 * Rewrites reads of `Integer.MIN_VALUE` into `Int.MIN_VALUE` through the same property-access
 * helper the `MAX_VALUE` recipe uses.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinIntMin$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `Int.MIN_VALUE` instead of `java.lang.Integer.MIN_VALUE`"
    override fun getDescription(): String = "`Integer.MIN_VALUE` is the JVM-only spelling; Kotlin's `Int.MIN_VALUE` is the multiplatform equivalent."

    /**
     * The key `java.lang.Integer#MIN_VALUE` selects the field to match. The replacement is plain
     * text with no placeholders, so the trailing argument stays empty.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.propertyAccessRewrite("java.lang.Integer#MIN_VALUE", "Int.MIN_VALUE", "")
}

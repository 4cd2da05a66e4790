/*
 * Rewrites reads of `Integer.MAX_VALUE` into the Kotlin spelling `Int.MAX_VALUE`, leaving all
 * matching to the shared property-access helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinIntMax$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `Int.MAX_VALUE` instead of `java.lang.Integer.MAX_VALUE`"
    override fun getDescription(): String = "`Integer.MAX_VALUE` is the JVM-only spelling; Kotlin's `Int.MAX_VALUE` is the multiplatform equivalent."

    /**
     * The first argument names the owner type and field joined by `#`, and the second is the
     * replacement text. That text has no `#{}` placeholders, and the last argument is empty.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.propertyAccessRewrite("java.lang.Integer#MAX_VALUE", "Int.MAX_VALUE", "")
}

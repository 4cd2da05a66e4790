/*
 * Defines a recipe that turns `java.util.Collections.singleton(x)` calls into Kotlin `setOf(x)`,
 * keeping the one argument exactly as written.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseSetOf {
    /**
     * `java.util.Collections.singleton(x)` migrates to `kotlin.collections.setOf(x)` — both
     * produce an immutable single-element set. The Kotlin form is multiplatform.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `setOf(x)` instead of `Collections.singleton(x)`"

        override fun getDescription() =
            "`java.util.Collections.singleton(x)` is JVM-only; Kotlin's multiplatform " +
                "`setOf(x)` produces an immutable single-element set."

        /**
         * The placeholder is typed `kotlin.Any` because the element may be of any type. Index 0
         * carries the sole argument into it, so `Collections.singleton(id)` becomes `setOf(id)`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections singleton(*)",
                "setOf(#{any(kotlin.Any)})",
                expressionsToMatch = "0"
            )
    }
}

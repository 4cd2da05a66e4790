/*
 * Defines a recipe that rewrites a `Collections.singletonList` call into Kotlin's `listOf`,
 * handing the matcher, template and index string to the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseListOf {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `listOf(x)` instead of `Collections.singletonList(x)`"
        override fun getDescription(): String =
            "`java.util.Collections.singletonList(x)` is JVM-only; Kotlin's multiplatform `listOf(x)` produces an immutable single-element list."
        /**
         * The matcher's single wildcard takes any one argument, and the template hole is typed
         * `kotlin.Any`, so an argument of any type can fill it.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections singletonList(*)",
                "listOf(#{any(kotlin.Any)})",
                "0",
            )
    }
}

/*
 * Defines a recipe that rewrites `Collections.sort(list)` into `list.sort()` through the shared
 * method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseListSort {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `MutableList.sort()` instead of `Collections.sort(list)`"
        override fun getDescription(): String =
            "`java.util.Collections.sort(list)` is JVM-only; Kotlin's `MutableList.sort()` extension is multiplatform and reads as a receiver call."
        /**
         * Only the one-argument form fits the single wildcard, so `Collections.sort(list,
         * comparator)`, with its two arguments, does not match; the list argument moves into
         * receiver position.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections sort(*)",
                "#{any(kotlin.collections.MutableList)}.sort()",
                "0",
            )
    }
}

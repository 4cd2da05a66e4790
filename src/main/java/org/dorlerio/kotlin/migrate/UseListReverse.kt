/*
 * Defines a recipe that turns the static `Collections.reverse(list)` call into a `reverse()` call
 * on the list, built by the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseListReverse {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `MutableList.reverse()` instead of `Collections.reverse(list)`"
        override fun getDescription(): String =
            "`java.util.Collections.reverse(list)` is JVM-only; Kotlin's `MutableList.reverse()` extension is multiplatform and reads as a receiver call."
        /**
         * The call's only argument becomes the receiver; like the static form,
         * `MutableList.reverse()` reverses the list in place and returns no new list.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections reverse(*)",
                "#{any(kotlin.collections.MutableList)}.reverse()",
                "0",
            )
    }
}

/*
 * Defines a recipe that rewrites `Collections.shuffle(list)` into the receiver call
 * `list.shuffle()`, supplying matcher, template and index string to the shared rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseListShuffle {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `MutableList.shuffle()` instead of `Collections.shuffle(list)`"
        override fun getDescription(): String =
            "`java.util.Collections.shuffle(list)` is JVM-only; Kotlin's `MutableList.shuffle()` extension is multiplatform and reads as a receiver call."
        /**
         * The matcher has one wildcard, so it targets only the one-argument form; a call that also
         * passes a `Random` has two arguments and does not fit it.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections shuffle(*)",
                "#{any(kotlin.collections.MutableList)}.shuffle()",
                "0",
            )
    }
}

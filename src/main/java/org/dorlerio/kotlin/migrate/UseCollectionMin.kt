/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, turns static `Collections.min`
 * calls into a receiver call on the collection argument. The name and description overrides return
 * fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Collections.min(coll)` to the Kotlin extension `coll.min()`.
 * Both throw `NoSuchElementException` on an empty collection; the receiver
 * form is multiplatform.
 */
class UseCollectionMin {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Collection.min()` instead of `Collections.min(coll)`"

        override fun getDescription(): String =
            "`java.util.Collections.min(coll)` is JVM-only; Kotlin's `Collection.min()` extension is multiplatform and reads as a receiver call. Both throw `NoSuchElementException` on an empty collection."

        /**
         * `min(*)` has one wildcard, so only the one-argument form matches and the comparator form
         * is left alone. For example, with `"0"` as the receiver, `Collections.min(listOf(3, 7,
         * 5))` becomes `listOf(3, 7, 5).min()`, and both give 3.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections min(*)",
                "#{any(kotlin.collections.Collection)}.min()",
                "0"
            )
    }
}

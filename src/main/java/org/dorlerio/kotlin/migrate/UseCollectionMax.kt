/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, turns static `Collections.max`
 * calls into a receiver call on the collection argument. The name and description overrides return
 * fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Collections.max(coll)` to the Kotlin extension `coll.max()`.
 * Both throw `NoSuchElementException` on an empty collection; the receiver
 * form is multiplatform.
 */
class UseCollectionMax {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Collection.max()` instead of `Collections.max(coll)`"

        override fun getDescription(): String =
            "`java.util.Collections.max(coll)` is JVM-only; Kotlin's `Collection.max()` extension is multiplatform and reads as a receiver call. Both throw `NoSuchElementException` on an empty collection."

        /**
         * `max(*)` has one wildcard, so only the one-argument form matches and the comparator form
         * `Collections.max(coll, cmp)` is left alone. For example, with `"0"` as the receiver,
         * `Collections.max(listOf(3, 7, 5))` becomes `listOf(3, 7, 5).max()`, and both give 7.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Collections max(*)",
                "#{any(kotlin.collections.Collection)}.max()",
                "0"
            )
    }
}

/*
 * Defines a recipe that renames reads of `Throwable.message` to `localizedMessage`, using the
 * shared property-access rewrite helper instead of the method-invocation helper the neighbouring
 * recipes use.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLocalizedMessage {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Throwable.localizedMessage` instead of `Throwable.message`"
        override fun getDescription(): String =
            "Prefer the i18n-aware `localizedMessage` property over `message` when surfacing " +
                "exception text to end users. Both are Kotlin properties on " +
                "`java.lang.Throwable` — the rewrite is a pure property-access rename."
        /**
         * The matcher joins the type and the property with `#`, and the single hole is the
         * `Throwable` receiver; the index string here is `-1`, as in the lowercase recipes, rather
         * than `0`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.propertyAccessRewrite(
                "kotlin.Throwable#message",
                "#{any(kotlin.Throwable)}.localizedMessage",
                "-1",
            )
    }
}

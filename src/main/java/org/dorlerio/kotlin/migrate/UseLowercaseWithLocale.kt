/*
 * Defines a recipe whose visitor finds calls to the two-parameter `toLowerCase` in
 * `kotlin.text.StringsKt` and rewrites each one as a `lowercase` call on the same receiver, with
 * the same locale argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLowercaseWithLocale {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `lowercase(locale)` instead of `toLowerCase(locale)`"

        override fun getDescription() =
            "The JVM `String.toLowerCase(Locale)` overload was deprecated in Kotlin 1.5 alongside the " +
                "no-arg form; the replacement `lowercase(Locale)` keeps the locale parameter and uses " +
                "the new spelling."

        /**
         * The index list fills the template's placeholders in order: -1 supplies the string the
         * call is made on, and 0 supplies its locale argument.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt toLowerCase(*,*)",
                "#{any(kotlin.String)}.lowercase(#{any(java.util.Locale)})",
                expressionsToMatch = "-1,0"
            )
    }
}

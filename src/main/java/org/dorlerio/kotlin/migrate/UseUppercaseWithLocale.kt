/*
 * Rewrites locale-taking `toUpperCase(locale)` string calls into `uppercase(locale)`, keeping the
 * locale argument and matching the static `StringsKt` form through the shared invocation-rewrite
 * helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated one-arg `String.toUpperCase(locale)` to the
 * locale-explicit `uppercase(locale)`. Both have been Kotlin-1.5-deprecated
 * in favor of their `uppercase(...)` successors.
 */
class UseUppercaseWithLocale {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `uppercase(locale)` instead of `toUpperCase(locale)`"

        override fun getDescription(): String =
            "The JVM `String.toUpperCase(Locale)` overload was deprecated " +
            "in Kotlin 1.5 alongside the no-arg form; the replacement " +
            "`uppercase(Locale)` keeps the locale parameter and uses the new " +
            "spelling."

        /**
         * The two wildcards match the static form's receiver string and the Locale, which excludes
         * the no-argument overload handled by the plain uppercase recipe. The "-1,0" string lists
         * one entry per placeholder, with the String first and then the Locale.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt toUpperCase(*,*)",
                "#{any(kotlin.String)}.uppercase(#{any(java.util.Locale)})",
                "-1,0",
            )
    }
}

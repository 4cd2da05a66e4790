package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

/**
 * Groups the regex rewrites into one composite recipe, nested as KtRecipe in an empty holder
 * class, with no visitor of its own.
 */
class UseKotlinRegex {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.text.Regex` instead of `java.util.regex.Pattern`"

        override fun getDescription(): String = "Replaces JVM-only `java.util.regex.Pattern` calls with their multiplatform Kotlin equivalents: `s.toRegex()` and `Regex.escape(s)`."

        /**
         * The two sub-recipes are declared outside this class, so a new regex rewrite must also be
         * added to this list.
         */
        override fun getRecipeList(): List<Recipe> = listOf(useStringToRegex, useRegexEscape)

    }
}

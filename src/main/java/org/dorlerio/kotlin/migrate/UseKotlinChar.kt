/*
 * Groups the `java.lang.Character` migrations into one composite recipe. It rewrites nothing
 * itself; `getRecipeList` names 17 sub-recipes, one per helper summarised in `getDescription`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

class `UseKotlinChar$KtRecipe` : Recipe() {
    override fun getDescription(): String = "Replaces JVM-only static helpers on `java.lang.Character` " +
            "(`isDigit(c)`, `isLetter(c)`, `toUpperCase(c)`, `digit(c, radix)`, `compare(a, b)`, " +
            "`toString(c)`, surrogate predicates) with the multiplatform Kotlin extensions on " +
            "`Char` (`c.isDigit()`, `c.uppercaseChar()`, `c.digitToInt(radix)`, …)."
    override fun getDisplayName(): String = "Use `Char` extensions instead of `java.lang.Character`"

    /**
     * `listOf` builds a new read-only list on each call. The trailing comma lets an entry be added
     * or removed without editing its neighbour.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useCharIsDigit,
        useCharIsLetter,
        useCharIsLetterOrDigit,
        useCharIsWhitespace,
        useCharIsUpperCase,
        useCharIsLowerCase,
        useCharIsDefined,
        useCharIsISOControl,
        useCharIsHighSurrogate,
        useCharIsLowSurrogate,
        useCharIsTitleCase,
        useCharUppercaseCharForCharacter,
        useCharLowercaseCharForCharacter,
        useCharDigitToInt,
        useIntDigitToChar,
        useCharCompareTo,
        useCharToString,
    )
}

/*
 * Groups three JWT searches into one composite recipe. It has no visitor of its own; instead it
 * runs the hard-coded signing key, signWith(NONE) and alg-none literal recipes listed by
 * getRecipeList.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.Recipe

class FindJwtMisuse {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find JWT misuse"
        override fun getDescription(): String =
            "Hard-coded JJWT signing keys, `signWith(NONE)` patterns that produce " +
                    "unsigned tokens, and literal `\"alg\":\"none\"` strings that show up " +
                    "in headers and test fixtures alike."

        override fun getRecipeList(): List<Recipe> = listOf(
            FindJjwtSetSigningKeyLiteral.KtRecipe(),
            FindJjwtSignWithNone.KtRecipe(),
            FindJwtAlgNoneLiteral.KtRecipe(),
        )
    }
}

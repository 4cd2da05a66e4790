/*
 * A composite recipe with no visitor of its own: getRecipeList hands back five finders. Running it
 * runs the unsafe-cast, takeIf-let, negated takeUnless, safe-call-chain and explicit return-null
 * checks together.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/** Groups five cast and nullable-shape finders. */
class FindCastAndNullableShapes {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find cast and nullable-shape idioms"

        override fun getDescription(): String = """
            Unsafe `as` casts vs `as?`, `takeIf { }?.let { }` chains, `takeUnless { !p }` double-negatives, deep `?.` safe-call chains, explicit `return null` statements.
        """.trimIndent()

        override fun getRecipeList(): List<Recipe> = listOf(
            findUnsafeCast,
            findTakeIfChainedLet,
            findTakeUnlessNegated,
            findSafeCallChain,
            findReturnNullExplicit
        )
    }
}

package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/**
 * `if (x != null) x.foo()` / `if (x == null) return …` / `if (x == null) throw …`
 * patterns where Kotlin's `?.`, `?: return`, and `?: throw` operators express
 * the same intent in expression position.
 */
@Suppress("unused")
class `FindNullCheckIdioms$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find manual null-check idioms"

    override fun getDescription(): String =
        "`if (x != null) x.foo()` / `if (x == null) return …` / `if (x == null) throw …` " +
            "patterns where Kotlin's `?.`, `?: return`, and `?: throw` operators express the same " +
            "intent in expression position."

    /**
     * Composite recipe with no visitor of its own; each listed recipe runs and marks its own
     * pattern independently.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findIfNotNullThenCall,
        findIfNotNullAssign,
        findIfNullReturn,
        findIfNullThrow,
        findIfElseNullDefault
    )
}

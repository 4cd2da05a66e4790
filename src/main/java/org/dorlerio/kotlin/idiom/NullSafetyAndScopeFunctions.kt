package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/**
 * Top-level entry. Tags the source with `SearchResult` markers for the
 * null-safety and scope-function idiom categories. Each match is a
 * finding to review — nothing is rewritten.
 */
@Suppress("UNUSED_LAMBDA_EXPRESSION", "UNUSED_VARIABLE", "RemoveExplicitTypeArguments", "RedundantSuppression", "CanBeVal", "USELESS_CAST", "UselessCallOnNotNull", "UNREACHABLE_CODE", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
class NullSafetyAndScopeFunctions {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Apply Kotlin null-safety and scope-function idioms"

    override fun getDescription(): String = "Search-only recipes covering the two most-cited stylistic categories in IntelliJ's Kotlin inspections: null-safety (`if (x != null)` ladders, `!!`, `requireNotNull` polish, `mapNotNull` / `listOfNotNull` adoption, unsafe casts) and scope-function ergonomics (the 12 well-defined `let`/`run`/`with`/`apply`/`also` correctness rules). Each match is a `SearchResult` for review — nothing is rewritten automatically."

    /**
     * This is a composite recipe with no visitor of its own. Each listed entry contributes its own
     * findings, and since every part is search-only, the result is markers and never edits.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
      findNullCheckIdioms,
      findLetIdioms,
      findScopeFunctionSwaps,
      findNullAssertionPolish,
      findCollectionNullSafety,
      findCastAndNullableShapes,
    )
  }
}

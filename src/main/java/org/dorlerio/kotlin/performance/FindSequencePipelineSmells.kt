package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Outer holder class only scopes the composite recipe.
 */
class FindSequencePipelineSmells {

    /**
     * Flags `Sequence`/`List` pipeline shape smells — pipelines where the
     * laziness choice fights the data flow:
     *
     * 1. **Long `List` pipeline** — each intermediate op on a
     *    `List`/`Iterable` receiver eagerly materializes a new `List`.
     * 2. **Eager fallback on a `Sequence`** — the `Sequence` was constructed
     *    lazy and then forced back to `List` mid-pipeline, undoing the
     *    laziness benefit.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `Sequence`/`List` pipeline shape smells"

        override fun getDescription(): String =
            "Flags pipelines where the `List`/`Sequence` choice fights the data flow — long " +
                    "`List` pipelines that materialize between every stage, and `Sequence` pipelines " +
                    "that eagerly fall back to `List` mid-pipeline."

        /**
         * This recipe has no visitor of its own; it only runs the two listed sub-recipes, in this
         * order, each reporting independently.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findLargeListPipeline,
                findEagerMapOnSequence
            )
    }
}

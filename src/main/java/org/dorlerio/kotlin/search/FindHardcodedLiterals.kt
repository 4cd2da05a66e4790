package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregate recipe for the "hardcoded literals and error-handling smells" concern. This
 * composite flags the structural signatures:
 *
 *  - **Hardcoded color literals** (`Color(0xFF...)`) — design tokens leaking into view code.
 *  - **Empty `catch` blocks** — silent exception swallowing.
 *  - **`catch (e: Exception)`** — overly-broad catch clauses.
 *  - **`throw RuntimeException(...)`** — generic-exception throws.
 */
object FindHardcodedLiterals {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find hardcoded literals and error-handling smells"
        override fun getDescription(): String =
            "Hardcoded design tokens (`Color(0xFF...)`), empty `catch` blocks, overly-broad " +
                "`catch (e: Exception)` clauses, and `throw RuntimeException(...)` calls. " +
                "Each match is a position where intent is unclear or recovery is too broad."

        /**
         * Order here sets the order in which the child recipes run; each child defines its own
         * matching, this composite adds no logic of its own.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findHardcodedColorLiterals,
            findEmptyCatchBlocks,
            findGenericExceptionCatch,
            findThrowGenericException,
        )
    }
}

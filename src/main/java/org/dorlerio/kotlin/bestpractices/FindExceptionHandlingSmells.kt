package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Exception handling smells, bundled from small recipes.
 *
 * - `Throwable.printStackTrace()` — drop in favor of the logger.
 * - Bare `throw Exception("…")` / `throw RuntimeException("…")` — use a typed exception.
 * - `catch (e: Exception) { null }` — collapsible to `runCatching { }.getOrNull()`.
 */
class FindExceptionHandlingSmells {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find exception-handling smells"

        override fun getDescription(): String =
            "`Throwable.printStackTrace()` (bypasses the logger), bare `throw Exception(\"…\")` / " +
            "`throw RuntimeException(\"…\")` allocations (lose type information), and `try { } catch " +
            "(e: Exception) { null }` patterns (collapsible to `runCatching { }.getOrNull()`)."

        /**
         * Two separate recipes cover `Exception` and `RuntimeException` throws, so each bare form
         * is reported on its own.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            FindThrowablePrintStackTrace,
            findBareExceptionThrow,
            findBareRuntimeExceptionThrow,
            findCatchReturningNull,
        )
    }
}

/*
 * Composite recipe holding only the `Optional.of(x).get()` rewrite, the search-free subset of the
 * `Interop` bundle.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

class ImproveKotlinInterop {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Apply Java↔Kotlin interop rewrites"

        override fun getDescription(): String =
            "Autofix-only interop bundle: collapses `Optional.of(x).get()` round-trips that have a direct value equivalent. Excludes the search-only `Find*` recipes (Optional / CompletableFuture / Stream / Collections factories, Jvm-annotation gaps, Java-style call shapes, reactive return types) — for diff-only output, use this recipe instead."

        /**
         * A single child; adding a `Find*` search here would mix markers into this otherwise
         * edit-only output.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            useValueForOptionalOfGet
        )
    }

}

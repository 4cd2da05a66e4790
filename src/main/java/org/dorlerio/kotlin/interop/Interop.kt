/*
 * Top-level interop bundle that lists the Optional rewrite before the search-only friction bundle.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

class Interop {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Improve Java↔Kotlin interop ergonomics"

        override fun getDescription(): String =
            "Opinionated bundle of every interop recipe in this module: the `Optional.of(x).get()` collapse plus search-only flags for Java idioms that have first-class Kotlin replacements (Optional, CompletableFuture, Stream, Collections factories, `@Jvm*`-annotation gaps, Java-style call shapes, reactive return types, non-injected clocks). For diff-only output, use `ImproveKotlinInterop`."

        /**
         * Shares `useValueForOptionalOfGet` with `ImproveKotlinInterop`, so changes to that
         * rewrite affect both bundles; `findInteropFriction` adds the markers the other bundle
         * leaves out.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            useValueForOptionalOfGet,
            findInteropFriction
        )
    }

}

/*
 * Groups Compose naming-convention checks into one composite recipe. Its only child is
 * `findNonComposableUsingComposableApis`, and it declares no visitor of its own.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

class FindComposableConventionSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Compose function-naming conventions"

        override fun getDescription() =
            "Function-naming patterns the Compose API guide calls out: non-`@Composable` functions " +
            "that use composable APIs (`remember`/`LaunchedEffect`/`rememberCoroutineScope`) without " +
            "the annotation."

        /**
         * New convention checks are added by appending them to this list.
         */
        override fun getRecipeList(): List<Recipe> = listOf(findNonComposableUsingComposableApis)
    }
}

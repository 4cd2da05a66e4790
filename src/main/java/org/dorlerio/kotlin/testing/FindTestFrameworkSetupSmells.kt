/*
 * Bundles four JUnit 5 searches under one parent recipe that has no visitor of its own. They cover
 * parameterized, repeated, tagged and disabled tests.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

class FindTestFrameworkSetupSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find JUnit 5 setup smells (informational)"

        override fun getDescription(): String =
            "Search-only bundle for informational `@ParameterizedTest` / `@RepeatedTest` " +
                    "/ `@Tag` / `@Disabled` review markers. None of these are anti-patterns on their " +
                    "own — each one is worth a once-over for parameter-source choice, repetition " +
                    "intent, tag spelling, or whether the disable is still warranted."

        /**
         * A fresh list is built on every call, and each of the four entries, including the
         * lower-camel findTagAnnotationUsage, must evaluate to a Recipe.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                FindParameterizedTestWithValueSourceStrings,
                FindRepeatedTestAnnotation,
                findTagAnnotationUsage,
                FindDisabledTest,
            )
    }
}

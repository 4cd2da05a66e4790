/*
 * Groups nine finders into one composite recipe. It defines no visitor of its own, and
 * getRecipeList supplies the member recipes that run under it.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

class FindLambdaSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find lambda / functional smells"

        override fun getDescription(): String =
            "Redundant `map { it.toString() }` / `forEach { it.toString() }`, debug-leftover " +
                    "`.also { println(it) }` / `forEach { println(it) }`, `xs.toList().forEach { }` " +
                    "over already-iterable receivers, `.also { it.add(...) }`-built mutable " +
                    "collections, and `forEach { ys.add(it) }` (use `addAll`)."

        /**
         * There is one entry per smell in the description, and the `also`-built collection check
         * is split three ways: List add, Map put and Set add.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findRedundantToStringInMap,
            findRedundantToStringInForEach,
            FindAlsoPrintln,
            FindForEachPrintln,
            FindToListBeforeForEach,
            findMutableListAlsoAdd,
            findMutableMapAlsoPut,
            findMutableSetAlsoAdd,
            findForEachAddCandidate
        )
    }
}

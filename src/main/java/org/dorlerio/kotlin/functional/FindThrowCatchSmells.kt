/*
 * Bundles three throw-inside-catch checks into one search-only recipe. It supplies only its names
 * and the list of sub-recipes.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

/**
 * Detect throw/catch shape smells. Three sub-recipes covering the most common offenders.
 */
class FindThrowCatchSmells : Recipe() {

    override fun getDisplayName(): String =
        "Find throw/catch shape smells"

    override fun getDescription(): String =
        "Search-only bundle for throw shapes inside catch blocks: bare-`RuntimeException`/" +
                "`Exception` wrappers that discard contextual messages, useless `catch { throw e }` " +
                "blocks, and rethrows of new exception types that don't pass the caught exception " +
                "as `cause`."

    /**
     * There is one entry per shape in the description, in the same order: wrapping, rethrowing the
     * same exception, and a new exception without cause.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            findWrappingExceptionInCatch,
            findCatchAndRethrowSameException,
            findCatchAndRethrowNewExceptionWithoutCause
        )
}

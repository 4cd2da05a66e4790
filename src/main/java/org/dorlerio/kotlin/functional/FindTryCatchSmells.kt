/*
 * Groups eight search-only try/catch recipes so they can be run as one. It has no visitor of its
 * own and only supplies display text and the list of children.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

/**
 * Bundle of search-only recipes spotting raw, hand-rolled try/catch
 * shapes worth reviewing. None of the recipes rewrite; they all leave
 * `SearchResult` markers.
 */
class FindTryCatchSmells : Recipe() {
    override fun getDisplayName(): String = "Find raw `try`/`catch` smells"
    override fun getDescription(): String =
        "Search-only bundle for try/catch shapes worth reviewing: collapse-to-null and " +
        "collapse-to-default branches (candidates for `runCatching { }.getOrNull()` / " +
        "`.getOrDefault(...)`), empty catches that lose every detail of the failure, broad " +
        "`catch (Exception)` / `catch (Throwable)` clauses, catches that absorb the exception " +
        "without logging or rethrowing, `e.printStackTrace()` calls that should be logger " +
        "calls, nested try/catch trees, and catch parameters that are bound but never read."

    /**
     * Entries are referenced as they stand, some lowercase and some capitalized. Each one must be
     * a Recipe for listOf<Recipe> to compile, and the list is returned in exactly this order.
     */
    override fun getRecipeList(): List<Recipe> = listOf<Recipe>(
        findTryCatchReturningNull,
        findTryCatchReturningDefault,
        findTryCatchSwallowingException,
        findCatchAllException,
        FindCatchWithoutLogging,
        FindPrintStackTraceInCatch,
        FindNestedTryCatch,
        findCatchBindingUnusedException,
    )
}

package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

/**
 * Composite recipe that bundles every `Optional`-related search: declarations
 * that return or accept `Optional<T>`, `Optional.ofNullable(...)` constructions,
 * and `.isPresent`/`.get()`/`.orElse(...)` consumption sites. Once an upstream
 * switches `Optional<T>` to `T?`, each flagged call site collapses to a `?:`
 * / `?.let { … }` / `!!` expression.
 */
class FindOptionalFriction : Recipe() {

    /**
     * Shown as the composite's name. The children keep their own names and descriptions.
     */
    override fun getDisplayName(): String = "Find `java.util.Optional` friction inside Kotlin"

    override fun getDescription(): String =
        "Bundle every `Optional`-related search: declarations that return or " +
            "accept `Optional<T>`, `Optional.ofNullable(...)` constructions, and " +
            "`.isPresent`/`.get()`/`.orElse(...)` consumption sites. Once an " +
            "upstream switches `Optional<T>` to `T?`, each flagged call site " +
            "collapses to a `?:` / `?.let { … }` / `!!` expression."

    /**
     * Members are recipe instances declared elsewhere in this package. Each runs as its own
     * search, so one call site can carry marks from several of them.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            findOptionalUsage,
            findOptionalReturn,
            findOptionalParam,
            findOptionalOfNullable,
            findOptionalIsPresent,
            findOptionalGet,
            findOptionalOrElse,
        )
}

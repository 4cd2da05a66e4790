package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/**
 * Idiomatic-Kotlin lints around Kotlin's `let { }` (and its sibling `?.let`). The
 * scope function is genuinely useful in specific shapes — `?.let { … }` for
 * "do this when present", `let { … }` for local-narrowing — but several common
 * shapes add nesting without clarity.
 *
 * Composite of the six `let` rules: identity, `it`-receiver calls, `fn(it)`
 * wrappers, elvis fallbacks, nested ladders and statement-position blocks.
 */
class `FindLetIdioms$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `let { }` ergonomics"

    override fun getDescription(): String =
        "`?.let { it }`, `?.let { it.foo() }` (including property reads), nested `let` ladders, `let` blocks at " +
            "statement position, and the `?.let { } ?: y` pattern — all cases where `let { }` adds shape without clarity."

    /**
     * Each sub-recipe visits independently, so one expression can be flagged by several of them at
     * once, for example a let with an elvis fallback whose body is `it`.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            findLetItIdentity,
            findLetItCall,
            findLetWithFnOfIt,
            findLetElvis,
            findNestedLet,
            findLetAtStatementPosition
        )
}

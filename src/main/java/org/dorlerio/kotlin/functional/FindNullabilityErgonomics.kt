package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

/**
 * Search-only bundle: nullability patterns where Kotlin offers a more
 * idiomatic operator — `?:` for default values, `?.let { }` for nullable
 * transforms, `requireNotNull` / `checkNotNull` for preconditions, and
 * `takeIf` for nullable filters.
 */
class `FindNullabilityErgonomics$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find nullability idiom opportunities"

    override fun getDescription() =
        "Search-only bundle for nullable-handling `if/else` shapes that map to Kotlin idioms: " +
                "`if (x != null) x else default` (use `?:`), `if (x != null) f(x) else null` (use " +
                "`x?.let { f(it) }`), `if (x == null) throw IllegalArgumentException` (use " +
                "`requireNotNull`), `if (x == null) throw IllegalStateException` (use `checkNotNull`), " +
                "and `if (p(x)) x else null` (use `x.takeIf { p(it) }`)."

    /**
     * Each listed recipe runs independently; this bundle only groups them and adds no matching of
     * its own.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findUseElvisForNullableDefault,
        findUseLetForNullableMap,
        findUseRequireForPrecondition,
        findUseCheckForState,
        findUseTakeIfForFilter
    )
}

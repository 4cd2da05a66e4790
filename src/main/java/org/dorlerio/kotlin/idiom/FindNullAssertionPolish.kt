package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/**
 * `!!` operators (including as arguments), `requireNotNull` / `checkNotNull`
 * calls without a lazy message, and `throw SomeException()` without a
 * contextual message inside an elvis.
 */
@Suppress("unused")
class `FindNullAssertionPolish$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find null-assertion polish opportunities"

    override fun getDescription(): String =
        "`!!` operators (including as arguments), `requireNotNull` / `checkNotNull` " +
            "calls without a lazy message, and `throw SomeException()` without a contextual message " +
            "inside an elvis."

    /**
     * Composite recipe with no visitor of its own; the argument and bare `!!` recipes overlap, so
     * a `foo(x!!)` call carries two markers.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findNotNullAssertion,
        findNotNullAssertionAsArgument,
        findRequireNotNullWithoutMessage,
        findCheckNotNullWithoutMessage,
        findElvisThrowWithoutMessage
    )
}

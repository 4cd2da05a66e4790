package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Composite recipe that scans for public-API and binary-stability surface.
 *
 * Each sub-recipe finds and marks one kind of stability-relevant declaration
 * or annotation.
 */
class `FindApiSurface$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find public-API and binary-stability surface"

    override fun getDescription(): String =
        "Public `const val` / `lateinit var` declarations, `@OptIn` / `@RequiresOptIn` " +
            "annotations, `@Deprecated` declarations, and JVM-interop annotations " +
            "(`@JvmStatic`, `@JvmField`, `@JvmOverloads`). Each match is a position where " +
            "API stability or external-consumer constraints are encoded in the source."

    /**
     * Each entry runs independently as its own find-and-mark pass. The list order only sets the
     * order in which sub-recipes are applied; no entry depends on another's markers.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findPublicConstants,
        findPublicLateinit,
        findOptInAnnotations,
        findRequiresOptInDeclarations,
        findDeprecatedDeclarations,
        findJvmStaticAnnotations,
        findJvmFieldAnnotations,
        findJvmOverloadsAnnotations,
    )
}

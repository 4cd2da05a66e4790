/*
 * Bundles eight search recipes into one composite that reports Kotlin declarations where Java
 * callers may want a @Jvm* or @Throws annotation. Here it only supplies the list of recipes, with
 * no visitor.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

class `FindMissingJvmAnnotations$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Kotlin declarations missing `@Jvm*` interop annotations"

    override fun getDescription() = "Search-only bundle of declarations where the JVM-visible API surface " +
        "would benefit from one of the `@JvmStatic` / `@JvmField` / `@JvmOverloads` / `@JvmName` / " +
        "`@Throws` annotations. Each match is a candidate for review — none should be applied blindly, " +
        "but the absence is the primary friction Java callers feel."

    /**
     * These are the eight recipes, returned in this order; to add a search to the bundle, add it
     * here.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findMissingJvmStaticInCompanion,
        findMissingJvmFieldOnConst,
        findMissingJvmOverloadsOnDefaults,
        findMissingJvmNameOnExtensionFunction,
        findMissingJvmNameOnIsGetter,
        findMissingThrowsAnnotation,
        findKotlinDefaultMethodInterface,
        findRequiresOptInOnExperimentalApi
    )
}

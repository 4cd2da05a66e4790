/*
 * Bundles the Kotlin 1.x to 2.x migration into one composite recipe. The nested KtRecipe matches
 * nothing itself; it only returns a list of sub-recipes, grouped by the inline comments into
 * deprecated-stdlib, extension, language-level and cleanup steps.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

@Suppress("unused")
class Kotlin1To2 {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Migrate to Kotlin 2.x"
        override fun getDescription(): String = "Modernizes a Kotlin 1.x codebase for Kotlin 2.x: replaces stdlib APIs deprecated between 1.4 and 2.0 with their modern equivalents, swaps JVM-only `java.lang`/`java.util` helpers for multiplatform Kotlin extensions, migrates `inline class` to `@JvmInline value class`, and removes `@OptIn` annotations for experimental markers that have since graduated to stable."
        override fun getRecipeList(): List<Recipe> = listOf(
                // Deprecated stdlib APIs
                useModernKotlinStdlibApis,
                // Math/Number/Char/Collection extension cluster
                useKotlinMath,
                useKotlinNumberApis,
                useKotlinChar,
                useKotlinCollections,
                // JVM → Kotlin multiplatform extensions
                useKotlinArray,
                useKotlinRegex,
                // Kotlin language level
                useValueClass,
                // Cleanup
                removeRedundantOptIns,
        )
    }
}

package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

/**
 * Bundle of `java.util.Collections` / `Arrays` factory-call finders.
 *
 * `Collections.emptyList()`, `singletonList`, `unmodifiableList`, and
 * `Arrays.asList` all have idiomatic Kotlin stdlib replacements —
 * `emptyList<T>()`, `listOf`, `.toList()`, and `listOf(...)`. Same shape
 * for `Set`/`Map` siblings. These are search-only.
 */
class FindJavaUtilCollectionsFriction : Recipe() {
    /**
     * Every child recipe is search-only, so running the bundle changes no code and only adds
     * markers.
     */
    override fun getDisplayName() = "Find `java.util.Collections` / `Arrays` factory usage inside Kotlin"

    override fun getDescription() =
        "`Arrays.asList`, `Collections.emptyList`, `Collections.singletonList`, " +
        "and `Collections.unmodifiableList` (plus Set/Map siblings) all have " +
        "idiomatic Kotlin stdlib replacements — `listOf`, `emptyList<T>()`, " +
        "`setOf`, `mapOf`, and `.toList()`/`.toSet()`/`.toMap()` for immutable " +
        "copies."

    /**
     * These four child recipes each match different method names, so no call site gets two markers
     * from this bundle.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findJavaUtilArraysAsList,
        findJavaUtilCollectionsEmptyList,
        findJavaUtilCollectionsSingleton,
        findJavaUtilCollectionsUnmodifiable
    )
}

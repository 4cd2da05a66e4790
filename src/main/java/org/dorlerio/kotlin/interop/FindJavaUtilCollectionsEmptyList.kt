/*
 * Marks Kotlin calls to java.util.Collections emptyList, emptySet or emptyMap with a search result
 * and leaves the code itself unchanged.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Collections.emptyList()`, `Collections.emptySet()`, and
 * `Collections.emptyMap()` calls.
 *
 * Kotlin's stdlib has `emptyList<T>()`/`emptySet<T>()`/`emptyMap<K, V>()` —
 * generic, return the existing immutable singletons, and don't pull
 * `java.util.Collections` into Kotlin source files.
 *
 * Search-only.
 */
class FindJavaUtilCollectionsEmptyList : Recipe() {
    override fun getDisplayName() = "Find `Collections.emptyList/Set/Map()` calls"

    override fun getDescription() =
        "`Collections.emptyList()` (and its `emptySet`/`emptyMap` siblings) predate " +
        "Kotlin's stdlib factories. `emptyList<T>()`/`emptySet<T>()`/`emptyMap<K, V>()` " +
        "carry the same singletons, infer the type parameter at the call site, and " +
        "don't drag the `java.util.Collections` import into Kotlin code."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The declaring type is checked before the name. A non-matching call is returned
                // as given. A match is wrapped by SearchResult.found, and if that returns null the
                // original call is returned instead.
                visitMethodInvocation { mi ->
                    if (mi.declaringFqn() != "java.util.Collections") return@visitMethodInvocation mi
                    // Only the simple name is compared, so Collections.emptyList<String>() matches
                    // but Collections.emptyIterator() does not.
                    val method = mi.name.simpleName
                    if (method != "emptyList" && method != "emptySet" && method != "emptyMap") return@visitMethodInvocation mi
                    // The message carries the matched name, for example "Collections.emptySet —
                    // use Kotlin stdlib factory".
                    SearchResult.found(mi, "Collections.$method — use Kotlin stdlib factory") ?: mi
                }
            }
        }
    }
}

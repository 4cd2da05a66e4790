/*
 * Marks each Kotlin field access named `MODE_WORLD_READABLE` or `MODE_WORLD_WRITEABLE` with a
 * search-result marker and leaves the code otherwise unchanged, so the recipe reports usages and
 * rewrites nothing.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Context.MODE_WORLD_READABLE` and `MODE_WORLD_WRITEABLE` were deprecated in
 * API 17. The replacement is `FileProvider` (which gates content URIs
 * through a permission-checked content provider) or scoped storage via
 * `Context.getFilesDir()`.
 */
class FindModeWorldReadable : Recipe() {

    override fun getDisplayName(): String = "Find `MODE_WORLD_READABLE` / `MODE_WORLD_WRITEABLE` references"

    override fun getDescription(): String =
        "Both constants were deprecated in API 17 — they grant any app on the device read or " +
            "write access to the file. Use a `FileProvider` to share content URIs, or " +
            "scope the file via `Context.getFilesDir()` and expose it through your own " +
            "content provider with explicit permissions."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitFieldAccess { fa ->
                    val name = fa.simpleName
                    // Matching uses the simple name alone, without checking the receiver's type,
                    // so a same-named field on any class is flagged too.
                    if (name != "MODE_WORLD_READABLE" && name != "MODE_WORLD_WRITEABLE") return@visitFieldAccess fa
                    // The elvis operator keeps the original access, unmarked, if `found` returns
                    // null.
                    SearchResult.found(fa, "world-readable/writeable mode — deprecated; use FileProvider") ?: fa
                }
            }
        }
    }
}

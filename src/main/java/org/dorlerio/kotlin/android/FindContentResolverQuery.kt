package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `ContentResolver.query(...)` / `contentResolver.query(...)`
 * call sites — these block the calling thread for the duration of the IPC.
 *
 * Suggested Kotlin idioms are one of:
 * - `withContext(Dispatchers.IO) { contentResolver.query(...) }`
 * - a `Flow` exposing the query results
 * - a Room `@Query` for SQLite-backed sources
 *
 * This recipe only flags the call site; it doesn't wrap it.
 */
class FindContentResolverQuery {
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `ContentResolver.query(...)` calls"

        override fun getDescription(): String =
            "`ContentResolver.query(...)` blocks the calling thread for the full " +
                    "lifetime of the underlying IPC and cursor walk. Wrap the call in " +
                    "`withContext(Dispatchers.IO) { … }`, expose it as a `Flow` " +
                    "(`contentResolver.observe(uri)`-style), or move to a Room `@Query` " +
                    "if the data is backed by SQLite."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // A single matcher covers both the static-style and the property-style
                        // receiver, since both resolve to the same ContentResolver method.
                        visitMethodInvocation { mi ->
                            if (!CONTENT_RESOLVER_QUERY_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // Only a marker is attached; the call is not wrapped in withContext or
                            // rewritten.
                            SearchResult.found(
                                mi,
                                "ContentResolver.query — " +
                                        "wrap in withContext(Dispatchers.IO) or expose as Flow"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}

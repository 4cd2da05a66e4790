/*
 * Flags Kotlin calls that open a buffered file writer by marking each method invocation that
 * FILES_NEW_BUFFERED_WRITER_MATCHER accepts. Non-matching invocations are returned unchanged. A
 * matching invocation that already carries a SearchResult is also returned unchanged, so repeated
 * runs leave exactly one marker.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindFilesNewBufferedWriter {

    class KtRecipe : Recipe() {

        override fun getDisplayName(): String = "Find `Files.newBufferedWriter(...)` calls"

        override fun getDescription(): String =
            "Each `Files.newBufferedWriter` call opens a streaming writer to a file — a long-lived write seed where " +
                    "charset, `OpenOption`s, and close handling all matter."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val matches = FILES_NEW_BUFFERED_WRITER_MATCHER.matches(mi)
                            if (!matches) return@visitMethodInvocation mi
                            // Skip invocations that already carry a search marker
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                            // The elvis fallback keeps the unmarked invocation whenever found
                            // yields null.
                            SearchResult.found(mi, "Files.newBufferedWriter — filesystem write") ?: mi
                        }
                    }
                }
            }
    }
}

/*
 * Flags Kotlin calls that write a string to a file by marking method invocations accepted by
 * FILES_WRITE_STRING_MATCHER. Each invocation is first tested against the matcher, then checked
 * for an existing SearchResult. Only a matching, unmarked call is wrapped with a new marker, so
 * reruns do not duplicate it.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindFilesWriteString {

    class KtRecipe : Recipe() {

        override fun getDisplayName(): String = "Find `Files.writeString(...)` calls"

        override fun getDescription(): String =
            "Each `java.nio.file.Files.writeString` call commits text to disk via the NIO API. Useful as an " +
                    "individual write seed and a position where charset and `OpenOption`s should be reviewed."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val matches = FILES_WRITE_STRING_MATCHER.matches(mi)
                            // Returning the same instance for misses means the visitor makes no
                            // change to them.
                            if (!matches) return@visitMethodInvocation mi
                            // Skip invocations that already carry a search marker
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                            // A null result from found falls back to the untouched invocation.
                            SearchResult.found(mi, "Files.writeString — filesystem write") ?: mi
                        }
                    }
                }
            }
    }
}

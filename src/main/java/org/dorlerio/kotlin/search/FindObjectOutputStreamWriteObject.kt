/*
 * Marks Kotlin method invocations that OBJECT_OUTPUT_STREAM_WRITE_MATCHER accepts with a
 * SearchResult, and returns every other node, and any call that already carries a SearchResult
 * marker, unchanged.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `ObjectOutputStream.writeObject(...)` calls — Java native
 * serialization. Flags the write side, where the data starts its trip
 * down the wire (or to disk).
 */
class FindObjectOutputStreamWriteObject {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `ObjectOutputStream.writeObject(...)` calls"

        override fun getDescription(): String =
            "Java serialization is brittle and a known security hazard on the read side; " +
                    "the write side is a seed where the on-wire/on-disk format gets fixed. Flag " +
                    "for review when migrating away from Java serialization."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // The checks run in order: a call that does not match returns at once,
                        // then a call that already has a SearchResult returns unmarked, so running
                        // the recipe again adds no second marker.
                        visitMethodInvocation { mi ->
                            if (!OBJECT_OUTPUT_STREAM_WRITE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // Already marked: leave as is.
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent)
                                return@visitMethodInvocation mi
                            // If SearchResult.found yields null, the elvis returns the original
                            // invocation, so the visitor never replaces a node with null.
                            SearchResult.found(mi, "ObjectOutputStream.writeObject — Java serialization") ?: mi
                        }
                    }
                }
            }
    }
}

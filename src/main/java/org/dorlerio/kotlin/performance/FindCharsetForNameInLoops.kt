/*
 * Flags calls accepted by `CHARSET_FOR_NAME_MATCHER` that lie inside a loop, and returns all other
 * method calls as they were. Two guards run in sequence, first the matcher and then the loop
 * position, before `SearchResult.found` marks the call.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindCharsetForNameInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Charset.forName(...)` calls inside loops"
        override fun getDescription(): String =
            "`Charset.forName(\"UTF-8\")` walks the charset alias map on every call. " +
                "Prefer the cached constants on `kotlin.text.Charsets` (`Charsets.UTF_8`, `Charsets.ISO_8859_1`, etc.) — " +
                "or hoist a single `Charset` out of the loop."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!CHARSET_FOR_NAME_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                            SearchResult.found(mi, "Charset.forName inside loop") ?: mi
                        }
                    }
                }
            }
    }
}

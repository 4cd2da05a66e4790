/*
 * Marks `java.text.SimpleDateFormat` constructor calls that occur inside a loop. The single
 * visitor callback reads each new-class node's resolved fully qualified name and compares it
 * exactly with that class name. It then asks HotPath whether the cursor lies in a loop. Nodes that
 * fail either test pass through unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindSimpleDateFormatInLoops {

    /**
     * `java.text.SimpleDateFormat` constructor parses its pattern string and is
     * not thread-safe — allocating one inside a loop pays that cost on every
     * iteration.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `SimpleDateFormat` allocations inside loops"

        override fun getDescription(): String =
            "`SimpleDateFormat` parses its pattern string in the constructor and is not " +
                    "thread-safe — allocating one per iteration is a common per-row hot spot. Hoist " +
                    "it out of the loop or use a thread-local cache (or migrate to `DateTimeFormatter`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Only the exact name matches, so a subclass of SimpleDateFormat is not
                        // flagged. The loop check runs only after the name matches.
                        if (fq == "java.text.SimpleDateFormat" && HotPath.isInsideLoop(cursor)) {
                            // Falls back to the unmarked constructor call when `found` returns
                            // null.
                            SearchResult.found(nc, "SimpleDateFormat inside loop") ?: nc
                        } else nc
                    }
                }
            }
        }
    }
}

package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindFileNewBufferedReaderInLoops {
    /**
     * Finds `File(path).bufferedReader()` inside loops. Each iteration pays for
     * opening and reading the file again.
     *
     * The find is intentionally narrow: when the path is loop-invariant, hoist the
     * Reader outside the loop. When the path varies, batch the work or use a
     * shared `Reader` accumulator.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `File(...).bufferedReader()` calls inside loops"

        override fun getDescription(): String =
            "Constructing a `File` and opening a `BufferedReader` per loop iteration multiplies the OS-level " +
            "open/read/close cost. If the same path is read each pass, read it once before the loop; if every " +
            "iteration reads a different path, batch the work or reuse a `Reader`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.name.simpleName == "bufferedReader" && HotPath.isInsideLoop(cursor)) {
                                val select = mi.select
                                // A bare `bufferedReader()` with no receiver has no type to check
                                // and is skipped, even inside a loop.
                                if (select != null) {
                                    val selectFq = (select.type as? JavaType.FullyQualified)
                                        ?.fullyQualifiedName
                                    // Matches only when the receiver's resolved type is exactly
                                    // java.io.File; bufferedReader on a Path, InputStream or
                                    // unresolved receiver is not reported.
                                    if (selectFq == "java.io.File") {
                                        return@visitMethodInvocation SearchResult.found(mi, "File(...).bufferedReader() inside loop") ?: mi
                                    }
                                }
                            }
                            mi
                        }
                    }
                }
            }
        }
    }
}

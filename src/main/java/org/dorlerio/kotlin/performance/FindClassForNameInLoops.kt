/*
 * Flags calls accepted by `CLASS_FOR_NAME_MATCHER` that appear inside a loop. Its one
 * method-invocation handler rejects a call as soon as the matcher or the loop check fails and
 * returns the node untouched; a call that passes both goes to `SearchResult.found`, and the
 * original node is kept if that yields null.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindClassForNameInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Class.forName` calls inside loops"
        override fun getDescription(): String =
            "`Class.forName(...)` walks the classloader hierarchy on every call. Resolving the same class " +
                "on every loop iteration burns CPU — cache the resolved `Class<*>` in a top-level property."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!CLASS_FOR_NAME_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                            SearchResult.found(mi, "Class.forName inside loop") ?: mi
                        }
                    }
                }
            }
    }
}

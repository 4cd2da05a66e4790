/*
 * Marks File constructor calls whose first argument firstArgIsStringConcat accepts, so that paths
 * built by joining strings can be reviewed. The visitor works on new-class expressions rather than
 * method calls. It compares the constructed type's fully qualified name with FILE_FQN before it
 * inspects any argument, and returns every non-matching construction unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `File("..." + userInput)` — the canonical path-traversal vector. User
 * input concatenated into `File(…)` constructor argument.
 */
@Suppress("ClassName", "unused")
class FindFilePathConcat {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `File(\"...\" + input)` constructions"
        override fun getDescription(): String = "Concatenating user input into a `File(...)` path is the canonical path-traversal vector (`../etc/passwd`). Resolve against a fixed base with `File(base, name)` plus an explicit `canonicalPath.startsWith(baseCanonicalPath)` check."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val type = nc.type as? JavaType.FullyQualified ?: return@visitNewClass nc
                        if (type.fullyQualifiedName != FILE_FQN) return@visitNewClass nc
                        if (!firstArgIsStringConcat(nc)) return@visitNewClass nc
                        SearchResult.found(nc, "File path concat — path-traversal risk") ?: nc
                    }
                }
            }
        }
    }
}

/*
 * Marks calls named get that are declared on java.nio.file.Paths or java.nio.file.Path and whose
 * first argument passes firstArgIsStringConcat. The checks run cheapest first: the simple name,
 * then the declaring type taken from the resolved method type, then the argument test. Any failing
 * check returns the call unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/** `Paths.get(prefix + input)` — same path-traversal class as File(...). */
class FindPathsGetWithConcat {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Paths.get(\"...\" + input)` calls"

        override fun getDescription(): String =
            "Same path-traversal risk as `File(...)` concatenation. Resolve against a fixed " +
                "base with `Path.resolve(name)` plus an explicit `normalize().startsWith(base)` check."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "get") return@visitMethodInvocation mi
                        val declType = mi.methodType?.declaringType?.fullyQualifiedName
                        // A call with no resolved method type gives a null declaring name and is
                        // skipped. So is a get on any other class, such as Map.get.
                        if (declType != "java.nio.file.Paths" && declType != "java.nio.file.Path") return@visitMethodInvocation mi
                        if (!firstArgIsStringConcat(mi)) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Paths.get with concat — path-traversal risk") ?: mi
                    }
                }
            }
        }
    }
}

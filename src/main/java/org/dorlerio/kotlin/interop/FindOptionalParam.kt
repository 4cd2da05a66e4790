package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Mark method parameters declared as `Optional<T>`. Once an upstream signature
 * change lets the compiler infer or the call sites pass a `T?`, the parameter
 * is free to drop the wrapper: the absent-case becomes `default = null` (in
 * Kotlin) rather than `Optional.empty()` at every call site.
 */
class FindOptionalParam : Recipe() {

    override fun getDisplayName(): String = "Find function parameters typed `Optional<T>`"

    override fun getDescription(): String =
        "Taking `Optional<T>` as a parameter is strictly weaker than `T?` — every " +
            "caller wraps the same value in an Optional, the function unwraps it, " +
            "and the type system stops helping with null checking. The nullable " +
            "parameter form composes with default arguments and `?.`/`?:` operators."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        // A parameter counts if either its type expression or its first
                        // variable is typed as java.util.Optional.
                        val hasOptionalParam = md.parameters.any { p ->
                            val vd = p as? J.VariableDeclarations ?: return@any false
                            // Takes the type from the written type expression. This is null when
                            // it is absent or unresolved.
                            val fromExpression = ((vd.typeExpression?.type) as? JavaType.FullyQualified)?.fullyQualifiedName
                            val variable = vd.variables.firstOrNull()
                            // Fallback for when the type expression has no resolved type. It reads
                            // the first declared variable's type instead.
                            val fromVariable = (variable?.type) as? JavaType.FullyQualified
                            // Either source matching is enough. A raw Optional or Optional<T> both
                            // compare by the fully qualified name, without type arguments.
                            fromExpression == "java.util.Optional" ||
                                fromVariable?.fullyQualifiedName == "java.util.Optional"
                        }
                        if (!hasOptionalParam) return@visitMethodDeclaration md
                        // Marks only the function name, not the whole declaration. That way one
                        // mark appears per function however many Optional parameters it has.
                        md.withName(SearchResult.found(md.name, "Optional<T> parameter — consider T?") ?: md.name)
                    }
                }
            }
        }
}

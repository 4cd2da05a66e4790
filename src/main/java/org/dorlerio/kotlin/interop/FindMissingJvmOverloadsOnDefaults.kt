package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Kotlin functions / constructors with default parameter values
 * compile to a single Java method that takes every parameter.
 * Java callers can't omit the trailing arguments — they always have
 * to pass the full argument list.
 *
 * `@JvmOverloads` synthesizes one JVM method per "all-defaults
 * omitted" boundary, so Java callers can call `foo(a)` instead of
 * `foo(a, defaultB, defaultC, defaultD)`.
 *
 * Skip when:
 *   - The annotation is already present.
 *   - The function is `private` / `internal` (no Java-visible
 *     surface anyway).
 *   - The function has no defaults.
 */
class `FindMissingJvmOverloadsOnDefaults$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find functions with default parameters missing `@JvmOverloads`"

    override fun getDescription(): String = "A Kotlin function with default arguments compiles to a single " +
            "JVM method — Java callers see only the all-parameters form. `@JvmOverloads` " +
            "synthesizes overloads at every default-parameter boundary so Java callers can drop " +
            "trailing arguments naturally."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { m ->
                    if (m.hasAnnotation("JvmOverloads")) return@visitMethodDeclaration m
                    // Private and internal functions are skipped since they expose no Java-facing
                    // overloads worth adding.
                    if (m.isPrivateOrInternal()) return@visitMethodDeclaration m
                    // Has at least one parameter with an initializer (default).
                    val hasDefault = m.parameters.any { p ->
                        val declarations = p as? J.VariableDeclarations ?: return@any false
                        // A non-null initializer is how a default value appears in the tree; one
                        // such parameter is enough to flag.
                        declarations.variables.any { it.initializer != null }
                    }
                    if (!hasDefault) return@visitMethodDeclaration m
                    // The marker goes on the name rather than the whole method, so the result
                    // points at the function identifier.
                    m.withName(
                        SearchResult.found(
                            m.name,
                            "default params without `@JvmOverloads` — Java sees one overload"
                        ) ?: m.name
                    )
                }
            }
        }
    }
}

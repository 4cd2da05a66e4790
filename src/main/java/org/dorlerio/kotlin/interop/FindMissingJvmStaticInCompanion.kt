package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Functions in a `companion object` compile to synthetic companion-method
 * wrappers (`Companion.foo(...)` rather than `Outer.foo(...)` for Java
 * callers). `@JvmStatic` flattens the wrapper for Java callers.
 *
 * Skip:
 *   - Constructors.
 *   - Functions whose containing class is NOT a companion.
 *   - Functions already annotated with `@JvmStatic`.
 */
class `FindMissingJvmStaticInCompanion$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `companion object` functions missing `@JvmStatic`"

    override fun getDescription(): String = "Without `@JvmStatic`, Java callers must reach companion-object " +
            "functions through the synthetic `Companion` holder: `Outer.Companion.foo(...)`. " +
            "Adding `@JvmStatic` lifts the function to `Outer.foo(...)`, matching what a Java " +
            "reader expects from a class with static methods. Flag-only — sometimes the wrapper " +
            "is intentional."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { m ->
                    if (m.isConstructor) return@visitMethodDeclaration m
                    // Uses the visitor cursor, so the result depends on where in the tree this
                    // method sits.
                    if (!cursor.isInCompanion()) return@visitMethodDeclaration m
                    if (m.hasAnnotation("JvmStatic")) return@visitMethodDeclaration m
                    // Flag-only: the tree is unchanged apart from the search marker on the method
                    // name.
                    m.withName(SearchResult.found(m.name, "consider `@JvmStatic` for Java callers") ?: m.name)
                }
            }
        }
    }
}

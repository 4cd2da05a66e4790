/*
 * Marks the name of each method annotated with JUnit 5's `BeforeEach` or JUnit 4's `Before` whose
 * body holds an assignment as a direct statement. The Kotlin visitor returns the declaration
 * unchanged at the first failed check, and only after all checks pass does it attach a search
 * result to the method name.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Search-only: marks the name of `@BeforeEach`/`@Before` methods whose body
 * contains a top-level assignment statement, as candidates for review.
 */
class `FindBeforeEachReinitializingFinal$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `@BeforeEach` methods that reassign `val` properties"

    override fun getDescription(): String = "`@BeforeEach` runs before every test, but `val` property assignment " +
        "only happens at construction. If `setUp` looks like `value = ...` against a `val`, it " +
        "doesn't compile — but the related anti-pattern (reassigning a `lateinit var` per test " +
        "where the type-safe shape would be a `val` initialized in the constructor) is worth surfacing."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Either annotation name is enough; a method with neither is returned untouched
                // before its body is read.
                visitMethodDeclaration { md ->
                    if (!md.hasAnnotation("org.junit.jupiter.api.BeforeEach") &&
                        !md.hasAnnotation("org.junit.Before")) return@visitMethodDeclaration md
                    // A declaration with no body is left as is.
                    val body = md.body ?: return@visitMethodDeclaration md
                    // Only the block's direct statements are scanned, so an assignment nested
                    // inside an `if`, a loop or a lambda does not count.
                    val hasAssign = body.statements.any { it is J.Assignment }
                    if (!hasAssign) return@visitMethodDeclaration md
                    // If `found` yields null, the original name is kept, so the declaration always
                    // gets a non-null name back.
                    md.withName(
                        SearchResult.found(md.name, "@BeforeEach reassigns properties — verify lateinit var is necessary")
                            ?: md.name
                    )
                }
            }
        }
    }
}

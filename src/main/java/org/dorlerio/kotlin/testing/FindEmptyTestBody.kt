package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * An empty `@Test fun foo() { }` is a smell. Either:
 *
 * - The author disabled the test mid-WIP (better expressed with `@Disabled`),
 * - The test was scaffolded and never filled in,
 * - It's a placeholder for a "TODO: write this test" comment that never made it in.
 *
 * Matches test functions whose block body has no statements.
 */
class FindEmptyTestBody : CustomRecipeSpec {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `@Test` methods with empty bodies"

        override fun getDescription(): String =
                "An empty `@Test fun foo() { }` passes unconditionally. The reasons it lands in a " +
                "codebase are usually disabled-during-WIP, scaffolded-then-forgotten, or a " +
                "stand-in for a TODO. Each match should either gain assertions, be annotated " +
                "`@Disabled` with a reason, or be deleted."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Both the JUnit 5 and the JUnit 4 Test annotations qualify; any other
                    // annotation leaves the function untouched.
                    visitMethodDeclaration { md ->
                        if (!md.hasAnnotation("org.junit.jupiter.api.Test") &&
                            !md.hasAnnotation("org.junit.Test")
                        ) return@visitMethodDeclaration md
                        // A declaration without a block body, such as an abstract or
                        // expression-bodied function, has no body here and is left unmarked.
                        val body = md.body ?: return@visitMethodDeclaration md
                        // Only statements are counted, so a body holding nothing but comments
                        // still counts as empty and is marked.
                        if (body.statements.isNotEmpty()) return@visitMethodDeclaration md
                        // The marker is attached to the name rather than the whole declaration, so
                        // the result highlights just the identifier; if found returns null the
                        // name is kept unchanged.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "empty @Test body — add assertions or @Disabled with a reason",
                            ) ?: md.name,
                        )
                    }
                }
            }
        }
    }

    override val recipe: Recipe = KtRecipe()
}

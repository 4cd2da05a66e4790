/*
 * Marks JUnit test functions whose simple name contains an underscore, without renaming them. The
 * visitor checks each method declaration first by annotation and then by name. It attaches a
 * search marker to the name only when both checks pass.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Kotlin's backtick-quoted identifiers let test names read as English sentences:
 * `fun \`returns 404 when user not found\`() { ... }`. Names like
 * `fun test_returns_404_when_user_not_found()` are usually Java-port artifacts.
 *
 * Found-only: any JUnit test function whose name contains an underscore is marked.
 */
class FindFunctionTestNamedWithUnderscores : CustomRecipeSpec {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find test functions named with snake_case"

        override fun getDescription(): String =
                "Kotlin's backtick syntax lets test names read as sentences: " +
                "`fun \\`returns 404 when user not found\\`()`. Names like " +
                "`fun test_returns_404_when_user_not_found()` predate that convention — usually " +
                "the result of porting Java tests directly."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        val hasTest = md.hasAnnotation("org.junit.jupiter.api.Test") ||
                            md.hasAnnotation("org.junit.Test")
                        // Either the JUnit 5 or the JUnit 4 annotation qualifies. A method with
                        // neither is returned unchanged.
                        if (!hasTest) return@visitMethodDeclaration md
                        val name = md.simpleName
                        // Any underscore anywhere counts, so both test_foo and foo_ match. A name
                        // like `returns 404` has none and is left alone.
                        if ('_' !in name) return@visitMethodDeclaration md
                        // Only the name node carries the marker. If found yields null, the
                        // original name is kept and the declaration is effectively unchanged.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "snake_case test name — use backtick-quoted sentence",
                            ) ?: md.name,
                        )
                    }
                }
            }
        }
    }

    override val recipe: Recipe = KtRecipe()
}

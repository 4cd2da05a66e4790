/*
 * Marks the name of each JUnit 4 or JUnit 5 @Test method whose body has statements but in which
 * containsAssertion() finds nothing. The method-declaration callback filters first by annotation,
 * then by whether a body exists, then by emptiness, and then by assertion content. It returns the
 * declaration untouched at the first check that disqualifies it.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindTestNoAssertions {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Test` methods with no recognized assertion calls"

        override fun getDescription(): String =
            "A test with no `assert*` / `should*` / `assertThat` calls relies on its " +
                    "setup to throw on failure — fine for some smoke tests, suspicious for most. " +
                    "Each match is a candidate for adding an explicit assertion that documents " +
                    "what the test is actually verifying."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration {
                            // A method qualifies with either annotation, so mixed JUnit 4 and
                            // JUnit 5 code is handled by one pass.
                            if (
                                !it.hasAnnotation("org.junit.jupiter.api.Test")
                                && !it.hasAnnotation("org.junit.Test")
                            ) it
                            else {
                                val body = it.body ?: return@visitMethodDeclaration it
                                // A body with zero statements is skipped, so fun t() {} is never
                                // marked here even though it contains no assertion.
                                if (body.statements.isEmpty()) return@visitMethodDeclaration it
                                if (body.containsAssertion()) return@visitMethodDeclaration it

                                // The marker goes on the name identifier rather than on the whole
                                // declaration, and withName rebuilds the method around the marked
                                // name. If found yields null, the original name is kept.
                                it.withName(
                                    SearchResult.found(
                                        it.name,
                                        "@Test without assertions — add an explicit assertion"
                                    ) ?: it.name
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

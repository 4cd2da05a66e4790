/*
 * Marks the name of each JUnit 4 or JUnit 5 @Test method whose body holds more than seven
 * assertions, as counted by countAssertions(). Methods without either test annotation, and methods
 * whose body is null, are returned untouched. Unlike the no-assertion search, there is no separate
 * check that skips empty bodies.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindTooManyAssertions {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Test` methods with many assertions"

        override fun getDescription(): String =
            "A test with more than ~7 assertions is usually testing several behaviors " +
                    "at once — when one fails the others go unreported, and the failure message " +
                    "rarely points at the right cause. Split into focused tests, or move to " +
                    "`@ParameterizedTest` if the assertions are repeating with different inputs."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration {
                            if (
                                !it.hasAnnotation("org.junit.jupiter.api.Test")
                                && !it.hasAnnotation("org.junit.Test")
                            ) it
                            else {
                                val body = it.body ?: return@visitMethodDeclaration it
                                // The threshold is strict, so a test with exactly 7 counted
                                // assertions passes, while one with 8 is marked. The description's
                                // "more than ~7" refers to this constant.
                                if (body.countAssertions() <= 7) return@visitMethodDeclaration it

                                // As in the no-assertion search, the marker sits on the name
                                // identifier. The elvis fallback keeps the original name when
                                // found yields null.
                                it.withName(
                                    SearchResult.found(
                                        it.name,
                                        "@Test with many assertions — consider @ParameterizedTest or splitting"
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

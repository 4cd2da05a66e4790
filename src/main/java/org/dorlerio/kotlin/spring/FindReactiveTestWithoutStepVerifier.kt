/*
 * Marks the name of any class whose own body declares a field or property typed as
 * `WebTestClient`, so reviewers can check how its reactive results are asserted. The visitor walks
 * each class declaration and does not rewrite code; the only change is a search marker on the
 * class name.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Test classes holding a `WebTestClient` field. The pattern usually leaves
 * the reactive `Mono` body partially tested. Worth flagging for review;
 * `StepVerifier` is the idiomatic way to assert reactive results.
 */
class FindReactiveTestWithoutStepVerifier {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `WebTestClient` test classes that don't use `StepVerifier`"

        override fun getDescription(): String =
            "`WebTestClient` makes the call, but assertions on a `Mono<T>` body typically need " +
                    "`StepVerifier.create(...).expectNext(...).verifyComplete()` to fully drain the publisher and assert ordering. " +
                    "Without it, a reactive bug can hide behind the test's premature completion."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd

                        // Only direct statements of this class body are scanned. A Kotlin property
                        // is unwrapped to its inner variable declarations, a Java-style
                        // declaration is used as is, and any other statement counts as no match.
                        val usesWebTestClient = cd.body.statements.any { st ->
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: st as? J.VariableDeclarations
                                ?: return@any false
                            // An absent or not fully qualified type becomes null here, so the
                            // comparison below is false rather than throwing.
                            val type = vd.type as? JavaType.FullyQualified
                            // An exact name match, so a subtype or a differently named wrapper
                            // around the client is not matched.
                            type?.fullyQualifiedName == "org.springframework.test.web.reactive.server.WebTestClient"
                        }
                        if (!usesWebTestClient) return@visitClassDeclaration cd

                        // `found` may return null; falling back to the original name keeps the
                        // class unchanged in that case.
                        cd.withName(
                            SearchResult.found(cd.name, "WebTestClient test — verify with StepVerifier for full assertions")
                                ?: cd.name
                        )
                    }
                }
            }
        }
    }
}

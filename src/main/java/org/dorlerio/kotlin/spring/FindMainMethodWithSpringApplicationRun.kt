package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * A `fun main(args: Array<String>) { SpringApplication.run(MyApp::class.java, *args) }`
 * wrapper is the Java bootstrap ported line by line. Kotlin Spring Boot's
 * `runApplication<MyApp>(*args)` says the same in one line.
 *
 * Flag the `main` function so reviewers can confirm the migration or leave it.
 */
class FindMainMethodWithSpringApplicationRun {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `main` functions that wrap `SpringApplication.run(...)`"
        override fun getDescription() = "A `main` function whose body calls the Java-style " +
                "`SpringApplication.run(MyApp::class.java, *args)` can collapse to Kotlin Spring " +
                "Boot's one-line `fun main(args: Array<String>) { runApplication<MyApp>(*args) }`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Any function named `main` is considered, whatever its parameters or
                    // enclosing type.
                    visitMethodDeclaration { md ->
                        if (md.simpleName != "main") return@visitMethodDeclaration md
                        // A `main` with no body yields null here and is returned unchanged.
                        val statements = md.body?.statements ?: return@visitMethodDeclaration md
                        // Only direct statements of the body count, whether written as a call, an
                        // expression statement or the `= ...` body's return.
                        val wrapsRun = statements.any { st ->
                            val call = when (st) {
                                is J.MethodInvocation -> st
                                is K.ExpressionStatement -> st.expression as? J.MethodInvocation
                                is J.Return -> st.expression as? J.MethodInvocation
                                else -> null
                            }
                            // Statements of any other kind map to a null call, and `== true`
                            // treats that as no match. `isSpringApplicationRun` decides what
                            // counts as the bootstrap call.
                            call?.isSpringApplicationRun() == true
                        }
                        if (!wrapsRun) return@visitMethodDeclaration md
                        // The marker goes on the function name; the body is not rewritten.
                        md.withName(
                            SearchResult.found(md.name, "main wraps SpringApplication.run — use runApplication<App>(*args)")
                                ?: md.name
                        )
                    }
                }
            }
        }
    }
}

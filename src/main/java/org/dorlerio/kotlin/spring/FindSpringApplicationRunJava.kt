package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Kotlin Spring Boot ships a reified helper `runApplication<MyApplicationClass>(*args)`
 * that hides the `::class.java` token and the explicit `SpringApplication` name.
 * A Java-style `SpringApplication.run(MyApplicationClass::class.java, *args)`
 * works fine, but reads as a Java port — Kotlin projects converge on the
 * one-line form.
 *
 * Flag the Java-style call so reviewers can confirm the migration or leave it.
 */
class FindSpringApplicationRunJava {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `SpringApplication.run(MyApp::class.java, ...)` calls"
        override fun getDescription() = "Kotlin Spring Boot ships a reified helper " +
                "`runApplication<MyApp>(*args)` that drops the `::class.java` token and the " +
                "explicit `SpringApplication` reference. The Java-style form here works but " +
                "reads as a Java port — flag for migration."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isSpringApplicationRun()) return@visitMethodInvocation mi
                        // Falls back to the unmarked invocation so the tree never gets a null
                        // where a node is expected.
                        SearchResult.found(mi, "SpringApplication.run — use runApplication<App>(*args)") ?: mi
                    }
                }
            }
        }
    }
}

package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `@Bean` without `@Scope` produces a singleton — Spring's default. For
 * service-shaped beans that's almost always what you want. For stateful
 * beans it often isn't. Both cases deserve a deliberate decision rather
 * than relying on the implicit default the annotation hides.
 *
 * The recipe doesn't try to guess the correct `@Scope` — it just flags
 * `@Bean` methods without one for review. False positives are expected.
 */
class FindSpringBeanWithoutScope {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Bean` methods without `@Scope`"
        override fun getDescription() = "`@Bean` without `@Scope` produces a singleton, which is almost always " +
                "correct — but for stateful beans (`@RequestScope`, `@SessionScope`, " +
                "prototype-scoped builders) the default is wrong. Flag for review when the " +
                "bean's nature suggests a scope decision is in order."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.context.annotation.Bean")) return@visitMethodDeclaration md
                        if (md.leadingAnnotations.hasAnnotation("org.springframework.context.annotation.Scope")) return@visitMethodDeclaration md
                        // The marker goes on the method name rather than the whole declaration, so
                        // the flag points at the name instead of covering the whole method.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "@Bean without @Scope — confirm singleton default is correct",
                            ) ?: md.name
                        )
                    }
                }
            }
        }
    }
}

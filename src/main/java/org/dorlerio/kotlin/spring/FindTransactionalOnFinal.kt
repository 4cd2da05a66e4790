package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Spring's `@Transactional` proxy strategy (CGLIB by default) requires the
 * class to be open so it can subclass and override the method. Kotlin classes
 * are final by default — without `kotlin-spring` plugin or explicit `open`,
 * the proxy can't wrap the class and `@Transactional` is silently ignored.
 */
@Suppress("unused")
class FindTransactionalOnFinal {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Transactional` methods on classes that aren't `open`"
        override fun getDescription(): String =
            "Spring proxies a `@Transactional` bean by subclassing it (CGLIB); for the subclass to " +
            "override the method, both the class and the method must be non-final. Kotlin's default " +
            "`final` defeats this — either apply the `kotlin-spring` compiler plugin or mark the " +
            "class and method `open`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.transaction.annotation.Transactional"))
                            return@visitMethodDeclaration md

                        // Only the nearest enclosing class is checked, so a method in a nested
                        // class is judged by that nested class's modifiers, not the outer one.
                        val cd = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                            ?: return@visitMethodDeclaration md
                        // Interface methods are skipped because they are not subclassed the way a
                        // concrete class is.
                        if (cd.isInterface()) return@visitMethodDeclaration md
                        // An open or abstract class can be subclassed, so it is left alone.
                        // Whether the method itself is open is not checked here.
                        if (cd.hasOpenModifier() || cd.hasAbstractModifier())
                            return@visitMethodDeclaration md

                        // The marker goes on the method name, so the whole declaration is left
                        // unchanged. If found returns null, the original name is kept.
                        md.withName(SearchResult
                            .found(md.name, "@Transactional on final class — verify kotlin-spring plugin or declare `open`")
                            ?: md.name)
                    }
                }
            }
        }
    }
}

/*
 * Flags Spring `@Async` methods whose nearest enclosing class is neither an interface nor marked
 * with an open or abstract modifier. It does this by wrapping the method name in a search-result
 * marker. The visitor looks only at Kotlin method declarations. Methods without the annotation,
 * without an enclosing class, or inside an interface are returned unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `@Async` relies on the same CGLIB subclass proxy as `@Transactional`.
 * Marks `@Async` methods whose enclosing class is neither `open` nor
 * `abstract` (Kotlin's default is `final`), since the proxy can't subclass it.
 */
class FindAsyncOnFinal {


    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Async` methods on classes that aren't `open`"

        override fun getDescription() = "Spring's `@Async` proxy is the same CGLIB subclass mechanism `@Transactional` " +
                "uses; it can only intercept methods on a non-final, non-private surface. Mark the surrounding class " +
                "and method `open`, or apply the `kotlin-spring` compiler plugin to do it for you."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.scheduling.annotation.Async")) {
                            return@visitMethodDeclaration md
                        }
                        // The nearest enclosing class is used, so a method in a nested class is
                        // judged by the nested class's modifiers, not by its outer class.
                        val cd = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                            ?: return@visitMethodDeclaration md
                        // Interfaces carry no open or abstract modifier, so without this check
                        // every `@Async` interface method would be marked.
                        if (cd.isInterface()) {
                            return@visitMethodDeclaration md
                        }
                        // Either modifier is enough, and the method's own modifiers are not
                        // checked, so a final method inside an open class is not marked.
                        if (!cd.hasOpenModifier() && !cd.hasAbstractModifier()) {
                            // If `found` returns null, the original name is reused and the
                            // declaration stays as it was.
                            md.withName(
                                SearchResult.found(
                                    md.name,
                                    "@Async on final class — verify kotlin-spring plugin or declare `open`"
                                ) ?: md.name
                            )
                        } else {
                            md
                        }
                    }
                }
            }
        }
    }

}

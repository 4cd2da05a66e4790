/*
 * Flags methods annotated with EventListener whose declared return type resolves to something
 * other than the unit or void forms by marking the method name. Methods without the annotation,
 * and those whose return type is absent or not a FullyQualified type, are returned untouched.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindEventListenerWithReturn {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@EventListener` methods with non-`Unit` return types"
        override fun getDescription() =
            "Spring's `@EventListener` republishes any non-`Unit` return value as a new event. That's " +
                "a useful feature when intentional, but easy to trip over — a function written to " +
                "`return result` for the caller's convenience ends up firing the event loop. Make " +
                "the intent explicit (`return Unit` if the caller value isn't supposed to publish, " +
                "or document that it should)."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.context.event.EventListener"))
                            md
                        else {
                            // A missing return type expression, or a type that is unresolved or
                            // not FullyQualified, exits early with md, so such a listener is not
                            // flagged.
                            val retFqn = (md.returnTypeExpression?.type as? JavaType.FullyQualified)?.fullyQualifiedName
                                ?: return@visitMethodDeclaration md
                            // Three names count as returning nothing: kotlin.Unit, void and
                            // java.lang.Void. For example, a return type of kotlin.String falls to
                            // the else branch and its name gets marked.
                            when (retFqn) {
                                "kotlin.Unit", "void", "java.lang.Void" -> md
                                else -> md.withName(
                                    SearchResult.found(md.name, "@EventListener returns non-Unit — return is re-published as event")
                                        ?: md.name
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

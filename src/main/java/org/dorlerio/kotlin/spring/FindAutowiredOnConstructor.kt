/*
 * Marks the `constructor` keyword of a Kotlin constructor that is annotated `@Autowired`, when no
 * other constructor appears in its class body and the class carries a PrimaryConstructor marker.
 * The visitor runs a chain of early returns in this order: constructor and annotation, enclosing
 * class, other constructors, class marker, keyword modifier. Any failed check returns the
 * declaration unchanged. Before marking, it looks for its own search-result description on the
 * keyword, so a repeated run leaves the tree alone instead of stacking markers.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.marker.PrimaryConstructor
import org.dorlerio.marker.SearchResult

/**
 * Spring autowires a single primary constructor without an annotation, so a
 * `@Autowired constructor(...)` is redundant. The `constructor` keyword
 * modifier is marked, once.
 */
class FindAutowiredOnConstructor {


    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Autowired` on a single constructor"

        override fun getDescription() = "Spring 4.3+ automatically autowires the single primary constructor — the " +
                "`@Autowired` annotation is redundant and adds noise. Drop it from the constructor declaration."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!md.isConstructor) {
                            return@visitMethodDeclaration md
                        }
                        if (!md.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Autowired")) {
                            return@visitMethodDeclaration md
                        }
                        val cd = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                            ?: return@visitMethodDeclaration md
                        // Another constructor in the class body means Spring needs the annotation
                        // to choose one, so nothing is marked.
                        if (cd.body.statements.any { it is J.MethodDeclaration && it.isConstructor && it.id != md.id }) {
                            return@visitMethodDeclaration md
                        }
                        // The class must carry a PrimaryConstructor marker; without it the
                        // declaration is returned as is.
                        if (!cd.markers.findFirst(PrimaryConstructor::class.java).isPresent) {
                            return@visitMethodDeclaration md
                        }
                        // The marker goes on the `constructor` keyword modifier rather than the
                        // name. If that keyword is absent from the modifiers, there is nothing to
                        // attach it to and the method is left alone.
                        val ctorMod = md.modifiers.firstOrNull { it.keyword == "constructor" }
                            ?: return@visitMethodDeclaration md
                        // Already marked on an earlier pass
                        if (ctorMod.markers.findAll(SearchResult::class.java)
                                .any { it.description == "redundant `@Autowired` on single ctor" }
                        ) {
                            return@visitMethodDeclaration md
                        }
                        // This description must match the string checked just above exactly;
                        // changing one without the other breaks the duplicate check and lets
                        // markers pile up.
                        val marked = SearchResult.found(ctorMod, "redundant `@Autowired` on single ctor")
                            ?: return@visitMethodDeclaration md
                        // Only the keyword modifier is swapped, located by identity (`===`), so
                        // every other modifier, even one equal in content, keeps its position and
                        // instance.
                        md.withModifiers(md.modifiers.map { if (it === ctorMod) marked else it })
                    }
                }
            }
        }
    }

}

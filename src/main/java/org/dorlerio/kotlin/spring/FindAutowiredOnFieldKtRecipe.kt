/*
 * Marks Kotlin classes that declare a property which is both `lateinit` and annotated with
 * Spring's `Autowired`, by attaching a search-result marker to the class name. The visitor
 * inspects each class declaration, scanning only the statements directly in its body. Interfaces,
 * and classes with no matching property, are returned unchanged, so the tree is left as it was.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class `FindAutowiredOnField$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Autowired lateinit var` field injection"

    override fun getDescription(): String =
        "Field injection through `@Autowired lateinit var` hides the dependency " +
            "from the constructor, makes the class harder to test (no compile-time " +
            "guarantee the field is wired), and breaks immutability. Move the " +
            "dependency into the primary constructor."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        // `any` stops at the first matching statement. A class with three such
                        // properties therefore still gets a single marker, placed on its name
                        // rather than on each property.
                        val hits = cd.body.statements.any { st ->
                            // Kotlin properties wrap their variable declarations
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: (st as? J.VariableDeclarations)
                                ?: return@any false
                            vd.isLateinit() &&
                                vd.leadingAnnotations.hasAnnotation(
                                    "org.springframework.beans.factory.annotation.Autowired",
                                )
                        }
                        if (!hits) return@visitClassDeclaration cd
                        // If `SearchResult.found` yields null, the original name is put back, so
                        // the class comes out unmarked.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "@Autowired lateinit var — use constructor injection",
                            ) ?: cd.name,
                        )
                    }
                }
            }
        }
}

/*
 * Reports Kotlin classes holding an `Autowired`-annotated `lateinit` property as candidates for
 * constructor injection, by marking the class name with a search result. Each class declaration's
 * direct body statements are checked, whether they are Kotlin property wrappers or bare variable
 * declarations. Interfaces are skipped before any statement is examined, and classes without a
 * match pass through untouched.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class `FindAutowiredOnLateinitVar$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Autowired lateinit var` properties (ctor-injection candidate)"

    override fun getDescription(): String =
        "`@Autowired lateinit var x: X` is the most common Kotlin-Spring " +
            "field-injection shape. Compared with `@Autowired constructor(val x: X)`, " +
            "it hides the dependency from the constructor signature and prevents the " +
            "compiler from enforcing initialization order. Constructor inject instead."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        // The scan short-circuits on the first hit. For example, with statements
                        // `fun f()`, `val a = 1` and `@Autowired lateinit var s: S`, the first two
                        // yield false and the third yields true.
                        val hits = cd.body.statements.any { st ->
                            // Kotlin properties wrap their variable declarations
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: (st as? J.VariableDeclarations)
                                ?: return@any false
                            // Both conditions must hold. An `Autowired` property without
                            // `lateinit`, or a `lateinit` one without the annotation, does not
                            // count.
                            vd.isLateinit() &&
                                vd.leadingAnnotations.hasAnnotation(
                                    "org.springframework.beans.factory.annotation.Autowired",
                                )
                        }
                        if (!hits) return@visitClassDeclaration cd
                        // The marker goes on the class name, not on the property. The elvis
                        // fallback keeps the plain name when `found` gives null.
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

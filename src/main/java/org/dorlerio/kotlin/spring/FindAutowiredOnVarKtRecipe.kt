/*
 * Marks Kotlin classes whose body declares an `Autowired`-annotated mutable property that is not
 * `lateinit`, placing a search-result marker on the class name. The visitor walks class
 * declarations, skips interfaces, and checks only the statements directly in the class body.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class `FindAutowiredOnVar$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Autowired var` properties (not `lateinit`)"

    override fun getDescription(): String =
        "A `@Autowired var x: X` property is mutable after wiring — the Spring " +
            "container sets it once, but any subsequent caller can replace the " +
            "dependency at runtime. Move the dependency into a primary constructor " +
            "parameter (`val`) so it's `final` end-to-end."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        val hit = cd.body.statements.any { st ->
                            // Kotlin properties wrap their variable declarations
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: (st as? J.VariableDeclarations)
                                ?: return@any false
                            // A `lateinit` property is rejected before the mutability test. So
                            // `@Autowired lateinit var a: A` yields false here, while `@Autowired
                            // var b: B? = null` goes on to the next check.
                            if (vd.isLateinit()) return@any false
                            // `isVarDeclaration` excludes `val` properties, so `@Autowired val c:
                            // C` is not a hit even though it carries the annotation.
                            vd.isVarDeclaration() && vd.leadingAnnotations.hasAnnotation(
                                "org.springframework.beans.factory.annotation.Autowired",
                            )
                        }
                        if (!hit) return@visitClassDeclaration cd
                        // Only one marker is added per class however many properties match. A null
                        // result from `found` leaves the name unmarked.
                        cd.withName(
                            SearchResult.found(cd.name, "@Autowired var — use ctor injection (val)") ?: cd.name,
                        )
                    }
                }
            }
        }
}

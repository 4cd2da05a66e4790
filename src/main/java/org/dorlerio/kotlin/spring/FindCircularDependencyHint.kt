package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Flags classes that declare a property annotated with both `@Lazy` and
 * `@Autowired`.
 *
 * `@Lazy @Autowired` is a hint that the dependency graph has a cycle the team
 * should resolve by extracting a third bean. The class name is marked for
 * review.
 *
 * ```
 * class A { @Lazy @Autowired private lateinit var b: B }
 *                                              ↓
 * // @FOUND on `A` — hint of circular dependency
 * class A { @Lazy @Autowired private lateinit var b: B }
 * ```
 */
class FindCircularDependencyHint : Recipe() {

    override fun getDisplayName(): String = "Find `@Lazy` annotations on `@Autowired` properties"

    override fun getDescription(): String =
        "`@Lazy @Autowired` is Spring's escape hatch for circular bean references. It works, but each one is a hint that the dependency graph has a cycle that should be untangled by extracting a third bean or reorganising responsibilities. Flag every occurrence for design review."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitClassDeclaration { cd ->
                    if (cd.isInterface()) return@visitClassDeclaration cd
                    // Only direct members of the class body are checked; properties in nested
                    // classes or companion objects are not, and each nested class is judged on its
                    // own visit.
                    val hasHint = cd.body.statements.any { st ->
                        val vd = (st as? K.Property)?.variableDeclarations
                            ?: (st as? J.VariableDeclarations)
                            ?: return@any false
                        // Both annotations must sit on the same declaration: `@Lazy` on one
                        // property and `@Autowired` on another does not flag the class.
                        vd.leadingAnnotations.hasAnnotation("org.springframework.context.annotation.Lazy") &&
                                vd.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Autowired")
                    }
                    if (!hasHint) return@visitClassDeclaration cd
                    // The marker goes on the class name rather than the property, so one class
                    // with several lazy autowired properties is reported once.
                    cd.withName(SearchResult.found(cd.name, "@Lazy @Autowired \u2014 hint of circular dependency") ?: cd.name)
                }
            }
        }
    }
}

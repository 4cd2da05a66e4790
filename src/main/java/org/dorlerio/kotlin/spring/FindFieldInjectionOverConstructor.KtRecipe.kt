/*
 * Marks Kotlin classes that declare an `@Autowired` read-only property in their class body. The
 * visitor checks each class declaration, skipping interfaces, and scans only the direct statements
 * of the body. A statement counts when it is a property or variable declaration that is neither
 * `lateinit` nor `var` and carries the annotation under its fully qualified name. If any statement
 * qualifies, the class name receives a search-result marker.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindFieldInjectionOverConstructor {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `@Autowired val` field declarations (not in ctor)"
        override fun getDescription(): String = "A `@Autowired private val x: X` written as a class-body declaration (not a primary-constructor parameter) is functionally close to constructor injection but hides the dependency from the public constructor signature. Pull the parameter up into the primary constructor so callers and tests see the contract."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitClassDeclaration { cd ->
                            if (cd.isInterface()) return@visitClassDeclaration cd
                            // `any` stops at the first qualifying statement. A `K.Property` is
                            // unwrapped to its inner variable declarations, and a bare
                            // `J.VariableDeclarations` is used as is; any other statement yields
                            // false.
                            val flagged = cd.body.statements.any { st ->
                                val vd = (st as? K.Property)?.variableDeclarations ?: (st as? J.VariableDeclarations) ?: return@any false
                                // Together with the `var` check below, this leaves only `val`
                                // declarations as candidates.
                                if (vd.isLateinit()) return@any false
                                if (vd.isVarDeclaration()) return@any false
                                // The annotation is matched by its fully qualified Spring name.
                                vd.leadingAnnotations.hasAnnotation("org.springframework.beans.factory.annotation.Autowired")
                            }
                            if (!flagged) return@visitClassDeclaration cd
                            // The marker goes on the name identifier rather than the whole class,
                            // and the original name is kept if `found` returns null.
                            cd.withName(SearchResult.found(cd.name, "@Autowired val field — pull up into ctor parameter") ?: cd.name)
                        }
                    }
                }
            }
    }
}

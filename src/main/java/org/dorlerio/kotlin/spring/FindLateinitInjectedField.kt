package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * A `lateinit var` field injected by `@Autowired` or `@Inject` (javax or jakarta). `lateinit`
 * only postpones the compiler's initialization check to run time; the container fills the
 * field after construction, so the class can exist half-wired. Move the dependency to a
 * constructor parameter.
 */
class FindLateinitInjectedField {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find injected `lateinit var` fields"

        override fun getDescription(): String =
            "A `lateinit var` filled by `@Autowired` or `@Inject` trades the compiler's initialization check " +
                    "for a run-time `UninitializedPropertyAccessException`. Move the dependency to a constructor parameter so it is set before the object is used."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd

                        // A class is flagged once if any direct body member is a lateinit property
                        // carrying one of the injection annotations.
                        val flagged = cd.body.statements.any { st ->
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: st as? J.VariableDeclarations
                                ?: return@any false
                            // Both conditions are required. A non-`lateinit` injected property, or
                            // a `lateinit` one without one of these three annotations, does not
                            // count.
                            vd.isLateinit() &&
                                    vd.leadingAnnotations.hasAnyAnnotation(
                                        "org.springframework.beans.factory.annotation.Autowired",
                                        "javax.inject.Inject",
                                        "jakarta.inject.Inject"
                                    )
                        }
                        // Classes with no matching property are returned as the same instance.
                        if (!flagged) return@visitClassDeclaration cd
                        // One marker goes on the class name, however many fields match.
                        cd.withName(
                            SearchResult.found(
                                cd.name,
                                "injected lateinit field — move to ctor parameter"
                            ) ?: cd.name
                        )
                    }
                }
            }
        }
    }
}

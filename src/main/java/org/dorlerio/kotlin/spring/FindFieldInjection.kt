/*
 * Marks the name of any non-interface class whose body directly declares a lateinit property
 * annotated with javax or jakarta Inject. Kotlin properties arrive as K.Property wrapping their
 * variable declarations, while plain J.VariableDeclarations are checked as they are. One
 * qualifying property is enough to flag the class.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindFieldInjection {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Inject lateinit var` field injection"
        override fun getDescription() =
            "The JSR-330 `@Inject` annotation has the same drawbacks as `@Autowired` for field " +
                "injection: hidden dependencies, harder testing, mutable state. Migrate to " +
                "constructor injection."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) cd
                        else {
                            // Statements of any other kind, such as functions, return false. Only
                            // the statements of this body are scanned, so a property inside a
                            // nested class does not flag the outer class.
                            val flagged = cd.body.statements.any { st ->
                                val vd = (st as? K.Property)?.variableDeclarations ?: (st as? J.VariableDeclarations)
                                    ?: return@any false
                                // Both conditions must hold. A non-lateinit property with Inject
                                // is not flagged, and neither is a lateinit one without it.
                                vd.isLateinit() && vd.leadingAnnotations.hasAnyAnnotation(
                                    "javax.inject.Inject", "jakarta.inject.Inject"
                                )
                            }
                            if (!flagged) cd
                            else cd.withName(
                                SearchResult.found(cd.name, "@Inject lateinit var — use constructor injection")
                                    ?: cd.name
                            )
                        }
                    }
                }
            }
        }
    }
}

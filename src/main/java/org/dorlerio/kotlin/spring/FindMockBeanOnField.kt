/*
 * Marks classes that hold a `lateinit` field carrying `@MockBean` by wrapping the class name in a
 * search result, without changing any code. Interfaces are skipped. Only the class body's own
 * statements are checked, and a class is marked once however many such fields it has.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindMockBeanOnField : Recipe() {

    override fun getDisplayName(): String = "Find `@MockBean` on `lateinit var` fields"

    override fun getDescription(): String =
        "`@MockBean` replaces a bean in the Spring context, so every test class with a different " +
                "set of mocks starts a new context — slow, and a sign the test may not need Spring at " +
                "all. Where possible, exercise the unit under test directly with " +
                "`mockk<X>(relaxed = true)` passed to its constructor."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.isInterface()) return@visitClassDeclaration cd
                        // A `K.Property` is read through its variable declarations and a
                        // `J.VariableDeclarations` is used as is; any other statement, such as a
                        // method, gives false.
                        val flagged = cd.body.statements.any { st ->
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: (st as? J.VariableDeclarations)
                                ?: return@any false
                            // The field needs both `lateinit` and the full `MockBean` annotation
                            // name. A `@MockBean` field that isn't `lateinit` is not reported.
                            vd.isLateinit() && vd.leadingAnnotations.hasAnnotation(
                                "org.springframework.boot.test.mock.mockito.MockBean"
                            )
                        }
                        if (!flagged) return@visitClassDeclaration cd
                        // If `found` gives null the old name is kept, so the class comes back
                        // unchanged.
                        val marked = SearchResult.found(
                            cd.name, "@MockBean lateinit — consider plain unit test"
                        ) ?: cd.name
                        cd.withName(marked)
                    }
                }
            }
        }
}

/*
 * Marks the name of each Kotlin class declaration that is abstract yet has no abstract function or
 * property among its direct body statements; members of nested classes are not inspected here.
 * Properties are scanned only when no abstract method was found, and every other declaration is
 * returned unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class `FindAbstractClassWithoutMembers$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `abstract class` declarations without abstract members"

    override fun getDescription(): String = "An `abstract class` with no abstract members and no state offers nothing over " +
            "`interface` — and `interface` composes better (multiple inheritance, no constructor coupling). " +
            "If the class is being used as a marker, consider `sealed interface` for stronger exhaustiveness " +
            "checks."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        var cd = cd
                        // Only the Class kind can be flagged, so an abstract interface or any
                        // other kind is skipped.
                        if (cd.kind == J.ClassDeclaration.Kind.Type.Class && cd.hasAbstractModifier()) {
                            val hasAbstractMethod = cd.body.statements.any {
                                (it as? J.MethodDeclaration)?.modifiers?.any { m -> m.type == J.Modifier.Type.Abstract } ?: false
                            }
                            if (!hasAbstractMethod) {
                                val hasAbstractProperty = cd.body.statements.any {
                                    // Kotlin properties wrap their declarations in K.Property, and
                                    // bare J.VariableDeclarations are checked too; other
                                    // statements count as non-abstract.
                                    val vd = (it as? K.Property)?.variableDeclarations ?: (it as? J.VariableDeclarations)
                                    vd?.modifiers?.any { m -> m.type == J.Modifier.Type.Abstract } ?: false
                                }
                                if (!hasAbstractProperty) {
                                    // For example, abstract class B { fun g() = 1 } is marked,
                                    // while abstract class A { abstract fun f() } stops after the
                                    // method scan. Only the identifier carries the marker.
                                    cd = cd.withName(SearchResult.found(cd.name, "abstract class without abstract members — consider `interface`") ?: cd.name)
                                }
                            }
                        }
                        cd
                    }
                }
            }
        }
}

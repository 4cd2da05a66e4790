/*
 * Flags Kotlin `object` declarations whose body holds at least one non-final property by putting a
 * search result on the declaration's name. Each class declaration is filtered by kind, with
 * companion objects dropped, and then its direct body statements are scanned. Both property shapes
 * are reduced to their variable declarations before the finality check; declarations that don't
 * qualify come back unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindObjectWithMutableState {
    class KtRecipe : Recipe() {


        override fun getDisplayName(): String =
            "Find `object` declarations with `var` properties"

        override fun getDescription(): String =
            "An `object` is a singleton — its `var` properties are shared global mutable state. " +
                    "Concurrent reads/writes race without synchronization, and the value can change in " +
                    "surprising ways across modules."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
            kotlin {
                visitClassDeclaration { cd ->
                    if (!cd.isObject()) return@visitClassDeclaration cd
                    // Companion objects also pass the `isObject` check, so they are excluded here;
                    // only standalone objects are reported.
                    if (cd.isCompanion()) return@visitClassDeclaration cd
                    // Only direct body statements are scanned, so properties inside nested classes
                    // or functions are not examined. Statements that are neither property shape
                    // count as false.
                    val hasVar = cd.body.statements.any { st ->
            // A Kotlin property wraps its declarations; a plain declaration is checked directly.
            val vd = (st as? K.Property)?.variableDeclarations
                ?: (st as? J.VariableDeclarations)
                ?: return@any false
            !vd.isFinal()
        }
                    if (!hasVar) return@visitClassDeclaration cd
                    // The marker lands on the name, not the whole declaration; the `?: cd.name`
                    // fallback keeps the original name if `found` gives null.
                    cd.withName(
                        SearchResult.found(cd.name, "object with `var` — global mutable state") ?: cd.name)
                }
            }
        }
    }

}
}

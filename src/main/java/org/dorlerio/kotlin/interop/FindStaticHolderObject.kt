/*
 * Flags standalone Kotlin objects whose entire body is const properties, using one
 * class-declaration hook. Non-objects, companions and empty bodies are filtered out first, then
 * each statement is tested. A statement counts only if it is a Kotlin property or a plain variable
 * declaration carrying the const modifier. Any other statement, such as a function or an init
 * block, disqualifies the whole object.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * An `object Constants { const val FOO = ... }` style holder can have each `const val` promoted
 * to a top-level declaration. This recipe marks non-companion object holders whose body is a
 * uniform set of `const val` properties.
 */
class FindStaticHolderObject {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `object Constants { const val A = ... }` static-constants holders"
        override fun getDescription(): String =
            "An `object Constants` whose body is exclusively `const val` declarations is a holder " +
                    "for compile-time constants. Promote each `const val` to a top-level declaration — " +
                    "both forms inline identically at the JVM bytecode level, but the top-level form is " +
                    "one import shorter at every call site."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd: J.ClassDeclaration ->
                        if (!cd.isObject()) return@visitClassDeclaration cd
                        // companion objects are exempt; this recipe targets standalone
                        // container objects
                        if (cd.isCompanion()) return@visitClassDeclaration cd
                        val stmts = cd.body.statements
                        // This guard is needed because `all` returns true on an empty list, so
                        // without it an empty `object X {}` would be marked.
                        if (stmts.isEmpty()) return@visitClassDeclaration cd
                        val allConst = stmts.all { st ->
                            val vd = (st as? K.Property)?.variableDeclarations
                                ?: (st as? J.VariableDeclarations) ?: return@all false
                            vd.modifiers.any {
                                // Both conditions must hold: the modifier type is
                                // LanguageExtension and the keyword is exactly "const". A plain
                                // `val` fails this test.
                                it.type == J.Modifier.Type.LanguageExtension && it.keyword == "const"
                            }
                        }
                        if (!allConst) return@visitClassDeclaration cd
                        // The marker goes on the object's name, not the whole declaration. If
                        // found returns null, the original name is kept.
                        cd.withName(
                            SearchResult.found(cd.name, "object of only const vals — consider top-level const vals")
                                ?: cd.name
                        )
                    }
                }
            }
        }
    }
}

/*
 * Marks plain Kotlin classes that declare both an equals taking one parameter and a parameterless
 * hashCode, suggesting conversion to a data class. Declarations of another kind, and classes
 * already carrying the data modifier, return unchanged. Otherwise the direct method declarations
 * are collected once and searched for each of the two methods, and the class name gets the search
 * result only when both are present. Matching uses name and parameter count only; parameter and
 * return types are not checked.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindManualEqualsHashCode {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find classes with manual `equals`/`hashCode` overrides — `data class` candidate"

        override fun getDescription(): String =
            "A non-`data` class that overrides both `equals` and `hashCode` over its own fields is the canonical shape `data class` exists for. Migrating gives `equals`/`hashCode`/`toString`/`copy()`/`componentN()` for free and removes the maintenance hazard of editing one of the two implementations."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.kind != J.ClassDeclaration.Kind.Type.Class) {
                            return@visitClassDeclaration cd
                        }
                        // The data keyword is stored as a language-extension modifier; a class
                        // that already has it has nothing to migrate.
                        val isDataClass = cd.modifiers.any {
                            it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data"
                        }
                        if (isDataClass) {
                            return@visitClassDeclaration cd
                        }
                        // Only direct members are collected; methods in nested classes or
                        // companion objects belong to other declarations and are not seen here.
                        val methods = cd.body.statements.mapNotNull { it as? J.MethodDeclaration }
                        val hasEquals = methods.any {
                            // Placeholders are dropped before counting, so equals(other: Any?)
                            // counts as one parameter, while a two-parameter equals overload does
                            // not match.
                            it.simpleName == "equals" && it.parametersWithoutEmpty().size == 1
                        }
                        val hasHashCode = methods.any {
                            // hashCode() gives an empty parameter list; an overload such as
                            // hashCode(x) does not count.
                            it.simpleName == "hashCode" && it.parametersWithoutEmpty().isEmpty()
                        }
                        // Both must be present: a class overriding only equals falls to the else
                        // branch and is returned unchanged.
                        if (hasEquals && hasHashCode) {
                            cd.withName(
                                SearchResult.found(
                                    cd.name,
                                    "manual equals/hashCode — consider `data class`"
                                ) ?: cd.name
                            )
                        } else {
                            cd
                        }
                    }
                }
            }
        }
    }
}

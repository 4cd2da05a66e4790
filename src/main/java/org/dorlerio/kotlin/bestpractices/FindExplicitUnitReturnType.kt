/*
 * Reports functions that spell out a Unit return type by marking the function name. Constructors,
 * functions with no written return type, and names already carrying a marker are skipped. A return
 * type counts as Unit by its resolved type or by its written name.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindExplicitUnitReturnType {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find functions with explicit `: Unit` return type"

        override fun getDescription(): String =
            "Kotlin functions that don't declare a return type return `Unit` by convention. Writing `: Unit` " +
            "explicitly adds noise — drop it unless the explicit form aids a generated API surface (e.g. " +
            "`@JvmOverloads`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { md ->
                            if (md.isConstructor) return@visitMethodDeclaration md
                            // The marker sits on the name, so a marked name means this declaration
                            // was already reported.
                            if (md.name.hasSearchResult()) return@visitMethodDeclaration md
                            // With no written return type there is nothing to flag; for example,
                            // `fun f() {}` exits here.
                            val retType = md.returnTypeExpression ?: return@visitMethodDeclaration md
                            // The resolved type is tried first, so `fun f(): Unit` with type
                            // information matches by its fully qualified name. If that type is not
                            // fully qualified, a bare identifier spelled Unit still matches.
                            val matchesUnit = (retType.type as? JavaType.FullyQualified)
                                ?.fullyQualifiedName == "kotlin.Unit" ||
                                    (retType is J.Identifier && retType.simpleName == "Unit")
                            if (!matchesUnit) return@visitMethodDeclaration md
                            // Marking the name rather than the whole declaration keeps the report
                            // on the function's identifier; if found yields null, the unmarked
                            // name is used.
                            md.withName(SearchResult.found(md.name, "explicit `: Unit` — drop") ?: md.name)
                        }
                    }
                }
            }
    }
}

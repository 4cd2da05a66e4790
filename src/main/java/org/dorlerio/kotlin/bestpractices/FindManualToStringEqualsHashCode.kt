/*
 * Marks the name of a plain, non-data class whose body declares `toString`, `equals` and
 * `hashCode` methods. The visitor returns early for kinds other than `Class` and for data classes.
 * It then scans the class body's method declarations by name and parameter shape. Only when all
 * three shapes are found is the name wrapped in a search result; every other path returns the
 * declaration unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags class declarations that override all three of `toString`, `equals`,
 * and `hashCode` but are NOT declared `data`. `data class` derives all three
 * for you, so manual implementations usually indicate boilerplate that can go.
 *
 * Marks the class name with a `SearchResult`.
 */
class FindManualToStringEqualsHashCode {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find classes with manual `toString`/`equals`/`hashCode` overrides"

        override fun getDescription(): String =
            "A class that overrides all three of `toString`, `equals`, and `hashCode` over its own fields is the canonical shape `data class` exists for. " +
                "Migrate to `data class C(val a: A, …)` to delete the boilerplate and gain `copy()` plus `componentN()` for free."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd

                        // Already a data class? Leave alone.
                        if (cd.isData()) return@visitClassDeclaration cd

                        // Only direct body statements are scanned, so methods in nested classes
                        // are not counted. Despite the name, the list holds every method
                        // declaration, with or without the `override` modifier.
                        val overrides = cd.body.statements.filterIsInstance<J.MethodDeclaration>()
                        val hasToString = overrides.any {
                            // A parameterless method can appear with no parameters or with a
                            // single `J.Empty` placeholder, so both shapes count; `hashCode` uses
                            // the same test.
                            it.simpleName == "toString" &&
                                (it.parameters.isEmpty() || (it.parameters.size == 1 && it.parameters[0] is J.Empty))
                        }
                        val hasEquals = overrides.any {
                            // `equals(other: Any?)` matches, while an `equals()` whose only
                            // parameter is `J.Empty` does not.
                            it.simpleName == "equals" &&
                                it.parameters.size == 1 && it.parameters[0] !is J.Empty
                        }
                        val hasHashCode = overrides.any {
                            it.simpleName == "hashCode" &&
                                (it.parameters.isEmpty() || (it.parameters.size == 1 && it.parameters[0] is J.Empty))
                        }

                        if (hasToString && hasEquals && hasHashCode) {
                            // If `SearchResult.found` yields null, the original name is kept. For
                            // example, a class with `toString()`, `equals(o: Any?)` and
                            // `hashCode()` is marked, but the same class without `hashCode` is
                            // left untouched.
                            cd.withName(
                                SearchResult.found(cd.name, "manual toString/equals/hashCode — consider `data class`")
                                    ?: cd.name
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

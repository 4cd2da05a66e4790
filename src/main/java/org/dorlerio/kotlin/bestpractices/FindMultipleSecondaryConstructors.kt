package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.marker.PrimaryConstructor
import org.dorlerio.marker.SearchResult

/**
 * Flags class declarations that have two or more secondary constructors.
 * Often these collapse into a single primary constructor with default
 * arguments — `class C(a: Int = 0, b: String = "")` covers every call site
 * at once and gives Kotlin users named-arg support.
 */
class FindMultipleSecondaryConstructors {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find classes with multiple overloaded secondary constructors"

        override fun getDescription(): String =
            "Two or more secondary constructors with different arities almost always collapse into a single primary constructor with default arguments. " +
                "The default-arg form composes with named arguments and `@JvmOverloads` for cross-language interop."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd

                        // Exclude the primary constructor from secondary count.
                        val secondaryCount = cd.body.statements.count {
                            // Counts every constructor-shaped method in the body, which includes
                            // the primary constructor when one is present.
                            it is J.MethodDeclaration && it.isConstructor
                        } - (if (cd.markers.findFirst(PrimaryConstructor::class.java).isPresent) 1 else 0)

                        // A single secondary constructor is not reported; at least two are needed
                        // before default arguments can replace an overload set.
                        if (secondaryCount < 2) return@visitClassDeclaration cd

                        cd.withName(
                            SearchResult.found(cd.name, "$secondaryCount secondary constructors — consider default args")
                                ?: cd.name
                        )
                    }
                }
            }
        }
    }
}

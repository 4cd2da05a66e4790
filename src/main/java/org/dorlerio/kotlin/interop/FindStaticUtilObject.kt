package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * An `object Utils { fun foo() = ...; fun bar() = ... }` is the Kotlin spelling of a Java
 * static-utility class (`final class Utils { private Utils() {}; public static int foo() ...}`).
 * This recipe marks non-companion objects whose members are all non-constructor functions so
 * a migration can promote them to top-level `fun` declarations.
 */
class FindStaticUtilObject {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `object Utils { fun foo() = ... }` static-utility holders"
        override fun getDescription(): String =
            "An `object Utils` whose members are all functions (no state) is the Kotlin " +
                    "spelling of a Java static-utility class. Promote the functions to top-level — " +
                    "they're indexable, importable directly, and don't carry the synthetic singleton-load " +
                    "overhead Java callers see."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd: J.ClassDeclaration ->
                        if (!cd.isObject()) return@visitClassDeclaration cd
                        // companion objects are exempt, as in FindStaticHolderObject
                        if (cd.isCompanion()) return@visitClassDeclaration cd
                        val stmts = cd.body.statements
                        // An empty object would pass the `all` check vacuously, so it is skipped
                        // here.
                        if (stmts.isEmpty()) return@visitClassDeclaration cd
                        // Any property, initializer block or nested class means the object holds
                        // state or structure, so only function members qualify; constructors are
                        // excluded as well.
                        val allFunctions = stmts.all { it is J.MethodDeclaration && !it.isConstructor }
                        if (!allFunctions) return@visitClassDeclaration cd
                        // The name carries the marker so the report points at the object itself,
                        // not its members.
                        cd.withName(
                            SearchResult.found(cd.name, "object of only fun members — consider top-level functions")
                                ?: cd.name
                        )
                    }
                }
            }
        }
    }
}

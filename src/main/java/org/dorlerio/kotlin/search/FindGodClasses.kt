/*
 * Marks class declarations that declare more than 25 methods. The visitor counts the method
 * declarations among each class's body statements and returns the class unchanged when it is at or
 * below the limit. Otherwise it attaches a SearchResult to the class name that reports the count.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindGodClasses {

    class KtRecipe : Recipe() {

        override fun getDisplayName(): String = "Find classes with more than 25 methods"

        override fun getDescription(): String =
            "A class with this many methods has likely accreted responsibility over time. Flag for splitting along " +
                    "the methods' natural seams — repository vs mapper, view-model vs presenter, etc."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitClassDeclaration { cd ->
                            val methodCount = cd.bodyStatements().count { it is J.MethodDeclaration }
                            // The limit is strict: a class with exactly 25 methods is left alone,
                            // while one with 26 is flagged.
                            if (methodCount <= 25) return@visitClassDeclaration cd
                            // Marking the name rather than the declaration keeps the flag on the
                            // identifier, not the whole class body.
                            cd.withName(SearchResult.found(cd.name, "class with $methodCount methods") ?: cd.name)
                        }
                    }
                }
            }
    }
}

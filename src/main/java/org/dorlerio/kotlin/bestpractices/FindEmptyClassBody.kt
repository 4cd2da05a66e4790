package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.marker.OmitBraces
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag `class Foo {}` declarations (a regular class with an empty body).
 *
 * Kotlin allows a class to omit its body entirely — `class Foo` is a
 * valid declaration, so the empty braces add no value.
 *
 * Note: this fires on `class` only, not `object`, `enum`, or
 * `interface`. Bodies whose braces are already omitted are skipped.
 */
class FindEmptyClassBody {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `class Foo {}` declarations with an empty body"
        override fun getDescription(): String =
            "An empty class body `{}` adds no information. Kotlin allows the body to be omitted " +
            "entirely: `class Foo` is the same declaration without the redundant braces."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitClassDeclaration { _, cd ->
                            if (cd.kind != J.ClassDeclaration.Kind.Type.Class) return@visitClassDeclaration cd
                            // Objects share the class kind, so they are filtered out separately.
                            if (cd.isObject()) return@visitClassDeclaration cd
                            // Any member at all, including an initializer block, makes the body
                            // non-empty and stops the class from being flagged.
                            if (cd.body.statements.isNotEmpty()) return@visitClassDeclaration cd
                            // The OmitBraces marker means the source had no braces at all (`class
                            // Foo`), so there is nothing to drop. Without this check every
                            // body-less class would be flagged.
                            if (cd.body.markers.findFirst(OmitBraces::class.java).isPresent) return@visitClassDeclaration cd
                            // The marker is placed on the class name, and the original name is
                            // kept if the cast yields null.
                            cd.withName(
                                SearchResult.found<J>(cd.name, "empty class body — drop the `{}`") as J.Identifier? ?: cd.name
                            )
                        }
                    }
                }
            }
    }
}

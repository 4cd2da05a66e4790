package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag `data class` declarations whose primary-constructor parameters
 * are declared with `var`.
 *
 * `data class` auto-generates [equals][Any.equals] and
 * [hashCode][Any.hashCode] over the primary-constructor properties.
 * Mutating a `var` property after the instance has already been put
 * into a hash-based collection (`HashSet`, `HashMap` key, etc.) causes
 * the entry to be unreachable by lookup.
 */
class FindDataClassWithMutableProperty {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `data class` declarations with `var` properties"

        override fun getDescription(): String =
            "`data class` generates `equals` and `hashCode` over the primary-constructor " +
            "properties. Mutating a `var` property after the instance is stored in a " +
            "hash-based collection breaks the invariant — the entry can no longer be found by " +
            "lookup. Prefer `val`; if mutation is needed, model it through `copy(...)`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Non-data classes are returned unchanged before the constructor
                        // parameters are inspected.
                        visitClassDeclaration { _, cd ->
                            if (!cd.isData()) return@visitClassDeclaration cd
                            // Any primary-constructor parameter that is not final (a `var`) is
                            // enough to flag the class; a data class whose parameters are all
                            // `val` is left unchanged.
                            val hasMutableCtorParam = cd.primaryCtorParams().any { !it.isFinal() }
                            if (!hasMutableCtorParam) return@visitClassDeclaration cd
                            // The marker goes on the class name rather than the whole declaration,
                            // so the search result points at the identifier. If the cast yields
                            // null, the original name is kept, so the tree is never given a null
                            // name.
                            cd.withName(
                                SearchResult.found<J>(
                                    cd.name,
                                    "data class with `var` — breaks equals/hashCode contract"
                                ) as J.Identifier? ?: cd.name
                            )
                        }
                    }
                }
            }
    }
}

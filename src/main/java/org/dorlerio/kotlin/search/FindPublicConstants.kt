/*
 * Marks variable declarations that carry the const modifier and pass the isPublic check. Each
 * declaration goes through the two filters in order; failing either returns it unchanged, and only
 * one that passes both is wrapped by SearchResult.found.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

open class FindPublicConstants {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find public `const val` declarations"
        override fun getDescription() =
            "A public `const val` is part of the binary API surface — changing its value at the source recompiles dependents, but stale clients keep the old constant inlined. Flag for awareness when reviewing API stability."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitVariableDeclarations { vd ->
                        if (!hasModifierKeyword(vd, "const")) return@visitVariableDeclarations vd
                        if (!isPublic(vd)) return@visitVariableDeclarations vd
                        // When found returns null, the declaration is kept unmarked.
                        SearchResult.found(vd, "public const val — binary API surface") ?: vd
                    }
                }
            }
        }
    }
}

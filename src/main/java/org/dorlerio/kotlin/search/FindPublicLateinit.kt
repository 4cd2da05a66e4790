/*
 * Marks variable declarations that carry the lateinit modifier and pass the isPublic check. Each
 * visited declaration faces the two filters in turn; failing either returns it unchanged, and only
 * one that passes both gets a search-result marker.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

open class FindPublicLateinit {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find public `lateinit var` declarations"
        override fun getDescription() =
            "`lateinit var` defers initialization but exposes a mutable, possibly-uninitialized property. As public API, every caller can both read (and potentially trigger `UninitializedPropertyAccessException`) and write the field. Flag for review of encapsulation."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitVariableDeclarations { vd ->
                        if (!hasModifierKeyword(vd, "lateinit")) return@visitVariableDeclarations vd
                        if (!isPublic(vd)) return@visitVariableDeclarations vd
                        // When found returns null, the declaration is kept unmarked. No
                        // existing-marker check precedes this call.
                        SearchResult.found(vd, "public lateinit var — uninitialized read surface") ?: vd
                    }
                }
            }
        }
    }
}

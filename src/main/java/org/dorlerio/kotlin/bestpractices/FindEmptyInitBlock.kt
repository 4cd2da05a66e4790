/*
 * Reports empty init blocks by attaching a search marker directly to the block. Only blocks that
 * carry the isStatic flag and have an empty statement list are marked. Every other block passes
 * through unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindEmptyInitBlock {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find empty `init { }` blocks"

        override fun getDescription(): String =
            "An empty `init {}` block is a no-op. Remove it — every empty initializer is a place a " +
            "future reader pauses before noticing it does nothing."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Blocks without the isStatic flag are returned untouched before their
                        // contents are looked at.
                        visitBlock { block ->
                            if (!block.isStatic) return@visitBlock block
                            // An init block with any statement, even a single call, is skipped.
                            if (block.statements.isNotEmpty()) return@visitBlock block
                            // The block itself receives the marker; if found yields null, the
                            // unmarked block is returned.
                            SearchResult.found(block, "empty init block — remove") ?: block
                        }
                    }
                }
            }
    }
}

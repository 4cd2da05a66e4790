/*
 * Marks each annotation named Tag whose first argument is the literal string slow, as in
 * @Tag("slow") on a test.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindTestsTaggedSlow {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find tests tagged `@Tag(\"slow\")`"
        override fun getDescription(): String = "Slow-tagged tests usually live behind a separate CI lane. Each match is a candidate to either speed up (find the underlying source of slowness) or to verify the tag is wired into the build's test selection."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitAnnotation { ann ->
                            if (ann.simpleName != "Tag") return@visitAnnotation ann
                            // An annotation with no argument list, or an empty one, is left
                            // unmarked.
                            val arg = ann.arguments?.firstOrNull() ?: return@visitAnnotation ann
                            // Only a literal first argument counts: @Tag(SLOW) with a constant
                            // reference is not a J.Literal and is skipped, even if the constant
                            // holds slow.
                            val lit = arg as? J.Literal ?: return@visitAnnotation ann
                            // The comparison is exact and case-sensitive, so "Slow" or
                            // "slow-tests" do not match.
                            if (lit.value != "slow") return@visitAnnotation ann
                            SearchResult.found(ann, "@Tag(\"slow\") — slow lane") ?: ann
                        }
                    }
                }
            }
    }

}

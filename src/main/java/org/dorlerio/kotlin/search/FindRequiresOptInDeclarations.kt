package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find classes annotated with `@RequiresOptIn` — i.e. the places that *define*
 * an opt-in marker.
 *
 * Matched via annotation simple name, so markers whose annotation type can't be
 * resolved are still found.
 */
class FindRequiresOptInDeclarations {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find declarations annotated `@RequiresOptIn`"

        override fun getDescription(): String =
            "A `@RequiresOptIn` annotation defines a new opt-in marker — every caller must " +
                "explicitly acknowledge it via `@OptIn`. Each match here is a place where stability " +
                "semantics are being defined, not just consumed."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Matching by simple name means any annotation named `RequiresOptIn`, whatever
                    // its package, counts, even when its type cannot be resolved.
                    visitClassDeclaration { cd ->
                        if (cd.leadingAnnotations.none { it.simpleName == "RequiresOptIn" }) {
                            return@visitClassDeclaration cd
                        }
                        // The marker goes on the class name, so one match is reported per marker
                        // class.
                        cd.withName(SearchResult.found(cd.name, "@RequiresOptIn marker") ?: cd.name)
                    }
                }
            }
        }
    }
}

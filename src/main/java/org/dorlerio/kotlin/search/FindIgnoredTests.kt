package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find JUnit `@Disabled` / `@Ignore` annotations on Kotlin tests. An ignored test
 * is a regression-detection gap — at minimum it represents technical debt; at
 * worst it's a silenced failure that turned chronic. Each match is a candidate to
 * triage.
 */
class FindIgnoredTests {

    /**
     * Matches on the annotation's simple name only, so any annotation named Disabled or Ignore is
     * flagged, whatever package it comes from.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Disabled` / `@Ignore` test annotations"
        override fun getDescription(): String = "An ignored test is a regression-detection gap — at minimum it represents technical debt; at worst it's a silenced failure that turned chronic. Each match is a candidate to triage."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitAnnotation { ann ->
                            val name = ann.simpleName
                            // Both names are checked because either spelling counts as an ignored
                            // test. A fully qualified or aliased name that yields a different
                            // simple name is not matched.
                            if (name == "Disabled" || name == "Ignore")
                                // The elvis keeps the visitor returning a non-null annotation when
                                // found() gives null.
                                SearchResult.found(ann, "@$name — disabled test") ?: ann
                            else ann
                        }
                    }
                }
            }
    }
}

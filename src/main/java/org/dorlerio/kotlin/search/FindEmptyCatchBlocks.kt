/*
 * Flags catch clauses whose body holds no statements by putting a SearchResult marker on the body
 * block, and returns every other catch as the same instance. The visitor comes from
 * buildImperativeVisitor and hooks only catch nodes in Kotlin sources.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindEmptyCatchBlocks {

    /**
     * Finds `catch (XException) {}` blocks with no statements in the body.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `catch` blocks with empty bodies"

        override fun getDescription(): String =
            "An empty `catch` block silently swallows failures — usually a bug or, at minimum, " +
                    "a missing comment explaining the intent. Flag for review so a reviewer or LLM agent " +
                    "can either log, rethrow, or document the swallow."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitCatch { cat ->
                            if (cat.body.statements.isEmpty()) {
                                // The marker lands on the body, so the flagged span is the empty
                                // block rather than the whole clause; when found yields null the
                                // original body is reattached.
                                cat.withBody(SearchResult.found(cat.body, "empty catch — swallowed exception") ?: cat.body)!!
                            } else {
                                cat
                            }
                        }
                    }
                }
            }
    }
}

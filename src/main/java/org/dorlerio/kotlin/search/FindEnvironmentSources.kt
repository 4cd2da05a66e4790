/*
 * Marks each method invocation that SYSTEM_GETENV_MATCHER or SYSTEM_GETPROPERTY_MATCHER accepts by
 * putting a SearchResult on the whole call. Unlike the createQuery search, it does not look for an
 * existing marker before adding one.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks reads of operator-controlled environment / system property values.
 */
class FindEnvironmentSources {

    /**
     * Visits method invocations and marks `System.getenv(...)` and `System.getProperty(...)` reads.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `System.getenv(...)` / `System.getProperty(...)` reads"

        override fun getDescription(): String =
            "Environment variables and system properties are operator-controlled configuration values. " +
                    "Each read is a configuration seam — a reviewer or LLM agent reading the code should know " +
                    "which knobs the program exposes."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!SYSTEM_GETENV_MATCHER.matches(mi) && !SYSTEM_GETPROPERTY_MATCHER.matches(mi)) {
                                mi
                            } else {
                                // Both kinds of read share one label, so a result does not say
                                // which matcher fired; a null from found returns the call
                                // unmarked.
                                SearchResult.found(mi, "environment/system-property read") ?: mi
                            }
                        }
                    }
                }
            }
    }
}

/*
 * Marks each method invocation accepted by ENVIRONMENT_GET_PROPERTY_MATCHER. The whole call
 * expression is wrapped rather than a name, so the result points at the call itself.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindEnvironmentGetProperty {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Environment.getProperty(...)` calls"
        override fun getDescription() =
            "`environment.getProperty(\"foo\")` is the lowest-level Spring config API — string-typed, " +
                "untyped default, no IDE completion. Promote frequently-used properties to a " +
                "`@ConfigurationProperties data class` so the property name and type are encoded once."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    // Both branches return a non-null invocation. Calls the matcher rejects come
                    // back as given, and a null from found falls back to the original call.
                    visitMethodInvocation { mi ->
                        if (!ENVIRONMENT_GET_PROPERTY_MATCHER.matches(mi)) mi
                        else SearchResult.found(mi, "Environment.getProperty — promote to @ConfigurationProperties")
                            ?: mi
                    }
                }
            }
        }
    }
}

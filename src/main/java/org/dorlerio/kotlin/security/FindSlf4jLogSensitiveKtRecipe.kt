/*
 * Flags logger calls whose first argument mentions a sensitive field, attaching a search marker
 * without rewriting code. Each method invocation passes through the five level matchers and then
 * through firstArgMentionsSensitive; failing either check leaves the node as it was.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindSlf4jLogSensitive$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find SLF4J log calls with sensitive field names in the format string"
    override fun getDescription() =
        "Log messages mentioning `password`, `secret`, `token`, `api_key`, `credit_card`, `ssn`, etc. " +
        "usually concatenate or substitute the secret itself. Logs propagate to disk, log aggregators, " +
        "and alerting pipelines — none of which are designed as a secret store."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val isLog = LOGGER_INFO.matches(mi) || LOGGER_DEBUG.matches(mi) ||
                                    LOGGER_WARN.matches(mi) || LOGGER_ERROR.matches(mi) || LOGGER_TRACE.matches(mi)
                        // Any one of the five level matchers is enough, and a call matching none
                        // is returned before its arguments are examined.
                        if (!isLog) return@visitMethodInvocation mi
                        if (!firstArgMentionsSensitive(mi)) return@visitMethodInvocation mi
                        // If found yields null, the elvis keeps the unmarked invocation, so the
                        // visitor never hands back null.
                        SearchResult.found(mi, "Log message names a sensitive field — redact") ?: mi
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindLogWriteSinks {
    /**
     * Logger write calls are a frequent PII-leakage path: data shipped to a logger is often
     * persistently captured into log aggregators. Surfacing them lets a reviewer (or LLM agent)
     * check what goes into the message arguments.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find logger write calls (`info`/`warn`/`error`/`debug`)"
        override fun getDescription(): String = "Logger calls can persistently capture user-controlled data into log aggregators " +
                "— a PII-leak seed. Each match is a candidate to verify that the format arguments don't include " +
                "sensitive fields or that a redaction layer wraps the call."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.simpleName in LOG_METHODS) {
                            val fq = declaringFqn(mi)
                            // Requiring a known logger declaring type keeps unrelated methods
                            // named like `info` or `error` from matching; a null type, from
                            // unresolved code, is never a hit.
                            if (fq != null && fq in LOGGER_FQN_PREFIXES) {
                                // The invocation itself is marked so the arguments to check sit
                                // inside the highlighted range.
                                SearchResult.found<J.MethodInvocation>(mi, "logger write — PII seed") ?: mi
                            } else {
                                mi
                            }
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}

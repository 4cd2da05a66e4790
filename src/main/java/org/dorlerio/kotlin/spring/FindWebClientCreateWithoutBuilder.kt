/*
 * Marks every invocation that isWebClientCreate() accepts with a search result recommending the
 * builder form. Invocations that already carry a marker are skipped. Everything that does not
 * match is returned unchanged.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `WebClient.create()` / `WebClient.create(url)` is the bare minimum
 * client. It carries none of the production-grade configuration your code
 * usually needs (timeouts, codecs, exchange strategies). Use
 * `WebClient.builder().baseUrl(...).build()` so the shape is explicit.
 */
@Suppress("unused")
class FindWebClientCreateWithoutBuilder {
    /**
     * The display name and description are metadata only; the detection logic lives entirely in
     * getVisitor.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `WebClient.create()` / `WebClient.create(url)` calls"
        override fun getDescription(): String =
            "The static `WebClient.create(...)` shortcut returns a client with default codecs, " +
            "no `baseUrl` chain, no filters, no exchange-strategy tuning. Production WebClients " +
            "almost always need at least one of those — promote to `WebClient.builder()" +
            ".baseUrl(...).build()` so the configuration shape is visible at the call site."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // Which calls count as a create call is decided wholly by
                        // isWebClientCreate(); this visitor adds no further conditions.
                        if (!mi.isWebClientCreate()) return@visitMethodInvocation mi
                        // The marker wraps the whole invocation; a null from found falls back to
                        // the unmarked invocation.
                        SearchResult.found(mi, "WebClient.create — use WebClient.builder().baseUrl(...).build()")
                            ?: mi
                    }
                }
            }
        }
    }
}

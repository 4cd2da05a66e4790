/*
 * Marks every invocation accepted by any of FIND_VIEW_BY_ID_MATCHERS with a ViewBinding hint and
 * returns all other invocations unchanged. The hot-path recipe shares the same matcher list and
 * narrows those matches further by enclosing method. Editing the list therefore changes what both
 * recipes report.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `findViewById` call sites matched by `FIND_VIEW_BY_ID_MATCHERS`. Each
 * match is a candidate for migration to ViewBinding.
 */
class FindFindViewById : Recipe() {

    override fun getDisplayName(): String = "Find `findViewById` call sites"

    override fun getDescription(): String =
        "`findViewById` is the legacy view-lookup API. Modern Android uses " +
        "ViewBinding (auto-generated `Binding` classes per layout) which is " +
        "type-safe, null-safe, and avoids the per-call HashMap walk. Each " +
        "match is a candidate for migration."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val matched = FIND_VIEW_BY_ID_MATCHERS.any { it.matches(mi) }
                        if (matched) {
                            // A null from found leaves mi unmarked rather than dropping it.
                            SearchResult.found(mi, "findViewById — consider ViewBinding") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.marker.IsNullSafe
import org.dorlerio.marker.SearchResult

/**
 * Call chains (`a?.b?.c?.d?.e`) deeper than 3 levels.
 *
 * Each `?.` is a nullability boundary you're promising the reader is
 * intentional. Many `?.` in a row signals either:
 * - the upstream API is returning nullables it shouldn't, so the
 *   calling chain has to re-handle each layer, or
 * - the caller hasn't decided where "missing" actually matters and
 *   has punted handling to the chain itself.
 *
 * The fix is rarely textual — it's at the type / API level. This
 * recipe flags the long chains so the call site (or the producer)
 * gets a look.
 *
 * Detection counts the `?.` hops in the select chain of each `MethodInvocation`,
 * following `MethodInvocation` selects and `FieldAccess` targets.
 */
class FindSafeCallChain {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find long `?.` safe-call chains"
        override fun getDescription() =
            "`a?.b?.c?.d?.e` chains beyond 3 hops indicate a domain object hierarchy with too many " +
            "nullable boundaries — the chain hides which boundary is the real concern. Flatten " +
            "with `let` blocks at the boundary that matters, or refactor to non-nullable " +
            "intermediates."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Count the `?.` hops of the select chain; at 3+ the expression
                    // is flagged as a deep chain.
                    visitMethodInvocation { mi ->
                        var depth = 0
                        // The invocation itself is the first hop, so `a?.b()?.c()?.d()` reaches
                        // depth 3 once the chain bottoms out at the identifier `a`.
                        var s: Expression? = mi
                        while (s != null) {
                            // Only hops written with `?.` are counted, so plain dot chains are not
                            // flagged.
                            if (s.markers.findFirst(IsNullSafe::class.java).isPresent) depth++
                            s = when (val e = s) {
                                is J.MethodInvocation -> e.select
                                is J.FieldAccess -> e.target
                                else -> null
                            }
                        }
                        // Depth 3 or more is flagged; shorter chains pass through unchanged.
                        if (depth < 3) return@visitMethodInvocation mi
                        // Nested invocations inside a long chain are visited separately, so one
                        // chain can carry several markers.
                        SearchResult.found(mi, "deep safe-call chain — flatten at the boundary that matters") ?: mi
                    }
                }
            }
        }
    }
}

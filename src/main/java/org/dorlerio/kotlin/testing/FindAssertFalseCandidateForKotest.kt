/*
 * Marks JUnit assertFalse calls in Kotlin code as candidates for Kotest's shouldBeFalse. The
 * visitor from KtRecipe inspects each method invocation and tests it against both the Jupiter and
 * the JUnit assertFalse checks. On a match it attaches a search-result message; nothing is
 * rewritten, and non-matching calls come back as they were.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** `assertFalse(expr)` → `expr.shouldBeFalse()` (Kotest). */
class FindAssertFalseCandidateForKotest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `assertFalse(...)` calls — Kotest migration candidate"
        override fun getDescription(): String =
            "Same shape as `assertTrue`: the predicate is collapsed to a boolean and the failure message " +
            "loses fidelity. Kotest's `actual.shouldBeFalse()` (or specialized matchers like " +
            "`actual.shouldNotContain(...)`) records the original expression."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.isJupiterAssert("assertFalse") || mi.isJunitAssert("assertFalse")) {
                                // The elvis falls back to the unmarked call whenever found returns
                                // null, which keeps the callback's result non-null.
                                SearchResult.found(mi, "assertFalse — Kotest: `actual.shouldBeFalse()`") ?: mi
                            }
                            else mi
                        }
                    }
                }
            }
    }
}

/*
 * Marks JUnit assertNull calls in Kotlin sources as candidates for Kotest's shouldBeNull.
 * KtRecipe's visitor checks every method invocation against both the Jupiter and the JUnit
 * assertNull tests and attaches a search-result message on a match. Other calls are returned as
 * they are, so the source text is never changed.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** `assertNull(x)` → `x.shouldBeNull()` (Kotest). */
class FindAssertNullCandidateForKotest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `assertNull(...)` calls — Kotest migration candidate"
        override fun getDescription(): String =
            "`assertNull(actual)` → `actual.shouldBeNull()` in Kotest. The receiver-style form keeps the " +
            "subject as the focal point, which composes more cleanly into specialized matchers " +
            "(`actual.shouldBeNullOrEmpty()` etc)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.isJupiterAssert("assertNull") || mi.isJunitAssert("assertNull")) {
                                // When found returns null, the elvis returns the invocation
                                // unmarked.
                                SearchResult.found(mi, "assertNull — Kotest: `x.shouldBeNull()`") ?: mi
                            }
                            else mi
                        }
                    }
                }
            }
    }
}

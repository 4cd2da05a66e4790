/*
 * Marks JUnit assertTrue calls in Kotlin sources as candidates for Kotest's shouldBeTrue. The
 * visitor supplied by KtRecipe examines each method invocation and accepts it if either the
 * Jupiter or the JUnit assertTrue check passes, then attaches a search-result message. Every other
 * call is returned unchanged, so the recipe reports rather than rewrites.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** `assertTrue(expr)` → `expr.shouldBeTrue()` (Kotest). */
class FindAssertTrueCandidateForKotest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `assertTrue(...)` calls — Kotest migration candidate"
        override fun getDescription(): String =
            "`assertTrue(condition)` collapses the predicate into a boolean before failure formatting " +
            "can capture *what* the value actually was. Kotest's `actual.shouldBeTrue()` (and the " +
            "matcher library generally — `actual shouldBe true`, `actual.shouldStartWith(...)`) carries " +
            "the original expression into the failure message."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.isJupiterAssert("assertTrue") || mi.isJunitAssert("assertTrue")) {
                                // The message string is handed to the marker; when found returns
                                // null, the elvis keeps the original call instead.
                                SearchResult.found(mi, "assertTrue — Kotest: `actual.shouldBeTrue()` (preserves predicate)") ?: mi
                            }
                            else mi
                        }
                    }
                }
            }
    }
}

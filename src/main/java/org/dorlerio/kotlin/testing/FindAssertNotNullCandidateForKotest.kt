package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `assertNotNull(x)` → `x.shouldNotBeNull()` (Kotest).
 *
 * Kotest's `shouldNotBeNull()` is a contract function — after it returns,
 * the compiler smart-casts `x` to its non-null type, so subsequent
 * statements can use `x.member` without `!!`. JUnit's `assertNotNull`
 * does NOT smart-cast — it just throws on null, and the surrounding code
 * still treats `x` as nullable-typed.
 */
class FindAssertNotNullCandidateForKotest {
    /**
     * Finds candidates only; no rewrite happens here.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `assertNotNull(...)` calls — Kotest migration candidate"
        override fun getDescription(): String =
            "Kotest's `actual.shouldNotBeNull()` is a contract function: after it returns, the compiler " +
            "smart-casts `actual` to its non-nullable type, so the chained matcher can call methods " +
            "without `!!`. JUnit's `assertNotNull` does not smart-cast."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.isJupiterAssert("assertNotNull") || mi.isJunitAssert("assertNotNull")) {
                                // The marker text names the smart-cast since that is the
                                // behavioural gain worth reviewing; the original call is returned
                                // if no marker results.
                                SearchResult.found(mi, "assertNotNull — Kotest: `x.shouldNotBeNull()` (smart-casts)") ?: mi
                            }
                            else mi
                        }
                    }
                }
            }
    }
}

/*
 * Flags each JUnit assertEquals call in Kotlin sources as a candidate for Kotest's infix shouldBe.
 * KtRecipe supplies the display text and a visitor whose only work is in visitMethodInvocation. A
 * call that passes either the Jupiter or the JUnit assertEquals check gets a search-result marker,
 * and every other invocation is returned unchanged, so the tree is only annotated and never
 * rewritten.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** `assertEquals(expected, actual)` → `actual shouldBe expected` (Kotest). */
class FindAssertEqualsCandidateForKotest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `assertEquals(...)` calls — Kotest migration candidate"
        override fun getDescription(): String =
            "Kotest's idiomatic form for `assertEquals(expected, actual)` is `actual shouldBe expected` — " +
            "the receiver is the subject under test, which composes naturally with chained matchers " +
            "(`actual shouldBe expected; actual.shouldBeOfType<T>()`). Each match is a candidate when " +
            "migrating to Kotest."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.isJupiterAssert("assertEquals") || mi.isJunitAssert("assertEquals")) {
                                // If SearchResult.found yields null, the elvis keeps the original
                                // invocation so the callback still returns a node.
                                SearchResult.found(mi, "assertEquals — Kotest: `actual shouldBe expected`") ?: mi
                            }
                            else mi
                        }
                    }
                }
            }
    }
}

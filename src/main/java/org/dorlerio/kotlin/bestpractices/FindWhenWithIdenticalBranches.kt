/*
 * Flags a Kotlin `when` in which two labelled branches have the same body, marking the whole
 * `when` with a search result and leaving the source unchanged. The visitor returns any other
 * statement as it is, drops `else` branches, turns each remaining body into trimmed text, and
 * stops at the first text that has already been recorded in a set.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `when (x) { A -> f(); B -> f() }` repeats the same body for two distinct
 * labels — a sign the labels should collapse into `A, B -> f()`. We compare
 * branch bodies by their printed source, falling back to `toString()` when
 * printing fails.
 */
class FindWhenWithIdenticalBranches {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `when` with two or more branches having identical bodies"

        override fun getDescription(): String =
            "`when (x) { A -> f(); B -> f() }` repeats the same body for " +
                "distinct labels — collapse to a single branch with comma-separated labels: " +
                "`A, B -> f()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitStatement { st: Statement ->
                            if (st !is K.When) return@visitStatement st
                            // `else` branches are left out, so `A -> f(); else -> f()` has one
                            // branch left and is not reported.
                            val branches = st.branchList().filter { !it.isElseBranch() }
                            if (branches.size < 2) return@visitStatement st
                            val seen = mutableSetOf<String>()
                            var dup = false
                            for (b in branches) {
                                // Bodies match only when their trimmed printed text is equal. If
                                // printing throws, the body's `toString()` is compared instead.
                                val s = try {
                                    b.body.printTrimmed(cursor).trim()
                                } catch (_: Throwable) {
                                    b.body.toString().trim()
                                }
                                // `add` returns false for text already in the set. For bodies
                                // `f()`, `g()`, `f()`, the loop stops at the third branch.
                                if (!seen.add(s)) {
                                    dup = true
                                    break
                                }
                            }
                            if (!dup) return@visitStatement st
                            // If `found` yields null, the unmarked `when` is returned.
                            SearchResult.found(st, "when with duplicate branch bodies — collapse with comma-separated labels") ?: st
                        }
                    }
                }
            }
    }
}

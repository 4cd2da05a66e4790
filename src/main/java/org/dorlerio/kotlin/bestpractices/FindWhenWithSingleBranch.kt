package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * A single-branch `when (x) { A -> … }` is the long form of `if (x == A) …`.
 * The `when` form is valid but reads as if more branches were coming.
 */
class FindWhenWithSingleBranch {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `when (x) { A -> … }` with a single branch"

        override fun getDescription(): String =
            "A single-branch `when (x) { A -> … }` is the long form of " +
                "`if (x == A) …`. The `if` reads more directly and doesn't suggest " +
                "the branch list will grow."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitStatement { st: Statement ->
                            if (st !is K.When) return@visitStatement st
                            // Only subject-form `when (x)` is considered.
                            if (st.selector == null) return@visitStatement st
                            // The `else` branch is not counted, so `when (x) { A -> …; else -> …
                            // }` is flagged as single-branch too.
                            val real = st.branchList().filter { !it.isElseBranch() }
                            // Zero labelled branches (only `else`, or none) is also skipped here,
                            // not just two or more.
                            if (real.size != 1) return@visitStatement st
                            SearchResult.found(st, "when with single branch — use `if (x == …)`") ?: st
                        }
                    }
                }
            }
    }
}

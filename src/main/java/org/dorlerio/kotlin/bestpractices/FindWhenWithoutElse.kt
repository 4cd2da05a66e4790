package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `when (x)` without an `else` branch is exhaustive only when the selector
 * type is sealed or an enum (and the compiler can prove it). For other
 * selectors, missing `else` is a tripwire — the next refactor adds a case
 * and nobody adds the matching branch.
 *
 * Subject-less `when { }` and a `when` without branches are skipped.
 */
class FindWhenWithoutElse {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `when (x)` expressions without an `else` branch"

        override fun getDescription(): String =
            "A `when (x)` used as an expression requires exhaustiveness — " +
                "without an `else`, the compiler can only prove it for sealed/`enum` " +
                "selectors. Used as a statement, the missing `else` is a tripwire: " +
                "any new variant silently falls through. Flag for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitStatement { st: Statement ->
                            if (st !is K.When) return@visitStatement st
                            // Subject-less `when { }` is skipped.
                            if (st.selector == null) return@visitStatement st
                            val branches = st.branchList()
                            // A `when` with no branches at all is left alone rather than flagged
                            // as missing `else`.
                            if (branches.isEmpty()) return@visitStatement st
                            // Any single `else` branch exempts the statement; the selector type is
                            // never inspected, so sealed and enum selectors without `else` are
                            // flagged too.
                            if (branches.any { it.isElseBranch() }) return@visitStatement st
                            SearchResult.found(st, "when without `else` — verify exhaustiveness") ?: st
                        }
                    }
                }
            }
    }
}

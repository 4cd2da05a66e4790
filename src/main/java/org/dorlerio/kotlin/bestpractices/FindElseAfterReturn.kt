package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Flag `if (cond) { return X } else { … }` — when the `then` branch
 * ends in a `return` (or `throw`), the `else` is dead weight; pulling
 * its body out produces shallower indentation and makes the guard
 * explicit.
 *
 * Catches:
 *
 * ```kotlin
 * fun foo(c: C?): Int {
 *     if (c == null) return 0
 *     return c.size      // already shallow, not flagged
 * }
 *
 * fun foo(n: Int): Int {
 *     if (n < 0) { return -1 } else { return n * 2 }   // flagged
 * }
 * ```
 */
class FindElseAfterReturn {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (x) { return … } else { … }` patterns"

        override fun getDescription(): String =
            "When the `if` branch returns, the `else` is unreachable as a fall-through guard — " +
            "the body after the `else` can be moved out of the `else` block, which makes the " +
            "early-return shape obvious to readers."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitIf { _, iff ->
                            if (iff.hasSearchResult()) return@visitIf iff
                            // An `if` without an `else` has nothing to outdent, so it is left
                            // unchanged.
                            val elsePart = iff.elsePart ?: return@visitIf iff
                            // A braceless then-branch is a single statement, so it is wrapped into
                            // a list and checked the same way as a block.
                            val thenStatements = when (val t = iff.thenPart) {
                                is J.Block -> t.statements
                                else -> listOf(t)
                            }
                            // An empty then-block cannot end in a return or throw, so it is not
                            // flagged.
                            val lastThen = thenStatements.lastOrNull() ?: return@visitIf iff
                            // Both the Java and the Kotlin return nodes are checked, along with
                            // `throw`. Only the last statement matters, so a return earlier in the
                            // block does not count.
                            val terminates = lastThen is J.Return
                                || lastThen is K.Return
                                || lastThen is J.Throw
                            if (!terminates) return@visitIf iff
                            val elseBody = elsePart.body
                            // An empty `else {}` is skipped because there is no body to move out.
                            // A non-block else, such as `else if`, still passes this check.
                            if (elseBody is J.Block && elseBody.statements.isEmpty()) return@visitIf iff
                            // The whole `if` is marked, not just the else, so the result covers
                            // both the guard and the else branch.
                            SearchResult.found<J>(iff, "if-return / else — drop the else and outdent")
                                as J.If? ?: iff
                        }
                    }
                }
            }
    }
}

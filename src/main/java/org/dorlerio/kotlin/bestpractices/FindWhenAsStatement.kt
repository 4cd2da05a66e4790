package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JContainer
import org.dorlerio.java.tree.JLeftPadded
import org.dorlerio.java.tree.JRightPadded
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.idiom.isUsedBlockValue
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Detects `when (x) { … }` used as a statement (its result is discarded).
 * Either the writer expected an expression value, or the branches are
 * side-effecting blocks that would read more clearly as `if`/`else if`.
 *
 * We can't tell which from the AST alone, so this is a heuristic: flag
 * any `when` with a subject whose nearest non-wrapper parent is a `Block`
 * (i.e. statement position).
 */
class `FindWhenAsStatement$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `when (x) { … }` used as a statement"
    override fun getDescription(): String =
        "A `when` used as a statement (its result is discarded) often obscures " +
                "intent — either the writer expected an expression value or each " +
                "branch is a side-effecting block that would read more clearly as " +
                "`if`/`else if`. Flag for review."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitStatement { st ->
                    if (st !is K.When) return@visitStatement st
                    // A when without a subject is the if/else-if form, so only when (x) is
                    // considered.
                    if (st.selector == null) return@visitStatement st  // control-flow form
                    if (st.hasSearchResult()) return@visitStatement st
                    // Statement position: parent (ignoring padding/wrappers) is a Block.
                    var c = cursor.parent
                    var realParent: Any? = null
                    while (c != null) {
                        // Padding, containers and the K expression/statement adapters only wrap
                        // the node, so they are skipped to reach the syntactic parent.
                        val v = c.value
                        when (v) {
                            is K.ExpressionStatement,
                            is K.StatementExpression,
                            is JLeftPadded<*>,
                            is JRightPadded<*>,
                            is JContainer<*> -> c = c.parent
                            else -> {
                                // The first non-wrapper ancestor decides: a when used as an
                                // initializer, argument or return value has a non-Block parent and
                                // is left unmarked.
                                realParent = v
                                break
                            }
                        }
                    }
                    // A null realParent, reached when the cursor chain runs out, also fails this
                    // test, so nothing is marked; so does a when that is a used block's value.
                    if (realParent !is J.Block || cursor.isUsedBlockValue()) return@visitStatement st
                    val marked = SearchResult.found<Statement>(st, "when used as statement — verify intent") ?: st
                    marked
                }
            }
        }
    }
}

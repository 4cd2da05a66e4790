package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Flag a `try { x } catch (e: Exception) { default }` shape — a single broad `catch` whose
 * body is one statement yielding a non-null default value. That pattern collapses to
 * `runCatching { x }.getOrElse { default }`.
 *
 * Idiomatic Kotlin data-flow uses `Result` rather than try/catch + sentinel value.
 */
class FindTryCatchReturningDefault : Recipe() {

    override fun getDisplayName(): String =
        "Find `try { x } catch (e: Exception) { default }` patterns"

    override fun getDescription(): String =
        "A try whose catch returns a non-null default value maps directly to " +
                "`runCatching { x }.getOrDefault(default)` or `.getOrElse { default }`. The latter " +
                "is preferred when the default depends on the exception type."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitTry { t ->
                        if (t.hasSearchResult()) return@visitTry t
                        // A try with two or more catch clauses is skipped, because per-type
                        // handling does not reduce to a single getOrElse.
                        val catchClause = t.catches.singleOrNull() ?: return@visitTry t
                        // Narrow catch types are skipped, since rewriting to runCatching would
                        // widen what gets caught.
                        if (!catchClause.isBroad()) return@visitTry t
                        val body = catchClause.body
                        // An empty catch body yields no default, so it is skipped.
                        if (body.isEmpty()) return@visitTry t
                        // Bodies with more than one statement are skipped, since the default must
                        // be a single value.
                        val catchStmt = body.statements.singleOrNull() ?: return@visitTry t
                        // Only a return, bare literal, bare name or expression statement yields a
                        // value; any other statement becomes null and ends the visit.
                        val catchExpr = when (catchStmt) {
                            is J.Return -> catchStmt.expression
                            is J.Literal -> catchStmt
                            is J.Identifier -> catchStmt
                            is K.ExpressionStatement -> catchStmt.expression
                            else -> null
                        } ?: return@visitTry t
                        // We only flag when the catch yields a non-null default value (a literal, a
                        // name, or a returned/expression-statement value). `null` literals and
                        // throws are left alone.
                        if (catchExpr is J.Literal && catchExpr.value == null) return@visitTry t
                        // A throw in the catch rethrows instead of yielding a default, so it is
                        // not flagged.
                        if (catchExpr is J.Throw) return@visitTry t
                        // If found returns null, the try is returned unchanged.
                        SearchResult.found(t, "try/catch → default — consider runCatching { }.getOrDefault(default)") ?: t
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `runCatching { … }.onFailure { log.error("…", it) }` with no further handling
 * is "swallow the exception and pretend nothing happened," even though the
 * `Result` plumbing makes the call look responsible. Sometimes that's exactly
 * the intent — but often it means the calling code still won't see success/
 * failure. Flag for verification rather than auto-rewrite (we can't know
 * whether the caller needs to know).
 */
class FindRunCatchingForLogOnly {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `runCatching { }.onFailure { log… }` chains with no further handling"
        override fun getDescription() =
            "`runCatching { … }.onFailure { log.error(\"…\", it) }` — when nothing follows the " +
            "`onFailure` — succeeds-on-error rather than just observing. Often fine, but worth " +
            "a glance: usually the caller still needs to know success/failure happened (return " +
            "the `Result`, or chain `.getOrElse { fallback }`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // Match `onFailure` first, then require its receiver to be the
                        // `runCatching` call itself, so intermediate calls like `map` prevent a
                        // match.
                        if (!mi.isResultMember("onFailure")) return@visitMethodInvocation mi
                        val select = mi.select as? J.MethodInvocation
                            ?: return@visitMethodInvocation mi
                        if (!select.isKotlinTopLevel("runCatching")) return@visitMethodInvocation mi
                        // Look at the body — is it a single log.* call?
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda
                            ?: return@visitMethodInvocation mi
                        // An expression-bodied lambda yields the call directly; a block yields its
                        // statement only when there is exactly one, so two statements or an empty
                        // body give null and end the match.
                        val singleStmt: Statement? = when (val b = lambda.body) {
                            is J.MethodInvocation -> b
                            is J.Block -> b.statements.singleOrNull()
                            else -> null
                        }
                        // A single statement may arrive wrapped in an expression statement, so
                        // unwrap it before requiring a method call.
                        val call: J.MethodInvocation = when (singleStmt) {
                            is J.MethodInvocation -> singleStmt
                            is K.ExpressionStatement -> singleStmt.expression as? J.MethodInvocation
                                ?: return@visitMethodInvocation mi
                            else -> return@visitMethodInvocation mi
                        }
                        val n = call.name.simpleName
                        // Only the call name is checked, not its receiver, so any `error`, `warn`,
                        // `info`, `debug`, `trace`, `println` or `print` call matches, whatever
                        // object it is called on.
                        if (n != "error" && n != "warn" && n != "info" && n != "debug" && n != "trace" && n != "println" && n != "print")
                            return@visitMethodInvocation mi
                        // Only a chain whose value is dropped is flagged; a later call such as
                        // `getOrElse` or a returned `Result` still handles the failure.
                        if (!cursor.isStatementContext()) return@visitMethodInvocation mi
                        SearchResult.found(mi,
                            "runCatching.onFailure { log… } — verify caller still sees the failure") ?: mi
                    }
                }
            }
        }
    }
}

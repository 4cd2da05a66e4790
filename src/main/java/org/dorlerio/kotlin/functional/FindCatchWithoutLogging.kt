package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find non-empty `catch` blocks that never log or rethrow the
 * exception. The catch swallows the error and the rest of the code carries
 * on as if nothing happened. Every catch block should do at least one of:
 * log, rethrow, or wrap into a domain Result type.
 */
class `FindCatchWithoutLogging$KtRecipe` : Recipe() {
    /**
     * The display name and description are user-facing text only; matching is decided entirely by
     * the visitor below.
     */
    override fun getDisplayName() = "Find non-empty catch blocks that neither log nor rethrow"

    override fun getDescription() =
        "A catch that handles the exception by silently absorbing it (without logging, without rethrowing, " +
                "without storing it) loses every detail of the failure. Either log with the exception as the cause " +
                "(`log.error(\"context\", e)`), rethrow as a wrapping exception, or capture the exception into a " +
                "`Result`/sealed result type."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitCatch { n ->
                    // Skip catches that were already marked
                    if (n.hasSearchResult()) return@visitCatch n
                    val body = n.body
                    // An empty catch is left unmarked here, so this recipe only ever flags catches
                    // that contain some code.
                    if (body.isEmpty()) return@visitCatch n

                    // Walk the body looking for a `throw` statement or a logging-like call
                    var hasThrow = false
                    var hasLogCall = false
                    // Set when the caught exception is passed into a call, e.g. Result.failure(e)
                    var hasCapture = false
                    val exName = n.parameter.tree.variables.firstOrNull()?.simpleName
                    // The Boolean parameter is never read; the flags are captured locals set from
                    // inside the anonymous visitor.
                    object : KotlinIsoVisitor<Boolean>() {
                        override fun visitThrow(thr: J.Throw, p: Boolean): J.Throw {
                            hasThrow = true
                            return super.visitThrow(thr, p)
                        }

                        override fun visitMethodInvocation(
                            method: J.MethodInvocation,
                            p: Boolean
                        ): J.MethodInvocation {
                            // Only the simple name is compared, so any method called log, error,
                            // print and so on counts, whatever its receiver or arguments.
                            when (method.name.simpleName) {
                                "log", "debug", "info", "warn", "error", "trace", "println", "print" -> hasLogCall = true
                            }
                            if (method.arguments.any { it is J.Identifier && it.simpleName == exName }) hasCapture = true
                            // The super call keeps the walk going into arguments and lambdas, so a
                            // log call nested inside another call still counts.
                            return super.visitMethodInvocation(method, p)
                        }
                    }.visit(n.body, false)
                    // A single throw, log-like call or call taking the exception anywhere in the body,
                    // even inside an inner branch, is enough to leave the catch unmarked.
                    if (!hasThrow && !hasLogCall && !hasCapture) {
                        // The fallback keeps the original node if found returns null, so the
                        // visitor never replaces a catch with null.
                        SearchResult.found(
                            n, "catch block ignores the exception — log it or rethrow"
                        ) ?: n
                    } else n
                }
            }
        }
    }
}

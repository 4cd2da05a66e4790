package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `requireNotNull(x)` throws an `IllegalArgumentException` with a generic
 * message. Pass a lazy message — `requireNotNull(x) { "x must be set before init" }`
 * — so the stack trace explains the precondition.
 */
@Suppress("unused")
class `FindRequireNotNullWithoutMessage$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find `requireNotNull(x)` without an explanatory message"

    override fun getDescription(): String =
        "`requireNotNull(x)` throws an `IllegalArgumentException` with a generic " +
            "message. Pass a lazy message — `requireNotNull(x) { \"x must be set before init\" }` " +
            "— so the stack trace explains the precondition."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isRequireNotNull()) return@visitMethodInvocation mi
                    // A second argument, the lazy message lambda, means a message is present; zero
                    // or one argument is marked.
                    if (mi.arguments.size > 1) return@visitMethodInvocation mi
                    // The marker sits on the requireNotNull call; the elvis keeps the original
                    // node if found returns null.
                    SearchResult.found(mi, "requireNotNull(x) — add an explanatory lambda message") ?: mi
                }
            }
        }
    }
}

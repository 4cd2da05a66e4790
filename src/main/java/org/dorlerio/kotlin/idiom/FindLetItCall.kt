package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `x?.let { it.foo() }` — the let's parameter (`it`) immediately dispatches
 * a member call or property read. Two rewrites work:
 *
 *  - When `x` is nullable: `x?.foo()`
 *  - When `x` is non-nullable: `x.foo()` (the `?.` and `let`/`it` are dead shape)
 *
 * Either way the surface area is smaller than the `let` form. The recipe flags
 * the `let` so a human can decide which branch applies.
 */
class `FindLetItCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `?.let { it.foo() }` that could use `?.foo()`"

    override fun getDescription(): String =
        "`x?.let { it.foo() }` is the long form of `x?.foo()` — the safe call already provides the non-null " +
            "receiver, and the `let` introduces an unused binding. Drop `.let { }` and call `foo()` directly."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit { kotlin { visitMethodInvocation { mi ->
                if (!mi.isLet()) return@visitMethodInvocation mi
                // Only a lambda passed as the first argument is inspected; a function reference or
                // another argument shape is left unflagged.
                val lambda = mi.arguments.firstOrNull() as? J.Lambda
                    ?: return@visitMethodInvocation mi
                // Body must be a single method call / field read whose receiver is `it`.
                val body = lambda.singleBodyExpression()
                // A null body, one with several statements, or any other expression leaves the
                // name null, which then fails the `it` check.
                val receiverName = when (body) {
                    is J.MethodInvocation -> (body.select as? J.Identifier)?.simpleName
                    is J.FieldAccess -> (body.target as? J.Identifier)?.simpleName
                    else -> null
                }
                // Only the implicit parameter name counts; an explicitly named parameter such as
                // `{ v -> v.foo() }` is not flagged.
                if (receiverName != "it") return@visitMethodInvocation mi
                // The marker sits on the let invocation, so the reported span covers the receiver
                // and the lambda.
                SearchResult.found(mi, "?.let { it.foo() } — use ?.foo()") ?: mi
            } } }
        }
}

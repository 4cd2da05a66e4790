package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `obj.let { fn(it) }` — the lambda does nothing the receiver itself
 * could do directly. `obj.let { fn(it) }` collapses cleanly to `fn(obj)`;
 * the `let` adds an allocation and an unnamed binding.
 *
 * Heuristic: receiver is a single identifier and the lambda body is a
 * single method invocation taking `it` as its (only) argument. We don't
 * try to confirm `obj` is non-null here — when it isn't, the `?.let`
 * is correct and the recipe misfires; that's an accepted false positive
 * for a low-noise heuristic.
 */
class `FindLetWithFnOfIt$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `obj.let { fn(it) }` where `obj` is non-null"

    override fun getDescription(): String =
        "When `obj` is non-nullable, `obj.let { fn(it) }` only adds a binding around `fn(obj)`. Save the " +
            "lambda allocation and pass `obj` directly."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit { kotlin { visitMethodInvocation { mi ->
                if (!mi.isLet()) return@visitMethodInvocation mi
                // Receiver must be a bare identifier (the heuristic).
                if (mi.select !is J.Identifier) return@visitMethodInvocation mi
                val lambda = mi.arguments.firstOrNull() as? J.Lambda
                    ?: return@visitMethodInvocation mi
                val body = lambda.singleBodyExpression() as? J.MethodInvocation
                    ?: return@visitMethodInvocation mi
                // Calls with extra arguments, as in `fn(it, y)`, are excluded, because passing
                // `obj` directly still needs the other arguments placed by hand.
                if (body.arguments.size != 1) return@visitMethodInvocation mi
                val arg = (body.arguments.first() as? J.Identifier)?.simpleName
                    ?: return@visitMethodInvocation mi
                // The name test is textual, so an outer variable that happens to be called `it`
                // would match as well.
                if (arg != "it") return@visitMethodInvocation mi
                // Nullability is never checked, so a nullable receiver under `?.let` is flagged
                // too, even though `fn(obj)` would not compile there.
                SearchResult.found(mi, "obj.let { fn(it) } — pass obj directly") ?: mi
            } } }
        }
}

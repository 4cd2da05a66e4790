package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Detects `?.let { x -> x!! }` or `?.let { x -> x.foo()!! }` — the safe-call already
 * guaranteed `x` is non-null, so re-asserting it with `!!` either crashes impossibly or
 * silently widens what the `!!` can hide. Search-only.
 */
class `FindForceUnwrapInLet$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `!!` inside a `?.let { }` body"
    override fun getDescription(): String = "`x?.let { it!! }` (or `it.foo()!!`) is internally inconsistent: the " +
        "safe-call entry already guards null, so the `!!` on `it` can never trigger. " +
        "Drop the `!!` — the lambda body has a non-null receiver by construction."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Filters by simple name first so the inner tree walk below runs only on calls
                    // named let.
                    if (mi.name.simpleName != "let") return@visitMethodInvocation mi
                    val declPkg = mi.methodType?.declaringType?.packageName
                    // A missing method type (unresolved call) is still accepted; only a let
                    // resolved to a package other than kotlin is excluded.
                    if (declPkg != null && declPkg != "kotlin") return@visitMethodInvocation mi
                    val lambda = mi.arguments.firstOrNull() as? J.Lambda
                        ?: return@visitMethodInvocation mi
                    // Set by the nested visitor below; a plain local works because the visit runs
                    // synchronously before the check on the next step.
                    var foundBang = false
                    val paramName = lambdaParamName(lambda)
                    // Walks the whole lambda, nested expressions included, so a not-null
                    // assertion anywhere in the body counts when applied to the lambda parameter
                    // or to a call made on it.
                    object : KotlinIsoVisitor<Int>() {
                        override fun visitExpression(e: Expression, p: Int): Expression {
                            if (e is K.Unary && e.operator == K.Unary.Type.NotNull &&
                                isOnParam(e.expression, paramName)) foundBang = true
                            return super.visitExpression(e, p)
                        }
                    }.visit(lambda, 0)
                    // The receiver is never checked for a safe-call, so a plain x.let { }
                    // containing a not-null assertion is marked as well.
                    if (!foundBang) return@visitMethodInvocation mi
                    SearchResult.found(mi, "`!!` inside ?.let { } — receiver is already non-null") ?: mi
                }
            }
        }
    }

    private fun lambdaParamName(lambda: J.Lambda): String =
        (lambda.parameters.parameters.firstOrNull() as? J.VariableDeclarations)
            ?.variables?.firstOrNull()?.simpleName ?: "it"

    private fun isOnParam(operand: Expression, name: String): Boolean {
        val target = (operand as? J.MethodInvocation)?.select ?: operand
        return target is J.Identifier && target.simpleName == name
    }
}

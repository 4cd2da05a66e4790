/*
 * Marks `if (x != null) … else null` expressions whose then-branch is a call or field access
 * mentioning x, as `?.let` candidates, without rewriting. Checks run from cheap structural tests
 * to a full walk of the then-expression, and any failed check returns the if unchanged.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.marker.SearchResult

/**
 * Spots `if (x != null) f(x) else null` and points at `x?.let { f(it) }`.
 * This is search-only.
 */
class FindUseLetForNullableMap : Recipe() {
    override fun getDisplayName(): String =
        "Find `if (x != null) f(x) else null` patterns"
    override fun getDescription(): String =
        "`if (x != null) f(x) else null` is `x?.let { f(it) }` written long-hand. The " +
        "`?.let { }` form is more concise and (when `f` is a member call) collapses " +
        "further to `x?.f(...)`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitIf { iff ->
                    if (iff.hasSearchResult()) return@visitIf iff
                    val name = iff.nullComparedIdentifier(J.Binary.Type.NotEqual)
                        ?: return@visitIf iff
                    val elsePart = iff.elsePart ?: return@visitIf iff
                    // The unwrapped else body must be a literal whose value is null, so `else 0`
                    // or `else false` stop here.
                    val elseLit = unwrapToExpression(elsePart.body) as? J.Literal
                        ?: return@visitIf iff
                    if (elseLit.value != null) return@visitIf iff
                    val thenExpr = unwrapToExpression(iff.thenPart)
                        ?: return@visitIf iff
                    // A bare identifier or literal in the then-branch is excluded. Only a call
                    // such as f(x) or an access such as x.size passes.
                    if (thenExpr !is J.MethodInvocation && thenExpr !is J.FieldAccess) {
                        return@visitIf iff
                    }
                    // The then-branch must actually use the null-checked name.
                    var refs = false
                    // The anonymous visitor walks every node under thenExpr and sets the captured
                    // refs flag when any identifier's simpleName equals name. Calling super keeps
                    // the walk going into child nodes. For `if (a != null) log() else null`, no
                    // identifier a appears, so refs stays false and nothing is marked.
                    object : KotlinIsoVisitor<Boolean>() {
                        override fun visitIdentifier(ident: J.Identifier, p: Boolean): J.Identifier {
                            if (ident.simpleName == name) refs = true
                            return super.visitIdentifier(ident, p)
                        }
                    }.visit(thenExpr, false)
                    if (!refs) return@visitIf iff
                    SearchResult.found(
                        iff,
                        "if (x != null) f(x) else null — use x?.let { f(it) }"
                    ) ?: iff
                }
            }
        }
    }
}

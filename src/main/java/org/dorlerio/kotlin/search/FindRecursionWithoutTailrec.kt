package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.JavaIsoVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find self-recursive functions that are not marked `tailrec`.
 *
 * A function counts as self-recursive when its body contains an unqualified
 * call (no select) to a function with the same simple name. Functions already
 * carrying the `tailrec` modifier are skipped. Each match is a candidate to
 * either annotate with `tailrec` or rewrite to an iterative form.
 */
class FindRecursionWithoutTailrec {
    /**
     * Marks matches only and never restructures code; adding `tailrec` or rewriting to a loop is
     * left to whoever reviews the match.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find recursive functions not marked `tailrec`"

        override fun getDescription(): String =
            "A self-recursive function that doesn't carry the `tailrec` modifier " +
                "won't get the Kotlin compiler's stack-elimination transform. " +
                "Each match is a candidate to either annotate (if the recursive call is in tail position) " +
                "or rewrite to an iterative form."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (md.hasModifierKeyword("tailrec")) return@visitMethodDeclaration md
                        val name = md.simpleName
                        // A function with no body has nothing that can recurse, so it is returned
                        // unchanged.
                        val body = md.body ?: return@visitMethodDeclaration md
                        var recursive = false
                        // The inner visitor walks the whole body, so calls nested inside lambdas
                        // or local functions also set the flag.
                        object : JavaIsoVisitor<Int>() {
                            override fun visitMethodInvocation(method: J.MethodInvocation, p: Int): J.MethodInvocation {
                                // Only unqualified calls count, so `this.f()` or `other.f()` are
                                // ignored; overloads sharing the name still match because only the
                                // simple name is compared.
                                if (method.simpleName == name && method.select == null) recursive = true
                                return super.visitMethodInvocation(method, p)
                            }
                        }.visit(body, 0)
                        if (!recursive) return@visitMethodDeclaration md
                        // The marker goes on the name rather than the whole declaration, so only
                        // the identifier is highlighted.
                        md.withName(
                            SearchResult.found(md.name, "self-recursive without tailrec")
                                ?: md.name
                        )
                    }
                }
            }
        }
    }
}

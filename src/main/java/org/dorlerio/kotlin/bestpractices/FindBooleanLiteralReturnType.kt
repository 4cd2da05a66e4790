package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * ```kotlin
 * fun isReady(): Boolean = true   // ← is this a stub?
 * ```
 * Functions whose body is the bare literal `true` or `false` are usually
 * either a TODO that was never finished, or a constant-shaped function that
 * should be `const val`. Surfacing them keeps the codebase from accumulating
 * vestigial stubs.
 */
@AutoConfigure
internal class FindBooleanLiteralReturnType : Recipe() {
    override fun getDisplayName(): String = "Find `fun f(): Boolean = true|false` literal-returning functions"
    override fun getDescription(): String =
        "A function whose body is literally `true` or `false` is rarely the right " +
            "shape — either the predicate was a stub left in by mistake, or the value " +
            "is genuinely constant and should be a `const val`. Either way, surface " +
            "the call site for human review."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (md.isConstructor) return@visitMethodDeclaration md
                        // Abstract and interface functions have no body and are skipped.
                        val body = md.body ?: return@visitMethodDeclaration md
                        // Only a body of exactly one statement counts; an empty body or any extra
                        // statement, such as a log call before `return true`, disqualifies it.
                        val statement = body.statements.singleOrNull()
                            ?: return@visitMethodDeclaration md
                        // A function whose body is `return <bool>` or a bare bool expression.
                        val literal = when (statement) {
                            is J.Literal -> statement
                            is J.Return -> statement.expression as? J.Literal
                            is K.Return -> statement.expression.expression as? J.Literal
                            is K.ExpressionStatement -> statement.expression as? J.Literal
                            else -> null
                        } ?: return@visitMethodDeclaration md
                        // Other literals such as `0` or `"x"` reach this point too and are
                        // discarded here, leaving only `true` and `false`.
                        if (literal.value !is Boolean) return@visitMethodDeclaration md
                        // The marker goes on the name rather than the whole declaration, so the
                        // review highlight covers just the identifier, not the full body.
                        md.withName(
                            SearchResult.found(md.name, "function returns literal Boolean — consider `const val`")
                                ?: md.name
                        )
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `catch (e: Exception) { throw e }` (with nothing else in the catch
 * body) is a useless catch: the same exception flows through the same
 * way it would have without the try. Drop the try/catch entirely.
 */
class FindCatchAndRethrowSameException {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `catch (e: Exception) { throw e }` patterns"

        override fun getDescription() =
            "A catch whose only statement is `throw e` is a no-op: the same exception flows through the same " +
                "way it would have without the try. Drop the entire try/catch (or, if there's a `finally`, switch " +
                "to a try/finally)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitCatch { c ->
                        if (c.hasSearchResult()) return@visitCatch c
                        // The parameter name is needed to prove that the thrown value is the
                        // caught one.
                        val paramName = c.paramName() ?: return@visitCatch c
                        val statements = c.body.statements
                        // The body must hold exactly one statement. `log(e); throw e` has two
                        // statements and is not treated as a no-op.
                        val throwNode = unwrapToThrow(statements.singleOrNull()) ?: return@visitCatch c
                        val thrown = throwNode.exception
                        // The catch must rethrow the *same* exception —
                        // `throw other`, `throw RuntimeException(e)`, etc.,
                        // are not no-ops.
                        if (thrown !is J.Identifier || thrown.simpleName != paramName) {
                            return@visitCatch c
                        }
                        // A finally block is not inspected. The clause is flagged even when a
                        // try/finally would still be required.
                        SearchResult.found(
                            c,
                            "catch { throw e } — useless catch; drop the try/catch"
                        ) ?: c
                    }
                }
            }
        }
    }
}

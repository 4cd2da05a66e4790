/*
 * Flags a catch clause whose single statement unwraps to a throw of a newly constructed exception
 * when no constructor argument mentions the catch parameter. A clause that already carries a
 * search result, has no parameter name, or holds anything other than that one throw is returned
 * unchanged. The arguments are walked one at a time by an inner visitor that sets a shared flag,
 * and the loop stops at the first argument that sets it.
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
 * `catch (e: Exception) { throw IllegalXxx("...") }` without passing
 * `e` as the constructor's `cause` loses the original stack trace at
 * the throw site. Add `e` as the cause argument (or, failing that,
 * `.initCause(e)` afterwards).
 */
class FindCatchAndRethrowNewExceptionWithoutCause {

    class KtRecipe : Recipe() {
        override fun getDisplayName() =
            "Find `catch (e: Exception) { throw OtherException(...) }` without `e` as cause"

        override fun getDescription() =
            "Catching one exception and throwing a different one without passing the original as the `cause` " +
                "argument loses the original stack trace at the throw site — debugging then starts from the " +
                "wrapping exception with no breadcrumbs to the actual failure. Include `e` in the new exception's " +
                "constructor (or use `.initCause(e)`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitCatch { c ->
                        if (c.hasSearchResult()) return@visitCatch c
                        // A null name ends the check, since nothing could then be passed as the
                        // cause.
                        val paramName = c.paramName() ?: return@visitCatch c
                        // Single statement that's a `throw NewXxx(...)`
                        val throwNode = unwrapToThrow(c.body.statements.singleOrNull())
                            ?: return@visitCatch c
                        // Only constructor calls are checked, so `throw existing` or a thrown
                        // function result is returned unchanged here.
                        val newClass = (throwNode.exception as? J.NewClass) ?: return@visitCatch c
                        // Does any constructor argument mention the catch parameter?
                        var referencesParam = false
                        for (arg in newClass.arguments) {
                            // The visitor descends through each argument's whole subtree and
                            // matches by simple name only, so both `Wrapper("msg", e)` and
                            // `Wrapper("failed: ${e.message}")` count as mentioning the parameter.
                            object : KotlinIsoVisitor<Boolean>() {
                                override fun visitIdentifier(ident: J.Identifier, p: Boolean): J.Identifier {
                                    if (ident.simpleName == paramName) referencesParam = true
                                    return super.visitIdentifier(ident, p)
                                }
                            }.visit(arg, false)
                            if (referencesParam) break
                        }
                        if (referencesParam) return@visitCatch c // has cause — fine
                        // If `found` yields null, the untouched clause is returned instead.
                        SearchResult.found(
                            c,
                            "catch { throw NewException(...) } without cause — include `e` as cause"
                        ) ?: c
                    }
                }
            }
        }
    }
}

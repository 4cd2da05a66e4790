/*
 * Marks setHttpOnly calls on the servlet Cookie class, from either the javax or the jakarta
 * package, when the argument is the literal false. The filters run from cheapest to most specific:
 * method name, then resolved declaring type, then the first argument's literal value. Any failed
 * step hands the invocation back untouched, so only calls that match fully gain a marker.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `Cookie.setHttpOnly(false)` — exposes the cookie to JavaScript, so any
 * reflected XSS exfiltrates the session id.
 */
@Suppress("ClassName", "unused")
class FindCookieHttpOnlyFalse {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cookie.setHttpOnly(false)` calls"
        override fun getDescription(): String = "`setHttpOnly(false)` makes the cookie readable from JavaScript — directly exfiltratable by any XSS bug in the same origin. Set `httpOnly = true` for every session cookie."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "setHttpOnly") return@visitMethodInvocation mi
                        // Without type attribution methodType is null, so fq becomes null and
                        // fails both package comparisons below; unresolved calls are therefore
                        // never marked.
                        val declaringType = mi.methodType?.declaringType
                        val fq = declaringType?.fullyQualifiedName
                        if (fq != "javax.servlet.http.Cookie" && fq != "jakarta.servlet.http.Cookie") {
                            return@visitMethodInvocation mi
                        }
                        // A non-literal argument fails the safe cast and ends the check, so
                        // setHttpOnly(flag) goes unmarked even if flag is false at runtime.
                        val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                        // setHttpOnly(true) carries the Boolean true, which is not equal to false,
                        // so it stops here.
                        if (arg.value != false) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Cookie.setHttpOnly(false) — readable from JavaScript") ?: mi
                    }
                }
            }
        }
    }
}

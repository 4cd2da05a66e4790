/*
 * Marks setSecure(false) calls on javax or jakarta servlet Cookie instances, following the same
 * three filters as the HttpOnly check with a different name and message. A call must have the
 * simple name setSecure, a declaring type resolved to one of the two Cookie classes, and a first
 * argument that is the literal false. Anything else is handed back without a marker.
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
 * `Cookie.setSecure(false)` — the cookie travels over plain HTTP, exposing
 * the session id on any network path between client and server.
 */
@Suppress("ClassName", "unused")
class FindCookieSecureFalse {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cookie.setSecure(false)` calls"
        override fun getDescription(): String = "`setSecure(false)` lets the cookie travel over plain HTTP — anyone on the path (coffee-shop wifi, ISP) can read it. For any session cookie, set `secure = true` and `httpOnly = true`, and prefer `SameSite=Strict`."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "setSecure") return@visitMethodInvocation mi
                        // Matching the declaring type keeps setSecure methods on unrelated classes
                        // from being marked. A null methodType yields a null name, and that null
                        // fails both comparisons on the next lines.
                        val declaringType = mi.methodType?.declaringType
                        val fq = declaringType?.fullyQualifiedName
                        if (fq != "javax.servlet.http.Cookie" && fq != "jakarta.servlet.http.Cookie") {
                            return@visitMethodInvocation mi
                        }
                        val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                        // Only the literal false reaches the marker: setSecure(true) stops at this
                        // equality test, and setSecure(isProd) already stopped at the cast above.
                        if (arg.value != false) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Cookie.setSecure(false) — cookie leaks over HTTP") ?: mi
                    }
                }
            }
        }
    }
}

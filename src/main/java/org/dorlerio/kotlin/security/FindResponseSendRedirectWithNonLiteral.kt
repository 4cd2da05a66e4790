/*
 * Marks servlet sendRedirect calls whose first argument is not a literal node as search results.
 * The visitor from getVisitor walks Kotlin sources and checks each method invocation in turn:
 * first its simple name, then the declaring type's qualified name (javax or jakarta), then its
 * first argument. At the first failed check the node is returned untouched.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find `HttpServletResponse.sendRedirect(...)` calls whose URL isn't a literal.
 */
class FindResponseSendRedirectWithNonLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `HttpServletResponse.sendRedirect(input)` calls with non-literal arguments"
        override fun getDescription() =
            "An unvalidated redirect URL lets an attacker craft a link that looks like it leads to your site but " +
            "bounces to an attacker-controlled page (open-redirect / phishing). Validate against an allowlist or use a relative path."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.name.simpleName != "sendRedirect") return@visitMethodInvocation mi
                            // Null when no method type is resolved. Null matches neither name
                            // below, so the call is skipped.
                            val declaring = mi.methodType?.declaringType?.fullyQualifiedName
                            if (declaring != "javax.servlet.http.HttpServletResponse" &&
                                declaring != "jakarta.servlet.http.HttpServletResponse"
                            ) return@visitMethodInvocation mi
                            // A call with no arguments has nothing to judge and is returned as is.
                            val first = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                            if (first !is J.Literal) {
                                // If found yields null, the unmarked invocation is returned
                                // instead.
                                SearchResult.found(mi, "sendRedirect with non-literal — open-redirect risk") ?: mi
                            } else mi
                        }
                    }
                }
            }
    }
}

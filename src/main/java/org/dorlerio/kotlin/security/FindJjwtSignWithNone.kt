/*
 * Marks JJWT signWith calls whose first argument names the constant NONE. KtRecipe supplies the
 * text and a visitor. For each Kotlin method invocation, the visitor first requires a
 * JJWT_SIGN_WITH match. It then reads the simple name of the first argument and marks the call
 * only when that name is exactly NONE. Every other path returns the invocation untouched.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindJjwtSignWithNone {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `JwtBuilder.signWith(SignatureAlgorithm.NONE, ...)` patterns"
        override fun getDescription(): String =
            "`alg=none` lets anyone forge a JWT — there is no signature to " +
                    "verify. Use HS256 (with a strong secret) or RS256/ES256 (with an " +
                    "asymmetric key pair)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!JJWT_SIGN_WITH.matches(mi)) return@visitMethodInvocation mi

                            // signWith(NONE, key) is the ruleable form. Anything else
                            // (signWith(alg, key) with a runtime alg, signWith(key) which
                            // picks the algorithm from key), or signWith(HS256, key) is fine.
                            val alg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                            // The name comes from a qualified reference such as
                            // SignatureAlgorithm.NONE, or from a bare NONE identifier. Any other
                            // expression yields null and exits. Only the simple name is compared,
                            // not its declaring type, so any field called NONE is reported.
                            val refName = when (alg) {
                                is J.FieldAccess -> alg.name.simpleName
                                is J.Identifier -> alg.simpleName
                                else -> null
                            } ?: return@visitMethodInvocation mi
                            if (refName != "NONE") return@visitMethodInvocation mi

                            SearchResult.found(mi, "signWith(NONE) — JWT alg=none is unsigned") ?: mi
                        }
                    }
                }
            }
    }
}

/*
 * Marks Kotlin lambdas whose body returns the literal `true` when they are used as a
 * `javax.net.ssl.HostnameVerifier`. The visitor first checks the lambda body alone. It then checks
 * whether the lambda's own type names the verifier interface. Only if it does not, it walks the
 * cursor's ancestors for a `HostnameVerifier` call or object creation. A match only attaches a
 * search marker, and no code is rewritten.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.Cursor
import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * A `HostnameVerifier` whose lambda returns `true` accepts a certificate
 * for any hostname — defeats the entire point of TLS hostname pinning
 * and turns every request into a MITM target. Match the hostname against
 * the cert's CN/SAN, or use the platform default verifier.
 */
class FindAllowAllHostnameVerifierLambda : Recipe() {

    override fun getDisplayName(): String =
        "Find `HostnameVerifier { _, _ -> true }` lambdas"

    override fun getDescription(): String =
        "A `HostnameVerifier` that returns `true` accepts a certificate for any " +
                "hostname — defeats the purpose of TLS hostname pinning and enables " +
                "straightforward MITM. Verify the hostname against the cert's CN/SAN, or " +
                "use the platform default verifier."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The local helper unwraps expression statements and returns one level at a time,
                // so `return true` inside an expression statement still matches.
                visitLambda { lambda ->
                    fun isTrueLiteral(j: Any?): Boolean = when (j) {
                        is J.Literal -> j.value == true
                        is K.ExpressionStatement -> isTrueLiteral(j.expression)
                        is J.Return -> isTrueLiteral(j.expression)
                        else -> false
                    }

                    val body = lambda.body
                    // Only a bare literal, a one-statement block or an expression statement can
                    // count. A block holding a log call followed by `true` yields false, because
                    // `singleOrNull` returns null for two statements and `isTrueLiteral(null)`
                    // falls to `else`.
                    val returnsTrue: Boolean = when (body) {
                        is J.Literal -> body.value == true
                        is J.Block -> isTrueLiteral(body.statements.singleOrNull())
                        is K.ExpressionStatement -> isTrueLiteral(body.expression)
                        else -> false
                    }
                    if (!returnsTrue) lambda
                    else {
                        // Prefer the lambda's own attributed type when it is available.
                        val type = (lambda.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        if (type == "javax.net.ssl.HostnameVerifier") {
                            SearchResult.found(lambda, "Allow-all HostnameVerifier — MITM-vulnerable") ?: lambda
                        } else {
                            // Otherwise walk up to the enclosing method or class, looking for a
                            // `HostnameVerifier { ... }` call or a `HostnameVerifier` object creation.
                            var c: Cursor? = cursor.parent
                            // Starts as the unmarked lambda, so a walk that ends without a match
                            // returns the tree unchanged.
                            var walked = lambda
                            while (c != null) {
                                val v: Any = c.value
                                // The call is matched by simple name only, with no check of its
                                // resolved type.
                                if (v is J.MethodInvocation && v.name.simpleName == "HostnameVerifier") {
                                    walked = SearchResult.found(lambda, "Allow-all HostnameVerifier — MITM-vulnerable") ?: lambda
                                    break
                                }
                                if (v is J.NewClass) {
                                    val fq = (v.type as? JavaType.FullyQualified)?.fullyQualifiedName
                                    if (fq == "javax.net.ssl.HostnameVerifier") {
                                        walked = SearchResult.found(lambda, "Allow-all HostnameVerifier — MITM-vulnerable") ?: lambda
                                        break
                                    }
                                }
                                // This check runs after both match tests, so the walk ends at the
                                // nearest enclosing method or class. A `HostnameVerifier` call
                                // outside that scope is never seen.
                                if (v is J.MethodDeclaration || v is J.ClassDeclaration) break
                                c = c.parent
                            }
                            walked
                        }
                    }
                }
            }
        }
    }
}

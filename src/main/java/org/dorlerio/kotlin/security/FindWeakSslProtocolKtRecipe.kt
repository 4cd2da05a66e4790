package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag [SSLContext.getInstance] called with a deprecated / weak TLS or SSL
 * protocol constant — `"SSL"`, `"SSLv2"`, `"SSLv3"`, `"TLSv1"`, `"TLSv1.0"`,
 * or `"TLSv1.1"`.
 *
 * `SSL`, `TLSv1`, and `TLSv1.1` are RFC-deprecated and disabled by browsers
 * — POODLE / BEAST / Lucky13 attacks all apply. Use `TLSv1.2` or `TLSv1.3`
 * (or `"TLS"` to let the JDK pick the strongest mutually-supported version).
 *
 * ### Example
 *
 * ```kotlin
 * val ctx = SSLContext.getInstance("TLSv1")
 * ```
 *
 * becomes:
 *
 * ```kotlin
 * val ctx = /*~~(Weak TLS protocol: TLSV1)~~>*/SSLContext.getInstance("TLSv1")
 * ```
 */
class `FindWeakSslProtocol$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `SSLContext.getInstance(\"SSL\"/\"TLSv1\"/\"TLSv1.1\")` calls"
    override fun getDescription(): String = "`SSL`, `TLSv1`, and `TLSv1.1` are RFC-deprecated and disabled by browsers — POODLE / BEAST / Lucky13 attacks all apply. Use `TLSv1.2` or `TLSv1.3` (or `\"TLS\"` to let the JDK pick the strongest mutually-supported version)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!SSL_CONTEXT_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                    // The protocol is uppercased before the set lookup, so the set entries must
                    // stay uppercase, for example "SSLV3" rather than "SSLv3".
                    val proto = mi.literalStringArg()?.uppercase() ?: return@visitMethodInvocation mi
                    // Only the broken ones are listed; "TLS" / "TLSv1.2" / "TLSv1.3"
                    // pass through.
                    if (proto !in setOf("SSL", "SSLV2", "SSLV3", "TLSV1", "TLSV1.0", "TLSV1.1")) {
                        return@visitMethodInvocation mi
                    }
                    // The message carries the uppercased name, so "TLSv1" in source is reported as
                    // "TLSV1", as the class example shows.
                    SearchResult.found(mi, "Weak TLS protocol: $proto") ?: mi
                }
            }
        }
    }
}

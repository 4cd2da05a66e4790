/*
 * Flags invocations matched by JJWT_SET_SIGNING_KEY whose first argument is a literal key,
 * attaching a search-result marker to the call. The nested KtRecipe supplies display text and a
 * visitor built with buildImperativeVisitor. The visitor inspects each Kotlin method invocation
 * and returns it unchanged at the first failed test. When every test passes it returns the marked
 * copy instead.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindJjwtSetSigningKeyLiteral {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `JwtBuilder.setSigningKey(\"literal\".toByteArray())` patterns"
        override fun getDescription(): String =
            "A hard-coded signing key compromises every token your service ever issues — " +
                    "anyone with the source (or the artifact, since literals end up in the " +
                    "constant pool) can forge tokens. Load the key from a secret store; " +
                    "rotate on a schedule."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!JJWT_SET_SIGNING_KEY.matches(mi)) return@visitMethodInvocation mi
                            // With no arguments there is nothing to test, so the call is left
                            // alone.
                            val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                            // Two shapes count as literal: a bare literal, or a toByteArray call
                            // whose receiver is a literal, e.g. "secret".toByteArray(). Only the
                            // receiver is checked, so a toByteArray call given a charset argument
                            // still counts. A variable, a field or any other call falls to else
                            // and is not flagged.
                            val isLiteralKey = when (arg) {
                                is J.Literal -> true
                                is J.MethodInvocation ->
                                    arg.name.simpleName == "toByteArray" && arg.select is J.Literal
                                else -> false
                            }
                            if (!isLiteralKey) return@visitMethodInvocation mi
                            SearchResult.found(mi, "JWT signing key is a literal — load from secrets") ?: mi
                        }
                    }
                }
            }
    }
}

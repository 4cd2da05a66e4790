/*
 * Marks calls to lookup on javax.naming.Context or javax.naming.InitialContext whose first
 * argument is not a literal. KtRecipe gives the text and a visitor. The visitor filters each
 * Kotlin method invocation in turn: by method name, then by the declaring type of its resolved
 * method type, then by argument shape. It returns the invocation unchanged at the first failed
 * filter.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindJndiLookupWithNonLiteral {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `InitialContext.lookup(input)` calls with non-literal arguments"
        override fun getDescription(): String =
            "Dynamic JNDI lookups are the Log4Shell (CVE-2021-44228) pattern — a " +
                    "controlled URL can fetch a remote class file and execute it. Pin " +
                    "lookup names to a literal allowlist; disable remote codebase loading."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.name.simpleName != "lookup") return@visitMethodInvocation mi
                            // Without type attribution methodType is null and the call is skipped,
                            // so lookups in unresolved code are never reported.
                            val owner = mi.methodType?.declaringType
                                ?: return@visitMethodInvocation mi
                            val ownerName = owner.fullyQualifiedName
                            // The owner must be one of exactly these two names; a lookup declared
                            // on any other type is ignored even when its name matches.
                            if (ownerName != "javax.naming.Context" &&
                                ownerName != "javax.naming.InitialContext"
                            ) return@visitMethodInvocation mi
                            val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                            // Any other expression is marked, e.g. lookup(name) or a
                            // concatenation, while lookup("java:comp/env") is not.
                            if (arg is J.Literal) return@visitMethodInvocation mi
                            SearchResult.found(mi, "JNDI lookup with non-literal — Log4Shell-class risk") ?: mi
                        }
                    }
                }
            }
    }
}

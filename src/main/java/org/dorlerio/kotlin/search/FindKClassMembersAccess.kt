/*
 * Marks Kotlin method invocations declared by a type in a `kotlin.reflect` package when the called
 * name is one of six runtime-dispatch names, such as `call`, `get` or `setter`. Only method
 * invocations are visited. The package filter runs before the name test. A matching call is given
 * the label "kotlin.reflect runtime call".
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindKClassMembersAccess {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find Kotlin reflection (`KClass.memberFunctions`, `KClass.members`, etc.)"
        override fun getDescription(): String =
            "Kotlin reflection (`kotlin.reflect.*`) needs `kotlin-reflect.jar` on the classpath and adds significant cold-start cost. Each call is also a reflective dispatch — invisible to static analysis — so a reviewer/agent should know it's there."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                        if (!pkg.startsWith("kotlin.reflect")) return@visitMethodInvocation mi

                        val name = mi.simpleName
                        // Common names such as `get` can be tested only after the package check. A
                        // `get` declared on `java.util.Map` already stopped at the prefix test,
                        // while one whose declaring type is in `kotlin.reflect` reaches this line.
                        val isInterestingName = name in setOf("call", "callBy", "get", "set", "getter", "setter")

                        if (isInterestingName) {
                            // The elvis keeps the original call when found yields null.
                            SearchResult.found(mi, "kotlin.reflect runtime call") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}

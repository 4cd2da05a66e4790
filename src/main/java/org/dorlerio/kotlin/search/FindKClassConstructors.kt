/*
 * Marks Kotlin nodes named `constructors` whose owning type sits under a `kotlin.reflect` package
 * as search results. One visitor holds two handlers. Method invocations are judged by the package
 * of the method's declaring type. Field-style accesses are judged by the fully qualified type of
 * their target expression. Each handler returns the node unchanged as soon as any check fails.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindKClassConstructors {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `KClass.constructors` access"
        override fun getDescription(): String =
            "Reflective access to `KClass.constructors` reveals every constructor of a Kotlin class at runtime. Each match is a seed where reflective allocation is plausible — opaque to static analysis."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.simpleName != "constructors") return@visitMethodInvocation mi
                        // A missing method type or declaring type returns the node as is, so calls
                        // with unresolved types are never flagged.
                        val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                        if (!pkg.startsWith("kotlin.reflect")) return@visitMethodInvocation mi
                        // A node that already carries a SearchResult marker is returned untouched,
                        // which keeps one marker per match when the tree is visited again.
                        if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                        SearchResult.found(mi, "KClass constructor reflection") ?: mi
                    }
                    visitFieldAccess { fa ->
                        if (fa.simpleName != "constructors") return@visitFieldAccess fa
                        // Only a fully qualified target type gives a name to test. For example, a
                        // target typed `kotlin.reflect.KClass` passes the prefix check below, and
                        // any other target type ends the handler here.
                        val targetFqn = (fa.target.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            ?: return@visitFieldAccess fa
                        if (!targetFqn.startsWith("kotlin.reflect")) return@visitFieldAccess fa
                        if (fa.markers.findFirst(SearchResult::class.java).isPresent) return@visitFieldAccess fa
                        SearchResult.found(fa, "KClass constructor reflection") ?: fa
                    }
                }
            }
        }
    }
}

/*
 * Marks Kotlin calls and property-style accesses when their simple name is in
 * KCLASS_DECLARED_FUNCTION_NAMES and their owning type is under `kotlin.reflect`. Calls are
 * checked through the package of the declaring type. Accesses are checked through the fully
 * qualified type of their target. Both handlers run the same guards in the same order and use the
 * same marker label. Any failed guard returns the original node.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindKClassDeclaredFunctions {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `KClass.declaredFunctions` / `declaredMemberFunctions` access"
        override fun getDescription(): String =
            "Access to `KClass.declaredFunctions` (and its variants) walks every declared function of a Kotlin class via reflection. Each call is a reflection seed — opaque to static analysis and requires `kotlin-reflect.jar` at runtime."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val name = mi.simpleName
                        // A name outside the set returns the node before any type information is
                        // read.
                        if (name !in KCLASS_DECLARED_FUNCTION_NAMES) return@visitMethodInvocation mi
                        val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                        // This is a plain prefix match. A package such as `kotlin.reflect.full`
                        // passes, while `kotlin` or `java.lang.reflect` does not.
                        if (!pkg.startsWith("kotlin.reflect")) return@visitMethodInvocation mi
                        if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                        SearchResult.found(mi, "KClass declared-function reflection") ?: mi
                    }
                    visitFieldAccess { fa ->
                        if (fa.simpleName !in KCLASS_DECLARED_FUNCTION_NAMES) return@visitFieldAccess fa
                        val targetFqn = (fa.target.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            ?: return@visitFieldAccess fa
                        // The target's type is tested here, not a declaring type. An access on an
                        // expression typed `kotlin.reflect.KClass` passes.
                        if (!targetFqn.startsWith("kotlin.reflect")) return@visitFieldAccess fa
                        if (fa.markers.findFirst(SearchResult::class.java).isPresent) return@visitFieldAccess fa
                        // If found yields null, the elvis falls back to the original access, so
                        // this handler always returns a node.
                        SearchResult.found(fa, "KClass declared-function reflection") ?: fa
                    }
                }
            }
        }
    }
}

/*
 * Tags Kotlin calls and property-style accesses when their simple name belongs to
 * KCLASS_MEMBERS_NAMES and their owning type is in a `kotlin.reflect` package. The label is
 * "KClass member reflection". Invocations resolve ownership through the declaring type's package.
 * Accesses resolve it through the fully qualified type of their target expression. In both
 * handlers the checks run in this order: name, ownership, existing marker. Only a node that passes
 * all three receives a marker.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindKClassMembers {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `KClass.members` / `memberFunctions` / `memberProperties` access"
        override fun getDescription(): String =
            "Access to `KClass.members` (and its sibling reflective collections) requires `kotlin-reflect.jar` at runtime and walks every declared member of the class. Each call is a position where reflection over a Kotlin type is happening — opaque to static analysis."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val name = mi.simpleName
                        if (name !in KCLASS_MEMBERS_NAMES) return@visitMethodInvocation mi
                        // Unresolved method or declaring types stop the check, so calls without
                        // type attribution are left unmarked.
                        val pkg = mi.methodType?.declaringType?.packageName ?: return@visitMethodInvocation mi
                        if (!pkg.startsWith("kotlin.reflect")) return@visitMethodInvocation mi
                        if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                        SearchResult.found(mi, "KClass member reflection") ?: mi
                    }
                    visitFieldAccess { fa ->
                        if (fa.simpleName !in KCLASS_MEMBERS_NAMES) return@visitFieldAccess fa
                        // A target whose type is not fully qualified, or whose type is missing,
                        // gives no name to test and leaves the access as it is.
                        val targetFqn = (fa.target.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            ?: return@visitFieldAccess fa
                        if (!targetFqn.startsWith("kotlin.reflect")) return@visitFieldAccess fa
                        // An existing SearchResult marker means the node was already tagged.
                        // Returning it unchanged avoids adding a second marker.
                        if (fa.markers.findFirst(SearchResult::class.java).isPresent) return@visitFieldAccess fa
                        SearchResult.found(fa, "KClass member reflection") ?: fa
                    }
                }
            }
        }
    }
}

/*
 * Marks calls named bodyToMono or bodyToFlux whose resolved declaring type has WebClient in its
 * fully qualified name, and changes no code. The visitor filters by method name first, then by
 * type, and only then attaches a SearchResult marker to the call's name.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindWebClientWithoutAwait {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `WebClient.bodyToMono(X::class.java)` calls"

        override fun getDescription(): String =
            "In suspending controllers and services, `bodyToMono(X::class.java).awaitSingle()` is more naturally spelled as `awaitBody<X>()` from `kotlinx-coroutines-reactor`. The reified form removes the `::class.java` token and the `.awaitSingle()` chain."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        if (mi.simpleName != "bodyToMono" && mi.simpleName != "bodyToFlux") return@visitMethodInvocation mi
                        // Calls with no resolved method type, or whose method type has no
                        // declaring type, are returned untouched rather than guessed at.
                        val receiverType = mi.methodType?.declaringType?.fullyQualifiedName ?: return@visitMethodInvocation mi
                        // This is a substring test, so any declaring type whose qualified name
                        // merely contains WebClient also passes, nested types included.
                        if (!receiverType.contains("WebClient")) return@visitMethodInvocation mi
                        // Only the method name is marked, not the whole invocation
                        mi.withName(SearchResult.found(mi.name, "bodyToMono(::class.java) — use awaitBody<T>()") ?: mi.name)
                    }
                }
            }
        }
    }
}

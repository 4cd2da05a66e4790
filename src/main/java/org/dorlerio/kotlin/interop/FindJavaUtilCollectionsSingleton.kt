package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Collections.singletonList(x)`, `Collections.singleton(x)`, and
 * `Collections.singletonMap(k, v)` calls. Idiomatic Kotlin is `listOf(x)`,
 * `setOf(x)`, and `mapOf(k to v)` — immutable, use `to` infix for maps,
 * and don't pull `java.util.Collections` into Kotlin code.
 */
class FindJavaUtilCollectionsSingleton : Recipe() {
    override fun getDisplayName() = "Find `Collections.singletonList/Set/Map(...)` calls"

    override fun getDescription() =
        "`Collections.singletonList(x)` is the Java idiom for a one-element " +
        "read-only list. `listOf(x)` returns the same shape with cleaner syntax " +
        "and consistent overload selection for `setOf`/`mapOf`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.declaringFqn() != "java.util.Collections") return@visitMethodInvocation mi
                    val method = mi.name.simpleName
                    // Any other `Collections` method, such as `singletonList` overloads on other
                    // types, falls through unchanged.
                    if (method != "singletonList" && method != "singleton" && method != "singletonMap") return@visitMethodInvocation mi
                    // Arguments are not inspected, so every call to these names is flagged
                    // whatever it holds.
                    SearchResult.found(mi, "Collections.$method — use Kotlin stdlib factory") ?: mi
                }
            }
        }
    }
}

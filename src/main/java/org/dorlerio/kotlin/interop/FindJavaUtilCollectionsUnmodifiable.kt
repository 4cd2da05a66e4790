package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Collections.unmodifiableList(x)`, `Collections.unmodifiableSet(x)`,
 * `Collections.unmodifiableMap(x)` and `Collections.unmodifiableCollection(x)` calls.
 *
 * These wrap a collection in a view that throws on mutation. Kotlin moves
 * the "readonly" distinction into the type system (`List<T>` vs
 * `MutableList<T>`); the idiomatic equivalent is `toList()`/`toSet()`/
 * `toMap()` which produces an actually-immutable copy. Search-only.
 */
class FindJavaUtilCollectionsUnmodifiable : Recipe() {
    override fun getDisplayName() = "Find `Collections.unmodifiableList/Set/Map(...)` wrappers"

    override fun getDescription() =
        "`Collections.unmodifiableList(x)` wraps a collection in a view that " +
        "throws on mutation. Kotlin's `x.toList()`/`x.toSet()`/`x.toMap()` " +
        "produce a fresh immutable copy — safer in concurrent contexts and " +
        "removes the runtime wrapper."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.declaringFqn() != "java.util.Collections") return@visitMethodInvocation mi
                    val method = mi.name.simpleName
                    // `unmodifiableCollection` is included even though the message suggests only
                    // list, set and map copies, so the marker text is a hint rather than an exact
                    // replacement.
                    if (method != "unmodifiableList" && method != "unmodifiableSet" &&
                        method != "unmodifiableMap" && method != "unmodifiableCollection") return@visitMethodInvocation mi
                    // No rewrite is made, because the wrapper is a live view of the source
                    // collection and a copy would stop reflecting later changes to it.
                    SearchResult.found(mi, "Collections.$method — use Kotlin .toList()/.toSet()/.toMap()") ?: mi
                }
            }
        }
    }
}

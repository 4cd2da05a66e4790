/*
 * Flags calls to `Optional.get` and `Optional.orElseThrow` in Kotlin sources by attaching a
 * search-result marker to each matching invocation. Each invocation passes two filters in turn,
 * declaring type and then method name, and any node failing either is returned unchanged.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Mark `Optional.get()` and `Optional.orElseThrow()` calls. Both are unsafe
 * unwraps that throw when the Optional is empty and become `!!` once the
 * upstream switches to `T?`.
 */
class FindOptionalGet : Recipe() {

    override fun getDisplayName(): String = "Find `Optional.get()` / `orElseThrow()` calls"

    override fun getDescription(): String =
        "`opt.get()` is the unsafe unwrap that throws `NoSuchElementException` " +
            "when the Optional is empty — the equivalent of Kotlin's `!!` on a " +
            "nullable. Once the underlying value type is `T?`, the call site " +
            "becomes `value!!` (or, better, a `requireNotNull(value)`)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.declaringFqn() != "java.util.Optional") return@visitMethodInvocation mi
                        // Only the name is compared, so every overload matches, including
                        // `orElseThrow` with or without a supplier argument.
                        if (mi.name.simpleName != "get" && mi.name.simpleName != "orElseThrow") return@visitMethodInvocation mi
                        // If `found` yields null, the unmarked invocation is returned, so the
                        // visitor never replaces a node with null.
                        SearchResult.found(mi, "Optional.${mi.name.simpleName} — use !! after migrating to T?") ?: mi
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Mark `Optional.ofNullable(...)` calls. Once an upstream switches
 * `Optional<T>` to `T?`, every `ofNullable` call site holds the value being
 * Optional-ized and is doing `value?.let { Optional.ofNullable(it) } ?: Optional.empty()`
 * in disguise. The whole construct disappears.
 */
class FindOptionalOfNullable : Recipe() {

    override fun getDisplayName(): String = "Find `Optional.ofNullable(...)` calls"

    override fun getDescription(): String =
        "`Optional.ofNullable(x)` is the conversion `T? -> Optional<T>` — the very " +
            "wrapping Kotlin's null type system was designed to make unnecessary. " +
            "Inside Kotlin code, return `x` and let `?:`/`?.let { … }` express the " +
            "absent-value branch directly."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "ofNullable") return@visitMethodInvocation mi
                        // Any method named ofNullable on a type other than java.util.Optional is
                        // skipped.
                        if (mi.declaringFqn() != "java.util.Optional") return@visitMethodInvocation mi
                        // The node is returned unchanged when found() gives null, so the visitor
                        // never drops a node.
                        SearchResult.found(mi, "Optional.ofNullable — use T? directly") ?: mi
                    }
                }
            }
        }
}

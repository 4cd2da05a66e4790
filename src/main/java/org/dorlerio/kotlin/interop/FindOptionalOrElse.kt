/*
 * Marks calls to `Optional.orElse` and `Optional.orElseGet` in Kotlin code with a search-result
 * marker. Each invocation is checked first for a declaring type of `java.util.Optional` and then
 * for its name, and non-matching nodes are returned as they are.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Mark `Optional.orElse(default)` and `Optional.orElseGet(supplier)` calls.
 * Both have a Kotlin-native equivalent (`opt ?: default`) that becomes
 * available the moment the upstream stops returning `Optional`.
 */
class FindOptionalOrElse : Recipe() {

    override fun getDisplayName(): String = "Find `Optional.orElse(...)` calls"

    override fun getDescription(): String =
        "`opt.orElse(default)` is the Optional version of `value ?: default`. " +
            "Once the producer returns `T?` directly, the elvis operator reads " +
            "more naturally and produces tighter bytecode."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.declaringFqn() != "java.util.Optional") return@visitMethodInvocation mi
                        val name = mi.name.simpleName
                        // Names must match exactly, so `orElseThrow` is not caught here;
                        // `FindOptionalGet` flags it instead.
                        if (name != "orElse" && name != "orElseGet") return@visitMethodInvocation mi
                        // The message embeds the matched name, so `orElseGet` yields
                        // "Optional.orElseGet — use `?:`…"; a null from `found` falls back to the
                        // original node.
                        SearchResult.found(mi, "Optional.$name — use `?:` after migrating to T?") ?: mi
                    }
                }
            }
        }
}

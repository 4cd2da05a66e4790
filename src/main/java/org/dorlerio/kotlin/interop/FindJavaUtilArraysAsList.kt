package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Arrays.asList(...)` calls.
 *
 * `Arrays.asList` wraps the array as a fixed-size `List` — `set` works,
 * `add`/`remove` throw. Idiomatic Kotlin reads `listOf(...)` (immutable,
 * no aliasing leak) or `arrayOf(...).toList()` if the source really is an
 * array. Search-only — the call site shape stays explicit.
 */
class FindJavaUtilArraysAsList : Recipe() {
    override fun getDisplayName() = "Find `Arrays.asList(...)` calls"

    override fun getDescription() =
        "`Arrays.asList(a, b, c)` is the Java idiom for a small read-only `List`. " +
        "In Kotlin, `listOf(a, b, c)` is more concise, properly read-only (the " +
        "returned list is structurally immutable), and avoids leaking the " +
        "array-backed quirk where `set` is allowed but `add` is not."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "asList") return@visitMethodInvocation mi
                    // Matching the declaring type skips any other `asList` with the same name,
                    // including a user-defined one.
                    if (mi.declaringFqn() != "java.util.Arrays") return@visitMethodInvocation mi
                    // Only a marker is added; the call is left as is, because array-backed lists
                    // allow `set` and a rewrite could change behaviour.
                    SearchResult.found(mi, "Arrays.asList — use listOf") ?: mi
                }
            }
        }
    }
}

package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `ServiceLoader.load(...)` invocations.
 *
 * `ServiceLoader` walks the `META-INF/services/` directory at boot time, instantiates
 * each provider via reflection, and registers them for later lookup. The set of loaded
 * classes is not visible to static analysis — any service config in any JAR on the
 * classpath gets instantiated, with no per-class opt-in. From a safety standpoint, every
 * `ServiceLoader.load` is a fan-out point that a human or autonomous coding agent should
 * understand: what classes does that directory ship?
 *
 * Tagging the call site lets downstream analysis enumerate live fan-out points.
 */
class FindServiceLoader : Recipe() {

    override fun getDisplayName(): String = "Find `ServiceLoader.load(...)` calls"

    override fun getDescription(): String =
        "`ServiceLoader.load` walks META-INF/services at boot time and instantiates each provider via " +
            "reflection. The set of loaded classes isn't visible to static analysis — each call is a " +
            "fan-out point for a reviewer to understand."

    /**
     * The visitor only edits method invocations; every other Kotlin node passes through unchanged.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!SERVICE_LOADER_LOAD_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // The elvis keeps the original invocation if found() yields null, so the
                    // visitor never returns null and never drops the call from the tree.
                    SearchResult.found(mi, "ServiceLoader.load — runtime fan-out") ?: mi
                }
            }
        }
    }
}

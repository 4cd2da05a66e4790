package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * ```kotlin
 * runOnMain(object : Runnable {
 *     override fun run() = doStuff()
 * })
 * ```
 * If `Runnable` were a `fun interface`, the call site could shrink to:
 * ```kotlin
 * runOnMain { doStuff() }
 * ```
 * The recipe finds the anonymous-object form so you can review whether the
 * SAM conversion is safe.
 */
@AutoConfigure
internal class FindAnonymousObjectSingleMethod : Recipe() {
    override fun getDisplayName(): String =
        "Find anonymous `object : Interface { override fun … }` with a single override"
    override fun getDescription(): String =
        "An anonymous object that implements one interface with a single function " +
            "override is the canonical SAM-conversion target. If the interface is " +
            "declared `fun interface I { … }`, the call site collapses to a lambda."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val body = nc.body ?: return@visitNewClass nc
                        // Other members of the object body, such as properties and initializer
                        // blocks, are not counted; only function declarations decide the
                        // one-method rule.
                        val methods = body.statements.filterIsInstance<J.MethodDeclaration>()
                        // Zero or two or more functions rule out a single abstract method, so the
                        // node passes through unmarked.
                        if (methods.size != 1) return@visitNewClass nc
                        val md = methods[0]
                        // A Java-style `@Override` annotation and Kotlin's `override` modifier
                        // both qualify; the Kotlin keyword arrives as a LanguageExtension
                        // modifier, not a standard Java modifier type.
                        val hasOverride = md.leadingAnnotations.any {
                            it.simpleName == "Override"
                        } || md.modifiers.any {
                            it.type == J.Modifier.Type.LanguageExtension && it.keyword == "override"
                        }
                        // A lone helper function that overrides nothing cannot be the SAM, so it
                        // is not flagged.
                        if (!hasOverride) return@visitNewClass nc
                        // If `found` yields null the original node is kept, so the visitor never
                        // returns null.
                        SearchResult.found(nc, "anonymous object with single override — SAM candidate") ?: nc
                    }
                }
            }
        }
}

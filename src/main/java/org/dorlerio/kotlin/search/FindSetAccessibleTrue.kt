package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `AccessibleObject.setAccessible(true)` invocations.
 *
 * `setAccessible(true)` is the JVM's "I know what I'm doing" flag — it bypasses
 * Java/Kotlin visibility (`private`, `internal`, `package-private`) and lets reflection
 * read or invoke members we wouldn't otherwise be allowed to touch. There are legitimate
 * uses (serialization libraries, test frameworks, dependency injection), but every
 * call site is a place where the static-analysis assumption "private means private"
 * silently breaks.
 *
 * A coding agent doing an access-control or invariant-preservation audit needs to know
 * where visibility is being overridden. This recipe is a marker, not a verdict.
 */
class FindSetAccessibleTrue : Recipe() {

    override fun getDisplayName(): String = "Find `AccessibleObject.setAccessible(true)` calls"

    override fun getDescription(): String =
        "`setAccessible(true)` bypasses Java/Kotlin visibility. It's a strong signal of either a " +
            "serialization library at work or a workaround for a missing API — either way, a reviewer/agent " +
            "reading the code should be aware that visibility cannot be trusted here."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName != "setAccessible") return@visitMethodInvocation mi
                    val declaringClass = declaringFqn(mi)
                    // A call counts as reflection if the matcher accepts it or its declaring type
                    // lives in java.lang.reflect, covering subclasses the matcher may not resolve.
                    val looksLikeReflection = SET_ACCESSIBLE_MATCHER.matches(mi) ||
                        (declaringClass != null && declaringClass.startsWith("java.lang.reflect."))
                    if (!looksLikeReflection) return@visitMethodInvocation mi

                    // Only a literal first argument is judged; a variable or expression such as
                    // setAccessible(flag) is left unmarked, as is a call with no arguments.
                    val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                    // setAccessible(false) restores checks, so only the literal true is flagged.
                    if (arg.value != true) return@visitMethodInvocation mi
                    SearchResult.found(mi, "setAccessible(true) — visibility override") ?: mi
                }
            }
        }
    }
}

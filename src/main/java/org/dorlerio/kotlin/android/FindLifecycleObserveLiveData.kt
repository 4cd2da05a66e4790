package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `liveData.observe(this, observer)` inside a `Fragment` subscribes to the
 * fragment's lifecycle — not the view's lifecycle — so the observation
 * survives view destruction and produces dangling references after
 * `onDestroyView`/recreate. The fix is to pass `viewLifecycleOwner`
 * instead of `this`.
 *
 * Checks that the first `observe(` argument is `this` and that the
 * enclosing class is a `Fragment`.
 */
class FindLifecycleObserveLiveData : Recipe() {

    override fun getDisplayName(): String = "Find `LiveData.observe(this, observer)` calls inside `Fragment`"

    override fun getDescription(): String =
        "Inside a `Fragment`, `liveData.observe(this, observer)` ties the subscription to " +
            "the fragment's lifecycle — which outlives the view across `onDestroyView`/" +
            "`onCreateView` recreation and produces dangling references to a destroyed " +
            "view. Use `viewLifecycleOwner` instead."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!LIVE_DATA_OBSERVE_MATCHER.matches(mi)) return@visitMethodInvocation mi

                    // A call with no arguments cannot carry a lifecycle owner, so it is left alone
                    // rather than treated as a match.
                    val firstArg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                    // The check is on the printed source text, so only a bare `this` matches; a
                    // labeled `this@Outer` or a variable holding the fragment is not flagged.
                    if (firstArg.printTrimmed(cursor) != "this") return@visitMethodInvocation mi

                    // Only the nearest enclosing class is consulted, so an observe call inside an
                    // inner or anonymous class within a fragment is judged by that inner class's
                    // type.
                    val enclosingClass = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                        ?: return@visitMethodInvocation mi
                    // All three fragment base types are accepted because the same code may target
                    // the platform, support or AndroidX fragment.
                    val isFragment = enclosingClass.type.isOrExtends(FRAGMENT_FQN) ||
                        enclosingClass.type.isOrExtends(SUPPORT_FRAGMENT_FQN) ||
                        enclosingClass.type.isOrExtends(APP_FRAGMENT_FQN)
                    if (!isFragment) return@visitMethodInvocation mi

                    // The result is marked but never rewritten; if no marker is produced the
                    // original invocation is returned unchanged.
                    SearchResult.found(mi, "LiveData.observe(this) in Fragment — use viewLifecycleOwner") ?: mi
                }
            }
        }
    }
}

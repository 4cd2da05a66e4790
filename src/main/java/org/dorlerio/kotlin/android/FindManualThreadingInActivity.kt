package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `Thread { … }.start()` from inside an `Activity` or `Fragment` is the
 * canonical "works until it doesn't" pattern:
 *
 *  - The thread outlives the component on configuration changes.
 *  - There's no story for cancellation.
 *
 * Modern alternatives:
 *
 *  - `lifecycleScope.launch(Dispatchers.IO) { … }` for UI-tied
 *    background work.
 *  - `viewModelScope.launch { … }` for ViewModel work.
 *
 * Conservative: only flags `.start()` on a `Thread` expression when seen
 * inside a `Activity` or `Fragment` subclass.
 */
class FindManualThreadingInActivity : Recipe() {

    override fun getDisplayName(): String =
        "Find `Thread { }.start()` calls inside `Activity` / `Fragment`"

    override fun getDescription(): String =
        "Hand-rolled `Thread { … }.start()` inside a UI component leaks across configuration " +
            "changes (the thread outlives the activity) and has no story for cancellation. " +
            "Migrate to `lifecycleScope.launch(Dispatchers.IO) { … }` or " +
            "`viewModelScope.launch { … }` — both cancel when the lifecycle ends."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.simpleName != "start") return@visitMethodInvocation mi
                    // Must be `Thread.start()`.
                    if (mi.declaringFqn() != THREAD_FQN) return@visitMethodInvocation mi

                    // Only the nearest enclosing class is checked; a `Thread` started inside a
                    // nested or anonymous class in an activity is judged by that nested class.
                    val enclosingClass = cursor.firstEnclosing(J.ClassDeclaration::class.java)
                        ?: return@visitMethodInvocation mi
                    // Activities and all three fragment base types count as UI components; other
                    // `Context` holders such as services are not flagged.
                    val inUiComponent = enclosingClass.type.isOrExtends("android.app.Activity") ||
                        enclosingClass.type.isOrExtends(FRAGMENT_FQN) ||
                        enclosingClass.type.isOrExtends(SUPPORT_FRAGMENT_FQN) ||
                        enclosingClass.type.isOrExtends(APP_FRAGMENT_FQN)
                    if (!inUiComponent) return@visitMethodInvocation mi

                    // Call sites are marked only, since choosing between the two scopes depends on
                    // the surrounding code.
                    SearchResult.found(mi, "Thread.start() in UI component — use lifecycleScope/viewModelScope") ?: mi
                }
            }
        }
    }
}

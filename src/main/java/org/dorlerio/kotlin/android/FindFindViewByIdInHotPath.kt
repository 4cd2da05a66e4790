/*
 * Marks findViewById calls, as recognised by FIND_VIEW_BY_ID_MATCHERS, only when the nearest
 * enclosing method declaration is named in DRAW_LAYOUT_METHODS. Each invocation passes three
 * checks in order: matcher, enclosing declaration, and name membership. Failing any of them
 * returns the call unmarked. The message names the method the call sits in.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find calls to `findViewById` inside a custom-view draw or layout method
 * (one of `DRAW_LAYOUT_METHODS`). The fix is a one-time cache outside the
 * hot path.
 */
class FindFindViewByIdInHotPath : Recipe() {

    override fun getDisplayName(): String = "Find `findViewById` inside `onDraw` / `onMeasure` / `onLayout`"

    override fun getDescription(): String =
        "View tree-walking inside the draw/measure/layout pass costs frame budget on every pass. " +
        "Cache the lookup once (in `onFinishInflate` or a `lateinit` initialized when the view " +
        "attaches), or — better — migrate to ViewBinding so the cache is generated."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val matches = FIND_VIEW_BY_ID_MATCHERS.any { it.matches(mi) }
                        // Testing the matcher first skips the cursor walk for the many invocations
                        // that are not lookups.
                        if (!matches) return@visitMethodInvocation mi
                        // Only the nearest MethodDeclaration counts. A lookup inside a helper that
                        // onDraw calls is judged by the helper's name, so it is not flagged.
                        val enclosing = cursor.firstEnclosing(J.MethodDeclaration::class.java)
                            ?: return@visitMethodInvocation mi
                        // The match uses the simple name only, so any method called onDraw,
                        // onMeasure or onLayout qualifies whatever class declares it.
                        if (enclosing.simpleName !in DRAW_LAYOUT_METHODS) return@visitMethodInvocation mi
                        // For a call inside onMeasure the message reads "findViewById in onMeasure
                        // — cache outside the hot path".
                        SearchResult.found(mi, "findViewById in ${enclosing.simpleName} — cache outside the hot path") ?: mi
                    }
                }
            }
        }
}

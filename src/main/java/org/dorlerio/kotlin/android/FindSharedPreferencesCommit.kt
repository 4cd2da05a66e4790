package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `SharedPreferences.Editor.commit()` blocks the caller until the
 * write hits disk; on Android that's often the main thread, where a
 * slow disk can drop a frame. `apply()` does the same write
 * asynchronously and atomically, returning immediately. Prefer
 * `apply()` unless the caller actually needs the boolean return
 * value on the spot.
 */
class FindSharedPreferencesCommit : Recipe() {
    override fun getDisplayName(): String = "Find `SharedPreferences.Editor.commit()` calls"

    override fun getDescription(): String = "`commit()` writes to disk on the calling thread (often the main thread, where it can drop a frame). `apply()` writes asynchronously and atomically, returning immediately — use it unless you specifically need the boolean result on the spot."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Only the `commit()` call itself is matched, so the preceding `edit()` and
                    // `put*` calls in the same chain stay unmarked.
                    visitMethodInvocation { mi ->
                        if (SHARED_PREFERENCES_COMMIT_MATCHER.matches(mi)) SearchResult.found(
                            mi,
                            "Editor.commit() — prefer apply() unless ordering matters"
                        ) ?: mi else mi
                    }
                }
            }
        }
}

/*
 * Flags static or companion calls on the logger type in LOG_FQN whose simple name is in LOG_NAMES.
 * It does this with a cheap name filter followed by a type-based check. Matching calls get a
 * search marker and are otherwise left unchanged.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindAndroidLogUsage$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `android.util.Log.v/d/i/w/e(...)` calls"
    override fun getDescription(): String = "`android.util.Log` is a flat global logger with no routing, no " +
            "structured fields, and no off-by-default for release builds. Migrate to Timber " +
            "(per-tree fan-out, automatic tag detection) or AndroidX `androidx.tracing` for " +
            "performance-trace integration. Each match is a candidate for the migration."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.name.simpleName !in LOG_NAMES) return@visitMethodInvocation mi
                    val matches = LOG_NAMES.any { mi.isStaticOrCompanionOf(LOG_FQN, it) }
                    if (!matches) return@visitMethodInvocation mi
                    SearchResult.found(mi, "android.util.Log — consider Timber or androidx.tracing") ?: mi
                }
            }
        }
    }
}

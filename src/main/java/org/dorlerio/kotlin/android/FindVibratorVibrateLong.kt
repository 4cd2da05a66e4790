/*
 * Reports calls that the vibrator matcher accepts and adds a marker suggesting VibrationEffect.
 * The source is not changed: the recipe supplies its naming text and a visitor whose handler
 * returns either the marked invocation or the original one.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindVibratorVibrateLong {

    @Suppress("ktlint:standard:class-signature")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Vibrator.vibrate(long)` (one-arg) calls"
        override fun getDescription(): String =
            "The single-`long` `Vibrator.vibrate(ms)` was deprecated in API 26. Use " +
            "`Vibrator.vibrate(VibrationEffect.createOneShot(...))` (or `VibratorManager` on API 31+) — " +
            "both let the platform pick the appropriate amplitude."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (VIBRATOR_VIBRATE_MATCHER.matches(mi))
                            SearchResult.found(mi, "Vibrator.vibrate(long) — use VibrationEffect") ?: mi
                        else mi
                    }
                }
            }
        }
    }
}

package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `BitmapFactory.decode*` call sites — these load the entire
 * decoded bitmap into memory at full source resolution unless
 * `BitmapFactory.Options.inSampleSize` is set.
 *
 * Detection: a static or companion call on [BITMAP_FACTORY_FQN] whose
 * name is one of [BITMAP_FACTORY_DECODE_NAMES].
 */
class FindBitmapFactoryDecode {
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `BitmapFactory.decode*` calls"

        override fun getDescription(): String =
            "`BitmapFactory.decode*` without an explicit `BitmapFactory.Options.inSampleSize` " +
                    "allocates the bitmap at full source resolution. For UI use, downsample via " +
                    "`inSampleSize` (or move the entire concern to Coil/Glide, which handle pooling, " +
                    "lifecycle, and downsampling for you)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Each decode name is checked against BitmapFactory as a static or
                        // companion call, so an instance method that happens to share a decode
                        // name on another type is not flagged.
                        visitMethodInvocation { mi ->
                            val matches = BITMAP_FACTORY_DECODE_NAMES.any {
                                // The FQN is fixed while the name varies, so adding a decode
                                // variant means extending the name list, not this check.
                                mi.isStaticOrCompanionOf(BITMAP_FACTORY_FQN, it)
                            }
                            // Calls are flagged whether or not Options with inSampleSize are
                            // passed; the marker only asks for the setting to be verified.
                            if (!matches) return@visitMethodInvocation mi
                            // When found returns null the original invocation is kept unchanged.
                            SearchResult.found(
                                mi,
                                "BitmapFactory.decode* — verify inSampleSize; consider Coil/Glide"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}

/*
 * Composite recipe for Android patterns that cost UI-thread time or allocate while drawing. It
 * delegates every check to the five child searches listed below.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidPerformanceSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android-specific performance smells"
    override fun getDescription(): String = "Patterns that drop UI-thread frames or allocate at draw time: " +
            "`findViewById` inside `onDraw`/`onMeasure`/`onLayout`, unbounded " +
            "`BitmapFactory.decode*` (no `inSampleSize`), hand-rolled `Thread.start()` from UI " +
            "components, `Handler.postDelayed` (no lifecycle), and pre-coroutine `runOnUiThread` / " +
            "`View.post` dispatch."

    /**
     * These entries follow the same order as the description: view lookup in hot paths, bitmap
     * decoding, threading, delayed posts, and UI-thread dispatch.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findFindViewByIdInHotPath,
        findBitmapFactoryDecode,
        findManualThreadingInActivity,
        FindHandlerPostDelayed,
        findRunOnUiThread,
    )
}

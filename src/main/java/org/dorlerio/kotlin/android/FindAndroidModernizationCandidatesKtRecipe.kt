/*
 * Composite recipe for Android patterns that predate current toolchain features. It only lists
 * child searches, and the description pairs each pattern with its modern replacement.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidModernizationCandidates$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android modernization candidates"
    override fun getDescription(): String = "Patterns that work but predate the modern Android toolchain: manual " +
            "`Parcelable` (`@Parcelize`), `java.io.Serializable` on Android transports, RxJava " +
            "imports (coroutines + Flow), `Dagger*Component.builder()` (Hilt), direct " +
            "`ViewModelProvider` construction (`by viewModels()`), `ObjectAnimator` (Compose " +
            "animation APIs), and `Runtime.exec` (audit for app-sandbox fit)."

    /**
     * Seven children are listed, one for each pattern named in the description and in the same
     * order, which keeps the two easy to compare when editing.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findParcelableJavaImpl,
        findSerializableUsage,
        findRxJavaImports,
        findManualDaggerProvision,
        FindAndroidViewModelInjection,
        findObjectAnimator,
        findRuntimeExecInAndroid,
    )
}

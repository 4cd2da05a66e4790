/*
 * Collects the patterns and type names that identify Android and related APIs, with one shared
 * Recipe instance per check, all exposed as top-level values. Matchers and name constants marked
 * internal are visible across the module, so the recipe classes read them from here; the private
 * ones only feed other declarations in this file. Kotlin initializes these non-const properties in
 * the order written, the first time anything in the file is read, so a value built from another
 * constant must come after it. The extension functions at the end read types, supertypes,
 * modifiers and annotations off tree nodes, and return null or false when type information is
 * absent.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType

/**
 * Each pattern names a declaring type, a method name and an argument list, which is written as
 * (..) here, unlike the explicit (int) and (boolean) lists used further down. One findViewById
 * pattern is kept for each of the four receiver types.
 */
internal val FIND_VIEW_BY_ID_MATCHERS = arrayOf(
    MethodMatcher("android.view.View findViewById(..)"),
    MethodMatcher("android.app.Activity findViewById(..)"),
    MethodMatcher("android.app.Dialog findViewById(..)"),
    MethodMatcher("android.view.Window findViewById(..)"))

/**
 * Each recipe value is built once, during file initialization, and every reader shares that single
 * instance.
 */
val findFindViewById: Recipe = FindFindViewById()

val findAsyncTask: Recipe = FindAsyncTask.KtRecipe()

internal val ASYNC_TASK_EXECUTE_MATCHERS = arrayOf(
    MethodMatcher("android.os.AsyncTask execute(..)"),
    MethodMatcher("android.os.AsyncTask executeOnExecutor(..)"))

val findAsyncTaskExecute: Recipe = FindAsyncTaskExecute.KtRecipe()

/**
 * Both the Resources and the Context forms of each getter appear here, each taking exactly one int
 * argument, which makes six patterns in all.
 */
internal val DEPRECATED_CONTEXT_RESOURCE_MATCHERS = arrayOf(
    MethodMatcher("android.content.res.Resources getColor(int)"),
    MethodMatcher("android.content.res.Resources getDrawable(int)"),
    MethodMatcher("android.content.res.Resources getColorStateList(int)"),
    MethodMatcher("android.content.Context getColor(int)"),
    MethodMatcher("android.content.Context getDrawable(int)"),
    MethodMatcher("android.content.Context getColorStateList(int)"))

val findDeprecatedResourceGetters: Recipe = FindDeprecatedResourceGetters()

/**
 * Repeats one entry of DEPRECATED_CONTEXT_RESOURCE_MATCHERS as a standalone matcher, so a recipe
 * can test for this single call without scanning the whole array.
 */
internal val RESOURCES_GET_DRAWABLE_MATCHER = MethodMatcher("android.content.res.Resources getDrawable(int)")

val findResourcesGetDrawable: Recipe = FindResourcesGetDrawable.KtRecipe()

internal val RESOURCES_GET_COLOR_MATCHER = MethodMatcher("android.content.res.Resources getColor(int)")

val findResourcesGetColor: Recipe = FindResourcesGetColor.KtRecipe()

val findBareHandlerConstructor: Recipe = FindBareHandlerConstructor.KtRecipe()

val FindKotlinAndroidSyntheticImports: Recipe = `FindKotlinAndroidSyntheticImports$KtRecipe`()

val findDeprecatedParcelizeImport: Recipe = FindDeprecatedParcelizeImport()

internal val START_ACTIVITY_FOR_RESULT_MATCHERS = arrayOf(
    MethodMatcher("android.app.Activity startActivityForResult(..)"),
    MethodMatcher("androidx.fragment.app.Fragment startActivityForResult(..)"))

val findStartActivityForResult: Recipe = FindStartActivityForResult.KtRecipe()

val findOnActivityResultOverride: Recipe = FindOnActivityResultOverride.KtRecipe()

internal val REQUEST_PERMISSIONS_MATCHERS = arrayOf(
    MethodMatcher("android.app.Activity requestPermissions(..)"),
    MethodMatcher("androidx.fragment.app.Fragment requestPermissions(..)"),
    MethodMatcher("androidx.core.app.ActivityCompat requestPermissions(..)"))

val findRequestPermissions: Recipe = FindRequestPermissions.KtRecipe()

val findOnRequestPermissionsResultOverride: Recipe = FindOnRequestPermissionsResultOverride.KtRecipe()

/**
 * A plain string rather than a matcher, so it can be compared against type names directly.
 */
internal val LOCAL_BROADCAST_MANAGER_FQN = "androidx.localbroadcastmanager.content.LocalBroadcastManager"

val findLocalBroadcastManager: Recipe = FindLocalBroadcastManager()

/**
 * The three fragment names below are written into the patterns at the next property through string
 * templates, so they have to be declared above it. Moved below it, they would still be null when
 * the templates are evaluated.
 */
internal val FRAGMENT_FQN = "androidx.fragment.app.Fragment"

internal val SUPPORT_FRAGMENT_FQN = "android.support.v4.app.Fragment"

internal val APP_FRAGMENT_FQN = "android.app.Fragment"

/**
 * For FRAGMENT_FQN the first pattern becomes "androidx.fragment.app.Fragment
 * setRetainInstance(boolean)"; the other two follow the same shape with their own class names.
 */
internal val FRAGMENT_SET_RETAIN_INSTANCE_MATCHERS = arrayOf(
    MethodMatcher("$FRAGMENT_FQN setRetainInstance(boolean)"),
    MethodMatcher("$SUPPORT_FRAGMENT_FQN setRetainInstance(boolean)"),
    MethodMatcher("$APP_FRAGMENT_FQN setRetainInstance(boolean)"))

val FindFragmentSetRetainInstance: Recipe = `FindFragmentSetRetainInstance$KtRecipe`()

/**
 * Private, and read only by the matcher on the next line.
 */
private val FRAGMENT_MANAGER_FQN = "androidx.fragment.app.FragmentManager"

internal val FRAGMENT_MANAGER_EXECUTE_MATCHER = MethodMatcher("$FRAGMENT_MANAGER_FQN executePendingTransactions()")

val findFragmentManagerExecutePendingTransactions: Recipe = FindFragmentManagerExecutePendingTransactions()

val FindFragmentOnAttachActivity: Recipe = `FindFragmentOnAttachActivity$KtRecipe`()

val FindFragmentOnActivityCreated: Recipe = `FindFragmentOnActivityCreated$KtRecipe`()

/**
 * The nested Builder class is written with a dot after its outer class, and the androidx variant
 * on the next line follows the same form.
 */
internal val ALERT_DIALOG_BUILDER_FQN = "android.app.AlertDialog.Builder"

internal val ANDROIDX_ALERT_DIALOG_BUILDER_FQN = "androidx.appcompat.app.AlertDialog.Builder"

val FindAlertDialogBuilderConstructor: Recipe = `FindAlertDialogBuilderConstructor$KtRecipe`()

/**
 * Private, and used only in the first START_SERVICE_MATCHERS entry; the other three entries spell
 * out their types in full.
 */
private val CONTEXT_FQN = "android.content.Context"

internal val START_SERVICE_MATCHERS = arrayOf(
    MethodMatcher("$CONTEXT_FQN startService(android.content.Intent)"),
    MethodMatcher("android.content.ContextWrapper startService(android.content.Intent)"),
    MethodMatcher("android.app.Activity startService(android.content.Intent)"),
    MethodMatcher("android.app.Service startService(android.content.Intent)"))

val findStartService: Recipe = FindStartService.KtRecipe()

/**
 * A set of two names, so a membership test accepts both the platform and the androidx class.
 */
internal val PREFERENCE_MANAGER_FQNS = setOf("android.preference.PreferenceManager", "androidx.preference.PreferenceManager")

val findPreferenceManagerGetDefaultSharedPreferences: Recipe = FindPreferenceManagerGetDefaultSharedPreferences.KtRecipe()

val findPreferenceManagerImport: Recipe = FindPreferenceManagerImport.KtRecipe()

private val SHARED_PREFERENCES_EDITOR_FQN = "android.content.SharedPreferences.Editor"

internal val SHARED_PREFERENCES_COMMIT_MATCHER = MethodMatcher("$SHARED_PREFERENCES_EDITOR_FQN commit()")

val findSharedPreferencesCommit: Recipe = FindSharedPreferencesCommit()

internal val SHARED_PREFERENCES_EDIT_MATCHER = MethodMatcher("android.content.SharedPreferences edit()")

val findSharedPreferencesEdit: Recipe = FindSharedPreferencesEdit.KtRecipe()

/**
 * Private, and read only by hasRoomQueryAnnotation below.
 */
private val ROOM_QUERY_ANNOTATION_FQNS = setOf("androidx.room.Query", "android.arch.persistence.room.Query")

internal val FLOW_FQN = "kotlinx.coroutines.flow.Flow"

internal val LIVE_DATA_FQN = "androidx.lifecycle.LiveData"

internal val MUTABLE_LIVE_DATA_FQN = "androidx.lifecycle.MutableLiveData"

val findRoomQueryWithoutLiveDataOrFlow: Recipe = FindRoomQueryWithoutLiveDataOrFlow()

internal val CONTENT_RESOLVER_QUERY_MATCHER = MethodMatcher("android.content.ContentResolver query(..)")

val findContentResolverQuery: Recipe = FindContentResolverQuery.KtRecipe()

val findRealmUsage: Recipe = FindRealmUsage.KtRecipe()

internal val LIVE_DATA_OBSERVE_MATCHER = MethodMatcher("androidx.lifecycle.LiveData observe(..)")

val findLifecycleObserveLiveData: Recipe = FindLifecycleObserveLiveData()

internal val LIVE_DATA_POST_VALUE_MATCHER = MethodMatcher("androidx.lifecycle.MutableLiveData postValue(..)")

val findLiveDataPostValueFromMain: Recipe = FindLiveDataPostValueFromMain()

val findMutableLiveDataAllocation: Recipe = FindMutableLiveDataAllocation.KtRecipe()

val findPublicMutableLiveDataProperty: Recipe = FindPublicMutableLiveDataProperty.KtRecipe()

val findModeWorldReadable: Recipe = FindModeWorldReadable()

/**
 * Holds bare field names, not qualified names, so a match on these says nothing about which class
 * declares the field.
 */
internal val INTENT_ACTION_GET_CONTENT = setOf("ACTION_PICK", "ACTION_GET_CONTENT")

val FindIntentActionGetContent: Recipe = `FindIntentActionGetContent$KtRecipe`()

/**
 * Simple method names only; nothing here fixes the declaring class or the parameters.
 */
internal val DRAW_LAYOUT_METHODS = setOf("onDraw", "onMeasure", "onLayout", "dispatchDraw")

val findFindViewByIdInHotPath: Recipe = FindFindViewByIdInHotPath()

internal val BITMAP_FACTORY_FQN = "android.graphics.BitmapFactory"

/**
 * Simple names of the BitmapFactory decode methods, meant to be checked together with
 * BITMAP_FACTORY_FQN.
 */
internal val BITMAP_FACTORY_DECODE_NAMES = setOf("decodeResource", "decodeFile", "decodeStream", "decodeByteArray")

val findBitmapFactoryDecode: Recipe = FindBitmapFactoryDecode.KtRecipe()

val findParcelableJavaImpl: Recipe = FindParcelableJavaImpl.KtRecipe()

val findSerializableUsage: Recipe = FindSerializableUsage()

internal val THREAD_FQN = "java.lang.Thread"

val findManualThreadingInActivity: Recipe = FindManualThreadingInActivity()

val findRxJavaImports: Recipe = FindRxJavaImports()

val findManualDaggerProvision: Recipe = FindManualDaggerProvision()

val FindAndroidViewModelInjection: Recipe = `FindAndroidViewModelInjection$KtRecipe`()

internal val OBJECT_ANIMATOR_OF_INT_MATCHER = MethodMatcher("android.animation.ObjectAnimator ofInt(..)")

internal val OBJECT_ANIMATOR_OF_FLOAT_MATCHER = MethodMatcher("android.animation.ObjectAnimator ofFloat(..)")

val findObjectAnimator: Recipe = FindObjectAnimator.KtRecipe()

internal val LOG_FQN = "android.util.Log"

/**
 * Single-letter names as they appear on the Log class, paired with LOG_FQN.
 */
internal val LOG_NAMES = setOf("v", "d", "i", "w", "e", "wtf")

val FindAndroidLogUsage: Recipe = `FindAndroidLogUsage$KtRecipe`()

/**
 * The patterns name PrintStream as the receiver type and not the System.out field.
 */
internal val SYSTEM_OUT_PRINT_MATCHERS = arrayOf(
    MethodMatcher("java.io.PrintStream println(..)"),
    MethodMatcher("java.io.PrintStream print(..)"))

val findSystemOutInAndroid: Recipe = FindSystemOutInAndroid.KtRecipe()

internal val WEB_VIEW_LOAD_URL_MATCHER = MethodMatcher("android.webkit.WebView loadUrl(..)")

val FindWebViewLoadUrl: Recipe = `FindWebViewLoadUrl$KtRecipe`()

internal val WEB_SETTINGS_JS_MATCHER = MethodMatcher("android.webkit.WebSettings setJavaScriptEnabled(boolean)")

val findWebViewJavaScriptEnabled: Recipe = FindWebViewJavaScriptEnabled.KtRecipe()

internal val CONTEXT_REGISTER_RECEIVER_MATCHER = MethodMatcher("android.content.Context registerReceiver(..)")

internal val CONTEXT_WRAPPER_REGISTER_RECEIVER_MATCHER = MethodMatcher("android.content.ContextWrapper registerReceiver(..)")

val findContextRegisterReceiver: Recipe = FindContextRegisterReceiver.KtRecipe()

internal val VIBRATOR_VIBRATE_MATCHER = MethodMatcher("android.os.Vibrator vibrate(long)")

val findVibratorVibrateLong: Recipe = FindVibratorVibrateLong.KtRecipe()

/**
 * A one-element array, which keeps the same array shape as the other matcher groups.
 */
internal val MAIN_THREAD_RUN_ON_UI_MATCHERS = arrayOf(MethodMatcher("android.app.Activity runOnUiThread(..)"))

internal val VIEW_POST_MATCHER = MethodMatcher("android.view.View post(..)")

val findRunOnUiThread: Recipe = FindRunOnUiThread()

internal val HANDLER_POST_DELAYED_MATCHERS = arrayOf(
    MethodMatcher("android.os.Handler postDelayed(..)"),
    MethodMatcher("android.os.Handler postAtTime(..)"))

val FindHandlerPostDelayed: Recipe = `FindHandlerPostDelayed$KtRecipe`()

/**
 * ProcessBuilder.start is matched only with an empty argument list, while exec accepts any
 * arguments.
 */
internal val RUNTIME_EXEC_MATCHERS = arrayOf(
    MethodMatcher("java.lang.Runtime exec(..)"),
    MethodMatcher("java.lang.ProcessBuilder start()"))

val findRuntimeExecInAndroid: Recipe = FindRuntimeExecInAndroid()

/**
 * The recipes from here down to the combined Android value are declared after the individual
 * checks, and Android comes last of all.
 */
val findDeprecatedAndroidApis: Recipe = FindDeprecatedAndroidApis()

val FindAndroidStorageSmells: Recipe = `FindAndroidStorageSmells$KtRecipe`()

val FindAndroidLifecycleSmells: Recipe = `FindAndroidLifecycleSmells$KtRecipe`()

val FindAndroidPermissionsSmells: Recipe = `FindAndroidPermissionsSmells$KtRecipe`()

val FindAndroidPerformanceSmells: Recipe = `FindAndroidPerformanceSmells$KtRecipe`()

val FindAndroidWebViewSmells: Recipe = `FindAndroidWebViewSmells$KtRecipe`()

val FindAndroidLoggingSmells: Recipe = `FindAndroidLoggingSmells$KtRecipe`()

val FindAndroidModernizationCandidates: Recipe = `FindAndroidModernizationCandidates$KtRecipe`()

val Android: Recipe = `Android$KtRecipe`()

/**
 * Returns null when the call has no resolved method type or the method type has no declaring type.
 */
internal fun J.MethodInvocation.declaringFqn(): String? =
    methodType?.declaringType?.fullyQualifiedName

/**
 * Returns null when the constructed type is missing or is not a FullyQualified type.
 */
internal fun J.NewClass.typeFqn(): String? = (type as? JavaType.FullyQualified)?.fullyQualifiedName

// Kotlin marks overrides with the `override` modifier, Java with the @Override annotation.
internal fun J.MethodDeclaration.isOverride(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "override" } ||
        leadingAnnotations.any { it.simpleName == "Override" }

// True when the call is named [simple] and declared on [fqn] or on a class nested in it, e.g. its companion object.
internal fun J.MethodInvocation.isStaticOrCompanionOf(fqn: String, simple: String): Boolean {
    // The name is checked first, so calls with any other name are rejected before the type chain
    // is walked.
    if (name.simpleName != simple) return false
    // Starts at the declaring type and climbs through enclosing classes. For example, with fqn
    // "a.B" and a declaring type a.B.Companion whose owning class is a.B, the first check fails, t
    // becomes a.B, and the loop returns true.
    var t: JavaType.FullyQualified? = methodType?.declaringType
    while (t != null) {
        if (t.fullyQualifiedName == fqn) return true
        t = t.owningClass
    }
    return false
}

/**
 * Follows superclasses only, so implemented interfaces never produce a match. A receiver that is
 * not FullyQualified starts the loop with null and yields false.
 */
internal fun JavaType.isOrExtends(fqn: String): Boolean {
    var t: JavaType.FullyQualified? = this as? JavaType.FullyQualified
    // For a chain C to B to Object, calling isOrExtends("B") on C fails at C, moves to B and
    // returns true. Once the chain runs out, t is null and the loop ends.
    while (t != null) {
        if (t.fullyQualifiedName == fqn) return true
        t = t.supertype
    }
    return false
}

/**
 * Any annotation with the simple name Query also counts, so an annotation whose type did not
 * resolve still matches. The same rule accepts a Query annotation from an unrelated package.
 */
internal fun J.MethodDeclaration.hasRoomQueryAnnotation(): Boolean =
    leadingAnnotations.any { ann ->
        (ann.type as? JavaType.FullyQualified)?.fullyQualifiedName in ROOM_QUERY_ANNOTATION_FQNS ||
            ann.simpleName == "Query"
    }

/**
 * Returns null when the declaration has no return type expression or when that expression's type
 * is not FullyQualified.
 */
internal fun J.MethodDeclaration.returnTypeFqn(): String? =
    (returnTypeExpression?.type as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Compares only the keyword, whatever the modifier's type. A declaration whose modifiers include
 * "suspend" returns true.
 */
internal fun J.MethodDeclaration.isSuspendFunction(): Boolean =
    modifiers.any { it.keyword == "suspend" }

/**
 * Looks only at the class's own implements list and needs an exact name match, so a type inherited
 * through a superclass is not found. A null list gives false.
 */
internal fun J.ClassDeclaration.implementsType(fqn: String): Boolean =
    implements?.any { (it.type as? JavaType.FullyQualified)?.fullyQualifiedName == fqn } ?: false

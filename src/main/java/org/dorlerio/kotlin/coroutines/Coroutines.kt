package org.dorlerio.kotlin.coroutines

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType

/**
 * Search-only recipes that surface coroutine-related issues IntelliJ IDEA 2026.1's
 * coroutine inspections flag: structured-concurrency leaks, blocking on suspend
 * contexts, Flow operator misorder, and hand-rolled sequencing where a canonical
 * operator exists. Each match is a `SearchResult` for review — nothing is rewritten
 * automatically.
 */
class Coroutines {

    /**
     * Umbrella recipe — composes the five umbrella search-only coroutines recipes
     * declared in this file.
     */
    class KtRecipe : Recipe() {
        /**
         * Shown to users; the description below states that every match is report-only.
         */
        override fun getDisplayName(): String = "Modernize Kotlin coroutines code"
        override fun getDescription(): String =
            "Search-only recipes that surface coroutine-related issues IntelliJ IDEA 2026.1's " +
                "coroutine inspections flag: structured-concurrency leaks, blocking on suspend " +
                "contexts, Flow operator misorder, and hand-rolled sequencing where a canonical " +
                "operator exists. Each match is a `SearchResult` for review — nothing is " +
                "rewritten automatically."

        /**
         * Each entry is itself a composite. A source matched by several of them receives a
         * SearchResult from each one that matches.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findStructuredConcurrencyLeaks,
            findBlockingOnSuspend,
            findFlowAntiPatterns,
            findCoroutineSequencingSmells,
            findMutableStateFlowNullable,
        )
    }
}

/**
 * Source-package constants. The method-invocation helpers below check both the
 * declaring type's package and the invoked method's simple name.
 */
private const val PKG_COROUTINES = "kotlinx.coroutines"
/**
 * Sub-package of PKG_COROUTINES. Because package checks are exact, flow calls need this constant
 * and not the parent one.
 */
private const val PKG_FLOW = "kotlinx.coroutines.flow"
/**
 * Used only for `awaitClose`, which may be declared in either this package or the flow package.
 */
private const val PKG_CHANNELS = "kotlinx.coroutines.channels"

/** True when the call has the given simple name and its declaring type lives exactly in [pkg]. */
private fun J.MethodInvocation.isInPackage(pkg: String, simple: String): Boolean {
    // The cheap simple-name test runs first, so type lookup happens only for calls that already
    // have the right name.
    if (this.name.simpleName != simple) return false
    // A call with unresolved type attribution (null methodType) never matches. A missing classpath
    // entry silently produces no results rather than name-only guesses.
    val declaringType = this.methodType?.declaringType ?: return false
    // Matching is exact, not by prefix. A declaring type in `kotlinx.coroutines.flow` does not
    // satisfy `kotlinx.coroutines`, so flow operators and core builders stay apart even when they
    // share a simple name.
    return declaringType.packageName == pkg
}

/** Variant of [isInPackage] that accepts a declaring type from any of [packages]. */
private fun J.MethodInvocation.isInOneOf(packages: Set<String>, simple: String): Boolean {
    if (this.name.simpleName != simple) return false
    val declaringType = this.methodType?.declaringType ?: return false
    // Same rules as isInPackage, with membership in a set of allowed packages replacing the single
    // equality.
    return declaringType.packageName in packages
}

/**
 * Compared against the receiver's fully qualified type name, not the simple name, so another class
 * named GlobalScope does not match.
 */
private const val GLOBAL_SCOPE_FQN = "kotlinx.coroutines.GlobalScope"

// Matchers for the specific coroutine, JDK and collection calls the recipes look for.
internal val DEFERRED_AWAIT_MATCHER = MethodMatcher("kotlinx.coroutines.Deferred await()")
internal val JOB_JOIN_MATCHER = MethodMatcher("kotlinx.coroutines.Job join()")
/**
 * `(..)` accepts any argument list, covering both the lambda and the FlowCollector overloads of
 * `collect`.
 */
internal val FLOW_COLLECT_MATCHER = MethodMatcher("kotlinx.coroutines.flow.Flow collect(..)")
/**
 * `(..)` covers both the millisecond form and the millisecond-plus-nanosecond form of `sleep`.
 */
internal val THREAD_SLEEP_MATCHER = MethodMatcher("java.lang.Thread sleep(..)")
internal val OBJECT_WAIT_MATCHER = MethodMatcher("java.lang.Object wait(..)")
internal val OBJECT_NOTIFY_MATCHER = MethodMatcher("java.lang.Object notify(..)")
internal val OBJECT_NOTIFY_ALL_MATCHER = MethodMatcher("java.lang.Object notifyAll(..)")
/**
 * `CollectionsKt` is the JVM facade class for top-level collection functions, so `map` on an
 * Iterable resolves to this declaring type.
 */
internal val COLLECTION_MAP_MATCHER = MethodMatcher("kotlin.collections.CollectionsKt map(..)")
/**
 * Same facade as for `map`; `forEach` on other receiver types, such as Map or Sequence, is
 * declared elsewhere and does not match.
 */
internal val COLLECTION_FOR_EACH_MATCHER = MethodMatcher("kotlin.collections.CollectionsKt forEach(..)")

internal fun hasGlobalScopeReceiver(mi: J.MethodInvocation): Boolean {
    // A call with no explicit receiver, such as a bare `launch { }`, has no select, so it is never
    // treated as a GlobalScope call.
    val sel = mi.select ?: return false
    // GlobalScope is a Kotlin `object`, so the receiver is typed as that class.
    val qualified = sel.type as? JavaType.FullyQualified
    // A receiver whose type is not fully qualified, such as a primitive, unknown or generic type,
    // yields null here and so false.
    return qualified?.fullyQualifiedName == GLOBAL_SCOPE_FQN
}

internal fun J.MethodInvocation.isRunBlocking(): Boolean =
    isInPackage(PKG_COROUTINES, "runBlocking")

internal fun J.MethodInvocation.isWithContext(): Boolean =
    isInPackage(PKG_COROUTINES, "withContext")

internal fun J.MethodInvocation.isLaunch(): Boolean =
    isInPackage(PKG_COROUTINES, "launch")

internal fun J.MethodInvocation.isAsync(): Boolean =
    isInPackage(PKG_COROUTINES, "async")

internal fun J.MethodInvocation.isCoroutineScopeBuilder(): Boolean =
    isInPackage(PKG_COROUTINES, "coroutineScope")

/**
 * `Job()` is a factory function in the package, not a class constructor, so it is matched as a
 * method invocation by name.
 */
internal fun J.MethodInvocation.isJobConstructor(): Boolean =
    isInPackage(PKG_COROUTINES, "Job")

/**
 * `CoroutineScope(...)` is likewise a top-level factory function, matched as an invocation rather
 * than a `new` expression.
 */
internal fun J.MethodInvocation.isCoroutineScopeConstructor(): Boolean =
    isInPackage(PKG_COROUTINES, "CoroutineScope")

/**
 * The package constants used here are declared just below. Top-level const vals are compile-time
 * constants, so the order of declaration does not matter.
 */
internal fun J.MethodInvocation.isSuspendCoroutine(): Boolean =
    isInOneOf(setOf(PKG_KOTLIN_COROUTINES, PKG_KOTLIN_COROUTINES_INTRINSICS), "suspendCoroutine")

/**
 * `kotlin.coroutines` is the standard library package, distinct from `kotlinx.coroutines` used by
 * the other helpers.
 */
private const val PKG_KOTLIN_COROUTINES = "kotlin.coroutines"
private const val PKG_KOTLIN_COROUTINES_INTRINSICS = "kotlin.coroutines.intrinsics"

internal fun J.MethodInvocation.isFlowMap(): Boolean =
    isInPackage(PKG_FLOW, "map")

internal fun J.MethodInvocation.isFlowFilter(): Boolean =
    isInPackage(PKG_FLOW, "filter")

internal fun J.MethodInvocation.isFlowOn(): Boolean =
    isInPackage(PKG_FLOW, "flowOn")

internal fun J.MethodInvocation.isFlowStateIn(): Boolean =
    isInPackage(PKG_FLOW, "stateIn")

internal fun J.MethodInvocation.isFlowShareIn(): Boolean =
    isInPackage(PKG_FLOW, "shareIn")

internal fun J.MethodInvocation.isFlowDebounce(): Boolean =
    isInPackage(PKG_FLOW, "debounce")

internal fun J.MethodInvocation.isFlowDistinctUntilChanged(): Boolean =
    isInPackage(PKG_FLOW, "distinctUntilChanged")

internal fun J.MethodInvocation.isFlowFirst(): Boolean =
    isInPackage(PKG_FLOW, "first")

internal fun J.MethodInvocation.isFlowToList(): Boolean =
    isInPackage(PKG_FLOW, "toList")

internal fun J.MethodInvocation.isFlowOf(): Boolean =
    isInPackage(PKG_FLOW, "flowOf")

internal fun J.MethodInvocation.isFlowCollect(): Boolean =
    isInPackage(PKG_FLOW, "collect")

internal fun J.MethodInvocation.isFlowCollectLatest(): Boolean =
    isInPackage(PKG_FLOW, "collectLatest")

internal fun J.MethodInvocation.isCallbackFlow(): Boolean =
    isInPackage(PKG_FLOW, "callbackFlow")

/** `awaitClose` is accepted from either the flow or the channels package. */
internal fun J.MethodInvocation.isAwaitClose(): Boolean =
    isInOneOf(setOf(PKG_FLOW, PKG_CHANNELS), "awaitClose")

/**
 * `MutableStateFlow(...)` is also a factory function in the flow package, so it is matched the
 * same way.
 */
internal fun J.MethodInvocation.isMutableStateFlowCtor(): Boolean =
    isInPackage(PKG_FLOW, "MutableStateFlow")

/**
 * Finds the nearest enclosing function declaration and returns `true` when
 * that declaration has the `suspend` modifier.
 */
internal fun Cursor.isInsideSuspendFunction(): Boolean {
    // Only the nearest enclosing declaration decides. A local fun without `suspend` inside a
    // suspend fun yields false. A lambda is not a MethodDeclaration, so code in a lambda body
    // inherits the outer function's `suspend`. Outside any declaration the answer is false.
    val method = firstEnclosing(J.MethodDeclaration::class.java) ?: return false
    // The modifier is matched by its keyword text, so only the literal `suspend` counts;
    // annotations or other modifiers on the declaration are ignored.
    return method.modifiers.any { it.keyword == "suspend" }
}

/**
 * Walks the entire ancestor chain looking for any enclosing method invocation
 * matching [predicate].
 */
private fun Cursor.hasAncestorMethodInvocation(predicate: (J.MethodInvocation) -> Boolean): Boolean {
    // Starting at the parent excludes the invocation the cursor points at. A `launch` call is
    // therefore not reported as being inside itself, and only strict ancestors count.
    var c: Cursor? = this.parent
    while (c != null) {
        // Cursor values include non-tree nodes such as padding and containers; the type check
        // skips them rather than failing.
        val value: Any = c.getValue()
        // The first matching ancestor wins, however many other calls or lambdas lie between it and
        // the leaf.
        if (value is J.MethodInvocation && predicate(value)) return true
        c = c.parent
    }
    // Reaching the root cursor without a match means no ancestor qualified.
    return false
}

/** True when any ancestor of the cursor is a `withContext { ... }` call. */
internal fun Cursor.isInsideWithContext(): Boolean =
    hasAncestorMethodInvocation { it.isWithContext() }

/**
 * True when the leaf is anywhere strictly inside a `launch`/`async` body — the
 * direct receiver pattern (`launch { leaf }`) AND the nested pattern
 * (`launch { runBlocking { leaf } }`, `withContext { launch { leaf } }`) are
 * both caught.
 */
internal fun Cursor.isInsideLaunchOrAsync(): Boolean =
    hasAncestorMethodInvocation { it.isLaunch() || it.isAsync() }

/** `GlobalScope.launch { ... }` — launch bound to the process-lifetime scope. */
val findGlobalScopeLaunch: Recipe = FindGlobalScopeLaunch.KtRecipe()


/** `GlobalScope.async { ... }` — async bound to the process-lifetime scope. */
val findGlobalScopeAsync: Recipe = FindGlobalScopeAsync.KtRecipe()


/**
 * `GlobalScope.produce { ... }` — like `GlobalScope.launch`, ties a `Channel`
 * to the process-lifetime scope. Surface for review.
 */
val findGlobalScopeProduce: Recipe = FindGlobalScopeProduce.KtRecipe()


/** `GlobalScope.actor { ... }` — actor channel bound to a never-cancelled scope. */
val findGlobalScopeActor: Recipe = FindGlobalScopeActor.KtRecipe()


/** `runBlocking` inside a `suspend fun` body. */
val findRunBlockingInSuspend: Recipe = `FindRunBlockingInSuspend$KtRecipe`()


/**
 * `Thread.sleep(...)` inside a `suspend fun` body. Use `delay(...)` instead —
 * `Thread.sleep` parks the carrier thread without cooperating with cancellation.
 */
val findThreadSleepInSuspend: Recipe = FindThreadSleepInSuspend.KtRecipe()


/** `Object.wait(...)` inside a `suspend fun` body — blocks the carrier thread without cooperating with cancellation. */
val findObjectWaitInSuspend: Recipe = `FindObjectWaitInSuspend$KtRecipe`()


/** `Object.notify(...)` inside a `suspend fun` body. */
val findObjectNotifyInSuspend: Recipe = `FindObjectNotifyInSuspend$KtRecipe`()


/** `runBlocking` inside a `launch`/`async` coroutine block. */
val findRunBlockingInLaunch: Recipe = `FindRunBlockingInLaunch$KtRecipe`()


/** `Job()` used as a context element (`withContext(Job())` / `launch(Job())`). */
val findJobAsContext: Recipe = FindJobAsContext.KtRecipe()


/** `CoroutineScope(...)` constructor calls, surfaced for case-by-case review. */
val findBareCoroutineScopeCtor: Recipe = FindBareCoroutineScopeCtor.KtRecipe()


/** `deferreds.map { it.await() }` — `awaitAll()` does the same. */
val findMapAwait: Recipe = FindMapAwait.KtRecipe()


/** `jobs.forEach { it.join() }` — `joinAll()` does the same. */
val findForEachJoin: Recipe = `FindForEachJoin$KtRecipe`()


/** `async { ... }.await()` — just call the suspending lambda directly with `withContext`. */
val findAsyncImmediatelyAwait: Recipe = FindAsyncImmediatelyAwait.KtRecipe()


/**
 * `suspendCoroutine { ... }` — use `suspendCancellableCoroutine` (handles
 * cancellation cleanly) instead.
 */
val findSuspendCoroutineWithoutCancellation: Recipe = FindSuspendCoroutineWithoutCancellation.KtRecipe()


/**
 * Nested `withContext` calls — `withContext(d1) { withContext(d1) { ... } }`
 * with identical dispatcher arguments are redundant.
 */
val findWithContextInsideSameDispatcher: Recipe = FindWithContextInsideSameDispatcher.KtRecipe()


/** `coroutineScope { launch { ... } }` with no other body — flatten the wrapper. */
val findCoroutineScopeBuilderWithSingleLaunch: Recipe = FindCoroutineScopeBuilderWithSingleLaunch.KtRecipe()


/** `flow.map { }.map { }` — chained maps collapse into a single `map`. */
val findFlowMapMapChain: Recipe = `FindFlowMapMapChain$KtRecipe`()


/** `flow.filter { }.filter { }` — chained filters collapse into one with `&&`. */
val findFlowFilterFilterChain: Recipe = `FindFlowFilterFilterChain$KtRecipe`()


/** `.flowOn(...)` after a terminal operator (`.collect`/`.toList`) — too late in the chain. */
val findFlowOnAfterTerminal: Recipe = `FindFlowOnAfterTerminal$KtRecipe`()


/** `.stateIn(scope, SharingStarted.Lazily/Eagerly, ...)` — prefer `WhileSubscribed(...)`. */
val findStateInWithoutTimeout: Recipe = FindStateInWithoutTimeout.KtRecipe()


/** `.shareIn(scope, SharingStarted.Lazily/Eagerly)` — same WhileSubscribed transition. */
val findShareInWithoutTimeout: Recipe = `FindShareInWithoutTimeout$KtRecipe`()


/**
 * `flow.collect { ... }` inside a Compose context — re-collects on every recompose.
 * Use `LaunchedEffect` / `collectAsState()` instead.
 */
val findFlowCollectInsideCompose: Recipe = `FindFlowCollectInsideCompose$KtRecipe`()


/** `.debounce(...).distinctUntilChanged()` operator order. */
val findDebounceBeforeDistinctUntilChanged: Recipe = FindDebounceBeforeDistinctUntilChanged.KtRecipe()


/**
 * `flowOf(*array)` — spreading an existing array gives no streaming benefit.
 * Use `.asFlow()` on the collection.
 */
val findFlowOfWithVararg: Recipe = `FindFlowOfWithVararg$KtRecipe`()


/** `callbackFlow { ... }` without `awaitClose(...)` — registered callback leaks. */
val findCallbackFlowWithoutAwaitClose: Recipe = FindCallbackFlowWithoutAwaitClose.KtRecipe()


/** `MutableStateFlow<T?>(null)` — for Android UI apply `.filterNotNull()` / sealed UiState. */
val findMutableStateFlowNullable: Recipe = `FindMutableStateFlowNullable$KtRecipe`()


/** Umbrella for the structured-concurrency leak-detection recipes. */
val findStructuredConcurrencyLeaks: Recipe = FindStructuredConcurrencyLeaks.KtRecipe()


/** Umbrella for the blocking-on-suspend recipes. */
val findBlockingOnSuspend: Recipe = FindBlockingOnSuspend.KtRecipe()


/** Umbrella for the Flow anti-pattern recipes. */
val findFlowAntiPatterns: Recipe = `FindFlowAntiPatterns$KtRecipe`()


/** Umbrella for the coroutine sequencing-smell recipes. */
val findCoroutineSequencingSmells: Recipe = FindCoroutineSequencingSmells.KtRecipe()

// ===========================================================================
// Surface — umbrella
// ===========================================================================

/**
 * Convenience composite that bundles the five umbrella search-only recipes —
 * structured-concurrency leaks, blocking on suspend, Flow anti-patterns,
 * coroutine sequencing smells, and nullable `MutableStateFlow` — into a single
 * search pass.
 */
val coroutines: Recipe = Coroutines.KtRecipe()

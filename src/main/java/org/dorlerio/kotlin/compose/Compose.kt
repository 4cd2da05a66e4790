/*
 * Shared lookup data and tree predicates used by the Compose recipes in this package, plus one
 * public Recipe value per recipe class. Call predicates identify a call by its simple name and
 * then by the package of its resolved declaring type, so unresolved calls never match. The
 * ancestor helpers walk the Cursor chain upward to decide whether a node sits inside remember, an
 * effect, or a lambda of a @Composable function. The class helpers read members from a primary
 * constructor or from body statements. Nothing here holds mutable state; every value is built once
 * when the top-level properties are initialized.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K

/**
 * Package prefixes are joined into fully qualified names below through string templates, so
 * FQN_COMPOSABLE becomes "androidx.compose.runtime.Composable".
 */
private const val PKG_COMPOSE_RUNTIME = "androidx.compose.runtime"
private const val PKG_COMPOSE_UI = "androidx.compose.ui"
private const val PKG_COMPOSE_FOUNDATION = "androidx.compose.foundation"
private const val PKG_LIFECYCLE_VIEWMODEL_COMPOSE = "androidx.lifecycle.viewmodel.compose"
private const val PKG_HILT_NAVIGATION_COMPOSE = "androidx.hilt.navigation.compose"
private const val PKG_COROUTINES_FLOW = "kotlinx.coroutines.flow"

private const val FQN_COMPOSABLE = "$PKG_COMPOSE_RUNTIME.Composable"
private const val FQN_STABLE = "$PKG_COMPOSE_RUNTIME.Stable"
private const val FQN_IMMUTABLE = "$PKG_COMPOSE_RUNTIME.Immutable"
private const val FQN_MODIFIER = "$PKG_COMPOSE_UI.Modifier"
/**
 * The bare `Modifier` object used as an expression has the companion's type, so the Modifier
 * checks below accept both names.
 */
private const val FQN_MODIFIER_COMPANION = "$PKG_COMPOSE_UI.Modifier.Companion"
private const val FQN_STATE = "$PKG_COMPOSE_RUNTIME.State"
private const val FQN_MUTABLE_STATE = "$PKG_COMPOSE_RUNTIME.MutableState"
private const val FQN_READ_ONLY_COMPOSABLE = "$PKG_COMPOSE_RUNTIME.ReadOnlyComposable"

/**
 * Membership is an exact string match on the fully qualified name, so a collection type not listed
 * here, such as java.util.TreeMap, does not count.
 */
internal val UNSTABLE_COLLECTION_FQNS = setOf(
    "kotlin.collections.MutableList",
    "kotlin.collections.MutableMap",
    "kotlin.collections.MutableSet",
    "kotlin.collections.MutableCollection",
    "kotlin.collections.MutableIterable",
    "java.util.List",
    "java.util.Map",
    "java.util.Set",
    "java.util.Collection",
    "java.util.ArrayList",
    "java.util.HashMap",
    "java.util.HashSet",
    "java.util.LinkedHashMap",
    "java.util.LinkedHashSet",
)

/**
 * The read-only Kotlin collection interfaces, kept apart from the mutable set above;
 * hasReadOnlyListType tests declarations against this set.
 */
internal val UNSTABLE_LIST_AS_PARAM_FQNS = setOf(
    "kotlin.collections.List",
    "kotlin.collections.Map",
    "kotlin.collections.Set",
    "kotlin.collections.Collection",
    "kotlin.collections.Iterable",
)

/**
 * Each pattern names a declaring type and a method, and "(..)" accepts any argument list.
 */
internal val NAV_CONTROLLER_NAVIGATE_MATCHER =
    MethodMatcher("androidx.navigation.NavController navigate(..)")
/**
 * Kept next to the NavController matcher so that calls typed on either class can be checked.
 */
internal val NAV_HOST_CONTROLLER_NAVIGATE_MATCHER =
    MethodMatcher("androidx.navigation.NavHostController navigate(..)")
internal val COROUTINE_SCOPE_LAUNCH_MATCHER =
    MethodMatcher("kotlinx.coroutines.CoroutineScope launch(..)")
internal val COROUTINE_SCOPE_ASYNC_MATCHER =
    MethodMatcher("kotlinx.coroutines.CoroutineScope async(..)")

/**
 * One matcher per android.util.Log level method, each accepting any arguments.
 */
internal val LOG_MATCHERS = arrayOf(
    MethodMatcher("android.util.Log v(..)"),
    MethodMatcher("android.util.Log d(..)"),
    MethodMatcher("android.util.Log i(..)"),
    MethodMatcher("android.util.Log w(..)"),
    MethodMatcher("android.util.Log e(..)"),
    MethodMatcher("android.util.Log wtf(..)"),
)

/**
 * Top-level Kotlin functions in Console.kt belong to the facade class kotlin.io.ConsoleKt, so
 * println is matched under that declaring type.
 */
internal val PRINTLN_MATCHER = MethodMatcher("kotlin.io.ConsoleKt println(..)")

/**
 * Each recipe value is a single instance created at property initialization, whether it comes from
 * a nested KtRecipe class, a backticked class name or a plain constructor.
 */
val findMutableCollectionAsComposableParam: Recipe = FindMutableCollectionAsComposableParam.KtRecipe()

val FindListAsComposableParam: Recipe = `FindListAsComposableParam$KtRecipe`()

val FindStableAnnotationOnMutableClass: Recipe = `FindStableAnnotationOnMutableClass$KtRecipe`()

val findImmutableAnnotationOnMutableClass: Recipe = FindImmutableAnnotationOnMutableClass()

val findDataClassWithListProperty: Recipe = FindDataClassWithListProperty()

val findInlineModifierConstruction: Recipe = FindInlineModifierConstruction()

val FindConditionalModifier: Recipe = `FindConditionalModifier$KtRecipe`()

val findModifierFillMaxAndPaddingOrderSmell: Recipe = FindModifierFillMaxAndPaddingOrderSmell.KtRecipe()

val FindCanvasInComposable: Recipe = `FindCanvasInComposable$KtRecipe`()

val FindStateValueRead: Recipe = `FindStateValueRead$KtRecipe`()

val findMutableStateInComposableWithoutRemember: Recipe = FindMutableStateInComposableWithoutRemember.KtRecipe()

val findMutableStateInClassField: Recipe = FindMutableStateInClassField.KtRecipe()

val FindRememberNoKeys: Recipe = `FindRememberNoKeys$KtRecipe`()

val findDerivedStateOfCandidate: Recipe = FindDerivedStateOfCandidate()

val FindLaunchedEffectWithUnitKey: Recipe = `FindLaunchedEffectWithUnitKey$KtRecipe`()

val FindLaunchedEffectWithTrueKey: Recipe = `FindLaunchedEffectWithTrueKey$KtRecipe`()

val findDisposableEffectMissingOnDispose: Recipe = FindDisposableEffectMissingOnDispose()

val findSideEffectInComposableBody: Recipe = FindSideEffectInComposableBody.KtRecipe()

val findSideEffectAllocationsInBody: Recipe = FindSideEffectAllocationsInBody.KtRecipe()

val findNavigateInComposableBody: Recipe = FindNavigateInComposableBody.KtRecipe()

val findCoroutineLaunchInComposableBody: Recipe = FindCoroutineLaunchInComposableBody()

val FindFlowCollectAsState: Recipe = `FindFlowCollectAsState$KtRecipe`()

val FindPublicMutableStateFlowProperty: Recipe = `FindPublicMutableStateFlowProperty$KtRecipe`()

val FindLowercaseComposableFunction: Recipe = `FindLowercaseComposableFunction$KtRecipe`()

val findComposableWithReturnValue: Recipe = FindComposableWithReturnValue.KtRecipe()

val findComposableLambdaParamMissingDefault: Recipe = FindComposableLambdaParamMissingDefault.KtRecipe()

val findComposableMissingModifierParam: Recipe = FindComposableMissingModifierParam.KtRecipe()

val FindHiltViewModelInComposable: Recipe = `FindHiltViewModelInComposable$KtRecipe`()

val FindViewModelInComposable: Recipe = `FindViewModelInComposable$KtRecipe`()

val findLambdaAsComposableParamWithoutNoinline: Recipe = FindLambdaAsComposableParamWithoutNoinline()

val FindArrayParameterOnComposable: Recipe = `FindArrayParameterOnComposable$KtRecipe`()

val FindFlowParameterOnComposable: Recipe = `FindFlowParameterOnComposable$KtRecipe`()

val FindContextParameterOnComposable: Recipe = `FindContextParameterOnComposable$KtRecipe`()

val FindRememberCoroutineScopeInLambda: Recipe = `FindRememberCoroutineScopeInLambda$KtRecipe`()

val findComposableCallInNonComposableLambda: Recipe = FindComposableCallInNonComposableLambda.KtRecipe()

val FindBoxWithSingleChild: Recipe = `FindBoxWithSingleChild$KtRecipe`()

val FindColumnWithSingleChild: Recipe = `FindColumnWithSingleChild$KtRecipe`()

val findRowWithSingleChild: Recipe = FindRowWithSingleChild.KtRecipe()

val findLazyListItemMissingKey: Recipe = FindLazyListItemMissingKey.KtRecipe()

val FindStableAnnotationOnClassWithMutableCollection: Recipe =
    `FindStableAnnotationOnClassWithMutableCollection$KtRecipe`()

val FindListOfInComposableBody: Recipe = `FindListOfInComposableBody$KtRecipe`()

val findCoroutineLaunchInsideLaunchedEffectInLoop: Recipe =
    FindCoroutineLaunchInsideLaunchedEffectInLoop()

val FindDpAllocationInComposableBody: Recipe = `FindDpAllocationInComposableBody$KtRecipe`()

val findModifierClickableBeforeBackground: Recipe = FindModifierClickableBeforeBackground.KtRecipe()

val findModifierPaddingAfterFillMaxWidth: Recipe = FindModifierPaddingAfterFillMaxWidth.KtRecipe()

val findModifierFillMaxWidthAfterFillMaxSize: Recipe = FindModifierFillMaxWidthAfterFillMaxSize.KtRecipe()

val findModifierWeightOutsideRowColumn: Recipe = FindModifierWeightOutsideRowColumn.KtRecipe()

val FindLongModifierChain: Recipe = `FindLongModifierChain$KtRecipe`()

val findModifierPaddingHorizontalEqualToVertical: Recipe = FindModifierPaddingHorizontalEqualToVertical.KtRecipe()

val findModifierPaddingAllEqual: Recipe = FindModifierPaddingAllEqual.KtRecipe()

val findModifierPaddingZero: Recipe = FindModifierPaddingZero.KtRecipe()

val findRememberWithUnstableKey: Recipe = FindRememberWithUnstableKey.KtRecipe()

val FindByRememberWithoutMutableState: Recipe = `FindByRememberWithoutMutableState$KtRecipe`()

val FindRememberMutableListOfWithoutMutableState: Recipe =
    `FindRememberMutableListOfWithoutMutableState$KtRecipe`()

val findSideEffectWithKey: Recipe = FindSideEffectWithKey.KtRecipe()

val findLaunchedEffectWithoutKey: Recipe = `FindLaunchedEffectWithoutKey$KtRecipe`()

val findLaunchedEffectMultipleSuspendCalls: Recipe = FindLaunchedEffectMultipleSuspendCalls()

val FindLazyColumnDirectCall: Recipe = `FindLazyColumnDirectCall$KtRecipe`()

val findLazyRowDirectCall: Recipe = FindLazyRowDirectCall.KtRecipe()

val findLazyVerticalGridDirectCall: Recipe = FindLazyVerticalGridDirectCall.KtRecipe()

val findLambdaCapturingMutableStateInItems: Recipe = FindLambdaCapturingMutableStateInItems()

val findObserveAsState: Recipe = FindObserveAsState.KtRecipe()

val findStateFlowDirectCollect: Recipe = `FindStateFlowDirectCollect$KtRecipe`()

val findLiveDataObserveInComposable: Recipe = `FindLiveDataObserveInComposable$KtRecipe`()

val findNonComposableUsingComposableApis: Recipe = FindNonComposableUsingComposableApis.KtRecipe()

val findHardcodedColor: Recipe = `FindHardcodedColor$KtRecipe`()

val UseMutableStateMapOf: Recipe = `UseMutableStateMapOf$KtRecipe`()

val UseMutableStateListOf: Recipe = `UseMutableStateListOf$KtRecipe`()

val FindSurfaceWithSingleChild: Recipe = `FindSurfaceWithSingleChild$KtRecipe`()

val FindCardWithSingleChild: Recipe = `FindCardWithSingleChild$KtRecipe`()

val FindComposeStabilityIssues: Recipe = `FindComposeStabilityIssues$KtRecipe`()

val FindComposeModifierIssues: Recipe = `FindComposeModifierIssues$KtRecipe`()

val FindComposeLayoutIssues: Recipe = `FindComposeLayoutIssues$KtRecipe`()

val FindComposeStateReadIssues: Recipe = `FindComposeStateReadIssues$KtRecipe`()

val FindComposeRememberIssues: Recipe = `FindComposeRememberIssues$KtRecipe`()

val FindComposeEffectIssues: Recipe = `FindComposeEffectIssues$KtRecipe`()

val FindComposeNavigationIssues: Recipe = `FindComposeNavigationIssues$KtRecipe`()

val FindComposeApiDesignIssues: Recipe = `FindComposeApiDesignIssues$KtRecipe`()

val FindComposeViewModelIssues: Recipe = `FindComposeViewModelIssues$KtRecipe`()

val findModifierOrderingSmells: Recipe = FindModifierOrderingSmells.KtRecipe()

val findModifierShorthands: Recipe = FindModifierShorthands.KtRecipe()

val FindStateAndRememberSmells: Recipe = `FindStateAndRememberSmells$KtRecipe`()

val findSideEffectSmells: Recipe = FindSideEffectSmells.KtRecipe()

val FindRecompositionSmells: Recipe = `FindRecompositionSmells$KtRecipe`()

val findLifecycleAwareFlowSmells: Recipe = FindLifecycleAwareFlowSmells.KtRecipe()

val findComposableConventionSmells: Recipe = FindComposableConventionSmells.KtRecipe()

val FindHardcodedDesignTokens: Recipe = `FindHardcodedDesignTokens$KtRecipe`()

val UseSpecializedComposeStateContainers: Recipe = `UseSpecializedComposeStateContainers$KtRecipe`()

val FindUnnecessaryComposeWrappers: Recipe = `FindUnnecessaryComposeWrappers$KtRecipe`()

val ImproveKotlinCompose: Recipe = `ImproveKotlinCompose$KtRecipe`()

val Compose: Recipe = `Compose$KtRecipe`()

/**
 * Compares the cheap simple name first. A null methodType, meaning an unresolved call, returns
 * false. The package test is equality, so a call declared in androidx.compose.runtime.saveable
 * does not match PKG_COMPOSE_RUNTIME.
 */
private fun isInPackage(invocation: J.MethodInvocation, pkg: String, simple: String): Boolean {
    if (invocation.name.simpleName != simple) return false
    val declaring = invocation.methodType?.declaringType ?: return false
    return declaring.packageName == pkg
}

/**
 * Narrows isInPackage to the Compose runtime package. All the is* helpers below that take a simple
 * name rely on it.
 */
private fun isComposeRuntime(invocation: J.MethodInvocation, simple: String) =
    isInPackage(invocation, PKG_COMPOSE_RUNTIME, simple)

internal fun isRemember(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "remember")

internal fun isMutableStateOf(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "mutableStateOf")

internal fun isMutableStateListOf(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "mutableStateListOf")

internal fun isMutableStateMapOf(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "mutableStateMapOf")

internal fun isDerivedStateOf(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "derivedStateOf")

internal fun isLaunchedEffect(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "LaunchedEffect")

internal fun isDisposableEffect(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "DisposableEffect")

/**
 * The same test as isComposeRuntime written out inline. Because it checks only the declaring
 * type's package, it matches onDispose both as a member of a runtime scope class and as a
 * top-level function.
 */
internal fun isOnDispose(invocation: J.MethodInvocation): Boolean {
    if (invocation.name.simpleName != "onDispose") return false
    val declaring = invocation.methodType?.declaringType ?: return false
    return declaring.packageName == PKG_COMPOSE_RUNTIME
}

internal fun isSideEffect(invocation: J.MethodInvocation) =
    isComposeRuntime(invocation, "SideEffect")

/**
 * Accepts collectAsState declared in either the Compose runtime package or the coroutines flow
 * package. A method of that name from any other package returns false.
 */
internal fun isFlowCollectAsState(invocation: J.MethodInvocation): Boolean {
    if (invocation.name.simpleName != "collectAsState") return false
    val declaring = invocation.methodType?.declaringType ?: return false
    return declaring.packageName == PKG_COMPOSE_RUNTIME ||
           declaring.packageName == PKG_COROUTINES_FLOW
}

/**
 * Matches by the simple name "MutableStateFlow", the factory function in the flow package, rather
 * than by a constructor type.
 */
private fun isMutableStateFlowCtor(invocation: J.MethodInvocation) =
    isInPackage(invocation, PKG_COROUTINES_FLOW, "MutableStateFlow")

private fun isAsStateFlow(invocation: J.MethodInvocation) =
    isInPackage(invocation, PKG_COROUTINES_FLOW, "asStateFlow")

/**
 * Needs an explicit receiver, so an implicit-receiver call has a null select and fails. In
 * `Modifier.padding(..)` the select is the Modifier object; in `Modifier.a().b()` the select of b
 * is the call a(), typed Modifier. A select whose type is not fully qualified fails.
 */
internal fun hasModifierReceiver(invocation: J.MethodInvocation): Boolean {
    val select = invocation.select ?: return false
    val fq = select.type as? JavaType.FullyQualified
    return fq?.fullyQualifiedName == FQN_MODIFIER ||
           fq?.fullyQualifiedName == FQN_MODIFIER_COMPANION
}

/**
 * Looks at the declared return type of the resolved method, not at the receiver, so it also covers
 * factory calls that start a chain.
 */
internal fun returnsModifier(invocation: J.MethodInvocation): Boolean {
    val rt = invocation.methodType?.returnType as? JavaType.FullyQualified ?: return false
    return rt.fullyQualifiedName == FQN_MODIFIER ||
           rt.fullyQualifiedName == FQN_MODIFIER_COMPANION
}

/**
 * Requires the name hiltViewModel and the Hilt navigation-compose package; a same-named function
 * from another package returns false.
 */
internal fun isHiltViewModel(invocation: J.MethodInvocation): Boolean {
    if (invocation.name.simpleName != "hiltViewModel") return false
    val declaring = invocation.methodType?.declaringType ?: return false
    return declaring.packageName == PKG_HILT_NAVIGATION_COMPOSE
}

/**
 * Same shape as isHiltViewModel, for viewModel in the lifecycle viewmodel-compose package.
 */
internal fun isViewModel(invocation: J.MethodInvocation): Boolean {
    if (invocation.name.simpleName != "viewModel") return false
    val declaring = invocation.methodType?.declaringType ?: return false
    return declaring.packageName == PKG_LIFECYCLE_VIEWMODEL_COMPOSE
}

/**
 * Starts at the parent, so the invocation at the cursor itself is never tested. The walk goes to
 * the root and crosses lambdas and method declarations. For `remember { mutableStateOf(0) }`, a
 * cursor on mutableStateOf passes the lambda and then finds remember, so the result is true.
 */
internal fun hasAncestorMethodInvocation(cursor: Cursor, predicate: (J.MethodInvocation) -> Boolean): Boolean {
    var c: Cursor? = cursor.parent
    while (c != null) {
        val v: Any = c.value
        if (v is J.MethodInvocation && predicate(v)) return true
        c = c.parent
    }
    return false
}

internal fun isInsideRememberLambda(cursor: Cursor) =
    hasAncestorMethodInvocation(cursor) { isRemember(it) }

private fun isInsideLaunchedEffect(cursor: Cursor) =
    hasAncestorMethodInvocation(cursor) { isLaunchedEffect(it) }

private fun isInsideDisposableEffect(cursor: Cursor) =
    hasAncestorMethodInvocation(cursor) { isDisposableEffect(it) }

private fun isInsideSideEffect(cursor: Cursor) =
    hasAncestorMethodInvocation(cursor) { isSideEffect(it) }

/**
 * remember counts as an effect here. The checks run in this order and stop at the first true, and
 * each one walks the whole ancestor chain.
 */
internal fun isInsideAnyEffect(cursor: Cursor) =
    isInsideRememberLambda(cursor) ||
    isInsideLaunchedEffect(cursor) ||
    isInsideDisposableEffect(cursor) ||
    isInsideSideEffect(cursor)

/**
 * Returns false for any type that is not fully qualified, such as a primitive or an unknown type.
 */
private fun isFqn(type: JavaType, fqn: String): Boolean {
    val fq = type as? JavaType.FullyQualified
    return fq?.fullyQualifiedName == fqn
}

internal fun isInsideLambdaWithinComposable(cursor: Cursor): Boolean {
    // Walk up: find J.Lambda first, then check if its enclosing MethodDeclaration is @Composable.
    val path = cursor.path
    var seenLambda = false
    while (path.hasNext()) {
        val o = path.next()
        if (o is J.Lambda) seenLambda = true
        if (o is J.MethodDeclaration) {
            // Also accepts any annotation with the simple name Composable, so an unresolved or
            // foreign annotation of that name passes.
            val hasComposable = o.leadingAnnotations.any {
                (it.type as? JavaType.FullyQualified)?.fullyQualifiedName == FQN_COMPOSABLE ||
                        it.simpleName == "Composable"
            }
            return seenLambda && hasComposable
        }
    }
    return false
}

/**
 * The same annotation test as in isInsideLambdaWithinComposable: a resolved FQN match or the
 * simple name Composable.
 */
internal fun isComposable(declaration: J.MethodDeclaration) =
    declaration.leadingAnnotations.any {
        (it.type as? JavaType.FullyQualified)?.fullyQualifiedName == FQN_COMPOSABLE ||
                it.simpleName == "Composable"
    }

internal fun primaryConstructorParameters(declaration: J.ClassDeclaration):
        List<J.VariableDeclarations> {
    // Kotlin primary constructor params may surface either via [primaryConstructor] or as a
    // constructor declared as the first body statement. Handle both so callers don't have to branch.
    val pc = declaration.primaryConstructor?.filterIsInstance<J.VariableDeclarations>().orEmpty()
    // A non-empty primary constructor wins; the fallback below runs only when it yields no
    // variable declarations.
    if (pc.isNotEmpty()) return pc
    // Only the first body statement is inspected, and it must be a constructor. Otherwise the
    // result is empty.
    val ctor = declaration.body.statements
        .firstOrNull() as? J.MethodDeclaration ?: return emptyList()
    return if (ctor.isConstructor) {
        ctor.parameters.filterIsInstance<J.VariableDeclarations>()
    } else {
        emptyList()
    }
}

/**
 * Constructor parameters and direct body statements are both scanned. Only VariableDeclarations
 * and K.Property statements count, so members of nested classes and init blocks are ignored.
 */
internal fun hasAnyVarMember(declaration: J.ClassDeclaration): Boolean {
    val ctor = primaryConstructorParameters(declaration).any { isVarDeclaration(it) }
    val body = declaration.body.statements.any { st ->
        when (st) {
            is J.VariableDeclarations -> isVarDeclaration(st)
            is K.Property -> isVarDeclaration(st.variableDeclarations)
            else -> false
        }
    }
    return ctor || body
}

/**
 * A declaration counts as var when none of its modifiers has type Final, so this depends on `val`
 * being carried as a Final modifier. A constructor parameter with neither keyword also has no
 * Final modifier and therefore counts.
 */
private fun isVarDeclaration(declaration: J.VariableDeclarations) =
    declaration.modifiers.none { it.type == J.Modifier.Type.Final }

/**
 * Mirrors hasAnyVarMember but tests for a read-only collection type instead of mutability.
 */
internal fun hasAnyReadOnlyListMember(declaration: J.ClassDeclaration): Boolean {
    val ctor = primaryConstructorParameters(declaration).any { hasReadOnlyListType(it) }
    val body = declaration.body.statements.any { st ->
        when (st) {
            is J.VariableDeclarations -> hasReadOnlyListType(st)
            is K.Property -> hasReadOnlyListType(st.variableDeclarations)
            else -> false
        }
    }
    return ctor || body
}

private fun hasReadOnlyListType(declaration: J.VariableDeclarations): Boolean {
    // `val items: List<String>` gives kotlin.collections.List and matches. MutableList is not in
    // this set, so it returns false.
    val fq = declaration.typeAsFullyQualified?.fullyQualifiedName
    return fq != null && fq in UNSTABLE_LIST_AS_PARAM_FQNS
}

/**
 * Prefers the type of the written type expression and falls back to the first declared variable's
 * type. In `val a, b: X`, the variable a supplies it.
 */
private fun getTypeAsFullyQualified(declaration: J.VariableDeclarations): JavaType.FullyQualified? {
    val typeExpression = declaration.typeExpression
    val type = typeExpression?.type ?: declaration.variables.firstOrNull()?.type
    return type as? JavaType.FullyQualified
}

// True when the declared parameter type is a Kotlin function type — a lambda
// parameter rather than a value parameter. Recognised either by the FunctionType
// shape of the type tree or by the resolved FQN of a Function interface.
internal fun isFunctionTypeParam(declaration: J.VariableDeclarations): Boolean =
    declaration.typeExpression is K.FunctionType ||
        declaration.typeAsFullyQualified?.fullyQualifiedName?.let {
            // Prefix matching accepts kotlin.Function1 and kotlin.jvm.functions.Function2 alike.
            // The trailing `== true` turns a null name into false.
            it.startsWith("kotlin.Function") || it.startsWith("kotlin.jvm.functions.Function")
        } == true

// Whether the statement, or the only statement of a block, is an expression
// typed as Modifier or Modifier.Companion.
internal fun statementYieldsModifier(statement: Statement): Boolean {
    // A block is unwrapped only when it holds exactly one statement. An empty block or one with
    // several statements is tested as the block itself, which is not an Expression, so the result
    // is false.
    val target = (statement as? J.Block)?.statements?.singleOrNull() ?: statement
    val expr = target as? Expression ?: return false
    val t = expr.type
    // A null type, such as an unresolved expression, returns false.
    return t != null && (isFqn(t, FQN_MODIFIER) || isFqn(t, FQN_MODIFIER_COMPANION))
}

/** Method-invocation names of a receiver chain, innermost first: [b, c] for `a.b().c()`. */
internal fun modifierChainNames(invocation: J.MethodInvocation): List<String> {
    // addFirst builds the list innermost first. For `Modifier.padding(4.dp).fillMaxWidth()` the
    // walk collects fillMaxWidth, then prepends padding, and stops at the `Modifier` identifier
    // because it is not a call. The result is [padding, fillMaxWidth], without the root.
    val out = ArrayDeque<String>()
    var cur: J.MethodInvocation? = invocation
    while (cur != null) {
        out.addFirst(cur.name.simpleName)
        cur = cur.select as? J.MethodInvocation
    }
    return out.toList()
}

internal fun namedArg(invocation: J.MethodInvocation, name: String): Expression? {
    // Kotlin named arguments appear as J.Assignment whose variable is an identifier. Positional
    // arguments are skipped, and the first match wins. For `Box(modifier = m)`, namedArg(call,
    // "modifier") returns m; if no argument has that name, the result is null.
    for (arg in invocation.arguments) {
        if (arg is J.Assignment &&
            (arg.variable as? J.Identifier)?.simpleName == name) {
            return arg.assignment
        }
    }
    return null
}

/**
 * Printed form of the expression with surrounding whitespace trimmed.
 */
internal fun printedAsSimpleString(expression: Expression?): String? =
    expression?.toString()?.trim()

package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe
import org.dorlerio.Tree
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.KotlinIsoVisitor
import org.dorlerio.kotlin.marker.KObject
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * True when the call's simple name matches [simple] and its declaring type lives in
 * package [pkg] (e.g., "kotlin.collections").
 */
internal fun J.MethodInvocation.isInPackage(
    pkg: String,
    simple: String,
): Boolean {
    // The cheap name check runs first; a call with no resolved method type or declaring type
    // yields null and compares unequal to [pkg], so it returns false.
    if (name.simpleName != simple) return false
    // The package is compared exactly, so subpackages do not match. A call declared in
    // "kotlin.collections" fails for pkg = "kotlin".
    return methodType?.declaringType?.packageName == pkg
}

/**
 * Neither package constant is referenced by the functions in this file.
 */
private const val PKG_COLLECTIONS = "kotlin.collections"
private const val PKG_KOTLIN = "kotlin"

/** Matches `kotlin.Any.toString()`. */
private val ANY_TO_STRING_MATCHER = MethodMatcher("kotlin.Any toString()")

/** Matches `java.lang.Object.toString()`. */
private val OBJECT_TO_STRING_MATCHER = MethodMatcher("java.lang.Object toString()")

/** Matches the no-argument `java.lang.Throwable.printStackTrace()`. */
internal val THROWABLE_PRINT_STACK_TRACE_MATCHER = MethodMatcher("java.lang.Throwable printStackTrace()")

/**
 * These match only the `kotlin.io.ConsoleKt` facade; `isPrintlnOrPrint` adds a name and package
 * fallback for calls the matchers miss.
 */
private val PRINTLN_MATCHER = MethodMatcher("kotlin.io.ConsoleKt println(..)")
/**
 * The (..) pattern accepts any argument list, including none, so println() and println(x) both
 * match.
 */
private val PRINT_MATCHER = MethodMatcher("kotlin.io.ConsoleKt print(..)")

/** `String.format` / `String.format(locale, ...)` / `"…".format(...)` overloads. */
internal val STRING_FORMAT_MATCHERS = arrayOf(
    MethodMatcher("java.lang.String format(..)"),
    MethodMatcher("kotlin.text.StringsKt format(..)"),
)

/**
 * Each public value holds one shared recipe instance for callers to reference.
 */
val useToSetForDistinctThenToSet: Recipe = UseToSetForDistinctThenToSet.KtRecipe()
/**
 * Top-level vals in one file are initialized in declaration order when the file class first loads.
 * The composites further down only read these values inside getRecipeList, when it is called.
 */
val useToSetForToListThenToSet: Recipe = UseToSetForToListThenToSet.KtRecipe()
val useToListForToMutableListThenToList: Recipe = UseToListForToMutableListThenToList.KtRecipe()
val useToTypedArrayForToListThenToTypedArray: Recipe = UseToTypedArrayForToListThenToTypedArray.KtRecipe()
val useToListForToSetThenToList: Recipe = UseToListForToSetThenToList.KtRecipe()
val useTrimForTrimStartThenTrimEnd: Recipe = UseTrimForTrimStartThenTrimEnd.KtRecipe()
val useTrimForTrimEndThenTrimStart: Recipe = UseTrimForTrimEndThenTrimStart.KtRecipe()
val useToStringForStringToString: Recipe = UseToStringForStringToString.KtRecipe()
val useLengthForCountNoPredicate: Recipe = UseLengthForCountNoPredicate.KtRecipe()
val useSizeForCountNoPredicate: Recipe = UseSizeForCountNoPredicate.KtRecipe()
val useFirstForGetZero: Recipe = UseFirstForGetZero.KtRecipe()

val findDataObjectCandidates: Recipe = FindDataObjectCandidates.KtRecipe()
val findSealedClassWithoutStateCandidates: Recipe = FindSealedClassWithoutStateCandidates.KtRecipe()
val findEmptyCompanionObject: Recipe = FindEmptyCompanionObject.KtRecipe()
val findNamedCompanionObjectOfConstants: Recipe = FindNamedCompanionObjectOfConstants.KtRecipe()
val findEmptyInitBlock: Recipe = FindEmptyInitBlock.KtRecipe()
val findManualToStringEqualsHashCode: Recipe = FindManualToStringEqualsHashCode.KtRecipe()
val findMultipleSecondaryConstructors: Recipe = FindMultipleSecondaryConstructors.KtRecipe()
val findExplicitUnitReturnType: Recipe = FindExplicitUnitReturnType.KtRecipe()
val findSingleExpressionBodyCandidate: Recipe = FindSingleExpressionBodyCandidate.KtRecipe()

val findStringFormatTrivial: Recipe = FindStringFormatTrivial.KtRecipe()
val findStringConcatWithEmptyLeft: Recipe = FindStringConcatWithEmptyLeft.KtRecipe()
val findStringConcatWithEmptyRight: Recipe = FindStringConcatWithEmptyRight.KtRecipe()
val findIfReturnTrueElseFalse: Recipe = FindIfReturnTrueElseFalse.KtRecipe()
val findIfReturnFalseElseTrue: Recipe = FindIfReturnFalseElseTrue.KtRecipe()
val FindIfNullElseExpression: Recipe = `FindIfNullElseExpression$KtRecipe`()
/** Names of the emptiness / blankness predicates. */
private val ISEMPTY_NAMES = setOf("isEmpty", "isNotEmpty", "isBlank", "isNotBlank")
val findNegatedIsEmpty: Recipe = FindNegatedIsEmpty.KtRecipe()
val findNegatedIsNotEmpty: Recipe = FindNegatedIsNotEmpty.KtRecipe()
val findNegatedIsBlank: Recipe = FindNegatedIsBlank.KtRecipe()
val findNegatedIsNotBlank: Recipe = FindNegatedIsNotBlank.KtRecipe()
/**
 * Both eager and lazy `map` are covered, so collection and sequence chains are treated alike.
 */
internal val MAP_MATCHERS = arrayOf(
    MethodMatcher("kotlin.collections.CollectionsKt map(..)"),
    MethodMatcher("kotlin.sequences.SequencesKt map(..)"),
)
/** Recognizes `forEach` extensions on both eager and lazy collection types. */
internal val FOREACH_MATCHERS = arrayOf(
    MethodMatcher("kotlin.collections.CollectionsKt forEach(..)"),
    MethodMatcher("kotlin.sequences.SequencesKt forEach(..)"),
)
/**
 * This matcher only accepts `also` from the kotlin.StandardKt facade. A user-defined `also`
 * resolved elsewhere does not match.
 */
internal val ALSO_MATCHER = MethodMatcher("kotlin.StandardKt also(..)")
/**
 * The (..) pattern matches every `lazy` overload, so `lazy { }`, `lazy(mode) { }` and `lazy(lock)
 * { }` all match.
 */
internal val LAZY_MATCHER = MethodMatcher("kotlin.LazyKt lazy(..)")
val findRedundantToStringInMap: Recipe = FindRedundantToStringInMap.KtRecipe()
val FindAlsoPrintln: Recipe = `FindAlsoPrintln$KtRecipe`()
val FindForEachPrintln: Recipe = `FindForEachPrintln$KtRecipe`()
val FindToListBeforeForEach: Recipe = `FindToListBeforeForEach$KtRecipe`()
val findMutableListAlsoAdd: Recipe = FindMutableListAlsoAdd.KtRecipe()
val findMutableMapAlsoPut: Recipe = FindMutableMapAlsoPut.KtRecipe()
val findMutableSetAlsoAdd: Recipe = FindMutableSetAlsoAdd.KtRecipe()
val findForEachAddCandidate: Recipe = FindForEachAddCandidate.KtRecipe()
val findRedundantToStringInForEach: Recipe = FindRedundantToStringInForEach.KtRecipe()

val FindThrowablePrintStackTrace: Recipe = `FindThrowablePrintStackTrace$KtRecipe`()
val findBareExceptionThrow: Recipe = FindBareExceptionThrow()
val findBareRuntimeExceptionThrow: Recipe = FindBareRuntimeExceptionThrow()
val findLazyWithoutMode: Recipe = FindLazyWithoutMode.KtRecipe()
val FindFunctionReturningPair: Recipe = `FindFunctionReturningPair$KtRecipe`()
val FindFunctionReturningTriple: Recipe = `FindFunctionReturningTriple$KtRecipe`()
val findWildcardImport: Recipe = FindWildcardImport.KtRecipe()
val findAnonymousObjectSingleMethod: Recipe = FindAnonymousObjectSingleMethod()
val findEmptyClassBody: Recipe = FindEmptyClassBody.KtRecipe()
val findBooleanLiteralReturnType: Recipe = FindBooleanLiteralReturnType()
val findReturnTypeNothing: Recipe = FindReturnTypeNothing.KtRecipe()

val findLetForNotNullCheck: Recipe = FindLetForNotNullCheck.KtRecipe()
val findIsNotEmptyOnString: Recipe = FindIsNotEmptyOnString.KtRecipe()
val findRunWithEmptyBody: Recipe = FindRunWithEmptyBody.KtRecipe()
val findStandaloneRunWithoutThis: Recipe = FindStandaloneRunWithoutThis.KtRecipe()
val FindAlsoWithEmptyBody: Recipe = `FindAlsoWithEmptyBody$KtRecipe`()
val FindForceUnwrapInLet: Recipe = `FindForceUnwrapInLet$KtRecipe`()
val findWhenWithoutElse: Recipe = FindWhenWithoutElse.KtRecipe()
val findWhenWithSingleBranch: Recipe = FindWhenWithSingleBranch.KtRecipe()
val FindWhenAsStatement: Recipe = `FindWhenAsStatement$KtRecipe`()
val findWhenWithIdenticalBranches: Recipe = FindWhenWithIdenticalBranches.KtRecipe()

val findDataClassWithMutableProperty: Recipe = FindDataClassWithMutableProperty.KtRecipe()
val findObjectWithMutableState: Recipe = FindObjectWithMutableState.KtRecipe()
val FindAbstractClassWithoutMembers: Recipe = `FindAbstractClassWithoutMembers$KtRecipe`()
val findOpenClassWithoutOverrides: Recipe = FindOpenClassWithoutOverrides.KtRecipe()
val FindSuspendFunctionReturningJob: Recipe = `FindSuspendFunctionReturningJob$KtRecipe`()

val findReferentialEquality: Recipe = FindReferentialEquality.KtRecipe()
val findEqualsToBooleanLiteral: Recipe = FindEqualsToBooleanLiteral.KtRecipe()
val findRedundantReturnUnit: Recipe = FindRedundantReturnUnit.KtRecipe()
val FindWhenWithBooleanSubject: Recipe = `FindWhenWithBooleanSubject$KtRecipe`()
val findElseAfterReturn: Recipe = FindElseAfterReturn.KtRecipe()
val findDoubleBangChain: Recipe = FindDoubleBangChain.KtRecipe()

/**
 * The composite recipes below are declared after the individual recipes, in the same style.
 */
val CollapseRedundantConversions: Recipe = `CollapseRedundantConversions$KtRecipe`()
val useStdlibAccessors: Recipe = UseStdlibAccessors.KtRecipe()

val FindFunctionDeclarationSmells: Recipe = `FindFunctionDeclarationSmells$KtRecipe`()
val findStringConstructionSmells: Recipe = FindStringConstructionSmells.KtRecipe()
val findBooleanConditionalSmells: Recipe = FindBooleanConditionalSmells()
val findLambdaSmells: Recipe = FindLambdaSmells.KtRecipe()
val findExceptionHandlingSmells: Recipe = FindExceptionHandlingSmells.KtRecipe()
val findScopeFunctionSmells: Recipe = FindScopeFunctionSmells.KtRecipe()
val FindWhenSmells: Recipe = `FindWhenSmells$KtRecipe`()
val findEqualitySmells: Recipe = FindEqualitySmells.KtRecipe()

/**
 * Every composite listed by `BestPractices$KtRecipe` is declared above this line, so all three are
 * already initialized when BestPractices is constructed.
 */
val findBestPracticeCandidates: Recipe = FindBestPracticeCandidates()
val improveKotlinBestPractices: Recipe = ImproveKotlinBestPractices.KtRecipe()
val BestPractices: Recipe = `BestPractices$KtRecipe`()

/**
 * True for a `toString()` call: one matched on `kotlin.Any` or `java.lang.Object`,
 * or a bare `toString` with no arguments.
 */
internal fun J.MethodInvocation.isToString(): Boolean {
    // The typed matchers are tried first. The name check below only matters for calls they miss,
    // such as a toString whose type was not attributed.
    if (ANY_TO_STRING_MATCHER.matches(this)) return true
    if (OBJECT_TO_STRING_MATCHER.matches(this)) return true
    // For a call that neither matcher accepts, `n.toString(16)` has one real argument and returns
    // false, while an unresolved `x.toString()` returns true.
    if (name.simpleName != "toString") return false
    // Besides an empty argument list, a single J.Empty also counts as no arguments, which is how
    // `toString()` with empty parentheses is parsed; `argList()` filters the same placeholder.
    return arguments.isEmpty() ||
        (arguments.size == 1 && arguments[0] is J.Empty)
}

/** True when the call is `println(...)` or `print(...)` from `kotlin.io`. */
internal fun J.MethodInvocation.isPrintlnOrPrint(): Boolean {
    if (PRINTLN_MATCHER.matches(this) || PRINT_MATCHER.matches(this)) return true
    val simple = name.simpleName
    if (simple != "println" && simple != "print") return false
    // Calls that carry no type information never pass this fallback, so an unresolved user-defined
    // `println` is not reported.
    val declaringType = methodType?.declaringType ?: return false
    // Only the exact package counts. A `println` resolved to a class in another package returns
    // false even though its name matches.
    return declaringType.packageName == "kotlin.io"
}

/** Returns true when the class has a `companion` language-extension modifier. */
internal fun J.ClassDeclaration.isCompanion(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "companion" }

/** Returns true when the class has a `data` language-extension modifier. */
internal fun J.ClassDeclaration.isData(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data" }

/** True when the class declaration carries a [KObject] marker, i.e. was declared as an `object`. */
internal fun J.ClassDeclaration.isObject(): Boolean =
    markers.findFirst(KObject::class.java).isPresent

/** True when the class body declares any variables or properties. */
internal fun J.ClassDeclaration.hasStatefulMembers(): Boolean =
    body.statements.any { it is J.VariableDeclarations || it is K.Property }

/** Returns the call arguments without `J.Empty` placeholders. */
internal fun J.MethodInvocation.argList(): List<J> =
    arguments.filterNot { it is J.Empty }

/** True when the tree carries a [SearchResult] marker. */
internal fun Tree.hasSearchResult(): Boolean =
    markers.findFirst(SearchResult::class.java).isPresent

/** Returns the literal of a branch when it reduces to a single [J.Literal] (optionally
 *  wrapped in a return or expression statement). */
internal fun branchLiteral(s: Statement?): J.Literal? {
    // Only one level of block is unwrapped. A block with zero or two or more statements yields
    // null, and so does a block whose single statement is not a literal, return or expression
    // statement.
    val expr = when (s) {
        is J.Block -> s.statements.singleOrNull() ?: return null
        else -> s
    }
    // A bare `return` has no expression, so the cast yields null and the branch is not treated as
    // a literal.
    return when (expr) {
        is J.Literal -> expr
        is J.Return -> expr.expression as? J.Literal
        is K.ExpressionStatement -> expr.expression as? J.Literal
        else -> null
    }
}

/** The single call inside a lambda body — whether parsed as a bare J.MethodInvocation
 *  or wrapped in a one-statement block. Returns null for any other shape. */
internal fun singleBodyCall(lambda: J.Lambda): J.MethodInvocation? {
    // In `{ a(); b() }` there are two statements, so singleOrNull gives null and the result is
    // null rather than either call.
    return when (val b = lambda.body) {
        is J.MethodInvocation -> b
        is J.Block -> (b.statements.singleOrNull() ?: return null).let { stmt ->
            val expr = if (stmt is K.ExpressionStatement) stmt.expression else stmt
            // For a chain such as `x.foo().bar()` the outermost call, bar, is returned. Callers
            // see the last call in the chain, not the first.
            expr as? J.MethodInvocation
        }
        else -> null
    }
}

/** True for `run { ... }` called without a receiver, declared in `kotlin` or without type
 *  information. */
internal fun J.MethodInvocation.isRunNoReceiver(): Boolean {
    // A receiver-qualified call such as `x.run { }` is excluded, because there `this` is bound to
    // the receiver.
    if (select != null) return false
    // The name is checked after the receiver check. `x.run { }` is rejected by the receiver check
    // before any package lookup.
    if (name.simpleName != "run") return false
    val declPkg = methodType?.declaringType?.packageName
    // Unlike the print check, a missing package here counts as a match, so `run { }` is still
    // recognized when type attribution failed, at the cost of also matching an unresolved `run`
    // declared elsewhere.
    return declPkg == null || declPkg == "kotlin"
}

/** True when the lambda body is a block with no statements. */
internal fun J.Lambda.lambdaBodyIsEmpty(): Boolean {
    val b = body
    // Only an empty block counts; an expression body is never treated as empty.
    return b is J.Block && b.statements.isEmpty()
}

// True when the lambda subtree contains a `this` identifier or a K.This expression.
internal fun J.Lambda.bodyReferencesThis(): Boolean {
    // The visitor cannot return a value, so the result is collected in this captured flag; the
    // walk does not stop early and always visits the whole lambda.
    var found = false
    val walker = object : KotlinIsoVisitor<Int>() {
        override fun visitIdentifier(id: J.Identifier, p: Int): J.Identifier {
            // The identifier is matched by text alone, so `this` anywhere in the subtree counts,
            // including inside a nested lambda or anonymous object where it refers to a different
            // receiver.
            if (id.simpleName == "this") found = true
            return super.visitIdentifier(id, p)
        }
        override fun visitExpression(expression: Expression, p: Int): Expression {
            // `this` may be parsed either as an identifier or as a K.This node; both shapes set
            // the flag so that neither parse form is missed.
            if (expression is K.This) found = true
            return super.visitExpression(expression, p)
        }
    }
    // The Int argument is only the visitor's required context value and is never read.
    walker.visit(this, 0)
    // The walker is used only to read the tree. Its returned copy is dropped, and only the flag
    // leaves this function.
    return found
}

/** Pulls the typed `K.WhenBranch` statements out of a `K.When.branches` container. */
internal fun K.When.branchList(): List<K.WhenBranch> =
    branches.statements.filterIsInstance<K.WhenBranch>()

/** True when a `K.WhenBranch` is an `else` branch: it has no conditions, or one of them
 *  is a bare `else` identifier. */
internal fun K.WhenBranch.isElseBranch(): Boolean =
    expressions.isEmpty() ||
        expressions.any { it is J.Identifier && it.simpleName == "else" }

/** Returns the primary-ctor parameter list — from the AST `primaryConstructor` if present,
 *  else from a constructor declared as the first statement of the class body. */
internal fun J.ClassDeclaration.primaryCtorParams(): List<J.VariableDeclarations> {
    // A missing primaryConstructor is treated as an empty list. Entries that are not variable
    // declarations are dropped, so only real parameters reach the emptiness check below.
    val pc = (primaryConstructor ?: emptyList<Statement>())
        .filterIsInstance<J.VariableDeclarations>()
    // Fallback for classes whose parameters are not in `primaryConstructor`; an empty primary list
    // also falls through, so a class with `()` and a constructor as the first body statement
    // reports that constructor's parameters.
    if (pc.isNotEmpty()) return pc
    // Fallback: a constructor as the first body statement.
    val first = body.statements.firstOrNull() as? J.MethodDeclaration ?: return emptyList()
    // A non-constructor method as the first statement means there is no primary constructor to
    // report, so the result is empty rather than that method's parameters.
    if (!first.isConstructor()) return emptyList()
    // Non-declaration entries, such as the J.Empty placeholder for `()`, are filtered out, so a
    // no-argument constructor yields an empty list.
    return first.parameters.filterIsInstance<J.VariableDeclarations>()
}

/** True when the class declaration carries an `open` language-extension modifier. */
internal fun J.ClassDeclaration.hasOpenModifier(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "open" }

/** True when the class is declared `abstract`. */
internal fun J.ClassDeclaration.hasAbstractModifier(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.Abstract }

/** True when the class carries an `internal` language-extension modifier. */
private fun J.ClassDeclaration.hasInternalModifier(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "internal" }

/** True when the method has an explicit visibility modifier. */
private fun J.MethodDeclaration.hasExplicitVisibility(): Boolean =
    modifiers.any {
        // Visibility may be parsed as a Java modifier type or as a Kotlin language-extension
        // keyword, so both representations are checked.
        it.type == J.Modifier.Type.Public || it.type == J.Modifier.Type.Private ||
            it.type == J.Modifier.Type.Protected ||
            (it.type == J.Modifier.Type.LanguageExtension && it.keyword in listOf("internal", "public", "private", "protected"))
    }

/** True when the variable declaration has an explicit visibility modifier. */
private fun J.VariableDeclarations.hasExplicitVisibility(): Boolean =
    modifiers.any {
        // Same dual check as for methods: keyword modifiers and typed modifiers are both treated
        // as explicit visibility.
        it.type == J.Modifier.Type.Public || it.type == J.Modifier.Type.Private ||
            it.type == J.Modifier.Type.Protected ||
            (it.type == J.Modifier.Type.LanguageExtension && it.keyword in listOf("internal", "public", "private", "protected"))
    }

/** True when the variable declaration carries a `final` modifier. */
internal fun J.VariableDeclarations.isFinal(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.Final }

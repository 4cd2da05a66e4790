package org.dorlerio.kotlin.idiom

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JContainer
import org.dorlerio.java.tree.JLeftPadded
import org.dorlerio.java.tree.JRightPadded
import org.dorlerio.kotlin.tree.K

// --- Package / method matching helpers ---

private const val PKG_KOTLIN = "kotlin"
private const val PKG_COLLECTIONS = "kotlin.collections"

/**
 * Matches on simple name first, then requires resolved type info; an unresolved call (null
 * methodType or declaringType) never matches, so missing type attribution yields no findings
 * rather than name-only guesses.
 */
private fun J.MethodInvocation.isInPackage(pkg: String, simple: String): Boolean {
    if (name.simpleName != simple) return false
    val mt = methodType ?: return false
    val dt = mt.declaringType ?: return false
    // Compares the declaring type's package exactly, so a same-named function declared in a
    // subpackage or in user code does not match.
    return dt.packageName == pkg
}

// --- Kotlin stdlib matchers ---

internal fun J.MethodInvocation.isLet(): Boolean = isInPackage(PKG_KOTLIN, "let")
internal fun J.MethodInvocation.isRun(): Boolean = isInPackage(PKG_KOTLIN, "run")
internal fun J.MethodInvocation.isWith(): Boolean = isInPackage(PKG_KOTLIN, "with")
internal fun J.MethodInvocation.isApply(): Boolean = isInPackage(PKG_KOTLIN, "apply")
internal fun J.MethodInvocation.isAlso(): Boolean = isInPackage(PKG_KOTLIN, "also")
internal fun J.MethodInvocation.isTakeIf(): Boolean = isInPackage(PKG_KOTLIN, "takeIf")
internal fun J.MethodInvocation.isTakeUnless(): Boolean = isInPackage(PKG_KOTLIN, "takeUnless")
internal fun J.MethodInvocation.isRequireNotNull(): Boolean = isInPackage(PKG_KOTLIN, "requireNotNull")
internal fun J.MethodInvocation.isCheckNotNull(): Boolean = isInPackage(PKG_KOTLIN, "checkNotNull")
internal fun J.MethodInvocation.isListOf(): Boolean = isInPackage(PKG_COLLECTIONS, "listOf")
internal fun J.MethodInvocation.isSetOf(): Boolean = isInPackage(PKG_COLLECTIONS, "setOf")
internal fun J.MethodInvocation.isFilterNotNull(): Boolean = isInPackage(PKG_COLLECTIONS, "filterNotNull")
internal fun J.MethodInvocation.isMap(): Boolean = isInPackage(PKG_COLLECTIONS, "map")
internal fun J.MethodInvocation.isFirstOrNull(): Boolean = isInPackage(PKG_COLLECTIONS, "firstOrNull")
internal fun J.MethodInvocation.isFilter(): Boolean = isInPackage(PKG_COLLECTIONS, "filter")
/**
 * Same rule as isInPackage, but written with safe calls so a null methodType or declaringType
 * compares unequal and returns false.
 */
internal fun J.MethodInvocation.isOrEmpty(): Boolean = name.simpleName == "orEmpty" &&
        methodType?.declaringType?.packageName == PKG_COLLECTIONS

// --- Cursor helpers ---

private fun Cursor.parentValue(): Any? = parent?.value

// --- K-wrapper / Expression unwrappers ---

// Nearest ancestor value that is not a Kotlin statement/expression wrapper or a padding/container node.
internal fun Cursor.realParentValue(): Any? {
    // Starts at the parent, so the cursor's own value is never returned even if it is not a
    // wrapper.
    var c = parent
    while (c != null) {
        val v = c.value
        if (v !is K.ExpressionStatement && v !is K.StatementExpression &&
            v !is JLeftPadded<*> && v !is JContainer<*> && v !is JRightPadded<*>) {
            return v
        }
        c = c.parent
    }
    // Reached only when every ancestor is a wrapper or padding node, or there is no parent.
    return null
}

/**
 * Recurses through nested parentheses, so ((x)) yields x; a non-Expression inside parentheses
 * yields null.
 */
internal fun Expression?.unwrapParens(): Expression? =
    if (this is J.Parentheses<*>) (tree as? Expression).unwrapParens() else this

/**
 * A literal whose value is null; a non-literal expression never counts, even if it evaluates to
 * null.
 */
internal fun Expression.isNullLiteral(): Boolean = this is J.Literal && value == null

/**
 * Parentheses are stripped first, so (name) still yields "name"; any other shape yields null.
 */
internal fun Expression.asIdentifierName(): String? = unwrapParens().let { e ->
    if (e is J.Identifier) e.simpleName else null
}

// Extracts the Expression inside a K.ExpressionStatement, returns a plain Expression as is, or null otherwise.
internal fun Any?.unwrapExpressionStatement(): Expression? = when (val o = this) {
    is K.ExpressionStatement -> o.expression
    is Expression -> o
    else -> null
}

/**
 * Yields null for a block with zero or several statements, so only one-expression lambdas are
 * inspected.
 */
internal fun J.Lambda.singleBodyExpression(): Expression? = when (val b = body) {
    is Expression -> b.unwrapExpressionStatement()
    is J.Block -> b.statements.singleOrNull()?.unwrapExpressionStatement()
    else -> null
}

// --- Public recipe accessors ---

val findIfNotNullThenCall: Recipe = FindIfNotNullThenCall()
val findIfNullReturn: Recipe = FindIfNullReturn()
val findIfNullThrow: Recipe = FindIfNullThrow()
val findIfNotNullAssign: Recipe = FindIfNotNullAssign()
val findLetItIdentity: Recipe = FindLetItIdentity()
val findLetItCall: Recipe = FindLetItCall()
val findLetWithFnOfIt: Recipe = FindLetWithFnOfIt()
val findLetElvis: Recipe = FindLetElvis()
val findWithAsReceiver: Recipe = FindWithAsReceiver()
val findApplyThisQualifier: Recipe = FindApplyThisQualifier()
val findApplyWithoutMutation: Recipe = FindApplyWithoutMutation()
val findAlsoWithMutation: Recipe = FindAlsoWithMutation()
val findApplyResultUnused: Recipe = FindApplyResultUnused()
val findRunWithoutReceiverUse: Recipe = FindRunWithoutReceiverUse()
val findNestedLet: Recipe = FindNestedLet()
val findLetAtStatementPosition: Recipe = FindLetAtStatementPosition()
val findUnsafeCast: Recipe = FindUnsafeCast()
val findNotNullAssertion: Recipe = FindNotNullAssertion()
val findRequireNotNullWithoutMessage: Recipe = FindRequireNotNullWithoutMessage()
val findCheckNotNullWithoutMessage: Recipe = FindCheckNotNullWithoutMessage()
val findListOfFilterNotNull: Recipe = FindListOfFilterNotNull()
val findSetOfFilterNotNull: Recipe = FindSetOfFilterNotNull()
val findMapThenFilterNotNull: Recipe = FindMapThenFilterNotNull()
val findFilterMapToMapNotNull: Recipe = FindFilterMapToMapNotNull()
val findFirstOrNullElvisError: Recipe = FindFirstOrNullElvisError()
val findFirstOrNullOnNullableReceiver: Recipe = FindFirstOrNullOnNullableReceiver()
val findOrEmptyAfterSafeCall: Recipe = FindOrEmptyAfterSafeCall()
val findTakeIfChainedLet: Recipe = FindTakeIfChainedLet()
val findTakeUnlessNegated: Recipe = FindTakeUnlessNegated()
val findSafeCallChain: Recipe = FindSafeCallChain()
val findElvisThrowWithoutMessage: Recipe = FindElvisThrowWithoutMessage()
val findReturnNullExplicit: Recipe = FindReturnNullExplicit()
val findIfElseNullDefault: Recipe = FindIfElseNullDefault()
val findNotNullAssertionAsArgument: Recipe = FindNotNullAssertionAsArgument()
val findNullCheckIdioms: Recipe = FindNullCheckIdioms()
val findLetIdioms: Recipe = FindLetIdioms()
val findScopeFunctionSwaps: Recipe = FindScopeFunctionSwaps()
val findNullAssertionPolish: Recipe = FindNullAssertionPolish()
val findCollectionNullSafety: Recipe = FindCollectionNullSafety()
val findCastAndNullableShapes: Recipe = FindCastAndNullableShapes()
/**
 * Aggregate entry point; the Find* groups above it are exposed separately so each can also be run
 * alone.
 */
val nullSafetyAndScopeFunctions: Recipe = NullSafetyAndScopeFunctions()

/*
 * Recognises calls to Kotlin standard-library functions and supplies tree helpers for recipes that
 * inspect null-safety and scope-function code, then exposes one Recipe instance per check. A call
 * matches a stdlib function only when its simple name and its resolved declaring type's package
 * both agree. The cursor helpers climb past Kotlin statement/expression wrappers and padding nodes
 * to reach the parent that matters. isUsedBlockValue relies on that climb to decide whether a
 * node's value flows out of its enclosing block. The unwrappers strip parentheses and statement
 * wrappers so that matchers can compare bare expressions.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JContainer
import org.dorlerio.java.tree.JLeftPadded
import org.dorlerio.java.tree.JRightPadded
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K

// --- Package / method matching helpers ---

private const val PKG_KOTLIN = "kotlin"
private const val PKG_COLLECTIONS = "kotlin.collections"

/**
 * The package is compared with plain equality, so a function from "kotlin.collections" never
 * counts as being in "kotlin". A call with no resolved method type or declaring type never
 * matches, whatever its name.
 */
private fun J.MethodInvocation.isInPackage(pkg: String, simple: String): Boolean {
    if (name.simpleName != simple) return false
    val mt = methodType ?: return false
    val dt = mt.declaringType ?: return false
    return dt.packageName == pkg
}

// --- Kotlin stdlib matchers ---

internal fun J.MethodInvocation.isLet(): Boolean = isInPackage(PKG_KOTLIN, "let")
internal fun J.MethodInvocation.isRun(): Boolean = isInPackage(PKG_KOTLIN, "run")
internal fun J.MethodInvocation.isWith(): Boolean = isInPackage(PKG_KOTLIN, "with")
internal fun J.MethodInvocation.isApply(): Boolean = isInPackage(PKG_KOTLIN, "apply")
internal fun J.MethodInvocation.isAlso(): Boolean = isInPackage(PKG_KOTLIN, "also")
internal fun J.MethodInvocation.isTakeIf(): Boolean = isInPackage(PKG_KOTLIN, "takeIf")
/**
 * takeUnless and firstOrNull take the invocation as a parameter instead of as a receiver, but they
 * match in the same way.
 */
internal fun isTakeUnless(mi: J.MethodInvocation): Boolean = mi.isInPackage(PKG_KOTLIN, "takeUnless")
internal fun J.MethodInvocation.isRequireNotNull(): Boolean = isInPackage(PKG_KOTLIN, "requireNotNull")
internal fun J.MethodInvocation.isCheckNotNull(): Boolean = isInPackage(PKG_KOTLIN, "checkNotNull")
internal fun J.MethodInvocation.isListOf(): Boolean = isInPackage(PKG_COLLECTIONS, "listOf")
internal fun J.MethodInvocation.isSetOf(): Boolean = isInPackage(PKG_COLLECTIONS, "setOf")
internal fun J.MethodInvocation.isFilterNotNull(): Boolean = isInPackage(PKG_COLLECTIONS, "filterNotNull")
internal fun J.MethodInvocation.isMap(): Boolean = isInPackage(PKG_COLLECTIONS, "map")
internal fun isFirstOrNull(mi: J.MethodInvocation): Boolean = mi.isInPackage(PKG_COLLECTIONS, "firstOrNull")
internal fun J.MethodInvocation.isFilter(): Boolean = isInPackage(PKG_COLLECTIONS, "filter")
/**
 * The same test is written inline here: if methodType or declaringType is null, the chain yields
 * null, which is not equal to PKG_COLLECTIONS, so the result is false.
 */
internal fun J.MethodInvocation.isOrEmpty(): Boolean = name.simpleName == "orEmpty" &&
        methodType?.declaringType?.packageName == PKG_COLLECTIONS

// --- Cursor helpers ---

private fun Cursor.parentValue(): Any? = parent?.value

// --- K-wrapper / Expression unwrappers ---

// Nearest ancestor value that is not a Kotlin statement/expression wrapper or a padding/container node.
internal fun Cursor.realParentValue(): Any? {
    // The climb starts at the parent, so the cursor's own value is never returned.
    var c = parent
    while (c != null) {
        val v = c.value
        if (v !is K.ExpressionStatement && v !is K.StatementExpression &&
            v !is JLeftPadded<*> && v !is JContainer<*> && v !is JRightPadded<*>) {
            return v
        }
        c = c.parent
    }
    // Only reached when every ancestor up to the root is a wrapper or a padding/container node.
    return null
}

/**
 * Whether the node at this cursor is the last statement of a block whose value is used: the body
 * of a lambda that returns a value, or a branch of an `if` that is itself used for its value.
 */
internal fun Cursor.isUsedBlockValue(): Boolean {
    // The cursor must lie inside a J.Block, because first throws NoSuchElementException when no
    // ancestor holds one.
    val block = generateSequence(parent) { it.parent }.first { it.value is J.Block }
    val last = (block.value as J.Block).statements.lastOrNull()
    // The node is accepted either as the last statement itself or as the expression wrapped by a
    // K.ExpressionStatement in that position, and both checks compare by identity.
    if (last !== value && (last as? K.ExpressionStatement)?.expression !== value) return false
    // For a lambda typed Function1<String, Unit>, the last type parameter is kotlin.Unit, so the
    // result is false. An unparameterized type gives a null name, which differs from
    // "kotlin.Unit", so the result is true. For `val x = if (c) { a } else { b }`, the If's real
    // parent is not a block, so the result is true. If the If is itself a statement, the method
    // recurses on it.
    return when (val owner = block.realParentValue()) {
        is J.Lambda -> ((owner.type as? JavaType.Parameterized)?.typeParameters?.lastOrNull() as? JavaType.FullyQualified)
            ?.fullyQualifiedName != "kotlin.Unit"
        is J.If, is J.If.Else -> generateSequence(block) { it.parent }.first { it.value is J.If }
            .let { it.realParentValue() !is J.Block || it.isUsedBlockValue() }
        else -> false
    }
}

/**
 * Nested parentheses are removed recursively, so `((x))` becomes `x`. A null input stays null, and
 * an inner tree that is not an Expression gives null.
 */
internal fun Expression?.unwrapParens(): Expression? =
    if (this is J.Parentheses<*>) (tree as? Expression).unwrapParens() else this

/**
 * Parentheses are not stripped here, so `(null)` is not reported as a null literal.
 */
internal fun Expression.isNullLiteral(): Boolean = this is J.Literal && value == null

/**
 * After unwrapping, `(x)` yields "x", while a field access such as `a.x` yields null.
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
 * A block body counts only when it holds exactly one statement; an empty block or one with several
 * statements gives null.
 */
internal fun J.Lambda.singleBodyExpression(): Expression? = when (val b = body) {
    is Expression -> b.unwrapExpressionStatement()
    is J.Block -> b.statements.singleOrNull()?.unwrapExpressionStatement()
    else -> null
}

// --- Public recipe accessors ---

val findIfNotNullThenCall: Recipe = `FindIfNotNullThenCall$KtRecipe`()
/**
 * Each top-level val is created once when this file's properties are initialised, so every caller
 * shares the same Recipe instance.
 */
val findIfNullReturn: Recipe = `FindIfNullReturn$KtRecipe`()
val findIfNullThrow: Recipe = `FindIfNullThrow$KtRecipe`()
val findIfNotNullAssign: Recipe = `FindIfNotNullAssign$KtRecipe`()
val findLetItIdentity: Recipe = `FindLetItIdentity$KtRecipe`()
val findLetItCall: Recipe = `FindLetItCall$KtRecipe`()
val findLetWithFnOfIt: Recipe = `FindLetWithFnOfIt$KtRecipe`()
val findLetElvis: Recipe = `FindLetElvis$KtRecipe`()
/**
 * Some recipe classes are reached as a nested KtRecipe type and others through a backtick-quoted
 * name; both kinds are exposed here as the same Recipe type.
 */
val findWithAsReceiver: Recipe = FindWithAsReceiver.KtRecipe()
val findApplyThisQualifier: Recipe = FindApplyThisQualifier.KtRecipe()
val findApplyWithoutMutation: Recipe = FindApplyWithoutMutation.KtRecipe()
val findAlsoWithMutation: Recipe = FindAlsoWithMutation.KtRecipe()
val findApplyResultUnused: Recipe = FindApplyResultUnused.KtRecipe()
val findRunWithoutReceiverUse: Recipe = FindRunWithoutReceiverUse.KtRecipe()
val findNestedLet: Recipe = `FindNestedLet$KtRecipe`()
val findLetAtStatementPosition: Recipe = `FindLetAtStatementPosition$KtRecipe`()
val findUnsafeCast: Recipe = FindUnsafeCast.KtRecipe()
val findNotNullAssertion: Recipe = `FindNotNullAssertion$KtRecipe`()
val findRequireNotNullWithoutMessage: Recipe = `FindRequireNotNullWithoutMessage$KtRecipe`()
val findCheckNotNullWithoutMessage: Recipe = FindCheckNotNullWithoutMessage.KtRecipe()
val findListOfFilterNotNull: Recipe = `FindListOfFilterNotNull$KtRecipe`()
val findSetOfFilterNotNull: Recipe = FindSetOfFilterNotNull.KtRecipe()
val findMapThenFilterNotNull: Recipe = `FindMapThenFilterNotNull$KtRecipe`()
val findFilterMapToMapNotNull: Recipe = FindFilterMapToMapNotNull.KtRecipe()
val findFirstOrNullElvisError: Recipe = FindFirstOrNullElvisError.KtRecipe()
val findFirstOrNullOnNullableReceiver: Recipe = FindFirstOrNullOnNullableReceiver.KtRecipe()
val findOrEmptyAfterSafeCall: Recipe = `FindOrEmptyAfterSafeCall$KtRecipe`()
val findTakeIfChainedLet: Recipe = FindTakeIfChainedLet.KtRecipe()
val findTakeUnlessNegated: Recipe = FindTakeUnlessNegated.KtRecipe()
val findSafeCallChain: Recipe = FindSafeCallChain.KtRecipe()
val findElvisThrowWithoutMessage: Recipe = FindElvisThrowWithoutMessage.KtRecipe()
val findReturnNullExplicit: Recipe = FindReturnNullExplicit.KtRecipe()
val findIfElseNullDefault: Recipe = FindIfElseNullDefault.KtRecipe()
val findNotNullAssertionAsArgument: Recipe = `FindNotNullAssertionAsArgument$KtRecipe`()
val findNullCheckIdioms: Recipe = `FindNullCheckIdioms$KtRecipe`()
val findLetIdioms: Recipe = `FindLetIdioms$KtRecipe`()
val findScopeFunctionSwaps: Recipe = FindScopeFunctionSwaps.KtRecipe()
val findNullAssertionPolish: Recipe = `FindNullAssertionPolish$KtRecipe`()
val findCollectionNullSafety: Recipe = FindCollectionNullSafety.KtRecipe()
val findCastAndNullableShapes: Recipe = FindCastAndNullableShapes.KtRecipe()
val nullSafetyAndScopeFunctions: Recipe = NullSafetyAndScopeFunctions.KtRecipe()

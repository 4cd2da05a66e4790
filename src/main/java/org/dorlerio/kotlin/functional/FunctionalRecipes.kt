/*
 * Provides shared helpers and ready-made recipe instances for finding error-handling and
 * nullability patterns in Kotlin source trees. Some helpers classify method invocations by the
 * name and declaring package or type of the called method. Others inspect catch clauses and `if`
 * conditions, and one walks the cursor chain to decide whether an expression's value is discarded.
 * Parentheses, single-statement blocks, expression-statement wrappers and returns are peeled off
 * to reach the expression inside. Each top-level `val` builds one recipe instance when the file's
 * class is first initialized.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.Tree
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.idiom.isUsedBlockValue
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

private const val PKG_KOTLIN = "kotlin"
private const val FQN_RESULT = "kotlin.Result"

/**
 * Matched by exact name against the catch parameter's type, so a subclass such as
 * `IllegalStateException` never counts as broad. Both the `java.lang` and `kotlin` spellings are
 * listed so either resolution matches.
 */
private val BROAD_EXCEPTION_FQNS: Set<String> = setOf(
    "java.lang.Exception", "kotlin.Exception",
    "java.lang.Throwable", "kotlin.Throwable",
    "java.lang.RuntimeException", "kotlin.RuntimeException"
)

private fun J.MethodInvocation.declaringPackage(): String? =
    methodType?.declaringType?.packageName

private fun J.MethodInvocation.declaringFqn(): String? =
    methodType?.declaringType?.fullyQualifiedName

/**
 * Both checks must pass, so a same-named function declared outside the `kotlin` package is
 * rejected. Missing type attribution makes the package null and the result false.
 */
internal fun J.MethodInvocation.isKotlinTopLevel(simple: String): Boolean {
    if (this.name.simpleName != simple) return false
    return declaringPackage() == PKG_KOTLIN
}

/**
 * For a parameterized type such as `Result<Int>`, the raw type's name is returned, here
 * `kotlin.Result`. A null type or any other type kind yields null.
 */
internal fun JavaType?.fqnOrNull(): String? = when (val t = this) {
    is JavaType.Parameterized -> t.type?.fullyQualifiedName
    is JavaType.FullyQualified -> t.fullyQualifiedName
    else -> null
}

/**
 * A call matches if its declaring type is `kotlin.Result` or the `kotlin.ResultKt` facade that
 * holds extension functions. Failing that, it matches if the receiver's own type resolves to
 * `kotlin.Result`, which still works when the method type is missing.
 */
internal fun J.MethodInvocation.isResultMember(simple: String): Boolean {
    if (this.name.simpleName != simple) return false
    val declaring = declaringFqn()
    if (declaring == FQN_RESULT || declaring == "kotlin.ResultKt") return true
    return select?.type.fqnOrNull() == FQN_RESULT
}

/**
 * True when some earlier step has already attached a `SearchResult` marker to this node.
 */
internal fun Tree.hasSearchResult(): Boolean = markers.findFirst(SearchResult::class.java).isPresent

/**
 * Walks outward from the parent. The first enclosing block means the node's value is discarded,
 * unless the node is that block's value and it is used. A call, return, declaration, assignment,
 * binary, ternary, if or lambda reached first means the value is consumed.
 */
internal fun Cursor.isStatementContext(): Boolean {
    // Starts at the parent, so the node under the cursor is never classified itself.
    var c: Cursor? = this.parent
    while (c != null) {
        when (val v = c.value) {
            is J.Block -> return !isUsedBlockValue()
            is K.ExpressionStatement -> c = c.parent            // transparent
            is J.MethodInvocation, is J.Return, is J.VariableDeclarations,
            is J.VariableDeclarations.NamedVariable, is J.Assignment, is J.Binary,
            is J.Ternary, is J.If, is J.Lambda -> return false   // value-position
            else -> c = c.parent
        }
    }
    // Reaching the root without meeting any listed node counts as a consumed value, not a
    // statement.
    return false
}

/**
 * Reads only the first declared variable, and the cast assumes the parameter tree is a
 * `J.VariableDeclarations`. A type that is not `FullyQualified` gives null, so `isBroad` returns
 * false.
 */
private fun J.Try.Catch.paramTypeFqn(): String? =
    (parameter.tree as J.VariableDeclarations).variables.firstOrNull()
        ?.type.let { it as? JavaType.FullyQualified }
        ?.fullyQualifiedName

internal fun J.Try.Catch.isBroad(): Boolean = paramTypeFqn() in BROAD_EXCEPTION_FQNS

internal fun J.Try.Catch.paramName(): String? =
    (parameter.tree as J.VariableDeclarations).variables.firstOrNull()?.simpleName

/**
 * Zero or several statements give null, and a bare `return` also gives null. An expression
 * statement is unwrapped to its expression, and any other single statement comes back unchanged.
 */
internal fun J.Block.singleNonNullReturnValue(): J? {
    val only = statements.singleOrNull() ?: return null
    return when (only) {
        is J.Return -> only.expression
        is J.Literal -> only
        is K.ExpressionStatement -> only.expression
        else -> only
    }
}

internal fun J.Block.isEmpty(): Boolean = statements.isEmpty()

/**
 * Each recipe below is a single shared instance, so all callers of one property use the same
 * object.
 */
val findRunCatchingSwallowingCancellation: Recipe = FindRunCatchingSwallowingCancellation()

val findRunCatchingGetOrNullDiscardingError: Recipe = FindRunCatchingGetOrNullDiscardingError()

val findRunCatchingWithoutHandling: Recipe = FindRunCatchingWithoutHandling()

val findRunCatchingForLogOnly: Recipe = FindRunCatchingForLogOnly.KtRecipe()

val findResultGetOrThrow: Recipe = FindResultGetOrThrow.KtRecipe()

val findRunCatchingOnSuccessOnly: Recipe = FindRunCatchingOnSuccessOnly()

val findTryCatchReturningNull: Recipe = FindTryCatchReturningNull()

val findTryCatchReturningDefault: Recipe = FindTryCatchReturningDefault()

val findTryCatchSwallowingException: Recipe = FindTryCatchSwallowingException()

val findCatchAllException: Recipe = FindCatchAllException.KtRecipe()

val FindCatchWithoutLogging: Recipe = `FindCatchWithoutLogging$KtRecipe`()

val FindPrintStackTraceInCatch: Recipe = `FindPrintStackTraceInCatch$KtRecipe`()

val FindNestedTryCatch: Recipe = `FindNestedTryCatch$KtRecipe`()

val findCatchBindingUnusedException: Recipe = FindCatchBindingUnusedException.KtRecipe()

val FindResultFoldImperative: Recipe = `FindResultFoldImperative$KtRecipe`()

val findResultMapWithoutErrorHandling: Recipe = FindResultMapWithoutErrorHandling.KtRecipe()

val findResultGetOrElseIgnoringFailure: Recipe = FindResultGetOrElseIgnoringFailure.KtRecipe()

val findWrappingExceptionInCatch: Recipe = FindWrappingExceptionInCatch.KtRecipe()

val findCatchAndRethrowSameException: Recipe = FindCatchAndRethrowSameException.KtRecipe()

val findCatchAndRethrowNewExceptionWithoutCause: Recipe = FindCatchAndRethrowNewExceptionWithoutCause.KtRecipe()

/**
 * Recurses through nested parentheses, so `((x))` becomes `x`. An inner tree that is not an
 * `Expression` ends as null.
 */
private fun Expression?.unwrapParens(): Expression? = when (this) {
    is J.Parentheses<*> -> (this.tree as? Expression).unwrapParens()
    else -> this
}

private fun Expression.isNullLiteral(): Boolean =
    this is J.Literal && this.value == null

/**
 * Accepts the null literal on either side once parentheses are stripped. For example, `if ((a) !=
 * null)` checked with `NotEqual` yields `"a"`. A different operator, a non-binary condition or a
 * non-identifier operand yields null.
 */
internal fun J.If.nullComparedIdentifier(operator: J.Binary.Type): String? {
    val binary = this.ifCondition.tree.unwrapParens() as? J.Binary ?: return null
    if (binary.operator != operator) return null
    val lhs = binary.left.unwrapParens()
    val rhs = binary.right.unwrapParens()
    return when {
        rhs != null && rhs.isNullLiteral() -> (lhs as? J.Identifier)?.simpleName
        lhs != null && lhs.isNullLiteral() -> (rhs as? J.Identifier)?.simpleName
        else -> null
    }
}

/**
 * Unwraps Kotlin's block-bodied expression wrappers to the meaningful expression inside.
 * Recurses through:
 *   - `J.Block` with a single statement → that statement
 *   - `K.ExpressionStatement` / `K.StatementExpression` → the inner expression/statement
 *   - `J.Return` → its expression
 * Returns null for a block without exactly one statement or a bare return; returns the input
 * unchanged for anything else.
 */
internal fun unwrapToExpression(stmt: Any?): Any? {
    var s = stmt
    // A bare `return` sets `s` to null, and the next pass then returns null through the `else`
    // branch.
    while (true) {
        s = when (val o = s) {
            is J.Block -> o.statements.singleOrNull() ?: return null
            is K.ExpressionStatement -> o.expression
            is K.StatementExpression -> o.statement
            is J.Return -> o.expression
            else -> return s
        }
    }
}

val findUseElvisForNullableDefault: Recipe = FindUseElvisForNullableDefault()

val findUseLetForNullableMap: Recipe = FindUseLetForNullableMap()

/** Returns the J.Throw node inside [stmt] if it reduces to a throw, else null. */
internal fun unwrapToThrow(stmt: Any?): J.Throw? = unwrapToExpression(stmt) as? J.Throw

val findUseRequireForPrecondition: Recipe = FindUseRequireForPrecondition.KtRecipe()

val findUseCheckForState: Recipe = FindUseCheckForState()

val findUseTakeIfForFilter: Recipe = FindUseTakeIfForFilter.KtRecipe()

val findRunCatchingSmells: Recipe = FindRunCatchingSmells()

val findTryCatchSmells: Recipe = FindTryCatchSmells()

val FindResultErgonomics: Recipe = `FindResultErgonomics$KtRecipe`()

val findThrowCatchSmells: Recipe = FindThrowCatchSmells()

val FindNullabilityErgonomics: Recipe = `FindNullabilityErgonomics$KtRecipe`()

val functional: Recipe = Functional.KtRecipe()

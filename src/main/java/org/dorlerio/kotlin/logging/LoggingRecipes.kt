package org.dorlerio.kotlin.logging

import org.dorlerio.Cursor
import org.dorlerio.Recipe
import org.dorlerio.Tree
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K.StringTemplate
import org.dorlerio.kotlin.tree.K.This
import org.dorlerio.marker.SearchResult

/** A recipe whose name, display name and description are given to its constructor. */
abstract class KotlinRecipe(
    private val name: String,
    private val displayName: String,
    private val description: String,
) : Recipe() {
    override fun getName(): String = name

    override fun getDisplayName(): String = displayName

    override fun getDescription(): String = description
}

/**
 * The SLF4J level matchers pass `true` as a second argument; the JUL matchers below omit it.
 */
internal val LOG_TRACE_MATCHER = MethodMatcher("org.slf4j.Logger trace(..)", true)
internal val LOG_DEBUG_MATCHER = MethodMatcher("org.slf4j.Logger debug(..)", true)
internal val LOG_INFO_MATCHER = MethodMatcher("org.slf4j.Logger info(..)", true)
internal val LOG_WARN_MATCHER = MethodMatcher("org.slf4j.Logger warn(..)", true)
internal val LOG_ERROR_MATCHER = MethodMatcher("org.slf4j.Logger error(..)", true)

/**
 * Any SearchResult counts, including one added by another recipe. A node that already carries one
 * is skipped by every finder that checks this first.
 */
internal fun Tree.hasSearchResult(): Boolean = getMarkers().findFirst(SearchResult::class.java).isPresent

internal fun J.MethodInvocation.firstArgIsStringTemplate(): Boolean =
    arguments.firstOrNull() is StringTemplate

/**
 * Only the outermost Binary is inspected. With resolved types, `"a" + b + c` groups as `("a" + b)
 * + c`, and its String-typed left side matches.
 */
internal fun J.MethodInvocation.firstArgIsStringConcat(): Boolean {
    val arg = arguments.firstOrNull() ?: return false
    if (arg !is J.Binary || arg.operator != J.Binary.Type.Addition) return false
    if (arg.left.type.isStringish() || arg.right.type.isStringish()) return true
    // This is a fallback for unresolved types: a String literal on either side still matches, as
    // in `"x=" + x`.
    return arg.left.isStringLiteral() || arg.right.isStringLiteral()
}

/**
 * A null or non-fully-qualified type returns false. Either String name counts, so attribution to
 * the Java or the Kotlin type both match.
 */
private fun JavaType?.isStringish(): Boolean {
    val fq = (this as? JavaType.FullyQualified)?.fullyQualifiedName ?: return false
    return fq == "java.lang.String" || fq == "kotlin.String"
}

private fun Expression.isStringLiteral(): Boolean {
    val lit = this as? J.Literal ?: return false
    return lit.value is String
}

internal fun JavaType?.fqn(): String? = (this as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * Matches `log.isDebugEnabled()` and property-style `log.isDebugEnabled` when propertySimpleName
 * is "isDebugEnabled". A bare identifier never matches, because without a receiver there is no
 * type to check.
 */
internal fun expressionIsLoggerEnabledCheck(expr: Any?, propertySimpleName: String): Boolean =
    when (expr) {
        is J.MethodInvocation -> {
            if (expr.name.simpleName != propertySimpleName) false
            else {
                val recv = expr.select ?: return false
                // A receiver with an unresolved type gives a null fqn, so the check returns false.
                recv.type.fqn()?.let(::isLoggerType) ?: false
            }
        }
        is J.FieldAccess -> {
            if (expr.name.simpleName != propertySimpleName) false
            else expr.target.type.fqn()?.let(::isLoggerType) ?: false
        }
        is J.Identifier -> false
        else -> false
    }

private val SLF4J_LOGGER_FQN = "org.slf4j.Logger"
private val JUL_LOGGER_FQN = "java.util.logging.Logger"
internal val LOG4J1_LOGGER_FQN = "org.apache.log4j.Logger"
internal val LOG4J1_CATEGORY_FQN = "org.apache.log4j.Category"

/**
 * java.util.logging.Logger is not in this set, so JUL declarations and guards never count as
 * logger-typed.
 */
private fun isLoggerType(fq: String): Boolean =
    fq == SLF4J_LOGGER_FQN ||
        fq == KOTLIN_LOGGING_LOGGER_FQN ||
        fq == LOG4J1_LOGGER_FQN

private val KOTLIN_LOGGING_LOGGER_FQN = "mu.KLogger"

internal fun Cursor.enclosingClass(): J.ClassDeclaration? = firstEnclosing(J.ClassDeclaration::class.java)

/**
 * A plain `object` has no `companion` modifier and is not a companion here.
 */
private fun J.ClassDeclaration.isCompanion(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "companion" }

/**
 * Only the nearest enclosing class is tested, so a declaration inside a class nested in a
 * companion object is not counted as in a companion.
 */
internal fun Cursor.isInCompanion(): Boolean {
    val cls = enclosingClass() ?: return false
    return cls.isCompanion()
}

internal fun Cursor.isTopLevel(): Boolean = enclosingClass() == null

/**
 * The written type is checked first, then the first variable's type. This way `val log =
 * LoggerFactory.getLogger(...)` with an inferred type still matches.
 */
internal fun J.VariableDeclarations.isLoggerTyped(): Boolean {
    val declaredType = typeExpression?.type.fqn()
    if (declaredType != null && isLoggerType(declaredType)) return true
    val firstVar = variables.firstOrNull()
    return firstVar?.type.fqn()?.let(::isLoggerType) ?: false
}

internal fun J.VariableDeclarations.hasModifier(type: J.Modifier.Type): Boolean =
    modifiers.any { it.type == type }

/**
 * Each top-level val holds one instance created when this file's properties initialize. The
 * aggregator recipes list these same instances.
 */
val FindEagerStringInterpolationInLogTrace: Recipe = `FindEagerStringInterpolationInLogTrace$KtRecipe`()
val FindEagerStringInterpolationInLogDebug: Recipe = `FindEagerStringInterpolationInLogDebug$KtRecipe`()
val FindEagerStringInterpolationInLogInfo: Recipe = `FindEagerStringInterpolationInLogInfo$KtRecipe`()
val FindEagerStringInterpolationInLogWarn: Recipe = `FindEagerStringInterpolationInLogWarn$KtRecipe`()
val FindEagerStringInterpolationInLogError: Recipe = `FindEagerStringInterpolationInLogError$KtRecipe`()

val FindStringConcatInLogTrace: Recipe = `FindStringConcatInLogTrace$KtRecipe`()
val FindStringConcatInLogDebug: Recipe = `FindStringConcatInLogDebug$KtRecipe`()
val FindStringConcatInLogInfo: Recipe = `FindStringConcatInLogInfo$KtRecipe`()
val FindStringConcatInLogWarn: Recipe = `FindStringConcatInLogWarn$KtRecipe`()
val FindStringConcatInLogError: Recipe = `FindStringConcatInLogError$KtRecipe`()

val findIsTraceEnabledGuard: Recipe = FindIsTraceEnabledGuard.KtRecipe()
val findIsDebugEnabledGuard: Recipe = FindIsDebugEnabledGuard.KtRecipe()
val findIsInfoEnabledGuard: Recipe = FindIsInfoEnabledGuard.KtRecipe()
val findIsWarnEnabledGuard: Recipe = FindIsWarnEnabledGuard.KtRecipe()
val findIsErrorEnabledGuard: Recipe = FindIsErrorEnabledGuard.KtRecipe()

private const val SLF4J_LOGGER_FACTORY_FQN = "org.slf4j.LoggerFactory"

private const val JUL_LOGGER_TYPE_FQN = "java.util.logging.Logger"

/** Simple class name from a `X::class.java` expression, or `"this"` for `this::class.java`. */
internal fun classLiteralName(arg: J): String? {
    val fa = arg as? J.FieldAccess ?: return null
    if (fa.name.simpleName != "java") return null
    val mr = fa.target as? J.MemberReference ?: return null
    if (mr.reference.simpleName != "class") return null
    return when (val c = mr.containing) {
        is This -> "this"
        is J.Identifier -> c.simpleName
        is J.FieldAccess -> c.name.simpleName
        else -> null
    }
}

/**
 * Accepts org.slf4j.LoggerFactory itself or a nested type named with a trailing `.X` or `$X`. An
 * unresolved method type returns false.
 */
internal fun J.MethodInvocation.isLoggerFactoryGetLogger(): Boolean {
    if (name.simpleName != "getLogger") return false
    val declaring = methodType?.declaringType.fqn() ?: return false
    return declaring == SLF4J_LOGGER_FACTORY_FQN ||
        declaring.startsWith("$SLF4J_LOGGER_FACTORY_FQN.") ||
        declaring.startsWith("$SLF4J_LOGGER_FACTORY_FQN$")
}

val findLoggerFactoryGetLogger: Recipe = FindLoggerFactoryGetLogger()
val findLoggerFactoryGetLoggerWithThisClass: Recipe = FindLoggerFactoryGetLoggerWithThisClass()
val findLoggerFactoryGetLoggerWithStringName: Recipe = FindLoggerFactoryGetLoggerWithStringName()

internal val THROWABLE_PRINT_STACK_TRACE = MethodMatcher("java.lang.Throwable printStackTrace()", true)
internal val THROWABLE_PRINT_STACK_TRACE_STREAM = MethodMatcher("java.lang.Throwable printStackTrace(java.io.PrintStream)", true)
internal val THROWABLE_PRINT_STACK_TRACE_WRITER = MethodMatcher("java.lang.Throwable printStackTrace(java.io.PrintWriter)", true)

val findPrintln: Recipe = `FindPrintln$KtRecipe`()
val findPrintErr: Recipe = `FindPrintErr$KtRecipe`()
val findPrintStackTrace: Recipe = `FindPrintStackTrace$KtRecipe`()
val findThrowablePrintStackTraceWithStream: Recipe = `FindThrowablePrintStackTraceWithStream$KtRecipe`()

/**
 * Same shape as isLoggerFactoryGetLogger, but the declaring type is java.util.logging.Logger.
 */
internal fun J.MethodInvocation.isJulGetLogger(): Boolean {
    if (name.simpleName != "getLogger") return false
    val declaring = methodType?.declaringType.fqn() ?: return false
    return declaring == JUL_LOGGER_TYPE_FQN ||
        declaring.startsWith("$JUL_LOGGER_TYPE_FQN.") ||
        declaring.startsWith("$JUL_LOGGER_TYPE_FQN$")
}

val findJulLoggerGetLogger: Recipe = FindJulLoggerGetLogger.KtRecipe()

internal val JUL_LOGGER_LOG = MethodMatcher("java.util.logging.Logger log(..)")
internal val JUL_LOGGER_INFO = MethodMatcher("java.util.logging.Logger info(..)")
internal val JUL_LOGGER_WARNING = MethodMatcher("java.util.logging.Logger warning(..)")
internal val JUL_LOGGER_SEVERE = MethodMatcher("java.util.logging.Logger severe(..)")
internal val JUL_LOGGER_FINE = MethodMatcher("java.util.logging.Logger fine(..)")
internal val JUL_LOGGER_CONFIG = MethodMatcher("java.util.logging.Logger config(..)")

val findJulLoggerLog: Recipe = FindJulLoggerLog.KtRecipe()

val findLog4j1Logger: Recipe = FindLog4j1Logger()

val findLoggerFieldNamedLog: Recipe = FindLoggerFieldNamedLog()

val FindCompanionLoggerWithoutPrivate: Recipe = `FindCompanionLoggerWithoutPrivate$KtRecipe`()

val FindLoggerNotInCompanion: Recipe = `FindLoggerNotInCompanion$KtRecipe`()

val findEagerLogMessages: Recipe = `FindEagerLogMessages$KtRecipe`()

val findLoggerGuards: Recipe = FindLoggerGuards()

val findLoggerFactoryMigrationCandidates: Recipe = FindLoggerFactoryMigrationCandidates()

val findPrintAndPrintStackTrace: Recipe = `FindPrintAndPrintStackTrace$KtRecipe`()

val findLegacyLoggerLibraries: Recipe = FindLegacyLoggerLibraries.KtRecipe()

val findLoggerDeclarationSmells: Recipe = FindLoggerDeclarationSmells()

val Logging: Recipe = `Logging$KtRecipe`()

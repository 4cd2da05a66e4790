package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType

/**
 * Each public value is a single shared instance, so every reference to it points to the same
 * Recipe object.
 */
val UseFirstWithPredicate: Recipe = `UseFirstWithPredicate$KtRecipe`()

val UseLastWithPredicate: Recipe = `UseLastWithPredicate$KtRecipe`()

val UseCountWithPredicate: Recipe = `UseCountWithPredicate$KtRecipe`()

val UseAnyWithPredicate: Recipe = `UseAnyWithPredicate$KtRecipe`()

val UseNoneWithPredicate: Recipe = `UseNoneWithPredicate$KtRecipe`()

val UseFirstOrNullWithPredicate: Recipe = `UseFirstOrNullWithPredicate$KtRecipe`()

val UseLastOrNullWithPredicate: Recipe = `UseLastOrNullWithPredicate$KtRecipe`()

val UseSingleWithPredicate: Recipe = `UseSingleWithPredicate$KtRecipe`()

val UseSingleOrNullWithPredicate: Recipe = `UseSingleOrNullWithPredicate$KtRecipe`()

val UseAnyWithPredicateInsteadOfFilterAny: Recipe = `UseAnyWithPredicateInsteadOfFilterAny$KtRecipe`()

val UseNoneWithPredicateInsteadOfFilterNone: Recipe = `UseNoneWithPredicateInsteadOfFilterNone$KtRecipe`()

val UseSumOfWithSelector: Recipe = `UseSumOfWithSelector$KtRecipe`()

val UseMaxOfWithSelector: Recipe = `UseMaxOfWithSelector$KtRecipe`()

val UseMinOfWithSelector: Recipe = `UseMinOfWithSelector$KtRecipe`()

val UseMinForSortedFirst: Recipe = `UseMinForSortedFirst$KtRecipe`()

val UseMaxForSortedLast: Recipe = `UseMaxForSortedLast$KtRecipe`()

val UseMaxForSortedDescendingFirst: Recipe = `UseMaxForSortedDescendingFirst$KtRecipe`()

val UseMinForSortedDescendingLast: Recipe = `UseMinForSortedDescendingLast$KtRecipe`()

val UseMinByForSortedByFirst: Recipe = `UseMinByForSortedByFirst$KtRecipe`()

val UseMaxByForSortedByLast: Recipe = `UseMaxByForSortedByLast$KtRecipe`()

val UseLastForReversedFirst: Recipe = `UseLastForReversedFirst$KtRecipe`()

val UseFirstForReversedLast: Recipe = `UseFirstForReversedLast$KtRecipe`()

val UseMapNotNullForMapFilterNotNull: Recipe = `UseMapNotNullForMapFilterNotNull$KtRecipe`()

val UseFirstNotNullOfForMapFirst: Recipe = `UseFirstNotNullOfForMapFirst$KtRecipe`()

val UseFirstNotNullOfOrNullForMapFirstOrNull: Recipe = `UseFirstNotNullOfOrNullForMapFirstOrNull$KtRecipe`()

val UseSortedByDescendingForSortedByReversed: Recipe = `UseSortedByDescendingForSortedByReversed$KtRecipe`()

val UseSortedDescendingForSortedReversed: Recipe = `UseSortedDescendingForSortedReversed$KtRecipe`()

val UseMapToForMapToMutableList: Recipe = `UseMapToForMapToMutableList$KtRecipe`()

val UseFilterToForFilterToMutableList: Recipe = `UseFilterToForFilterToMutableList$KtRecipe`()

val UseFilterNotToForFilterNotToMutableList: Recipe = `UseFilterNotToForFilterNotToMutableList$KtRecipe`()

val UseFlatMapToForFlatMapToMutableList: Recipe = `UseFlatMapToForFlatMapToMutableList$KtRecipe`()

// =============================================
// Helpers
// =============================================

private val TO_REGEX_MATCHER = MethodMatcher("kotlin.text.StringsKt toRegex(..)")

/**
 * The (..) pattern matches compile with or without a flags argument.
 */
private val PATTERN_COMPILE_MATCHER = MethodMatcher("java.util.regex.Pattern compile(..)")

private val DATE_TIME_FORMATTER_OF_PATTERN_MATCHER = MethodMatcher("java.time.format.DateTimeFormatter ofPattern(..)")

private val LOGGER_FACTORY_GET_LOGGER_MATCHER = MethodMatcher("org.slf4j.LoggerFactory getLogger(..)")

private val CLASS_FOR_NAME_MATCHER = MethodMatcher("java.lang.Class forName(..)")

/**
 * Either matcher in the array identifies a format call, so the Java static form and the Kotlin
 * extension form are both covered.
 */
private val STRING_FORMAT_MATCHERS = arrayOf(
    MethodMatcher("java.lang.String format(..)"),
    MethodMatcher("kotlin.text.StringsKt format(..)")
)

private val MESSAGE_DIGEST_GET_INSTANCE_MATCHER = MethodMatcher("java.security.MessageDigest getInstance(..)")

/**
 * True when this call is `mutableStateOf` declared in the Compose runtime package.
 */
private fun J.MethodInvocation.isComposeMutableStateOf(): Boolean {
    // The cheap name test runs before type resolution, so most calls are rejected without looking
    // at the method type.
    if (name.simpleName != "mutableStateOf") return false
    // A call with no resolved method type, or with no declaring type on it, is treated as not
    // Compose, so unresolved sources never match.
    val declaring = methodType?.declaringType ?: return false
    // The match is on the exact package name, so a mutableStateOf declared in any other package,
    // including a subpackage of the Compose runtime, does not count.
    return declaring.packageName == "androidx.compose.runtime"
}

/**
 * Accepts the primitive and both the Kotlin and Java boxed names, because the same Kotlin Int may
 * be typed either way depending on nullability and how the call was attributed.
 */
private fun JavaType.isInt(): Boolean = when (this) {
    JavaType.Primitive.Int -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Int" || fullyQualifiedName == "java.lang.Integer"
    else -> false
}

/**
 * Same three-way check as isInt, for Long: the primitive, kotlin.Long or java.lang.Long.
 */
private fun JavaType.isLong(): Boolean = when (this) {
    JavaType.Primitive.Long -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Long" || fullyQualifiedName == "java.lang.Long"
    else -> false
}

/**
 * Same three-way check as isInt, for Float: the primitive, kotlin.Float or java.lang.Float.
 */
private fun JavaType.isFloat(): Boolean = when (this) {
    JavaType.Primitive.Float -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Float" || fullyQualifiedName == "java.lang.Float"
    else -> false
}

/**
 * Same three-way check as isInt, for Double: the primitive, kotlin.Double or java.lang.Double.
 */
private fun JavaType.isDouble(): Boolean = when (this) {
    JavaType.Primitive.Double -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Double" || fullyQualifiedName == "java.lang.Double"
    else -> false
}

/**
 * String is checked as JavaType.Primitive.String as well as by its Kotlin and Java qualified
 * names.
 */
private fun JavaType.isString(): Boolean = when (this) {
    JavaType.Primitive.String -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.String" || fullyQualifiedName == "java.lang.String"
    else -> false
}

val FindRegexAllocationsInLoops: Recipe = `FindRegexAllocationsInLoops$KtRecipe`()

val UseMutableIntStateOf: Recipe = `UseMutableIntStateOf$KtRecipe`()

val UseMutableLongStateOf: Recipe = `UseMutableLongStateOf$KtRecipe`()

val UseMutableFloatStateOf: Recipe = `UseMutableFloatStateOf$KtRecipe`()

val FindPatternCompileInLoops: Recipe = `FindPatternCompileInLoops$KtRecipe`()

val FindSimpleDateFormatInLoops: Recipe = `FindSimpleDateFormatInLoops$KtRecipe`()

// Android graphics types that should not be allocated in draw/measure/layout callbacks
private val ON_DRAW_ALLOCATION_FQNS = setOf(
    "android.graphics.Paint",
    "android.graphics.Path",
    "android.graphics.Rect",
    "android.graphics.RectF",
    "android.graphics.Region",
    "android.graphics.Matrix",
    "android.graphics.Bitmap",
)

val FindAllocationsInOnDraw: Recipe = `FindAllocationsInOnDraw$KtRecipe`()

val FindAllocationsInOnMeasure: Recipe = `FindAllocationsInOnMeasure$KtRecipe`()

val FindAllocationsInOnLayout: Recipe = `FindAllocationsInOnLayout$KtRecipe`()

val FindDateTimeFormatterInLoops: Recipe = `FindDateTimeFormatterInLoops$KtRecipe`()

val FindClassForNameInLoops: Recipe = `FindClassForNameInLoops$KtRecipe`()

val FindObjectMapperInLoops: Recipe = `FindObjectMapperInLoops$KtRecipe`()

val FindStringFormatInLoops: Recipe = `FindStringFormatInLoops$KtRecipe`()

val FindMessageDigestGetInstanceInLoops: Recipe = `FindMessageDigestGetInstanceInLoops$KtRecipe`()

val FindGsonInLoops: Recipe = `FindGsonInLoops$KtRecipe`()

val FindLoggerFactoryGetLoggerInLoops: Recipe = `FindLoggerFactoryGetLoggerInLoops$KtRecipe`()

val FindBigDecimalFromStringInLoops: Recipe = `FindBigDecimalFromStringInLoops$KtRecipe`()

val UseMutableDoubleStateOf: Recipe = `UseMutableDoubleStateOf$KtRecipe`()

private val CALENDAR_GET_INSTANCE_MATCHER = MethodMatcher("java.util.Calendar getInstance(..)")

/**
 * This matcher only fits the valueOf overload that takes a long parameter.
 */
private val BIG_INTEGER_VALUE_OF_MATCHER = MethodMatcher("java.math.BigInteger valueOf(long)")

/**
 * Only the no-argument getDecoder is matched; other Base64 factory methods are not covered.
 */
private val BASE64_GET_DECODER_MATCHER = MethodMatcher("java.util.Base64 getDecoder()")

private val CHARSET_FOR_NAME_MATCHER = MethodMatcher("java.nio.charset.Charset forName(..)")

/**
 * Only the no-argument Optional.get is matched.
 */
private val OPTIONAL_GET_MATCHER = MethodMatcher("java.util.Optional get()")

val FindBigIntegerFromStringInLoops: Recipe = `FindBigIntegerFromStringInLoops$KtRecipe`()

val FindBigIntegerValueOfInLoops: Recipe = `FindBigIntegerValueOfInLoops$KtRecipe`()

val FindCalendarGetInstanceInLoops: Recipe = `FindCalendarGetInstanceInLoops$KtRecipe`()

val FindLocaleConstructionInLoops: Recipe = `FindLocaleConstructionInLoops$KtRecipe`()

val FindFileNewBufferedReaderInLoops: Recipe = `FindFileNewBufferedReaderInLoops$KtRecipe`()

val FindURLConstructorInLoops: Recipe = `FindURLConstructorInLoops$KtRecipe`()

val FindURIConstructorInLoops: Recipe = `FindURIConstructorInLoops$KtRecipe`()

val FindBase64GetDecoderInLoops: Recipe = `FindBase64GetDecoderInLoops$KtRecipe`()

val FindCharsetForNameInLoops: Recipe = `FindCharsetForNameInLoops$KtRecipe`()

val FindOptionalGetInLoops: Recipe = `FindOptionalGetInLoops$KtRecipe`()

val FindRegexAllocationsInCollectionLambdas: Recipe = `FindRegexAllocationsInCollectionLambdas$KtRecipe`()

val FindPatternCompileInCollectionLambdas: Recipe = `FindPatternCompileInCollectionLambdas$KtRecipe`()

val FindStringFormatInCollectionLambdas: Recipe = `FindStringFormatInCollectionLambdas$KtRecipe`()

val FindLoggerFactoryGetLoggerInCollectionLambdas: Recipe = `FindLoggerFactoryGetLoggerInCollectionLambdas$KtRecipe`()

val FindObjectMapperInCollectionLambdas: Recipe = `FindObjectMapperInCollectionLambdas$KtRecipe`()

val FindGsonInCollectionLambdas: Recipe = `FindGsonInCollectionLambdas$KtRecipe`()

// Intermediate collection operations counted when measuring a pipeline's length
private val LAZY_COLLECTION_OPS = setOf(
    "map", "mapNotNull", "mapIndexed", "filter", "filterNot", "filterNotNull",
    "filterIsInstance", "flatMap", "onEach", "take", "drop", "takeWhile", "dropWhile",
    "distinct", "distinctBy", "sortedBy", "sorted", "sortedDescending", "minus", "plus",
)

/**
 * Counts the calls in [LAZY_COLLECTION_OPS] along this call's select chain, including itself.
 */
private fun J.MethodInvocation.chainLength(): Int {
    // Starts at zero, so a call whose chain holds none of the listed names returns 0, never a
    // negative or null result.
    var count = 0
    var cur: Expression? = this
    // Only a J.MethodInvocation continues the walk, so the count stops at the first receiver that
    // is any other expression, such as an identifier, a field access or a parenthesized
    // expression.
    while (cur is J.MethodInvocation) {
        // A call not listed in LAZY_COLLECTION_OPS is passed over without ending the walk, so for
        // list.filter { }.toList().map { } the count is 2.
        if (cur.name.simpleName in LAZY_COLLECTION_OPS) count++
        cur = cur.select
    }
    return count
}

val FindLargeListPipeline: Recipe = `FindLargeListPipeline$KtRecipe`()

val FindEagerMapOnSequence: Recipe = `FindEagerMapOnSequence$KtRecipe`()

val UseLengthForStringBuilderSize: Recipe = `UseLengthForStringBuilderSize$KtRecipe`()

val FindStringPlusInLoop: Recipe = `FindStringPlusInLoop$KtRecipe`()

/**
 * listOf is matched with any number of arguments, including none.
 */
private val LIST_OF_MATCHER = MethodMatcher("kotlin.collections.CollectionsKt listOf(..)")

private val MUTABLE_LIST_OF_MATCHER = MethodMatcher("kotlin.collections.CollectionsKt mutableListOf(..)")

/**
 * mutableMapOf is declared in MapsKt, not CollectionsKt as listOf and mutableListOf are, so its
 * matcher names a different class.
 */
private val MUTABLE_MAP_OF_MATCHER = MethodMatcher("kotlin.collections.MapsKt mutableMapOf(..)")

val FindListOfInLoops: Recipe = `FindListOfInLoops$KtRecipe`()

val FindMutableListOfInLoops: Recipe = `FindMutableListOfInLoops$KtRecipe`()

val FindMutableMapOfInLoops: Recipe = `FindMutableMapOfInLoops$KtRecipe`()

val FindForEachWithIndexedAccess: Recipe = `FindForEachWithIndexedAccess$KtRecipe`()

val CollapseFilterTerminals: Recipe = `CollapseFilterTerminals$KtRecipe`()

val CollapseSortAndReverse: Recipe = `CollapseSortAndReverse$KtRecipe`()

val FindAllocationsInHotPaths: Recipe = `FindAllocationsInHotPaths$KtRecipe`()

val FindAllocationsInCollectionLambdas: Recipe = `FindAllocationsInCollectionLambdas$KtRecipe`()

val FindSequencePipelineSmells: Recipe = `FindSequencePipelineSmells$KtRecipe`()

val FindStringConcatSmells: Recipe = `FindStringConcatSmells$KtRecipe`()

val FindLoopAllocations: Recipe = `FindLoopAllocations$KtRecipe`()

val FindIterationSmells: Recipe = `FindIterationSmells$KtRecipe`()

val UseComposePrimitiveStateOf: Recipe = `UseComposePrimitiveStateOf$KtRecipe`()

/**
 * A top-level recipe exposed the same way as the individual ones above.
 */
val ImproveKotlinPerformance: Recipe = `ImproveKotlinPerformance$KtRecipe`()

/**
 * Also exposed as a single shared Recipe instance.
 */
val Performance: Recipe = `Performance$KtRecipe`()

/*
 * Publishes a set of performance recipes as top-level Recipe values, alongside internal helpers:
 * method matchers for specific library calls, numeric and string type tests, a Compose call check,
 * and a counter for collection call chains. A caller gets a recipe by reading its val. The helpers
 * hold no mutable state, so their calls need no particular order. Only chainLength reads another
 * declaration here, LAZY_COLLECTION_OPS.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType

/**
 * Each val holds one recipe instance, built once when this file's top-level properties are
 * initialized and then shared by every reader. Some are built through a qualified KtRecipe
 * constructor, some through a backticked class name, and others by calling the class constructor
 * directly.
 */
val useFirstWithPredicate: Recipe = UseFirstWithPredicate.KtRecipe()

val useLastWithPredicate: Recipe = UseLastWithPredicate.KtRecipe()

val useCountWithPredicate: Recipe = UseCountWithPredicate()

val useAnyWithPredicate: Recipe = UseAnyWithPredicate()

val useNoneWithPredicate: Recipe = UseNoneWithPredicate.KtRecipe()

val useFirstOrNullWithPredicate: Recipe = UseFirstOrNullWithPredicate.KtRecipe()

val useLastOrNullWithPredicate: Recipe = UseLastOrNullWithPredicate.KtRecipe()

val useSingleWithPredicate: Recipe = `UseSingleWithPredicate$KtRecipe`()

val useSingleOrNullWithPredicate: Recipe = `UseSingleOrNullWithPredicate$KtRecipe`()

val useAnyWithPredicateInsteadOfFilterAny: Recipe = UseAnyWithPredicateInsteadOfFilterAny()

val useNoneWithPredicateInsteadOfFilterNone: Recipe = `UseNoneWithPredicateInsteadOfFilterNone$KtRecipe`()

val useSumOfWithSelector: Recipe = `UseSumOfWithSelector$KtRecipe`()

val useMaxOfWithSelector: Recipe = UseMaxOfWithSelector.KtRecipe()

val useMinOfWithSelector: Recipe = UseMinOfWithSelector.KtRecipe()

val useMinForSortedFirst: Recipe = UseMinForSortedFirst.KtRecipe()

val useMaxForSortedLast: Recipe = UseMaxForSortedLast.KtRecipe()

val useMaxForSortedDescendingFirst: Recipe = UseMaxForSortedDescendingFirst.KtRecipe()

val useMinForSortedDescendingLast: Recipe = UseMinForSortedDescendingLast.KtRecipe()

val useMinByForSortedByFirst: Recipe = UseMinByForSortedByFirst.KtRecipe()

val useMaxByForSortedByLast: Recipe = UseMaxByForSortedByLast.KtRecipe()

val useLastForReversedFirst: Recipe = UseLastForReversedFirst.KtRecipe()

val useFirstForReversedLast: Recipe = UseFirstForReversedLast.KtRecipe()

val useMapNotNullForMapFilterNotNull: Recipe = UseMapNotNullForMapFilterNotNull.KtRecipe()

val useFirstNotNullOfForMapFirst: Recipe = UseFirstNotNullOfForMapFirst.KtRecipe()

val useFirstNotNullOfOrNullForMapFirstOrNull: Recipe = UseFirstNotNullOfOrNullForMapFirstOrNull.KtRecipe()

val useSortedByDescendingForSortedByReversed: Recipe = `UseSortedByDescendingForSortedByReversed$KtRecipe`()

val useSortedDescendingForSortedReversed: Recipe = `UseSortedDescendingForSortedReversed$KtRecipe`()

val useMapToForMapToMutableList: Recipe = UseMapToForMapToMutableList.KtRecipe()

val useFilterToForFilterToMutableList: Recipe = UseFilterToForFilterToMutableList.KtRecipe()

val useFilterNotToForFilterNotToMutableList: Recipe = UseFilterNotToForFilterNotToMutableList()

val useFlatMapToForFlatMapToMutableList: Recipe = UseFlatMapToForFlatMapToMutableList.KtRecipe()

// =============================================
// Helpers
// =============================================

internal val TO_REGEX_MATCHER = MethodMatcher("kotlin.text.StringsKt toRegex(..)")

internal val PATTERN_COMPILE_MATCHER = MethodMatcher("java.util.regex.Pattern compile(..)")

internal val DATE_TIME_FORMATTER_OF_PATTERN_MATCHER = MethodMatcher("java.time.format.DateTimeFormatter ofPattern(..)")

internal val LOGGER_FACTORY_GET_LOGGER_MATCHER = MethodMatcher("org.slf4j.LoggerFactory getLogger(..)")

internal val CLASS_FOR_NAME_MATCHER = MethodMatcher("java.lang.Class forName(..)")

/**
 * Holds two matchers: one for the Java static String.format and one for the format function in
 * Kotlin's string facade class.
 */
internal val STRING_FORMAT_MATCHERS = arrayOf(
    MethodMatcher("java.lang.String format(..)"),
    MethodMatcher("kotlin.text.StringsKt format(..)")
)

internal val MESSAGE_DIGEST_GET_INSTANCE_MATCHER = MethodMatcher("java.security.MessageDigest getInstance(..)")

/**
 * True when this call is `mutableStateOf` declared in the Compose runtime package.
 */
internal fun isComposeMutableStateOf(mi: J.MethodInvocation): Boolean {
    // The cheap name check runs first, so calls with any other name return before their type
    // information is read.
    if (mi.name.simpleName != "mutableStateOf") return false
    // An unresolved call has no method type or declaring type, and in that case the function
    // answers false.
    val declaring = mi.methodType?.declaringType ?: return false
    // The package must match exactly, so a type declared in a subpackage such as
    // androidx.compose.runtime.snapshots does not count.
    return declaring.packageName == "androidx.compose.runtime"
}

/**
 * Accepts the primitive and both boxed spellings, the Kotlin name and the Java name. Any other
 * type, including Short or Long, gives false. The sibling checks below follow the same pattern for
 * their own types.
 */
internal fun JavaType.isInt(): Boolean = when (this) {
    JavaType.Primitive.Int -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Int" || fullyQualifiedName == "java.lang.Integer"
    else -> false
}

internal fun JavaType.isLong(): Boolean = when (this) {
    JavaType.Primitive.Long -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Long" || fullyQualifiedName == "java.lang.Long"
    else -> false
}

internal fun JavaType.isFloat(): Boolean = when (this) {
    JavaType.Primitive.Float -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Float" || fullyQualifiedName == "java.lang.Float"
    else -> false
}

internal fun JavaType.isDouble(): Boolean = when (this) {
    JavaType.Primitive.Double -> true
    is JavaType.FullyQualified -> fullyQualifiedName == "kotlin.Double" || fullyQualifiedName == "java.lang.Double"
    else -> false
}

/**
 * Unlike the extension checks above, this takes a nullable type, and null falls through to the
 * else branch as false.
 */
internal fun isString(type: JavaType?): Boolean = when (type) {
    JavaType.Primitive.String -> true
    is JavaType.FullyQualified -> type.fullyQualifiedName == "kotlin.String" || type.fullyQualifiedName == "java.lang.String"
    else -> false
}

val findRegexAllocationsInLoops: Recipe = FindRegexAllocationsInLoops.KtRecipe()

val useMutableIntStateOf: Recipe = UseMutableIntStateOf.KtRecipe()

val useMutableLongStateOf: Recipe = UseMutableLongStateOf.KtRecipe()

val useMutableFloatStateOf: Recipe = UseMutableFloatStateOf.KtRecipe()

val findPatternCompileInLoops: Recipe = FindPatternCompileInLoops.KtRecipe()

val findSimpleDateFormatInLoops: Recipe = FindSimpleDateFormatInLoops.KtRecipe()

// Android graphics types that should not be allocated in draw/measure/layout callbacks
internal val ON_DRAW_ALLOCATION_FQNS = setOf(
    "android.graphics.Paint",
    "android.graphics.Path",
    "android.graphics.Rect",
    "android.graphics.RectF",
    "android.graphics.Region",
    "android.graphics.Matrix",
    "android.graphics.Bitmap",
)

val findAllocationsInOnDraw: Recipe = `FindAllocationsInOnDraw$KtRecipe`()

val findAllocationsInOnMeasure: Recipe = `FindAllocationsInOnMeasure$KtRecipe`()

val findAllocationsInOnLayout: Recipe = `FindAllocationsInOnLayout$KtRecipe`()

val findDateTimeFormatterInLoops: Recipe = FindDateTimeFormatterInLoops.KtRecipe()

val findClassForNameInLoops: Recipe = FindClassForNameInLoops.KtRecipe()

val findObjectMapperInLoops: Recipe = FindObjectMapperInLoops.KtRecipe()

val findStringFormatInLoops: Recipe = FindStringFormatInLoops()

val findMessageDigestGetInstanceInLoops: Recipe = `FindMessageDigestGetInstanceInLoops$KtRecipe`()

val findGsonInLoops: Recipe = FindGsonInLoops.KtRecipe()

val findLoggerFactoryGetLoggerInLoops: Recipe = `FindLoggerFactoryGetLoggerInLoops$KtRecipe`()

val findBigDecimalFromStringInLoops: Recipe = FindBigDecimalFromStringInLoops.KtRecipe()

val useMutableDoubleStateOf: Recipe = UseMutableDoubleStateOf.KtRecipe()

internal val CALENDAR_GET_INSTANCE_MATCHER = MethodMatcher("java.util.Calendar getInstance(..)")

/**
 * This pattern spells out a single long parameter, unlike the `..` used in the other matchers, so
 * only that one valueOf overload is named.
 */
internal val BIG_INTEGER_VALUE_OF_MATCHER = MethodMatcher("java.math.BigInteger valueOf(long)")

/**
 * The empty parentheses name the no-argument getDecoder.
 */
internal val BASE64_GET_DECODER_MATCHER = MethodMatcher("java.util.Base64 getDecoder()")

internal val CHARSET_FOR_NAME_MATCHER = MethodMatcher("java.nio.charset.Charset forName(..)")

/**
 * The empty parentheses name the no-argument get.
 */
internal val OPTIONAL_GET_MATCHER = MethodMatcher("java.util.Optional get()")

val findBigIntegerFromStringInLoops: Recipe = FindBigIntegerFromStringInLoops.KtRecipe()

val findBigIntegerValueOfInLoops: Recipe = FindBigIntegerValueOfInLoops.KtRecipe()

val findCalendarGetInstanceInLoops: Recipe = FindCalendarGetInstanceInLoops.KtRecipe()

val findLocaleConstructionInLoops: Recipe = `FindLocaleConstructionInLoops$KtRecipe`()

val findFileNewBufferedReaderInLoops: Recipe = FindFileNewBufferedReaderInLoops.KtRecipe()

val findURLConstructorInLoops: Recipe = FindURLConstructorInLoops()

val findURIConstructorInLoops: Recipe = FindURIConstructorInLoops()

val findBase64GetDecoderInLoops: Recipe = `FindBase64GetDecoderInLoops$KtRecipe`()

val findCharsetForNameInLoops: Recipe = FindCharsetForNameInLoops.KtRecipe()

val findOptionalGetInLoops: Recipe = FindOptionalGetInLoops.KtRecipe()

val findRegexAllocationsInCollectionLambdas: Recipe = FindRegexAllocationsInCollectionLambdas.KtRecipe()

val findPatternCompileInCollectionLambdas: Recipe = FindPatternCompileInCollectionLambdas.KtRecipe()

val findStringFormatInCollectionLambdas: Recipe = FindStringFormatInCollectionLambdas.KtRecipe()

val findLoggerFactoryGetLoggerInCollectionLambdas: Recipe = `FindLoggerFactoryGetLoggerInCollectionLambdas$KtRecipe`()

val findObjectMapperInCollectionLambdas: Recipe = FindObjectMapperInCollectionLambdas.KtRecipe()

val findGsonInCollectionLambdas: Recipe = FindGsonInCollectionLambdas.KtRecipe()

// Intermediate collection operations counted when measuring a pipeline's length
internal val LAZY_COLLECTION_OPS = setOf(
    "map", "mapNotNull", "mapIndexed", "filter", "filterNot", "filterNotNull",
    "filterIsInstance", "flatMap", "onEach", "take", "drop", "takeWhile", "dropWhile",
    "distinct", "distinctBy", "sortedBy", "sorted", "sortedDescending", "minus", "plus",
)

/**
 * Counts the calls in [LAZY_COLLECTION_OPS] along this call's select chain, including itself.
 */
internal fun J.MethodInvocation.chainLength(): Int {
    // The walk starts at the outermost call and follows select inward, toward the receiver.
    var count = 0
    var cur: Expression? = this
    // The loop stops at the first select that is not a method call, such as an identifier, a field
    // access or a missing receiver. Calls not in the set are passed over but do not end the walk.
    // For example, list.filter{}.toList().map{}.first() counts map and filter, giving 2, and stops
    // at list.
    while (cur is J.MethodInvocation) {
        if (cur.name.simpleName in LAZY_COLLECTION_OPS) count++
        cur = cur.select
    }
    return count
}

val findLargeListPipeline: Recipe = `FindLargeListPipeline$KtRecipe`()

val findEagerMapOnSequence: Recipe = FindEagerMapOnSequence.KtRecipe()

val useLengthForStringBuilderSize: Recipe = UseLengthForStringBuilderSize.KtRecipe()

val findStringPlusInLoop: Recipe = FindStringPlusInLoop()

/**
 * Kotlin's top-level collection functions compile into the CollectionsKt facade, so listOf and
 * mutableListOf are matched through that owner. In the same way, mutableMapOf is matched through
 * MapsKt.
 */
internal val LIST_OF_MATCHER = MethodMatcher("kotlin.collections.CollectionsKt listOf(..)")

internal val MUTABLE_LIST_OF_MATCHER = MethodMatcher("kotlin.collections.CollectionsKt mutableListOf(..)")

internal val MUTABLE_MAP_OF_MATCHER = MethodMatcher("kotlin.collections.MapsKt mutableMapOf(..)")

val findListOfInLoops: Recipe = `FindListOfInLoops$KtRecipe`()

val findMutableListOfInLoops: Recipe = FindMutableListOfInLoops.KtRecipe()

val findMutableMapOfInLoops: Recipe = FindMutableMapOfInLoops.KtRecipe()

val findForEachWithIndexedAccess: Recipe = FindForEachWithIndexedAccess.KtRecipe()

val collapseFilterTerminals: Recipe = `CollapseFilterTerminals$KtRecipe`()

val collapseSortAndReverse: Recipe = `CollapseSortAndReverse$KtRecipe`()

val findAllocationsInHotPaths: Recipe = `FindAllocationsInHotPaths$KtRecipe`()

val findAllocationsInCollectionLambdas: Recipe = `FindAllocationsInCollectionLambdas$KtRecipe`()

val findSequencePipelineSmells: Recipe = FindSequencePipelineSmells.KtRecipe()

val findStringConcatSmells: Recipe = FindStringConcatSmells.KtRecipe()

val findLoopAllocations: Recipe = `FindLoopAllocations$KtRecipe`()

val findIterationSmells: Recipe = `FindIterationSmells$KtRecipe`()

val useComposePrimitiveStateOf: Recipe = UseComposePrimitiveStateOf()

val improveKotlinPerformance: Recipe = ImproveKotlinPerformance()

val performance: Recipe = Performance()

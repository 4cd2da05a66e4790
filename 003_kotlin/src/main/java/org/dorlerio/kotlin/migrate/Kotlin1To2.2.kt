package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe
import org.dorlerio.Tree
import org.dorlerio.java.RemoveAnnotation
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.NameTree
import org.dorlerio.java.tree.Space
import org.dorlerio.marker.Markers

/**
 * `kotlin.text.uppercase(this)` → `this.uppercase()`.
 */
val UseUppercase: Recipe = `UseUppercase$KtRecipe`()

/**
 * `kotlin.text.lowercase(this)` → `this.lowercase()`.
 */
val UseLowercase: Recipe = `UseLowercase$KtRecipe`()

/**
 * `kotlin.text.uppercase(this, locale)` → `this.uppercase(locale)`.
 */
val UseUppercaseWithLocale: Recipe = `UseUppercaseWithLocale$KtRecipe`()

/**
 * `kotlin.text.lowercase(this, locale)` → `this.lowercase(locale)`.
 */
val UseLowercaseWithLocale: Recipe = `UseLowercaseWithLocale$KtRecipe`()

/**
 * `SB.append(value).appendLine()` → `SB.appendLine(value)`.
 */
val UseAppendLine: Recipe = `UseAppendLine$KtRecipe`()

/**
 * `SB.appendLine(literal)` → `SB.appendLine()` when the literal has no `\n`/`\r`.
 */
val UseAppendLineWithValue: Recipe = `UseAppendLineWithValue$KtRecipe`()

/**
 * `SB.append(Char)` → `SB.appendLine(Char)`.
 */
val UseAppendLineChar: Recipe = `UseAppendLineChar$KtRecipe`()

/**
 * `SB.append(CharSequence)` → `SB.appendLine(CharSequence)`.
 */
val UseAppendLineCharSequence: Recipe = `UseAppendLineCharSequence$KtRecipe`()

/**
 * `SB.append(Any)` → `SB.appendLine(Any)`.
 */
val UseAppendLineAny: Recipe = `UseAppendLineAny$KtRecipe`()

/**
 * `Char` to `Int` code conversion.
 */
val UseCharCode: Recipe = `UseCharCode$KtRecipe`()

/**
 * `Char.code.toByte()` → `Char.toByte()`.
 */
val UseCharCodeAsByte: Recipe = `UseCharCodeAsByte$KtRecipe`()

/**
 * `Char.code.toShort()` → `Char.toShort()`.
 */
val UseCharCodeAsShort: Recipe = `UseCharCodeAsShort$KtRecipe`()

/**
 * `Char.code.toLong()` → `Char.toLong()`.
 */
val UseCharCodeAsLong: Recipe = `UseCharCodeAsLong$KtRecipe`()

/**
 * `Char.code.toFloat()` → `Char.toFloat()`.
 */
val UseCharCodeAsFloat: Recipe = `UseCharCodeAsFloat$KtRecipe`()

/**
 * `Char.code.toDouble()` → `Char.toDouble()`.
 */
val UseCharCodeAsDouble: Recipe = `UseCharCodeAsDouble$KtRecipe`()

/**
 * `Char.toUpperCase()` → `Char.uppercaseChar()`.
 */
val UseUppercaseChar: Recipe = `UseUppercaseChar$KtRecipe`()

/**
 * `Char.toLowerCase()` → `Char.lowercaseChar()`.
 */
val UseLowercaseChar: Recipe = `UseLowercaseChar$KtRecipe`()

/**
 * `N until N` / `N downTo N` → `N ..< N` / `N downTo N+1` (half-open range idioms).
 */
val UseRangeUntilOperator: Recipe = `UseRangeUntilOperator$KtRecipe`()

/**
 * `Enum.values()` → `Enum.entries`.
 */
val UseEnumEntries: Recipe = `UseEnumEntries$KtRecipe`()

/**
 * `Char(code)` constructor → `code.toChar()`.
 */
val UseCharCtor: Recipe = `UseCharCtor$KtRecipe`()

/**
 * `kotlin.text.capitalize(this)` → `this.replaceFirstChar { it.uppercase() }`.
 */
val UseCapitalize: Recipe = `UseCapitalize$KtRecipe`()

/**
 * `kotlin.text.decapitalize(this)` → `this.replaceFirstChar { it.lowercase() }`.
 */
val UseDecapitalize: Recipe = `UseDecapitalize$KtRecipe`()

/**
 * `X.map{}.sum()` → `X.sumOf{}`. Collapses a `map` + `sum` pair into a single `sumOf` call.
 */
val UseSumOf: Recipe = `UseSumOf$KtRecipe`()

/**
 * `X.map{}.sum()` where the lambda body types as Double → `X.sumOf{}`. Double variant of [UseSumOf].
 */
val UseSumOfDouble: Recipe = `UseSumOfDouble$KtRecipe`()

/**
 * `kotlin.io.readLine()` → `kotlin.io.readlnOrNull()`.
 */
val UseReadlnOrNull: Recipe = `UseReadlnOrNull$KtRecipe`()

/**
 * `(readLine() ?: throw …)` → `readln()`.
 */
val UseReadln: Recipe = `UseReadln$KtRecipe`()

/**
 * `list.removeAt(0)` → `list.removeFirst()`.
 */
val UseRemoveAtZeroForRemoveFirst: Recipe = `UseRemoveAtZeroForRemoveFirst$KtRecipe`()

/**
 * `list.removeAt(list.lastIndex)` → `list.removeLast()`.
 */
val UseRemoveAtLastIndexForRemoveLast: Recipe = `UseRemoveAtLastIndexForRemoveLast$KtRecipe`()

/**
 * `String.toInt()` → `String.toIntOrNull() ?: throw`.
 */
val UseStringToInt: Recipe = `UseStringToInt$KtRecipe`()

/**
 * `String.toLong()` → `String.toLongOrNull()`. `toLong()` throws `NumberFormatException` on
 * parse failure while `toLongOrNull()` returns `null`.
 */
val UseStringToLong: Recipe = `UseStringToLong$KtRecipe`()

/**
 * `String.toDouble()` → `String.toDoubleOrNull()`. Same null-on-failure change as the
 * Long/Int variants.
 */
val UseStringToDouble: Recipe = `UseStringToDouble$KtRecipe`()

/**
 * `String.toFloat()` → `String.toFloatOrNull()`.
 */
val UseStringToFloat: Recipe = `UseStringToFloat$KtRecipe`()

/**
 * `String.toBoolean()` → `String.toBooleanStrictOrNull()`. Behavior is *not*
 * preserved — `toBoolean()` returns false for any non-`"true"` string, while
 * `toBooleanStrictOrNull()` can return null.
 */
val UseStringToBoolean: Recipe = `UseStringToBoolean$KtRecipe`()

/**
 * `java.lang.Math.abs(x)` → `kotlin.math.abs(x)`.
 */
val UseKotlinMathAbs: Recipe = `UseKotlinMathAbs$KtRecipe`()

/**
 * `java.lang.Math.sqrt(x)` → `kotlin.math.sqrt(x)`.
 */
val UseKotlinMathSqrt: Recipe = `UseKotlinMathSqrt$KtRecipe`()

/**
 * `java.lang.Math.floor(x)` → `kotlin.math.floor(x)`.
 */
val UseKotlinMathFloor: Recipe = `UseKotlinMathFloor$KtRecipe`()

/**
 * `java.lang.Math.ceil(x)` → `kotlin.math.ceil(x)`.
 */
val UseKotlinMathCeil: Recipe = `UseKotlinMathCeil$KtRecipe`()

/**
 * `java.lang.Math.min(a, b)` → `kotlin.math.min(a, b)`.
 */
val UseKotlinMathMin: Recipe = `UseKotlinMathMin$KtRecipe`()

/**
 * `java.lang.Math.max(a, b)` → `kotlin.math.max(a, b)`.
 */
val UseKotlinMathMax: Recipe = `UseKotlinMathMax$KtRecipe`()

/**
 * `java.lang.Math.exp(x)` → `kotlin.math.exp(x)`.
 */
val UseKotlinMathExp: Recipe = `UseKotlinMathExp$KtRecipe`()

/**
 * `java.lang.Math.log(x)` → `kotlin.math.ln(x)`.
 */
val UseKotlinMathLn: Recipe = `UseKotlinMathLn$KtRecipe`()

/**
 * `java.lang.Math.log10(x)` → `kotlin.math.log10(x)`.
 */
val UseKotlinMathLog10: Recipe = `UseKotlinMathLog10$KtRecipe`()

/**
 * `java.lang.Math.sin(x)` → `kotlin.math.sin(x)`.
 */
val UseKotlinMathSin: Recipe = `UseKotlinMathSin$KtRecipe`()

/**
 * `java.lang.Math.cos(x)` → `kotlin.math.cos(x)`.
 */
val UseKotlinMathCos: Recipe = `UseKotlinMathCos$KtRecipe`()

/**
 * `java.lang.Math.tan(x)` → `kotlin.math.tan(x)`.
 */
val UseKotlinMathTan: Recipe = `UseKotlinMathTan$KtRecipe`()

/**
 * `java.lang.Math.asin(x)` → `kotlin.math.asin(x)`.
 */
val UseKotlinMathAsin: Recipe = `UseKotlinMathAsin$KtRecipe`()

/**
 * `java.lang.Math.acos(x)` → `kotlin.math.acos(x)`.
 */
val UseKotlinMathAcos: Recipe = `UseKotlinMathAcos$KtRecipe`()

/**
 * `java.lang.Math.atan(x)` → `kotlin.math.atan(x)`.
 */
val UseKotlinMathAtan: Recipe = `UseKotlinMathAtan$KtRecipe`()

/**
 * `java.lang.Math.atan2(y, x)` → `kotlin.math.atan2(y, x)`.
 */
val UseKotlinMathAtan2: Recipe = `UseKotlinMathAtan2$KtRecipe`()

/**
 * `java.lang.Math.sinh(x)` → `kotlin.math.sinh(x)`.
 */
val UseKotlinMathSinh: Recipe = `UseKotlinMathSinh$KtRecipe`()

/**
 * `java.lang.Math.cosh(x)` → `kotlin.math.cosh(x)`.
 */
val UseKotlinMathCosh: Recipe = `UseKotlinMathCosh$KtRecipe`()

/**
 * `java.lang.Math.tanh(x)` → `kotlin.math.tanh(x)`.
 */
val UseKotlinMathTanh: Recipe = `UseKotlinMathTanh$KtRecipe`()

/**
 * `java.lang.Math.cbrt(x)` → `kotlin.math.cbrt(x)`.
 */
val UseKotlinMathCbrt: Recipe = `UseKotlinMathCbrt$KtRecipe`()

/**
 * `java.lang.Math.hypot(x, y)` → `kotlin.math.hypot(x, y)`.
 */
val UseKotlinMathHypot: Recipe = `UseKotlinMathHypot$KtRecipe`()

/**
 * `java.lang.Math.expm1(x)` → `kotlin.math.expm1(x)`.
 */
val UseKotlinMathExpm1: Recipe = `UseKotlinMathExpm1$KtRecipe`()

/**
 * `java.lang.Math.log1p(x)` → `kotlin.math.ln1p(x)`. Note: `ln1p` in Kotlin,
 * `log1p` in Java.
 */
val UseKotlinMathLn1p: Recipe = `UseKotlinMathLn1p$KtRecipe`()

/**
 * `java.lang.Math.signum(x)` → `kotlin.math.sign(x)`.
 */
val UseKotlinMathSign: Recipe = `UseKotlinMathSign$KtRecipe`()

/**
 * `java.lang.Math.PI` → `kotlin.math.PI`. Field-access migration.
 */
val UseKotlinMathPi: Recipe = `UseKotlinMathPi$KtRecipe`()

/**
 * `java.lang.Math.E` → `kotlin.math.E`.
 */
val UseKotlinMathE: Recipe = `UseKotlinMathE$KtRecipe`()

/**
 * `java.lang.Math.pow(a, b)` → `kotlin.math.pow(a, b)`.
 */
val UseDoublePow: Recipe = `UseDoublePow$KtRecipe`()

/**
 * `Math.round(x: Double)` → `x.roundToLong()`.
 */
val UseDoubleRoundToLong: Recipe = `UseDoubleRoundToLong$KtRecipe`()

/**
 * `Math.round(x: Float)` → `x.roundToInt()`.
 */
val UseFloatRoundToInt: Recipe = `UseFloatRoundToInt$KtRecipe`()

/**
 * `java.lang.Math.copySign(a, b)` → `a.withSign(b)`.
 */
val UseDoubleWithSign: Recipe = `UseDoubleWithSign$KtRecipe`()

/**
 * `java.lang.Math.IEEEremainder(a, b)` → `a.IEEErem(b)`. Capital `IEEE` in the
 * Kotlin method name.
 */
val UseDoubleIEEErem: Recipe = `UseDoubleIEEErem$KtRecipe`()

/**
 * `java.lang.Math.nextUp(a)` → `a.nextUp()`.
 */
val UseDoubleNextUp: Recipe = `UseDoubleNextUp$KtRecipe`()

/**
 * `java.lang.Math.nextDown(a)` → `a.nextDown()`.
 */
val UseDoubleNextDown: Recipe = `UseDoubleNextDown$KtRecipe`()

/**
 * `java.lang.Math.nextAfter(a, b)` → `a.nextTowards(b)`.
 */
val UseDoubleNextTowards: Recipe = `UseDoubleNextTowards$KtRecipe`()

/**
 * `java.lang.Math.floorDiv(a, b)` (Int) → `a.floorDiv(b)`.
 */
val UseIntFloorDiv: Recipe = `UseIntFloorDiv$KtRecipe`()

/**
 * `java.lang.Math.floorDiv(a, b)` (Long) → `a.floorDiv(b)`.
 */
val UseLongFloorDiv: Recipe = `UseLongFloorDiv$KtRecipe`()

/**
 * `java.lang.Math.floorMod(a, b)` (Int) → `a.mod(b)`. Java's `Math.floorMod`
 * and Kotlin's `Int.mod` share floor-mod semantics.
 */
val UseIntMod: Recipe = `UseIntMod$KtRecipe`()

/**
 * `java.lang.Math.floorMod(a, b)` (Long) → `a.mod(b)`.
 */
val UseLongMod: Recipe = `UseLongMod$KtRecipe`()

/**
 * `java.lang.Math.floorMod(a: Long, b: Int)` → `a.mod(b)`.
 */
val UseLongModInt: Recipe = `UseLongModInt$KtRecipe`()

/**
 * `Integer.bitCount(x)` → `x.countOneBits()`.
 */
val UseIntCountOneBits: Recipe = `UseIntCountOneBits$KtRecipe`()

/**
 * `java.lang.Long.bitCount(x)` → `x.countOneBits()`.
 */
val UseLongCountOneBits: Recipe = `UseLongCountOneBits$KtRecipe`()

/**
 * `Integer.numberOfLeadingZeros(x)` → `x.countLeadingZeroBits()`.
 */
val UseIntCountLeadingZeroBits: Recipe = `UseIntCountLeadingZeroBits$KtRecipe`()

/**
 * `Integer.numberOfTrailingZeros(x)` → `x.countTrailingZeroBits()`.
 */
val UseIntCountTrailingZeroBits: Recipe = `UseIntCountTrailingZeroBits$KtRecipe`()

/**
 * `String.toInt(radix)` → `String.toIntOrNull(radix)`.
 *
 * `toInt(radix)` throws `NumberFormatException` on parse failure; `toIntOrNull(radix)` returns
 * `null`.
 */
val UseStringToIntWithRadix: Recipe = `UseStringToIntWithRadix$KtRecipe`()

/**
 * `String.toLong(radix)` → `String.toLongOrNull(radix)`. Same null-on-failure change as
 * [UseStringToIntWithRadix].
 */
val UseStringToLongWithRadix: Recipe = `UseStringToLongWithRadix$KtRecipe`()

/**
 * Binary-string conversion of an `Int`.
 */
val UseIntToStringBinary: Recipe = `UseIntToStringBinary$KtRecipe`()

/**
 * Hexadecimal-string conversion of an `Int`. See [UseIntToStringBinary].
 */
val UseIntToStringHex: Recipe = `UseIntToStringHex$KtRecipe`()

/**
 * Octal-string conversion of an `Int`. See [UseIntToStringBinary].
 */
val UseIntToStringOctal: Recipe = `UseIntToStringOctal$KtRecipe`()

/**
 * `java.lang.Math.min(a: Int, b: Int)` → `kotlin.math.min(a, b)`. Int specialization
 * of [UseKotlinMathMin].
 */
val UseKotlinIntMin: Recipe = `UseKotlinIntMin$KtRecipe`()

/**
 * `java.lang.Math.max(a: Int, b: Int)` → `kotlin.math.max(a, b)`. Int specialization
 * of [UseKotlinMathMax].
 */
val UseKotlinIntMax: Recipe = `UseKotlinIntMax$KtRecipe`()

/**
 * `java.util.Collections.sort(c)` → `c.sort()`.
 */
val UseListSort: Recipe = `UseListSort$KtRecipe`()

/**
 * `java.util.Collections.reverse(c)` → `c.reverse()`.
 */
val UseListReverse: Recipe = `UseListReverse$KtRecipe`()

/**
 * `java.util.Collections.shuffle(c)` → `c.shuffle()`.
 */
val UseListShuffle: Recipe = `UseListShuffle$KtRecipe`()

/**
 * `Collections.singletonList(x)` → `listOf(x)`.
 */
val UseListOf: Recipe = `UseListOf$KtRecipe`()

/**
 * `Collections.singleton(x)` → `setOf(x)`.
 */
val UseSetOf: Recipe = `UseSetOf$KtRecipe`()

/**
 * `java.util.Collections.max(c)` → `c.max()`.
 */
val UseCollectionMax: Recipe = `UseCollectionMax$KtRecipe`()

/**
 * `java.util.Collections.min(c)` → `c.min()`.
 */
val UseCollectionMin: Recipe = `UseCollectionMin$KtRecipe`()

/**
 * `Integer.rotateLeft(x, n)` → `x.rotateLeft(n)`.
 */
val UseIntRotateLeft: Recipe = `UseIntRotateLeft$KtRecipe`()

/**
 * `Integer.rotateRight(x, n)` → `x.rotateRight(n)`.
 */
val UseIntRotateRight: Recipe = `UseIntRotateRight$KtRecipe`()

/**
 * `java.lang.Long.rotateLeft(x, n)` → `x.rotateLeft(n)`.
 */
val UseLongRotateLeft: Recipe = `UseLongRotateLeft$KtRecipe`()

/**
 * `java.lang.Long.rotateRight(x, n)` → `x.rotateRight(n)`.
 */
val UseLongRotateRight: Recipe = `UseLongRotateRight$KtRecipe`()

/**
 * `Character.isDigit(x)` → `x.isDigit()`.
 */
val UseCharIsDigit: Recipe = `UseCharIsDigit$KtRecipe`()

/**
 * `Character.isLetter(x)` → `x.isLetter()`.
 */
val UseCharIsLetter: Recipe = `UseCharIsLetter$KtRecipe`()

/**
 * `Character.isLetterOrDigit(x)` → `x.isLetterOrDigit()`.
 */
val UseCharIsLetterOrDigit: Recipe = `UseCharIsLetterOrDigit$KtRecipe`()

/**
 * `Character.isWhitespace(x)` → `x.isWhitespace()`.
 */
val UseCharIsWhitespace: Recipe = `UseCharIsWhitespace$KtRecipe`()

/**
 * `Character.isUpperCase(x)` → `x.isUpperCase()`.
 */
val UseCharIsUpperCase: Recipe = `UseCharIsUpperCase$KtRecipe`()

/**
 * `Character.isLowerCase(x)` → `x.isLowerCase()`.
 */
val UseCharIsLowerCase: Recipe = `UseCharIsLowerCase$KtRecipe`()

/**
 * `Character.toUpperCase(x)` → `x.uppercaseChar()`. Distinct from
 * [UseUppercaseChar], which migrates the receiver form `.toUpperCase()`.
 */
val UseCharUppercaseCharForCharacter: Recipe = `UseCharUppercaseCharForCharacter$KtRecipe`()

/**
 * `Character.toLowerCase(x)` → `x.lowercaseChar()`.
 */
val UseCharLowercaseCharForCharacter: Recipe = `UseCharLowercaseCharForCharacter$KtRecipe`()

/**
 * `java.util.regex.Pattern.compile(s)` → `s.toRegex()`.
 */
val UseStringToRegex: Recipe = `UseStringToRegex$KtRecipe`()

/**
 * `java.util.regex.Pattern.quote(s)` → `Regex.escape(s)`.
 */
val UseRegexEscape: Recipe = `UseRegexEscape$KtRecipe`()

/**
 * `Character.isDefined(x)` → `x.isDefined()`.
 */
val UseCharIsDefined: Recipe = `UseCharIsDefined$KtRecipe`()

/**
 * `Character.isISOControl(x)` → `x.isISOControl()`.
 */
val UseCharIsISOControl: Recipe = `UseCharIsISOControl$KtRecipe`()

/**
 * `Character.isHighSurrogate(x)` → `x.isHighSurrogate()`.
 */
val UseCharIsHighSurrogate: Recipe = `UseCharIsHighSurrogate$KtRecipe`()

/**
 * `Character.isLowSurrogate(x)` → `x.isLowSurrogate()`.
 */
val UseCharIsLowSurrogate: Recipe = `UseCharIsLowSurrogate$KtRecipe`()

/**
 * `Character.isTitleCase(x)` → `x.isTitleCase()`.
 */
val UseCharIsTitleCase: Recipe = `UseCharIsTitleCase$KtRecipe`()

/**
 * `Character.digit(c, radix)` → `c.digitToInt(radix)`. Not a drop-in: Java's `digit`
 * returns `-1` for invalid digits; Kotlin's throws.
 */
val UseCharDigitToInt: Recipe = `UseCharDigitToInt$KtRecipe`()

/**
 * `Character.forDigit(d, radix)` → `d.digitToChar(radix)`.
 */
val UseIntDigitToChar: Recipe = `UseIntDigitToChar$KtRecipe`()

/**
 * `Throwable.getLocalizedMessage()` getter → `.localizedMessage` property accessor.
 */
val UseLocalizedMessage: Recipe = `UseLocalizedMessage$KtRecipe`()

/**
 * `Integer.compare(x, y)` → `x.compareTo(y)`.
 */
val UseIntCompareTo: Recipe = `UseIntCompareTo$KtRecipe`()

/**
 * `Character.compare(x, y)` → `x.compareTo(y)`.
 */
val UseCharCompareTo: Recipe = `UseCharCompareTo$KtRecipe`()

/**
 * `Character.toString(c)` → `c.toString()`.
 */
val UseCharToString: Recipe = `UseCharToString$KtRecipe`()

/**
 * `Arrays.toString(arr)` → `arr.contentToString()` for `int[]`.
 */
val UseIntArrayContentToString: Recipe = `UseIntArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(arr)` → `arr.contentToString()` for `long[]`.
 */
val UseLongArrayContentToString: Recipe = `UseLongArrayContentToString$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`int[]`) → `a.contentEquals(b)`.
 */
val UseIntArrayContentEquals: Recipe = `UseIntArrayContentEquals$KtRecipe`()

/**
 * `Arrays.toString(b)` → `b.contentToString()` for `byte[]` arguments.
 */
val UseByteArrayContentToString: Recipe = `UseByteArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(n)` → `n.contentToString()` for `short[]` arguments.
 */
val UseShortArrayContentToString: Recipe = `UseShortArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(ch)` → `ch.contentToString()` for `char[]` arguments.
 */
val UseCharArrayContentToString: Recipe = `UseCharArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(f)` → `f.contentToString()` for `float[]` arguments.
 */
val UseFloatArrayContentToString: Recipe = `UseFloatArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(d)` → `d.contentToString()` for `double[]` arguments.
 */
val UseDoubleArrayContentToString: Recipe = `UseDoubleArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(z)` → `z.contentToString()` for `boolean[]` arguments.
 */
val UseBooleanArrayContentToString: Recipe = `UseBooleanArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(a)` → `a.contentToString()` for `Object[]` arguments.
 */
val UseArrayContentToString: Recipe = `UseArrayContentToString$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`long[]`) → `a.contentEquals(b)`.
 */
val UseLongArrayContentEquals: Recipe = `UseLongArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(b, c)` (`byte[]`) → `b.contentEquals(c)`.
 */
val UseByteArrayContentEquals: Recipe = `UseByteArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`short[]`) → `a.contentEquals(b)`.
 */
val UseShortArrayContentEquals: Recipe = `UseShortArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`char[]`) → `a.contentEquals(b)`.
 */
val UseCharArrayContentEquals: Recipe = `UseCharArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`float[]`) → `a.contentEquals(b)`.
 */
val UseFloatArrayContentEquals: Recipe = `UseFloatArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`double[]`) → `a.contentEquals(b)`.
 */
val UseDoubleArrayContentEquals: Recipe = `UseDoubleArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`boolean[]`) → `a.contentEquals(b)`.
 */
val UseBooleanArrayContentEquals: Recipe = `UseBooleanArrayContentEquals$KtRecipe`()

/**
 * `Arrays.equals(a, b)` (`Object[]`) → `a.contentEquals(b)`.
 */
val UseArrayContentEquals: Recipe = `UseArrayContentEquals$KtRecipe`()

/**
 * `Arrays.hashCode(a)` (`int[]`) → `a.contentHashCode()`.
 */
val UseIntArrayContentHashCode: Recipe = `UseIntArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(a)` (`long[]`) → `a.contentHashCode()`.
 */
val UseLongArrayContentHashCode: Recipe = `UseLongArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(b)` (`byte[]`) → `b.contentHashCode()`.
 */
val UseByteArrayContentHashCode: Recipe = `UseByteArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(a)` (`short[]`) → `a.contentHashCode()`.
 */
val UseShortArrayContentHashCode: Recipe = `UseShortArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(ch)` (`char[]`) → `ch.contentHashCode()`.
 */
val UseCharArrayContentHashCode: Recipe = `UseCharArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(f)` (`float[]`) → `f.contentHashCode()`.
 */
val UseFloatArrayContentHashCode: Recipe = `UseFloatArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(d)` (`double[]`) → `d.contentHashCode()`.
 */
val UseDoubleArrayContentHashCode: Recipe = `UseDoubleArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(z)` (`boolean[]`) → `z.contentHashCode()`.
 */
val UseBooleanArrayContentHashCode: Recipe = `UseBooleanArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(a)` (`Object[]`) → `a.contentHashCode()`.
 */
val UseArrayContentHashCode: Recipe = `UseArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.deepToString(a)` → `a.contentDeepToString()`.
 */
val UseArrayContentDeepToString: Recipe = `UseArrayContentDeepToString$KtRecipe`()

/**
 * `Arrays.deepEquals(a, b)` → `a.contentDeepEquals(b)`.
 */
val UseArrayContentDeepEquals: Recipe = `UseArrayContentDeepEquals$KtRecipe`()

/**
 * `Arrays.deepHashCode(a)` → `a.contentDeepHashCode()`.
 */
val UseArrayContentDeepHashCode: Recipe = `UseArrayContentDeepHashCode$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`int[]`) → `arr.fill(value)`.
 */
val UseIntArrayFill: Recipe = `UseIntArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`long[]`) → `arr.fill(value)`.
 */
val UseLongArrayFill: Recipe = `UseLongArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`byte[]`) → `arr.fill(value)`.
 */
val UseByteArrayFill: Recipe = `UseByteArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`short[]`) → `arr.fill(value)`.
 */
val UseShortArrayFill: Recipe = `UseShortArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`char[]`) → `arr.fill(value)`.
 */
val UseCharArrayFill: Recipe = `UseCharArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`float[]`) → `arr.fill(value)`.
 */
val UseFloatArrayFill: Recipe = `UseFloatArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`double[]`) → `arr.fill(value)`.
 */
val UseDoubleArrayFill: Recipe = `UseDoubleArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`boolean[]`) → `arr.fill(value)`.
 */
val UseBooleanArrayFill: Recipe = `UseBooleanArrayFill$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`int[]`) → `arr.sort()`.
 */
val UseIntArraySort: Recipe = `UseIntArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`long[]`) → `arr.sort()`.
 */
val UseLongArraySort: Recipe = `UseLongArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`byte[]`) → `arr.sort()`.
 */
val UseByteArraySort: Recipe = `UseByteArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`short[]`) → `arr.sort()`.
 */
val UseShortArraySort: Recipe = `UseShortArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`char[]`) → `arr.sort()`.
 */
val UseCharArraySort: Recipe = `UseCharArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`float[]`) → `arr.sort()`.
 */
val UseFloatArraySort: Recipe = `UseFloatArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`double[]`) → `arr.sort()`.
 */
val UseDoubleArraySort: Recipe = `UseDoubleArraySort$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`int[]`) → `arr.binarySearch(key)`.
 */
val UseIntArrayBinarySearch: Recipe = `UseIntArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`long[]`) → `arr.binarySearch(key)`.
 */
val UseLongArrayBinarySearch: Recipe = `UseLongArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`byte[]`) → `arr.binarySearch(key)`.
 */
val UseByteArrayBinarySearch: Recipe = `UseByteArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`short[]`) → `arr.binarySearch(key)`.
 */
val UseShortArrayBinarySearch: Recipe = `UseShortArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`char[]`) → `arr.binarySearch(key)`.
 */
val UseCharArrayBinarySearch: Recipe = `UseCharArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`float[]`) → `arr.binarySearch(key)`.
 */
val UseFloatArrayBinarySearch: Recipe = `UseFloatArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.binarySearch(arr, key)` (`double[]`) → `arr.binarySearch(key)`.
 */
val UseDoubleArrayBinarySearch: Recipe = `UseDoubleArrayBinarySearch$KtRecipe`()

/**
 * `Arrays.copyOf(arr, newLength)` / `Arrays.copyOfRange(arr, from, to)` (`int[]`) → `arr.copyOf(newLength)` / `arr.copyOfRange(from, to)`.
 */
val UseIntArrayCopyOf: Recipe = `UseIntArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`long[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseLongArrayCopyOf: Recipe = `UseLongArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`byte[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseByteArrayCopyOf: Recipe = `UseByteArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`short[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseShortArrayCopyOf: Recipe = `UseShortArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`char[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseCharArrayCopyOf: Recipe = `UseCharArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`float[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseFloatArrayCopyOf: Recipe = `UseFloatArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`double[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseDoubleArrayCopyOf: Recipe = `UseDoubleArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`boolean[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val UseBooleanArrayCopyOf: Recipe = `UseBooleanArrayCopyOf$KtRecipe`()

/**
 * Migrates to `concatToString()`.
 */
val UseConcatToString: Recipe = `UseConcatToString$KtRecipe`()

/**
 * `kotlin.text.String(bytes)` → `bytes.decodeToString()`.
 */
val UseDecodeToString: Recipe = `UseDecodeToString$KtRecipe`()

/**
 * `Integer.toString(x)` → `x.toString()`.
 */
val UseIntToString: Recipe = `UseIntToString$KtRecipe`()

/**
 * `Integer.toString(x, radix)` → `x.toString(radix)`.
 */
val UseIntToStringWithRadix: Recipe = `UseIntToStringWithRadix$KtRecipe`()

/**
 * `java.lang.Long.toString(x)` → `x.toString()`.
 */
val UseLongToString: Recipe = `UseLongToString$KtRecipe`()

/**
 * `java.lang.Long.toString(x, radix)` → `x.toString(radix)`.
 */
val UseLongToStringWithRadix: Recipe = `UseLongToStringWithRadix$KtRecipe`()

/**
 * Migrates single-field wrapper classes to `@JvmInline value class`.
 */
val UseValueClass: Recipe = `UseValueClass$KtRecipe`()

/**
 * Remove `@OptIn(ExperimentalStdlibApi::class)` annotations.
 */
val RemoveOptInExperimentalStdlibApi: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.ExperimentalStdlibApi.class)")

/**
 * Remove `@OptIn(ExperimentalTime::class)`.
 */
val RemoveOptInExperimentalTime: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.time.ExperimentalTime.class)")

/**
 * Remove `@OptIn(ExperimentalUnsignedTypes::class)`.
 */
val RemoveOptInExperimentalUnsignedTypes: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.ExperimentalUnsignedTypes.class)")

/**
 * Remove `@OptIn(ExperimentalPathApi::class)`.
 */
val RemoveOptInExperimentalPathApi: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.io.path.ExperimentalPathApi.class)")

/**
 * Aggregate of the Java-idiom-to-modern-Kotlin-stdlib recipes.
 */
val UseModernKotlinStdlibApis: Recipe = `UseModernKotlinStdlibApis$KtRecipe`()

/**
 * Umbrella bundle for the `Math.foo(...)` → `kotlin.math.foo(...)` family.
 */
val UseKotlinMath: Recipe = `UseKotlinMath$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin number API family.
 */
val UseKotlinNumberApis: Recipe = `UseKotlinNumberApis$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin `Char` family.
 */
val UseKotlinChar: Recipe = `UseKotlinChar$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin collections family.
 */
val UseKotlinCollections: Recipe = `UseKotlinCollections$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin array family — `Arrays.foo(arr, ...)` → `arr.foo(...)`.
 */
val UseKotlinArray: Recipe = `UseKotlinArray$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin regex family — e.g.
 * `Pattern.compile(s)` → `s.toRegex()`, `Pattern.quote(s)` → `Regex.escape(s)`.
 */
val UseKotlinRegex: Recipe = `UseKotlinRegex$KtRecipe`()

/**
 * Removes `@OptIn(...)` entries that are redundant in Kotlin 2.x.
 */
val RemoveRedundantOptIns: Recipe = `RemoveRedundantOptIns$KtRecipe`()

/**
 * The Kotlin 1.x → 2.x source migration composite.
 */
val Kotlin1To2: Recipe = `Kotlin1To2$KtRecipe`()

/**
 * Builds a `@JvmInline` annotation with the given prefix.
 */
private fun jvmInlineAnnotation(prefix: Space): J.Annotation =
    J.Annotation(
        Tree.randomId(),
        prefix,
        Markers.EMPTY,
        J.Identifier(
            Tree.randomId(),
            Space.EMPTY,
            Markers.EMPTY,
            emptyList(),
            "JvmInline",
            JavaType.ShallowClass.build("kotlin.jvm.JvmInline"),
            null,
        ) as NameTree,
        null,
    )

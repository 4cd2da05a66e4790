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
val useUppercase: Recipe = UseUppercase.KtRecipe()

/**
 * `kotlin.text.lowercase(this)` → `this.lowercase()`.
 */
val useLowercase: Recipe = UseLowercase.KtRecipe()

/**
 * `kotlin.text.uppercase(this, locale)` → `this.uppercase(locale)`.
 */
val useUppercaseWithLocale: Recipe = UseUppercaseWithLocale.KtRecipe()

/**
 * `kotlin.text.lowercase(this, locale)` → `this.lowercase(locale)`.
 */
val useLowercaseWithLocale: Recipe = UseLowercaseWithLocale.KtRecipe()

/**
 * `SB.append(value).appendLine()` → `SB.appendLine(value)`.
 */
val useAppendLine: Recipe = UseAppendLine.KtRecipe()

/**
 * `SB.appendLine(literal)` → `SB.appendLine()` when the literal has no `\n`/`\r`.
 */
val useAppendLineWithValue: Recipe = UseAppendLineWithValue.KtRecipe()

/**
 * `SB.append(Char)` → `SB.appendLine(Char)`.
 */
val useAppendLineChar: Recipe = UseAppendLineChar.KtRecipe()

/**
 * `SB.append(CharSequence)` → `SB.appendLine(CharSequence)`.
 */
val useAppendLineCharSequence: Recipe = UseAppendLineCharSequence.KtRecipe()

/**
 * `SB.append(Any)` → `SB.appendLine(Any)`.
 */
val useAppendLineAny: Recipe = UseAppendLineAny.KtRecipe()

/**
 * `Char` to `Int` code conversion.
 */
val useCharCode: Recipe = UseCharCode.KtRecipe()

/**
 * `Char.toByte()` → `Char.code.toByte()`.
 */
val useCharCodeAsByte: Recipe = UseCharCodeAsByte.KtRecipe()

/**
 * `Char.toShort()` → `Char.code.toShort()`.
 */
val useCharCodeAsShort: Recipe = UseCharCodeAsShort.KtRecipe()

/**
 * `Char.toLong()` → `Char.code.toLong()`.
 */
val useCharCodeAsLong: Recipe = UseCharCodeAsLong.KtRecipe()

/**
 * `Char.toFloat()` → `Char.code.toFloat()`.
 */
val useCharCodeAsFloat: Recipe = UseCharCodeAsFloat.KtRecipe()

/**
 * `Char.toDouble()` → `Char.code.toDouble()`.
 */
val useCharCodeAsDouble: Recipe = UseCharCodeAsDouble.KtRecipe()

/**
 * `Char.toUpperCase()` → `Char.uppercaseChar()`.
 */
val useUppercaseChar: Recipe = UseUppercaseChar.KtRecipe()

/**
 * `Char.toLowerCase()` → `Char.lowercaseChar()`.
 */
val useLowercaseChar: Recipe = UseLowercaseChar.KtRecipe()

/**
 * `N until N` / `N downTo N` → `N ..< N` / `N downTo N+1` (half-open range idioms).
 */
val useRangeUntilOperator: Recipe = UseRangeUntilOperator.KtRecipe()

/**
 * `Enum.values()` → `Enum.entries`.
 */
val useEnumEntries: Recipe = UseEnumEntries.KtRecipe()

/**
 * `code.toChar()` → `Char(code)` constructor.
 */
val useCharCtor: Recipe = UseCharCtor.KtRecipe()

/**
 * `kotlin.text.capitalize(this)` → `this.replaceFirstChar { it.uppercase() }`.
 */
val useCapitalize: Recipe = UseCapitalize.KtRecipe()

/**
 * `kotlin.text.decapitalize(this)` → `this.replaceFirstChar { it.lowercase() }`.
 */
val useDecapitalize: Recipe = UseDecapitalize.KtRecipe()

/**
 * `X.map{}.sum()` → `X.sumOf{}`. Collapses a `map` + `sum` pair into a single `sumOf` call.
 */
val useSumOf: Recipe = UseSumOf.KtRecipe()

/**
 * `X.map{}.sum()` where the lambda body types as Double → `X.sumOf{}`. Double variant of [UseSumOf].
 */
val useSumOfDouble: Recipe = UseSumOfDouble.KtRecipe()

/**
 * `kotlin.io.readLine()` → `kotlin.io.readlnOrNull()`.
 */
val useReadlnOrNull: Recipe = UseReadlnOrNull.KtRecipe()

/**
 * `(readLine() ?: throw …)` → `readln()`.
 */
val useReadln: Recipe = UseReadln.KtRecipe()

/**
 * `list.removeAt(0)` → `list.removeFirst()`.
 */
val useRemoveAtZeroForRemoveFirst: Recipe = UseRemoveAtZeroForRemoveFirst.KtRecipe()

/**
 * `list.removeAt(list.lastIndex)` → `list.removeLast()`.
 */
val useRemoveAtLastIndexForRemoveLast: Recipe = UseRemoveAtLastIndexForRemoveLast.KtRecipe()

/**
 * `String.toInt()` → `String.toIntOrNull() ?: throw`.
 */
val useStringToInt: Recipe = UseStringToInt.KtRecipe()

/**
 * `String.toLong()` → `String.toLongOrNull()`. `toLong()` throws `NumberFormatException` on
 * parse failure while `toLongOrNull()` returns `null`.
 */
val useStringToLong: Recipe = UseStringToLong.KtRecipe()

/**
 * `String.toDouble()` → `String.toDoubleOrNull()`. Same null-on-failure change as the
 * Long/Int variants.
 */
val useStringToDouble: Recipe = UseStringToDouble.KtRecipe()

/**
 * `String.toFloat()` → `String.toFloatOrNull()`.
 */
val useStringToFloat: Recipe = UseStringToFloat.KtRecipe()

/**
 * `String.toBoolean()` → `String.toBooleanStrictOrNull()`. Behavior is *not*
 * preserved — `toBoolean()` returns false for any non-`"true"` string, while
 * `toBooleanStrictOrNull()` can return null.
 */
val useStringToBoolean: Recipe = UseStringToBoolean.KtRecipe()

/**
 * `java.lang.Math.abs(x)` → `kotlin.math.abs(x)`.
 */
val useKotlinMathAbs: Recipe = `UseKotlinMathAbs$KtRecipe`()

/**
 * `java.lang.Math.sqrt(x)` → `kotlin.math.sqrt(x)`.
 */
val useKotlinMathSqrt: Recipe = UseKotlinMathSqrt.KtRecipe()

/**
 * `java.lang.Math.floor(x)` → `kotlin.math.floor(x)`.
 */
val useKotlinMathFloor: Recipe = UseKotlinMathFloor.KtRecipe()

/**
 * `java.lang.Math.ceil(x)` → `kotlin.math.ceil(x)`.
 */
val useKotlinMathCeil: Recipe = `UseKotlinMathCeil$KtRecipe`()

/**
 * `java.lang.Math.min(a, b)` → `kotlin.math.min(a, b)`.
 */
val useKotlinMathMin: Recipe = UseKotlinMathMin.KtRecipe()

/**
 * `java.lang.Math.max(a, b)` → `kotlin.math.max(a, b)`.
 */
val useKotlinMathMax: Recipe = UseKotlinMathMax.KtRecipe()

/**
 * `java.lang.Math.exp(x)` → `kotlin.math.exp(x)`.
 */
val useKotlinMathExp: Recipe = UseKotlinMathExp.KtRecipe()

/**
 * `java.lang.Math.log(x)` → `kotlin.math.ln(x)`.
 */
val useKotlinMathLn: Recipe = UseKotlinMathLn.KtRecipe()

/**
 * `java.lang.Math.log10(x)` → `kotlin.math.log10(x)`.
 */
val useKotlinMathLog10: Recipe = UseKotlinMathLog10.KtRecipe()

/**
 * `java.lang.Math.sin(x)` → `kotlin.math.sin(x)`.
 */
val useKotlinMathSin: Recipe = UseKotlinMathSin.KtRecipe()

/**
 * `java.lang.Math.cos(x)` → `kotlin.math.cos(x)`.
 */
val useKotlinMathCos: Recipe = UseKotlinMathCos.KtRecipe()

/**
 * `java.lang.Math.tan(x)` → `kotlin.math.tan(x)`.
 */
val useKotlinMathTan: Recipe = UseKotlinMathTan.KtRecipe()

/**
 * `java.lang.Math.asin(x)` → `kotlin.math.asin(x)`.
 */
val useKotlinMathAsin: Recipe = `UseKotlinMathAsin$KtRecipe`()

/**
 * `java.lang.Math.acos(x)` → `kotlin.math.acos(x)`.
 */
val useKotlinMathAcos: Recipe = `UseKotlinMathAcos$KtRecipe`()

/**
 * `java.lang.Math.atan(x)` → `kotlin.math.atan(x)`.
 */
val useKotlinMathAtan: Recipe = `UseKotlinMathAtan$KtRecipe`()

/**
 * `java.lang.Math.atan2(y, x)` → `kotlin.math.atan2(y, x)`.
 */
val useKotlinMathAtan2: Recipe = `UseKotlinMathAtan2$KtRecipe`()

/**
 * `java.lang.Math.sinh(x)` → `kotlin.math.sinh(x)`.
 */
val useKotlinMathSinh: Recipe = UseKotlinMathSinh.KtRecipe()

/**
 * `java.lang.Math.cosh(x)` → `kotlin.math.cosh(x)`.
 */
val useKotlinMathCosh: Recipe = UseKotlinMathCosh.KtRecipe()

/**
 * `java.lang.Math.tanh(x)` → `kotlin.math.tanh(x)`.
 */
val useKotlinMathTanh: Recipe = UseKotlinMathTanh.KtRecipe()

/**
 * `java.lang.Math.cbrt(x)` → `kotlin.math.cbrt(x)`.
 */
val useKotlinMathCbrt: Recipe = `UseKotlinMathCbrt$KtRecipe`()

/**
 * `java.lang.Math.hypot(x, y)` → `kotlin.math.hypot(x, y)`.
 */
val useKotlinMathHypot: Recipe = UseKotlinMathHypot.KtRecipe()

/**
 * `java.lang.Math.expm1(x)` → `kotlin.math.expm1(x)`.
 */
val useKotlinMathExpm1: Recipe = UseKotlinMathExpm1.KtRecipe()

/**
 * `java.lang.Math.log1p(x)` → `kotlin.math.ln1p(x)`. Note: `ln1p` in Kotlin,
 * `log1p` in Java.
 */
val useKotlinMathLn1p: Recipe = UseKotlinMathLn1p.KtRecipe()

/**
 * `java.lang.Math.signum(x)` → `kotlin.math.sign(x)`.
 */
val useKotlinMathSign: Recipe = UseKotlinMathSign.KtRecipe()

/**
 * `java.lang.Math.PI` → `kotlin.math.PI`. Field-access migration.
 */
val useKotlinMathPi: Recipe = UseKotlinMathPi.KtRecipe()

/**
 * `java.lang.Math.E` → `kotlin.math.E`.
 */
val useKotlinMathE: Recipe = UseKotlinMathE.KtRecipe()

/**
 * `java.lang.Math.pow(a, b)` → `a.pow(b)`.
 */
val useDoublePow: Recipe = UseDoublePow.KtRecipe()

/**
 * `Math.round(x: Double)` → `x.roundToLong()`.
 */
val useDoubleRoundToLong: Recipe = UseDoubleRoundToLong.KtRecipe()

/**
 * `Math.round(x: Float)` → `x.roundToInt()`.
 */
val useFloatRoundToInt: Recipe = UseFloatRoundToInt.KtRecipe()

/**
 * `java.lang.Math.copySign(a, b)` → `a.withSign(b)`.
 */
val useDoubleWithSign: Recipe = UseDoubleWithSign.KtRecipe()

/**
 * `java.lang.Math.IEEEremainder(a, b)` → `a.IEEErem(b)`. Capital `IEEE` in the
 * Kotlin method name.
 */
val useDoubleIEEErem: Recipe = UseDoubleIEEErem.KtRecipe()

/**
 * `java.lang.Math.nextUp(a)` → `a.nextUp()`.
 */
val useDoubleNextUp: Recipe = UseDoubleNextUp.KtRecipe()

/**
 * `java.lang.Math.nextDown(a)` → `a.nextDown()`.
 */
val useDoubleNextDown: Recipe = UseDoubleNextDown.KtRecipe()

/**
 * `java.lang.Math.nextAfter(a, b)` → `a.nextTowards(b)`.
 */
val useDoubleNextTowards: Recipe = UseDoubleNextTowards.KtRecipe()

/**
 * `java.lang.Math.floorDiv(a, b)` (Int) → `a.floorDiv(b)`.
 */
val useIntFloorDiv: Recipe = `UseIntFloorDiv$KtRecipe`()

/**
 * `java.lang.Math.floorDiv(a, b)` (Long) → `a.floorDiv(b)`.
 */
val useLongFloorDiv: Recipe = UseLongFloorDiv.KtRecipe()

/**
 * `java.lang.Math.floorMod(a, b)` (Int) → `a.mod(b)`. Java's `Math.floorMod`
 * and Kotlin's `Int.mod` share floor-mod semantics.
 */
val useIntMod: Recipe = `UseIntMod$KtRecipe`()

/**
 * `java.lang.Math.floorMod(a, b)` (Long) → `a.mod(b)`.
 */
val useLongMod: Recipe = UseLongMod.KtRecipe()

/**
 * `java.lang.Math.floorMod(a: Long, b: Int)` → `a.mod(b)`.
 */
val useLongModInt: Recipe = UseLongModInt.KtRecipe()

/**
 * `Integer.bitCount(x)` → `x.countOneBits()`.
 */
val useIntCountOneBits: Recipe = `UseIntCountOneBits$KtRecipe`()

/**
 * `java.lang.Long.bitCount(x)` → `x.countOneBits()`.
 */
val useLongCountOneBits: Recipe = UseLongCountOneBits.KtRecipe()

/**
 * `Integer.numberOfLeadingZeros(x)` → `x.countLeadingZeroBits()`.
 */
val useIntCountLeadingZeroBits: Recipe = `UseIntCountLeadingZeroBits$KtRecipe`()

/**
 * `Integer.numberOfTrailingZeros(x)` → `x.countTrailingZeroBits()`.
 */
val useIntCountTrailingZeroBits: Recipe = `UseIntCountTrailingZeroBits$KtRecipe`()

/**
 * `String.toInt(radix)` → `String.toIntOrNull(radix)`.
 *
 * `toInt(radix)` throws `NumberFormatException` on parse failure; `toIntOrNull(radix)` returns
 * `null`.
 */
val useStringToIntWithRadix: Recipe = UseStringToIntWithRadix.KtRecipe()

/**
 * `String.toLong(radix)` → `String.toLongOrNull(radix)`. Same null-on-failure change as
 * [UseStringToIntWithRadix].
 */
val useStringToLongWithRadix: Recipe = UseStringToLongWithRadix.KtRecipe()

/**
 * Binary-string conversion of an `Int`.
 */
val useIntToStringBinary: Recipe = `UseIntToStringBinary$KtRecipe`()

/**
 * Hexadecimal-string conversion of an `Int`. See [UseIntToStringBinary].
 */
val useIntToStringHex: Recipe = `UseIntToStringHex$KtRecipe`()

/**
 * Octal-string conversion of an `Int`. See [UseIntToStringBinary].
 */
val useIntToStringOctal: Recipe = `UseIntToStringOctal$KtRecipe`()

/**
 * `java.lang.Math.min(a: Int, b: Int)` → `kotlin.math.min(a, b)`. Int specialization
 * of [UseKotlinMathMin].
 */
val useKotlinIntMin: Recipe = `UseKotlinIntMin$KtRecipe`()

/**
 * `java.lang.Math.max(a: Int, b: Int)` → `kotlin.math.max(a, b)`. Int specialization
 * of [UseKotlinMathMax].
 */
val useKotlinIntMax: Recipe = `UseKotlinIntMax$KtRecipe`()

/**
 * `java.util.Collections.sort(c)` → `c.sort()`.
 */
val useListSort: Recipe = UseListSort.KtRecipe()

/**
 * `java.util.Collections.reverse(c)` → `c.reverse()`.
 */
val useListReverse: Recipe = UseListReverse.KtRecipe()

/**
 * `java.util.Collections.shuffle(c)` → `c.shuffle()`.
 */
val useListShuffle: Recipe = UseListShuffle.KtRecipe()

/**
 * `Collections.singletonList(x)` → `listOf(x)`.
 */
val useListOf: Recipe = UseListOf.KtRecipe()

/**
 * `Collections.singleton(x)` → `setOf(x)`.
 */
val useSetOf: Recipe = UseSetOf.KtRecipe()

/**
 * `java.util.Collections.max(c)` → `c.max()`.
 */
val useCollectionMax: Recipe = UseCollectionMax.KtRecipe()

/**
 * `java.util.Collections.min(c)` → `c.min()`.
 */
val useCollectionMin: Recipe = UseCollectionMin.KtRecipe()

/**
 * `Integer.rotateLeft(x, n)` → `x.rotateLeft(n)`.
 */
val useIntRotateLeft: Recipe = `UseIntRotateLeft$KtRecipe`()

/**
 * `Integer.rotateRight(x, n)` → `x.rotateRight(n)`.
 */
val useIntRotateRight: Recipe = `UseIntRotateRight$KtRecipe`()

/**
 * `java.lang.Long.rotateLeft(x, n)` → `x.rotateLeft(n)`.
 */
val useLongRotateLeft: Recipe = UseLongRotateLeft.KtRecipe()

/**
 * `java.lang.Long.rotateRight(x, n)` → `x.rotateRight(n)`.
 */
val useLongRotateRight: Recipe = UseLongRotateRight.KtRecipe()

/**
 * `Character.isDigit(x)` → `x.isDigit()`.
 */
val useCharIsDigit: Recipe = UseCharIsDigit.KtRecipe()

/**
 * `Character.isLetter(x)` → `x.isLetter()`.
 */
val useCharIsLetter: Recipe = UseCharIsLetter.KtRecipe()

/**
 * `Character.isLetterOrDigit(x)` → `x.isLetterOrDigit()`.
 */
val useCharIsLetterOrDigit: Recipe = UseCharIsLetterOrDigit.KtRecipe()

/**
 * `Character.isWhitespace(x)` → `x.isWhitespace()`.
 */
val useCharIsWhitespace: Recipe = UseCharIsWhitespace.KtRecipe()

/**
 * `Character.isUpperCase(x)` → `x.isUpperCase()`.
 */
val useCharIsUpperCase: Recipe = UseCharIsUpperCase.KtRecipe()

/**
 * `Character.isLowerCase(x)` → `x.isLowerCase()`.
 */
val useCharIsLowerCase: Recipe = UseCharIsLowerCase.KtRecipe()

/**
 * `Character.toUpperCase(x)` → `x.uppercaseChar()`. Distinct from
 * [UseUppercaseChar], which migrates the receiver form `.toUpperCase()`.
 */
val useCharUppercaseCharForCharacter: Recipe = UseCharUppercaseCharForCharacter.KtRecipe()

/**
 * `Character.toLowerCase(x)` → `x.lowercaseChar()`.
 */
val useCharLowercaseCharForCharacter: Recipe = UseCharLowercaseCharForCharacter.KtRecipe()

/**
 * `java.util.regex.Pattern.compile(s)` → `s.toRegex()`.
 */
val useStringToRegex: Recipe = UseStringToRegex.KtRecipe()

/**
 * `java.util.regex.Pattern.quote(s)` → `Regex.escape(s)`.
 */
val useRegexEscape: Recipe = UseRegexEscape.KtRecipe()

/**
 * `Character.isDefined(x)` → `x.isDefined()`.
 */
val useCharIsDefined: Recipe = UseCharIsDefined.KtRecipe()

/**
 * `Character.isISOControl(x)` → `x.isISOControl()`.
 */
val useCharIsISOControl: Recipe = UseCharIsISOControl.KtRecipe()

/**
 * `Character.isHighSurrogate(x)` → `x.isHighSurrogate()`.
 */
val useCharIsHighSurrogate: Recipe = UseCharIsHighSurrogate.KtRecipe()

/**
 * `Character.isLowSurrogate(x)` → `x.isLowSurrogate()`.
 */
val useCharIsLowSurrogate: Recipe = UseCharIsLowSurrogate.KtRecipe()

/**
 * `Character.isTitleCase(x)` → `x.isTitleCase()`.
 */
val useCharIsTitleCase: Recipe = UseCharIsTitleCase.KtRecipe()

/**
 * `Character.digit(c, radix)` → `c.digitToInt(radix)`. Not a drop-in: Java's `digit`
 * returns `-1` for invalid digits; Kotlin's throws.
 */
val useCharDigitToInt: Recipe = UseCharDigitToInt.KtRecipe()

/**
 * `Character.forDigit(d, radix)` → `d.digitToChar(radix)`.
 */
val useIntDigitToChar: Recipe = `UseIntDigitToChar$KtRecipe`()

/**
 * `Throwable.getLocalizedMessage()` getter → `.localizedMessage` property accessor.
 */
val useLocalizedMessage: Recipe = UseLocalizedMessage.KtRecipe()

/**
 * `Integer.compare(x, y)` → `x.compareTo(y)`.
 */
val useIntCompareTo: Recipe = `UseIntCompareTo$KtRecipe`()

/**
 * `Character.compare(x, y)` → `x.compareTo(y)`.
 */
val useCharCompareTo: Recipe = UseCharCompareTo.KtRecipe()

/**
 * `Character.toString(c)` → `c.toString()`.
 */
val useCharToString: Recipe = UseCharToString.KtRecipe()

/**
 * `Arrays.toString(arr)` → `arr.contentToString()` for `int[]`.
 */
val useIntArrayContentToString: Recipe = `UseIntArrayContentToString$KtRecipe`()

/**
 * `Arrays.toString(arr)` → `arr.contentToString()` for `long[]`.
 */
val useLongArrayContentToString: Recipe = UseLongArrayContentToString.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`int[]`) → `a.contentEquals(b)`.
 */
val useIntArrayContentEquals: Recipe = UseIntArrayContentEquals.KtRecipe()

/**
 * `Arrays.toString(b)` → `b.contentToString()` for `byte[]` arguments.
 */
val useByteArrayContentToString: Recipe = UseByteArrayContentToString.KtRecipe()

/**
 * `Arrays.toString(n)` → `n.contentToString()` for `short[]` arguments.
 */
val useShortArrayContentToString: Recipe = UseShortArrayContentToString.KtRecipe()

/**
 * `Arrays.toString(ch)` → `ch.contentToString()` for `char[]` arguments.
 */
val useCharArrayContentToString: Recipe = UseCharArrayContentToString.KtRecipe()

/**
 * `Arrays.toString(f)` → `f.contentToString()` for `float[]` arguments.
 */
val useFloatArrayContentToString: Recipe = UseFloatArrayContentToString.KtRecipe()

/**
 * `Arrays.toString(d)` → `d.contentToString()` for `double[]` arguments.
 */
val useDoubleArrayContentToString: Recipe = UseDoubleArrayContentToString.KtRecipe()

/**
 * `Arrays.toString(z)` → `z.contentToString()` for `boolean[]` arguments.
 */
val useBooleanArrayContentToString: Recipe = UseBooleanArrayContentToString.KtRecipe()

/**
 * `Arrays.toString(a)` → `a.contentToString()` for `Object[]` arguments.
 */
val useArrayContentToString: Recipe = UseArrayContentToString.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`long[]`) → `a.contentEquals(b)`.
 */
val useLongArrayContentEquals: Recipe = UseLongArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(b, c)` (`byte[]`) → `b.contentEquals(c)`.
 */
val useByteArrayContentEquals: Recipe = UseByteArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`short[]`) → `a.contentEquals(b)`.
 */
val useShortArrayContentEquals: Recipe = UseShortArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`char[]`) → `a.contentEquals(b)`.
 */
val useCharArrayContentEquals: Recipe = UseCharArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`float[]`) → `a.contentEquals(b)`.
 */
val useFloatArrayContentEquals: Recipe = UseFloatArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`double[]`) → `a.contentEquals(b)`.
 */
val useDoubleArrayContentEquals: Recipe = UseDoubleArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`boolean[]`) → `a.contentEquals(b)`.
 */
val useBooleanArrayContentEquals: Recipe = UseBooleanArrayContentEquals.KtRecipe()

/**
 * `Arrays.equals(a, b)` (`Object[]`) → `a.contentEquals(b)`.
 */
val useArrayContentEquals: Recipe = UseArrayContentEquals.KtRecipe()

/**
 * `Arrays.hashCode(a)` (`int[]`) → `a.contentHashCode()`.
 */
val useIntArrayContentHashCode: Recipe = `UseIntArrayContentHashCode$KtRecipe`()

/**
 * `Arrays.hashCode(a)` (`long[]`) → `a.contentHashCode()`.
 */
val useLongArrayContentHashCode: Recipe = UseLongArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(b)` (`byte[]`) → `b.contentHashCode()`.
 */
val useByteArrayContentHashCode: Recipe = UseByteArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(a)` (`short[]`) → `a.contentHashCode()`.
 */
val useShortArrayContentHashCode: Recipe = UseShortArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(ch)` (`char[]`) → `ch.contentHashCode()`.
 */
val useCharArrayContentHashCode: Recipe = UseCharArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(f)` (`float[]`) → `f.contentHashCode()`.
 */
val useFloatArrayContentHashCode: Recipe = UseFloatArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(d)` (`double[]`) → `d.contentHashCode()`.
 */
val useDoubleArrayContentHashCode: Recipe = UseDoubleArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(z)` (`boolean[]`) → `z.contentHashCode()`.
 */
val useBooleanArrayContentHashCode: Recipe = UseBooleanArrayContentHashCode.KtRecipe()

/**
 * `Arrays.hashCode(a)` (`Object[]`) → `a.contentHashCode()`.
 */
val useArrayContentHashCode: Recipe = UseArrayContentHashCode.KtRecipe()

/**
 * `Arrays.deepToString(a)` → `a.contentDeepToString()`.
 */
val useArrayContentDeepToString: Recipe = UseArrayContentDeepToString.KtRecipe()

/**
 * `Arrays.deepEquals(a, b)` → `a.contentDeepEquals(b)`.
 */
val useArrayContentDeepEquals: Recipe = UseArrayContentDeepEquals.KtRecipe()

/**
 * `Arrays.deepHashCode(a)` → `a.contentDeepHashCode()`.
 */
val useArrayContentDeepHashCode: Recipe = UseArrayContentDeepHashCode.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`int[]`) → `arr.fill(value)`.
 */
val useIntArrayFill: Recipe = `UseIntArrayFill$KtRecipe`()

/**
 * `Arrays.fill(arr, value)` (`long[]`) → `arr.fill(value)`.
 */
val useLongArrayFill: Recipe = UseLongArrayFill.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`byte[]`) → `arr.fill(value)`.
 */
val useByteArrayFill: Recipe = UseByteArrayFill.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`short[]`) → `arr.fill(value)`.
 */
val useShortArrayFill: Recipe = UseShortArrayFill.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`char[]`) → `arr.fill(value)`.
 */
val useCharArrayFill: Recipe = UseCharArrayFill.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`float[]`) → `arr.fill(value)`.
 */
val useFloatArrayFill: Recipe = UseFloatArrayFill.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`double[]`) → `arr.fill(value)`.
 */
val useDoubleArrayFill: Recipe = UseDoubleArrayFill.KtRecipe()

/**
 * `Arrays.fill(arr, value)` (`boolean[]`) → `arr.fill(value)`.
 */
val useBooleanArrayFill: Recipe = UseBooleanArrayFill.KtRecipe()

/**
 * `Arrays.sort(arr)` (`int[]`) → `arr.sort()`.
 */
val useIntArraySort: Recipe = `UseIntArraySort$KtRecipe`()

/**
 * `Arrays.sort(arr)` (`long[]`) → `arr.sort()`.
 */
val useLongArraySort: Recipe = UseLongArraySort.KtRecipe()

/**
 * `Arrays.sort(arr)` (`byte[]`) → `arr.sort()`.
 */
val useByteArraySort: Recipe = UseByteArraySort.KtRecipe()

/**
 * `Arrays.sort(arr)` (`short[]`) → `arr.sort()`.
 */
val useShortArraySort: Recipe = UseShortArraySort.KtRecipe()

/**
 * `Arrays.sort(arr)` (`char[]`) → `arr.sort()`.
 */
val useCharArraySort: Recipe = UseCharArraySort.KtRecipe()

/**
 * `Arrays.sort(arr)` (`float[]`) → `arr.sort()`.
 */
val useFloatArraySort: Recipe = UseFloatArraySort.KtRecipe()

/**
 * `Arrays.sort(arr)` (`double[]`) → `arr.sort()`.
 */
val useDoubleArraySort: Recipe = UseDoubleArraySort.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`int[]`) → `arr.binarySearch(key)`.
 */
val useIntArrayBinarySearch: Recipe = UseIntArrayBinarySearch.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`long[]`) → `arr.binarySearch(key)`.
 */
val useLongArrayBinarySearch: Recipe = UseLongArrayBinarySearch.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`byte[]`) → `arr.binarySearch(key)`.
 */
val useByteArrayBinarySearch: Recipe = UseByteArrayBinarySearch.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`short[]`) → `arr.binarySearch(key)`.
 */
val useShortArrayBinarySearch: Recipe = UseShortArrayBinarySearch.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`char[]`) → `arr.binarySearch(key)`.
 */
val useCharArrayBinarySearch: Recipe = UseCharArrayBinarySearch.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`float[]`) → `arr.binarySearch(key)`.
 */
val useFloatArrayBinarySearch: Recipe = UseFloatArrayBinarySearch.KtRecipe()

/**
 * `Arrays.binarySearch(arr, key)` (`double[]`) → `arr.binarySearch(key)`.
 */
val useDoubleArrayBinarySearch: Recipe = UseDoubleArrayBinarySearch.KtRecipe()

/**
 * `Arrays.copyOf(arr, newLength)` / `Arrays.copyOfRange(arr, from, to)` (`int[]`) → `arr.copyOf(newLength)` / `arr.copyOfRange(from, to)`.
 */
val useIntArrayCopyOf: Recipe = `UseIntArrayCopyOf$KtRecipe`()

/**
 * `Arrays.copyOf/copyOfRange` (`long[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useLongArrayCopyOf: Recipe = UseLongArrayCopyOf.KtRecipe()

/**
 * `Arrays.copyOf/copyOfRange` (`byte[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useByteArrayCopyOf: Recipe = UseByteArrayCopyOf.KtRecipe()

/**
 * `Arrays.copyOf/copyOfRange` (`short[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useShortArrayCopyOf: Recipe = UseShortArrayCopyOf.KtRecipe()

/**
 * `Arrays.copyOf/copyOfRange` (`char[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useCharArrayCopyOf: Recipe = UseCharArrayCopyOf.KtRecipe()

/**
 * `Arrays.copyOf/copyOfRange` (`float[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useFloatArrayCopyOf: Recipe = UseFloatArrayCopyOf.KtRecipe()

/**
 * `Arrays.copyOf/copyOfRange` (`double[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useDoubleArrayCopyOf: Recipe = UseDoubleArrayCopyOf.KtRecipe()

/**
 * `Arrays.copyOf/copyOfRange` (`boolean[]`) → `arr.copyOf(...)` / `arr.copyOfRange(...)`.
 */
val useBooleanArrayCopyOf: Recipe = UseBooleanArrayCopyOf.KtRecipe()

/**
 * Migrates to `concatToString()`.
 */
val useConcatToString: Recipe = UseConcatToString.KtRecipe()

/**
 * `kotlin.text.String(bytes)` → `bytes.decodeToString()`.
 */
val useDecodeToString: Recipe = UseDecodeToString.KtRecipe()

/**
 * `Integer.toString(x)` → `x.toString()`.
 */
val useIntToString: Recipe = `UseIntToString$KtRecipe`()

/**
 * `Integer.toString(x, radix)` → `x.toString(radix)`.
 */
val useIntToStringWithRadix: Recipe = `UseIntToStringWithRadix$KtRecipe`()

/**
 * `java.lang.Long.toString(x)` → `x.toString()`.
 */
val useLongToString: Recipe = UseLongToString.KtRecipe()

/**
 * `java.lang.Long.toString(x, radix)` → `x.toString(radix)`.
 */
val useLongToStringWithRadix: Recipe = UseLongToStringWithRadix.KtRecipe()

/**
 * Migrates single-field wrapper classes to `@JvmInline value class`.
 */
val useValueClass: Recipe = UseValueClass.KtRecipe()

/**
 * Remove `@OptIn(ExperimentalStdlibApi::class)` annotations.
 */
val removeOptInExperimentalStdlibApi: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.ExperimentalStdlibApi.class)")

/**
 * Remove `@OptIn(ExperimentalTime::class)`.
 */
val removeOptInExperimentalTime: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.time.ExperimentalTime.class)")

/**
 * Remove `@OptIn(ExperimentalUnsignedTypes::class)`.
 */
val removeOptInExperimentalUnsignedTypes: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.ExperimentalUnsignedTypes.class)")

/**
 * Remove `@OptIn(ExperimentalPathApi::class)`.
 */
val removeOptInExperimentalPathApi: Recipe =
    RemoveAnnotation("@kotlin.OptIn(kotlin.io.path.ExperimentalPathApi.class)")

/**
 * Aggregate of the Java-idiom-to-modern-Kotlin-stdlib recipes.
 */
val useModernKotlinStdlibApis: Recipe = UseModernKotlinStdlibApis.KtRecipe()

/**
 * Umbrella bundle for the `Math.foo(...)` → `kotlin.math.foo(...)` family.
 */
val useKotlinMath: Recipe = `UseKotlinMath$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin number API family.
 */
val useKotlinNumberApis: Recipe = UseKotlinNumberApis.KtRecipe()

/**
 * Umbrella bundle for the Kotlin `Char` family.
 */
val useKotlinChar: Recipe = `UseKotlinChar$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin collections family.
 */
val useKotlinCollections: Recipe = `UseKotlinCollections$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin array family — `Arrays.foo(arr, ...)` → `arr.foo(...)`.
 */
val useKotlinArray: Recipe = `UseKotlinArray$KtRecipe`()

/**
 * Umbrella bundle for the Kotlin regex family — e.g.
 * `Pattern.compile(s)` → `s.toRegex()`, `Pattern.quote(s)` → `Regex.escape(s)`.
 */
val useKotlinRegex: Recipe = UseKotlinRegex.KtRecipe()

/**
 * Removes `@OptIn(...)` entries that are redundant in Kotlin 2.x.
 */
val removeRedundantOptIns: Recipe = RemoveRedundantOptIns.KtRecipe()

/**
 * The Kotlin 1.x → 2.x source migration composite.
 */
val kotlin1To2: Recipe = Kotlin1To2.KtRecipe()

/**
 * Builds a `@JvmInline` annotation with the given prefix.
 */
internal fun jvmInlineAnnotation(prefix: Space): J.Annotation =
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

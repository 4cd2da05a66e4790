/*
 * Checks migration recipes that rewrite code rather than mark it. Each snippet is parsed as a
 * single in-memory file Demo.kt, one recipe runs, and the printed file is compared with the
 * expected source. Both input and expected text are trimIndent'd without a trailing newline, so
 * layout must match exactly.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Path
import java.nio.file.Paths

class MigrateTest {

    /**
     * singleOrNull returns null unless the run yields exactly one result, so a missing or extra
     * result shows up as a null mismatch in assertEquals rather than an exception.
     */
    private fun rewrite(recipe: Recipe, source: String): String? =
        recipe.run(KotlinParser().parse(mapOf<Path, String>(Paths.get("Demo.kt") to source.trimIndent())), InMemoryExecutionContext())
            .singleOrNull()?.after?.printAll()

    @Test
    fun kotlin1To2RewritesJavaApisInOneFile() {
        val source = """
            package demo

            import java.util.Collections

            @OptIn(ExperimentalStdlibApi::class)
            fun area(a: Int, b: Int, arr: IntArray, names: MutableList<String>): Double {
                val line = readLine()!!
                java.util.Arrays.fill(arr, 0)
                Collections.sort(names)
                return Math.PI * Math.min(a, b) + Math.pow(a + 1.0, 3.0) + Integer.parseInt(line) + Mode.values().size
            }

            enum class Mode { ON }
            inline class Id(val v: Int)
        """
        assertEquals(
            """
            package demo

            import java.util.Collections
            import kotlin.math.pow

            fun area(a: Int, b: Int, arr: IntArray, names: MutableList<String>): Double {
                val line = readln()
                arr.fill(0)
                names.sort()
                return kotlin.math.PI * kotlin.math.min(a, b) + (a + 1.0).pow(3.0) + line.toInt() + Mode.entries.size
            }

            enum class Mode { ON }
            @JvmInline value class Id(val v: Int)
            """.trimIndent(),
            rewrite(kotlin1To2, source),
        )
    }

    /**
     * The !! goes away along with readLine because readln never returns null; a bare readLine
     * keeps its nullable result as readlnOrNull.
     */
    @Test
    fun readLineWithAssertionBecomesReadlnAndBareReadLineReadlnOrNull() {
        val source = """
            fun read(): String {
                val first = readLine()!!
                val second = readLine()
                return first + second
            }
        """
        assertEquals(
            """
            fun read(): String {
                val first = readln()
                val second = readlnOrNull()
                return first + second
            }
            """.trimIndent(),
            rewrite(useModernKotlinStdlibApis, source),
        )
    }

    /**
     * Both the infix and the dotted call form of until become ..<, with the call form wrapped in
     * parentheses so .sum() still applies to the range; the closed 0..n range is untouched.
     */
    @Test
    fun untilWrittenInfixOrCalledBecomesTheRangeOperator() {
        assertEquals(
            "fun f(n: Int) = (0..<n).sum() + (0..<n).sum() + (0..n).sum()",
            rewrite(useRangeUntilOperator, "fun f(n: Int) = (0 until n).sum() + 0.until(n).sum() + (0..n).sum()"),
        )
    }

    /**
     * Only receivers of type Char go through code: c.toByte() becomes c.code.toByte(), and
     * Int.toChar() becomes the Char(...) constructor. The Double and Long toInt() calls stay.
     */
    @Test
    fun charConversionsGoThroughCodeAndOnlyOnChar() {
        val source = """
            fun codes(c: Char, d: Double): Int {
                val b = c.toByte()
                val l = c.toLong()
                val ch = (b + 1).toChar()
                return c.toInt() + d.toInt() + b + l.toInt() + ch.code
            }
        """
        assertEquals(
            """
            fun codes(c: Char, d: Double): Int {
                val b = c.code.toByte()
                val l = c.code.toLong()
                val ch = Char(b + 1)
                return c.code + d.toInt() + b + l.toInt() + ch.code
            }
            """.trimIndent(),
            rewrite(useModernKotlinStdlibApis, source),
        )
    }

    /**
     * Character.isLetter with a Char becomes c.isLetter(), but the Int code-point overloads and
     * Arrays.sort on Array<Any> stay. toHexString maps through toUInt so negatives keep Java's
     * two's-complement output, e.g. -1 prints as ffffffff, not -1.
     */
    @Test
    fun codePointsObjectArraysAndNegativeIntsKeepTheirMeaning() {
        val source = """
            fun f(c: Char, code: Int, items: Array<Any>, i: Int): String {
                java.util.Arrays.sort(items)
                return "" + Character.isLetter(c) + Character.isLetter(code) + Character.isDigit(code) + Integer.toHexString(i)
            }
        """
        assertEquals(
            """
            fun f(c: Char, code: Int, items: Array<Any>, i: Int): String {
                java.util.Arrays.sort(items)
                return "" + c.isLetter() + Character.isLetter(code) + Character.isDigit(code) + i.toUInt().toString(16)
            }
            """.trimIndent(),
            rewrite(kotlin1To2, source),
        )
    }

    /**
     * The String constructor rewrite depends on the array type: ByteArray decodes with
     * decodeToString, CharArray uses concatToString.
     */
    @Test
    fun stringConstructorRewriteFollowsTheArrayType() {
        val source = """
            fun text(bytes: ByteArray, chars: CharArray, d: DoubleArray) =
                String(bytes) + String(chars) + java.util.Arrays.toString(d) + java.util.Arrays.hashCode(chars)
        """
        assertEquals(
            """
            fun text(bytes: ByteArray, chars: CharArray, d: DoubleArray) =
                bytes.decodeToString() + chars.concatToString() + d.contentToString() + chars.contentHashCode()
            """.trimIndent(),
            rewrite(useKotlinArray, source),
        )
    }

    /**
     * Math.round(Double) returns Long and Math.round(Float) returns Int, so the rewrite picks
     * roundToLong or roundToInt. Only roundToLong is imported because roundToInt already is;
     * Math.floorDiv(7, 2) becomes 7.floorDiv(2) with no import.
     */
    @Test
    fun roundPicksTheOverloadAndImportsOnlyWhatIsMissing() {
        val source = """
            import kotlin.math.roundToInt

            fun round(d: Double, f: Float) = Math.round(d) + Math.round(f) + Math.floorDiv(7, 2)
        """
        assertEquals(
            """
            import kotlin.math.roundToInt
            import kotlin.math.roundToLong

            fun round(d: Double, f: Float) = d.roundToLong() + f.roundToInt() + 7.floorDiv(2)
            """.trimIndent(),
            rewrite(useKotlinMath, source),
        )
    }

    @Test
    fun onlyOptInsOfGraduatedMarkersAloneAreRemoved() {
        val source = """
            import kotlin.io.path.ExperimentalPathApi
            import kotlin.time.ExperimentalTime

            @OptIn(ExperimentalTime::class)
            class Clock {
                @OptIn(ExperimentalStdlibApi::class, ExperimentalTime::class)
                val both = 1

                @OptIn(ExperimentalStdlibApi::class)
                fun stdlib() = 2

                @Deprecated("old")
                fun old() = 3

                @OptIn(ExperimentalPathApi::class)
                fun clean(p: java.nio.file.Path) = p.toFile()
            }
        """
        assertEquals(
            """
            import kotlin.io.path.ExperimentalPathApi
            import kotlin.time.ExperimentalTime

            class Clock {
                @OptIn(ExperimentalStdlibApi::class, ExperimentalTime::class)
                val both = 1

                fun stdlib() = 2

                @Deprecated("old")
                fun old() = 3

                @OptIn(ExperimentalPathApi::class)
                fun clean(p: java.nio.file.Path) = p.toFile()
            }
            """.trimIndent(),
            rewrite(removeRedundantOptIns, source),
        )
    }

    @Test
    fun inlineClassGetsOneJvmInline() {
        val source = """
            inline class A(val v: Int)

            @JvmInline
            inline class B(val v: Int)

            data class C(val v: Int)
        """
        assertEquals(
            """
            @JvmInline value class A(val v: Int)

            @JvmInline
            value class B(val v: Int)

            data class C(val v: Int)
            """.trimIndent(),
            rewrite(useValueClass, source),
        )
    }
}

/*
 * Checks the performance recipes, which both rewrite call chains into cheaper forms and mark
 * hot-path smells. Each snippet is parsed as App.kt beside Compose and android.graphics stub files
 * so its types resolve. Only the App.kt result is printed and compared with the expected source.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Path
import java.nio.file.Paths

class PerformanceTest {

    private val compose = """
        package androidx.compose.runtime

        annotation class Composable
        interface MutableState<T> { var value: T }
        fun <T> mutableStateOf(value: T): MutableState<T> = TODO()
        fun mutableIntStateOf(value: Int): MutableState<Int> = TODO()
        fun mutableLongStateOf(value: Long): MutableState<Long> = TODO()
    """.trimIndent()

    /**
     * Empty Paint and Rect classes are enough for allocations of android.graphics types to be
     * recognized in view callbacks.
     */
    private val graphics = """
        package android.graphics

        class Paint
        class Rect
    """.trimIndent()

    /**
     * singleOrNull with a predicate keeps only the App.kt result, ignoring any result for the
     * stubs, and yields null if there is none or more than one.
     */
    private fun run(recipe: Recipe, source: String): String? {
        val sources = mapOf<Path, String>(
            Paths.get("Compose.kt") to compose, Paths.get("Graphics.kt") to graphics, Paths.get("App.kt") to source
        )
        return recipe.run(KotlinParser().parse(sources), InMemoryExecutionContext())
            .singleOrNull { it.after?.sourcePath == Paths.get("App.kt") }?.after?.printAll()
    }

    /**
     * The performance bundle applies rewrites and marks in one pass. filter.none, map.sum and
     * sorted.first become none, sumOf and min; sortedBy with reversed or last is reordered as
     * printed. mutableStateOf(0) in a Composable becomes mutableIntStateOf, and
     * sb.toString().length becomes sb.length. Marks go on the three-step pipeline, allocations and
     * string concatenation in the for body, toRegex in the map lambda and the indices loop.
     */
    @Test
    fun performanceBundleRewritesAndMarksSmells() {
        val source = """
            import androidx.compose.runtime.*
            import java.util.regex.Pattern

            @Composable
            fun Counter() {
                val count = mutableStateOf(0)
            }

            fun f(xs: List<Int>, words: List<String>, sb: StringBuilder, ids: Set<Int>) {
                val a = xs.filter { it > 1 }.none()
                val b = xs.sortedBy { it }.reversed()
                val top = ids.sortedBy { it % 10 }.last()
                val c = xs.map { it * 2 }.sum()
                val d = xs.sorted().first()
                val e = xs.map { it }.filter { it > 0 }.take(2)
                var s = ""
                for (w in words) {
                    val p = Pattern.compile(w)
                    val l = mutableListOf<Int>()
                    s = s + w
                }
                words.map { it.toRegex() }
                for (i in xs.indices) { println(xs[i]) }
                val len = sb.toString().length
            }
        """.trimIndent()
        assertEquals(
            """
            import androidx.compose.runtime.*
            import java.util.regex.Pattern

            @Composable
            fun Counter() {
                val count = mutableIntStateOf(0)
            }

            fun f(xs: List<Int>, words: List<String>, sb: StringBuilder, ids: Set<Int>) {
                val a = xs.none { it > 1 }
                val b = xs.reversed().sortedByDescending { it }
                val top = ids.reversed().maxBy { it % 10 }
                val c = xs.sumOf { it * 2 }
                val d = xs.min()
                val e = /*~~(long List pipeline — consider asSequence())~~>*/xs.map { it }.filter { it > 0 }.take(2)
                var s = ""
                for (w in words) {
                    val p = /*~~(Pattern.compile inside loop)~~>*/Pattern.compile(w)
                    val l = /*~~(mutableListOf inside loop)~~>*/mutableListOf<Int>()
                    /*~~(String concatenation inside loop — use StringBuilder)~~>*/s = s + w
                }
                words.map { /*~~(Regex allocation inside collection lambda)~~>*/it.toRegex() }
                /*~~(for (i in xs.indices) — use xs.forEachIndexed)~~>*/for (i in xs.indices) { println(xs[i]) }
                val len = sb.length
            }
            """.trimIndent(),
            run(performance, source),
        )
    }

    /**
     * A chain is rewritten only when the inner call sits directly under the outer one.
     * sorted().reversed() becomes sortedDescending(), map then toMutableList() becomes mapTo,
     * filter.isEmpty() becomes none, and reversed().first() becomes last(). Lone reversed() and
     * toMutableList() stay, and filter.toList().first() stays because toList sits between.
     */
    @Test
    fun chainRewritesNeedTheInnerCallDirectlyBelow() {
        val source = """
            fun f(xs: List<Int>) {
                val a = xs.reversed()
                val b = xs.sorted().reversed()
                val c = xs.map { it + 1 }.toMutableList()
                val d = xs.toMutableList()
                val e = xs.filter { it > 1 }.toList().first()
                val g = xs.filter { it > 1 }.isEmpty()
                val h = xs.reversed().first()
            }
        """.trimIndent()
        assertEquals(
            """
            fun f(xs: List<Int>) {
                val a = xs.reversed()
                val b = xs.sortedDescending()
                val c = xs.mapTo(mutableListOf()) { it + 1 }
                val d = xs.toMutableList()
                val e = xs.filter { it > 1 }.toList().first()
                val g = xs.none { it > 1 }
                val h = xs.last()
            }
            """.trimIndent(),
            run(improveKotlinPerformance, source),
        )
    }

    /**
     * The same source goes through two finders separately. The loop finder marks allocations in
     * the for body and in the while body, but not in the while condition, outside loops or in the
     * forEach lambda. The lambda finder marks only the forEach call.
     */
    @Test
    fun loopBodiesAndCollectionLambdasAreSeparateHotPaths() {
        val source = """
            import java.util.regex.Pattern
            fun f(words: List<String>) {
                for (w in listOf("a", "b")) {
                    val r = w.toRegex()
                }
                while (Pattern.compile("x").matcher("y").find()) { Pattern.compile("z") }
                val q = Pattern.compile("q")
                words.forEach { Pattern.compile(it) }
            }
        """.trimIndent()
        assertEquals(
            """
            import java.util.regex.Pattern
            fun f(words: List<String>) {
                for (w in listOf("a", "b")) {
                    val r = /*~~(Regex allocation inside loop)~~>*/w.toRegex()
                }
                while (Pattern.compile("x").matcher("y").find()) { /*~~(Pattern.compile inside loop)~~>*/Pattern.compile("z") }
                val q = Pattern.compile("q")
                words.forEach { Pattern.compile(it) }
            }
            """.trimIndent(),
            run(findAllocationsInHotPaths, source),
        )
        assertEquals(
            """
            import java.util.regex.Pattern
            fun f(words: List<String>) {
                for (w in listOf("a", "b")) {
                    val r = w.toRegex()
                }
                while (Pattern.compile("x").matcher("y").find()) { Pattern.compile("z") }
                val q = Pattern.compile("q")
                words.forEach { /*~~(Pattern.compile inside collection lambda)~~>*/Pattern.compile(it) }
            }
            """.trimIndent(),
            run(findAllocationsInCollectionLambdas, source),
        )
    }

    /**
     * Allocations are marked only in onDraw and onMeasure and only for graphics types, so the
     * StringBuilder in onDraw, the property initializer and other() stay unmarked. In the loop,
     * BigDecimal from a String is marked but BigDecimal(2) is not.
     */
    @Test
    fun viewCallbacksAndConstructorArgumentsGateAllocations() {
        val source = """
            import android.graphics.Paint
            import android.graphics.Rect
            import java.math.BigDecimal
            class V {
                val p = Paint()
                fun onDraw() { val p = Paint(); val s = StringBuilder() }
                fun onMeasure() { val r = Rect() }
                fun other() { val r = Rect() }
                fun loop(xs: List<String>) {
                    for (x in xs) { BigDecimal(x); BigDecimal(2) }
                }
            }
        """.trimIndent()
        assertEquals(
            """
            import android.graphics.Paint
            import android.graphics.Rect
            import java.math.BigDecimal
            class V {
                val p = Paint()
                fun onDraw() { val p = /*~~(Graphics allocation in onDraw)~~>*/Paint(); val s = StringBuilder() }
                fun onMeasure() { val r = /*~~(Graphics allocation in onMeasure)~~>*/Rect() }
                fun other() { val r = Rect() }
                fun loop(xs: List<String>) {
                    for (x in xs) { /*~~(BigDecimal from String inside loop)~~>*/BigDecimal(x); BigDecimal(2) }
                }
            }
            """.trimIndent(),
            run(findAllocationsInHotPaths, source),
        )
    }

    /**
     * The argument's type, not its literal form, picks the state factory: 1L gives the Long
     * variant, name.length gives the Int variant, and a String keeps mutableStateOf. Outside a
     * Composable nothing changes. toString().length is shortened only on a StringBuilder. In the
     * loop only the String concatenation is marked, not n = n + 1 or the same concatenation after
     * the loop.
     */
    @Test
    fun typesAndScopeGateStateAndStringRecipes() {
        val source = """
            import androidx.compose.runtime.*
            @Composable
            fun Counter(name: String) {
                val a = mutableStateOf(1L)
                val b = mutableStateOf("a")
                val c = mutableStateOf(name.length)
            }
            fun plain() { val a = mutableStateOf(1) }
            fun g(xs: List<String>, sb: StringBuilder, str: String) {
                val a = sb.toString().length
                val b = str.toString().length
                var s = ""
                var n = 0
                for (x in xs) { s = s + x; n = n + 1 }
                s = s + "x"
            }
        """.trimIndent()
        assertEquals(
            """
            import androidx.compose.runtime.*
            @Composable
            fun Counter(name: String) {
                val a = mutableLongStateOf(1L)
                val b = mutableStateOf("a")
                val c = mutableIntStateOf(name.length)
            }
            fun plain() { val a = mutableStateOf(1) }
            fun g(xs: List<String>, sb: StringBuilder, str: String) {
                val a = sb.length
                val b = str.toString().length
                var s = ""
                var n = 0
                for (x in xs) { /*~~(String concatenation inside loop — use StringBuilder)~~>*/s = s + x; n = n + 1 }
                s = s + "x"
            }
            """.trimIndent(),
            run(performance, source),
        )
    }

    /**
     * A two-step map.filter is not marked, while a four-step chain is. toList().map on a List
     * stays; toList().filter on a Sequence is marked with a fixed message naming map. Only the
     * xs.indices loop is marked, not 0 until xs.size.
     */
    @Test
    fun pipelineAndIterationShapes() {
        val source = """
            fun h(xs: List<Int>, seq: Sequence<Int>) {
                val a = xs.map { it }.filter { it > 0 }
                val b = xs.map { it }.filter { it > 0 }.toList().take(2)
                val c = xs.toList().map { it }
                val d = seq.toList().filter { it > 0 }
                for (i in 0 until xs.size) { println(xs[i]) }
                for (i in xs.indices) { println(xs[i]) }
            }
        """.trimIndent()
        assertEquals(
            """
            fun h(xs: List<Int>, seq: Sequence<Int>) {
                val a = xs.map { it }.filter { it > 0 }
                val b = /*~~(long List pipeline — consider asSequence())~~>*/xs.map { it }.filter { it > 0 }.toList().take(2)
                val c = xs.toList().map { it }
                val d = /*~~(toList() then map on a Sequence — drop the toList())~~>*/seq.toList().filter { it > 0 }
                for (i in 0 until xs.size) { println(xs[i]) }
                /*~~(for (i in xs.indices) — use xs.forEachIndexed)~~>*/for (i in xs.indices) { println(xs[i]) }
            }
            """.trimIndent(),
            run(performance, source),
        )
    }
}

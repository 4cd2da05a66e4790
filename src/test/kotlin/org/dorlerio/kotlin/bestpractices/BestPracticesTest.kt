package org.dorlerio.kotlin.bestpractices

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.dorlerio.recipes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BestPracticesTest {

    /**
     * single() demands exactly one changed result, so a snippet the recipe leaves alone throws
     * instead of comparing. printAll on the after tree prints the search markers inline with the
     * code.
     */
    private fun run(recipe: Recipe, source: String): String =
        recipe.run(KotlinParser().parse(source), InMemoryExecutionContext()).single().after.printAll()

    @Test
    fun bestPracticesRewritesAndMarks() {
        val source = """
            package demo

            class Ext : Any()

            fun check(xs: List<Int>, s: String, all: Iterable<Int>): Int {
                val n = xs.count() + all.count()
                val set = xs.toList().toSet()
                val ends = xs.get(0) + xs.get(1)
                if (s.count() > 0) throw Exception("long")
                val empty = !s.isEmpty()
                return if (empty) set.size else 0
            }
        """.trimIndent()
        assertEquals(
            """
            package demo

            class /*~~(`: Any()` is implicit — remove)~~>*/Ext : Any()

            fun check(xs: List<Int>, s: String, all: Iterable<Int>): Int {
                val n = xs.size + all.count()
                val set = xs.toSet()
                val ends = xs.first() + xs.get(1)
                if (s.length > 0) throw /*~~(bare Exception — use a more specific type)~~>*/Exception("long")
                val empty = /*~~(`!x.isEmpty()` — use `x.isNotEmpty()`)~~>*/!s.isEmpty()
                return if (empty) set.size else 0
            }
            """.trimIndent(),
            run(BestPractices, source),
        )
    }

    @Test
    fun classStructureMarksOnlyTheShapesItNames() {
        val source = """
            package demo

            object Marker
            object Holder { var count = 0 }
            abstract class Base
            abstract class Shape { abstract fun area(): Double }
            open class Opened { fun f() = 1 }
            open class OpenMember { open fun f() = 1 }
            data class Mut(var a: Int)
            data class Imm(val a: Int)
            class Empty {}
            class NoBody
            class Keyed {
                companion object Keys {
                    const val A = "a"
                }
            }
            class Unnamed {
                companion object {
                    const val A = "a"
                }
            }
            class Two(var x: Int) {
                constructor(a: String) : this(1)
                constructor(a: Long) : this(2)
            }
            class One(var x: Int) {
                constructor(a: String) : this(1)
            }
        """.trimIndent()
        assertEquals(
            """
            package demo

            object /*~~(consider `data object`)~~>*/Marker
            object /*~~(object with `var` — global mutable state)~~>*/Holder { var count = 0 }
            abstract class /*~~(abstract class without abstract members — consider `interface`)~~>*/Base
            abstract class Shape { abstract fun area(): Double }
            open class /*~~(open class with no open members — drop `open`)~~>*/Opened { fun f() = 1 }
            open class OpenMember { open fun f() = 1 }
            data class /*~~(data class with `var` — breaks equals/hashCode contract)~~>*/Mut(var a: Int)
            data class Imm(val a: Int)
            class /*~~(empty class body — drop the `{}`)~~>*/Empty {}
            class NoBody
            class Keyed {
                companion object /*~~(named companion of consts — promote to top-level)~~>*/Keys {
                    const val A = "a"
                }
            }
            class Unnamed {
                companion object {
                    const val A = "a"
                }
            }
            class /*~~(2 secondary constructors — consider default args)~~>*/Two(var x: Int) {
                constructor(a: String) : this(1)
                constructor(a: Long) : this(2)
            }
            class One(var x: Int) {
                constructor(a: String) : this(1)
            }
            """.trimIndent(),
            run(findClassStructureSmells, source),
        )
    }

    @Test
    fun lambdaAndScopeChecksLookAtTheBody() {
        val source = """
            package demo

            class Box(val v: Int) {
                fun f(xs: List<Int>) {
                    xs.also { println(it) }
                    xs.also { it.size }
                    xs.map { it.toString() }
                    xs.map { it + 1 }
                    xs.also { }
                    run { }
                    run { this.v }
                    run { v + 1 }
                }
            }
        """.trimIndent()
        assertEquals(
            """
            package demo

            class Box(val v: Int) {
                fun f(xs: List<Int>) {
                    /*~~(.also { println(it) } — debug leftover)~~>*/xs.also { println(it) }
                    xs.also { it.size }
                    /*~~(map { it.toString() } — verify intent)~~>*/xs.map { it.toString() }
                    xs.map { it + 1 }
                    /*~~(.also { } with empty body — drop)~~>*/xs.also { }
                    /*~~(run { } with empty body — drop)~~>*/run { }
                    run { this.v }
                    /*~~(top-level run { } without `this` — drop the wrapper)~~>*/run { v + 1 }
                }
            }
            """.trimIndent(),
            run(recipes("", "", findLambdaSmells, findScopeFunctionSmells), source),
        )
    }

    @Test
    fun whenChecksTellTheElseBranchApart() {
        val source = """
            package demo

            fun f(x: Int): Int {
                val a = when (x) {
                    1 -> 1
                    2 -> 2
                }
                val b = when (x) {
                    1 -> 1
                    else -> 2
                }
                val c = when (x) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                val d = when (x) {
                    1 -> 5
                    2 -> 5
                    else -> 0
                }
                val e = listOf(x).map {
                    when (it) {
                        1 -> 1
                        2 -> 2
                        else -> 0
                    }
                }
                when (x) {
                    1 -> println(1)
                    2 -> println(2)
                    else -> println(0)
                }
                return a + b + c + d + e.size
            }
        """.trimIndent()
        assertEquals(
            """
            package demo

            fun f(x: Int): Int {
                val a = /*~~(when without `else` — verify exhaustiveness)~~>*/when (x) {
                    1 -> 1
                    2 -> 2
                }
                val b = /*~~(when with single branch — use `if (x == …)`)~~>*/when (x) {
                    1 -> 1
                    else -> 2
                }
                val c = when (x) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                val d = /*~~(when with duplicate branch bodies — collapse with comma-separated labels)~~>*/when (x) {
                    1 -> 5
                    2 -> 5
                    else -> 0
                }
                val e = listOf(x).map {
                    when (it) {
                        1 -> 1
                        2 -> 2
                        else -> 0
                    }
                }
                /*~~(when used as statement — verify intent)~~>*/when (x) {
                    1 -> println(1)
                    2 -> println(2)
                    else -> println(0)
                }
                return a + b + c + d + e.size
            }
            """.trimIndent(),
            run(FindWhenSmells, source),
        )
    }

    @Test
    fun conversionsCollapseOnlyTheRoundTrips() {
        val source = """
            package demo

            fun f(xs: List<Int>, s: String, a: Any) {
                val a1 = xs.distinct().toSet()
                val a2 = xs.toList().toSet()
                val a3 = xs.toMutableList().toList()
                val a4 = xs.toList().toTypedArray()
                val a5 = xs.toSet().toList()
                val a6 = s.trimStart().trimEnd()
                val a7 = s.trimEnd().trimStart()
                val a8 = a.toString().toString()
                val b1 = s.trimStart('x').trimEnd()
                val b2 = s.toString()
                val b3 = xs.toSet()
            }
        """.trimIndent()
        assertEquals(
            """
            package demo

            fun f(xs: List<Int>, s: String, a: Any) {
                val a1 = xs.toSet()
                val a2 = xs.toSet()
                val a3 = xs.toList()
                val a4 = xs.toTypedArray()
                val a5 = xs.distinct()
                val a6 = s.trim()
                val a7 = s.trim()
                val a8 = a.toString()
                val b1 = s.trimStart('x').trimEnd()
                val b2 = s.toString()
                val b3 = xs.toSet()
            }
            """.trimIndent(),
            run(improveKotlinBestPractices, source),
        )
    }

    @Test
    fun conditionalsExceptionsAndEqualityNeedTheExactShape() {
        val source = """
            package demo

            fun f(x: Boolean, s: String?, a: String, b: String, o: Any, p: Any): Int? {
                val t = if (x) true else false
                val u = if (x) false else true
                if (s != null) s.length
                if (s != null) s.length else 0
                val n = if (s == null) null else s.length
                val z = if (s == null) 0 else s.length
                val r = a.compareTo(b) > 0
                val q = a.compareTo(b) == 0
                val i = o === p
                val v = try { 1 } catch (e: Exception) { null }
                val w = try { 1 } catch (e: IllegalStateException) { null }
                if (x) throw RuntimeException("x")
                throw IllegalStateException("x")
            }
        """.trimIndent()
        assertEquals(
            """
            package demo

            fun f(x: Boolean, s: String?, a: String, b: String, o: Any, p: Any): Int? {
                val t = /*~~(`if (x) true else false` — just `x`)~~>*/if (x) true else false
                val u = /*~~(`if (x) false else true` — just `!x`)~~>*/if (x) false else true
                /*~~(`if (x != null) x.foo()` — use `x?.let { … }`)~~>*/if (s != null) s.length
                if (s != null) s.length else 0
                val n = /*~~(`if (x == null) null else …` — use safe-call `x?.…`)~~>*/if (s == null) null else s.length
                val z = if (s == null) 0 else s.length
                val r = /*~~(compareTo() vs 0 — use the comparison operator directly)~~>*/a.compareTo(b) > 0
                val q = a.compareTo(b) == 0
                val i = /*~~(referential equality — confirm intent (usually `==`))~~>*/o === p
                val v = /*~~(try/catch → null — consider runCatching { }.getOrNull())~~>*/try { 1 } catch (e: Exception) { null }
                val w = try { 1 } catch (e: IllegalStateException) { null }
                if (x) throw /*~~(bare RuntimeException — use a more specific type)~~>*/RuntimeException("x")
                throw IllegalStateException("x")
            }
            """.trimIndent(),
            run(recipes("", "", findBooleanConditionalSmells, findExceptionHandlingSmells, findEqualitySmells), source),
        )
    }
}

package org.dorlerio.kotlin.search

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.dorlerio.recipes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SearchTest {

    private fun run(recipe: Recipe, vararg sources: String): List<String> =
        recipe.run(KotlinParser().parse(*sources), InMemoryExecutionContext()).map { it.after.printAll() }

    private fun run(vararg recipeList: Recipe, source: String): List<String> =
        run(recipes("", "", *recipeList), source)

    @Test
    fun searchMarksFindingsFromSeveralSubAggregates() {
        val source = """
            package demo

            import java.io.File
            import java.util.*
            import java.util.concurrent.atomic.AtomicInteger

            const val LIMIT = 3

            class Jobs {
                @Volatile var running = false
                private val count = AtomicInteger(0)

                fun run(path: String, o: Any) {
                    val text = File(path).readText()
                    val name = o as String
                    try {
                        Class.forName(name)
                    } catch (e: Exception) {
                    }
                    throw RuntimeException(text)
                }
            }
        """.trimIndent() + "\n"
        assertEquals(
            listOf(
                """
                package demo

                import java.io.File
                /*~~(wildcard import)~~>*/import java.util.*
                import java.util.concurrent.atomic.AtomicInteger

                /*~~(public const val — binary API surface)~~>*/const val LIMIT = 3

                class Jobs {
                    /*~~(@Volatile — concurrent state)~~>*/@Volatile var running = false
                    private val count = /*~~(atomic primitive — concurrent state surface)~~>*/AtomicInteger(0)

                    fun run(path: String, o: Any) {
                        val text = /*~~(filesystem read)~~>*/File(path).readText()
                        val name = /*~~(unsafe `as` — consider `as?`)~~>*/o as String
                        try {
                            /*~~(Class.forName — reflection entry point)~~>*/Class.forName(name)
                        } catch /*~~(overly broad catch (java.lang.Exception))~~>*/(e: Exception) /*~~(empty catch — swallowed exception)~~>*/{
                        }
                        /*~~(throw generic java.lang.RuntimeException — use a specific type)~~>*/throw RuntimeException(text)
                    }
                }
                """.trimIndent() + "\n"
            ),
            run(Search(), source),
        )
    }

    @Test
    fun visibilityAndModifierKeywordsDecideTheMarks() {
        val source = """
            const val A = "a"
            internal const val B = "b"
            private const val C = "c"
            lateinit var d: String
            private lateinit var e: String
            tailrec fun down(n: Int): Int = if (n == 0) 0 else down(n - 1)
            fun up(n: Int): Int = if (n == 0) 0 else up(n - 1)
            fun other(n: Int): Int = down(n)
        """.trimIndent() + "\n"
        assertEquals(
            listOf(
                """
                /*~~(public const val — binary API surface)~~>*/const val A = "a"
                internal const val B = "b"
                private const val C = "c"
                /*~~(public lateinit var — uninitialized read surface)~~>*/lateinit var d: String
                private lateinit var e: String
                tailrec fun down(n: Int): Int = if (n == 0) 0 else down(n - 1)
                fun /*~~(self-recursive without tailrec)~~>*/up(n: Int): Int = if (n == 0) 0 else up(n - 1)
                fun other(n: Int): Int = down(n)
                """.trimIndent() + "\n"
            ),
            run(findPublicConstants, findPublicLateinit, findRecursionWithoutTailrec, source = source),
        )
    }

    @Test
    fun sizeLimitsMarkOnlyWhatGoesPastThem() {
        val source = """
            fun five(a: Int, b: Int, c: Int, d: Int, e: Int) = a
            fun six(a: Int, b: Int, c: Int, d: Int, e: Int, f: Int) = a
            fun four(x: Int) { if (x > 0) { if (x > 1) { if (x > 2) { if (x > 3) { println(x) } } } } }
            fun deep(x: Int) { if (x > 0) { if (x > 1) { if (x > 2) { if (x > 3) { if (x > 4) { println(x) } } } } } }
            fun ten(x: Int) = when (x) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; 5 -> 5; 6 -> 6; 7 -> 7; 8 -> 8; 9 -> 9; else -> 0 }
            fun eleven(x: Int) = when (x) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; 5 -> 5; 6 -> 6; 7 -> 7; 8 -> 8; 9 -> 9; 10 -> 10; else -> 0 }
        """.trimIndent() + "\n"
        assertEquals(
            listOf(
                """
                fun five(a: Int, b: Int, c: Int, d: Int, e: Int) = a
                fun /*~~(function with 6 parameters)~~>*/six(a: Int, b: Int, c: Int, d: Int, e: Int, f: Int) = a
                fun four(x: Int) { if (x > 0) { if (x > 1) { if (x > 2) { if (x > 3) { println(x) } } } } }
                fun /*~~(function with nesting depth 5)~~>*/deep(x: Int) { if (x > 0) { if (x > 1) { if (x > 2) { if (x > 3) { if (x > 4) { println(x) } } } } } }
                fun ten(x: Int) = when (x) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; 5 -> 5; 6 -> 6; 7 -> 7; 8 -> 8; 9 -> 9; else -> 0 }
                fun eleven(x: Int) = /*~~(when with 11 branches)~~>*/when (x) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; 5 -> 5; 6 -> 6; 7 -> 7; 8 -> 8; 9 -> 9; 10 -> 10; else -> 0 }
                """.trimIndent() + "\n"
            ),
            run(findManyParameters, findDeepNesting, findLargeWhenBranches, source = source),
        )
    }

    @Test
    fun magicNumbersSkipTrivialValuesAndNamedInitializers() {
        val source = """
            val retries = 42
            val area = 6 * 7
            fun pick(i: Int) = listOf(0, 1, -1, 1.0, 1L, 12)[i]
        """.trimIndent() + "\n"
        assertEquals(
            listOf(
                """
                val retries = 42
                val area = /*~~(magic number 6)~~>*/6 * /*~~(magic number 7)~~>*/7
                fun pick(i: Int) = listOf(0, 1, -1, 1.0, 1L, /*~~(magic number 12)~~>*/12)[i]
                """.trimIndent() + "\n"
            ),
            run(findMagicNumbers, source = source),
        )
    }

    @Test
    fun errorHandlingMarksOnlyGenericTypesAndEmptyBodies() {
        val source = """
            fun load(s: String): Int {
                try { s.toInt() } catch (e: Throwable) { println(e) }
                try { s.toInt() } catch (e: NumberFormatException) { }
                if (s.isEmpty()) throw IllegalStateException("empty")
                throw Exception(s)
            }
        """.trimIndent() + "\n"
        assertEquals(
            listOf(
                """
                fun load(s: String): Int {
                    try { s.toInt() } catch /*~~(overly broad catch (kotlin.Throwable))~~>*/(e: Throwable) { println(e) }
                    try { s.toInt() } catch (e: NumberFormatException) /*~~(empty catch — swallowed exception)~~>*/{ }
                    if (s.isEmpty()) throw IllegalStateException("empty")
                    /*~~(throw generic java.lang.Exception — use a specific type)~~>*/throw Exception(s)
                }
                """.trimIndent() + "\n"
            ),
            run(findHardcodedLiterals, source = source),
        )
    }

    @Test
    fun callsAreMarkedByTheirDeclaringTypeAndArguments() {
        val stubs = """
            package org.slf4j
            interface Logger { fun info(msg: String) }
        """.trimIndent() + "\n"
        val source = """
            import java.lang.reflect.Field
            import org.slf4j.Logger

            class Audit { fun info(msg: String) = msg }
            fun synchronized(lock: Any, f: () -> Unit) = f()

            fun use(log: Logger, audit: Audit, f: Field, o: Any) {
                log.info("in")
                audit.info("in")
                f.setAccessible(true)
                f.setAccessible(false)
                kotlin.synchronized(o) { }
                synchronized(o) { }
                val a = o as? String
            }
        """.trimIndent() + "\n"
        assertEquals(
            listOf(
                """
                import java.lang.reflect.Field
                import org.slf4j.Logger

                class Audit { fun info(msg: String) = msg }
                fun synchronized(lock: Any, f: () -> Unit) = f()

                fun use(log: Logger, audit: Audit, f: Field, o: Any) {
                    /*~~(logger write — PII seed)~~>*/log.info("in")
                    audit.info("in")
                    /*~~(setAccessible(true) — visibility override)~~>*/f.setAccessible(true)
                    f.setAccessible(false)
                    /*~~(synchronized block)~~>*/kotlin.synchronized(o) { }
                    synchronized(o) { }
                    val a = o as? String
                }
                """.trimIndent() + "\n"
            ),
            run(recipes("", "", findLogWriteSinks, findSetAccessibleTrue, findSynchronizedBlocks, findUnsafeCast), stubs, source),
        )
    }
}

package org.dorlerio.kotlin.logging

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LoggingTest {

    private val slf4j = """
        package org.slf4j

        interface Logger {
            val isDebugEnabled: Boolean
            val isWarnEnabled: Boolean
            fun trace(msg: String)
            fun debug(msg: String)
            fun info(msg: String)
            fun warn(msg: String, vararg args: Any?)
            fun error(msg: String, t: Throwable? = null)
        }

        object LoggerFactory {
            fun getLogger(c: Class<*>): Logger = TODO()
            fun getLogger(name: String): Logger = TODO()
        }
    """.trimIndent() + "\n"

    /**
     * Logger extends Category so that parameters typed with either class, and a local inferred
     * from one, resolve into the log4j 1.x package.
     */
    private val log4j = """
        package org.apache.log4j

        open class Category
        class Logger : Category()
    """.trimIndent() + "\n"

    /**
     * Parses the snippet and both stubs in one call so the snippet's imports resolve against them,
     * with a new InMemoryExecutionContext per run so no state carries between tests; each result
     * is printed from its after tree, marks included.
     */
    private fun run(recipe: Recipe, source: String): List<String> =
        recipe.run(KotlinParser().parse(source, slf4j, log4j), InMemoryExecutionContext()).map { it.after.printAll() }

    /**
     * Applies the same trimIndent and trailing newline as the sources, so expected and actual text
     * must match character for character, and wraps it in a one-element list to compare with run's
     * list.
     */
    private fun marked(source: String) = listOf(source.trimIndent() + "\n")

    /**
     * Runs the whole Logging bundle so marks from several finders meet in one file. The
     * java.util.logging line gets two stacked marks, one for the whole call and one for the
     * getLogger inside it, and the instance field gets both a declaration mark and a factory mark.
     * The guarded log.debug("done") gets only the guard mark, and the companion's non-private log
     * shows the naming mark rather than the non-private one.
     */
    @Test
    fun loggingMarksSmellsFromSeveralSubAggregates() {
        // ${'$'} puts a literal dollar sign into the snippet, so the parsed code holds a real
        // template with $id, the eager interpolation case.
        val source = """
            package demo

            import org.slf4j.Logger
            import org.slf4j.LoggerFactory

            class Orders {
                private val log: Logger = LoggerFactory.getLogger(Orders::class.java)

                fun place(id: Int) {
                    log.debug("placing ${'$'}id")
                    log.info("placed " + id)
                    if (log.isDebugEnabled) log.debug("done")
                    try {
                        println(id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.printStackTrace(System.out)
                    }
                    java.util.logging.Logger.getLogger("x").info("hi")
                }

                companion object {
                    val log = LoggerFactory.getLogger(this::class.java)
                }
            }
        """.trimIndent() + "\n"
        // The two printStackTrace calls carry different messages, so the no-argument overload is
        // told apart from the one taking a stream.
        assertEquals(
            marked(
                """
                package demo

                import org.slf4j.Logger
                import org.slf4j.LoggerFactory

                class Orders {
                    /*~~(instance-field logger — move to companion object)~~>*/private val log: Logger = /*~~(LoggerFactory.getLogger(X::class.java) — use KotlinLogging.logger { })~~>*/LoggerFactory.getLogger(Orders::class.java)

                    fun place(id: Int) {
                        /*~~(log.debug eager interpolation — use lambda form: log.debug { "..." })~~>*/log.debug("placing ${'$'}id")
                        /*~~(log.info string concat — use lambda or {} form)~~>*/log.info("placed " + id)
                        /*~~(redundant log.isDebugEnabled guard — use lambda form)~~>*/if (log.isDebugEnabled) log.debug("done")
                        try {
                            /*~~(println — replace with a logger)~~>*/println(id)
                        } catch (e: Exception) {
                            /*~~(Throwable.printStackTrace() — use log.error("...", e))~~>*/e.printStackTrace()
                            /*~~(Throwable.printStackTrace(out) — review (use log.error instead))~~>*/e.printStackTrace(System.out)
                        }
                        /*~~(java.util.logging call — migrate to SLF4J / kotlin-logging)~~>*//*~~(java.util.logging.Logger.getLogger — migrate to SLF4J / kotlin-logging)~~>*/java.util.logging.Logger.getLogger("x").info("hi")
                    }

                    companion object {
                        /*~~(logger named `log` — confirm project convention vs `logger`)~~>*/val log = /*~~(LoggerFactory.getLogger(this::class.java) — use KotlinLogging.logger { })~~>*/LoggerFactory.getLogger(this::class.java)
                    }
                }
                """
            ),
            run(Logging, source),
        )
    }

    /**
     * Only findLoggerDeclarationSmells runs, so no factory-call marks appear. A top-level logger
     * named log gets the naming mark; a private top-level logger, a local inside a function, a
     * private companion logger and a property of a plain object get none. A class instance
     * property gets the move-to-companion mark, and a non-private companion property gets the
     * mark-private one.
     */
    @Test
    fun whereALoggerIsDeclaredDecidesItsMark() {
        val source = """
            import org.slf4j.LoggerFactory

            val log = LoggerFactory.getLogger("top")
            private val logger = LoggerFactory.getLogger("top2")

            class A {
                val logger = LoggerFactory.getLogger("a")
                fun f() {
                    val logger = LoggerFactory.getLogger("local")
                }
                companion object {
                    val logger = LoggerFactory.getLogger("ca")
                    private val audit = LoggerFactory.getLogger("audit")
                }
            }

            object Registry {
                val logger = LoggerFactory.getLogger("r")
            }
        """.trimIndent() + "\n"
        assertEquals(
            marked(
                """
                import org.slf4j.LoggerFactory

                /*~~(logger named `log` — confirm project convention vs `logger`)~~>*/val log = LoggerFactory.getLogger("top")
                private val logger = LoggerFactory.getLogger("top2")

                class A {
                    /*~~(instance-field logger — move to companion object)~~>*/val logger = LoggerFactory.getLogger("a")
                    fun f() {
                        val logger = LoggerFactory.getLogger("local")
                    }
                    companion object {
                        /*~~(companion logger is non-private — mark `private`)~~>*/val logger = LoggerFactory.getLogger("ca")
                        private val audit = LoggerFactory.getLogger("audit")
                    }
                }

                object Registry {
                    val logger = LoggerFactory.getLogger("r")
                }
                """
            ),
            run(findLoggerDeclarationSmells, source),
        )
    }

    /**
     * Combines two finders, and marks from both appear in one expected file. getLogger with
     * B::class.java or this::class.java gets the KotlinLogging mark, a string name gets the review
     * mark, and javaClass gets none.
     */
    @Test
    fun loggerFactoryShapesAndLevelGuards() {
        val source = """
            import org.slf4j.LoggerFactory

            class Flags(val isWarnEnabled: Boolean)

            class B {
                val byClass = LoggerFactory.getLogger(B::class.java)
                val byThis = LoggerFactory.getLogger(this::class.java)
                val byName = LoggerFactory.getLogger("b")
                val byJavaClass = LoggerFactory.getLogger(javaClass)

                fun f(flags: Flags) {
                    if (byName.isWarnEnabled) byName.warn("w")
                    if (byName.isDebugEnabled) byName.debug("d")
                    if (flags.isWarnEnabled) byName.warn("w")
                }
            }
        """.trimIndent() + "\n"
        // Only the isWarnEnabled guard on a Logger is marked. The isDebugEnabled guard stays
        // unmarked under these finders, and flags.isWarnEnabled is unmarked although the property
        // name matches, so the guard check looks at more than the name.
        assertEquals(
            marked(
                """
                import org.slf4j.LoggerFactory

                class Flags(val isWarnEnabled: Boolean)

                class B {
                    val byClass = /*~~(LoggerFactory.getLogger(X::class.java) — use KotlinLogging.logger { })~~>*/LoggerFactory.getLogger(B::class.java)
                    val byThis = /*~~(LoggerFactory.getLogger(this::class.java) — use KotlinLogging.logger { })~~>*/LoggerFactory.getLogger(this::class.java)
                    val byName = /*~~(LoggerFactory.getLogger("...") — review (string name vs class-bound))~~>*/LoggerFactory.getLogger("b")
                    val byJavaClass = LoggerFactory.getLogger(javaClass)

                    fun f(flags: Flags) {
                        /*~~(redundant log.isWarnEnabled guard — use lambda form)~~>*/if (byName.isWarnEnabled) byName.warn("w")
                        if (byName.isDebugEnabled) byName.debug("d")
                        if (flags.isWarnEnabled) byName.warn("w")
                    }
                }
                """
            ),
            run(org.dorlerio.recipes("", "", findLoggerFactoryMigrationCandidates, findIsWarnEnabledGuard), source),
        )
    }

    /**
     * Only a first argument built as an interpolating template or a + concatenation is marked.
     * Plain literals, a bare variable, the {} placeholder with a computed argument, a throwable
     * passed as second argument and a toString() call stay unmarked. For log.error the
     * concatenation message says to pass the throwable as the last argument.
     */
    @Test
    fun eagerMessagesNeedATemplateOrAStringConcatFirst() {
        val source = """
            import org.slf4j.Logger

            fun f(log: Logger, prefix: String, a: Int, b: Int, e: Exception) {
                log.trace("a=${'$'}a")
                log.trace("plain")
                log.warn(prefix + a)
                log.warn(prefix)
                log.warn("sum={}", a + b)
                log.error("failed: " + e)
                log.error("failed", e)
                log.info((a + b).toString())
            }
        """.trimIndent() + "\n"
        assertEquals(
            marked(
                """
                import org.slf4j.Logger

                fun f(log: Logger, prefix: String, a: Int, b: Int, e: Exception) {
                    /*~~(log.trace eager interpolation — use lambda form: log.trace { "..." })~~>*/log.trace("a=${'$'}a")
                    log.trace("plain")
                    /*~~(log.warn string concat — use lambda or {} form)~~>*/log.warn(prefix + a)
                    log.warn(prefix)
                    log.warn("sum={}", a + b)
                    /*~~(log.error string concat — pass throwable as last arg)~~>*/log.error("failed: " + e)
                    log.error("failed", e)
                    log.info((a + b).toString())
                }
                """
            ),
            run(findEagerLogMessages, source),
        )
    }

    /**
     * The snippet's own println(String) in package demo makes bare println resolve to that
     * function, which stays unmarked. The qualified kotlin.io.println, out.println on a
     * PrintStream parameter and System.out.println are also expected unmarked, while
     * System.err.print is marked with a message naming println.
     */
    @Test
    fun unstructuredOutputAndLegacyLibraries() {
        val source = """
            package demo

            import java.io.PrintStream
            import java.util.logging.Level
            import java.util.logging.Logger

            fun println(s: String) {}

            fun f(out: PrintStream, jul: Logger, old: org.apache.log4j.Logger, cat: org.apache.log4j.Category) {
                kotlin.io.println("x")
                println("mine")
                out.println("x")
                System.out.println("x")
                System.err.print("x")
                jul.log(Level.INFO, "x")
                jul.finer("x")
                val copy = old
                val other = out
            }
        """.trimIndent() + "\n"
        // For java.util.logging only jul.log is marked, not jul.finer. The log4j 1.x mark lands on
        // parameters typed Logger or its parent Category and on val copy, whose type is inferred
        // from old, but not on val other.
        assertEquals(
            marked(
                """
                package demo

                import java.io.PrintStream
                import java.util.logging.Level
                import java.util.logging.Logger

                fun println(s: String) {}

                fun f(out: PrintStream, jul: Logger, /*~~(log4j 1.x — migrate to log4j 2.x or SLF4J)~~>*/old: org.apache.log4j.Logger, /*~~(log4j 1.x — migrate to log4j 2.x or SLF4J)~~>*/cat: org.apache.log4j.Category) {
                    kotlin.io.println("x")
                    println("mine")
                    out.println("x")
                    System.out.println("x")
                    /*~~(System.err.println — route through log.error)~~>*/System.err.print("x")
                    /*~~(java.util.logging call — migrate to SLF4J / kotlin-logging)~~>*/jul.log(Level.INFO, "x")
                    jul.finer("x")
                    /*~~(log4j 1.x — migrate to log4j 2.x or SLF4J)~~>*/val copy = old
                    val other = out
                }
                """
            ),
            run(org.dorlerio.recipes("", "", findPrintAndPrintStackTrace, findLegacyLoggerLibraries), source),
        )
    }
}

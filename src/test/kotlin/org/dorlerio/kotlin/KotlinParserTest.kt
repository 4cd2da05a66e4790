/*
 * Tests the Kotlin parser in three ways. Parsing and then printing must give back each source
 * character for character. Search markers added by a visitor must print as comments in front of
 * the marked node. Method and class types must carry the JVM names of their declarations. Sources
 * passed in one call are parsed as a set, so a declaration in one source gives types to calls in
 * another; results come back in the order the sources were given. The collect helper walks a
 * compilation unit and gathers every node of one class, and the type assertions work on those
 * nodes.
 */
package org.dorlerio.kotlin

import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Paths

class KotlinParserTest {

    /**
     * Packs many syntax forms into one file so that the round trip and the K.Verbatim check cover
     * them: file annotations, aliased and star imports, data, enum, sealed and anonymous classes,
     * loops, when, try, string templates, raw strings, callable references, backquoted names and
     * secondary constructors. ${'$'} and ${'"'} put literal dollar and quote characters into the
     * text.
     */
    private val sample = """
        @file:JvmName("Sample")
        package org.example.sample

        import java.util.UUID
        import kotlin.math.*
        import java.io.File as JFile

        /** A documented class. */
        @Suppress("unused")
        data class Point(val x: Int, var y: Int = 0) : Comparable<Point> {
            override fun compareTo(other: Point): Int = x.compareTo( other.x )   // trailing comment

            companion object {
                const val ORIGIN = 0
                fun of(x: Int) = Point(x)
            }
        }

        interface Shape { fun area(): Double }

        enum class Color(val rgb: Int) { RED(0xFF0000), GREEN(0x00FF00) ; fun hex() = "#${'$'}rgb" }

        object Registry {
            private val items = mutableListOf<String>()
            val size: Int get() = items.size
            val lazyValue by lazy { UUID.randomUUID().toString() }
        }

        sealed class Result<out T> {
            class Ok<T>(val value: T) : Result<T>()
            object Failure : Result<Nothing>()
        }

        fun <T : Any> describe(value: T?, vararg extra: String): String {
            val name = value?.toString() ?: "none"
            var count = 0
            for (e in extra) { count += e.length }
            for (i in 0 until count step 2) count += i shl 1
            while (count > 10) count--
            do { count++ } while (count < 3)
            val size = when (val text = value?.toString()) { null -> 0 else -> text.length }
            val kind = when (value) {
                is String -> "string"
                null, 0 -> "empty"
                else -> { "other" }
            }
            val r = try { name.toInt() } catch (e: NumberFormatException) { -1 } finally { println("done") }
            if (count >= 2 && !name.isEmpty()) {
                println("big ${'$'}name ${'$'}{count + 1}")
            } else if (r == -1) return "bad" else println('c')
            extra.forEach { println(it) }
            extra.map { s -> s.length }.filter { it > 1 }.sum()
            listOf(1, 2, 3).fold(0) { acc, i -> acc + i }
            val f: (Int) -> Int = { it * 2 }
            val ref = String::length
            val cls = String::class
            val n = name as? CharSequence
            val m = name!!.length
            val s = ""${'"'}raw ${'$'}name""${'"'}
            return "${'$'}kind:${'$'}{extra.size}" + s + n + m + f(1) + ref + cls
        }

        val anon = object : Runnable {
            override fun run() { println(1L + 2.0 + 3f) }
        }

        fun Int.double(): Int = this * 2

        fun `reads as a sentence`() = `when`(1)

        class Holder {
            lateinit var value: String
            init  { println("init") }
            constructor(v: String) { value = v }
            constructor() : this("x")
        }
    """.trimIndent()

    /**
     * A Gradle Kotlin script with top-level calls that take trailing lambdas, a generic call, and
     * assignments separated by a semicolon.
     */
    private val script = """
        plugins {
            kotlin("jvm") version "2.0.0"
        }

        tasks.withType<KotlinCompile> {
            kotlinOptions { jvmTarget = "17"; freeCompilerArgs = listOf("-Xjsr305=strict") }
        }
    """.trimIndent()

    @Test
    fun printsBackExactly() {
        // The map keys give each source a path; mapOf keeps insertion order, so units[0] is the
        // sample and units[1] is the script.
        val units = KotlinParser().parse(mapOf(Paths.get("Sample.kt") to sample, Paths.get("build.gradle.kts") to script))
        assertEquals(sample, units[0].printAll())
        assertEquals(script, units[1].printAll())
        // Per the assertion message, a K.Verbatim statement at the top level would mean a
        // declaration the parser left unmodeled.
        assertTrue(units[0].statements.none { it is K.Verbatim }, "every top-level declaration is modeled")
    }

    @Test
    fun searchResultsPrintAsCommentsBeforeTheirNode() {
        val unit = KotlinParser().parse("fun f() {\n    println(1)\n}\n")[0]
        // super runs first so nested nodes are visited, and then the returned invocation is
        // wrapped in a search result that carries the message.
        val marked = object : KotlinIsoVisitor<Int>() {
            override fun visitMethodInvocation(method: J.MethodInvocation, p: Int): J.MethodInvocation =
                SearchResult.found(super.visitMethodInvocation(method, p), "found it")
        }.visit(unit, 0) as K.CompilationUnit
        // The marker goes right before println and after its indentation, so the whitespace in
        // front of the call stays where it was.
        assertEquals("fun f() {\n    /*~~(found it)~~>*/println(1)\n}\n", marked.printAll())
    }

    /**
     * Gathers nodes of type T in visit order. preVisit returns each node unchanged, so the walk
     * never alters the tree, and the visitor parameter 0 is never read.
     */
    private fun <T : J> collect(unit: K.CompilationUnit, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        object : KotlinIsoVisitor<Int>() {
            override fun preVisit(tree: J, p: Int): J {
                // isInstance also accepts subclasses of type.
                if (type.isInstance(tree)) found += type.cast(tree)
                return tree
            }
        }.visit(unit, 0)
        return found
    }

    @Test
    fun typesFollowTheJvmNames() {
        // Only the second unit, index 1, is inspected; the first source declares
        // android.os.AsyncTask so that the Task constructor call and the execute call resolve.
        val unit = KotlinParser().parse(
            """
            package android.os
            abstract class AsyncTask<P, R> { fun execute(vararg p: P) {} }
            """.trimIndent(),
            """
            import android.os.AsyncTask
            @Deprecated("old") class Task : AsyncTask<String, Int>(), Runnable { override fun run() {} }
            enum class Mode { ON, OFF }
            fun `when`(x: Int) = x
            fun f(xs: List<Int>, s: String, m: Map<String, Int>) {
                `when`(2)
                m.forEach { k, v -> println(k + v) }
                xs.toList()
                println(s.substring(1))
                Math.min(1, 2)
                Task().execute("a")
                Mode.values()
                undefinedCall(xs)
            }
            """.trimIndent(),
        )[1]
        // associateBy keeps the last invocation for each name. println occurs twice, first inside
        // the forEach lambda and then around substring, so the later call is the one checked.
        val calls = collect(unit, J.MethodInvocation::class.java).associateBy { it.simpleName }
        val toList = calls.getValue("toList")
        // Top-level Kotlin library functions belong to their file facade classes, such as
        // CollectionsKt here, ConsoleKt for println and StringsKt for substring.
        assertEquals("kotlin.collections.CollectionsKt", toList.methodType.declaringType.fullyQualifiedName)
        assertTrue(MethodMatcher("kotlin.collections.CollectionsKt toList(*)").matches(toList))
        assertEquals("kotlin.io.ConsoleKt", calls.getValue("println").methodType.declaringType.fullyQualifiedName)
        assertEquals("kotlin.text.StringsKt", calls.getValue("substring").methodType.declaringType.fullyQualifiedName)
        assertTrue(MethodMatcher("java.lang.Math min(int,int)").matches(calls.getValue("min")))
        assertTrue(MethodMatcher("android.os.AsyncTask execute(..)").matches(calls.getValue("execute")))
        assertEquals(JavaType.FullyQualified.Kind.Enum, calls.getValue("values").methodType.declaringType.kind)
        // The sources contain no declaration of this function, so the call gets a null method
        // type.
        assertEquals(null, calls.getValue("undefinedCall").methodType)
        // The second source has no path, and the facade class for its top-level `when` is named
        // File1Kt.
        assertEquals("File1Kt", calls.getValue("when").methodType.declaringType.fullyQualifiedName)
        // A forEach on a Map with a two-parameter lambda resolves to java.util.Map itself, not to
        // a Kotlin extension.
        assertEquals("java.util.Map", calls.getValue("forEach").methodType.declaringType.fullyQualifiedName)

        // single() requires exactly one constructor call in the unit, Task().
        val task = collect(unit, J.NewClass::class.java).single().type as JavaType.FullyQualified
        assertEquals("Task", task.fullyQualifiedName)
        // The type written with constructor parentheses, AsyncTask<String, Int>(), becomes the
        // supertype, and Runnable becomes an interface.
        assertEquals("android.os.AsyncTask", task.supertype.fullyQualifiedName)
        assertEquals(listOf("java.lang.Runnable"), task.interfaces.map { it.fullyQualifiedName })
        assertEquals(listOf("kotlin.Deprecated"), task.annotations.map { it.fullyQualifiedName })
    }
}

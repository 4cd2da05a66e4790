/*
 * Tests the Kotlin–Java interop recipes: the aggregate Interop.KtRecipe, the single rewrite
 * ImproveKotlinInterop.KtRecipe, and groups of finder recipes run together. The first run helper
 * parses one source, runs a recipe and returns the printed changed source. The second helper wraps
 * several recipes in one unnamed aggregate so that a single run applies all of them. Each test
 * puts marked and unmarked cases side by side, so the expected text shows both what a finder
 * catches and the near misses it leaves alone.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.dorlerio.recipes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class InteropTest {

    /**
     * singleOrNull returns null when there are no results and also when there are several, so a
     * test that expects text fails if the recipe changed nothing.
     */
    private fun run(recipe: Recipe, source: String): String? =
        recipe.run(KotlinParser().parse(source), InMemoryExecutionContext()).singleOrNull()?.after?.printAll()

    /**
     * The empty name and description are enough for an aggregate whose only job is to run the
     * given recipes in order.
     */
    private fun run(vararg recipeList: Recipe, source: String): String? =
        run(recipes("", "", *recipeList), source)

    @Test
    fun interopRewritesAndMarksFindingsFromSeveralSubAggregates() {
        // trimIndent drops the final newline, so one is appended to end the source with a line
        // break; the expected text is built the same way.
        val source = """
            package demo

            import java.util.Collections
            import java.util.Optional

            class Service {
                companion object {
                    fun create(): Service = Service()
                }

                fun find(id: String): Optional<String> = Optional.ofNullable(id)

                fun names(): List<String> {
                    val first = Optional.of("a").get()
                    val t = System.currentTimeMillis()
                    return Collections.singletonList(first + t)
                }
            }

            object Utils {
                fun twice(x: Int) = x * 2
            }
        """.trimIndent() + "\n"
        // The aggregate both rewrites and marks. Optional.of("a").get() becomes "a".
        // Optional.ofNullable(id) gets two markers from different findings. The companion
        // function, the Optional return type, currentTimeMillis, singletonList and the
        // all-function object Utils are each marked once.
        assertEquals(
            """
            package demo

            import java.util.Collections
            import java.util.Optional

            class Service {
                companion object {
                    fun /*~~(consider `@JvmStatic` for Java callers)~~>*/create(): Service = Service()
                }

                fun /*~~(returns Optional<T> — consider T?)~~>*/find(id: String): Optional<String> = /*~~(Optional usage — consider Kotlin nullable (T?))~~>*//*~~(Optional.ofNullable — use T? directly)~~>*/Optional.ofNullable(id)

                fun names(): List<String> {
                    val first = "a"
                    val t = /*~~(System.currentTimeMillis — inject a Clock for testability)~~>*/System.currentTimeMillis()
                    return /*~~(Collections.singletonList — use Kotlin stdlib factory)~~>*/Collections.singletonList(first + t)
                }
            }

            object /*~~(object of only fun members — consider top-level functions)~~>*/Utils {
                fun twice(x: Int) = x * 2
            }
            """.trimIndent() + "\n",
            run(Interop.KtRecipe(), source),
        )
    }

    @Test
    fun improveKotlinInteropOnlyCollapsesOptionalOfGet() {
        // Optional.of(n).get() collapses to n, while get() on ofNullable(n) and on the parameter o
        // is left as written; this recipe adds no markers.
        val source = """
            import java.util.Optional

            fun pick(o: Optional<Int>, n: Int): Int = Optional.of(n).get() + Optional.ofNullable(n).get() + o.get()
        """.trimIndent() + "\n"
        assertEquals(
            """
            import java.util.Optional

            fun pick(o: Optional<Int>, n: Int): Int = n + Optional.ofNullable(n).get() + o.get()
            """.trimIndent() + "\n",
            run(ImproveKotlinInterop.KtRecipe(), source),
        )
    }

    @Test
    fun jvmAnnotationFindersHeedCompanionTopLevelVisibilityAndPresentAnnotations() {
        // Each JVM-annotation finder's target appears next to a similar declaration that already
        // has the annotation, is private or internal, or sits in a plain object instead of a
        // companion.
        val source = """
            object Registry {
                val size = 1
                fun lookup(key: String = "") = key
            }

            class Config {
                companion object {
                    val timeout = 30
                    var retries = 3
                    const val NAME = "c"
                    @JvmField val port = 80
                    fun load() = Config()
                    @JvmStatic fun reset() {}
                }

                private fun pad(n: Int = 2) = n
                @JvmOverloads fun width(n: Int = 2) = n
            }

            fun String.shout() = uppercase()
            @JvmName("quiet") fun String.whisper() = lowercase()
            private fun hidden() = 1
            internal fun shared() = 2
        """.trimIndent() + "\n"
        // lookup in the plain object has a default argument and no @JvmOverloads, so it is marked.
        // In the companion, val timeout and fun load are marked, but var retries, const NAME,
        // @JvmField port and @JvmStatic reset are not. pad is private and width is annotated, so
        // neither is marked. On the extension shout the marker goes after the receiver type;
        // whisper, hidden and shared stay unmarked.
        assertEquals(
            """
            object Registry {
                val size = 1
                fun /*~~(default params without `@JvmOverloads` — Java sees one overload)~~>*/lookup(key: String = "") = key
            }

            class Config {
                companion object {
                    /*~~(companion val — consider `@JvmField` for Java callers)~~>*/val timeout = 30
                    var retries = 3
                    const val NAME = "c"
                    @JvmField val port = 80
                    fun /*~~(consider `@JvmStatic` for Java callers)~~>*/load() = Config()
                    @JvmStatic fun reset() {}
                }

                private fun pad(n: Int = 2) = n
                @JvmOverloads fun width(n: Int = 2) = n
            }

            fun String./*~~(top-level fun — consider `@JvmName` for readable Java name)~~>*/shout() = uppercase()
            @JvmName("quiet") fun String.whisper() = lowercase()
            private fun hidden() = 1
            internal fun shared() = 2
            """.trimIndent() + "\n",
            run(
                findMissingJvmStaticInCompanion, findMissingJvmFieldOnConst,
                findMissingJvmNameOnExtensionFunction, findMissingJvmOverloadsOnDefaults, source = source,
            ),
        )
    }

    @Test
    fun isGetterAndThrowsFindersCheckTypeNameScopeAndExceptionKind() {
        val source = """
            import java.io.IOException

            class Door {
                val isOpen: Boolean = false
                val isolated: Boolean = true
                val isCount: Int = 0

                fun check(): Boolean {
                    val isLocal = true
                    return isLocal
                }

                fun open() {
                    throw IOException("stuck")
                }

                fun rethrow(e: Exception) {
                    throw e
                }

                fun fail() {
                    throw IllegalStateException("no")
                }

                @Throws(IOException::class)
                fun close() {
                    throw IOException("stuck")
                }
            }
        """.trimIndent() + "\n"
        // Only isOpen is marked as an is-prefixed Boolean val. isolated also begins with is but is
        // not marked, isCount is an Int, and isLocal is a local variable. open throws IOException
        // and rethrow throws an Exception, so both are marked. fail throws an
        // IllegalStateException, and close already declares @Throws, so neither is marked.
        assertEquals(
            """
            import java.io.IOException

            class Door {
                /*~~(`is`-prefixed Boolean val — Java sees getIsX(); consider `@get:JvmName`)~~>*/val isOpen: Boolean = false
                val isolated: Boolean = true
                val isCount: Int = 0

                fun check(): Boolean {
                    val isLocal = true
                    return isLocal
                }

                fun /*~~(throws checked exception — consider `@Throws(...)` for Java callers)~~>*/open() {
                    throw IOException("stuck")
                }

                fun /*~~(throws checked exception — consider `@Throws(...)` for Java callers)~~>*/rethrow(e: Exception) {
                    throw e
                }

                fun fail() {
                    throw IllegalStateException("no")
                }

                @Throws(IOException::class)
                fun close() {
                    throw IOException("stuck")
                }
            }
            """.trimIndent() + "\n",
            run(findMissingJvmNameOnIsGetter, findMissingThrowsAnnotation, source = source),
        )
    }

    @Test
    fun callFindersMatchTheDeclaringTypeAndCallShape() {
        val source = """
            import java.io.BufferedReader
            import java.io.File
            import java.time.Clock
            import java.time.Instant

            class Lines {
                fun lines() = listOf("a")
            }

            fun read(r: BufferedReader, own: Lines, f: File, clock: Clock, all: Iterable<Int>, raw: java.lang.Iterable<Int>) {
                r.lines()
                own.lines()
                Instant.now()
                Instant.now(clock)
                requireNotNull(f.getParent())
                checkNotNull(own.lines().firstOrNull())
                f.getName()
                f.setReadable(true)
                all.forEach { println(it) }
                raw.forEach { println(it) }
            }
        """.trimIndent() + "\n"
        // lines() is marked on BufferedReader but not on the Kotlin class Lines. Instant.now() is
        // marked only without a Clock argument. requireNotNull around the Java getter gets its own
        // marker, and the getter inside it gets a second one, while checkNotNull over a Kotlin
        // call chain gets none. getName is marked as a getter, but setReadable with an argument is
        // not. forEach is marked on java.lang.Iterable only, not on Kotlin Iterable.
        assertEquals(
            """
            import java.io.BufferedReader
            import java.io.File
            import java.time.Clock
            import java.time.Instant

            class Lines {
                fun lines() = listOf("a")
            }

            fun read(r: BufferedReader, own: Lines, f: File, clock: Clock, all: Iterable<Int>, raw: java.lang.Iterable<Int>) {
                /*~~(BufferedReader.lines() — use lineSequence/useLines)~~>*/r.lines()
                own.lines()
                /*~~(java.time.Instant.now() — pass a Clock for testability)~~>*/Instant.now()
                Instant.now(clock)
                /*~~(requireNotNull(javaCall()) — verify platform-type handling)~~>*/requireNotNull(/*~~(Java-style getter — consider property syntax)~~>*/f.getParent())
                checkNotNull(own.lines().firstOrNull())
                /*~~(Java-style getter — consider property syntax)~~>*/f.getName()
                f.setReadable(true)
                all.forEach { println(it) }
                /*~~(java.lang.Iterable.forEach — use kotlin.collections.forEach)~~>*/raw.forEach { println(it) }
            }
            """.trimIndent() + "\n",
            run(
                findBufferedReaderLines, findLocalDateTimeNow, findRequireNotNullOnJavaCall,
                findJavaGetterCallStyleInKotlin, findIterableForEach, source = source,
            ),
        )
    }

    @Test
    fun classShapeFindersNeedTheWholeShape() {
        val source = """
            class Money(val cents: Long) {
                override fun equals(other: Any?) = other is Money && other.cents == cents
                override fun hashCode() = cents.hashCode()
            }

            data class Tag(val name: String) {
                override fun equals(other: Any?) = other is Tag
                override fun hashCode() = 1
            }

            class Half(val n: Int) {
                override fun equals(other: Any?) = other is Half
            }

            class Bean {
                private var n = 0
                fun getCount(): Int = n
                fun setCount(v: Int) { n = v }
            }

            class Odd {
                fun getSize(): Int = 1
                fun setWidth(v: Int) {}
            }

            class Request {
                class Builder {
                    fun build() = Request()
                }
            }

            class Parser {
                class Builder {
                    fun build(s: String) = Parser()
                }
            }

            object Keys {
                const val A = "a"
            }

            object Defaults {
                const val A = "a"
                val b = "b"
            }

            object Strings {
                fun trim(s: String) = s.trim()
            }

            class Host {
                companion object {
                    const val PORT = 80
                    fun local() = Host()
                }
            }
        """.trimIndent() + "\n"
        // Money overrides both equals and hashCode without being a data class, so it is marked.
        // Tag is already a data class, and Half overrides only equals. Bean pairs getCount with
        // setCount, while Odd's getSize and setWidth name different properties. Only the Builder
        // whose build() takes no arguments is marked. Keys holds only const vals and Strings only
        // functions, so both are marked. Defaults mixes const and plain vals, and a companion
        // object is not marked even with the same members.
        assertEquals(
            """
            class /*~~(manual equals/hashCode — consider `data class`)~~>*/Money(val cents: Long) {
                override fun equals(other: Any?) = other is Money && other.cents == cents
                override fun hashCode() = cents.hashCode()
            }

            data class Tag(val name: String) {
                override fun equals(other: Any?) = other is Tag
                override fun hashCode() = 1
            }

            class Half(val n: Int) {
                override fun equals(other: Any?) = other is Half
            }

            class /*~~(manual getX/setX pair — use `var x: T`)~~>*/Bean {
                private var n = 0
                fun getCount(): Int = n
                fun setCount(v: Int) { n = v }
            }

            class Odd {
                fun getSize(): Int = 1
                fun setWidth(v: Int) {}
            }

            class Request {
                class /*~~(Builder class — consider data class with default args)~~>*/Builder {
                    fun build() = Request()
                }
            }

            class Parser {
                class Builder {
                    fun build(s: String) = Parser()
                }
            }

            object /*~~(object of only const vals — consider top-level const vals)~~>*/Keys {
                const val A = "a"
            }

            object Defaults {
                const val A = "a"
                val b = "b"
            }

            object /*~~(object of only fun members — consider top-level functions)~~>*/Strings {
                fun trim(s: String) = s.trim()
            }

            class Host {
                companion object {
                    const val PORT = 80
                    fun local() = Host()
                }
            }
            """.trimIndent() + "\n",
            run(
                findManualEqualsHashCode, findManualGetterSetter, findBuilderClass,
                findStaticHolderObject, findStaticUtilObject, source = source,
            ),
        )
    }
}

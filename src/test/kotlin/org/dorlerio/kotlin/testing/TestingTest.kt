/*
 * Checks which spots the testing search recipes mark in Kotlin test code, covering JUnit and
 * Mockito use, coroutine tests, fixtures and assertion libraries. Each test gives assertFinds a
 * recipe and a sample with its expected marks written inline. assertFinds strips the marks, parses
 * the plain text as AppTest.kt beside stub declarations of the JUnit, Mockito, coroutine and
 * assertion-library types, runs the recipe and compares the printed result with the marked text.
 * Many samples declare local look-alike functions or classes that must stay unmarked, so those
 * checks are expected to tell them apart by declaration, not by name alone.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Paths

/**
 * The read-only stub list is the only state kept here; the parser and execution context are
 * created anew on every assertFinds call.
 */
class TestingTest {

    /** The few JUnit, Mockito, coroutine-test and assertion-library types the samples use. */
    private val stubs = listOf(
        "package org.junit.jupiter.api\nannotation class Test\nannotation class BeforeEach\nannotation class Disabled\n" +
            "annotation class Tag(val value: String)\nannotation class RepeatedTest(val value: Int)\n" +
            "object Assertions {\n    fun assertEquals(e: Any?, a: Any?) {}\n    fun assertTrue(c: Boolean) {}\n    fun assertFalse(c: Boolean) {}\n" +
            "    fun assertNull(a: Any?) {}\n    fun assertNotNull(a: Any?) {}\n    fun <T : Throwable> assertThrows(c: Class<T>, f: () -> Unit): T = TODO()\n}",
        "package org.junit\nannotation class Test\nannotation class Rule\nclass Assert { companion object { fun assertEquals(e: Any?, a: Any?) {} } }",
        "package org.junit.jupiter.params.provider\nannotation class ValueSource(val strings: Array<String> = [], val ints: IntArray = [])",
        "package org.mockito\nobject Mockito {\n    fun <T> mock(c: Class<T>): T = TODO()\n    fun <T> spy(t: T): T = t\n    fun <T> verify(t: T): T = t\n}\n" +
            "class Stubbing<T> { fun thenReturn(t: T): Stubbing<T> = this }\nannotation class Mock\nannotation class InjectMocks\n" +
            "class ArgumentCaptor<T> { companion object { fun <T> forClass(c: Class<T>): ArgumentCaptor<T> = TODO() } }",
        "package org.mockito.kotlin\nfun <T> mock(): T = TODO()\nfun <T> whenever(t: T): org.mockito.Stubbing<T> = TODO()\nfun <T> verify(t: T): T = t\nfun <T> any(): T = TODO()",
        "package kotlinx.coroutines\nfun <T> runBlocking(block: suspend () -> T): T = TODO()\nsuspend fun delay(ms: Long) {}",
        "package kotlinx.coroutines.test\nfun runBlockingTest(block: suspend () -> Unit) {}\nfun runTest(block: suspend () -> Unit) {}\nclass TestCoroutineDispatcher",
        "package org.hamcrest\ninterface Matcher<T>\nobject MatcherAssert { fun <T> assertThat(a: T, m: Matcher<T>) {} }\nobject Matchers { fun <T> equalTo(t: T): Matcher<T> = TODO() }",
        "package org.assertj.core.api\nclass ListAssert {\n    fun extracting(n: String): ListAssert = this\n    fun contains(vararg v: Any?): ListAssert = this\n}\n" +
            "object Assertions { fun assertThat(l: List<*>): ListAssert = ListAssert() }",
    )

    /**
     * Runs the recipe on [expected] without its search markers, parsed beside the stubs, and
     * checks that it marks the sample exactly so; unmarked lines are the cases that must not match.
     */
    private fun assertFinds(recipe: Recipe, expected: String) {
        val sample = expected.replace(Regex("""/\*~~\(.*?\)~~>\*/"""), "")
        // The nine stubs become Stub0.kt to Stub8.kt, with distinct names from withIndex. The
        // sample is always named AppTest.kt.
        val sources = stubs.withIndex().associate { (i, s) -> Paths.get("Stub$i.kt") to s } + (Paths.get("AppTest.kt") to sample)
        // A result is printed only when there is exactly one. A run that also marks a stub returns
        // more than one, and this yields null.
        val after = recipe.run(KotlinParser().parse(sources), InMemoryExecutionContext()).singleOrNull()?.after?.printAll()
        // With no result, the stripped sample is compared instead, and it equals expected only
        // when no marks were expected.
        assertEquals(expected, after ?: sample)
    }

    /**
     * Runs the combined testing recipe. runBlocking is marked both as the expression body of finds
     * and as a statement in loads.
     */
    @Test
    fun testingFindsSmellsOfEachArea() {
        // finds holds assertions and is not marked for lacking them. loads has only a call inside
        // runBlocking and is marked. pending is empty and gets the empty-body mark rather than the
        // no-assertions one.
        assertFinds(
            testing,
            """
            import kotlinx.coroutines.runBlocking
            import org.hamcrest.MatcherAssert.assertThat
            import org.hamcrest.Matchers.equalTo
            import org.junit.jupiter.api.Assertions.assertEquals
            import org.junit.jupiter.api.Disabled
            import org.junit.jupiter.api.Test
            import org.mockito.Mock

            class Repo { fun find(): Int = 1 }

            class AppTest {
                /*~~(@Mock — inline `mockk<X>()` assignment)~~>*/@Mock lateinit var repo: Repo

                @Test
                public fun /*~~(public fun test — drop modifier; JUnit 5 doesn't require it)~~>*/finds() = /*~~(runBlocking in @Test — use runTest { } (virtual time))~~>*/runBlocking {
                    /*~~(assertEquals — Kotest: `actual shouldBe expected`)~~>*/assertEquals(1, repo.find())
                    /*~~(Hamcrest assertThat — consider AssertJ or Kotest)~~>*/assertThat(repo.find(), equalTo(1))
                }

                @Test
                fun /*~~(@Test without assertions — add an explicit assertion)~~>*/loads() {
                    /*~~(runBlocking in @Test — use runTest { } (virtual time))~~>*/runBlocking { repo.find() }
                }

                /*~~(@Disabled — review whether the skip is still warranted)~~>*/@Disabled
                @Test
                fun /*~~(empty @Test body — add assertions or @Disabled with a reason)~~>*/pending() {
                }
            }
            """.trimIndent(),
        )
    }

    /**
     * Both the Jupiter Assertions.assertEquals and the JUnit 4 Assert.assertEquals are marked. The
     * sample's own top-level assertTrue is not.
     */
    @Test
    fun kotestCandidatesAreJUnitAssertionsAndSnakeCaseTestNames() {
        // snake_case names are marked under either @Test annotation. A backtick name is not
        // marked, and neither is helper_fn, which has no test annotation.
        assertFinds(
            findKotestCandidates,
            """
            import org.junit.Assert
            import org.junit.jupiter.api.Assertions
            import org.junit.jupiter.api.Test

            fun assertTrue(c: Boolean) {}

            class AppTest {
                @Test
                fun /*~~(snake_case test name — use backtick-quoted sentence)~~>*/adds_two() {
                    /*~~(assertEquals — Kotest: `actual shouldBe expected`)~~>*/Assertions.assertEquals(2, 1 + 1)
                    /*~~(assertEquals — Kotest: `actual shouldBe expected`)~~>*/Assert.assertEquals(2, 1 + 1)
                    /*~~(assertTrue — Kotest: `actual.shouldBeTrue()` (preserves predicate))~~>*/Assertions.assertTrue(true)
                    assertTrue(true)
                    /*~~(assertFalse — Kotest: `actual.shouldBeFalse()`)~~>*/Assertions.assertFalse(false)
                    /*~~(assertNull — Kotest: `x.shouldBeNull()`)~~>*/Assertions.assertNull(null)
                    /*~~(assertNotNull — Kotest: `x.shouldNotBeNull()` (smart-casts))~~>*/Assertions.assertNotNull(1)
                    /*~~(assertThrows — Kotest: `shouldThrow<X> { }`)~~>*/Assertions.assertThrows(IllegalStateException::class.java) { error("x") }
                }

                @org.junit.Test
                fun /*~~(snake_case test name — use backtick-quoted sentence)~~>*/old_style() {}

                @Test
                fun `adds two`() {}

                fun helper_fn() {}
            }
            """.trimIndent(),
        )
    }

    @Test
    fun publicModifierIsFlaggedOnJupiterTestsOnly() {
        assertFinds(
            findJUnitFunctionWithPublic,
            """
            import org.junit.jupiter.api.Test

            class AppTest {
                @Test public fun /*~~(public fun test — drop modifier; JUnit 5 doesn't require it)~~>*/a() {}
                @Test fun b() {}
                @org.junit.Test public fun c() {}
                public fun d() {}
            }
            """.trimIndent(),
        )
    }

    @Test
    fun mockitoCallsAndFieldsAreToldApartByPackage() {
        // Mockito.mock and the mockito.kotlin mock() get the same mark. The
        // whenever(...).thenReturn chain is marked as a whole, while its any() argument gets a
        // mark of its own.
        assertFinds(
            FindMockitoSmells,
            """
            import org.mockito.ArgumentCaptor
            import org.mockito.InjectMocks
            import org.mockito.Mock
            import org.mockito.Mockito
            import org.mockito.kotlin.any
            import org.mockito.kotlin.mock
            import org.mockito.kotlin.verify
            import org.mockito.kotlin.whenever

            class Repo { fun find(id: Int): String = "" }
            class Stub { fun thenReturn(s: String) = this }
            fun spy(r: Repo) = r
            fun given(s: String) = Stub()
            fun <T> eq(t: T) = t

            class AppTest {
                /*~~(@Mock — inline `mockk<X>()` assignment)~~>*/@Mock lateinit var repo: Repo
                /*~~(@InjectMocks — use constructor injection in @BeforeEach)~~>*/@InjectMocks lateinit var target: Repo
                @Deprecated("x") lateinit var other: Repo

                fun stubs() {
                    val a = /*~~(Mockito mock — mockk: `mockk<X>()`)~~>*/Mockito.mock(Repo::class.java)
                    val b: Repo = /*~~(Mockito mock — mockk: `mockk<X>()`)~~>*/mock()
                    val c = /*~~(Mockito spy — mockk: `spyk(...)`)~~>*/Mockito.spy(a)
                    val d = spy(a)
                    /*~~(Mockito whenever.thenReturn — mockk: `every { } returns ...`)~~>*/whenever(a.find(/*~~(Mockito matcher — confirm parity with mockk matchers)~~>*/any())).thenReturn("x")
                    given(a.find(eq(1))).thenReturn("y")
                    /*~~(Mockito verify — mockk: `verify { mock.method() }`)~~>*/verify(b).find(1)
                    /*~~(Mockito verify — mockk: `verify { mock.method() }`)~~>*/Mockito.verify(c).find(2)
                    val captor = /*~~(ArgumentCaptor.forClass — mockk: `slot<X>()`)~~>*/ArgumentCaptor.forClass(String::class.java)
                }
            }
            """.trimIndent(),
        )
    }

    /**
     * mainCoroutineRule is marked although its type is Folder, and rule is marked with type
     * CoroutineRule. folder, a Folder under another name, is not marked, so the cases expect
     * either the name or the type to trigger the mark.
     */
    @Test
    fun coroutineChecksNeedATestMethodAndATopLevelRunBlocking() {
        // delay is marked only inside runBlocking within a @Test, not under runTest or
        // runBlockingTest, and not in helper, which lacks @Test. Only the fully qualified
        // TestCoroutineDispatcher is marked; the local class of the same name is not.
        assertFinds(
            FindCoroutineTestSmells,
            """
            import kotlinx.coroutines.delay
            import kotlinx.coroutines.runBlocking
            import kotlinx.coroutines.test.runBlockingTest
            import kotlinx.coroutines.test.runTest
            import org.junit.Rule
            import org.junit.jupiter.api.Test

            class CoroutineRule
            class Folder
            class TestCoroutineDispatcher

            class AppTest {
                /*~~(coroutine @Rule — use Dispatchers.setMain in @BeforeEach)~~>*/@Rule val mainCoroutineRule = Folder()
                /*~~(coroutine @Rule — use Dispatchers.setMain in @BeforeEach)~~>*/@Rule val rule = CoroutineRule()
                @Rule val folder = Folder()

                @Test
                fun waits() {
                    /*~~(runBlocking in @Test — use runTest { } (virtual time))~~>*/runBlocking { /*~~(delay in runBlocking test — switch to runTest { } for virtual time)~~>*/delay(10) }
                }

                @Test
                fun virtual() = runTest { delay(10) }

                @Test
                fun old() {
                    /*~~(runBlockingTest — deprecated; use runTest { })~~>*/runBlockingTest { delay(10) }
                    val d = /*~~(TestCoroutineDispatcher — deprecated; use StandardTestDispatcher)~~>*/kotlinx.coroutines.test.TestCoroutineDispatcher()
                    val e = TestCoroutineDispatcher()
                }

                fun helper() = runBlocking { delay(10) }
            }
            """.trimIndent(),
        )
    }

    @Test
    fun fixtureChecksCountAssertionsAndTopLevelAssignments() {
        // seven has six direct assertEquals calls plus one in a forEach lambda, so at most seven,
        // and it stays unmarked. eight has eight direct calls and gets the many-assertions mark.
        assertFinds(
            findTestFixtureSmells,
            """
            import org.junit.jupiter.api.Assertions.assertEquals
            import org.junit.jupiter.api.BeforeEach
            import org.junit.jupiter.api.Test

            class AppTest {
                var n = 0

                @BeforeEach
                fun /*~~(@BeforeEach reassigns properties — verify lateinit var is necessary)~~>*/setUp() {
                    n = 1
                }

                @BeforeEach
                fun reset() {
                    if (n > 0) { n = 0 }
                }

                @Test
                fun /*~~(empty @Test body — add assertions or @Disabled with a reason)~~>*/todo() {
                }

                @Test
                fun /*~~(@Test without assertions — add an explicit assertion)~~>*/runs() {
                    n++
                }

                @Test
                fun seven() {
                    assertEquals(1, 1); assertEquals(1, 1); assertEquals(1, 1); assertEquals(1, 1)
                    assertEquals(1, 1); assertEquals(1, 1); listOf(1).forEach { assertEquals(1, it) }
                }

                @Test
                fun /*~~(@Test with many assertions — consider @ParameterizedTest or splitting)~~>*/eight() {
                    assertEquals(1, 1); assertEquals(1, 1); assertEquals(1, 1); assertEquals(1, 1)
                    assertEquals(1, 1); assertEquals(1, 1); assertEquals(1, 1); assertEquals(1, 1)
                }
            }
            """.trimIndent(),
        )
    }

    /**
     * Hamcrest assertThat is marked, and so is an AssertJ
     * assertThat(...).extracting(...).contains(...) chain. A contains without extracting is not
     * marked.
     */
    @Test
    fun assertionLibraryChecksNeedHamcrestOrAssertJDeclarations() {
        // Rows().extracting(...).contains(...) has the same shape but is called on a local class,
        // so it stays unmarked.
        assertFinds(
            FindAssertionLibrarySmells,
            """
            import org.assertj.core.api.Assertions
            import org.hamcrest.MatcherAssert.assertThat
            import org.hamcrest.Matchers.equalTo

            class Rows { fun extracting(n: String) = listOf(n) }

            fun check(names: List<String>) {
                /*~~(Hamcrest assertThat — consider AssertJ or Kotest)~~>*/assertThat(names.size, equalTo(1))
                /*~~(AssertJ extracting.contains — prefer typed lambda extractor)~~>*/Assertions.assertThat(names).extracting("length").contains(1)
                Assertions.assertThat(names).contains("a")
                Rows().extracting("a").contains("a")
            }
            """.trimIndent(),
        )
    }

    @Test
    fun setupAnnotationsAreMatchedByJUnitTypeAndSource() {
        // On retried, @RepeatedTest, @Tag and @Disabled each carry their own mark, in annotation
        // order.
        assertFinds(
            findTestFrameworkSetupSmells,
            """
            import org.junit.jupiter.api.Disabled
            import org.junit.jupiter.api.RepeatedTest
            import org.junit.jupiter.api.Tag
            import org.junit.jupiter.params.provider.ValueSource

            annotation class Flaky(val value: String)

            class AppTest {
                /*~~(@ValueSource(strings) — for multi-arg cases use @CsvSource)~~>*/@ValueSource(strings = ["a", "b"])
                fun words(s: String) {}

                @ValueSource(ints = [1, 2])
                fun numbers(i: Int) {}

                /*~~(@RepeatedTest — verify intent; consider @ParameterizedTest for varied inputs)~~>*/@RepeatedTest(3)
                /*~~(@Tag — confirm tag spelling matches project convention)~~>*/@Tag("slow")
                @Flaky("slow")
                /*~~(@Disabled — review whether the skip is still warranted)~~>*/@Disabled
                fun retried() {}
            }
            """.trimIndent(),
        )
    }
}

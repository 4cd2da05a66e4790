package org.dorlerio.kotlin.idiom

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class IdiomTest {

    /** The marked source, or the source itself when the recipe found nothing. */
    private fun mark(recipe: Recipe, source: String): String =
        recipe.run(KotlinParser().parse(source), InMemoryExecutionContext()).singleOrNull()?.after?.printAll() ?: source

    /**
     * Expects one marked line for each rule group. The closing return a.length is the control line
     * that stays unmarked.
     */
    @Test
    fun topAggregateMarksSmellsOfEveryGroup() {
        val source = """
            fun f(a: String?, o: Any): Int? {
                if (a == null) throw IllegalStateException()
                val n = a?.let { it }
                val w = with(o) { toString() }
                val m = requireNotNull(a)
                val l = listOf(a, null).filterNotNull()
                val c = o as String
                return a.length
            }
        """.trimIndent()
        // Through the aggregate, the message-less `if (a == null) throw` is marked with the
        // elvis-throw hint. The same line is left unmarked when findNullAssertionPolish runs alone
        // in assertionsWithAMessageAreLeftAlone.
        assertEquals(
            """
            fun f(a: String?, o: Any): Int? {
                /*~~(if (x == null) throw — use x ?: throw)~~>*/if (a == null) throw IllegalStateException()
                val n = /*~~(?.let { it } — drop the call)~~>*/a?.let { it }
                val w = /*~~(with(x) { } used as expression — prefer x.run { })~~>*/with(o) { toString() }
                val m = /*~~(requireNotNull(x) — add an explanatory lambda message)~~>*/requireNotNull(a)
                val l = /*~~(listOf(...).filterNotNull() — use listOfNotNull(...))~~>*/listOf(a, null).filterNotNull()
                val c = /*~~(as — prefer as? for safer casting)~~>*/o as String
                return a.length
            }
            """.trimIndent(),
            mark(NullSafetyAndScopeFunctions.KtRecipe(), source),
        )
    }

    @Test
    fun nullChecksMatchOnlyTheGuardShapeTheyName() {
        // Each guard shape is followed by a near-miss: a body using another variable, an else
        // branch, or a return block with a second statement.
        val source = """
            fun g(a: String?, b: String?): Int {
                var y = 0
                if (a != null) a.length
                if (a != null) b!!.length
                if (null != a) { y = 1 }
                if (a != null) y = 2 else y = 3
                if (b == null) { return 0 }
                if (b == null) { println(); return 1 }
                if (a == null) throw IllegalStateException("a") else y = 4
                val z = if (y > 0) y else null
                return y
            }
        """.trimIndent()
        // `null != a` matches with the operands swapped, while `if (a == null) throw ... else` is
        // left alone. The takeIf hint fires on the plain condition y > 0, not only on null tests.
        assertEquals(
            """
            fun g(a: String?, b: String?): Int {
                var y = 0
                /*~~(if (x != null) x.foo() — use x?.foo())~~>*/if (a != null) a.length
                if (a != null) b!!.length
                /*~~(if (x != null) y = ... — consider x?.let { y = ... } or elvis)~~>*/if (null != a) { y = 1 }
                if (a != null) y = 2 else y = 3
                /*~~(if (x == null) return — use x ?: return)~~>*/if (b == null) { return 0 }
                if (b == null) { println(); return 1 }
                if (a == null) throw IllegalStateException("a") else y = 4
                val z = /*~~(if (p) v else null — consider v.takeIf { p })~~>*/if (y > 0) y else null
                return y
            }
            """.trimIndent(),
            mark(findNullCheckIdioms, source),
        )
    }

    @Test
    fun assertionsWithAMessageAreLeftAlone() {
        // Each assertion appears bare and with a message. Only the bare forms are expected to be
        // marked.
        val source = """
            fun h(a: String?, f: (String) -> Int): Int {
                val r1 = requireNotNull(a)
                val r2 = requireNotNull(a) { "a is set in init" }
                val c1 = checkNotNull(a)
                val c2 = checkNotNull(a) { "a is ready" }
                val e1 = a ?: throw IllegalArgumentException()
                val e2 = a ?: throw IllegalArgumentException("a is required")
                if (a == null) throw IllegalStateException()
                return f(a!!)
            }
        """.trimIndent()
        // f(a!!) carries two markers on nested elements: the call, for passing a forced value, and
        // the a!! inside it. The if-throw guard stays unmarked under this group.
        assertEquals(
            """
            fun h(a: String?, f: (String) -> Int): Int {
                val r1 = /*~~(requireNotNull(x) — add an explanatory lambda message)~~>*/requireNotNull(a)
                val r2 = requireNotNull(a) { "a is set in init" }
                val c1 = /*~~(checkNotNull(x) — add an explanatory lambda message)~~>*/checkNotNull(a)
                val c2 = checkNotNull(a) { "a is ready" }
                val e1 = a ?: /*~~(throw SomeException() — pass a message)~~>*/throw IllegalArgumentException()
                val e2 = a ?: throw IllegalArgumentException("a is required")
                if (a == null) throw IllegalStateException()
                return /*~~(f(x!!) — push the non-null contract into the signature)~~>*/f(/*~~(!! — prefer requireNotNull(x) { ... } or elvis-error)~~>*/a!!)
            }
            """.trimIndent(),
            mark(findNullAssertionPolish, source),
        )
    }

    @Test
    fun scopeFunctionsAreJudgedByWhatTheirLambdaDoes() {
        // Box gives apply a field to mutate. b6's apply sits inside a map lambda, and the first
        // with(o) is a statement.
        val source = """
            class Box { var x: Int = 0 }
            fun k(o: Any): Any {
                val b1 = Box().apply { x = 1 }
                val b2 = Box().apply { this.x = 2 }
                val b3 = Box().apply { println(x) }
                val b4 = Box().also { it.x = 4 }
                val b5 = Box().also { println(it) }
                Box().apply { x = 5 }
                val b6 = listOf(6).map { Box().apply { x = it } }
                with(o) { println(this) }
                return with(o) { hashCode() }
            }
        """.trimIndent()
        // b1 mutates and keeps its result, so it stays unmarked. b3 only reads x, b5 uses also for
        // a side effect and stays unmarked, and the statement-position apply is marked even though
        // it mutates. The apply inside map is not marked, and only the with whose value is
        // returned is marked.
        assertEquals(
            """
            class Box { var x: Int = 0 }
            fun k(o: Any): Any {
                val b1 = Box().apply { x = 1 }
                val b2 = /*~~(apply { this.x = ... } — drop the `this.` qualifier)~~>*/Box().apply { this.x = 2 }
                val b3 = /*~~(apply { } without mutation — consider also { } or inline)~~>*/Box().apply { println(x) }
                val b4 = /*~~(also { it.x = ... } — prefer apply { x = ... })~~>*/Box().also { it.x = 4 }
                val b5 = Box().also { println(it) }
                /*~~(apply { } at statement position — consider also { })~~>*/Box().apply { x = 5 }
                val b6 = listOf(6).map { Box().apply { x = it } }
                with(o) { println(this) }
                return /*~~(with(x) { } used as expression — prefer x.run { })~~>*/with(o) { hashCode() }
            }
            """.trimIndent(),
            mark(findScopeFunctionSwaps, source),
        )
    }

    @Test
    fun letRulesTellTheItBindingFromOthers() {
        // l2 names its parameter instead of using it, l5 and l6 do more than call one member, and
        // the forEach case uses let at statement position.
        val source = """
            fun m(a: String?, b: String?) {
                val l1 = a?.let { it }
                val l2 = a?.let { v -> v }
                val l3 = a?.let { it.length } ?: 0
                val l4 = a?.let { b?.let { s -> s + it } }
                val l5 = a?.let { it.length + 1 }
                val l6 = if (b == null) 0 else { a?.let { it.length + 1 } }
                listOf(a).forEach { it?.let { s -> println(s) } }
            }
        """.trimIndent()
        // l3 stacks two markers, one for the elvis after let and one for the single member call on
        // it. l4's nested let is marked once, on the outer call, and l6 shows that an identical
        // let inside an else block stays unmarked.
        assertEquals(
            """
            fun m(a: String?, b: String?) {
                val l1 = /*~~(?.let { it } — drop the call)~~>*/a?.let { it }
                val l2 = a?.let { v -> v }
                val l3 = /*~~(x?.let { } ?: y — verify intent (transform vs fallback))~~>*//*~~(?.let { it.foo() } — use ?.foo())~~>*/a?.let { it.length } ?: 0
                val l4 = /*~~(nested let { let { } } — refactor to a single check)~~>*/a?.let { b?.let { s -> s + it } }
                val l5 = a?.let { it.length + 1 }
                val l6 = if (b == null) 0 else { a?.let { it.length + 1 } }
                listOf(a).forEach { /*~~(?.let { } at statement position — use ?.also { })~~>*/it?.let { s -> println(s) } }
            }
            """.trimIndent(),
            mark(findLetIdioms, source),
        )
    }

    @Test
    fun collectionRulesNeedTheStdlibCallsDirectlyChained() {
        // Local.listOf looks like the stdlib call but is qualified, c3 puts toList between map and
        // filterNotNull, and c6 filters on something other than null. None of these may be marked.
        val source = """
            object Local { fun <T> listOf(vararg t: T): List<T> = t.toList() }
            fun n(a: String?, xs: List<String?>, ys: List<String>?) {
                val c0 = Local.listOf(a, null).filterNotNull()
                val c1 = listOf(a, null).filterNotNull()
                val c2 = xs.map { it }.filterNotNull()
                val c3 = xs.map { it }.toList().filterNotNull()
                val c4 = setOf(a).filterNotNull()
                val c5 = xs.filter { it != null }.map { it!! }
                val c6 = xs.filter { it != "" }.map { it?.length }
                val c7 = ys?.firstOrNull()
                val c8 = xs.toList().firstOrNull()
                val c9 = ys?.toList().orEmpty()
                val c10 = ys.orEmpty()
            }
        """.trimIndent()
        // c7 gets both the firstOrNull marker and the ?. marker, and c8 shows the firstOrNull rule
        // also matches the argument-less call. c9 is marked for reaching orEmpty through
        // ?.toList(), while c10's direct orEmpty is not.
        assertEquals(
            """
            object Local { fun <T> listOf(vararg t: T): List<T> = t.toList() }
            fun n(a: String?, xs: List<String?>, ys: List<String>?) {
                val c0 = Local.listOf(a, null).filterNotNull()
                val c1 = /*~~(listOf(...).filterNotNull() — use listOfNotNull(...))~~>*/listOf(a, null).filterNotNull()
                val c2 = /*~~(map.filterNotNull — use mapNotNull)~~>*/xs.map { it }.filterNotNull()
                val c3 = xs.map { it }.toList().filterNotNull()
                val c4 = /*~~(setOf(...).filterNotNull() — use setOfNotNull(...))~~>*/setOf(a).filterNotNull()
                val c5 = /*~~(filter { it != null }.map — use filterNotNull / mapNotNull)~~>*/xs.filter { it != null }.map { it!! }
                val c6 = xs.filter { it != "" }.map { it?.length }
                val c7 = /*~~(firstOrNull { } — consider single { } or first { } if precondition is no-null)~~>*//*~~(?.firstOrNull() — null collapses two distinct cases)~~>*/ys?.firstOrNull()
                val c8 = /*~~(firstOrNull { } — consider single { } or first { } if precondition is no-null)~~>*/xs.toList().firstOrNull()
                val c9 = /*~~(?.x.orEmpty() — clarify which call provides the fallback)~~>*/ys?.toList().orEmpty()
                val c10 = ys.orEmpty()
            }
            """.trimIndent(),
            mark(findCollectionNullSafety, source),
        )
    }

    @Test
    fun castAndShapeRules() {
        // Each marked line has an unmarked counterpart: as? beside as, takeUnless without
        // negation, and a dotted chain with no ?. calls.
        val source = """
            fun p(o: Any, a: String): String? {
                val s1 = o as String
                val s2 = o as? String
                val t1 = a.takeUnless { !it.isEmpty() }
                val t2 = a.takeUnless { it.isEmpty() }
                val t3 = a.takeIf { it.isEmpty() }?.let { it + "!" }
                val d1 = (o as? String)?.trim()?.lowercase()?.uppercase()
                val d2 = a.trim().lowercase().uppercase()
                return null
            }
        """.trimIndent()
        // d1, with three ?. calls after a parenthesised as?, is marked, while d2's plain chain is
        // not. The closing return null is marked as a statement.
        assertEquals(
            """
            fun p(o: Any, a: String): String? {
                val s1 = /*~~(as — prefer as? for safer casting)~~>*/o as String
                val s2 = o as? String
                val t1 = /*~~(takeUnless { !p } — use takeIf { p })~~>*/a.takeUnless { !it.isEmpty() }
                val t2 = a.takeUnless { it.isEmpty() }
                val t3 = /*~~(takeIf { }?.let { } — verify the chain reads top-down)~~>*/a.takeIf { it.isEmpty() }?.let { it + "!" }
                val d1 = /*~~(deep safe-call chain — flatten at the boundary that matters)~~>*/(o as? String)?.trim()?.lowercase()?.uppercase()
                val d2 = a.trim().lowercase().uppercase()
                /*~~(return null — consider expressing as ?: at the call site)~~>*/return null
            }
            """.trimIndent(),
            mark(findCastAndNullableShapes, source),
        )
    }
}

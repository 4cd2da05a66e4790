package org.dorlerio.kotlin.functional

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.dorlerio.recipes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FunctionalTest {

    /**
     * singleOrNull yields null both when there is no result and when there is more than one, so a
     * test that expects marked text fails in either case rather than printing an arbitrary file.
     */
    private fun run(recipe: Recipe, source: String): String? =
        recipe.run(KotlinParser().parse(source), InMemoryExecutionContext()).singleOrNull()?.after?.printAll()

    /**
     * Bundling the rules through recipes gives one run and one result, so the markers of every
     * rule land in the same printed text. The source must be passed by name because it follows the
     * vararg.
     */
    private fun run(vararg recipeList: Recipe, source: String): String? =
        run(recipes("", "", *recipeList), source)

    @Test
    fun functionalMarksFindingsFromSeveralSubAggregates() {
        // Five functions, each holding a smell from a different rule group, plus load(), which
        // must come back unmarked.
        val source = """
            package demo

            fun load(): Int = 1

            fun cached(): Int? = runCatching { load() }.getOrNull()

            fun quiet() {
                try {
                    load()
                } catch (e: Exception) {
                }
            }

            fun wrap() {
                try {
                    load()
                } catch (e: IllegalStateException) {
                    throw RuntimeException(e)
                }
            }

            fun fallback(r: Result<Int>): Int = r.getOrElse { 0 }

            fun name(x: String?): String = if (x != null) x else "none"
        """.trimIndent()
        // cached() has two markers stacked before the same runCatching chain, so one element can
        // be reported by more than one rule inside the aggregate.
        assertEquals(
            """
            package demo

            fun load(): Int = 1

            fun cached(): Int? = /*~~(runCatching.getOrNull — failures are swallowed; add onFailure { } or getOrElse { })~~>*//*~~(runCatching swallows CancellationException — rethrow it explicitly)~~>*/runCatching { load() }.getOrNull()

            fun quiet() {
                try {
                    load()
                } /*~~(empty catch block — at least log or rethrow)~~>*/catch (e: Exception) {
                }
            }

            fun wrap() {
                try {
                    load()
                } catch (e: IllegalStateException) {
                    throw /*~~(bare wrapping exception — use a domain-specific subclass with a message)~~>*/RuntimeException(e)
                }
            }

            fun fallback(r: Result<Int>): Int = /*~~(Result.getOrElse { default } ignores the failure — use getOrDefault(default))~~>*/r.getOrElse { 0 }

            fun name(x: String?): String = /*~~(if (x != null) x else default — use x ?: default)~~>*/if (x != null) x else "none"
            """.trimIndent(),
            run(Functional.KtRecipe(), source),
        )
    }

    @Test
    fun runCatchingIsFlaggedOnlyWhereItsResultIsDropped() {
        // Only the statement-position chains discard the Result. kept, returned, the
        // expression-bodied variants and the call inside map all keep it as a value.
        val source = """
            fun load(): Int = 1
            fun dropped() { runCatching { load() } }
            fun kept(): Result<Int> { val r = runCatching { load() }; return r }
            fun returned(): Result<Int> { return runCatching { load() } }
            fun successOnly() { runCatching { load() }.onSuccess { load() } }
            fun successKept() = runCatching { load() }.onSuccess { load() }
            fun logged() { runCatching { load() }.onFailure { println(it) } }
            fun loggedKept() = runCatching { load() }.onFailure { println(it) }.getOrElse { 0 }
            fun mapped(xs: List<Int>) = xs.map { runCatching { load() } }
        """.trimIndent()
        // Each rule marks its own shape: a bare runCatching, a chain ending in onSuccess only, and
        // a chain ending in onFailure only. loggedKept shows that ending the chain with getOrElse
        // takes it out of the log-only rule.
        assertEquals(
            """
            fun load(): Int = 1
            fun dropped() { /*~~(runCatching with discarded Result — error swallowed silently)~~>*/runCatching { load() } }
            fun kept(): Result<Int> { val r = runCatching { load() }; return r }
            fun returned(): Result<Int> { return runCatching { load() } }
            fun successOnly() { /*~~(runCatching.onSuccess only — failures vanish; pair with onFailure { })~~>*/runCatching { load() }.onSuccess { load() } }
            fun successKept() = runCatching { load() }.onSuccess { load() }
            fun logged() { /*~~(runCatching.onFailure { log… } — verify caller still sees the failure)~~>*/runCatching { load() }.onFailure { println(it) } }
            fun loggedKept() = runCatching { load() }.onFailure { println(it) }.getOrElse { 0 }
            fun mapped(xs: List<Int>) = xs.map { runCatching { load() } }
            """.trimIndent(),
            run(findRunCatchingWithoutHandling, findRunCatchingOnSuccessOnly, findRunCatchingForLogOnly, source = source),
        )
    }

    @Test
    fun onlyABroadSingleCatchCollapsesToNullOrADefault() {
        // a and b catch a broad type (Exception, Throwable) and collapse to null or a constant. c
        // and d catch a narrow type, and e rethrows, so none of those three may be marked.
        val source = """
            fun load(): Int = 1
            fun a(): Int? = try { load() } catch (e: Exception) { null }
            fun b(): Int = try { load() } catch (e: Throwable) { 0 }
            fun c(): Int? = try { load() } catch (e: IllegalStateException) { null }
            fun d(): Int = try { load() } catch (e: IllegalStateException) { 0 }
            fun e(): Int = try { load() } catch (e: Exception) { throw e }
        """.trimIndent()
        // The null case and the constant case go to different rules. a gets the getOrNull hint and
        // b the getOrDefault hint.
        assertEquals(
            """
            fun load(): Int = 1
            fun a(): Int? = /*~~(try/catch → null — consider runCatching { }.getOrNull())~~>*/try { load() } catch (e: Exception) { null }
            fun b(): Int = /*~~(try/catch → default — consider runCatching { }.getOrDefault(default))~~>*/try { load() } catch (e: Throwable) { 0 }
            fun c(): Int? = try { load() } catch (e: IllegalStateException) { null }
            fun d(): Int = try { load() } catch (e: IllegalStateException) { 0 }
            fun e(): Int = try { load() } catch (e: Exception) { throw e }
            """.trimIndent(),
            run(findTryCatchReturningNull, findTryCatchReturningDefault, source = source),
        )
    }

    /**
     * Two rule pairs run on separate snippets that share a header, so each assertion sees only the
     * markers of its own pair.
     */
    @Test
    fun catchBodiesAreJudgedByWhatTheyDoWithTheException() {
        // The header is prepended both to the input and to the expected text, giving the snippets
        // a logger that takes the exception. The trailing newline keeps the first snippet function
        // on its own line.
        val header = """
            object Log { fun error(s: String, e: Throwable) {} }
            fun load(): Int = 1
        """.trimIndent() + "\n"
        // a ignores e, b passes e to Log.error, c throws a new exception without using e, and d
        // binds `_`.
        val handled = """
            fun a() { try { load() } catch (e: IllegalStateException) { load() } }
            fun b() { try { load() } catch (e: IllegalStateException) { Log.error("load", e) } }
            fun c() { try { load() } catch (e: IllegalStateException) { throw IllegalArgumentException("load") } }
            fun d() { try { load() } catch (_: IllegalStateException) { throw IllegalArgumentException("load") } }
        """.trimIndent()
        // a is the only case flagged for neither using nor rethrowing e, so c's throw is enough to
        // escape that rule. The unused-binding rule flags c but not d, which already uses `_`.
        assertEquals(
            header + """
            fun a() { try { load() } /*~~(catch block ignores the exception — log it or rethrow)~~>*/catch (e: IllegalStateException) { load() } }
            fun b() { try { load() } catch (e: IllegalStateException) { Log.error("load", e) } }
            fun c() { try { load() } /*~~(catch parameter is unused — rename to `_` to mark the intent)~~>*/catch (e: IllegalStateException) { throw IllegalArgumentException("load") } }
            fun d() { try { load() } catch (_: IllegalStateException) { throw IllegalArgumentException("load") } }
            """.trimIndent(),
            run(FindCatchWithoutLogging, findCatchBindingUnusedException, source = header + handled),
        )
        // Same header with a different rule pair: a bare rethrow, a log followed by a rethrow, a
        // new exception without a cause, and a new exception with e as its cause.
        val rethrown = """
            fun a() { try { load() } catch (e: IllegalStateException) { throw e } }
            fun b() { try { load() } catch (e: IllegalStateException) { Log.error("load", e); throw e } }
            fun c() { try { load() } catch (e: IllegalStateException) { throw IllegalArgumentException("load") } }
            fun d() { try { load() } catch (e: IllegalStateException) { throw IllegalArgumentException("load", e) } }
        """.trimIndent()
        // Only a lone throw e counts as a useless catch; the log call in b keeps it. c drops the
        // original exception and is marked, while d passes e as the second constructor argument
        // and is not.
        assertEquals(
            header + """
            fun a() { try { load() } /*~~(catch { throw e } — useless catch; drop the try/catch)~~>*/catch (e: IllegalStateException) { throw e } }
            fun b() { try { load() } catch (e: IllegalStateException) { Log.error("load", e); throw e } }
            fun c() { try { load() } /*~~(catch { throw NewException(...) } without cause — include `e` as cause)~~>*/catch (e: IllegalStateException) { throw IllegalArgumentException("load") } }
            fun d() { try { load() } catch (e: IllegalStateException) { throw IllegalArgumentException("load", e) } }
            """.trimIndent(),
            run(findCatchAndRethrowSameException, findCatchAndRethrowNewExceptionWithoutCause, source = header + rethrown),
        )
    }

    @Test
    fun nullChecksMatchEitherOperandOrderAndTheThrownType() {
        // b reverses the operands, wraps null in parentheses and puts the throw in a block. c
        // throws RuntimeException, d has an else branch and e tests != null, and all three must
        // stay unmarked.
        val source = """
            fun a(x: String?) { if (x == null) throw IllegalArgumentException("x") }
            fun b(x: String?) { if ((null) == x) { throw IllegalStateException("x") } }
            fun c(x: String?) { if (x == null) throw RuntimeException("x") }
            fun d(x: String?) { if (x == null) throw IllegalArgumentException("x") else println(x) }
            fun e(x: String?) { if (x != null) throw IllegalArgumentException("x") }
        """.trimIndent()
        // The thrown type picks the rule: IllegalArgumentException leads to the requireNotNull
        // hint and IllegalStateException to the checkNotNull hint.
        assertEquals(
            """
            fun a(x: String?) { /*~~(if (x == null) throw IllegalArgumentException — use requireNotNull(x))~~>*/if (x == null) throw IllegalArgumentException("x") }
            fun b(x: String?) { /*~~(if (x == null) throw IllegalStateException — use checkNotNull(x))~~>*/if ((null) == x) { throw IllegalStateException("x") } }
            fun c(x: String?) { if (x == null) throw RuntimeException("x") }
            fun d(x: String?) { if (x == null) throw IllegalArgumentException("x") else println(x) }
            fun e(x: String?) { if (x != null) throw IllegalArgumentException("x") }
            """.trimIndent(),
            run(findUseRequireForPrecondition, findUseCheckForState, source = source),
        )
    }

    @Test
    fun nullableIfElseShapesPickTheirIdiom() {
        // The odd functions (a, c, e) return the tested variable, or a call on it, in the taken
        // branch. b and d use another variable, and f falls back to an empty string instead of
        // null.
        val source = """
            fun a(x: String?): String = if (x != null) x else "d"
            fun b(x: String?, y: String): String = if (x != null) y else "d"
            fun c(x: String?): Int? = if (x != null) x.length else null
            fun d(x: String?, y: String): Int? = if (x != null) y.length else null
            fun e(x: String): String? = if (x.isEmpty()) x else null
            fun f(x: String): String? = if (x.isEmpty()) x else ""
        """.trimIndent()
        // a gets the elvis hint, c the let hint and e the takeIf hint. e's condition is a call on
        // x, not a null test.
        assertEquals(
            """
            fun a(x: String?): String = /*~~(if (x != null) x else default — use x ?: default)~~>*/if (x != null) x else "d"
            fun b(x: String?, y: String): String = if (x != null) y else "d"
            fun c(x: String?): Int? = /*~~(if (x != null) f(x) else null — use x?.let { f(it) })~~>*/if (x != null) x.length else null
            fun d(x: String?, y: String): Int? = if (x != null) y.length else null
            fun e(x: String): String? = /*~~(if (predicate(x)) x else null — use x.takeIf { predicate(it) })~~>*/if (x.isEmpty()) x else null
            fun f(x: String): String? = if (x.isEmpty()) x else ""
            """.trimIndent(),
            run(findUseElvisForNullableDefault, findUseLetForNullableMap, findUseTakeIfForFilter, source = source),
        )
    }

    @Test
    fun resultCallsAreMatchedOnKotlinResultOnly() {
        // Box copies Result's getOrElse and isSuccess, so c and e show that the rules match only
        // calls on Result. b reads the failure inside its lambda, f has no else branch and h uses
        // mapCatching, so all three also stay unmarked.
        val source = """
            class Box(val isSuccess: Boolean) { fun getOrElse(f: () -> Int): Int = f() }
            fun a(r: Result<Int>): Int = r.getOrElse { e -> 0 }
            fun b(r: Result<Int>): Int = r.getOrElse { e -> e.hashCode() }
            fun c(b: Box): Int = b.getOrElse { 0 }
            fun d(r: Result<Int>): Int = if (r.isFailure) 1 else 2
            fun e(b: Box): Int = if (b.isSuccess) 1 else 2
            fun f(r: Result<Int>) { if (r.isSuccess) println(r) }
            fun g(r: Result<Int>): Int = r.map { it + 1 }.getOrThrow()
            fun h(r: Result<Int>): Int = r.mapCatching { it + 1 }.getOrThrow()
        """.trimIndent()
        // d is marked for isFailure, yet f, which tests isSuccess with no else branch, is not. g's
        // map chained into getOrThrow is marked, while h's mapCatching is not.
        assertEquals(
            """
            class Box(val isSuccess: Boolean) { fun getOrElse(f: () -> Int): Int = f() }
            fun a(r: Result<Int>): Int = /*~~(Result.getOrElse { default } ignores the failure — use getOrDefault(default))~~>*/r.getOrElse { e -> 0 }
            fun b(r: Result<Int>): Int = r.getOrElse { e -> e.hashCode() }
            fun c(b: Box): Int = b.getOrElse { 0 }
            fun d(r: Result<Int>): Int = /*~~(if (result.isSuccess/isFailure) — consider result.fold(onSuccess, onFailure))~~>*/if (r.isFailure) 1 else 2
            fun e(b: Box): Int = if (b.isSuccess) 1 else 2
            fun f(r: Result<Int>) { if (r.isSuccess) println(r) }
            fun g(r: Result<Int>): Int = /*~~(Result.map.getOrThrow — consider result.fold(::transform, { throw it }))~~>*/r.map { it + 1 }.getOrThrow()
            fun h(r: Result<Int>): Int = r.mapCatching { it + 1 }.getOrThrow()
            """.trimIndent(),
            run(findResultGetOrElseIgnoringFailure, FindResultFoldImperative, findResultMapWithoutErrorHandling, source = source),
        )
    }

    @Test
    fun printStackTraceAndNestedTriesCountOnlyInsideATryOrCatch() {
        // In a, only the argument-less printStackTrace inside the catch may be marked. The
        // PrintStream overload and the call outside any try stay unmarked. In b, one inner try
        // sits in the outer try's body and another in its catch.
        val source = """
            import java.io.PrintStream
            fun load(): Int = 1
            fun a(out: PrintStream) {
                try { load() } catch (e: IllegalStateException) { e.printStackTrace(); e.printStackTrace(out) }
                IllegalStateException().printStackTrace()
            }
            fun b() { try { try { load() } finally { } } catch (e: IllegalStateException) { try { load() } finally { } } }
        """.trimIndent()
        // Each inner try gets its own identical marker, whether it sits in a try body or a catch
        // body, and the outer try stays unmarked.
        assertEquals(
            """
            import java.io.PrintStream
            fun load(): Int = 1
            fun a(out: PrintStream) {
                try { load() } catch (e: IllegalStateException) { /*~~(e.printStackTrace() in catch — use a real logger)~~>*/e.printStackTrace(); e.printStackTrace(out) }
                IllegalStateException().printStackTrace()
            }
            fun b() { try { /*~~(nested try/catch — split each failure mode into its own helper)~~>*/try { load() } finally { } } catch (e: IllegalStateException) { /*~~(nested try/catch — split each failure mode into its own helper)~~>*/try { load() } finally { } } }
            """.trimIndent(),
            run(FindPrintStackTraceInCatch, FindNestedTryCatch, source = source),
        )
    }
}

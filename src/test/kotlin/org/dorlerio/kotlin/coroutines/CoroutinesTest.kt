package org.dorlerio.kotlin.coroutines

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CoroutinesTest {

    /** The few coroutine and Compose declarations the samples use, one package a source. */
    private val stubs = listOf(
        """
        package kotlinx.coroutines
        import kotlin.coroutines.CoroutineContext
        interface CoroutineScope
        object GlobalScope : CoroutineScope
        interface Job : CoroutineContext { suspend fun join() }
        interface Deferred<T> : Job { suspend fun await(): T }
        object Dispatchers { val IO: CoroutineContext get() = TODO(); val Main: CoroutineContext get() = TODO() }
        fun Job(): Job = TODO()
        fun CoroutineScope(context: CoroutineContext): CoroutineScope = TODO()
        fun CoroutineScope.launch(context: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit): Job = TODO()
        fun <T> CoroutineScope.async(block: suspend CoroutineScope.() -> T): Deferred<T> = TODO()
        fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = TODO()
        suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = TODO()
        suspend fun <R> coroutineScope(block: suspend CoroutineScope.() -> R): R = TODO()
        """,
        """
        package kotlinx.coroutines.channels
        import kotlinx.coroutines.CoroutineScope
        interface ProducerScope<T> : CoroutineScope { fun trySend(e: T) }
        interface ReceiveChannel<E>
        interface SendChannel<E>
        suspend fun ProducerScope<*>.awaitClose(block: () -> Unit = {}) {}
        fun <E> CoroutineScope.produce(block: suspend ProducerScope<E>.() -> Unit): ReceiveChannel<E> = TODO()
        fun <E> CoroutineScope.actor(block: suspend CoroutineScope.() -> Unit): SendChannel<E> = TODO()
        """,
        """
        package kotlinx.coroutines.flow
        import kotlin.coroutines.CoroutineContext
        import kotlinx.coroutines.CoroutineScope
        import kotlinx.coroutines.channels.ProducerScope
        fun interface FlowCollector<T> { suspend fun emit(value: T) }
        interface Flow<T> { suspend fun collect(collector: FlowCollector<T>) }
        interface StateFlow<T> : Flow<T>
        interface MutableStateFlow<T> : StateFlow<T>
        fun <T> MutableStateFlow(value: T): MutableStateFlow<T> = TODO()
        fun <T> flowOf(vararg elements: T): Flow<T> = TODO()
        fun <T> callbackFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> = TODO()
        fun <T, R> Flow<T>.map(transform: suspend (T) -> R): Flow<R> = TODO()
        fun <T> Flow<T>.filter(predicate: suspend (T) -> Boolean): Flow<T> = TODO()
        fun <T> Flow<T>.flowOn(context: CoroutineContext): Flow<T> = TODO()
        fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = TODO()
        fun <T> Flow<T>.debounce(timeoutMillis: Long): Flow<T> = TODO()
        fun <T> Flow<T>.distinctUntilChanged(): Flow<T> = TODO()
        suspend fun <T> Flow<T>.first(): T = TODO()
        enum class SharingStarted { Eagerly, Lazily }
        fun <T> Flow<T>.stateIn(scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> = TODO()
        """,
        """
        package androidx.compose.runtime
        annotation class Composable
        """,
    ).map { it.trimIndent() }

    /**
     * Runs the category's top aggregate on [expected] with its search markers taken out, and
     * checks that exactly those markers come back.
     */
    private fun assertMarked(expected: String) {
        val source = expected.trimIndent().replace(Regex("""/\*~~\(.*?\)~~>\*/"""), "")
        // The sample is parsed last, after the four declaration sources, so calls such as
        // GlobalScope.launch and Flow.map resolve to those declarations.
        val results = coroutines.run(KotlinParser().parse(*(stubs + source).toTypedArray()), InMemoryExecutionContext())
        // When nothing changes, singleOrNull gives null and the check falls back to the stripped
        // source, which equals expected only if expected had no markers. Several changed results
        // also give null, which fails any marked sample.
        assertEquals(expected.trimIndent(), results.singleOrNull()?.after?.printAll() ?: source)
    }

    /**
     * One finding for each family: MutableStateFlow of a nullable type started with null,
     * GlobalScope.launch, Thread.sleep in a suspend function, map { it.await() } over Deferreds,
     * and two chained Flow.map calls, marked once at the start of the chain.
     */
    @Test
    fun topAggregateMarksSmellsOfEveryKind() = assertMarked(
        """
        package com.example

        import kotlinx.coroutines.*
        import kotlinx.coroutines.flow.*

        class Repo(private val numbers: Flow<Int>, private val scope: CoroutineScope) {
            val state = /*~~(MutableStateFlow<T?>(null) — consider sealed UiState)~~>*/MutableStateFlow<String?>(null)

            fun start() = /*~~(GlobalScope.launch — leaks past lifecycle)~~>*/GlobalScope.launch { refresh() }

            suspend fun refresh() {
                /*~~(Thread.sleep in suspend — prefer delay(...))~~>*/Thread.sleep(100)
                /*~~(map { it.await() } — use awaitAll())~~>*/listOf(scope.async { 1 }).map { it.await() }
            }

            fun names() = /*~~(Flow.map.map — collapse into a single map)~~>*/numbers.map { it + 1 }.map { it.toString() }
        }
        """
    )

    /**
     * In load, the blocking calls are marked, including the one inside the forEach lambda, but the
     * sleep in the local fun local() is not. In plain(), only the runBlocking inside scope.launch
     * is marked, and it gets a launch/async message instead of the suspend one. Casting to
     * java.lang.Object makes wait and notify resolve on Object.
     */
    @Test
    fun blockingCallsCountOnlyInASuspendFunctionOrACoroutineBuilder() = assertMarked(
        """
        package com.example

        import kotlinx.coroutines.*

        class Worker(private val scope: CoroutineScope, private val lock: Any) {
            suspend fun load() {
                /*~~(Object.wait in suspend — use coroutine signaling primitives)~~>*/(lock as java.lang.Object).wait()
                listOf(1).forEach { /*~~(Object.notify in suspend — use coroutine signaling primitives)~~>*/(lock as java.lang.Object).notifyAll() }
                /*~~(runBlocking inside suspend — drop the wrapper)~~>*/runBlocking { 1 }
                fun local() { Thread.sleep(1) }
            }

            fun plain() {
                Thread.sleep(1)
                (lock as java.lang.Object).notify()
                runBlocking { 1 }
                scope.launch { /*~~(runBlocking inside launch/async — drop the wrapper)~~>*/runBlocking { 2 } }
            }
        }
        """
    )

    /**
     * async, produce and actor are marked only when called on GlobalScope itself; on a parameter
     * scope or on another CoroutineScope object they are not. CoroutineScope(Job()) gets two
     * markers, one on the factory call and one on the Job() inside its argument list.
     */
    @Test
    fun onlyBuildersOnGlobalScopeLeak() = assertMarked(
        """
        package com.example

        import kotlinx.coroutines.*
        import kotlinx.coroutines.channels.*

        object OtherScope : CoroutineScope

        fun builders(scope: CoroutineScope) {
            /*~~(GlobalScope.async — orphan Deferred, swallowed exceptions)~~>*/GlobalScope.async { 1 }
            /*~~(GlobalScope.produce — unscoped channel)~~>*/GlobalScope.produce<Int> { }
            /*~~(GlobalScope.actor — orphan actor)~~>*/GlobalScope.actor<Int> { }
            scope.launch { }
            OtherScope.async { 1 }
            OtherScope.produce<Int> { }
            val owned = /*~~(CoroutineScope(...) — verify cancellation on teardown)~~>*/CoroutineScope(/*~~(Job() — confirm scope is cancelled on lifecycle teardown)~~>*/Job())
        }

        suspend fun callback(): Int = /*~~(suspendCoroutine — use suspendCancellableCoroutine)~~>*/kotlin.coroutines.suspendCoroutine { }
        """
    )

    /**
     * Each marked shape has an unmarked near miss: a forEach lambda that does more than join, a
     * map that does not await, a coroutineScope holding two launches, an await on a separate
     * statement from its async, and a withContext with nothing nested inside it.
     */
    @Test
    fun sequencingSmellsNeedTheExactShape() = assertMarked(
        """
        package com.example

        import kotlinx.coroutines.*

        suspend fun wait(scope: CoroutineScope, jobs: List<Job>, values: List<Deferred<Int>>) {
            /*~~(forEach { it.join() } — use joinAll())~~>*/jobs.forEach { it.join() }
            jobs.forEach { it.join(); println(it) }
            values.map { it.hashCode() }
            /*~~(coroutineScope { launch { } } — drop the wrapper)~~>*/coroutineScope { launch { } }
            coroutineScope { launch { }; launch { } }
            /*~~(async { }.await() — prefer withContext { })~~>*/scope.async { 1 }.await()
            val d = scope.async { 2 }
            d.await()
            withContext(Dispatchers.IO) { /*~~(nested withContext — verify the inner switch is needed)~~>*/withContext(Dispatchers.Main) { 1 } }
            withContext(Dispatchers.IO) { 1 }
        }
        """
    )

    /**
     * Findings depend on the adjacent operator in a chain. map.onEach.map is unmarked because its
     * maps are not neighbours, while filter.filter is marked. debounce before distinctUntilChanged
     * is marked, but the reverse order is not. flowOn is marked only after first().
     * MutableStateFlow<String?>("") is unmarked because its initial value is not null, and
     * callbackFlow is marked only when awaitClose is absent.
     */
    @Test
    fun flowOperatorsAreMarkedByTheirNeighbours() = assertMarked(
        """
        package com.example

        import kotlinx.coroutines.*
        import kotlinx.coroutines.channels.*
        import kotlinx.coroutines.flow.*

        class Feed(private val f: Flow<Int>, private val flows: Flow<Flow<Int>>, private val scope: CoroutineScope) {
            fun chains() = f.map { it }.onEach { }.map { it }
            fun filters() = /*~~(Flow.filter.filter — combine predicates)~~>*/f.filter { it > 0 }.filter { it < 9 }
            fun typed() = /*~~(debounce.distinctUntilChanged — verify operator order)~~>*/f.debounce(100).distinctUntilChanged()
            fun deduped() = f.distinctUntilChanged().debounce(100)
            suspend fun late() = /*~~(flowOn after terminal — has no effect)~~>*/flows.first().flowOn(Dispatchers.IO)
            fun early() = f.flowOn(Dispatchers.IO)
            fun shared() = /*~~(stateIn — verify SharingStarted.WhileSubscribed(5_000))~~>*/f.stateIn(scope, SharingStarted.Eagerly, 0)
            val ready = MutableStateFlow<String?>("")
            fun letters() = /*~~(flowOf — confirm size; consider channelFlow for large fanout)~~>*/flowOf("a", "b")
            fun open() = /*~~(callbackFlow without awaitClose — producer will complete immediately)~~>*/callbackFlow<Int> { trySend(1) }
            fun closed() = callbackFlow<Int> { trySend(1); awaitClose { } }
        }
        """
    )

    @Test
    fun collectIsMarkedOnlyInsideAComposable() = assertMarked(
        """
        package com.example

        import androidx.compose.runtime.Composable
        import kotlinx.coroutines.flow.*

        @Composable
        suspend fun Screen(f: Flow<Int>) { /*~~(Flow.collect inside @Composable — use collectAsStateWithLifecycle)~~>*/f.collect { println(it) } }

        suspend fun log(f: Flow<Int>) { f.collect { println(it) } }
        """
    )
}

/*
 * Checks which spots the Spring search recipes mark in Kotlin code, one sample at a time. Each
 * test passes a recipe and a marked-up sample to assertFinds. assertFinds strips the markers,
 * parses the plain sample together with small stub declarations of the Spring, Reactor and test
 * types, runs the recipe once and compares the printed result with the marked text. Every test
 * reads the stub list and none changes it. Lines without markers are the near-misses a recipe must
 * leave alone.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.dorlerio.recipes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Paths

/**
 * The stub list is the only state kept here; assertFinds creates a new parser and execution
 * context on every call.
 */
class SpringTest {

    /** The few library types the samples use, so that the parser resolves them. */
    private val stubs = listOf(
        "package org.springframework.boot\nclass SpringApplication { companion object { fun run(vararg args: Any): Any = Unit } }",
        "package org.springframework.beans.factory.annotation\nannotation class Autowired",
        "package org.springframework.stereotype\nannotation class Service\nannotation class Component",
        "package org.springframework.web.bind.annotation\nannotation class PostMapping(val value: String)\n" +
            "annotation class RequestMapping(val value: String, val method: Array<String> = [])\nannotation class RequestBody\n" +
            "annotation class PathVariable(val value: String = \"\")\nannotation class ResponseStatus(val value: Int)",
        "package reactor.core.publisher\nclass Mono<T> {\n    fun block(): T? = null\n    fun <R> flatMap(f: (T) -> Mono<R>): Mono<R> = Mono()\n" +
            "    companion object {\n        fun <T> just(t: T): Mono<T> = Mono()\n        fun deferContextual(x: Any): Mono<Any> = Mono()\n    }\n}\n" +
            "class Flux<T> {\n    fun blockFirst(): T? = null\n    fun blockLast(): T? = null\n    fun subscribe(vararg f: (T) -> Unit) {}\n}",
        "package org.springframework.test.web.servlet.setup\nobject MockMvcBuilders { fun standaloneSetup(vararg controllers: Any): Any = Unit }",
        "package org.springframework.scheduling.annotation\nannotation class Async",
        "package org.springframework.cache.annotation\nannotation class Cacheable",
        "package org.springframework.context.event\nannotation class EventListener",
        "package org.springframework.transaction.annotation\nannotation class Transactional",
        "package org.springframework.data.repository\ninterface CrudRepository<T, ID> { fun findById(id: ID): java.util.Optional<T> }",
        "package org.springframework.web.reactive.function.client\ninterface WebClient {\n    fun retrieve(): ResponseSpec\n" +
            "    interface ResponseSpec { fun <T> bodyToMono(c: Class<T>): reactor.core.publisher.Mono<T> }\n}",
    )

    /**
     * Runs the recipe on [expected] without its search markers, parsed beside the stubs, and
     * checks that it marks the sample exactly so; unmarked lines are the cases that must not match.
     */
    private fun assertFinds(recipe: Recipe, expected: String) {
        val sample = expected.replace(Regex("""/\*~~\(.*?\)~~>\*/"""), "")
        // The stubs become Stub0.kt to Stub11.kt in list order, and withIndex keeps the names
        // distinct. The sample becomes App.kt, and all thirteen sources are parsed in a single
        // call.
        val sources = stubs.withIndex().associate { (i, s) -> Paths.get("Stub$i.kt") to s } + (Paths.get("App.kt") to sample)
        // singleOrNull gives text only when the run returns exactly one result. With none, or with
        // more than one (for instance when a stub is marked too), after is null.
        val after = recipe.run(KotlinParser().parse(sources), InMemoryExecutionContext()).singleOrNull()?.after?.printAll()
        // When there is no result, the stripped sample is compared instead. That passes only for a
        // sample that had no markers, because expected still carries them otherwise.
        assertEquals(expected, after ?: sample)
    }

    /**
     * Runs the combined spring recipe over one sample that touches startup, injection, web,
     * reactive and MockMvc code, and expects marks from several of its checks in one pass.
     */
    @Test
    fun springFindsSmellsOfEachArea() {
        // One node can carry several markers, as Users and names.block() do here. The expected
        // text fixes their order, so a different order fails the test.
        assertFinds(
            spring,
            """
            package app

            import org.springframework.beans.factory.annotation.Autowired
            import org.springframework.boot.SpringApplication
            import org.springframework.test.web.servlet.setup.MockMvcBuilders
            import org.springframework.web.bind.annotation.PostMapping
            import reactor.core.publisher.Mono

            class App

            fun /*~~(main wraps SpringApplication.run — use runApplication<App>(*args))~~>*/main(args: Array<String>) {
                /*~~(SpringApplication.run — use runApplication<App>(*args))~~>*/SpringApplication.run(App::class.java, *args)
            }

            open class /*~~(@Autowired lateinit var — use constructor injection)~~>*//*~~(injected lateinit field — move to ctor parameter)~~>*/Users {
                @Autowired
                lateinit var names: Mono<String>

                @PostMapping("/users")
                fun /*~~(POST without @ResponseStatus — declare CREATED)~~>*/create() = /*~~(reactive block() — stalls the event loop)~~>*//*~~(Mono.block in non-test — use awaitSingle())~~>*/names.block()

                fun mvc() = /*~~(MockMvcBuilders.standaloneSetup — consider @AutoConfigureMockMvc)~~>*/MockMvcBuilders.standaloneSetup(this)
            }
            """.trimIndent(),
        )
    }

    /**
     * The three blocking calls are marked in a plain function and left unmarked in a function
     * bearing `Test`, an annotation the sample declares itself.
     */
    @Test
    fun blockingCallsAreFlaggedOutsideTestsOnly() {
        // Each method gets its own message: block points to awaitSingle, blockFirst to awaitFirst
        // and blockLast to awaitLast.
        assertFinds(
            findMonoFluxSmells,
            """
            import reactor.core.publisher.*

            annotation class Test

            class Jobs {
                fun run(m: Mono<Int>, f: Flux<Int>) = listOf(/*~~(Mono.block in non-test — use awaitSingle())~~>*/m.block(), /*~~(Flux.blockFirst in non-test — use awaitFirst())~~>*/f.blockFirst(), /*~~(Flux.blockLast in non-test — use awaitLast())~~>*/f.blockLast())

                @Test
                fun check(m: Mono<Int>, f: Flux<Int>) = listOf(m.block(), f.blockFirst(), f.blockLast())
            }
            """.trimIndent(),
        )
    }

    /**
     * In a, the flatMap lambda is only Mono.just(...), so the whole call is marked. In b, the
     * lambda also holds an if, so only the throw in its else branch is marked.
     */
    @Test
    fun operatorLambdasAreReadForJustAndThrow() {
        // The throw in c lies outside any lambda and stays unmarked. subscribe is marked with one
        // lambda but not with two, the second being the error consumer.
        assertFinds(
            findMonoFluxSmells,
            """
            import reactor.core.publisher.*

            fun a(m: Mono<Int>) = /*~~(flatMap { Mono.just(...) } — use map)~~>*/m.flatMap { Mono.just(it + 1) }
            fun b(m: Mono<Int>) = m.flatMap { if (it > 0) Mono.just(it) else /*~~(throw inside Mono/Flux lambda — use Mono.error(...))~~>*/throw IllegalStateException() }
            fun c(): Int = throw IllegalStateException()
            fun d(f: Flux<Int>) {
                /*~~(Flux.subscribe(consumer) — add an errorConsumer)~~>*/f.subscribe({ })
                f.subscribe({ }, { })
            }
            """.trimIndent(),
        )
    }

    @Test
    fun proxiedAnnotationsNeedAPublicMethodOnAnOpenClass() {
        // The abstract Base stays unmarked. The final Closed is marked on its method, not on the
        // class.
        assertFinds(
            findSpringProxiedAnnotationSmells,
            """
            import org.springframework.cache.annotation.Cacheable
            import org.springframework.context.event.EventListener
            import org.springframework.scheduling.annotation.Async

            open class Jobs {
                @Async fun a() {}
                @Async private fun /*~~(@Async on private — proxy can't intercept)~~>*/b() {}
                @Cacheable fun c() = 1
                @Cacheable private fun /*~~(@Cacheable on private — proxy can't intercept)~~>*/d() = 1
                @EventListener fun /*~~(@EventListener returns non-Unit — return is re-published as event)~~>*/e(s: String): String = s
                @EventListener fun f(s: String) {}
            }
            abstract class Base { @Async fun g() {} }
            class Closed { @Async fun /*~~(@Async on final class — verify kotlin-spring plugin or declare `open`)~~>*/h() {} }
            """.trimIndent(),
        )
    }

    @Test
    fun injectionAndStereotypeShapesAreToldApart() {
        // D shows that lateinit without @Autowired is not marked. E to H pair a stereotype on a
        // data class or an object with the same shape left bare.
        assertFinds(
            findSpringAnnotationSmells,
            """
            import org.springframework.beans.factory.annotation.Autowired
            import org.springframework.stereotype.*

            class /*~~(@Autowired var — use ctor injection (val))~~>*/A { @Autowired var x: String = "" }
            class /*~~(@Autowired lateinit var — use constructor injection)~~>*/B { @Autowired lateinit var x: String }
            class /*~~(@Autowired val field — pull up into ctor parameter)~~>*/C { @Autowired val x: String = "" }
            class D { lateinit var x: String }
            @Component data class /*~~(Spring stereotype on data class — use a regular class)~~>*/E(val x: Int)
            @Component class F
            @Service object /*~~(Spring stereotype on `object` — use a class)~~>*/G
            object H
            """.trimIndent(),
        )
    }

    /**
     * Each function covers one mapping shape. b and d each get two marks, in the order the
     * expected text gives.
     */
    @Test
    fun mappingsAndTheirParametersAreChecked() {
        // Left unmarked: the explicitly named @PathVariable in a, and in c a POST that has
        // @ResponseStatus and a @RequestBody of a class type rather than Int.
        assertFinds(
            findSpringWebSmells,
            """
            import org.springframework.web.bind.annotation.*

            class Dto(val name: String)

            class Api {
                @RequestMapping("/a", method = ["GET"]) fun /*~~(@RequestMapping(method = ...) — use verb-specific shortcut)~~>*/a(@PathVariable("id") id: Long) = 1
                @RequestMapping("/b") fun /*~~(@RequestMapping without verb — use @GetMapping/@PostMapping/...)~~>*//*~~(@PathVariable without explicit name — relies on -parameters)~~>*/b(@PathVariable id: Long) = 1
                @PostMapping("/c") @ResponseStatus(201) fun c(@RequestBody body: Dto) = 1
                @PostMapping("/d") fun /*~~(@RequestBody on primitive — wrap in DTO)~~>*//*~~(POST without @ResponseStatus — declare CREATED)~~>*/d(@RequestBody n: Int) = 1
            }
            """.trimIndent(),
        )
    }

    /**
     * findSpringDataSmells and findDataAccessSmells run together through recipes, so one expected
     * text holds the marks of both.
     */
    @Test
    fun repositoriesAndTransactions() {
        // Pairs of near-identical cases separate marked from unmarked: findById(...).get() versus
        // orElse(null), findByIdOrNull(id!!) versus a literal argument, and Optional<User> versus
        // User?. findByIdOrNull is declared in the sample itself and returns null.
        assertFinds(
            recipes("", "", findSpringDataSmells, findDataAccessSmells),
            """
            import org.springframework.data.repository.CrudRepository
            import org.springframework.transaction.annotation.Transactional

            class User(val id: Long)
            fun <T> CrudRepository<T, Long>.findByIdOrNull(id: Long): T? = null

            interface /*~~(CrudRepository — consider JpaRepository for List<T> + pagination)~~>*/Users : CrudRepository<User, Long> {
                fun /*~~(Optional<T> — use Kotlin nullable T?)~~>*/byName(name: String): java.util.Optional<User>
                fun byMail(mail: String): User?
            }

            open class Service(val users: Users) {
                @Transactional fun a(id: Long?) = listOf(/*~~(findById(id).get() — use findByIdOrNull or getReferenceById)~~>*/users.findById(1L).get(), users.findById(1L).orElse(null))
                @Transactional private fun /*~~(@Transactional on private — proxy can't intercept)~~>*/b(id: Long?) = listOf(/*~~(findByIdOrNull(id!!) — drop the !!)~~>*/users.findByIdOrNull(id!!), users.findByIdOrNull(2L))
            }
            class Closed { @Transactional fun /*~~(@Transactional on final class — verify kotlin-spring plugin or declare `open`)~~>*/c() {} }
            """.trimIndent(),
        )
    }

    /**
     * Each bridge appears once where it is marked and once where it is not: deferContextual inside
     * and outside a suspend fun, and block() after a WebClient bodyToMono chain versus after
     * Mono.just.
     */
    @Test
    fun reactiveCoroutineBridges() {
        // awaitSingle and collect are declared in the sample. awaitSingle is marked only inside
        // the collect lambda, not as the plain body of e.
        assertFinds(
            findReactiveCoroutineInterop,
            """
            import org.springframework.web.reactive.function.client.WebClient
            import reactor.core.publisher.Flux
            import reactor.core.publisher.Mono

            suspend fun a() = /*~~(Mono.deferContextual inside suspend fun — use coroutineContext)~~>*/Mono.deferContextual(1)
            fun b() = Mono.deferContextual(1)
            fun c(client: WebClient) = /*~~(WebClient.bodyToMono(...).block() — use awaitBody<T>())~~>*/client.retrieve().bodyToMono(String::class.java).block()
            fun d() = Mono.just(1).block()
            suspend fun <T> Mono<T>.awaitSingle(): T = TODO()
            suspend fun <T> Flux<T>.collect(f: suspend (T) -> Unit) {}
            suspend fun e(m: Mono<Int>) = m.awaitSingle()
            suspend fun f(m: Mono<Int>, xs: Flux<Int>) = xs.collect { /*~~(awaitSingle inside collect — verify stream model)~~>*/m.awaitSingle() }
            """.trimIndent(),
        )
    }
}

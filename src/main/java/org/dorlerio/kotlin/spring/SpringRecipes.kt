package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe
import org.dorlerio.java.MethodMatcher
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.marker.KObject
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Every FQN constant is compared by exact string equality against the name produced by type
 * attribution, so a misspelt constant matches nothing and raises no error.
 */
private const val FQN_AUTOWIRED = "org.springframework.beans.factory.annotation.Autowired"
private const val FQN_QUALIFIER = "org.springframework.beans.factory.annotation.Qualifier"

private const val FQN_VALUE = "org.springframework.beans.factory.annotation.Value"

private const val FQN_REQUIRED = "org.springframework.beans.factory.annotation.Required"
/**
 * Both inject namespaces are kept because the annotation exists under javax.inject and, after the
 * Jakarta EE package rename, under jakarta.inject; code on either must match.
 */
private const val FQN_INJECT_JAVAX = "javax.inject.Inject"
private const val FQN_INJECT_JAKARTA = "jakarta.inject.Inject"

private const val FQN_COMPONENT = "org.springframework.stereotype.Component"
private const val FQN_SERVICE = "org.springframework.stereotype.Service"
private const val FQN_REPOSITORY_ANN = "org.springframework.stereotype.Repository"
private const val FQN_CONTROLLER = "org.springframework.stereotype.Controller"
private const val FQN_REST_CONTROLLER = "org.springframework.web.bind.annotation.RestController"
private const val FQN_CONFIGURATION = "org.springframework.context.annotation.Configuration"
private const val FQN_BEAN = "org.springframework.context.annotation.Bean"

private const val FQN_REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping"
private const val FQN_GET_MAPPING = "org.springframework.web.bind.annotation.GetMapping"
private const val FQN_POST_MAPPING = "org.springframework.web.bind.annotation.PostMapping"
private const val FQN_PUT_MAPPING = "org.springframework.web.bind.annotation.PutMapping"
private const val FQN_DELETE_MAPPING = "org.springframework.web.bind.annotation.DeleteMapping"
private const val FQN_PATCH_MAPPING = "org.springframework.web.bind.annotation.PatchMapping"

private const val FQN_PATH_VARIABLE = "org.springframework.web.bind.annotation.PathVariable"
private const val FQN_REQUEST_BODY = "org.springframework.web.bind.annotation.RequestBody"
private const val FQN_RESPONSE_STATUS = "org.springframework.web.bind.annotation.ResponseStatus"

private const val FQN_RESPONSE_ENTITY = "org.springframework.http.ResponseEntity"
private const val FQN_MONO = "reactor.core.publisher.Mono"
private const val FQN_FLUX = "reactor.core.publisher.Flux"

private const val FQN_CONFIGURATION_PROPERTIES = "org.springframework.boot.context.properties.ConfigurationProperties"
private const val FQN_PROPERTY_SOURCE = "org.springframework.context.annotation.PropertySource"
private const val FQN_ENVIRONMENT = "org.springframework.core.env.Environment"
private const val FQN_SPRING_APPLICATION = "org.springframework.boot.SpringApplication"
/**
 * Entity is listed under both persistence namespaces for the same javax-to-jakarta reason as the
 * inject annotations.
 */
private const val FQN_ENTITY = "javax.persistence.Entity"
private const val FQN_ENTITY_JAKARTA = "jakarta.persistence.Entity"
private const val FQN_TRANSACTIONAL = "org.springframework.transaction.annotation.Transactional"
private const val FQN_CRUD_REPOSITORY = "org.springframework.data.repository.CrudRepository"
private const val FQN_MOCK_BEAN = "org.springframework.boot.test.mock.mockito.MockBean"
private const val FQN_SPY_BEAN = "org.springframework.boot.test.mock.mockito.SpyBean"
private const val FQN_WEB_TEST_CLIENT = "org.springframework.test.web.reactive.server.WebTestClient"
private const val FQN_WEB_CLIENT = "org.springframework.web.reactive.function.client.WebClient"
private const val FQN_LAZY = "org.springframework.context.annotation.Lazy"
private const val FQN_SCOPE = "org.springframework.context.annotation.Scope"
private const val FQN_HTTP_STATUS = "org.springframework.http.HttpStatus"

/**
 * Spring framework recipes for Kotlin.
 *
 * Annotations are matched by the fully-qualified name resolved from type attribution.
 */

internal val TYPE_KIND_PRIMITIVE_FQNS: Set<String> = setOf(
    "kotlin.Int", "kotlin.Long", "kotlin.Short", "kotlin.Byte",
    "kotlin.Float", "kotlin.Double", "kotlin.Boolean", "kotlin.Char",
    "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
    "java.lang.Float", "java.lang.Double", "java.lang.Boolean", "java.lang.Character",
)
/**
 * Each top-level recipe value is built once when this file's properties are initialised, in
 * declaration order, and the same instance is shared by every aggregate that lists it.
 */
val findSpringApplicationRunJava: Recipe = FindSpringApplicationRunJava.KtRecipe()

val findMainMethodWithSpringApplicationRun: Recipe = FindMainMethodWithSpringApplicationRun.KtRecipe()
val findAutowiredOnConstructor: Recipe = FindAutowiredOnConstructor.KtRecipe()
val FindAutowiredOnField: Recipe = `FindAutowiredOnField$KtRecipe`()
val findFieldInjection: Recipe = FindFieldInjection.KtRecipe()
val findRequiredOnSetter: Recipe = FindRequiredOnSetter.KtRecipe()
val findLateinitInjectedField: Recipe = FindLateinitInjectedField.KtRecipe()
val findQualifierOnLateinitField: Recipe = FindQualifierOnLateinitField.KtRecipe()

/** Spring stereotype annotation FQNs. */
internal val SPRING_PROXIED_STEREOTYPES: Array<String> = arrayOf(
    FQN_COMPONENT,
    FQN_SERVICE,
    FQN_REPOSITORY_ANN,
    FQN_CONTROLLER,
    FQN_REST_CONTROLLER,
    FQN_CONFIGURATION,
)
val findOpenClassForSpring: Recipe = FindOpenClassForSpring.KtRecipe()

val findValueAnnotationOnLateinit: Recipe = FindValueAnnotationOnLateinit.KtRecipe()
/**
 * The (..) argument pattern matches every getProperty overload, such as getProperty(key) and
 * getProperty(key, defaultValue).
 */
internal val ENVIRONMENT_GET_PROPERTY_MATCHER = MethodMatcher(
    "org.springframework.core.env.Environment getProperty(..)"
)
val findEnvironmentGetProperty: Recipe = FindEnvironmentGetProperty.KtRecipe()
val findConfigurationPropertiesWithoutData: Recipe = FindConfigurationPropertiesWithoutData()
val FindBeanLambdaCandidate: Recipe = `FindBeanLambdaCandidate$KtRecipe`()
val findPropertySourceOnNonConfiguration: Recipe = FindPropertySourceOnNonConfiguration.KtRecipe()
val findControllerReturningResponseEntity: Recipe = FindControllerReturningResponseEntity()
val findRequestMappingWithoutVerb: Recipe = FindRequestMappingWithoutVerb.KtRecipe()
val findRequestMappingMethodGetMapping: Recipe = FindRequestMappingMethodGetMapping.KtRecipe()
val findPathVariableWithoutName: Recipe = FindPathVariableWithoutName.KtRecipe()
val findRequestBodyOnPrimitive: Recipe = FindRequestBodyOnPrimitive.KtRecipe()
val findMissingResponseStatus: Recipe = FindMissingResponseStatus.KtRecipe()
/**
 * These matchers are shared: MONO_BLOCK_MATCHER drives both FindWebFluxBlocking and
 * FindWebClientBlockOnResponse, so editing a pattern changes every recipe that reads it.
 */
internal val MONO_BLOCK_MATCHER = MethodMatcher("reactor.core.publisher.Mono block(..)")
internal val FLUX_BLOCK_MATCHER = MethodMatcher("reactor.core.publisher.Flux blockFirst(..)")
internal val FLUX_BLOCK_LAST_MATCHER = MethodMatcher("reactor.core.publisher.Flux blockLast(..)")
val findWebFluxBlocking: Recipe = FindWebFluxBlocking.KtRecipe()
val findMonoFlatMapBlock: Recipe = FindMonoFlatMapBlock.KtRecipe()

/**
 * Detects `@Controller / @RestController` classes that contain at least one `suspend fun`.
 */
val findCoroutineControllerCandidate: Recipe = FindCoroutineControllerCandidate()
val findWebClientWithoutAwait: Recipe = FindWebClientWithoutAwait.KtRecipe()
val findRepositoryReturnsOptional: Recipe = FindRepositoryReturnsOptional.KtRecipe()
val FindJpaEntityWithVarsOnly: Recipe = `FindJpaEntityWithVarsOnly$KtRecipe`()
val findNoArgConstructorMissing: Recipe = FindNoArgConstructorMissing.KtRecipe()
val findCrudRepositoryGenericList: Recipe = FindCrudRepositoryGenericList.KtRecipe()
val findTransactionalOnPrivate: Recipe = FindTransactionalOnPrivate.KtRecipe()
val findTransactionalOnFinal: Recipe = FindTransactionalOnFinal.KtRecipe()
val findMockBeanOnField: Recipe = FindMockBeanOnField()
val findSpyBeanOnField: Recipe = FindSpyBeanOnField()
internal val MOCK_MVC_STANDALONE_MATCHER = MethodMatcher(
    "org.springframework.test.web.servlet.setup.MockMvcBuilders standaloneSetup(..)"
)
val findMockMvcStandalone: Recipe = FindMockMvcStandalone.KtRecipe()

/**
 * Reactive test methods (returning Mono / Flux) that call `.block()` / `.blockFirst()` /
 * `.blockLast()` somewhere in the body should use `StepVerifier` from
 * `reactor-test`.
 */
val findReactiveTestWithoutStepVerifier: Recipe = FindReactiveTestWithoutStepVerifier.KtRecipe()

private const val FQN_ASYNC = "org.springframework.scheduling.annotation.Async"

private const val FQN_CACHEABLE = "org.springframework.cache.annotation.Cacheable"

private const val FQN_EVENT_LISTENER = "org.springframework.context.event.EventListener"

/**
 * `@Async` on non-public methods is silently ignored.
 */
val findAsyncOnPrivate: Recipe = FindAsyncOnPrivate.KtRecipe()

/**
 * `@Async` on `final` methods also does not apply; the proxy cannot override.
 */
val findAsyncOnFinal: Recipe = FindAsyncOnFinal.KtRecipe()

/**
 * Caching on non-public methods is silently ignored for the same reason as
 * [FindAsyncOnPrivate].
 */
val FindCacheableOnPrivate: Recipe = `FindCacheableOnPrivate$KtRecipe`()

/**
 * `@EventListener` methods with a non-unit return value publish the return value as a
 * new event.
 */
val findEventListenerWithReturn: Recipe = FindEventListenerWithReturn.KtRecipe()
val findRestTemplateUsage: Recipe = FindRestTemplateUsage.KtRecipe()

/**
 * `@EnableWebMvc` should not be added to a Spring Boot application;
 * it disables WebMvcAutoConfiguration.
 */
val findEnableWebMvcOnBootApp: Recipe = FindEnableWebMvcOnBootApp.KtRecipe()
val FindHttpServletRequestParameter: Recipe = `FindHttpServletRequestParameter$KtRecipe`()

/**
 * Detect `@Controller` (not `@RestController`) classes whose every method
 * carries `@ResponseBody`. The class can then be converted to
 * `@RestController`.
 */
val findControllerInsteadOfRestController: Recipe = FindControllerInsteadOfRestController()
val findAutowiredLogger: Recipe = FindAutowiredLogger.KtRecipe()
internal val MONO_FLATMAP_MATCHER = MethodMatcher("reactor.core.publisher.Mono flatMap(..)")

internal val FLUX_FLATMAP_MATCHER = MethodMatcher("reactor.core.publisher.Flux flatMap(..)")

internal val FLUX_SUBSCRIBE_MATCHER = MethodMatcher("reactor.core.publisher.Flux subscribe(..)")

/**
 * `mono.flatMap { Mono.just(x) }` — the intent is usually `.map { x }`.
 */
val findMonoFlatMapReturningMonoJust: Recipe = FindMonoFlatMapReturningMonoJust.KtRecipe()

/**
 * `flux.flatMap { Flux.just(x) }` — same shape as [FindMonoFlatMapReturningMonoJust]
 * for Flux.
 */
val findFluxFlatMapReturningFluxJust: Recipe = FindFluxFlatMapReturningFluxJust.KtRecipe()

/** `.block()` / `.blockFirst()` / `.blockLast()` calls outside of tests. */
val findMonoBlockInNonTest: Recipe = FindMonoBlockInNonTest.KtRecipe()
val findFluxBlockFirstInNonTest: Recipe = FindFluxBlockFirstInNonTest.KtRecipe()
val findFluxBlockLastInNonTest: Recipe = FindFluxBlockLastInNonTest.KtRecipe()
val findFluxSubscribeWithoutOnError: Recipe = `FindFluxSubscribeWithoutOnError$KtRecipe`()
val findMonoErrorInsteadOfThrow: Recipe = FindMonoErrorInsteadOfThrow.KtRecipe()
val findMonoZipWithoutAllOperands: Recipe = FindMonoZipWithoutAllOperands.KtRecipe()
val findFluxFromIterableWithList: Recipe = `FindFluxFromIterableWithList$KtRecipe`()

/**
 * `webClient.get().uri(...).responseSpec.block()` — WebClient is reactive; calling
 * `.block()` defeats non-blocking IO.
 */
val findWebClientBlockOnResponse: Recipe = FindWebClientBlockOnResponse.KtRecipe()
val findReactorContextInsideSuspendFun: Recipe = FindReactorContextInsideSuspendFun.KtRecipe()
val findMonoAwaitSingle: Recipe = FindMonoAwaitSingle.KtRecipe()
val findSpringComponentOnDataClass: Recipe = FindSpringComponentOnDataClass.KtRecipe()
val findSpringServiceOnObject: Recipe = FindSpringServiceOnObject()
val findSpringBeanWithoutScope: Recipe = FindSpringBeanWithoutScope.KtRecipe()
val FindAutowiredOnVar: Recipe = `FindAutowiredOnVar$KtRecipe`()
val FindAutowiredOnLateinitVar: Recipe = `FindAutowiredOnLateinitVar$KtRecipe`()

/**
 * Flag field injection; prefer constructor injection.
 */
val findFieldInjectionOverConstructor: Recipe = FindFieldInjectionOverConstructor.KtRecipe()
val findCircularDependencyHint: Recipe = FindCircularDependencyHint()
val findJpaRepositoryFindByIdWithoutOptional: Recipe = `FindJpaRepositoryFindByIdWithoutOptional$KtRecipe`()
val findFindByIdOrNullWithNonNullableId: Recipe = FindFindByIdOrNullWithNonNullableId.KtRecipe()
val findWebClientCreateWithoutBuilder: Recipe = FindWebClientCreateWithoutBuilder.KtRecipe()
val findResponseEntityWithoutStatus: Recipe = FindResponseEntityWithoutStatus.KtRecipe()
val findSpringBootstrappingSmells: Recipe = FindSpringBootstrappingSmells.KtRecipe()
val findSpringDependencyInjectionSmells: Recipe = FindSpringDependencyInjectionSmells()
val findSpringConfigurationSmells: Recipe = FindSpringConfigurationSmells()
val findSpringWebSmells: Recipe = FindSpringWebSmells()
val findSpringCoroutineCandidates: Recipe = FindSpringCoroutineCandidates()
val findSpringDataSmells: Recipe = FindSpringDataSmells()
val findSpringTestingSmells: Recipe = FindSpringTestingSmells()
val findSpringProxiedAnnotationSmells: Recipe = FindSpringProxiedAnnotationSmells()
val findSpringLegacyApiSmells: Recipe = FindSpringLegacyApiSmells()
val findMonoFluxSmells: Recipe = FindMonoFluxSmells.KtRecipe()
val findReactiveCoroutineInterop: Recipe = FindReactiveCoroutineInterop.KtRecipe()
val findSpringAnnotationSmells: Recipe = FindSpringAnnotationSmells.KtRecipe()
val findDataAccessSmells: Recipe = FindDataAccessSmells.KtRecipe()
val findWebClientRestTemplateSmells: Recipe = FindWebClientRestTemplateSmells.KtRecipe()

/** Aggregate recipe of the Kotlin-Spring checks. */
val spring: Recipe = Spring.KtRecipe()

// ---------------------------------------------------------------------------
// File-level helpers.
// ---------------------------------------------------------------------------

/**
 * Return the FQN of the annotation if type attribution succeeded, or null.
 */
internal fun J.Annotation.fqn(): String? = (annotationType.type as? JavaType.FullyQualified)?.fullyQualifiedName

/**
 * An annotation without type attribution has a null fqn, which never equals the non-null argument,
 * so unresolved annotations never match.
 */
internal fun List<J.Annotation>.hasAnnotation(fqn: String): Boolean = any { it.fqn() == fqn }

/**
 * With no fqns given, the inner any is false for every annotation, so the result is false.
 */
internal fun List<J.Annotation>.hasAnyAnnotation(vararg fqns: String): Boolean =
    any { annotation -> fqns.any { it == annotation.fqn() } }

/**
 * When the same annotation appears more than once, the first in list order is returned; null means
 * none resolved to fqn.
 */
internal fun List<J.Annotation>.findAnnotation(fqn: String): J.Annotation? = firstOrNull { it.fqn() == fqn }

/** True if this class is an `interface` declaration (not a regular class). */
internal fun J.ClassDeclaration.isInterface(): Boolean =
    kind == J.ClassDeclaration.Kind.Type.Interface

/** True if the class has the `open` modifier (Kotlin `LanguageExtension("open")`). */
internal fun J.ClassDeclaration.hasOpenModifier(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "open" }

/** True if the class has the `abstract` modifier. */
internal fun J.ClassDeclaration.hasAbstractModifier(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.Abstract }

/** True if the method has the Kotlin `suspend` language-extension modifier. */
internal fun J.MethodDeclaration.isSuspend(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "suspend" }

/** True if the declaration has the Kotlin `lateinit` language-extension modifier. */
internal fun J.VariableDeclarations.isLateinit(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "lateinit" }

/** True if the declaration uses `var` (not `final`). */
internal fun J.VariableDeclarations.isVarDeclaration(): Boolean =
    modifiers.none { it.type == J.Modifier.Type.Final }

/** True when the class is declared with `data class` (LanguageExtension "data" modifier). */
internal fun J.ClassDeclaration.isData(): Boolean =
    modifiers.any { it.type == J.Modifier.Type.LanguageExtension && it.keyword == "data" }

/** True when the class is a Kotlin `object` declaration (marker-tagged by the Kotlin parser). */
internal fun J.ClassDeclaration.isObject(): Boolean =
    markers.findFirst(KObject::class.java).isPresent

/** True when this subtree already carries a `SearchResult` marker. */
internal fun org.dorlerio.Tree.hasSearchResult(): Boolean =
    markers.findFirst(SearchResult::class.java).isPresent

/**
 * Matches `SpringApplication.run(...)` by simple name, then confirms the declaring type
 * via the `methodType` FQN.
 */

internal fun J.MethodInvocation.isSpringApplicationRun(): Boolean {
    // The cheap simple-name test runs before the type lookup; a call with no method type or
    // declaring type returns false rather than matching by name alone.
    if (simpleName != "run") return false
    val declaring = this.methodType?.declaringType?.fullyQualifiedName ?: return false
    // The "." and "$" suffixes admit nested types of SpringApplication while rejecting names that
    // merely share the prefix: "org.springframework.boot.SpringApplicationBuilder" fails both
    // startsWith tests.
    return declaring == "org.springframework.boot.SpringApplication" ||
        declaring.startsWith("org.springframework.boot.SpringApplication.") ||
        declaring.startsWith("org.springframework.boot.SpringApplication$")
}

/**
 * Detect a method that already carries any of the Spring mapping annotations.
 */

internal fun J.MethodDeclaration.hasMappingAnnotation(): Boolean =
    leadingAnnotations.any {
        // An annotation with no resolved type yields a null fqn, which is never in this list, so
        // it does not count as a mapping annotation.
        it.fqn() in listOf(
            FQN_REQUEST_MAPPING,
            FQN_GET_MAPPING,
            FQN_POST_MAPPING,
            FQN_PUT_MAPPING,
            FQN_DELETE_MAPPING,
            FQN_PATCH_MAPPING,
        )
    }

internal fun J.MethodDeclaration.returnsType(fqn: String): Boolean {
    // The declared return type expression wins; the attributed method return type is used only
    // when that expression or its type is null. An absent or non-FullyQualified type gives false,
    // and equality is exact, so a subtype of fqn does not match.
    val match = (returnTypeExpression?.type ?: methodType?.returnType) as? JavaType.FullyQualified
    return match?.fullyQualifiedName == fqn
}

/**
 * True if any enclosing method is annotated `@Test` (matched by simple name).
 */

internal fun isInsideTestMethod(cursor: org.dorlerio.Cursor): Boolean {
    // The walk starts at the parent, so the method at the cursor itself is not checked, and it
    // continues to the root through lambdas and nested classes. Any annotation whose simple name
    // is Test counts, whatever its package.
    var c: org.dorlerio.Cursor? = cursor.parent
    while (c != null) {
        val v = c.value
        if (v is J.MethodDeclaration && v.leadingAnnotations.any { it.simpleName == "Test" }) {
            return true
        }
        c = c.parent
    }
    return false
}

// ---------------------------------------------------------------------------
// Method-name predicates. Pattern: match on simple name; confirm
// `methodType.declaringType.fullyQualifiedName` equals the expected owner FQN
// (or a nested type of it).
// ---------------------------------------------------------------------------

private fun J.MethodInvocation.isCompanionCallOn(ownerFqn: String, methodName: String): Boolean {
    // Same rule as isSpringApplicationRun with the owner passed in: name first, then declaring
    // type, and false when attribution is missing.
    if (simpleName != methodName) return false
    val declaring = methodType?.declaringType?.fullyQualifiedName ?: return false
    // The separator after ownerFqn keeps prefix names out: for FQN_MONO,
    // "reactor.core.publisher.MonoSink" fails, while "reactor.core.publisher.Mono.X" or
    // "reactor.core.publisher.Mono$X" passes.
    return declaring == ownerFqn ||
        declaring.startsWith("$ownerFqn.") ||
        declaring.startsWith("$ownerFqn$")
}

internal fun isMonoJust(mi: J.MethodInvocation): Boolean = mi.isCompanionCallOn(FQN_MONO, "just")
internal fun isFluxJust(mi: J.MethodInvocation): Boolean = mi.isCompanionCallOn(FQN_FLUX, "just")
internal fun J.MethodInvocation.isMonoZip(): Boolean = isCompanionCallOn(FQN_MONO, "zip")
internal fun J.MethodInvocation.isMonoDeferContextual(): Boolean =
    isCompanionCallOn(FQN_MONO, "deferContextual")

internal fun J.MethodInvocation.isFluxFromIterable(): Boolean =
    isCompanionCallOn(FQN_FLUX, "fromIterable")

/**
 * Arguments are not inspected, so every create overload is matched, with or without a base URL.
 */
internal fun J.MethodInvocation.isWebClientCreate(): Boolean =
    isCompanionCallOn("org.springframework.web.reactive.function.client.WebClient", "create")

/**
 * Extract the single [J.MethodInvocation] of a [J.Lambda] body. Handles expression bodies,
 * single-statement blocks, expression statements and `return` statements; returns null
 * for multi-statement blocks or non-invocation shapes.
 */
internal fun J.Lambda.singleBodyCall(): J.MethodInvocation? {
    // The first stage unwraps the body: a block counts only if it has exactly one statement, so an
    // empty or multi-statement block gives null here.
    val candidate: J? = when (val b = body) {
        is J.MethodInvocation -> b
        is J.Block -> b.statements.singleOrNull()
        is K.ExpressionStatement -> b.expression
        else -> null
    }
    // The second stage unwraps one more level, because the single statement of a block may be an
    // expression statement or a return whose expression is the call.
    return when (candidate) {
        is J.MethodInvocation -> candidate
        is K.ExpressionStatement -> candidate.expression as? J.MethodInvocation
        is J.Return -> candidate.expression as? J.MethodInvocation
        else -> null
    }
}

/**
 * True if this cursor is inside a reactive callback lambda — i.e. an enclosing `J.Lambda`
 * whose enclosing method invocation's declaring type is `Mono` or `Flux` (e.g. `flatMap`,
 * `map`, `deferContextual`). Walks up until a method/class boundary; returns false if none.
 */
internal fun org.dorlerio.Cursor.enclosingReactiveLambda(): Boolean {
    // The walk starts at the parent, so a lambda at the cursor itself is not considered.
    var c: org.dorlerio.Cursor? = parent
    while (c != null) {
        val v = c.value
        if (v is J.Lambda) {
            var pc: org.dorlerio.Cursor? = c.parent
            while (pc != null) {
                val pv = pc.value
                // Only the nearest enclosing invocation of each lambda decides; if its declaring
                // type is not exactly Mono or Flux, the search goes on to outer lambdas.
                // Subclasses and nested types do not match.
                if (pv is J.MethodInvocation) {
                    val declaring = pv.methodType?.declaringType?.fullyQualifiedName
                    if (declaring == FQN_MONO || declaring == FQN_FLUX) return true
                    break
                }
                // Reaching a method or class before any invocation, as for a lambda stored in a
                // local val, ends the whole check with false even if an outer lambda would match.
                if (pv is J.MethodDeclaration || pv is J.ClassDeclaration) return false
                pc = pc.parent
            }
        }
        if (v is J.MethodDeclaration || v is J.ClassDeclaration) return false
        c = c.parent
    }
    return false
}

/**
 * True if this cursor is inside a `suspend fun`. Walks up until the nearest enclosing
 * suspend method or class.
 */
internal fun org.dorlerio.Cursor.isInsideSuspendFunction(): Boolean {
    var c: org.dorlerio.Cursor? = parent
    while (c != null) {
        val v = c.value
        // A non-suspend method does not stop the walk, so a local non-suspend fun nested inside a
        // suspend fun counts as inside it; only a class declaration ends the search.
        if (v is J.MethodDeclaration && v.isSuspend()) return true
        if (v is J.ClassDeclaration) return false
        c = c.parent
    }
    return false
}

/**
 * Identifies the `.get()` step of `repo.findById(id).get()`. Only fires when the `.get()`
 * is called directly on a `findById` result.
 */
internal fun J.MethodInvocation.isFindByIdGet(): Boolean {
    // Only names are tested, with no type check, so get() on any findById result matches,
    // including one not from a repository. The result must be the direct receiver; one held in a
    // variable first is not matched.
    if (simpleName != "get") return false
    val receiver = this.select as? J.MethodInvocation ?: return false
    return receiver.simpleName == "findById"
}

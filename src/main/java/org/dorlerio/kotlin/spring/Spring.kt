/*
 * Bundles fourteen Spring finder recipes under one name. It supplies a display name and
 * description and hands back the sub-recipes from getRecipeList, with no visitor of its own.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * The outer class holds nothing but the nested KtRecipe, which is the Recipe subclass.
 */
class Spring {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Modernize Spring Boot Kotlin code"

        /**
         * The description is plain text and is not derived from the list below, so adding or
         * removing a sub-recipe calls for editing it as well.
         */
        override fun getDescription(): String =
            "Find Kotlin-idiomatic violations in Spring Boot applications: Java-style `SpringApplication.run`, " +
                "`@Autowired` / `@Inject` field injection, missing `open` on Spring-proxied classes, " +
                "blocking `Mono.block()` calls, `@RequestMapping` candidates for `@GetMapping`, " +
                "`Mono<T>` controllers that could be suspending, `@ConfigurationProperties` data class " +
                "candidates, `@Entity` data class plugin reminders, `@Transactional`/`@Async`/`@Cacheable` " +
                "on private/final methods, deprecated `RestTemplate` allocations, " +
                "Mono/Flux ergonomic shapes, reactive-coroutine interop hazards, " +
                "Spring annotation shapes, repository access patterns, and " +
                "WebClient/ResponseEntity shapes."

        /**
         * A fresh list is built on each call, and a finder runs as part of this bundle only if its
         * value appears here.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findSpringBootstrappingSmells,
                findSpringDependencyInjectionSmells,
                findSpringConfigurationSmells,
                findSpringWebSmells,
                findSpringCoroutineCandidates,
                findSpringDataSmells,
                findSpringTestingSmells,
                findSpringProxiedAnnotationSmells,
                findSpringLegacyApiSmells,
                findMonoFluxSmells,
                findReactiveCoroutineInterop,
                findSpringAnnotationSmells,
                findDataAccessSmells,
                findWebClientRestTemplateSmells
            )
    }
}

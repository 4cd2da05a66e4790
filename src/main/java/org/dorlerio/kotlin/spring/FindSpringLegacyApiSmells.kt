package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Code that uses pre-Spring 5 / pre-modern APIs.
 *
 * **What it looks like.** `RestTemplate` (in maintenance mode — use `WebClient` or
 * `RestClient`), `@EnableWebMvc` on a Boot application (disables auto-config),
 * `HttpServletRequest` parameters in controllers (use binding annotations), `@Controller`
 * whose handlers all return data (consider `@RestController`), and `@Autowired` Logger
 * fields (use companion `LoggerFactory`).
 */
class FindSpringLegacyApiSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring legacy / deprecated API smells"
    override fun getDescription(): String =
        "`RestTemplate` (in maintenance mode — use `WebClient` or `RestClient`), " +
                "`@EnableWebMvc` on a Boot application (disables auto-config), " +
                "`HttpServletRequest` parameters in controllers (use binding annotations), " +
                "`@Controller` whose handlers all return data (consider `@RestController`), " +
                "and `@Autowired` Logger fields (use companion `LoggerFactory`)."

    /**
     * Each entry matches one clause of the description, in the same order. Keep the two aligned
     * when adding or removing a check.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findRestTemplateUsage,
        findEnableWebMvcOnBootApp,
        FindHttpServletRequestParameter,
        findControllerInsteadOfRestController,
        findAutowiredLogger
    )
}

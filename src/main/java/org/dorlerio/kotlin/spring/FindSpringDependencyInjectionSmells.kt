package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Classes that wire dependencies.
 *
 * **What it looks like.** Field injection (`@Autowired` / `@Inject` / `@Qualifier` on
 * `lateinit var`), redundant `@Autowired` on single ctors, the deprecated `@Required` setter
 * annotation, and Spring stereotype classes that aren't `open` (Kotlin's `final` default
 * breaks CGLIB proxies unless `kotlin-spring` is applied).
 */
class FindSpringDependencyInjectionSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring dependency-injection smells"
    override fun getDescription(): String =
        "Field injection (`@Autowired` / `@Inject` / `@Qualifier` on `lateinit var`), redundant " +
                "`@Autowired` on single ctors, the deprecated `@Required` setter annotation, and " +
                "Spring stereotype classes that aren't `open` (Kotlin's `final` default breaks " +
                "CGLIB proxies unless `kotlin-spring` is applied)."

    override fun getRecipeList(): List<Recipe> = listOf(
        findAutowiredOnConstructor,
        FindAutowiredOnField,
        findFieldInjection,
        findRequiredOnSetter,
        findLateinitInjectedField,
        findQualifierOnLateinitField,
        findOpenClassForSpring
    )
}

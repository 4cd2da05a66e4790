package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * Smells in how Spring stereotypes / injection annotations are applied:
 * `@Component` on a `data class`, `@Service` on an `object`, `@Bean`
 * without `@Scope`, `@Autowired` on `var` / `lateinit var` / class-body
 * `val`, and `@Lazy @Autowired` as a hint of circular dependencies.
 * Each is a context-sensitive judgment, so we flag for review.
 *
 * Composite — see [FindSpringComponentOnDataClass], [FindSpringServiceOnObject],
 * [FindSpringBeanWithoutScope], [FindAutowiredOnVar], [FindAutowiredOnLateinitVar],
 * [FindFieldInjectionOverConstructor], [FindCircularDependencyHint].
 */
class FindSpringAnnotationSmells {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Spring annotation-shape smells"
        override fun getDescription() = "Stereotype/injection annotations applied to the wrong Kotlin shape: " +
                "`@Component` on `data class`, `@Service` on `object`, `@Bean` without `@Scope`, " +
                "`@Autowired` on `var` / `lateinit var` / class-body `val`, and " +
                "`@Lazy @Autowired` (a hint of circular dependencies)."

        /**
         * Each child runs over the same sources independently; listing order decides only the
         * order they run, and one child's marker does not stop another from flagging the same
         * element.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findSpringComponentOnDataClass,
            findSpringServiceOnObject,
            findSpringBeanWithoutScope,
            FindAutowiredOnVar,
            FindAutowiredOnLateinitVar,
            findFieldInjectionOverConstructor,
            findCircularDependencyHint,
        )
    }
}

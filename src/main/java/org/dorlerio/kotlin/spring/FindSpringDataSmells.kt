package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Repository interfaces and entity classes.
 *
 * **What it looks like.** Repository methods returning `Optional<T>` instead of `T?`,
 * `@Entity` classes that should be `data class`, `@Entity data class` declarations whose
 * JPA-friendliness depends on the `kotlin-jpa` plugin, `CrudRepository` candidates for
 * `JpaRepository`, and `@Transactional` annotations on `private` methods or `final` classes
 * (Spring's proxy can't intercept them).
 */
class FindSpringDataSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring Data smells"
    override fun getDescription(): String =
        "Repository methods returning `Optional<T>` instead of `T?`, `@Entity` classes that should " +
                "be `data class`, `@Entity data class` declarations whose JPA-friendliness depends " +
                "on the `kotlin-jpa` plugin, `CrudRepository` candidates for `JpaRepository`, and " +
                "`@Transactional` annotations on `private` methods or `final` classes (Spring's " +
                "proxy can't intercept them)."

    override fun getRecipeList(): List<Recipe> = listOf(
        findRepositoryReturnsOptional,
        FindJpaEntityWithVarsOnly,
        findNoArgConstructorMissing,
        findCrudRepositoryGenericList,
        findTransactionalOnPrivate,
        findTransactionalOnFinal
    )
}

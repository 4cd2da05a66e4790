package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Same Spring-proxy region as `@Transactional`, but for the other
 * annotations Spring intercepts via proxy: `@Async`, `@Cacheable`, `@EventListener`.
 *
 * **What it looks like.** `@Async` and `@Cacheable` on `private` methods or final classes,
 * plus `@EventListener` methods that accidentally republish their return values as new events.
 */
class FindSpringProxiedAnnotationSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring proxied-annotation smells"
    override fun getDescription(): String =
        "Proxy-backed annotations beyond `@Transactional` that hit the same Kotlin-default-final " +
                "trap: `@Async` and `@Cacheable` on `private` methods or final classes, plus " +
                "`@EventListener` methods that accidentally republish their return values as new events."

    override fun getRecipeList(): List<Recipe> = listOf(
        findAsyncOnPrivate,
        findAsyncOnFinal,
        FindCacheableOnPrivate,
        findEventListenerWithReturn
    )
}

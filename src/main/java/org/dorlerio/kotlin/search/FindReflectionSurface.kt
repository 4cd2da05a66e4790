package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregate "runtime introspection surface" recipe.
 *
 * Work done through reflection is opaque to static analysis — the set of
 * members, types, or entry points actually exercised at runtime is not visible
 * in the call graph. An `as` cast that may throw at runtime is likewise a
 * position where semantics diverge from static appearance.
 *
 * This aggregator runs:
 *
 *  - `findClassForName`        — `Class.forName(name)` string-based type lookup
 *  - `findSetAccessibleTrue`   — `setAccessible(true)` visibility overrides
 *  - `findMethodInvoke`        — `Method.invoke(target, *args)`
 *  - `findFieldReflection`     — field reflection
 *  - `findKClassMembersAccess` — `KClass` member access
 *  - `findServiceLoader`       — `ServiceLoader.load(...)` boundary
 *  - `findUnsafeCast`          — Kotlin `as` that may throw (vs `as?`)
 */
class FindReflectionSurface {
    /**
     * Overlaps with the reflection-seed aggregator: field reflection and `KClass` member access
     * are covered here by their own recipes.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find reflection and runtime introspection"

        override fun getDescription(): String =
            "Reflection entry points (`Class.forName`, `Method.invoke`, `Field.get/set`, " +
                "kotlin.reflect calls, `ServiceLoader.load`), visibility overrides (`setAccessible(true)`), " +
                "and unsafe `as` casts. Each match is opaque to static analysis — a reviewer/agent " +
                "should know it's there before reasoning about what the program touches."

        /**
         * Each entry is a separate recipe applied in list order; removing one drops that category
         * from the report without affecting the others.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findClassForName,
            findSetAccessibleTrue,
            findMethodInvoke,
            findFieldReflection,
            findKClassMembersAccess,
            findServiceLoader,
            findUnsafeCast
        )
    }
}

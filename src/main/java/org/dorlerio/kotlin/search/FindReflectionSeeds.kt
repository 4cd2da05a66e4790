package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregator: every recipe that flags reflection-based lookup of fields, members,
 * or constructors. These are the positions where program behavior depends on
 * symbol strings at runtime — invisible to rename refactorings and to static
 * call graphs.
 */
class FindReflectionSeeds {
    /**
     * Runs no visitor of its own; all matching comes from the recipes listed below.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find reflection seeds"

        override fun getDescription(): String =
            "Field/member/constructor reflection over Java and Kotlin types " +
                "(`Class.getDeclaredField`, `KClass.members`, `KClass.declaredFunctions`, `KClass.constructors`). " +
                "Each match is a position where program behavior is opaque to static analysis " +
                "and depends on runtime symbol lookup."

        /**
         * The children run in this order and each adds its own markers; a construct matched by two
         * of them may carry more than one.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findReflectionGetField,
            findKClassMembers,
            findKClassDeclaredFunctions,
            findKClassConstructors,
        )
    }
}

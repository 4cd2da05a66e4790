/*
 * Groups two repository-access checks under one recipe. It overrides no visitor of its own and
 * runs findJpaRepositoryFindByIdWithoutOptional and findFindByIdOrNullWithNonNullableId in list
 * order.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

class FindDataAccessSmells {
    @Suppress("unused")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Spring Data / repository access smells"
        override fun getDescription() =
            "Repository call patterns that hide a problem: `repo.findById(id).get()` (use " +
                "`findByIdOrNull` or `getReferenceById`) and `findByIdOrNull(id!!)` (contradictory " +
                "nullability)."
        override fun getRecipeList(): List<Recipe> = listOf(
            findJpaRepositoryFindByIdWithoutOptional,
            findFindByIdOrNullWithNonNullableId,
        )
    }
}

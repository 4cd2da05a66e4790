package org.dorlerio.kotlin.security

import org.dorlerio.Recipe

/**
 * Has no visitor of its own; it only runs FindObjectInputStream as a sub-recipe.
 */
class `FindUnsafeDeserialization$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find unsafe Java deserialization"
    override fun getDescription() =
        "Java native deserialization is the source of the Apache Commons gadget-chain RCE family. Each " +
        "`ObjectInputStream` allocation needs an explicit `ObjectInputFilter` (Java 9+) or a replacement " +
        "encoding."

    override fun getRecipeList(): List<Recipe> = listOf(
        FindObjectInputStream.KtRecipe()
    )
}

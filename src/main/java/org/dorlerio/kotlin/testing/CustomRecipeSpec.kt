package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

/**
 * A recipe spec class that carries its recipe instance.
 */
interface CustomRecipeSpec {
    /**
     * Implementers can return a shared top-level recipe value rather than build a new one.
     */
    val recipe: Recipe
}

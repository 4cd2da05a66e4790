package org.dorlerio.kotlin.recipe.internal

import org.jetbrains.kotlin.name.FqName

/**
 * Describes a language: its factory function name, scope class,
 * visitor class and tree root package.
 */
data class LanguageDescriptor(
    /** Simple name of the factory function, e.g. `"java"` / `"kotlin"`. */
    val factoryName: String,
    /** FQN of the containing scope class. */
    val scopeFqn: FqName,
    /** FQN of the language visitor class. */
    val visitorFqn: FqName,
    /** Package prefix of the language's tree classes. */
    val treeRootPackage: String,
)

/*
 * Connects the recipe compiler plugin to the Kotlin compiler. The command-line processor appends
 * each `implicitReceiver` value to a shared configuration list. The registrar reads that list back
 * when it registers extensions and passes it to the script receiver extension, next to the IR
 * generation extension. Both classes report the same plugin id, which ties the option values to
 * this plugin.
 */
package org.dorlerio.kotlin.recipe.internal

import org.dorlerio.kotlin.internal.ScriptReceiverExtension
import org.jetbrains.kotlin.backend.common.extensions.IrGenerationExtension
import org.jetbrains.kotlin.compiler.plugin.AbstractCliOption
import org.jetbrains.kotlin.compiler.plugin.CliOption
import org.jetbrains.kotlin.compiler.plugin.CommandLineProcessor
import org.jetbrains.kotlin.compiler.plugin.CompilerPluginRegistrar
import org.jetbrains.kotlin.compiler.plugin.ExperimentalCompilerApi
import org.jetbrains.kotlin.config.CompilerConfiguration
import org.jetbrains.kotlin.config.CompilerConfigurationKey
import org.jetbrains.kotlin.fir.extensions.FirExtensionRegistrar
import org.jetbrains.kotlin.fir.extensions.FirExtensionRegistrarAdapter

/**
 * The registrar and the command-line processor share this id, and the two must match.
 */
private const val PLUGIN_ID = "org.dorlerio.recipe"

/**
 * The key under which option values accumulate. It is read with `getList`, which yields an empty
 * list when the option was never given.
 */
private val IMPLICIT_RECEIVERS = CompilerConfigurationKey<List<String>>("implicit script receivers")

/**
 * Registers the recipe DSL's compiler plugin: the IR generation that expands
 * `rewrite { } to { }`, and the script receivers given with the `implicitReceiver` option.
 */
@OptIn(ExperimentalCompilerApi::class)
class RecipeCompilerPluginRegistrar : CompilerPluginRegistrar() {
    override val pluginId: String = PLUGIN_ID

    // Declares that the extensions also run under the K2 frontend, where the FIR registrar below
    // is used.
    override val supportsK2: Boolean = true

    override fun ExtensionStorage.registerExtensions(configuration: CompilerConfiguration) {
        IrGenerationExtension.registerExtension(RecipeIrGenerationExtension())
        // Read once, at registration, from the list that option processing filled.
        val receivers = configuration.getList(IMPLICIT_RECEIVERS)
        FirExtensionRegistrarAdapter.registerExtension(object : FirExtensionRegistrar() {
            override fun ExtensionRegistrarContext.configurePlugin() {
                +ScriptReceiverExtension.factory(receivers)
            }
        })
    }
}

/**
 * Reads the plugin's option: `implicitReceiver`, a class that scripts take as a receiver, once
 * for each.
 */
@OptIn(ExperimentalCompilerApi::class)
class RecipeCommandLineProcessor : CommandLineProcessor {
    /**
     * Optional and repeatable: each occurrence adds one receiver class name.
     */
    private val implicitReceiver = CliOption(
        "implicitReceiver", "<fully qualified class name>", "A class scripts take as an implicit receiver",
        required = false, allowMultipleOccurrences = true,
    )

    override val pluginId: String = PLUGIN_ID

    override val pluginOptions: Collection<AbstractCliOption> = listOf(implicitReceiver)

    /**
     * Options with any other name are ignored without an error.
     */
    override fun processOption(option: AbstractCliOption, value: String, configuration: CompilerConfiguration) {
        if (option.optionName == implicitReceiver.optionName) {
            // Appends rather than replaces, so repeated options accumulate in the order they were
            // given.
            configuration.appendList(IMPLICIT_RECEIVERS, value)
        }
    }
}

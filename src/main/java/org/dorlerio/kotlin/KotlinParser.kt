package org.dorlerio.kotlin

import org.dorlerio.kotlin.tree.K
import org.jetbrains.kotlin.K1Deprecation
import org.jetbrains.kotlin.cli.common.messages.MessageCollector
import org.jetbrains.kotlin.cli.jvm.compiler.EnvironmentConfigFiles
import org.jetbrains.kotlin.cli.jvm.compiler.KotlinCoreEnvironment
import org.jetbrains.kotlin.cli.jvm.compiler.NoScopeRecordCliBindingTrace
import org.jetbrains.kotlin.cli.jvm.compiler.TopDownAnalyzerFacadeForJVM
import org.jetbrains.kotlin.cli.jvm.config.addJvmClasspathRoots
import org.jetbrains.kotlin.com.intellij.openapi.util.Disposer
import org.jetbrains.kotlin.config.CommonConfigurationKeys
import org.jetbrains.kotlin.config.CompilerConfiguration
import org.jetbrains.kotlin.config.JVMConfigurationKeys
import org.jetbrains.kotlin.psi.KtPsiFactory
import org.jetbrains.kotlin.resolve.BindingContext
import java.io.File
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Parses Kotlin sources, `.kt` files and `.kts` scripts, into trees. The Kotlin compiler parses
 * them and resolves their types, on a classpath of the running JDK, the Kotlin standard library
 * and the jars given here; code it cannot resolve still parses, with null types. Scripts are
 * parsed without types, since their host's API is not on the classpath.
 */
class KotlinParser(private val classpath: List<Path> = emptyList()) {

    /**
     * Parses sources given as text, named `File0.kt`, `File1.kt`, ….
     */
    fun parse(vararg sources: String): List<K.CompilationUnit> =
        parse(sources.withIndex().associate { (i, s) -> Paths.get("File$i.kt") to s })

    /**
     * Parses each source under its path, in the map's order.
     */
    @OptIn(K1Deprecation::class)
    @Suppress("DEPRECATION", "DEPRECATION_ERROR")
    fun parse(sources: Map<Path, String>): List<K.CompilationUnit> {
        // The compiler environment lives under this disposable; the finally block disposes it
        // whether parsing returns or throws.
        val disposable = Disposer.newDisposable()
        try {
            val configuration = CompilerConfiguration()
            configuration.put(CommonConfigurationKeys.MODULE_NAME, "main")
            // Diagnostics are dropped, so code with errors parses without reporting them.
            configuration.put(CommonConfigurationKeys.MESSAGE_COLLECTOR_KEY, MessageCollector.NONE)
            configuration.put(JVMConfigurationKeys.JDK_HOME, File(System.getProperty("java.home")))
            // The first root is where KotlinVersion was loaded from, which puts the Kotlin
            // standard library on the classpath before the given jars.
            configuration.addJvmClasspathRoots(
                listOf(File(KotlinVersion::class.java.protectionDomain.codeSource.location.toURI())) +
                    classpath.map { it.toFile() }
            )
            val environment = KotlinCoreEnvironment.createForProduction(
                disposable, configuration, EnvironmentConfigFiles.JVM_CONFIG_FILES
            )
            val factory = KtPsiFactory(environment.project, false)
            val files = sources.map { (path, text) -> path to factory.createPhysicalFile(path.fileName.toString(), text) }
            // Scripts are kept out of analysis but still mapped below, with an empty binding
            // context.
            val analyzed = files.map { it.second }.filter { !it.isScript() }
            val trace = NoScopeRecordCliBindingTrace(environment.project)
            // If analysis throws, all files are still mapped with an empty context, so their types
            // come out null.
            val context = try {
                TopDownAnalyzerFacadeForJVM.analyzeFilesWithJavaIntegration(
                    environment.project, analyzed, trace, configuration, environment::createPackagePartProvider
                )
                trace.bindingContext
            } catch (e: RuntimeException) {
                BindingContext.EMPTY
            }
            val types = KotlinTypeMapping(context)
            // One unit per source, in the map's iteration order.
            return files.map { (path, file) ->
                KotlinTreeMapper(file.text, if (file.isScript()) KotlinTypeMapping(BindingContext.EMPTY) else types)
                    .compilationUnit(path, file)
            }
        } finally {
            Disposer.dispose(disposable)
        }
    }
}

package org.dorlerio.kotlin.recipe

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.jetbrains.kotlin.cli.common.ExitCode
import org.jetbrains.kotlin.cli.jvm.K2JVMCompiler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

class RewriteCompilerPluginTest {

    private fun location(type: Class<*>): String = Paths.get(type.protectionDomain.codeSource.location.toURI()).toString()

    @Test
    fun rewriteToCompiledWithThePluginRewritesCode(@TempDir dir: Path) {
        val source = dir.resolve("Rewrites.kt")
        Files.writeString(
            source,
            """
            package sample

            import org.dorlerio.recipe

            val useKotlinMin = recipe("Use `kotlin.math.min`", "Replaces `Math.min` with the Kotlin function.") {
                rewrite { a: Double, b: Double -> Math.min(a, b) } to { a, b -> kotlin.math.min(a, b) }
            }
            """.trimIndent(),
        )
        // A file saved with Windows line ends keeps its templates whole.
        val windows = dir.resolve("Windows.kt")
        Files.writeString(
            windows,
            """
            package sample

            import org.dorlerio.recipe

            val useAnyForFilterIsNotEmpty = recipe("Use `any`", "Replaces `filter { }.isNotEmpty()` with `any { }`.") {
                rewrite { xs: List<Int>, p: (Int) -> Boolean -> xs.filter(p).isNotEmpty() } to { xs, p -> xs.any(p) }
            }
            """.trimIndent().replace("\n", "\r\n"),
        )
        val framework = location(Recipe::class.java)
        val out = dir.resolve("classes")
        val exit = K2JVMCompiler().exec(
            System.err, source.toString(), windows.toString(), "-d", out.toString(), "-no-stdlib", "-no-reflect", "-jvm-target", "17",
            "-classpath", framework + File.pathSeparator + location(KotlinVersion::class.java), "-Xplugin=$framework",
        )
        assertEquals(ExitCode.OK, exit)

        val loader = URLClassLoader(arrayOf(out.toUri().toURL()), javaClass.classLoader)
        val recipes = listOf("RewritesKt" to "getUseKotlinMin", "WindowsKt" to "getUseAnyForFilterIsNotEmpty")
            .map { (file, getter) -> loader.loadClass("sample.$file").getMethod(getter).invoke(null) as Recipe }
        val unit = KotlinParser().parse(
            "fun f(x: Double, y: Double, xs: List<Int>) = Math.min(x, y) + Math.min(1.0, y) + if (xs.filter { it > 1 }.isNotEmpty()) 1 else 0\n"
        )
        val after = recipes.fold(unit) { units, recipe ->
            recipe.run(units, InMemoryExecutionContext()).singleOrNull()?.let { listOf(it.after as org.dorlerio.kotlin.tree.K.CompilationUnit) } ?: units
        }
        assertEquals(
            "fun f(x: Double, y: Double, xs: List<Int>) = kotlin.math.min(x, y) + kotlin.math.min(1.0, y) + if (xs.any { it > 1 }) 1 else 0\n",
            after.single().printAll(),
        )
    }
}

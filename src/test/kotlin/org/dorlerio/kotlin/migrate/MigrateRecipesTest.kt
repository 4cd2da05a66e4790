/*
 * Checks the migration recipes by parsing a source under a chosen file path and comparing the
 * printed rewrite. A null from rewrite means no single changed file came back, which the last two
 * cases rely on to assert that nothing was rewritten.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.InMemoryExecutionContext
import org.dorlerio.KotlinCompositeRecipe
import org.dorlerio.Recipe
import org.dorlerio.kotlin.KotlinParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Path
import java.nio.file.Paths

class MigrateRecipesTest {

    /**
     * The path is passed along with the text, so build.gradle.kts and ordinary .kt inputs are
     * parsed as different files.
     */
    private fun rewrite(recipe: Recipe, path: String, source: String): String? =
        recipe.run(KotlinParser().parse(mapOf<Path, String>(Paths.get(path) to source)), InMemoryExecutionContext())
            .singleOrNull()?.after?.printAll()

    private val gradleRecipes = KotlinCompositeRecipe(
        "", "", listOf(RenameKotlinOptionsToCompilerOptions(), UseJvmTargetProviderSyntax(), UseFreeCompilerArgsAddAll())
    )

    @Test
    fun buildScriptMovesToCompilerOptions() {
        val script = """
            tasks.withType<KotlinCompile> {
                kotlinOptions {
                    jvmTarget = "1.8"
                    freeCompilerArgs = listOf("-Xjsr305=strict", "-opt-in=kotlin.RequiresOptIn")
                    freeCompilerArgs = listOf()
                }
            }
            jvmTarget = "17"
        """.trimIndent()
        // Expects the kotlinOptions block to become compilerOptions, jvmTarget to become a set
        // call and freeCompilerArgs to become addAll, with the JvmTarget import added. The
        // top-level jvmTarget = "17" is kept, and an empty listOf() becomes addAll().
        assertEquals(
            """
            import org.jetbrains.kotlin.gradle.dsl.JvmTarget

            tasks.withType<KotlinCompile> {
                compilerOptions {
                    jvmTarget.set(JvmTarget.JVM_1_8)
                    freeCompilerArgs.addAll("-Xjsr305=strict", "-opt-in=kotlin.RequiresOptIn")
                    freeCompilerArgs.addAll()
                }
            }
            jvmTarget = "17"
            """.trimIndent(),
            rewrite(gradleRecipes, "build.gradle.kts", script),
        )
    }

    @Test
    fun legacyKotlinOptionsKeepTheirStringAndListAssignments() {
        val script = "kotlinOptions {\n    jvmTarget = \"17\"\n    freeCompilerArgs = listOf(\"-Xjsr305=strict\")\n}\n"
        // Without the rename recipe, assignments inside a kotlinOptions block are left as strings
        // and lists.
        assertEquals(null, rewrite(KotlinCompositeRecipe("", "", listOf(UseJvmTargetProviderSyntax(), UseFreeCompilerArgsAddAll())), "build.gradle.kts", script))
    }

    @Test
    fun kotlinOptionsOutsideABuildScriptStays() {
        // A kotlinOptions function in a plain .kt file is not renamed.
        assertEquals(null, rewrite(RenameKotlinOptionsToCompilerOptions(), "Options.kt", "fun kotlinOptions(f: () -> Unit) = f()\nval x = kotlinOptions { }\n"))
    }

    @Test
    fun enumValuesBecomeEntries() {
        val source = """
            enum class Mode { ON, OFF;
                fun all() = values()
            }
            fun modes() = Mode.values().size + enumValues<Mode>().size + arrayOf(1).size
        """.trimIndent()
        val recipe = KotlinCompositeRecipe("", "", listOf(ReplaceEnumValuesWithEntries(), ReplaceEnumValuesFunctionWithEnumEntries()))
        // Mode.values() becomes entries and enumValues<Mode>() becomes enumEntries with its
        // import. The unqualified values() inside the enum and arrayOf stay unchanged.
        assertEquals(
            """
            import kotlin.enums.enumEntries

            enum class Mode { ON, OFF;
                fun all() = values()
            }
            fun modes() = Mode.entries.size + enumEntries<Mode>().size + arrayOf(1).size
            """.trimIndent(),
            rewrite(recipe, "Modes.kt", source),
        )
    }
}

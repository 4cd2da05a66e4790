/*
 * Drives the command-line entry point end to end on temporary directories, capturing everything it
 * prints in a byte buffer. The run command takes a recipe, named either by class or by the
 * qualified name of a top-level value, and must print a unified diff for changed files only. The
 * build command writes serialized trees, detected style files, a CSV manifest and a properties
 * file into an output directory, and the tests read these back. The last test lays out the
 * metadata of a Git linked worktree by hand, so provenance comes from files the test controls
 * rather than from a real repository.
 */
package org.dorlerio

import io.moderne.cli.parsing.Main
import org.dorlerio.kotlin.migrate.ReplaceEnumValuesFunctionWithEnumEntries
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties

class MainTest {

    @Test
    fun runPrintsTheDiffOfEachChangedFile(@TempDir dir: Path) {
        Files.createDirectories(dir.resolve("src"))
        Files.writeString(dir.resolve("src/Mode.kt"), "enum class Mode { ON, OFF }\n\nfun modes() = enumValues<Mode>()\n")
        Files.writeString(dir.resolve("src/Other.kt"), "fun other() = listOf(1)\n")
        val out = ByteArrayOutputStream()

        // Main.run returns a status code and writes to the stream it is given, so the test can
        // check both; 0 is the success status.
        val status = Main.run(arrayOf("run", ReplaceEnumValuesFunctionWithEnumEntries::class.java.name, dir.toString()), PrintStream(out))

        assertEquals(0, status)
        assertEquals(
            """
            --- a/src/Mode.kt
            +++ b/src/Mode.kt
            @@ -1,4 +1,6 @@
            +import kotlin.enums.enumEntries
            +
             enum class Mode { ON, OFF }
             
            -fun modes() = enumValues<Mode>()
            +fun modes() = enumEntries<Mode>()
             
            
            """.trimIndent(),
            out.toString(),
        )
    }

    @Test
    fun runFindsARecipeByItsTopLevelValue(@TempDir dir: Path) {
        Files.writeString(dir.resolve("Names.kt"), "val names = listOf<String>()\n")
        val out = ByteArrayOutputStream()

        assertEquals(0, Main.run(arrayOf("run", "org.dorlerio.kotlin.stdlib.useEmptyListForListOfNoArgs", dir.toString()), PrintStream(out)))

        assertTrue(out.toString().contains("-val names = listOf<String>()\n+val names = emptyList<String>()"), out.toString())
    }

    @Test
    fun buildWritesTheTreesStylesManifestAndProperties(@TempDir dir: Path, @TempDir out: Path) {
        Files.createDirectories(dir.resolve("src"))
        Files.writeString(dir.resolve("src/App.kt"), "fun main() {\n    println(\"hi\")\n}\n")
        // A file name containing a comma checks that the manifest quotes that field, as the second
        // expected row shows.
        Files.writeString(dir.resolve("src/a,b.kt"), "val x = 1\n")

        assertEquals(0, Main.run(arrayOf("build", dir.toString(), out.toString()), PrintStream(ByteArrayOutputStream())))

        // Each manifest row is the relative source path, the tree type, then a module name and a
        // version column.
        assertEquals(
            listOf("src/App.kt,K.CompilationUnit,mod,1.0.0-SNAPSHOT", "\"src/a,b.kt\",K.CompilationUnit,mod,1.0.0-SNAPSHOT"),
            Files.readAllLines(out.resolve("manifest.csv")),
        )
        val properties = Properties().apply { Files.newInputStream(out.resolve("project.properties")).use { load(it) } }
        assertEquals("mod", properties.getProperty("buildPluginName"))
        assertEquals("V2", properties.getProperty("astWriteVersion"))
        // Weight is only checked to be above 5, so any reasonable size measure passes.
        assertTrue(properties.getProperty("weight").toLong() > 5)
        val tree = Files.readString(out.resolve("trees/src/App.kt.lst"))
        // Each tree file carries a provenance header and ends with the source text exactly as
        // written.
        assertTrue(tree.contains("# LstProvenance(Cli, 1.0.0-SNAPSHOT, V2"), tree)
        assertTrue(tree.endsWith("fun main() {\n    println(\"hi\")\n}\n"), tree)
        val style = Files.readString(out.resolve("styles/org.dorlerio.kotlin.Autodetected.properties"))
        // Style detection from the single source file must yield four-space indents without tabs.
        assertTrue(style.contains("indentSize=4") && style.contains("useTabCharacter=false"), style)
    }

    @Test
    fun buildReadsTheProvenanceOfALinkedWorktree(@TempDir root: Path, @TempDir out: Path) {
        val common = Files.createDirectories(root.resolve("repo/.git"))
        Files.writeString(common.resolve("config"), "[remote \"origin\"]\n\turl = https://example.com/demo.git\n")
        Files.writeString(Files.createDirectories(common.resolve("refs/heads")).resolve("feature"), "abc123\n")
        val gitDir = Files.createDirectories(common.resolve("worktrees/wt"))
        Files.writeString(gitDir.resolve("HEAD"), "ref: refs/heads/feature\n")
        Files.writeString(gitDir.resolve("commondir"), "../..\n")
        val project = Files.createDirectories(root.resolve("wt"))
        Files.writeString(project.resolve(".git"), "gitdir: ${gitDir}\n")
        Files.writeString(project.resolve("App.kt"), "val x = 1\n")

        assertEquals(0, Main.run(arrayOf("build", project.toString(), out.toString()), PrintStream(ByteArrayOutputStream())))

        val tree = Files.readString(out.resolve("trees/App.kt.lst"))
        // The expected provenance mixes three sources: the remote from the shared config, the
        // branch from the worktree HEAD, and the commit read from the shared refs.
        assertTrue(tree.contains("# GitProvenance(https://example.com/demo.git, feature, abc123)"), tree)
    }
}

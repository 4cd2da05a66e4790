package org.dorlerio

import io.moderne.cli.parsing.Main
import org.dorlerio.kotlin.migrate.ReplaceEnumValuesFunctionWithEnumEntries
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

class MainTest {

    @Test
    fun runPrintsTheDiffOfEachChangedFile(@TempDir dir: Path) {
        Files.createDirectories(dir.resolve("src"))
        Files.writeString(dir.resolve("src/Mode.kt"), "enum class Mode { ON, OFF }\n\nfun modes() = enumValues<Mode>()\n")
        Files.writeString(dir.resolve("src/Other.kt"), "fun other() = listOf(1)\n")
        val out = ByteArrayOutputStream()

        val status = Main.run(arrayOf("run", ReplaceEnumValuesFunctionWithEnumEntries::class.java.name, dir.toString()), PrintStream(out))

        assertEquals(0, status)
        assertEquals(
            """
            --- a/src/Mode.kt
            +++ b/src/Mode.kt
            @@ -1,4 +1,4 @@
             enum class Mode { ON, OFF }
             
            -fun modes() = enumValues<Mode>()
            +fun modes() = enumEntries<Mode>()
             
            
            """.trimIndent(),
            out.toString(),
        )
    }
}

package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Recipe-list rollup for the filesystem-operation seed family: standalone reads,
 * writes, deletes, and copies. Each is a discrete position where the program
 * crosses a filesystem trust boundary via `java.io.File` or `java.nio.file.Files`.
 */
class `FindFileSystemSeeds$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find filesystem-operation seeds"
    override fun getDescription() = "Individual filesystem reads, writes, deletes, and copies via `java.io.File` and `java.nio.file.Files`. Each match is a position where the program crosses the filesystem trust boundary."

    /**
     * Each entry runs as its own recipe in this order; since the single-call recipes skip
     * already-marked calls, a call matched by two of them keeps the first recipe's message.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindFileWriteText,
        FindFileReadText,
        FindFileReadBytes,
        findFilesWriteString,
        findFilesNewBufferedWriter,
        findFilesDelete,
        FindFilesCopy
    )
}

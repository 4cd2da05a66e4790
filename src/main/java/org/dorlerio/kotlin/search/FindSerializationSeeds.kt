package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregator: every recipe that flags serialization / deserialization boundaries.
 * Each is a position where internal Kotlin types cross an external wire or
 * on-disk format boundary.
 */
class FindSerializationSeeds {
    /**
     * Runs no visitor of its own; all matching is delegated to the three listed recipes.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find serialization seeds"

        override fun getDescription(): String =
            "Java serialization writes and Jackson read/write calls " +
                "(`ObjectOutputStream.writeObject`, `ObjectMapper.readValue`, `ObjectMapper.writeValue*`). " +
                "Each match is a position where Kotlin objects cross an external wire/disk format boundary."

        /**
         * Covers writes for Java serialization but reads and writes for Jackson; each child marks
         * its own matches independently.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findObjectOutputStreamWriteObject,
            findJacksonObjectMapperReadValue,
            findJacksonObjectMapperWriteValue
        )
    }
}

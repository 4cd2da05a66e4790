/*
 * Wraps three database searches into one composite recipe: query execution, update execution and
 * JPA query construction.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Composite recipe wrapping the database-specific seeders.
 */
class FindDatabaseSeeds : Recipe() {
    override fun getDisplayName(): String =
        "Find database-query seeds"

    override fun getDescription(): String =
        "Individual SQL execution and JPA query construction " +
            "calls (`Statement.executeQuery`, `Statement.executeUpdate`, " +
            "`EntityManager.createQuery`). Each match is a position where " +
            "a SQL/JPQL string crosses into the database layer."

    /**
     * Each entry does its own matching; to cover another database call, add an entry here and
     * mention it in the description.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findStatementExecuteQuery,
        findStatementExecuteUpdate,
        findEntityManagerCreateQuery,
    )
}

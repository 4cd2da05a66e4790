package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags every property marked `@Volatile`. `@Volatile` properties
 * announce concurrent mutation — every read/write is a happens-before
 * edge that downstream code relies on. Each match is a position a
 * reviewer or LLM agent should inspect for memory-ordering bugs.
 */
class FindVolatileFields : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Volatile` properties"

    override fun getDescription(): String =
        "`@Volatile` properties announce concurrent mutation — every read/write is a " +
                "happens-before edge that downstream code relies on. Each match is a position " +
                "a reviewer or LLM agent should inspect for memory-ordering bugs."

    /**
     * Every declaration in a multi-variable statement shares one marker, since the match is placed
     * on the whole `VariableDeclarations`, not each variable.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Matches on the annotation's simple name, so any annotation named `Volatile`
                // counts regardless of which package it is imported from.
                visitVariableDeclarations { vd ->
                    if (vd.leadingAnnotations.none { it.simpleName == "Volatile" }) vd
                    else SearchResult.found(vd, "@Volatile — concurrent state") ?: vd
                }
            }
        }
    }
}

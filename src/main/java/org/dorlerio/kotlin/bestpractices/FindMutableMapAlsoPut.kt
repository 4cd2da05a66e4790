/*
 * Marks calls shaped like `mutableMapOf(...).also { ... }` with a search result that suggests
 * `buildMap` or `mapOf`. Each Kotlin method invocation must pass three checks in order before it
 * is marked: it carries no search result yet, it matches `ALSO_MATCHER`, and its receiver is a
 * call resolved to `kotlin.collections.mutableMapOf`.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Same shape as `mutableListOf().also { it.add(...) }` but for maps. The
 * idiomatic form is `buildMap { put(...) }`.
 */
class FindMutableMapAlsoPut {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `mutableMapOf<K,V>().also { it.put(...) }` patterns"

        override fun getDescription(): String =
            "Same shape as `mutableListOf().also { it.add(...) }` for maps. The builder form (`buildMap { put(...) }`) " +
                "makes the entries visible without the side-channel `it.put`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!ALSO_MATCHER.matches(mi)) return@visitMethodInvocation mi
                        // The receiver must itself be a method call. In `m.also { }` the select is
                        // a variable rather than an invocation, so the cast gives null and the
                        // call is skipped.
                        val receiver = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (!receiver.isInPackage("kotlin.collections", "mutableMapOf")) {
                            return@visitMethodInvocation mi
                        }
                        // A null from `SearchResult.found` falls back to the unmarked invocation.
                        SearchResult.found(mi, "mutableMapOf().also { it.put(...) } — use buildMap { } or mapOf(...)") ?: mi
                    }
                }
            }
        }
    }
}

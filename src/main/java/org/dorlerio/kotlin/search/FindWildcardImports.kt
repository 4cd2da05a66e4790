package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags every `import x.*` wildcard. Wildcard imports pull every public
 * name from a package into the file's symbol table — making it harder
 * for a reviewer or LLM agent to tell where a name comes from when
 * reading any given line.
 */
class FindWildcardImports : Recipe() {

    override fun getDisplayName(): String =
        "Find `import x.*` wildcard imports"

    override fun getDescription(): String =
        "Wildcard imports pull every public name from a package into the file's " +
                "symbol table — making it harder for a reviewer or LLM agent to tell where a " +
                "name comes from. Each match is a candidate to expand into explicit imports."

    /**
     * Matches are marked in place; no import is expanded or removed.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Only the last segment of the qualified name is compared, so `import a.b.*`
                // matches while `import a.b.C` and aliased imports are left alone.
                visitImport { imp ->
                    if (imp.qualid.simpleName != "*") imp
                    else SearchResult.found(imp, "wildcard import") ?: imp
                }
            }
        }
    }
}

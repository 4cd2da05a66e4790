package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags imports from `kotlinx.android.synthetic.*`. The Kotlin Android
 * Extensions synthetic-view plugin was deprecated in 1.4.20 and removed
 * entirely in later AGP versions.
 *
 * The supported replacement is ViewBinding. The recipe emits a
 * `SearchResult` marker on every kotlinx.android.synthetic import so the
 * developer can find and hand-migrate the call sites.
 */
class `FindKotlinAndroidSyntheticImports$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `kotlinx.android.synthetic.*` imports"
    override fun getDescription(): String =
        "The Kotlin Android Extensions synthetic-view plugin was deprecated " +
            "in 1.4.20 and removed entirely in later AGP versions. Migrate " +
            "the call sites to ViewBinding. Each reference here corresponds " +
            "to a usage that won't compile without the (removed) plugin."

    /**
     * Imports are matched by their printed text, so this works even when the synthetic packages
     * are absent from the type table.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        kotlin {
            visitImport { imp ->
                val qualid = imp.qualid.printTrimmed(cursor)
                // The trailing dot keeps a package that merely begins with the same letters, such
                // as kotlinx.android.syntheticX, from matching.
                if (qualid.startsWith("kotlinx.android.synthetic.")) {
                    SearchResult.found(imp, "kotlinx.android.synthetic import — migrate to ViewBinding") ?: imp
                } else imp
            }
        }
    }
}

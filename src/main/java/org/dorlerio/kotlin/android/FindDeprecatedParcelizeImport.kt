/*
 * Marks each import whose printed qualified name begins with kotlinx.android.parcel with a
 * move-to-kotlinx.parcelize message. All other imports are returned exactly as received, and no
 * import text is rewritten.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find imports from the `kotlinx.android.parcel` package, which moved to
 * `kotlinx.parcelize`.
 */
class FindDeprecatedParcelizeImport : Recipe() {

    override fun getDisplayName(): String = "Find `kotlinx.android.parcel` imports"

    override fun getDescription(): String =
        "The `kotlinx.android.parcel` package was moved to `kotlinx.parcelize` in 2020 when the " +
        "standalone Parcelize plugin shipped. Replace the import and the Gradle plugin coordinate."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitImport { import ->
                        val qualid = import.qualid.printTrimmed(cursor)
                        // A prefix test also catches subpackage and wildcard imports, for example
                        // kotlinx.android.parcel.Parcelize and kotlinx.android.parcel.*.
                        if (qualid.startsWith("kotlinx.android.parcel")) {
                            // If found yields null, the elvis falls back to the unmarked import,
                            // so the visitor never returns null.
                            SearchResult.found(import, "kotlinx.android.parcel — move to kotlinx.parcelize") ?: import
                        } else {
                            import
                        }
                    }
                }
            }
        }
}

package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.marker.IsNullSafe
import org.dorlerio.marker.SearchResult

/**
 * Flags every bare `as` cast (`J.TypeCast` without an `IsNullSafe` marker).
 * A bare `as` throws `ClassCastException` when the runtime type differs
 * from the target — every cast is a runtime contract the compiler can't
 * verify. When the cast might legitimately be the wrong type, prefer
 * `as?` which returns `null` instead, pushing the failure into nullable
 * handling rather than an exception.
 */
class FindUnsafeCast : Recipe() {

    override fun getDisplayName(): String =
        "Find bare `as` casts (unsafe)"

    override fun getDescription(): String =
        "A bare `as` cast throws `ClassCastException` on a mismatch — every cast " +
                "is a runtime contract the compiler can't enforce. Where the result might " +
                "legitimately be the wrong type, prefer `as?` (returning `null`) so the " +
                "failure surfaces as a nullable handling decision rather than an exception."

    /**
     * Search-only: the visitor never changes the cast itself, so the returned tree differs only by
     * the added marker.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // A cast written `as?` carries the `IsNullSafe` marker and is returned untouched;
                // only bare `as` casts get a `SearchResult`.
                visitTypeCast { cast ->
                    if (cast.markers.findFirst(IsNullSafe::class.java).isPresent) cast
                    else SearchResult.found(cast, "unsafe `as` — consider `as?`") ?: cast
                }
            }
        }
    }
}

package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Detects `Realm.getDefaultInstance()` calls — Realm Java/Kotlin is in maintenance
 *  and is effectively superseded by Realm Kotlin (io.realm.kotlin) and, ultimately,
 *  by MongoDB Atlas Device SDKs. Each call site is a candidate for migration to
 *  Room + DataStore, or to the modern Realm Kotlin SDK API. */
@Suppress("unused")
class FindRealmUsage {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Realm.getDefaultInstance()` calls"
        override fun getDescription() =
            "Realm Java/Kotlin is in maintenance and was effectively superseded by " +
            "Realm Kotlin (`io.realm.kotlin`) and ultimately by MongoDB Atlas Device " +
            "SDKs. Each `Realm.getDefaultInstance()` is a candidate for migration to " +
            "Room + DataStore, or to the modern Realm Kotlin SDK."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Every method invocation in each Kotlin file passes through this check.
                    // Anything that does not match is returned unchanged.
                    visitMethodInvocation { mi ->
                        if (mi.isStaticOrCompanionOf("io.realm.Realm", "getDefaultInstance")) {
                            // The whole call expression carries the marker, so the search result
                            // spans the receiver and the arguments. A null from `found` keeps the
                            // call.
                            SearchResult.found(mi, "Realm.getDefaultInstance — flag for migration") ?: mi
                        } else mi
                    }
                }
            }
        }
    }
}

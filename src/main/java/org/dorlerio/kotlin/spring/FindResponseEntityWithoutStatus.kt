package org.dorlerio.kotlin.spring

import org.dorlerio.Cursor
import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `ResponseEntity(body, HttpStatus.OK)` is exactly what
 * `ResponseEntity.ok(body)` produces. Using the factory makes the 200-OK
 * intent explicit at the call site and removes the
 * `org.springframework.http.HttpStatus` dependency from the controller.
 * The constructor form is fine when the status is something else
 * (`HttpStatus.NO_CONTENT`, `HttpStatus.CREATED`, …), but `HttpStatus.OK`
 * specifically is always one-line replaceable with `.ok(body)`.
 */
class FindResponseEntityWithoutStatus {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `ResponseEntity(body, HttpStatus.OK)` constructor calls"
        override fun getDescription() = "The two-argument `ResponseEntity` constructor with `HttpStatus.OK` is exactly what " +
                "`ResponseEntity.ok(body)` produces — using the factory makes the 200-OK intent explicit " +
                "and removes the dependency on `HttpStatus`. Save the constructor form for genuinely " +
                "status-varying responses."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        if (nc.hasSearchResult()) return@visitNewClass nc
                        // Only a resolved, fully qualified type is compared; an unresolved or
                        // non-class type has no name to match, so the call is left untouched.
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            ?: return@visitNewClass nc
                        if (fq != "org.springframework.http.ResponseEntity") return@visitNewClass nc
                        val args = nc.arguments
                        // A constructor call with fewer than two arguments has no status argument
                        // and is never flagged.
                        val statusArg = args.getOrNull(1) ?: return@visitNewClass nc
                        // Both a qualified `HttpStatus.OK` and a bare `OK` reach here; only the
                        // simple name is compared, so any `OK` field or identifier in second
                        // position matches.
                        val statusName = (statusArg as? J.FieldAccess)?.name?.simpleName
                            ?: (statusArg as? J.Identifier)?.simpleName
                        if (statusName != "OK") return@visitNewClass nc
                        // Skip matches inside the ResponseEntity class itself.
                        var c: Cursor? = cursor.parent
                        while (c != null) {
                            val v = c.value
                            if (v is J.ClassDeclaration &&
                                v.type?.fullyQualifiedName == "org.springframework.http.ResponseEntity"
                            ) return@visitNewClass nc
                            c = c.parent
                        }
                        // If `found` yields null the call is returned unchanged rather than
                        // dropped.
                        SearchResult.found(
                            nc,
                            "ResponseEntity(body, HttpStatus.OK) — use ResponseEntity.ok(body)"
                        ) ?: nc
                    }
                }
            }
        }
    }
}

package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags request-mapped methods whose return type is `ResponseEntity<T>`.
 *
 * `ResponseEntity<T>` is right when a controller varies status/headers
 * per-call. When it just wraps a `T` and uses `ResponseEntity.ok(…)`,
 * returning `T` directly is less code for the same 200 OK response.
 *
 * ```
 * @GetMapping("/u/{id}")
 * fun find(@PathVariable id: Long): ResponseEntity<User> =
 *     ResponseEntity.ok(service.find(id))
 *                                                ↓
 * // @FOUND — ResponseEntity<T> — return T directly when status is always 200
 * @GetMapping("/u/{id}")
 * fun find(@PathVariable id: Long): ResponseEntity<User> =
 *     ResponseEntity.ok(service.find(id))
 * ```
 */
class FindControllerReturningResponseEntity : Recipe() {

    override fun getDisplayName(): String = "Find `@RestController` methods returning `ResponseEntity<T>`"

    override fun getDescription(): String =
        "When the only thing a controller does with `ResponseEntity` is `ResponseEntity.ok(body)`, returning `T` directly produces the same 200 OK response with less boilerplate. Reserve `ResponseEntity` for endpoints that actually vary status/headers per call."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (!md.hasMappingAnnotation()) return@visitMethodDeclaration md
                    // Only the return type is checked, so methods that do vary status or headers
                    // are flagged too, and the call to `ResponseEntity.ok` is never inspected.
                    if (!md.returnsType("org.springframework.http.ResponseEntity")) return@visitMethodDeclaration md
                    // The marker is placed on the method name, leaving the signature and body
                    // unchanged.
                    md.withName(SearchResult.found(md.name, "ResponseEntity<T> \u2014 return T directly when status is always 200") ?: md.name)
                }
            }
        }
    }
}

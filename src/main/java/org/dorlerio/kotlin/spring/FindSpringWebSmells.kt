package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** `@(Rest)Controller` classes and their mapping methods.
 *
 * **What it looks like.** Controller endpoints worth a closer look:
 * `ResponseEntity<T>` returns that always emit 200, verb-less `@RequestMapping`,
 * `@RequestMapping(method = [...])` candidates for shortcut annotations, `@PathVariable`
 * parameters without explicit names, primitive `@RequestBody` shapes, POST endpoints missing
 * `@ResponseStatus(CREATED)`, and reactive `block()` calls that stall the event loop.
 */
class FindSpringWebSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring Web / WebFlux smells"
    override fun getDescription(): String =
        "Controller endpoints worth a closer look: `ResponseEntity<T>` returns that always " +
                "emit 200, verb-less `@RequestMapping`, `@RequestMapping(method = [...])` candidates " +
                "for shortcut annotations, `@PathVariable` parameters without explicit names, " +
                "primitive `@RequestBody` shapes, POST endpoints missing " +
                "`@ResponseStatus(CREATED)`, and reactive `block()` calls that stall the event loop."

    /**
     * Both `FindWebFluxBlocking` and `FindMonoFlatMapBlock` concern reactive `block()` calls, so
     * one call may be reported twice.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findControllerReturningResponseEntity,
        findRequestMappingWithoutVerb,
        findRequestMappingMethodGetMapping,
        findPathVariableWithoutName,
        findRequestBodyOnPrimitive,
        findMissingResponseStatus,
        findWebFluxBlocking,
        findMonoFlatMapBlock
    )
}

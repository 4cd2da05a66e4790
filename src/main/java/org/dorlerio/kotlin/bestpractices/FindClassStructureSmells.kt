/*
 * Groups fourteen class-level recipes, including findClassExtendsAny and
 * findClassWithoutDataAnnotation, under one display name so they run as a single search. The
 * bundle has no edit block of its own, so every result comes from a child recipe in recipeList,
 * and each child matches its own class shape.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.recipe

/**
 * Search-only bundle of class-declaration smells — empty bodies, redundant
 * inheritance, manual identity overrides, and members that belong elsewhere.
 */
val findClassStructureSmells = recipe {
    displayName("Find class-declaration smells")
    // The smells named in this text are written out by hand, so adding or removing a recipe in
    // recipeList below needs a matching change here.
    description(
        "Search-only bundle: flags class-level structural smells (empty companion, " +
                "empty class body, redundant `: Any()`, manual `toString`/`equals`/`hashCode` " +
                "trio, named companion of constants, multiple secondary constructors, " +
                "sealed-class-without-state, marker-object-without-data, empty init, all-val " +
                "classes that could be `data class`, mutable `data class`/object state, " +
                "abstract classes without abstract members, and `open` classes with no overridable members)."
    )

    // Each entry is a recipe value, so a new smell is added by appending its recipe here.
    recipeList(
        listOf(
            findDataObjectCandidates,
            findSealedClassWithoutStateCandidates,
            findEmptyCompanionObject,
            findNamedCompanionObjectOfConstants,
            findClassExtendsAny,
            findEmptyClassBody,
            findEmptyInitBlock,
            findManualToStringEqualsHashCode,
            findMultipleSecondaryConstructors,
            findClassWithoutDataAnnotation,
            findDataClassWithMutableProperty,
            findObjectWithMutableState,
            FindAbstractClassWithoutMembers,
            findOpenClassWithoutOverrides,
        )
    )
}

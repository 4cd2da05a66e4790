package org.dorlerio

import java.time.Duration

/**
 * Collects the blocks of a recipe declared with the DSL: its language scopes and `edit { }`
 * blocks, run in order on every source file, its scans, each of which first reads all the source
 * files into its value, then may generate files, then edits with what it read, and the recipes
 * it runs after its own.
 */
@RecipeDsl
class RecipeBuilder : LanguageHost() {
    private var displayName: String? = null
    private var description: String? = null
    private val edits = mutableListOf<EditScope.() -> Unit>()
    private val scans = mutableListOf<ScanBuilder<*>>()
    private var recipeList: List<Recipe> = emptyList()

    /**
     * The edit scope itself, for `edit.kotlin { }`.
     */
    val edit = EditScope()

    fun displayName(displayName: String) {
        this.displayName = displayName
    }

    fun description(description: String) {
        this.description = description
    }

    fun edit(block: EditScope.() -> Unit) {
        edits += block
    }

    fun recipeList(recipes: List<Recipe>) {
        recipeList = recipes
    }

    fun <A : Any> scan(initial: A, block: ScanScope.(A) -> Unit): Scan<A> =
        Scan(ScanBuilder(initial, block).also { scans += it })

    /**
     * A display name or description given to the builder wins over the one given here.
     */
    fun build(
        displayName: String,
        description: String,
        tags: Set<String>,
        estimatedEffortPerOccurrence: Duration?,
    ): Recipe = DslRecipe(
        this.displayName ?: displayName,
        this.description ?: description,
        visitors + edit.visitors + edits.flatMap { EditScope().apply(it).visitors },
        scans.toList(),
        recipeList,
    )

    private class DslRecipe(
        private val displayName: String,
        private val description: String,
        private val edits: List<TreeVisitor<*, ExecutionContext>>,
        private val scans: List<ScanBuilder<*>>,
        private val recipeList: List<Recipe>,
    ) : Recipe() {
        override fun getDisplayName(): String = displayName

        override fun getDescription(): String = description

        override fun getRecipeList(): List<Recipe> = recipeList

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = inOrder(edits)

        override fun editSources(sources: List<SourceFile>, ctx: ExecutionContext): List<SourceFile> =
            super.editSources(scans.fold(sources) { files, scan -> scan.run(files, ctx) }, ctx)
    }
}

private fun <A : Any> ScanBuilder<A>.run(sources: List<SourceFile>, ctx: ExecutionContext): List<SourceFile> {
    val scanner = inOrder(ScanScope().apply { scanBlock(initial) }.visitors)
    for (source in sources) {
        scanner.visit(source, ctx)
    }
    val generated = generateBlock?.let { GenerateScope().it(initial) }.orEmpty()
    val edit = inOrder(editBlock?.let { block -> EditScope().apply { block(initial) }.visitors }.orEmpty())
    return (sources + generated).mapNotNull { edit.visit(it, ctx) as SourceFile? }
}

/**
 * One visitor that runs the given visitors, one after the other, over each tree.
 */
private fun inOrder(visitors: List<TreeVisitor<*, ExecutionContext>>): TreeVisitor<*, ExecutionContext> =
    visitors.singleOrNull() ?: object : TreeVisitor<Tree, ExecutionContext>() {
        override fun visit(tree: Tree?, p: ExecutionContext): Tree? =
            visitors.fold(tree) { t, v -> t?.let { v.visit(it, p, cursor) } }
    }

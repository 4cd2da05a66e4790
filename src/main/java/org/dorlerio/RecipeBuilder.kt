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
        // The block is only stored here; build runs it in a fresh EditScope.
        edits += block
    }

    // `rewrite { before } to { after }` takes effect only once the compiler plugin has expanded it.
    fun <R> rewrite(before: () -> R): RewriteAdvice0<R> = RewriteAdvice0()
    fun <P, R> rewrite(before: (P) -> R): RewriteAdvice1<P, R> = RewriteAdvice1()
    fun <P1, P2, R> rewrite(before: (P1, P2) -> R): RewriteAdvice2<P1, P2, R> = RewriteAdvice2()
    fun <P1, P2, P3, R> rewrite(before: (P1, P2, P3) -> R): RewriteAdvice3<P1, P2, P3, R> = RewriteAdvice3()
    fun <P1, P2, P3, P4, R> rewrite(before: (P1, P2, P3, P4) -> R): RewriteAdvice4<P1, P2, P3, P4, R> = RewriteAdvice4()
    fun <P1, P2, P3, P4, P5, R> rewrite(before: (P1, P2, P3, P4, P5) -> R): RewriteAdvice5<P1, P2, P3, P4, P5, R> = RewriteAdvice5()
    fun <P1, P2, P3, P4, P5, P6, R> rewrite(before: (P1, P2, P3, P4, P5, P6) -> R): RewriteAdvice6<P1, P2, P3, P4, P5, P6, R> =
        RewriteAdvice6()
    fun <P1, P2, P3, P4, P5, P6, P7, R> rewrite(before: (P1, P2, P3, P4, P5, P6, P7) -> R): RewriteAdvice7<P1, P2, P3, P4, P5, P6, P7, R> =
        RewriteAdvice7()
    fun <P1, P2, P3, P4, P5, P6, P7, P8, R> rewrite(
        before: (P1, P2, P3, P4, P5, P6, P7, P8) -> R,
    ): RewriteAdvice8<P1, P2, P3, P4, P5, P6, P7, P8, R> = RewriteAdvice8()
    fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, R> rewrite(
        before: (P1, P2, P3, P4, P5, P6, P7, P8, P9) -> R,
    ): RewriteAdvice9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> = RewriteAdvice9()

    fun recipeList(recipes: List<Recipe>) {
        // A second call replaces the list rather than adding to it.
        recipeList = recipes
    }

    /**
     * The scan is registered when declared, so scans run in declaration order.
     */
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
    // The scan, generate and edit blocks all get the same initial object, so what the scan gathers
    // there is what the later blocks see.
    val scanner = inOrder(ScanScope().apply { scanBlock(initial) }.visitors)
    for (source in sources) {
        // The scanner's returned trees are dropped, so scanning never changes a file.
        scanner.visit(source, ctx)
    }
    // Generation runs only after every file was scanned. With no generate block, no files are
    // added.
    val generated = generateBlock?.let { GenerateScope().it(initial) }.orEmpty()
    val edit = inOrder(editBlock?.let { block -> EditScope().apply { block(initial) }.visitors }.orEmpty())
    // Generated files go through the edit too. A null from the edit deletes the file.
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

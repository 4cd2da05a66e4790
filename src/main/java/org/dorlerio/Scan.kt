package org.dorlerio

/**
 * Declares the edit and generate blocks of a scan; each block receives the scanned value and
 * may be declared only once.
 */
class Scan<A : Any> internal constructor(@PublishedApi internal val builder: ScanBuilder<A>) {
    fun edit(block: EditScope.(A) -> Unit) {
        // A second edit call fails here instead of silently replacing the first block.
        require(builder.editBlock == null) { "scan { }.edit { } already declared" }
        builder.editBlock = block
    }

    /**
     * Returns this so edit can be chained after generate; edit itself returns Unit.
     */
    fun generate(block: GenerateScope.(A) -> Collection<SourceFile>): Scan<A> {
        // Fails on a second declaration, so one scan has at most one generator.
        require(builder.generateBlock == null) { "scan { }.generate { } already declared" }
        builder.generateBlock = block
        return this
    }
}

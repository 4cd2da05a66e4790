/*
 * Holds a scan's initial value and scan block; edit and generate stay null until Scan sets each
 * one once.
 */
package org.dorlerio

class ScanBuilder<A : Any>(
    val initial: A,
    val scanBlock: ScanScope.(A) -> Unit,
) {
    var editBlock: (EditScope.(A) -> Unit)? = null
    var generateBlock: (GenerateScope.(A) -> Collection<SourceFile>)? = null
}

package org.dorlerio

/**
 * The scope of a scan's `generate { }` block, which gives the new source files to add to the run.
 */
@RecipeDsl
class GenerateScope

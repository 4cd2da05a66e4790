package org.dorlerio.kotlin.bestpractices

/**
 * Marks a recipe that needs no configuration: it takes no options and runs as it is constructed.
 */
@Target(AnnotationTarget.CLASS)
annotation class AutoConfigure

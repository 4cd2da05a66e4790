/*
 * Stand-in for the tree serialization library, which no registry serves: the versions of the
 * format that TreeSerializer writes.
 */
package io.moderne.serialization;

public enum LstFormatVersion {
    V2
}

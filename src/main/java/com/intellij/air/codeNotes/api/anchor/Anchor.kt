package com.intellij.air.codeNotes.api.anchor

/**
 * Reference to a place in a code note's target, identified by its type.
 */
interface Anchor {
    /** Type discriminator of the anchor. */
    val type: String
}

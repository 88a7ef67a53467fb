package com.intellij.air.codeNotes.api.anchor

/** Marker for anchors that reference an entire file instead of a text range. */
interface WholeFileAnchor : PathBackedAnchor

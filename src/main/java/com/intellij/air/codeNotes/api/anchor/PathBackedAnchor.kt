package com.intellij.air.codeNotes.api.anchor

/** Anchor that refers to a file by its path. */
interface PathBackedAnchor : Anchor {
  /** Path of the referenced file. */
  val file: String
}

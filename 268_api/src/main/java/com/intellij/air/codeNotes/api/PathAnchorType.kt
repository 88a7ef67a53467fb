/*
 * Anchor type that can report a path string for any of its anchors.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor

interface PathAnchorType<A : Anchor> : AnchorType<A> {
  fun path(anchor: A): String
}

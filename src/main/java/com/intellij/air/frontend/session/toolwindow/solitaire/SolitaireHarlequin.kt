package com.intellij.air.frontend.session.toolwindow.solitaire

import java.awt.Shape

/**
 * Harlequin shapes: the diamonds and the two halves.
 */
internal class SolitaireHarlequin(
  @JvmField val diamonds: Shape,
  @JvmField val halves: Shape,
)

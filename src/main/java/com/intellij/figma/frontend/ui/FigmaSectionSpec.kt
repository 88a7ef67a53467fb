package com.intellij.figma.frontend.ui

import javax.swing.JComponent
import org.jetbrains.annotations.Nls

/**
 * A titled panel ready to be placed in a vertical layout via [buildSectionsLayout].
 */
data class FigmaSectionSpec(
  @Nls
  val title: String,
  val content: JComponent,
  /** Relative share used when dividing the available space between sections. */
  val weight: Float = 1f,
)

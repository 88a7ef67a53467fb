/*
 * Holds interaction state flags for the preview actions, each defaulting to false.
 */
package com.intellij.air.frontend.session.view.gui.image

data class PreviewActionsInput(
  val hovered: Boolean = false,
  val focused: Boolean = false,
  val pressed: Boolean = false,
  val menuOpen: Boolean = false
)

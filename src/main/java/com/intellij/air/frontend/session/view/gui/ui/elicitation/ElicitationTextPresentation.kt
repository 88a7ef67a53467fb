/*
 * Holds the rendered label text and its unmarked accessible counterpart.
 */
package com.intellij.air.frontend.session.view.gui.ui.elicitation

internal data class ElicitationTextPresentation(
  val rendered: String,
  val accessible: String,
)

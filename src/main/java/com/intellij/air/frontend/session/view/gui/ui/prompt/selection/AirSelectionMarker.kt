/*
 * Leading row component that restyles when selection or enabled state changes; editor alignment is
 * optional.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import javax.swing.JComponent

internal interface AirSelectionMarker {
  val component: JComponent

  fun update(selected: Boolean, enabled: Boolean)

  fun alignToEditorBody() = Unit
}

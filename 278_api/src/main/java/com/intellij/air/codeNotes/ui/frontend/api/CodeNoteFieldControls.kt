package com.intellij.air.codeNotes.ui.frontend.api

import java.awt.Component
import javax.swing.JComponent
import kotlinx.coroutines.flow.StateFlow

/** The note field instance inserted into Code Notes content. */
interface CodeNoteFieldControls {
  /**
   * The field and its footer are separate components, so the host can place them independently.
   */
  val fieldComponent: JComponent
  val footerComponent: JComponent

  /** Whether the field currently holds active state. */
  val isActive: StateFlow<Boolean>

  /** Returns true when this field handles the Escape itself. */
  fun takeEscape(focusOwner: Component?): Boolean
}

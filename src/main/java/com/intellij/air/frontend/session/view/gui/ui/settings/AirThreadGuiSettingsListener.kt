/*
 * Callbacks for settings changes; both have empty defaults, so a listener overrides only what it
 * needs.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import java.util.EventListener

interface AirThreadGuiSettingsListener : EventListener {
  fun chatColumnsChanged(columns: Int) {
  }

  fun presentationChanged() {
  }
}

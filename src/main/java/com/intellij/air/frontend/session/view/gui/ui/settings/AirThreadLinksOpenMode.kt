/*
 * Lists whether links open in the internal or an external browser.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

enum class AirThreadLinksOpenMode {
  INTERNAL_BROWSER,
  EXTERNAL_BROWSER
}

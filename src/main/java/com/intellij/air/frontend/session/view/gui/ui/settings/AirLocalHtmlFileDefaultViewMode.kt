/*
 * Lists whether local HTML files open rendered or as source text.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

enum class AirLocalHtmlFileDefaultViewMode {
  RENDERED,
  SOURCE
}

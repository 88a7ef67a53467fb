/*
 * Lists the three placements for opened files and links: tab, split, adaptive.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

enum class AirThreadFileAndLinksOpenMode {
  NEW_TAB,
  SPLIT,
  ADAPTIVE
}

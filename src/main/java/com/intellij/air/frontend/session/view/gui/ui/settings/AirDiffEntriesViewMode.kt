/*
 * Lists the two ways diff entries can be shown: viewer or source.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

enum class AirDiffEntriesViewMode {
  DIFF_VIEWER,
  SOURCE
}

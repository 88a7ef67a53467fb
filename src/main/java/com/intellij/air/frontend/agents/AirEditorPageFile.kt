/*
 * Declares the title, tooltip and icon shown on an editor page's tab.
 */
package com.intellij.air.frontend.agents

import javax.swing.Icon

internal interface AirEditorPageFile {
  val tabTitle: String

  val tabTooltip: String

  val tabIcon: Icon
}

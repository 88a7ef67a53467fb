/*
 * Exposes a component's id, frontend panel and optional window, deriving component info, creation
 * stack and statistics data from the panel by default.
 */
package com.jetbrains.thinclient.lux.holders

import com.jetbrains.rd.ide.model.LxAbstractComponentInfo
import com.jetbrains.rd.platform.codeWithMe.j.j.R.j
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Window

interface LuxFrontendComponentHolder {
  val id: Int

  val panel: LuxFrontendPanel

  /**
   * Read from the panel's model on each access; the default creationStack is taken from this value
   * in turn.
   */
  val info: LxAbstractComponentInfo
    get() = panel.model.info

  val window: Window?

  val creationStack: String
    get() = info.creationStack

  val statisticsData: j?
    get() = panel.statisticsData
}

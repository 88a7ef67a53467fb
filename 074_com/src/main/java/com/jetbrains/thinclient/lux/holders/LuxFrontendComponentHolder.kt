/*
 * Describes a holder of a Lux frontend panel: implementers supply id, panel and optional window,
 * while info, creationStack and statisticsData are read through the panel.
 */
package com.jetbrains.thinclient.lux.holders

import com.jetbrains.rd.ide.model.LxAbstractComponentInfo
import com.jetbrains.rd.platform.codeWithMe.P.P.G.P as StatisticsData
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Window

interface LuxFrontendComponentHolder {
  val id: Int
  val panel: LuxFrontendPanel
  val window: Window?

  val info: LxAbstractComponentInfo
    get() = panel.model.info

  /**
   * Read on every access from the panel's current model info, not stored.
   */
  val creationStack: String
    get() = info.creationStack

  val statisticsData: StatisticsData?
    get() = panel.statisticsData
}

/*
 * Exposes a component id, an optional window and a frontend panel, and derives the component info,
 * creation stack and statistics from that panel.
 */
package com.jetbrains.thinclient.lux.holders

import com.jetbrains.rd.ide.model.LxAbstractComponentInfo
import com.jetbrains.rd.platform.codeWithMe.w.w.w.x as StatisticsData
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Window

interface LuxFrontendComponentHolder {
    val id: Int

    /**
     * Read from the panel's model on each access, so it reflects whatever model the panel holds at
     * that moment.
     */
    val info: LxAbstractComponentInfo
        get() = panel.model.info

    val window: Window?

    val panel: LuxFrontendPanel

    fun getCreationStack(): String = info.creationStack

    fun getStatisticsData(): StatisticsData? = panel.getStatisticsData()
}

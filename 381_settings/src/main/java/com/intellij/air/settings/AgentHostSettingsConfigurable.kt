/*
 * Base settings page: each createPanel makes fresh host rows, the subclass lays them out in
 * renderRows, then the rows get the page's disposable.
 */
package com.intellij.air.settings

import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel

abstract class AgentHostSettingsConfigurable internal constructor(
  displayName: String,
  id: String,
  private val hostSettingRows: AgentHostSettingRowsFactory,
) : BoundSearchableConfigurable(displayName, "settings.air", id) {
  final override fun createPanel(): DialogPanel {
    val hostRows = hostSettingRows.create()
    return panel {
      renderRows(hostRows)
    }.also {
      // Called only after layout; checkNotNull fails if no disposable exists.
      hostRows.followFirstHostValue(checkNotNull(disposable))
    }
  }

  abstract fun Panel.renderRows(hostRows: AgentHostSettingRows)
}

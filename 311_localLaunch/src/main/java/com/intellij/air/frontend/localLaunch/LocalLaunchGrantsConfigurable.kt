package com.intellij.air.frontend.localLaunch

import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.dsl.builder.Align
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.table.TableView

/**
 * Settings page listing the saved "always allow" grants. The table model and its
 * reset/apply handling come from [LocalLaunchGrantRows]; this is only the page shell.
 */
internal class LocalLaunchGrantsConfigurable(
  private val rows: LocalLaunchGrantRows,
) : BoundConfigurable(LocalLaunchBundle.message("local.launch.grants.page")) {

  override fun createPanel(): DialogPanel {
    val view = TableView<LocalLaunchGrant>(rows.model).apply {
      name = "air-local-launch-grants"
      showGrid = false
      emptyText.text = LocalLaunchBundle.message("local.launch.grants.empty")
    }
    // Adding and reordering are turned off, so grants cannot be created or reordered from this
    // page.
    val decorated = ToolbarDecorator.createDecorator(view)
      .disableAddAction()
      .disableUpDownActions()
      .createPanel()
    return panel {
      row { text(LocalLaunchBundle.message("local.launch.grants.lead")) }
      row { cell(decorated).align(Align.FILL) }.resizableRow()
      // Reset, modification check and apply all go to `rows`, so table edits stay pending until
      // Apply.
      onReset { rows.reset() }
      onIsModified { rows.isModified() }
      onApply { rows.apply() }
    }
  }
}

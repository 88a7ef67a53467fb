/*
 * Serves one table row per managed agent's diagnostics across seven columns with localized
 * headers. Replacing `rows` refreshes the whole table, and only the consent cell of a row whose
 * `canUpdateConsent` is true can be edited. Adapter, runtime and consent cells are filled by
 * helper formatters.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpManagedAgentDiagnosticsDto
import javax.swing.table.AbstractTableModel

internal class AcpAgentTableModel : AbstractTableModel() {
  private val columns = listOf(
    AirAcpDebugBundle.message("transport.table.column.agent"),
    AirAcpDebugBundle.message("agent.state.column.id"),
    AirAcpDebugBundle.message("agent.state.column.registry.version"),
    AirAcpDebugBundle.message("agent.state.column.installed.version"),
    AirAcpDebugBundle.message("agent.state.column.adapter"),
    AirAcpDebugBundle.message("agent.state.column.runtime"),
    AirAcpDebugBundle.message("agent.state.column.consent"),
  )

  /**
   * Each assignment fires a full data-changed event, so the table rereads the row count and every
   * cell.
   */
  var rows: List<AcpManagedAgentDiagnosticsDto> = emptyList()
    set(value) {
      field = value
      fireTableDataChanged()
    }

  override fun getRowCount(): Int = rows.size

  override fun getColumnCount(): Int = columns.size

  override fun getColumnName(column: Int): String = columns[column]

  override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean {
    // `getOrNull` makes an out-of-range row return false instead of throwing.
    return columnIndex == CONSENT_VERSION_COLUMN && rows.getOrNull(rowIndex)?.canUpdateConsent == true
  }

  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
    // Direct indexing throws for a row at or beyond `getRowCount()`.
    val row = rows[rowIndex]
    return when (columnIndex) {
      0 -> row.name
      1 -> row.agentId
      // A missing version is shown through `none()`, because this method must return a non-null
      // value.
      2 -> row.registryVersion ?: none()
      3 -> row.installedVersion ?: none()
      4 -> formatAdapter(row)
      5 -> formatRuntime(row)
      CONSENT_VERSION_COLUMN -> formatConsent(row)
      else -> ""
    }
  }

  companion object {
    /**
     * Must match the consent header's position in `columns`, which is the seventh entry at index
     * 6.
     */
    const val CONSENT_VERSION_COLUMN = 6
  }
}

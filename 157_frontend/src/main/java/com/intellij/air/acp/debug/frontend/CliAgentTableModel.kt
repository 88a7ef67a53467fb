/*
 * Presents a list of CLI agent diagnostics as a read-only, five-column Swing table with one row
 * per agent. Assigning a new list to rows replaces all the data and notifies the table so it
 * redraws.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.CliAgentAvailabilityStateDto
import com.intellij.air.acp.shared.CliAgentDiagnosticsDto

import javax.swing.table.AbstractTableModel

internal class CliAgentTableModel : AbstractTableModel() {
  private val columns = listOf(
    AirAcpDebugBundle.message("transport.table.column.agent"),
    AirAcpDebugBundle.message("agent.state.column.id"),
    AirAcpDebugBundle.message("agent.state.column.cli.key"),
    AirAcpDebugBundle.message("agent.state.column.availability"),
    AirAcpDebugBundle.message("agent.state.column.executable")
  )
  /**
   * The setter calls fireTableDataChanged so any attached JTable reloads every row; replacing the
   * list is the only way to change what is shown.
   */
  var rows: List<CliAgentDiagnosticsDto> = emptyList()
    set(value) {
      field = value
      fireTableDataChanged()
    }

  override fun getRowCount(): Int = rows.size

  override fun getColumnCount(): Int = columns.size

  override fun getColumnName(column: Int): String = columns[column]

  override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean = false

  /**
   * Column indices follow the order of the columns list; any index outside 0 to 4 yields an empty
   * string.
   */
  override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
    val row = rows[rowIndex]
    return when (columnIndex) {
      0 -> row.name
      1 -> row.agentId
      2 -> row.cliKey
      // This when covers every availability value, so adding a new value breaks compilation here
      // until a label is chosen for it.
      3 -> when (row.availability) {
        CliAgentAvailabilityStateDto.AVAILABLE -> AirAcpDebugBundle.message("agent.state.availability.available")
        CliAgentAvailabilityStateDto.MISSING -> AirAcpDebugBundle.message("agent.state.availability.missing")
        CliAgentAvailabilityStateDto.ERROR -> AirAcpDebugBundle.message("agent.state.value.error")
      }
      // Shows the executable path, falls back to the error text when the path is null, and uses
      // none() when both are null.
      4 -> row.executablePath ?: row.error ?: none()
      else -> ""
    }
  }
}

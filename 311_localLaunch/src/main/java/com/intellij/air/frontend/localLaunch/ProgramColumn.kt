/*
 * Table column that shows each LocalLaunchGrant's program name as text.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.util.ui.ColumnInfo

internal object ProgramColumn : ColumnInfo<LocalLaunchGrant, String>(LocalLaunchBundle.message("local.launch.grants.column.program")) {
  /**
   * An empty program string is shown as the localized unknown label rather than a blank cell.
   */
  override fun valueOf(item: LocalLaunchGrant): String = item.program.ifEmpty { LocalLaunchBundle.message("local.launch.consent.unknown") }
}

/*
 * Table column that renders when each grant was given, as text.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.ColumnInfo

/** The "granted" date column. */
private object GrantedColumn : ColumnInfo<LocalLaunchGrant, String>(LocalLaunchBundle.message("local.launch.grants.column.granted")) {
  /**
   * Grants limited to this run show a fixed label instead of their grantedAt date and time.
   */
  override fun valueOf(item: LocalLaunchGrant): String =
    if (item.thisRunOnly) LocalLaunchBundle.message("local.launch.grants.this.run") else DateFormatUtil.formatDateTime(item.grantedAt)
}

package com.intellij.air.frontend.localLaunch

import com.intellij.util.ui.ColumnInfo

/** Shows the stable identity a remembered decision belongs to. */
internal object IdentityColumn : ColumnInfo<LocalLaunchGrant, String>(
  LocalLaunchBundle.message("local.launch.grants.column.identity")
) {
  /**
   * Prefers the signer, then the command line, then the localized unsigned label.
   */
  override fun valueOf(item: LocalLaunchGrant): String =
    item.signer ?: item.command ?: LocalLaunchBundle.message("local.launch.consent.unsigned")
}

package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.localPeer.LocalPeerConsent
import com.intellij.util.ui.ListTableModel

/**
 * Drives the table of allowed programs in the settings panel.
 *
 * The table is a ListTableModel backed by a *copy* of the stored grants, taken when
 * the panel is reset. Removing rows only edits that copy; nothing reaches LocalPeerConsent
 * until apply(), which revokes the grants no longer in the table.
 */
internal class LocalLaunchGrantRows(
  private val consent: () -> LocalPeerConsent,
  private val grants: () -> LocalLaunchGrants,
) {
  val model: ListTableModel<LocalLaunchGrant> =
    ListTableModel(ProgramColumn, IdentityColumn, GrantedColumn)

  /** Re-reads the stored grants, discarding uncommitted removals. */
  fun reset() {
    model.items = ArrayList(listGrants())
  }

  /**
   * Compares keys in order: reordering counts as a change, but edits to other fields under the
   * same key do not.
   */
  fun isModified(): Boolean = model.items.map { it.key } != listGrants().map { it.key }

  fun apply() {
    val kept = model.items.mapTo(HashSet()) { it.key }
    for (grant in listGrants()) {
      // Only revocation happens here: each stored grant whose key is gone from the table is
      // revoked.
      if (grant.key !in kept) consent().revoke(grant.key)
    }
  }

  private fun listGrants(): List<LocalLaunchGrant> = localLaunchGrantList(consent(), grants())
}

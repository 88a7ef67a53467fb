package com.intellij.air.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Everything the Disk space page does, as methods plus [state]: the page is drawn from [state], and this
 * class only reacts to calls.
 */
interface AirStorageViewModel {
  /**
   * Refreshes and deletions run as coroutines in this scope, so cancelling it cancels whichever
   * one is still in flight.
   */
  val scope: CoroutineScope

  /** The disk report the Disk space page draws. */
  val state: StateFlow<AirStorageViewState>

  /**
   * False on the frontend half of a split IDE and anywhere else folders can't be revealed — hides the
   * button instead of showing one that would fail.
   */
  val canOpenAttachmentFolder: Boolean

  /** Re-reads the disk usage. No-op while an operation is running. */
  fun refresh()

  /** Deletes the attachment files and reads the new numbers; no-op while an operation is running. */
  fun clearAttachments()

  /** Opens the attachment folder in the OS file manager; no-op when folders can't be opened or there is no folder. */
  fun openAttachmentFolder()
}

/*
 * Write side of the changed-files state: swaps in a whole new snapshot.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ChangedFilesStateWriter {
  fun replaceSnapshot(snapshot: ChangedFilesSnapshot)
}

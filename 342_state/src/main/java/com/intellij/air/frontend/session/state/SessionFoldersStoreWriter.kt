/*
 * The write side of the folder store, where updates happen only by replacing the whole snapshot.
 */
package com.intellij.air.frontend.session.state

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface SessionFoldersStoreWriter {
  fun replaceSnapshot(snapshot: SessionFoldersSnapshot)
}

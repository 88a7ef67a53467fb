/*
 * Holds the package-wide logger and a helper that turns a GenUiChangesSource into a suspending
 * changes query on the listener.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.air.frontend.genui.GenUiChanges
import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.openapi.diagnostic.Logger

internal val LOG = Logger.getInstance(GenUiChangesPanel::class.java)

// Maps a changes source onto the listener's revision / base / head arguments.
suspend fun GenUiSwingListener.changesOf(source: GenUiChangesSource): GenUiChanges? = when (source) {
  // Local passes all nulls, while Commit supplies only the revision and Range only base and head.
  GenUiChangesSource.Local -> changes(null, null, null)
  is GenUiChangesSource.Commit -> changes(source.revision, null, null)
  is GenUiChangesSource.Range -> changes(null, source.base, source.head)
}

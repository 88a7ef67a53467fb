/*
 * Suspends until the editor composite is available, but only when the icon-processing-disabled
 * flag is set; otherwise it returns at once.
 */
package com.jetbrains.thinclient.fileEditors

import com.intellij.openapi.fileEditor.impl.EditorComposite

internal suspend fun EditorComposite.waitForIconProcessing() {
  if (!ThinClientTabIconHolder.IS_ICON_PROCESSING_DISABLED) return

  this.waitForAvailable()
}

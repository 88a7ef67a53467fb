/*
 * Puts the given bundle path string on the clipboard through the IDE copy-paste manager.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.openapi.ide.CopyPasteManager
import java.awt.datatransfer.StringSelection

private class CopyBundlePathToClipboard(private val bundlePath: String) {
  fun run() {
    CopyPasteManager.getInstance().setContents(StringSelection(bundlePath))
  }
}

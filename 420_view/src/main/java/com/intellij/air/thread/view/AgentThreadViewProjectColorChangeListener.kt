package com.intellij.air.thread.view

import com.intellij.ide.ProjectColorChangeListener

/**
 * Refreshes the presentation of already open agent thread tabs whose project color changed.
 */
class AgentThreadViewProjectColorChangeListener : ProjectColorChangeListener {
  /**
   * Only tabs whose project path matches the changed project are refreshed.
   */
  override fun projectColorChanged(projectPath: String) {
    refreshOpenAgentThreadViewTabColors(sourceProjectPaths = setOf(projectPath))
  }
}

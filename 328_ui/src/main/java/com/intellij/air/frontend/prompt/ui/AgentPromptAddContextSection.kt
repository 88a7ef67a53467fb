package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptManualContextSourceBridge
import com.intellij.openapi.project.Project

/**
 * A navigable section of the "Add context" popup: a manual context source (optionally drilled
 * into sub-folders) or a group.
 */
internal sealed interface AgentPromptAddContextSection {
  class Source(
    @JvmField val source: AgentPromptManualContextSourceBridge,
    @JvmField val project: Project,
  ) : AgentPromptAddContextSection {
    /**
     * Trail of the folders drilled into within this source. It starts empty at the source root.
     */
    @JvmField
    val folderStack = ArrayDeque<AgentPromptAddContextFolderCrumb>()
  }

  class Group(@JvmField val group: AgentPromptAddContextGroup) : AgentPromptAddContextSection {
    /**
     * Kept on the section instance, so it lasts as long as the section object does.
     */
    @JvmField
    var loadRequested: Boolean = false
  }
}

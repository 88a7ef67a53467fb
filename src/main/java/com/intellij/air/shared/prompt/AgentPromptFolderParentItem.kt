package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

/**
 * Parent navigation item of a folder-scoped file-mention listing.
 */
@ApiStatus.Internal
data class AgentPromptFolderParentItem(@JvmField val parentPath: String) {
  /**
   * Converts the parent path into the token used in the folder listing query.
   */
  fun listingToken(): String = agentPromptFolderListingToken(parentPath)
}

package com.intellij.air.shared.threads.model

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Radek Changed files v diffu
 *
 * Vedlejsi radky drzi cestu ve stromu primo, protoze nemaji session kontext.
 */
@ApiStatus.Internal
@Serializable
sealed interface AgentSessionChangedFileDiffRow {
  /** Cesta k radku ve stromu */
  val treePath: String

  @Serializable
  data class Session(val treeContext: AgentSessionChangedFileDiffTreeContext) : AgentSessionChangedFileDiffRow {
    /**
     * The path is not stored separately; it always equals the workspace id of treeContext, so
     * equal contexts give equal paths.
     */
    override val treePath: String
      get() = treeContext.workspaceId.value
  }

  @Serializable
  data class OtherChanges(override val treePath: String) : AgentSessionChangedFileDiffRow
}

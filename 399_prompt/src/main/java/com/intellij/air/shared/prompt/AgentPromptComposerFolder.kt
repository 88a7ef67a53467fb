package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Where the prompt composer folder is shown, if anywhere.
 */
@ApiStatus.Internal
@Serializable
public sealed interface AgentPromptComposerFolder {
  /** No composer folder is shown. */
  @Serializable
  public data object None : AgentPromptComposerFolder

  /**
   * The composer folder for [workspaceId] is shown in [window].
   */
  @Serializable
  public data class Shown(
    public val window: ProjectId,
    public val workspaceId: SessionWorkspaceId,
  ) : AgentPromptComposerFolder
}

/*
 * Holds the data used to restore a new-session draft: project location, thread identity, launch
 * target and profile, and composer state. Only this module can create it.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentNewSessionDraftRestoreData internal constructor(
  @JvmField val projectPath: String,
  @JvmField val projectDirectory: String,
  @JvmField val threadIdentity: String,
  val launchTargetId: String,
  @JvmField val launchProfile: AgentPromptLaunchProfile,
  @JvmField val composer: AgentNewSessionComposerState,
)

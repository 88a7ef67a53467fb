/*
 * Gathers everything an inline prompt host needs into one read-only value: the invocation data and
 * host mode, the starting launch profile and composer state, callbacks for profile changes and
 * focus loss, and options for disposal, post-submit reset, launching, destination and project
 * routing. Callers must pass the invocation data, host mode, initial launch profile, dispose
 * reason and reset flag, while the other fields fall back to defaults.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.frontend.prompt.ui.AgentPromptBackendProjectRoutingClient
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteHostMode
import com.intellij.air.frontend.prompt.ui.AgentPromptProjectRoutingClient
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

internal data class AgentPromptInlineConfiguration(
  @JvmField
  val invocationData: AgentPromptInvocationData,
  @JvmField
  val hostMode: AgentPromptPaletteHostMode,
  @JvmField
  val accessibleDescription: String = AgentPromptBundle.message("inline.empty.state.prompt.accessible.description"),
  @JvmField
  val initialLaunchProfile: AgentPromptLaunchProfile?,
  @JvmField
  val initialComposerState: AgentNewSessionComposerState? = null,
  val isolatedComposer: Boolean = hostMode == AgentPromptPaletteHostMode.INLINE_NEW_THREAD,
  @JvmField
  val onLaunchProfileChanged: (AgentPromptLaunchProfile) -> Unit = {},
  @JvmField
  val onComposerFocusLost: (() -> Unit)? = null,
  @JvmField
  val workspaceLaunchPresentationHost: AgentPromptWorkspaceLaunchPresentationHost? = null,
  @JvmField
  val disposeReason: String,
  @JvmField
  val resetAfterSuccessfulSubmit: Boolean,
  @JvmField
  val prologue: AgentPromptInlinePrologue? = null,
  val launchRequestExecutor: (suspend (AgentPromptLaunchRequest) -> AgentPromptLaunchResult)? = null,
  val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  val projectRoutingClient: AgentPromptProjectRoutingClient = AgentPromptBackendProjectRoutingClient,
)

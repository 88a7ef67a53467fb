/*
 * Collects the prompt composer's banner inputs into one immutable snapshot and decides which
 * banners show, whether sending is blocked, and what message explains the block. The single
 * winning `notice` and the visibility flags are computed once, at construction. The
 * send-preparation, blocking and message getters are recomputed on each read from those stored
 * flags. When the JetBrains AI or agent sign-in access notice is visible, it is exclusive: every
 * other banner is hidden unless it is the winning notice.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.llm.api.AirAgentSubscriptionBlockedText
import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBannerViewState
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionViewState
import com.intellij.air.shared.session.AirCloudRepositoryAccess
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

@ApiStatus.Internal
internal data class AgentPromptComposerBannersViewState(
  val access: AgentPromptAccessViewState,
  val agentUpdate: AgentPromptAgentUpdateBannersViewState,
  val runtimeConnection: AgentPromptRuntimeConnectionViewState,
  val contextReadiness: AgentPromptContextReadinessViewState? = null,
  val unattachedNotes: AgentPromptNotesSuggestionViewState? = null,
  val pendingNotes: AgentPromptNotesSuggestionViewState? = null,
  val largeIdleSession: AgentPromptLargeIdleSessionBannerViewState? = null,
  val launchBlocked: AgentPromptLaunchBlockedBanner? = null,
  val launchBlockedRepositoryAccess: AirCloudRepositoryAccess.Blocked? = null,
  val recovery: AgentPromptComposerRecovery? = null,
  val prerequisiteMessage: String? = null,
  val workspaceEditorOpen: Boolean = false,
  val preparingSend: Boolean = false,
  val sendPreparationMessage: String? = null,
  val workspaceTrustTitle: String = AgentPromptBundle.message("popup.composer.blocked.trust.title"),
  val workspaceTrustIcon: Icon? = null,
  val workspaceWarningApplicable: Boolean = true,
) {
  /**
   * Priority is top to bottom: visible context readiness, then an agent update that blocks
   * sending, then any access presentation other than None, then a non-blocking agent update, then
   * the runtime connection. For example, a non-blocking agent update together with an
   * Authentication presentation yields ACCESS.
   */
  val notice: AgentPromptComposerNotice = when {
    contextReadiness?.visible == true -> AgentPromptComposerNotice.CONTEXT
    agentUpdate.isVisible && agentUpdate.blocksSend -> AgentPromptComposerNotice.AGENT
    access.presentation != AgentPromptAccessPresentation.None -> AgentPromptComposerNotice.ACCESS
    agentUpdate.isVisible -> AgentPromptComposerNotice.AGENT
    runtimeConnection.isVisible -> AgentPromptComposerNotice.RUNTIME
    else -> AgentPromptComposerNotice.NONE
  }
  /**
   * Either flag alone makes the access notice exclusive and triggers the visibility gating below.
   */
  private val exclusiveAccessNotice: Boolean = access.jetBrainsAiVisible || access.agentSignInVisible
  /**
   * Under an exclusive access notice, a banner survives only if it won `notice`. For example, with
   * sign-in visible and context readiness visible, `notice` is CONTEXT, so the agent update is
   * hidden.
   */
  val agentUpdateVisible: Boolean = agentUpdate.isVisible && (!exclusiveAccessNotice || notice == AgentPromptComposerNotice.AGENT)
  val runtimeConnectionVisible: Boolean = runtimeConnection.isVisible && (!exclusiveAccessNotice || notice == AgentPromptComposerNotice.RUNTIME)
  val contextReadinessVisible: Boolean = contextReadiness?.visible == true && (!exclusiveAccessNotice || notice == AgentPromptComposerNotice.CONTEXT)
  /**
   * Launch-blocked has no notice value of its own, so any exclusive access notice hides it.
   */
  val launchBlockedVisible: Boolean = launchBlocked != null && !exclusiveAccessNotice
  /**
   * Repository access details are exposed only while the launch-blocked banner itself is visible.
   */
  val visibleRepositoryAccess: AirCloudRepositoryAccess.Blocked? = launchBlockedRepositoryAccess.takeIf { launchBlockedVisible }
  /**
   * Suppression already set on `access` is kept. Suppression is also added when an exclusive
   * notice exists but some other notice won.
   */
  val visibleAccess: AgentPromptAccessViewState = access.copy(
    suppressed = access.suppressed || (exclusiveAccessNotice && notice != AgentPromptComposerNotice.ACCESS),
  )
  /**
   * The preparation indicator appears only when no other banner, notice or access prompt occupies
   * the area.
   */
  val sendPreparationVisible: Boolean
    get() = preparingSend &&
            prerequisiteMessage == null &&
            recovery == null &&
            !agentUpdateVisible &&
            !runtimeConnectionVisible &&
            !contextReadinessVisible &&
            unattachedNotes?.visible != true &&
            pendingNotes?.visible != true &&
            largeIdleSession?.visible != true &&
            !visibleAccess.noticeVisible &&
            !visibleAccess.authenticationVisible &&
            !launchBlockedVisible
  /**
   * `&&` binds tighter than `||`, so the agent update counts as blocking only when it is both
   * visible and blocks sending.
   */
  val hasBlockingNotice: Boolean
    get() = prerequisiteMessage != null ||
            recovery != null ||
            contextReadinessVisible ||
            agentUpdateVisible && agentUpdate.blocksSend ||
            visibleAccess.blocksPrompt ||
            launchBlockedVisible ||
            workspaceEditorOpen

  /**
   * Checks run in the same order as `hasBlockingNotice`, and the first match supplies the text.
   * Access text comes from the possibly suppressed `visibleAccess`, and launch-blocked text is
   * used only when that banner is visible.
   */
  val blockingMessage: String?
    get() = when {
      prerequisiteMessage != null -> prerequisiteMessage
      recovery != null -> AgentPromptBundle.message(recovery.messageKey)
      contextReadinessVisible -> contextReadiness?.message
      agentUpdateVisible && agentUpdate.blocksSend -> agentUpdate.blockingMessage
      else -> accessBlockingMessage ?: launchBlocked?.message?.takeIf { launchBlockedVisible }
    }

  private val accessBlockingMessage: String?
    get() = when (val access = visibleAccess.presentation) {
      AgentPromptAccessPresentation.None -> null
      is AgentPromptAccessPresentation.Authentication -> access.state.title
      is AgentPromptAccessPresentation.JetBrainsAi -> access.state.presentation?.title
      is AgentPromptAccessPresentation.Authorization -> {
        val presentation = access.state.presentation
        // A subscription block overrides whatever the proxy access state reports.
        if (presentation.subscriptionBlocked) {
          AirAgentSubscriptionBlockedText.title()
        } else {
          when (val state = presentation.accessState) {
            // A ready proxy contributes no message, so the launch-blocked text can still apply.
            ThreadGuiLlmProxyAccessState.Ready -> null
            is ThreadGuiLlmProxyAccessState.Recovering -> state.message
            is ThreadGuiLlmProxyAccessState.Unavailable -> state.message
            is ThreadGuiLlmProxyAccessState.Restricted -> state.message
          }
        }
      }
    }
}

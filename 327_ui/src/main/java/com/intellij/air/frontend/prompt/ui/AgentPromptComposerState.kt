/*
 * Models the prompt composer as a closed set of states, each carrying the banner view state it
 * shows. Flags for send acceptance, blocking message, AI-source wait, connection failure and
 * preparation wait are derived from the concrete case. Submitting wraps the Ready state it started
 * from and answers these flags through it. withBanners swaps the banners while keeping the case
 * and its other data.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public sealed interface AgentPromptComposerState {
  public val banners: AgentPromptComposerBannersViewState

  /**
   * Only the three Ready cases accept a send; Submitting wraps a Ready but is not one itself, so
   * it yields false.
   */
  public val acceptsSend: Boolean get() = this is Ready

  /**
   * A Ready state yields null even if its banners hold a blocking message; every other state,
   * Submitting included, exposes the banners' message.
   */
  public val blockingMessage: String? get() = if (acceptsSend) null else banners.blockingMessage

  /**
   * Preparing reports true only when AI_SOURCE is among its waits, so waits = {AI_SOURCE} gives
   * true and an empty set gives false.
   */
  public val waitsForAiSource: Boolean
    get() = when (this) {
      is Ready.Preparing -> AgentPromptLaunchWait.AI_SOURCE in waits
      is Submitting -> readiness.waitsForAiSource
      else -> false
    }

  public val connectionFailed: Boolean
    get() = when (this) {
      is Ready.ConnectionFailed -> true
      is Submitting -> readiness.connectionFailed
      else -> false
    }

  public val waitsForPreparation: Boolean
    get() = when (this) {
      is Ready.Available, is Ready.ConnectionFailed -> false
      is Ready.Preparing -> true
      is Submitting -> readiness.waitsForPreparation
      else -> false
    }

  public sealed interface Ready : AgentPromptComposerState {
    public data class Available(override val banners: AgentPromptComposerBannersViewState) : Ready

    public data class Preparing(
      val waits: Set<AgentPromptLaunchWait>,
      override val banners: AgentPromptComposerBannersViewState,
    ) : Ready

    public data class ConnectionFailed(override val banners: AgentPromptComposerBannersViewState) : Ready
  }

  public data class LoadingAuthentication(override val banners: AgentPromptComposerBannersViewState) : AgentPromptComposerState

  public data class AuthenticationRequired(override val banners: AgentPromptComposerBannersViewState) : AgentPromptComposerState

  public sealed interface Authenticating : AgentPromptComposerState {
    public data class AgentSignIn(override val banners: AgentPromptComposerBannersViewState) : Authenticating
    public data class AccountSignIn(override val banners: AgentPromptComposerBannersViewState) : Authenticating
    public data class ApplyingAccess(override val banners: AgentPromptComposerBannersViewState) : Authenticating
  }

  public data class Blocked(
    val reason: AgentPromptComposerBlock,
    override val banners: AgentPromptComposerBannersViewState,
  ) : AgentPromptComposerState {
    init {
      // check throws IllegalStateException when the banners carry no blocking notice; copy goes
      // through the constructor, so withBanners on a Blocked state is held to this rule too.
      check(banners.hasBlockingNotice) { "A blocked composer must show its resolution: $reason" }
    }
  }

  public data class Submitting(
    val readiness: Ready,
  ) : AgentPromptComposerState {
    /**
     * Banners are not stored separately, so they always match the wrapped readiness.
     */
    override val banners: AgentPromptComposerBannersViewState get() = readiness.banners
  }

  /**
   * The when covers the whole sealed hierarchy, so adding a state fails compilation until a branch
   * is added here; Submitting gets new banners by rebuilding its wrapped Ready state.
   */
  public fun withBanners(
    banners: AgentPromptComposerBannersViewState,
  ): AgentPromptComposerState =
    when (this) {
      is Ready -> this.withReadyBanners(banners)
      is LoadingAuthentication -> copy(banners = banners)
      is AuthenticationRequired -> copy(banners = banners)
      is Authenticating.AgentSignIn -> copy(banners = banners)
      is Authenticating.AccountSignIn -> copy(banners = banners)
      is Authenticating.ApplyingAccess -> copy(banners = banners)
      is Blocked -> copy(banners = banners)
      is Submitting -> Submitting(readiness.withReadyBanners(banners))
    }
}

/*
 * Replaces the banners on a Ready composer state while keeping its variant, since copy must be
 * called on each concrete subtype.
 */
package com.intellij.air.frontend.prompt.ui

internal fun AgentPromptComposerState.Ready.withReadyBanners(
  banners: AgentPromptComposerBannersViewState,
): AgentPromptComposerState.Ready = when (this) {
  is AgentPromptComposerState.Ready.Available -> copy(banners = banners)
  is AgentPromptComposerState.Ready.Preparing -> copy(banners = banners)
  is AgentPromptComposerState.Ready.ConnectionFailed -> copy(banners = banners)
}

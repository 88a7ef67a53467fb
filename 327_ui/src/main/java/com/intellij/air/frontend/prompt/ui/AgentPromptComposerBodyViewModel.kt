/*
 * Exposes to a composer body's view its scope, control variant, chrome style, framed bottom inset
 * and an optional footer.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentPromptComposerBodyViewModel {
  val scope: CoroutineScope
  val controls: AgentPromptComposerBodyControlsViewModel
  val chrome: AgentPromptComposerChrome
  val framedBottomInset: Int
  val footer: AgentPromptFooterViewModel?
}

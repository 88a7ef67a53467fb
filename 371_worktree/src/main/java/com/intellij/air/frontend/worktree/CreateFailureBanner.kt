package com.intellij.air.frontend.worktree

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import kotlin.jvm.internal.Ref

/**
 * Builds a failure banner whose action runs the prompt locally first, then closes this same banner
 * through the caller-filled ref.
 */
private suspend fun createFailureBanner(
  error: AgentPromptLaunchError,
  launcher: AirWorktreeCreationProgressLauncher,
  banner: Ref.ObjectRef<AirWorktreeCreationFailureBanner>,
): AirWorktreeCreationFailureBanner = AirWorktreeCreationFailureBanner(error) {
  launcher.onRunLocally()
  // The banner is assigned only after construction; reading it earlier fails like a lateinit property.
  (banner.element ?: throw UninitializedPropertyAccessException("lateinit property banner has not been initialized")).close()
}

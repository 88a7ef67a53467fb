package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * While the install-Desktop step is visible, polls [isFigmaDesktopInstalled] every
 * [INSTALL_POLL_INTERVAL] and sets `installConfirmed` once Figma Desktop is installed. Returns as
 * soon as the step is no longer visible.
 */
public suspend fun CoroutineScope.pollInstallConfirmation(viewModel: FigmaOnboardingConfigurationViewModel) {
	// Re-checked each pass, so the loop also ends when the step hides.
	while (viewModel.isInstallDesktopVisible(viewModel.installConfirmed.value)) {
		// Checked before the first delay, so an existing install is confirmed at once.
		if (isFigmaDesktopInstalled()) {
			viewModel.installConfirmed.value = true
			return
		}
		delay(INSTALL_POLL_INTERVAL)
	}
}

/*
 * Runs reportStatusChanges in a new coroutine of this scope and returns at once.
 */
package com.intellij.figma.frontend.ui.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.collectMcpOnboardingState41(viewModel: FigmaOnboardingConfigurationViewModel) {
    launch { viewModel.reportStatusChanges() }
  }

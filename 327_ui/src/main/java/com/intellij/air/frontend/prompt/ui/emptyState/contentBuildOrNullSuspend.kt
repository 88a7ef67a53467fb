/*
 * Exposes the component's contentBuildOrNull result as a suspending CoroutineScope extension; the
 * receiver scope itself is unused.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteContentBuild
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.contentBuildOrNullSuspend(
  component: AgentPromptInlineEmptyStateComponent,
): AgentPromptPaletteContentBuild? =
  component.contentBuildOrNull()

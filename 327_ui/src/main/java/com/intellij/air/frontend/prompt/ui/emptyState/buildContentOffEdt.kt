/*
 * Builds prompt palette content in stages. Inline context and each view part are built inside the
 * given edt context, while models are built on the caller's context. A trace step ends after every
 * stage.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteContentBuild
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal suspend fun buildContentOffEdt(
  edt: CoroutineContext,
  contentBuild: AgentPromptPaletteContentBuild,
  component: AgentPromptInlineEmptyStateComponent,
) {
  withContext(edt) {
    contentBuild.buildInlineContext()
    component.contentTrace.end()
  }
  // Runs outside edt, so model building does not occupy that context.
  contentBuild.buildModelsOffEdt()
  component.contentTrace.end()
  var hasNextViewPart = withContext(edt) {
    contentBuild.buildNextViewPart()
      .also { component.contentTrace.end() }
  }
  // View parts are built on the EDT one at a time, yielding in between until the build reports completion.
  while (hasNextViewPart) {
    yield()
    hasNextViewPart = withContext(edt) {
      contentBuild.buildNextViewPart()
        .also { component.contentTrace.end() }
    }
  }
  withContext(edt) {
    // Mounts only if content has not started and none is mounted yet, so existing content is never
    // replaced.
    if (!component.contentStarted && component.content == null) {
      component.mountContent(contentBuild.complete())
    }
  }
}

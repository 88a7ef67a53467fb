/*
 * Resolves the project for new-composer values: the tracked composer's own project if it has one,
 * otherwise the open project passed in.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.project.Project

private class BuildValuesDefaultProjectLambda : suspend (AgentNewSessionComposerTrackerImpl.Tracked, Project) -> Project {
  override suspend fun invoke(composer: AgentNewSessionComposerTrackerImpl.Tracked, open: Project): Project {
    return composer.project ?: open
  }
}

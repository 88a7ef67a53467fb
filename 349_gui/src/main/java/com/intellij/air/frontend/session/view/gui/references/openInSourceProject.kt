/*
 * Hands opening this link's reference in its source project to the supplied opener.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.openapi.project.Project

internal suspend fun FileReferenceChatLinkTarget.openInSourceProject(
  project: Project,
  opener: FileReferenceLinkOpener,
  context: FileReferenceChatLinkTarget.ResolutionContext,
) {
  // This extension adds no logic; the context's ref, mapping and anchor reach the opener
  // unchanged.
  opener.openInSourceProject(project, context.ref, reference, context.mapping, context.anchor)
}

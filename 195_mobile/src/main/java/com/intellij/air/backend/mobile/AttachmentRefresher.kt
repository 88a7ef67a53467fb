/*
 * Turns each attachment change for a project, after the first, into a catalogue refresh request.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.drop

private class AttachmentRefresher(
  private val owner: AirMobileProjectCatalogueService,
  private val project: Project,
) {
  suspend fun run() {
    // drop(1) skips the first value this flow emits, so that value requests no refresh.
    owner.attachmentUpdates(project)
      .drop(1)
      .collect(RefreshRequestCollector(owner))
  }
}

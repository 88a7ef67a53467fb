/*
 * Lists the ignored entries under one directory of a review's session by passing the session row's
 * tree path and the directory path to the view model's loader.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentSessionCodeReviewDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow

internal class IgnoredDirectoryPathsReader(
  private val viewModel: AgentSessionCodeReviewPanelViewModelImpl,
  private val review: AgentSessionCodeReviewDto,
  private val path: String,
) {
  suspend fun read(): List<AgentSessionDiffIgnoredPathDto> {
    val loader = viewModel.loader
    // The tree path of the review's session row roots the lookup.
    val treePath = AgentSessionChangedFileDiffRow.Session(review.session).treePath
    return loader.loadIgnoredDirectory(treePath, path)
  }
}

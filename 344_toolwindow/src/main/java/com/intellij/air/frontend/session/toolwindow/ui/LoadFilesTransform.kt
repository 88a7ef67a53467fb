/*
 * Reads the reviewed files and, once loaded, emits them twice: first with the hunks stored by the
 * previous run, then with freshly loaded hunks.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.ui.AgentSessionCodeReviewPanelViewModelImpl.ReviewedScope
import com.intellij.air.thread.view.AgentSessionCodeReviewHunk
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class LoadFilesTransform(
  private val impl: AgentSessionCodeReviewPanelViewModelImpl,
  private val reviewed: ReviewedScope,
  private val hunksByPath: Ref.ObjectRef<Map<String, List<AgentSessionCodeReviewHunk>>>,
) {
  suspend fun transform(collector: FlowCollector<AgentSessionCodeReviewFiles>) {
    val files = impl.readFiles(reviewed)
    // Any result other than Loaded is passed on unchanged and no hunks are read.
    if (files !is AgentSessionCodeReviewFiles.Loaded) {
      collector.emit(files)
      return
    }
    // Emit the files with the hunks known so far, then again once the hunks have been loaded.
    collector.emit(files.withHunks(hunksByPath.element))
    // With no hunk service, or a null from readOrNull, the stored hunks become empty, so the next
    // run starts without hunks.
    hunksByPath.element = impl.hunks?.let { impl.readOrNull("hunks", reviewed, LoadHunksSource(it, reviewed)::load) }
                          ?: emptyMap()
    collector.emit(files.withHunks(hunksByPath.element))
  }
}

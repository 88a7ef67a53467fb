package com.intellij.air.frontend.session.view.gui.ui.components

import kotlinx.coroutines.Job

private fun ChatTextPanel.queueIfRenderNotSuperseded(job: Job, rendered: ChatTextPanel.RenderedText) {
  // Queue while the job is active, or once it has finished if it was marked as superseded.
  when {
    // A finished job that is absent from supersededRenderJobs queues nothing, so its rendered text
    // is dropped.
    !job.isActive && job in supersededRenderJobs -> queueRenderedText(rendered)
    job.isActive -> queueRenderedText(rendered)
  }
}

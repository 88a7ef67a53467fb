package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Round-trip barrier for the target thread's rendered UI.
 *
 * Forces queued Swing layout/paint work for the thread's captured component
 * to run before returning, so a UI dump taken right after this call sees
 * the laid-out and painted state.
 */
internal fun AcpUiTestBridge.repaintBarrier(threadId: String) {
    // runBlocking holds the calling thread until the EDT block finishes, so the caller only
    // resumes after layout and paint have run.
    runBlocking {
        withContext(Dispatchers.EDT) {
            // Collect the UI dump first, then push the captured component through
            // revalidate/doLayout/paintImmediately.
            val dump = AcpDebugUiDumpContributor.collect(project, threadId)
            // A missing dump fails with IllegalStateException before any component is touched.
            checkNotNull(dump) { "No rendered UI dump for ACP thread $threadId" }

            val component =
                ThreadGuiDebugRegistry
                    .getInstance(project)
                    .captureComponent(threadId)
                    ?: throw IllegalStateException("No rendered UI component for ACP thread $threadId")

            // revalidate only queues validation, so doLayout and paintImmediately then lay out and
            // paint synchronously.
            component.revalidate()
            component.doLayout()
            component.paintImmediately(0, 0, component.width, component.height)
        }
    }
}

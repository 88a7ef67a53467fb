/*
 * At project startup, unless in test mode, switches to the EDT and collects the non-null sessions
 * from the unattended host's session flow, handing each one to a SessionFlowCollector bound to
 * this project.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

class ThinClientProjectActivity : ProjectActivity {
    override suspend fun execute(project: Project) {
        if (ThinClientConnector2.isTestMode) return
        withContext(Dispatchers.EDT) {
            collectSessions(project)
        }
    }

    private suspend fun collectSessions(project: Project) {
        if (ThinClientConnector2.isTestMode) return
        // collect suspends until the flow completes or the coroutine is cancelled.
        ThinClientUnattendedHostControlHost.instance.sessionFlow.filterNotNull().collect(SessionFlowCollector(project))
    }
}

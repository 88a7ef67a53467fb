/*
 * Opens a session's log stream under the "gui-session" label and hands it to the ThreadGuiManagers
 * service, which turns it into GUI projection updates; a helper tells whether a runtime uses a
 * cloud launch target.
 */
package com.intellij.air.backend.session.view.gui.mapping

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.SessionStreamUpdate
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.logSessionId
import com.intellij.air.shared.session.view.gui.SessionProjectionUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger

import kotlinx.coroutines.flow.Flow

private val LOG = logger<SessionProjectionManager>()

fun SessionProjectionAccess.guiStream(session: SessionRef): Flow<SessionStreamUpdate> =
  observe(session.localSessionId.logSessionId, "gui-session")

/**
 * Passes a stream factory rather than a flow, so the service chooses when to call guiStream.
 */
fun SessionProjectionAccess.threadGuiUpdates(
  session: SessionRef,
  thoughtTextMode: ThreadGuiThoughtTextMode = ThreadGuiThoughtTextMode.Preview,
): Flow<SessionProjectionUpdate> =
  service<ThreadGuiManagers>().updates(session, { guiStream(session) }, thoughtTextMode)

/**
 * False whenever the binding or its launch target id is null.
 */
private fun SessionRuntimeState.reattachesOnView(): Boolean =
  runtimeBinding?.launchTargetId?.isCloudLaunchTarget() == true

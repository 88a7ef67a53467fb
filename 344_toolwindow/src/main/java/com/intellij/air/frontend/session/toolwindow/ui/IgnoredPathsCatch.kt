/*
 * Catch handler for the ignored-paths stream that turns a missing remote API into a null value and
 * rethrows every other failure.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import kotlinx.coroutines.flow.FlowCollector

/** The `catch` operator for `ignoredPaths`. */
internal val ignoredPathsCatch: suspend FlowCollector<List<AgentSessionDiffIgnoredPathDto>?>.(Throwable) -> Unit =
    { e ->
        if (isMissingRemoteApi(e)) {
            LOG.debug("The ignored paths RPC stream is unavailable", e)
            // Null, not an empty list, marks the ignored paths as unavailable to collectors.
            emit(null)
        } else {
            throw e
        }
    }

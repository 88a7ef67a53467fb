/*
 * Experimental project-level remote session built on the platform client project session.
 */
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution

import org.jetbrains.annotations.ApiStatus

/**
 * A client project session.
 */
@ApiStatus.Experimental
interface RemoteProjectSession : ClientProjectSession, RemoteSession {
    /**
     * Narrowed to the remote app type so callers need no cast.
     */
    override val appSession: RemoteAppSession

    /**
     * The solution model for this project.
     */
    val solution: Solution
}

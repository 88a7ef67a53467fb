/*
 * Experimental app-level remote session that combines the platform client app session with a
 * protocol-backed remote session.
 */
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.Solution

import org.jetbrains.annotations.ApiStatus

/**
 * A client application session.
 */
@ApiStatus.Experimental
interface RemoteAppSession : ClientAppSession, RemoteSession {
    /**
     * Deprecated, because the solution belongs on the project session.
     */
    @Deprecated(message = "Don't use this, solution belongs to RemoteProjectSession, uplift your protocol model to IdeRoot")
    val solution: Solution
}

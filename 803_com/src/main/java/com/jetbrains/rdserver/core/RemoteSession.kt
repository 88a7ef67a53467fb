package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientSession
import com.jetbrains.rd.framework.Protocol

import org.jetbrains.annotations.ApiStatus

/**
 * A client session represents a connection to a client.
 */
@ApiStatus.Experimental
interface RemoteSession : ClientSession {
    /**
     * The rd protocol that carries this session's connection to the client.
     */
    val protocol: Protocol
}

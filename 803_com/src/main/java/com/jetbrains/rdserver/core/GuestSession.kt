package com.jetbrains.rdserver.core

import org.jetbrains.annotations.ApiStatus

/**
 * A client session represents a connection to a client.
 */
@Deprecated(message = "Use RemoteSession")
@ApiStatus.ScheduledForRemoval
interface GuestSession : RemoteSession

package com.jetbrains.rdserver.core

import org.jetbrains.annotations.ApiStatus

/**
 * A client application session.
 */
@Deprecated(message = "Use RemoteAppSession")
@ApiStatus.ScheduledForRemoval
interface GuestAppSession : RemoteAppSession, GuestSession

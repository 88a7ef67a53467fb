/*
 * Deprecated client project session that joins RemoteProjectSession with GuestSession.
 */
package com.jetbrains.rdserver.core

import org.jetbrains.annotations.ApiStatus

/**
 * A client project session.
 */
@Deprecated(message = "Use RemoteProjectSession")
@ApiStatus.ScheduledForRemoval
interface GuestProjectSession : RemoteProjectSession, GuestSession {
    /**
     * Narrows the app session to the deprecated guest type.
     */
    override val appSession: GuestAppSession
}

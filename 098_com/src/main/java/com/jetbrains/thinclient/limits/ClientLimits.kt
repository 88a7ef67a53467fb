/*
 * Declares timeout and session or request limits as read-only properties, plus five internal
 * setters that take plain Long durations or Int limits.
 */
package com.jetbrains.thinclient.limits

import com.jetbrains.rd.platform.codeWithMe.d.D.H
import com.jetbrains.rd.platform.codeWithMe.d.D.J
import com.jetbrains.rd.platform.codeWithMe.d.D.s

import org.jetbrains.annotations.ApiStatus

interface ClientLimits : s {
    val idleTimeout: H
    val writeTimeout: H
    val maxSessions: J
    val maxRequests: J
    val connectTimeout: H
    val readTimeout: H
    val closeTimeout: H

    /**
     * Setters exist only for idle, connect and read timeouts and for session and request limits,
     * so writeTimeout and closeTimeout have none here.
     */
    @ApiStatus.Internal
    fun setIdleTimeout(duration: Long)

    @ApiStatus.Internal
    fun setMaxRequests(limit: Int)

    @ApiStatus.Internal
    fun setMaxSessions(limit: Int)

    @ApiStatus.Internal
    fun setConnectTimeout(duration: Long)

    @ApiStatus.Internal
    fun setReadTimeout(duration: Long)
}

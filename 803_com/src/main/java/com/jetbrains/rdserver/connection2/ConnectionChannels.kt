/*
 * Describes a connection that exposes three channels of type F (primary, secondary and control)
 * and lets callers set its read, write and idle timeouts as Long durations.
 */
package com.jetbrains.rdserver.connection2

import com.intellij.platform.split.connection.G.j.F
import com.intellij.platform.split.connection.G.j.G

public interface ConnectionChannels : G {
    public val primaryChannel: F

    public val secondaryChannel: F

    public val controlChannel: F

    public fun setReadTimeout(duration: Long): kotlin.Unit

    public fun setWriteTimeout(duration: Long): kotlin.Unit

    public fun setIdleTimeout(duration: Long): kotlin.Unit
}

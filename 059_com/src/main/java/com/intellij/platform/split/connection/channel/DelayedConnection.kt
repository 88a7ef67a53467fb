/*
 * Pairs a channel session with a delay value in one private holder class.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.channel.core.session.ChannelSession

private class DelayedConnection(val connection: ChannelSession, val delay: Long)

/*
 * Copies an upstream response body into the writer channel byte for byte, suspending until the
 * source is exhausted.
 */
package com.intellij.air.frontend.llm.impl.proxy

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.copyTo

/**
 * Streams [channel] to [writer] as-is.
 */
internal suspend fun copyResponseBody(
  channel: ByteReadChannel,
  writer: ByteWriteChannel,
) {
  channel.copyTo(writer)
}

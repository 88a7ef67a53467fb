package com.intellij.air.backend.session.log.storage

import java.nio.channels.FileChannel

/**
 * Pairs a channel with a count of bytes not yet forced to disk.
 */
class SessionFileChannel(val channel: FileChannel) {
  /** Bytes written since the last `force`. */
  var unforcedBytes: Long = 0L
}

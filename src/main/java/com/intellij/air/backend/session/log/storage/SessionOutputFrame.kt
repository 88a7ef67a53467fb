/*
 * Locates one stored output frame by offset, length, revision, generation and checksum.
 */
package com.intellij.air.backend.session.log.storage

internal data class SessionOutputFrame(
  val start: Long,
  val end: Long,
  val revision: Long,
  val generation: Long,
  val offset: Long,
  val length: Int,
  val checksum: Int,
) {
  /**
   * Example: offset 100 and length 20 give 120.
   */
  val byteLength: Long
    get() = offset + length
}

package com.intellij.air.backend.mobile.ahp

/**
 * One host answer to a resource read: the bytes to serve, or the reason in words.
 */
sealed interface AirAhpResourceRead {
  /** Detail behind the answer; empty unless an answer carries one. */
  val cause: String
    get() = ""

  /** The bytes the client may bind. */
  class Bytes(val bytes: ByteArray, val contentType: String) : AirAhpResourceRead

  /** A missing resource, with the words to show a human. */
  class NotFound(val message: String, override val cause: String = "") : AirAhpResourceRead

  /**
   * The host turning the read away. [consent] tells whether the refusal asks for consent rather than
   * being a plain permission denial.
   */
  class Denied(val message: String, val consent: Boolean = false, override val cause: String = "") : AirAhpResourceRead

  /** The content is larger than one answer of this host carries. */
  class TooLarge(val message: String) : AirAhpResourceRead

  /** The read could not be performed — a fault, not a permission question. */
  class Failed(val reason: String, override val cause: String = "") : AirAhpResourceRead
}

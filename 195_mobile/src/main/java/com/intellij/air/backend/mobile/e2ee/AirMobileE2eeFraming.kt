package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import kotlin.text.Charsets

/**
 * Puts [AirMobileE2eeFrame]s on, and takes them off, the encrypted stream.
 *
 * A handshake frame carries one Noise message as it is. A transport message may be
 * longer than one record can carry, so it is split into records. It is only safe to
 * split a message into records because it is LENGTH-PREFIXED _inside_ the encrypted
 * plaintext and the records are REASSEMBLED before it is parsed — so the
 * [AirAhpServer.maxFrameBytes] bound is held over the whole message, not over any one
 * record of it.
 */
internal object AirMobileE2eeFraming {
  /** The version this build speaks, in the byte the serialization leads with. */
  const val VERSION = 1

  const val KIND_HANDSHAKE = 1
  const val KIND_TRANSPORT = 2
  const val KIND_ALERT = 3

  const val INNER_DATA = 1
  const val INNER_READY = 2
  const val INNER_CLOSE = 3

  /** Bytes of the inner plaintext's length prefix, counted in the whole AHP message. */
  const val INNER_LENGTH_BYTES = 4

  /** Bytes a transport inner plaintext leads with: the inner type, then the length. */
  const val INNER_HEADER_BYTES = 1 + INNER_LENGTH_BYTES

  /** The UTF-8 bytes an [AirMobileE2eeAlert] detail is truncated to. */
  const val MAX_DETAIL_BYTES = 253

  // The outer header: the version, then the kind.
  private const val OUTER_HEADER_BYTES = 2

  // The big-endian length each transport record is prefixed with.
  private const val RECORD_HEADER_BYTES = 2

  /** A handshake frame, carrying one Noise handshake message unchanged. */
  fun handshakeFrame(body: ByteArray): ByteArray {
    require(body.size <= 65535) { "a handshake message is at most one Noise message" }
    return outer(KIND_HANDSHAKE) + body
  }

  /**
   * An alert frame. [detail] is cut to [MAX_DETAIL_BYTES] UTF-8 bytes.
   */
  fun alertFrame(code: AirMobileE2eeAlert, detail: String): ByteArray =
    outer(KIND_ALERT) + byteArrayOf(code.wireValue.toByte()) + truncatedDetail(detail)

  /**
   * A transport frame split into records: the first carries [innerType] and the length
   * of [payload], and the run together is what [payload] reassembles to.
   */
  fun transportFrame(innerType: Int, payload: ByteArray, transport: AirMobileNoiseTransport): ByteArray {
    require(payload.size <= AirAhpServer.maxFrameBytes) {
      "an ahp-e2ee payload is at most ${AirAhpServer.maxFrameBytes} bytes, which is what its length declares"
    }
    // The length prefix sits inside the encrypted plaintext, so a receiver learns the declared
    // size only after decrypting the first record. A 100-byte payload gives a 105-byte inner
    // plaintext.
    val innerPlaintext = byteArrayOf(innerType.toByte()) + lengthPrefix(payload.size) + payload
    val chunks = ArrayList<ByteArray>(recordCount(payload.size) + 1)
    chunks.add(outer(KIND_TRANSPORT))
    var offset = 0
    while (offset < innerPlaintext.size) {
      // 65519 is the most plaintext one record carries.
      val n = minOf(65519, innerPlaintext.size - offset)
      // A full record is 65519 bytes of plaintext plus its 16-byte tag, which is 65535 bytes. That
      // is the most the two-byte big-endian length written below can state.
      val record = transport.encrypt(innerPlaintext.copyOfRange(offset, offset + n))
      chunks.add(byteArrayOf((record.size ushr 8).toByte(), record.size.toByte()))
      chunks.add(record)
      offset += n
    }
    return concat(chunks)
  }

  /** How many records [transportFrame] splits [payloadSize] bytes of payload into. */
  fun recordCount(payloadSize: Int): Int {
    // Counted as a Long so that a payload near Int.MAX_VALUE plus the 5 header bytes cannot
    // overflow. A 65514-byte payload fills exactly one record, and 65515 bytes need two.
    val innerPlaintext = payloadSize.toLong() + INNER_HEADER_BYTES
    return ((innerPlaintext + 65519 - 1) / 65519).toInt()
  }

  /**
   * The byte size of the transport frame [transportFrame] would build for a [payloadSize]
   * payload: the outer header, the inner header and payload, and for each record its
   * length prefix and 16-byte tag.
   */
  fun wireSize(payloadSize: Int): Long =
    OUTER_HEADER_BYTES.toLong() + payloadSize + INNER_HEADER_BYTES + 18L * recordCount(payloadSize)

  /** Parses one frame from a whole decrypted [frame]. */
  fun parse(frame: ByteArray): AirMobileE2eeFrame {
    if (frame.size < OUTER_HEADER_BYTES) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, "a frame with no header")
    }
    // Masked to 0..255 so a byte with its top bit set compares as the unsigned value the sender
    // wrote.
    val version = frame[0].toInt() and 0xff
    if (version != VERSION) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                   "the peer sent frame version $version, this build speaks $VERSION")
    }
    val body = frame.copyOfRange(OUTER_HEADER_BYTES, frame.size)
    return when (val kind = frame[1].toInt() and 0xff) {
      KIND_HANDSHAKE -> AirMobileE2eeFrame.Handshake(body)
      KIND_TRANSPORT -> AirMobileE2eeFrame.Transport(records(body))
      // An alert with an empty body passes null as its code and decodes to an empty detail.
      KIND_ALERT -> AirMobileE2eeFrame.Alert(
        AirMobileE2eeAlert.ofWireValue(body.firstOrNull()?.toInt()?.and(0xff)),
        body.drop(1).toByteArray().toString(Charsets.UTF_8))
      else -> throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                           "the peer sent an unknown frame kind $kind")
    }
  }

  /**
   * Opens a transport frame's records into its one [AirMobileE2eeInner], and refuses
   * a payload whose length it cannot then believe. It decrypts the first record to
   * read what the peer _said_ it was sending before it pays to reassemble a message
   * it has no reason to think fits, and it checks the total against what was
   * declared before handing the payload on. [transport] decrypts in order, so
   * the records must already be in that order.
   */
  fun decodeTransport(records: List<ByteArray>, transport: AirMobileNoiseTransport): AirMobileE2eeInner {
    if (records.isEmpty()) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, "a transport frame with no records")
    }
    // Only the first record is decrypted here, so the size check below runs before any work on the
    // rest. [transport] decrypts in order, so the rest then follow in list order.
    val first = transport.decrypt(records.first())
    if (first.size < INNER_HEADER_BYTES) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                   "a transport frame's first record carries no inner header")
    }
    var declared = 0L
    for (i in 0 until INNER_LENGTH_BYTES) {
      // This reads back the four big-endian bytes that lengthPrefix writes. It reads them into a
      // Long so that a declared value of 2^31 or more stays positive and is refused by the cap
      // below rather than wrapping negative.
      declared = (declared shl 8) or (first[1 + i].toLong() and 0xff)
    }
    if (declared > AirAhpServer.maxFrameBytes) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                   "the phone declared a $declared byte message, over the ${AirAhpServer.maxFrameBytes} byte cap")
    }
    val innerPlaintext = concat(listOf(first) + records.drop(1).map(transport::decrypt))
    val payload = innerPlaintext.copyOfRange(INNER_HEADER_BYTES, innerPlaintext.size)
    // Everything past the inner header counts as payload, so this catches both a run that falls
    // short and one carrying extra bytes.
    if (payload.size.toLong() != declared) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                   "a transport frame declared $declared payload bytes and reassembled to ${payload.size}")
    }
    return AirMobileE2eeInner(first[0].toInt() and 0xff, payload)
  }

  /**
   * The records a transport body is, each [RECORD_HEADER_BYTES] of length and that many
   * bytes of ciphertext, back to back. What they are a _run_ of is not looked at here.
   */
  private fun records(body: ByteArray): List<ByteArray> {
    val records = ArrayList<ByteArray>()
    var offset = 0
    while (offset < body.size) {
      // This is checked before the two length bytes are read, so a body cut off after one byte
      // fails with an alert instead of an index error.
      if (offset + RECORD_HEADER_BYTES > body.size) {
        throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, "a transport frame ends inside a record header")
      }
      val length = ((body[offset].toInt() and 0xff) shl 8) or (body[offset + 1].toInt() and 0xff)
      val start = offset + RECORD_HEADER_BYTES
      // A record is at least its 16-byte tag, so a shorter length, or one that runs past
      // the body, is a record we cannot have been given.
      if (length < 16 || start + length > body.size) {
        throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                     "a transport frame declares a $length byte record it does not carry")
      }
      records.add(body.copyOfRange(start, start + length))
      offset = start + length
    }
    return records
  }

  /**
   * The version byte comes first and then the kind, the same order parse reads them in.
   */
  private fun outer(kind: Int): ByteArray = byteArrayOf(VERSION.toByte(), kind.toByte())

  private fun lengthPrefix(payloadSize: Int): ByteArray = byteArrayOf(
    (payloadSize ushr 24).toByte(),
    (payloadSize ushr 16).toByte(),
    (payloadSize ushr 8).toByte(),
    payloadSize.toByte())

  /** Drops trailing characters until the UTF-8 detail fits in [MAX_DETAIL_BYTES]. */
  private fun truncatedDetail(detail: String): ByteArray {
    var text = detail
    // Dropping one character frees a varying number of UTF-8 bytes, so the size is measured again
    // after each drop.
    while (text.toByteArray(Charsets.UTF_8).size > MAX_DETAIL_BYTES) {
      text = text.dropLast(1)
    }
    return text.toByteArray(Charsets.UTF_8)
  }

  private fun concat(parts: List<ByteArray>): ByteArray {
    val out = ByteArray(parts.sumOf { it.size })
    var offset = 0
    for (part in parts) {
      part.copyInto(out, offset)
      offset += part.size
    }
    return out
  }
}

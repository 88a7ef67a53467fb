/*
 * Validates a proposed forwarded port against the allowed port range and the list of already
 * forwarded ports, and returns null when it is accepted or a PortForwardingResult describing the
 * first problem found. validatePort picks a check by the configuration kind. Global and per-client
 * direct ports, and per-client reversed ports, each run three checks in order: range, duplicate on
 * their own side via ForwardedPortsFilter, then cyclic forwarding. Exposed ports only get the
 * range check. Any other configuration kind fails with an IllegalStateException from error, and
 * every result is logged at debug level.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
  /**
   * The range is inclusive at both ends; with a range of 1..100, ports 0 and 101 return
   * PortOutOfValidRange while 1 and 100 return null.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val portsRange = PortForwardingConfiguration.validPortsRange
    if (portNumber > portsRange.last || portNumber < portsRange.first) {
      return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    return null // result OK
  }

  /**
   * Returns the chosen check's result unchanged, so null means accepted and any non-null value is
   * a rejection that callers must act on.
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val configuration = port.configuration
    val result = when {
      configuration.isGlobalForwardedPort() || configuration.isPerClientDirectForwardedPort() -> {
        validateDirectPort(ports, port)
      }
      configuration.isPerClientReversedForwardedPort() -> {
        validateReversePort(ports, port)
      }
      configuration.isExposedPort() -> {
        validateExposedPort(port)
      }
      else -> error(decodeString(735920901, -735904384, 44835899538753L.toInt()) + configuration::class.simpleName)
    }

    // The guard skips building the message, and decoding its prefix, when debug logging is off.
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(735920900, 735922099, 44835899538753L.toInt()) + result, null)
    }
    return result
  }

  /**
   * Rejects a direct or global port whose target number is out of range, already forwarded on the
   * backend side, or forms a cycle with a reversed port, in that order, so the first failure wins.
   */
  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val configuration = forwardedPort.configuration
    // Only validatePort calls this, and it routes matching kinds only, so require fails with
    // IllegalArgumentException only if that routing changes.
    require(configuration.isGlobalForwardedPort() || configuration.isPerClientDirectForwardedPort()) {
      decodeString(18801089, 18798720, 62165375442819L.toInt()) + configuration.javaClass.simpleName
    }

    val portNumber = forwardedPort.targetPortNumber

    // The range check runs first, so a port that is both out of range and duplicated reports
    // PortOutOfValidRange.
    val portOutOfRange = validatePortInRange(portNumber)
    if (portOutOfRange != null) {
      return portOutOfRange
    }

    // Any backend-side forwarded port with the same number is enough to reject, whatever its other
    // settings.
    val filteredPorts = ForwardedPortsFilter.filterBackendForwardedPorts(ports, portNumber)
    if (filteredPorts.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    if (isBackendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null // result OK
  }

  /**
   * Mirror of validateDirectPort for per-client reversed ports, checking duplicates on the
   * frontend side instead of the backend side.
   */
  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    val configuration = forwardedPort.configuration
    require(configuration.isPerClientReversedForwardedPort()) {
      decodeString(444837329, -444852153, 11476597445522L.toInt()) + configuration.javaClass.simpleName
    }
    val portNumber = forwardedPort.targetPortNumber

    val portOutOfRange = validatePortInRange(portNumber)
    if (portOutOfRange != null) {
      return portOutOfRange
    }

    if (ForwardedPortsFilter.filterFrontendForwardedPorts(ports, portNumber).isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(portNumber)
    }

    if (isFrontendCyclicForwarding(ports, portNumber)) {
      return PortForwardingResult.CyclicForwardingError(portNumber)
    }

    return null
  }

  /**
   * Exposed ports skip the duplicate and cycle checks, so range is their only condition.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    val configuration = forwardedPort.configuration
    require(configuration.isExposedPort()) {
      decodeString(-312491633, 312488135, 3878042992591L.toInt()) + configuration::class.simpleName
    }

    val portNumber = forwardedPort.targetPortNumber

    val portOutOfRange = validatePortInRange(portNumber)
    if (portOutOfRange != null) {
      return portOutOfRange
    }

    return null
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean = isBackendCyclicForwarding(ports, portNumber) || isFrontendCyclicForwarding(ports, portNumber)

  /**
   * Takes DIRECT ports whose target is portNumber and REVERSED ports whose counterpart is
   * portNumber. Because isPortsCauseCyclicForwarding also needs equal targets and equal
   * counterparts, a pair matches only when all four numbers equal portNumber. For example, with
   * 8080, a direct (8080, 8080) and a reversed (8080, 8080) are cyclic, but a direct (8080, 9090)
   * with a reversed (7070, 8080) are not.
   */
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val ownPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)

    // An empty side means no pair can exist, so the nested loop is skipped.
    if (ownPorts.isEmpty()) {
      return false
    }

    val counterpartPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, portNumber)

    if (counterpartPorts.isEmpty()) {
      return false
    }

    // Compares every own port with every counterpart port and stops at the first cyclic pair.
    for (port1 in ownPorts) {
      for (port2 in counterpartPorts) {
        if (isPortsCauseCyclicForwarding(port1, port2)) {
          return true
        }
      }
    }
    return false
  }

  /**
   * Same as the backend check with the filters swapped: DIRECT ports are matched by counterpart
   * and REVERSED ports by target. A match again needs both ports to have target and counterpart
   * equal to portNumber.
   */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val ownPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)

    if (ownPorts.isEmpty()) {
      return false
    }

    val counterpartPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, portNumber)

    if (counterpartPorts.isEmpty()) {
      return false
    }

    for (port1 in ownPorts) {
      for (port2 in counterpartPorts) {
        if (isPortsCauseCyclicForwarding(port1, port2)) {
          return true
        }
      }
    }
    return false
  }

  /**
   * Both the target numbers and the counterpart numbers must be equal; matching only one of them
   * is not treated as a cycle.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    if (directPort.targetPortNumber == reversePort.targetPortNumber) {
      if (directPort.counterpartPortNumber == reversePort.counterpartPortNumber) {
        return true
      }
    }
    return false
  }

  private val KEY_TABLE: IntArray = intArrayOf(
    0x98, 0x55, 0x49, 0x88, 0xC6, 0x62, 0xAD, 0x17, 0x94, 0x2C, 0x5A, 0x54, 0x36, 0x13, 0xCC, 0xA5,
    0xC8, 0x75, 0xC9, 0xC3, 0xB6, 0x1C, 0x7C, 0xCD, 0xC5, 0x9C, 0x8A, 0x78, 0x0A, 0xDF, 0xF9, 0x0B,
    0x4F, 0x5D, 0x5C, 0x86, 0x1E, 0x19, 0xFE, 0x4B, 0xEF, 0x3E, 0x87, 0xD0, 0x21, 0x74, 0xEE, 0xAC,
    0xA9, 0xB3, 0x48, 0xAB, 0x2D, 0xEA, 0x2B, 0x2E, 0x1F, 0x50, 0xE7, 0xE1, 0x14, 0x3F, 0x77, 0x93,
    0x5B, 0x6F, 0x45, 0x6E, 0x8C, 0xBD, 0xF3, 0xB9, 0x5E, 0x24, 0xFA, 0xF8, 0x25, 0xC4, 0xD7, 0x43,
    0x9B, 0x1B, 0xA1, 0xF0, 0xBF, 0x06, 0x46, 0xDD, 0xCB, 0x44, 0x0E, 0x00, 0xBC, 0xE3, 0x11, 0xBB,
    0x9D, 0xD4, 0xA8, 0x71, 0xA0, 0x4C, 0xC1, 0x02, 0xD9, 0x92, 0x01, 0x9A, 0x3C, 0x96, 0x90, 0xFB,
    0xF5, 0x59, 0xD3, 0x8F, 0xE2, 0xCA, 0xBA, 0xAA, 0x09, 0x66, 0xCF, 0x12, 0xD6, 0xF6, 0x34, 0xAE,
    0x72, 0x41, 0x2F, 0x42, 0x76, 0x7D, 0xED, 0x84, 0x56, 0x29, 0x39, 0x0D, 0x38, 0x15, 0xAF, 0x53,
    0xA6, 0xB8, 0x1A, 0x97, 0x8D, 0x7B, 0xFC, 0x47, 0xD8, 0x16, 0xDA, 0x95, 0x8E, 0xFD, 0xF4, 0x4D,
    0xB4, 0x6D, 0x70, 0x73, 0xC2, 0x22, 0xFF, 0x18, 0x0C, 0x63, 0x31, 0x5F, 0x08, 0x04, 0x27, 0x80,
    0x6B, 0xA7, 0xA2, 0x91, 0x68, 0x3B, 0x9E, 0x64, 0xB1, 0xEC, 0x6C, 0x51, 0xF7, 0xE6, 0x60, 0xC7,
    0x58, 0x0F, 0x7F, 0xDE, 0xA4, 0xBE, 0x05, 0xF2, 0xEB, 0x52, 0x65, 0xDC, 0x32, 0xE8, 0x28, 0x67,
    0x26, 0xE5, 0xB0, 0x81, 0xC0, 0x61, 0x35, 0x85, 0xD5, 0x79, 0x99, 0x33, 0xD1, 0x37, 0x89, 0xB5,
    0xDB, 0x7E, 0x4E, 0x9F, 0x03, 0x69, 0xF1, 0x1D, 0x57, 0xCE, 0x23, 0x6A, 0xB2, 0x4A, 0x40, 0x82,
    0x3A, 0xE0, 0x7A, 0x20, 0xD2, 0x3D, 0x83, 0x07, 0xE4, 0xE9, 0x2A, 0xA3, 0x30, 0xB7, 0x8B
  )

  private val SEGMENT_MASKS: IntArray = intArrayOf(120, 80, 18, 98, 126, 99, 111)

  private val encodedStrings: Array<String?> = unpackStrings()
  private val decodedStrings = arrayOfNulls<String>(8)

  // Splits two packed blobs into length-prefixed segments and unmasks each segment
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(8)
    var count = 0
    var blob = ""
    var segmentLength = 5
    var blobKey = 34
    var secondBlob = false
    var pos = -1
    while (true) {
      pos++
      val chars = blob.substring(pos, pos + segmentLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = chars[j].code.xor(blobKey.xor(SEGMENT_MASKS[j % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      pos += segmentLength
      if (pos < blob.length) {
        segmentLength = blob[pos].code
        continue
      }
      if (secondBlob) {
        break
      }
      secondBlob = true
      blob = ""
      segmentLength = 'C'.code
      blobKey = 13
      pos = -1
    }
    return strings
  }

  // Lazily unmasks a packed string, caching the result by its index
  private fun decodeString(nano: Int, decoder: Int, timestamp: Int): String {
    // The index comes from the first and third arguments XORed with a constant and cut to 16 bits,
    // and it must fall within the eight slots of decodedStrings.
    val idx = 0x3E46.xor(nano.xor(timestamp)).and(0xFFFF)
    var result = decodedStrings[idx]
    if (null == result) {
      val chars = encodedStrings[idx]!!.toCharArray()
      // If the first character's low byte has no entry in KEY_TABLE, 16 is used as the key.
      val key = KEY_TABLE.getOrElse(chars[0].code.and(0xFF)) { 16 }
      val mixed = decoder.xor(timestamp)
      // A negative difference is wrapped into 0..255; for example, a low byte of 50 with a key of
      // 200 gives -150, which becomes 106.
      var evenKey = mixed.and(0xFF) - key
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = mixed.and(0xFFFF).ushr(8) - key
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = chars[i].code.xor(evenKey).toChar()
          // Each decoded character is mixed into the next key of the same parity, so characters
          // must be processed in order from the start.
          evenKey = evenKey.ushr(3).or(evenKey.shl(5)).xor(chars[i].code).and(0xFF)
        }
        else {
          chars[i] = chars[i].code.xor(oddKey).toChar()
          oddKey = oddKey.ushr(3).or(oddKey.shl(5)).xor(chars[i].code).and(0xFF)
        }
      }
      result = String(chars).intern()
      // The result is cached, so later calls with the same index return the stored string without
      // decoding again.
      decodedStrings[idx] = result
    }
    return result!!
  }

  /**
   * The logger's category is tied to this object's class, and validatePort uses it only for debug
   * output.
   */
  private val logger: Logger = logger<ForwardedPortValidator>()
}

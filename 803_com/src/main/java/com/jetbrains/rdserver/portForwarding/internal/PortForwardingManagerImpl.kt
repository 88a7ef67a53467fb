/*
 * Keeps the server's list of forwarded ports and adds ports to it only after validation, either
 * directly or, for reverse ports, once the connected controller session confirms. Both creation
 * paths need the event-dispatch thread and the enabled flag. Each builds a ForwardedPortImpl,
 * checks it against a snapshot of the current list, and appends it only on success. removePort
 * marks a port invalid before dropping it, and the lookups filter that same list by label or
 * target port number. Log and error texts come from a companion string table that is decoded per
 * entry on first use and cached.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull

abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  /**
   * Reactive flag behind isPortForwardingEnabled, starting as false. While it is false, both
   * creation paths throw IllegalArgumentException through assertPortForwardingEnabled before
   * touching the list.
   */
  val portForwardingEnabled = Property(false)

  /**
   * The only mutable store: the create methods add to it and removePort removes from it. Readers
   * get it through the read-only forwardedPorts view.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

  internal val forwardedPorts: IViewableList<ForwardedPortImpl>
    get() = mutableForwardedPortsList

  /**
   * Wraps createDirectPort and turns non-success results into exceptions. PortAlreadyForwarded
   * becomes PortAlreadyForwardedException carrying the clashing port, and any other error becomes
   * IllegalStateException through error().
   */
  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation
  ): ForwardedPort {
    return when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
      is PortForwardingResult.Success -> result.port
      else -> {
        // Success was handled above, and createDirectPort otherwise returns the validator's error
        // result, so the cast narrows the remaining case to Error.
        result as PortForwardingResult.Error
        when (result) {
          is PortForwardingResult.PortAlreadyForwarded -> {
            // Per-client reversed configurations are matched with the frontend-side filter, and
            // all other configurations with the backend-side filter, for the same port number.
            val filteredPorts =
              if (configuration.isPerClientReversedForwardedPort) {
                ForwardedPortsFilter.filterFrontendForwardedPorts(forwardedPorts, portNumber)
              }
              else {
                ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
              }
            // single() throws unless the filter finds exactly one existing port.
            throw PortAlreadyForwardedException(result.message, filteredPorts.single())
          }
          else -> error(result.message)
        }
      }
    }
  }

  /**
   * Synchronous creation with a fixed order: thread and enabled checks, build, validate, log, add.
   * A validation error is returned as a value rather than thrown.
   */
  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    val seed = 32003604745110L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // Validates against a copy of the list. A non-null result is returned unchanged and the list
    // is left untouched.
    val errorResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)
    if (errorResult != null) {
      return errorResult
    }

    val configType = port.configuration.javaClass.simpleName
    // getMoniker throws for a configuration that is neither UrlExposure nor TcpForwarding, and it
    // does so before the port is added, so the list stays unchanged in that case.
    val moniker = getMoniker(configuration)
    LOG.info("${decodeString(1803392130 + 34717, 1803392130 + 41350, seed)}$portNumber" +
             "${decodeString(1803392130 + 34702, 1803392130 + 30664, seed)}$configType" +
             "${decodeString(1803392130 + 34703, 1803392130 + 44605, seed)}$moniker" +
             "${decodeString(1803392130 + 34704, 1803392130 + 49250, seed)}$labels")
    // Reached only after validation and the first log line succeeded.
    mutableForwardedPortsList.add(port)
    LOG.info("${decodeString(1803392130 + 34705, 1803392130 + 33320, seed)}$portNumber")
    return PortForwardingResult.Success(port)
  }

  /**
   * Same checks and validation as createDirectPort, but it suspends to ask the controller session
   * for confirmation before adding anything.
   */
  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    val seed = 86351234030052L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    val errorResult = ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)
    if (errorResult != null) {
      return errorResult
    }

    // Confirmation is requested only for ports that passed validation. A refusal yields
    // DeclinedByUsers and nothing is added.
    if (!isForwardingConfirmed(portNumber)) {
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }
    mutableForwardedPortsList.add(port)
    LOG.info("${decodeString(916572510 - 31479, -916572510 + 47988, seed)}$portNumber")
    return PortForwardingResult.Success(port)
  }

  override fun isPortForwardingEnabled(): Boolean = portForwardingEnabled.value

  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    val seed = 111505156144856L.toInt()
    LOG.info("${decodeString(-784847160 + 47743, -784847160 + 47511, seed)}${port.targetPortNumber}")
    return if (mutableForwardedPortsList.contains(port)) {
      (port as ForwardedPortImpl).isValid = false
      mutableForwardedPortsList.remove(port)
    } else {
      if (LOG.isDebugEnabled) LOG.debug("${decodeString(-784847160 + 47740, -784847160 + 48439, seed)}${port.targetPortNumber}" +
                                        decodeString(-784847160 + 47741, 784847160 - 30850, seed))
      false
    }
  }

  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> =
    mutableForwardedPortsList.filter { port -> port.labels.contains(label) }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> =
    mutableForwardedPortsList.toList()

  @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  @RequiresEdt
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    return ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(
      forwardedPorts,
      PortDirectionType.DIRECT,
      hostPortNumber,
    )
  }

  private fun assertPortForwardingEnabled() {
    val seed = 76520025746623L.toInt()
    // require throws IllegalArgumentException when forwarding is disabled.
    require(isPortForwardingEnabled()) { decodeString(888392460 + 12312, 888392460 - 17153, seed) }
  }

  /**
   * Text used only for logging: the exposed URL for UrlExposure, or the forwarding type's string
   * for TcpForwarding.
   */
  private fun getMoniker(configuration: PortConfiguration): String = when (configuration) {
    is PortConfiguration.UrlExposure -> configuration.exposedUrl
    is PortConfiguration.TcpForwarding -> configuration.type.toString()
    else -> error("${decodeString(-349825830 + 31234, 349825830 - 36619, 51006681815364L.toInt())}${configuration.javaClass}")
  }

  /**
   * First checks the target number against validPortsRange, then applies per-configuration rules.
   * Global ports are checked only when isPerClient is false. Per-client TCP and reversed
   * configurations also check their preferred port number, and only when isPerClient is true.
   * Exposed ports skip the clash check. Any other combination, such as a global configuration with
   * isPerClient true, ends in IllegalStateException.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val seed = 136431694832019L.toInt()
    check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
      "${decodeString(2058716490 - 36672, -2058716490 + 40160, seed)}${port.targetPortNumber}" +
      decodeString(2058716490 - 36677, 2058716490 - 62319, seed)
    }

    val configuration = port.configuration
    when {
      configuration.isGlobalForwardedPort && !isPerClient -> {
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration is PerClientTcpForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration.isExposedPort -> Unit
      else -> error("${decodeString(2058716490 - 36678, 2058716490 - 54429, seed)}${configuration.javaClass.name}")
    }
  }

  private fun assertPortNumber(portNumber: Int) {
    val seed = 65453560055838L.toInt()
    // check throws IllegalStateException whose message holds the rejected number.
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      "${decodeString(-1741527090 - 2116, -1741527090 - 1024, seed)}$portNumber"
    }
  }

  private fun assertPortNumberInRange(portNumber: Int) {
    val seed = 41032437402230L.toInt()
    // Same range test as assertPortNumber, but the message also holds the allowed range.
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      "${decodeString(-1680186330 + 47549, 1680186330 - 58271, seed)}${PortForwardingConfiguration.validPortsRange}" +
      "${decodeString(-1680186330 + 47550, -1680186330 + 58789, seed)}$portNumber"
    }
  }

  private fun assertPortNotForwarded(portNumber: Int) {
    val seed = 83723846390258L.toInt()
    // Looks only at backend-side ports with this number. The first match is attached to the
    // exception.
    val alreadyForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
    if (alreadyForwardedPorts.isNotEmpty()) {
      throw PortAlreadyForwardedException("${decodeString(2048886240 + 129, -2048886240 - 28266, seed)}$portNumber" +
                                          decodeString(2048886240 + 130, -2048886240 - 11099, seed),
                                          alreadyForwardedPorts.first())
    }
  }

  /**
   * Throws IllegalStateException when the application has no controller session. Otherwise it
   * suspends on the askReverseForwardingConfirmation call, then logs and returns its boolean
   * answer.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val seed = 108905248507117L.toInt()
    val controllerSession = application.controllerSessionOrNull
      ?: error("${decodeString(2057799000 - 45532, 2057799000 - 64129, seed)}$portNumber")
    val result = controllerSession.protocol.portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
    LOG.info("${decodeString(2057799000 - 45589, 2057799000 - 46686, seed)}$portNumber" +
             "${decodeString(2057799000 - 45590, 2057799000 - 57384, seed)}$result")
    return result
  }

  companion object {
    // Per-string shift selected by the first character of an encoded entry.
    private val decodeShifts = intArrayOf(
      48, 93, 24, 125, 8, 80, 254, 107, 100, 5,
      230, 209, 85, 7, 195, 165, 204, 255, 59, 58,
      63, 251, 239, 19, 99, 101, 29, 155, 184, 231,
      208, 38, 136, 73, 210, 126, 64, 220, 53, 240,
      154, 10, 156, 180, 141, 212, 104, 139, 114, 43,
      61, 124, 15, 40, 178, 74, 166, 222, 117, 252,
      69, 137, 190, 145, 214, 182, 68, 253, 87, 9,
      28, 189, 142, 183, 79, 41, 44, 16, 238, 2,
      205, 6, 83, 152, 236, 1, 226, 133, 216, 34,
      163, 119, 33, 46, 32, 89, 225, 72, 112, 22,
      91, 30, 25, 194, 237, 84, 172, 203, 135, 161,
      121, 17, 244, 250, 171, 162, 188, 174, 123, 109,
      18, 138, 199, 234, 122, 49, 217, 20, 150, 77,
      31, 192, 207, 148, 62, 95, 144, 146, 81, 12,
      26, 120, 39, 213, 47, 0, 143, 3, 36, 245,
      128, 56, 110, 88, 232, 159, 60, 168, 94, 247,
      198, 235, 227, 115, 106, 118, 65, 186, 249, 164,
      111, 153, 202, 45, 243, 52, 221, 86, 167, 131,
      66, 78, 35, 177, 54, 82, 42, 242, 98, 181,
      51, 55, 50, 157, 218, 108, 76, 179, 67, 113,
      215, 228, 175, 187, 105, 185, 71, 229, 151, 149,
      27, 14, 201, 130, 127, 224, 70, 196, 173, 13,
      90, 57, 11, 4, 158, 233, 140, 103, 116, 97,
      248, 169, 206, 219, 132, 176, 191, 200, 23, 21,
      75, 102, 147, 92, 170, 96, 246, 160, 37, 241,
      211, 197, 134, 223, 193, 129,
    )

    /**
     * Filled once, when the companion is initialised, by readStringTable.
     */
    private val encodedStrings: Array<String?> = readStringTable()
    /**
     * Cache parallel to encodedStrings. An entry stays null until decodeString first decodes it.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(36)

    private val LOG: Logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    /**
     * Fills one 36-slot table from two segments. The second segment starts at the index the first
     * one returns, so their entries never overlap.
     */
    private fun readStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(36)
      val count = readSegment("", 6, 66, table, 0)
      readSegment("", 47, 26, table, count)
      return table
    }

    // Splits a segment into length-prefixed chunks, unmasks each chunk and stores it in the table.
    private fun readSegment(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      val mask = intArrayOf(10, 22, 118, 52, 62, 15, 108)
      var count = start
      var chunkLength = firstLength
      var offset = -1
      while (true) {
        // Steps over the length character. Starting from -1 makes the first chunk begin at offset
        // 0.
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with key XOR a mask value that repeats every seven positions.
          chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        offset += chunkLength
        if (offset >= data.length) {
          return count
        }
        chunkLength = data[offset].code
      }
    }

    // Decodes a table entry on first use and caches the result.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The table index comes from id, seed and a constant, kept to 16 bits. It must fall within
      // 0..35 for both arrays.
      val index = (id xor seed xor 0x178e) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first character picks the shift from decodeShifts.
      val shift = decodeShifts[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Two running keys, one for even positions and one for odd positions, come from the low and
      // second bytes of key XOR seed, minus the shift and wrapped into 0..255. For example, a low
      // byte of 10 with a shift of 48 gives -38, which becomes 218.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by 3 within 8 bits and then mixed with the character just
          // decoded. Every later character therefore depends on the earlier ones, so decoding must
          // run from the start in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls with the same index return this cached string without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

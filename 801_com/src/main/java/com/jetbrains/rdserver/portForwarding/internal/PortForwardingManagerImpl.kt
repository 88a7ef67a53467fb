/*
 * Keeps the server's list of forwarded ports and decides whether a new direct or reverse port may
 * join it. Creation must run on the event dispatch thread and needs forwarding switched on. It
 * builds a ForwardedPortImpl and passes it, with a snapshot of the current list, to
 * ForwardedPortValidator. A non-null validator result is returned unchanged; otherwise the port is
 * appended to the viewable list that subscribers observe. Reverse ports also wait for a
 * confirmation answered through the controller session's protocol model, and removal marks a port
 * invalid before dropping it. Log and error texts come from a companion decoder that works on
 * packed tables with per-method keys.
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
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Subclasses create ports only through the protected creation methods; outside code sees the list
 * only through the read-only forwardedPorts view or the getPorts copies.
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {

  /**
   * The string tables are shared by all instances and filled once, when the class is initialized.
   */
  companion object {
    // Per-position masks applied while unpacking the packed string chunks.
    private val CHUNK_KEYS = intArrayOf(78, 60, 44, 48, 51, 109, 60)

    // Maps the first character of an encoded string to the seed of its rolling XOR keys.
    private val SEED_TABLE = intArrayOf(
      101, 139, 219, 120, 186, 43, 147, 236, 255, 104,
      19, 197, 145, 169, 24, 225, 195, 44, 16, 165,
      81, 179, 208, 156, 86, 106, 45, 93, 30, 51,
      117, 209, 98, 211, 88, 142, 163, 100, 204, 108,
      2, 242, 34, 223, 230, 184, 246, 66, 233, 177,
      35, 57, 235, 112, 115, 160, 73, 201, 20, 61,
      111, 212, 159, 207, 185, 226, 129, 140, 128, 206,
      220, 130, 68, 11, 237, 14, 138, 192, 200, 241,
      74, 10, 102, 33, 12, 99, 119, 124, 193, 28,
      47, 203, 221, 244, 29, 37, 92, 158, 87, 175,
      239, 55, 249, 224, 96, 153, 210, 143, 254, 23,
      103, 243, 65, 131, 136, 252, 39, 94, 114, 146,
      21, 90, 148, 4, 5, 89, 245, 63, 151, 109,
      167, 56, 70, 97, 134, 91, 59, 67, 178, 150,
      9, 15, 32, 214, 77, 168, 64, 72, 116, 40,
      172, 76, 36, 48, 222, 198, 194, 154, 85, 38,
      190, 250, 144, 95, 13, 216, 174, 127, 3, 229,
      27, 8, 199, 110, 83, 126, 149, 141, 182, 105,
      1, 84, 26, 78, 42, 161, 69, 247, 82, 232,
      71, 125, 122, 162, 253, 18, 217, 25, 132, 231,
      202, 170, 183, 205, 6, 50, 113, 157, 54, 227,
      238, 121, 166, 60, 58, 155, 189, 218, 75, 0,
      7, 196, 248, 188, 31, 80, 133, 137, 107, 22,
      17, 191, 181, 213, 215, 251, 176, 240, 187, 180,
      171, 135, 52, 123, 53, 62, 164, 173, 41, 46,
      228, 152, 49, 118, 234, 79
    )

    /**
     * Filled by unpack in chunk order, so a chunk's position in the blobs is its slot number;
     * decodedStrings caches results under the same slot.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>
    private val logger: Logger

    init {
      // There are 36 slots; count advances once per chunk, so the two blobs together must not hold
      // more than 36 chunks or the store below goes out of bounds.
      val strings = arrayOfNulls<String>(36)
      var count = 0
      // Each blob holds masked chunks; every chunk is followed by the length of the next one.
      fun unpack(blob: String, firstLength: Int, blobKey: Int) {
        var position = 0
        var chunkLength = firstLength
        while (true) {
          // A declared chunk length that runs past the end of the blob makes substring throw.
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // The mask cycles through CHUNK_KEYS every seven characters, combined with the blob
            // key; for example, index 9 uses CHUNK_KEYS[2].
            chars[index] = (chars[index].code xor (blobKey xor CHUNK_KEYS[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) return
          // The next chunk's length is a single character's code, so one chunk can hold at most
          // 65535 characters.
          chunkLength = blob[position].code
          position++
        }
      }
      unpack("", 6, 89)
      unpack("", 47, 103)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(36)
      logger = Logger.getInstance(PortForwardingManagerImpl::class.java)
    }

    // Decodes the string selected by the slot code, caching the result.
    private fun decodeString(slotCode: Int, seedCode: Int, methodKey: Int): String {
      // Callers pass slotCode as an arithmetic expression plus a per-method key, so the slot only
      // appears when the key and the constant are XORed back out; it must land in 0..35.
      val slot = (slotCode xor methodKey xor 0x7df7) and 0xffff
      // The first request for a slot decodes and stores the string; later requests return the same
      // interned instance.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The seed is taken from SEED_TABLE, indexed by the low byte of the first encoded
        // character.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = seedCode xor methodKey
        // The low byte of mixed minus the seed, wrapped into 0..255; for example, a low byte of 10
        // with seed 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        // Uses the second byte of mixed and the same wrap, so even and odd positions start from
        // independent keys.
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Rotates the key right by 3 within a byte, then XORs in the decoded character, so
            // each even position depends on every earlier even one; for example, key 1 rotates to
            // 32, and XOR with code 65 gives 97.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            // The same chain as for even positions, kept separately for odd positions.
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Starts false; every creation path checks it through assertPortForwardingEnabled and throws
   * until it is set to true.
   */
  val portForwardingEnabled = Property(false)
  internal val forwardedPorts: IViewableList<ForwardedPortImpl> get() = mutableForwardedPortsList
  /**
   * Every add or remove here notifies subscribers of forwardedPorts, because both names refer to
   * this one list.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

  /**
   * Turns the result-based API into exceptions: Success yields the port, and any other result
   * throws.
   */
  @Deprecated(message = "Please use tryCreatePort() method instead.")
  protected fun createPort(portNumber: Int,
                           labels: Set<String>,
                           configuration: PortConfiguration,
                           presentation: PortPresentation): ForwardedPort {
    val creationResult = createDirectPort(portNumber, configuration, presentation, labels)
    if (creationResult is PortForwardingResult.Success) {
      return creationResult.port
    }
    else {
      // The cast depends on every result other than Success being an Error.
      creationResult as PortForwardingResult.Error

      if (creationResult is PortForwardingResult.PortAlreadyForwarded) {
        // Looks up the conflicting port in the same direction as the request; single() throws if
        // that lookup returns no port or more than one.
        val sameDirectionPorts = if (configuration.isPerClientReversedForwardedPort) {
          ForwardedPortsFilter.filterFrontendForwardedPorts(forwardedPorts, portNumber)
        }
        else {
          ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
        }
        throw PortAlreadyForwardedException(creationResult.message, sameDirectionPorts.single())
      }
      else {
        // Any other error becomes an IllegalStateException carrying the result's message.
        error(creationResult.message)
      }
    }
  }

  protected fun createDirectPort(portNumber: Int,
                                 configuration: PortConfiguration,
                                 presentation: PortPresentation,
                                 labels: Set<String> = emptySet()): PortForwardingResult {
    // Only the low 32 bits of the literal are kept; this value is the method key for every
    // decodeString call in this method.
    val stringKey = 60110203631664L.toInt()
    // Limiting list changes to the event dispatch thread keeps validation and insertion from
    // interleaving.
    ThreadingAssertions.assertEventDispatchThread()

    assertPortForwardingEnabled()

    // The port is built before validation; if validation returns a result, this object is simply
    // discarded.
    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // toList() hands the validator a snapshot, so it never sees the live list.
    val existentPort = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
    if (existentPort != null) {
      return existentPort
    }

    val configurationCls = forwardedPort.configuration::class.java.simpleName
    // Logged before insertion and again after it, so an exception thrown during add shows up as a
    // missing second line.
    logger.info(decodeString(2136309930 + 17686, -2136309930 - 26946, stringKey) + portNumber +
                decodeString(2136309930 + 17701, -2136309930 - 32359, stringKey) + configurationCls +
                decodeString(2136309930 + 17700, -2136309930 - 30600, stringKey) + getMoniker(configuration) +
                decodeString(2136309930 + 17699, 2136309930 + 31758, stringKey) + labels)
    mutableForwardedPortsList.add(forwardedPort);
    logger.info(decodeString(2136309930 + 17698, 2136309930 + 10691, stringKey) + portNumber)

    return PortForwardingResult.Success(forwardedPort)
  }

  /**
   * The threading and enabled checks run only on entry; validation also runs before the
   * confirmation wait and is not repeated after it resumes.
   */
  protected suspend fun createReversePort(portNumber: Int,
                                          configuration: PortConfiguration,
                                          presentation: PortPresentation,
                                          labels: Set<String> = emptySet()): PortForwardingResult {
    val stringKey = 85250650575997L.toInt()
    ThreadingAssertions.assertEventDispatchThread()

    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(
      portNumber,
      labels,
      configuration,
      presentation
    )
    val existingPort = ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)
    if (existingPort != null) return existingPort
    // A negative answer yields DeclinedByUsers, and nothing is added.
    if (!isForwardingConfirmed(portNumber)) return PortForwardingResult.DeclinedByUsers(portNumber)
    mutableForwardedPortsList.add(forwardedPort)
    logger.info(decodeString(-155317950 + 57413, 155317950 - 49539, stringKey) + portNumber)
    return PortForwardingResult.Success(forwardedPort)
  }

  override fun isPortForwardingEnabled(): Boolean {
    return portForwardingEnabled.value
  }

  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    val stringKey = 99491484489949L.toInt()
    logger.info(decodeString(-1432988310 + 53201, 1432988310 - 61068, stringKey) + port.targetPortNumber)
    return if (mutableForwardedPortsList.contains(port)) {
      (port as ForwardedPortImpl).isValid = false
      mutableForwardedPortsList.remove(port)
    }
    else {
      // The guard skips decoding the message when debug logging is off.
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-1432988310 + 53198, 1432988310 - 52605, stringKey) + port.targetPortNumber +
                     decodeString(-1432988310 + 53199, -1432857240 - 64579, stringKey), null)
      }
      false
    }
  }

  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> {
    // Returns a new list in insertion order, containing only ports whose label set includes the
    // label.
    return mutableForwardedPortsList.filter { label in it.labels }
  }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> {
    // A copy, so later additions or removals do not change the list the caller holds.
    return mutableForwardedPortsList.toList()
  }

  @Deprecated(message = "Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  @RequiresEdt
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Counts only DIRECT ports whose target port matches; reverse ports on the same number are
    // left out.
    return ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(forwardedPorts, PortDirectionType.DIRECT, hostPortNumber)
  }

  /**
   * require throws IllegalArgumentException, and its message is decoded only when the check fails.
   */
  private fun assertPortForwardingEnabled() = require(isPortForwardingEnabled()) {
    decodeString(1691458350 - 26869, -1691458350 + 27208, 24586084241371L.toInt())
  }

  /**
   * URL exposures are named by their URL and TCP forwards by their type; any other configuration
   * throws IllegalStateException.
   */
  private fun getMoniker(configuration: PortConfiguration): String {
    val stringKey = 120592834149109L.toInt()
    return when (configuration) {
      is PortConfiguration.UrlExposure -> configuration.exposedUrl
      is PortConfiguration.TcpForwarding -> configuration.type.toString()
      else -> error(decodeString(-1257616650 + 31774, -1257616650 + 15075, stringKey) + configuration.javaClass)
    }
  }

  /**
   * A target outside the valid range fails first. Global ports that are not checked as per-client
   * only need to be free, while the per-client TCP kinds checked as per-client also need a
   * preferred number in range. The per-client kinds checked without isPerClient fall through to
   * the exposure test, and anything that is not an exposed port then throws.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val stringKey = 50966980606492L.toInt()
    val portsRange = PortForwardingConfiguration.getValidPortsRange()

    check(port.targetPortNumber in portsRange) {
      decodeString(-1396288710 - 2878, 1396288710 + 14199, stringKey) + port.targetPortNumber +
      decodeString(-1396288710 - 2887, 1396288710 - 11368, stringKey)
    }
    val configuration = port.configuration
    if (configuration.isGlobalForwardedPort && !isPerClient) {
      assertPortNotForwarded(port.targetPortNumber)
      return
    }

    when (configuration) {
      is PerClientTcpForwardingConfigurationImpl -> {
        if (isPerClient) {
          assertPortNumber(configuration.attributes.preferredPortNumber)
          assertPortNotForwarded(port.targetPortNumber)
          return
        }
      }
      is PerClientTcpReversedForwardingConfigurationImpl -> {
        if (isPerClient) {
          assertPortNumber(configuration.attributes.preferredPortNumber)
          assertPortNotForwarded(port.targetPortNumber)
          return
        }
      }
    }
    if (configuration.isExposedPort) {
      return
    }
    error(decodeString(-1396288710 - 2888, 1396288710 + 6773, stringKey) + configuration::class.java.name)
  }

  /**
   * Throws IllegalStateException with only the offending number in the message.
   */
  private fun assertPortNumber(portNumber: Int) {
    val portsRange = PortForwardingConfiguration.getValidPortsRange()
    check(portNumber in portsRange) {
      decodeString(-581164380 - 14311, -581164380 - 25929, 84477130544976L.toInt()) + portNumber
    }
  }

  /**
   * Same range test as assertPortNumber, but the message also includes the range.
   */
  private fun assertPortNumberInRange(portNumber: Int) {
    val stringKey = 10396448628268L.toInt()
    val portsRange = PortForwardingConfiguration.getValidPortsRange()
    check(portNumber in portsRange) {
      decodeString(-1667210400 + 32864, -1667210400 + 33800, stringKey) + portsRange +
      decodeString(-1667210400 + 32871, 1667210400 - 34400, stringKey) + portNumber
    }
  }

  private fun assertPortNotForwarded(portNumber: Int) {
    val stringKey = 6227999117958L.toInt()
    // Only backend-direction ports with this number count as conflicts; the first match is
    // attached to the exception.
    val ports = ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
    if (ports.isNotEmpty()) {
      throw PortAlreadyForwardedException(decodeString(296480340 + 49432, 296480340 + 51467, stringKey) + portNumber +
                                          decodeString(296480340 + 49435, 296480340 + 39593, stringKey), ports.first())
    }
  }

  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val stringKey = 24621238514964L.toInt()
    // With no controller session there is no one to ask, so the call throws instead of returning
    // false.
    val controllerSession = application.getControllerSessionOrNull()
                            ?: error(decodeString(-1809028140 + 7464, 1809028140 - 10202, stringKey) + portNumber)
    val portForwardingModel = controllerSession.getProtocol().portForwardingModel
    // Suspends until the remote side answers; the boolean it returns becomes the result, after it
    // is logged.
    val isForwardingApproved = portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info(decodeString(-1809028140 + 7407, -1809028140 + 31028, stringKey) + portNumber +
                decodeString(-1809028140 + 7406, -1809028140 + 21630, stringKey) + isForwardingApproved)

    return isForwardingApproved
  }
}

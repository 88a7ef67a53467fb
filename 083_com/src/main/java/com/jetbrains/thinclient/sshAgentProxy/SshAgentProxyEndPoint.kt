/*
 * Bridges SSH agent requests from the remote side of a client session to a local SSH agent. When a
 * session starts, it installs the sshAgentProxyModel callbacks for requestIdentities and
 * signRequest on a background scheduler and keeps model.enabled in step with the forwarding
 * setting. Each request goes through configureConnectionWithUserNotification. That method either
 * reuses remembered connection params or asks the user through SshAuthRequestDialog, and
 * createConnectionFromParams then opens either an isolated agent holding one key file or the
 * platform agent proxy. Failures reach the caller as empty identity lists or
 * FailureSignRequestResult, together with a notification. Log and notification texts come from an
 * encoded string table in the companion, decoded lazily and cached per slot.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * Receives appSessionInitialized as a ClientSessionListener; the model callbacks exist only after
 * that call. coroutineScope is handed to every SshAuthRequestDialog this class creates.
 */
@Suppress("UnstableApiUsage")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Lazy, so the askpass support and isolated connector are built only on the first SpecifiedKey
   * connection and then reused for every later one.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val support = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(support) {
      // Passed as a lambda rather than a value, so the locator runs only when the connector
      // invokes it.
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Returns a wrapper around the agent connection.
   *
   * @return a wrapper or null if no connection is available.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // The Long is truncated to its low 32 bits and used as the seed for decodeString; each method
    // has its own seed, and its ids only select the right strings together with it.
    val stringKey = 104750844520639L.toInt()
    val debug = IsolatedSshAgentConnector.isEnabled()

    // The factory yields either null or a pair of connector and description; only the connector is
    // used to talk to the agent.
    val connectorAndDescription = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    return when (connectorAndDescription) {
      null -> {
        if (debug) {
          if (logger.isDebugEnabled) {
            // The cast picks the debug overload that takes a Throwable.
            logger.debug(decodeString(-887212830 + 60836, -887081760 - 63454, stringKey), null as Throwable?)
          }
          // The user is told only when debug is true; otherwise the method returns null silently.
          notify(
            PlatformFrontendSplitBundle.message(decodeString(-887212830 + 60837, 887212830 - 57087, stringKey)),
            NotificationType.INFORMATION
          )
        }
        null
      }

      else -> {
        if (debug && logger.isTraceEnabled) logger.trace(decodeString(-887212830 + 60835, -887081760 - 51872, stringKey) + connectorAndDescription.second)
        // The description (second) is only logged; the connector (first) is wrapped in AgentProxy
        // and then in SshAgentConnectionOverProxy.
        SshAgentConnectionOverProxy(AgentProxy(connectorAndDescription.first))
      }
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, so request handlers run on a background
    // thread and stop together with the session.
    val scheduler = lifetime.createBackgroundScheduler(SshAgentProxyEndPoint::class.java.name)
    val protocol = session.getProtocol()
    val model = protocol.sshAgentProxyModel
    // Handlers are installed before model.enabled is first published.
    initCallbacks(model, scheduler)

    val settings = SshAgentForwardingSettings.getInstance()
    model.enabled.set(settings.forwardingEnabled)
    // The bus connection is disposed through a nested disposable of the session lifetime, so the
    // listener goes away when the session ends.
    val ideSettingsConnection = application.messageBus.connect(lifetime.createNestedDisposable())
    ideSettingsConnection.subscribe(
      SshAgentForwardingSettingsListener.TOPIC,
      object : SshAgentForwardingSettingsListener {
        // Keeps model.enabled in sync after the initial value set above.
        override fun forwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      })
  }

  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    // The handler runs on the scheduler and ignores lt; every path returns an already completed
    // RdTask, so an error reaches the remote side as an empty identity list.
    model.requestIdentities.set(null, scheduler) { lt, req ->
      val stringKey = 65758111936488L.toInt()
      val debug = IsolatedSshAgentConnector.isDisabled()
      if (!debug && logger.isTraceEnabled) logger.trace(decodeString(2132377830 - 56088, -2132377830 + 42154, stringKey))
      // When isDisabled() is true, no connection is attempted and no dialog is shown.
      if (debug) return@set RdTask.fromResult(emptyList())

      // This call may block on the auth dialog; null means forwarding is off, the user declined,
      // or no agent connection could be made.
      val connection = configureConnectionWithUserNotification(decodeString(2132377830 - 56089, 2132377830 - 35165, stringKey), req.requesterProcess)
      if (connection == null) return@set RdTask.fromResult(emptyList())
      return@set try {
        RdTask.fromResult(connection.requestIdentities(req))
      } catch (e: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decodeString(2132377830 - 56090, 2132377830 - 45890, stringKey),
                                              e.message ?: decodeString(2132377830 - 56101, 2132377830 - 64408, stringKey)),
          NotificationType.WARNING
        )
        logger.warn(decodeString(2132377830 - 56051, -2132377830 + 47306, stringKey), e)
        RdTask.fromResult(emptyList()) // return empty list in case of failure
      }
    }

    // Same shape as requestIdentities, but with FailureSignRequestResult as the failure value.
    model.signRequest.set(null, scheduler) { lt, arg ->
      val stringKey = 3464449243548L.toInt()
      val debug = IsolatedSshAgentConnector.isEnabled()
      if (debug && logger.isTraceEnabled) logger.trace(decodeString(1589354820 + 4672, -1589354820 - 20884, stringKey) + arg)
      // This handler proceeds only when isEnabled() is true.
      if (!debug) return@set RdTask.fromResult(FailureSignRequestResult())
      val connection = configureConnectionWithUserNotification(decodeString(1589354820 + 4671, -1589354820 - 6427, stringKey), arg.requesterProcess)
      if (connection == null) return@set RdTask.fromResult(FailureSignRequestResult())
      return@set try {
        // The agent's response is passed back unchanged.
        val response = connection.sign(arg)
        if (debug && logger.isTraceEnabled) logger.trace(decodeString(1589354820 + 4670, -1589354820 - 15716, stringKey))
        RdTask.fromResult(response)
      } catch (e: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decodeString(1589354820 + 4669, 1589354820 + 6962, stringKey),
                                              e.message ?: decodeString(1589354820 + 4721, 1589354820 - 3594, stringKey)),
          NotificationType.WARNING
        )
        logger.warn(decodeString(1589354820 + 4668, -1589354820 - 1058, stringKey), e)
        RdTask.fromResult(FailureSignRequestResult()) // return failureSignRequestResult in case of failure
      }
    }
  }

  /**
   * If agent forwarding is disabled, return null immediately.
   *
   * If the remembered session params are present and valid,
   * they are used in the logic.
   * Otherwise, the auth dialog is shown; when the user accepts it,
   * the dialog state is remembered and, if access is granted for the session,
   * the current session params are created from it.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val stringKey = 97899976839728L.toInt()
    val debug = IsolatedSshAgentConnector.isDisabled()
    val settings = SshAgentForwardingSettings.getInstance()

    // Checked first, so no dialog is ever shown while forwarding is switched off.
    if (!settings.forwardingEnabled) {
      if (!debug && logger.isTraceEnabled) logger.trace(decodeString(-492298920 - -15028, -492298920 - -31, stringKey))
      return null
    }

    var showFirstDialog = false

    // A null originalUrl only produces a trace line; the flow is unchanged.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      if (debug || logger.isTraceEnabled) logger.trace(decodeString(-492298920 - -15019, 492298920 + 7057, stringKey))
    }

    // The dialog edits this very instance through applyChangesToState, so the same object is what
    // gets remembered at the end.
    val firstAuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()
    val currentSessionParams = settings.connectionParams
    // Remembered params that pass validation skip the dialog entirely.
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      if (!debug && logger.isTraceEnabled) logger.trace(decodeString(-492298920 - -15018, -492298920 - -20528, stringKey) + currentSessionParams)
      return createConnectionFromParams(currentSessionParams)
    }

    if (debug) {
      // without the dialog, session params are stored only when tracing is enabled
      if (logger.isTraceEnabled) {
        settings.currentSessionParams = firstAuthDialogState.getConnectionParams()
      }
      throw NoWhenBranchMatchedException()
    }

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-492298920 - -15017, 492298920 - 2204, stringKey))
    }
    // invokeAndWait blocks the scheduler thread until the dialog closes on the UI thread; the
    // result comes back through the captured showFirstDialog.
    application.invokeAndWait {
      val enabled = IsolatedSshAgentConnector.isEnabled()
      val dialog = SshAuthRequestDialog(coroutineScope, firstAuthDialogState, requesterProcess)
      val result: Int = dialog.show()
      // With enabled true, only OK_EXIT_CODE counts as acceptance; otherwise any exit code with
      // the low bit set does, e.g. 1 accepts while 0 and 2 do not.
      showFirstDialog = if (enabled) result == DialogWrapper.OK_EXIT_CODE else (result and 1) != 0
      if (showFirstDialog) {
        // Changes are applied only on acceptance, so edits in a dismissed dialog never reach the
        // state.
        dialog.applyChangesToState()
      }
    }

    if (!showFirstDialog) {
      if (logger.isDebugEnabled) {
        logger.debug(
          operationComment + decodeString(-492298920 - -15016, -492298920 - -16054, stringKey),
          null as Throwable?
        )
      }
      return null
    }

    settings.lastDialogAuthState = firstAuthDialogState
    // AllowForThisRequest stores no session params, so the next request asks again;
    // AllowForSession stores them as currentSessionParams.
    when (firstAuthDialogState.accessType) {
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-492298920 - -15023, 492298920 - 379, stringKey))
        }
      }
      ProvideAccessType.AllowForSession -> {
        settings.currentSessionParams = firstAuthDialogState.getConnectionParams()
      }
    }
    // Both access types build the connection from the same dialog state.
    return createConnectionFromParams(firstAuthDialogState.getConnectionParams())
  }

  /**
   * Opens one of two connections. For SpecifiedKey with isEnabled() true, it loads a single key
   * into the isolated agent; otherwise it uses the platform agent proxy. Any failure is logged and
   * reported, and the method returns null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 35067328707080L.toInt()
    val debug = IsolatedSshAgentConnector.isEnabled()

    return if (debug && connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      try {
        // Clearing first leaves the isolated agent holding only the selected key, not keys from
        // earlier requests.
        isolatedAgentConnector.clearKeys()
        isolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
        SshAgentConnectionOverProxy(AgentProxy(isolatedAgentConnector))
      } catch (e: Throwable) {
        logger.warn(decodeString(1079230380 + 28791, -1079230380 - 44037, stringKey), e)
        notify(
          PlatformFrontendSplitBundle.message(decodeString(1079230380 + 28790, 1079230380 + 38329, stringKey),
                                              e.message ?: decodeString(1079230380 + 28789, 1079230380 + 20738, stringKey)),
          NotificationType.INFORMATION
        )
        null
      }
    } else {
      if (!debug) return null
      try {
        // The elvis operator returns null from the whole method when no agent connector is
        // available.
        getSshAgentConnection() ?: return null
      } catch (e: Throwable) {
        logger.warn(decodeString(1079230380 + 28818, -1079230380 - 40071, stringKey), e)
        notify(
          PlatformFrontendSplitBundle.message(decodeString(1079230380 + 28817, -1079230380 - 20450, stringKey),
                                              e.message ?: decodeString(1079230380 + 28816, 1079230380 + 42195, stringKey)),
          NotificationType.INFORMATION
        )
        null
      }
    }
  }

  /**
   * Group id and title come from the string table; notify(null) ties the notification to no
   * project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 58224840791602L.toInt()
    Notification(
      decodeString(2030798580 + 54566, 2030798580 + 39211, stringKey),
      PlatformFrontendSplitBundle.message(decodeString(2030798580 + 54569, -2030798580 - 44861, stringKey)),
      message,
      notificationType
    ).notify(null)
  }


  /**
   * For SpecifiedKey, the key file must be named and must exist; other forwarding types pass
   * without file checks. Example: filePath "  " with autodetectedKeyPath null gives false.
   */
  private fun isConnectionParametersValid(params: ConnectionParams): Boolean {
    val stringKey = 49069839190399L.toInt()
    val debug = IsolatedSshAgentConnector.isEnabled()

    if (debug && logger.isTraceEnabled) {
      logger.trace(decodeString(162133590 + 3323, 162133590 + 20764, stringKey) + params)
    }

    if (!debug) return logger.isTraceEnabled

    if (params.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) also turns a whitespace-only path into null, so the autodetected path is
      // used instead.
      val filePath = params.filePath.nullize(true) ?: params.autodetectedKeyPath
      if (filePath.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(162133590 + 3324, 162133590 + 26211, stringKey) + params)
        }
        return false
      } else {
        val path = Path.of(filePath)
        // Existence is checked on every request, so deleting the key file after the params were
        // remembered brings the dialog back.
        if (path.notExists()) {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(162133590 + 3334, -162133590 - 4325, stringKey) + filePath)
          }
          return false
        }
      }
    }
    if (logger.isTraceEnabled) {
      logger.trace(decodeString(162133590 + 3335, -162133590 - 32725, stringKey))
    }
    return true
  }

  /**
   * Holds the decoding tables, cache and logger shared by all instances.
   */
  companion object {
    /** XOR masks cycled over the characters of each packed chunk. */
    private val CHUNK_MASKS = intArrayOf(108, 7, 58, 4, 75, 35, 13)

    /** Key offsets selected by the low byte of the first character of an encoded string. */
    private val KEY_OFFSETS = intArrayOf(
      33, 231, 179, 188, 6, 145, 162, 39, 77, 238, 169, 178, 223, 36, 25, 42,
      73, 7, 101, 122, 46, 63, 131, 232, 0, 207, 49, 152, 167, 15, 140, 220,
      244, 215, 87, 153, 212, 78, 112, 194, 240, 154, 202, 201, 69, 250, 37, 203,
      177, 85, 17, 106, 20, 60, 119, 180, 190, 21, 5, 76, 56, 109, 155, 224,
      47, 13, 111, 149, 94, 102, 97, 181, 210, 44, 170, 35, 115, 96, 135, 157,
      175, 43, 219, 107, 53, 136, 166, 143, 159, 163, 226, 10, 239, 11, 74, 48,
      79, 141, 164, 144, 247, 171, 45, 68, 130, 227, 120, 75, 100, 241, 192, 174,
      82, 142, 233, 198, 172, 253, 191, 98, 24, 213, 19, 235, 151, 67, 146, 193,
      95, 84, 206, 228, 243, 209, 55, 134, 128, 91, 18, 195, 189, 186, 205, 248,
      1, 234, 199, 158, 83, 41, 27, 26, 127, 88, 116, 8, 126, 58, 236, 90,
      249, 222, 72, 185, 229, 117, 125, 66, 99, 3, 118, 187, 34, 132, 208, 51,
      62, 12, 28, 31, 22, 237, 165, 114, 133, 183, 245, 65, 57, 23, 255, 70,
      61, 173, 89, 168, 104, 225, 200, 221, 2, 52, 40, 242, 121, 123, 54, 93,
      156, 216, 252, 211, 113, 110, 150, 176, 214, 124, 184, 92, 138, 38, 50, 197,
      14, 108, 71, 251, 147, 105, 80, 4, 59, 182, 32, 160, 196, 161, 129, 9,
      30, 139, 204, 137, 86, 148, 246, 230, 16, 254, 29, 218, 64, 217, 103, 81,
    )

    /**
     * Companion properties initialize in textual order, so this and decodedStrings must stay above
     * notificationGroupId and unknownError, which decode eagerly.
     */
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Sized like the table in unpackStrings; every slot computed by decodeString must fall in
     * 0..42.
     */
    private val decodedStrings = arrayOfNulls<String>(43)

    /**
     * Decoded once when the companion initializes and reused for every notification.
     */
    private val notificationGroupId = decodeString(1395415118, -1395416605, 64667927171676L.toInt())

    private val unknownError = decodeString(1395415117, -1395392885, 64667927171676L.toInt())

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /** Unpacks the encoded string table from two packed blobs, each masked with its own key. */
    private fun unpackStrings(): Array<String?> {
      // The first blob's count is the start index for the second, so both fill one table back to
      // back.
      val strings = arrayOfNulls<String>(43)
      val count = unpackChunks("", 40, strings, 0)
      unpackChunks("", 72, strings, count)
      return strings
    }

    /**
     * Splits [packed] into chunks, where every chunk after the first is preceded by its length,
     * unmasks each chunk and stores it into [strings] starting at [start].
     *
     * @return the index after the last stored string.
     */
    private fun unpackChunks(packed: String, mask: Int, strings: Array<String?>, start: Int): Int {
      // Format: the first chunk is 14 characters long, and each later chunk is preceded by one
      // character whose code is that chunk's length.
      var count = start
      var chunkLength = 14
      var position = -1
      // position starts at -1 and is incremented at the top of the loop, so each length-prefix
      // character is stepped over.
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // The mask cycles per chunk, restarting at index 0; e.g. with mask 40, index 8 uses
          // CHUNK_MASKS[1] = 7, so the character is xored with 47.
          chars[index] = (chars[index].code xor (mask xor CHUNK_MASKS[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // Unpacking stops once the next position reaches the end of the packed text.
        if (position >= packed.length) return count
        chunkLength = packed[position].code
      }
    }

    /** Decodes and caches the string of the encoded table selected by [id] and [seed]. */
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor the constant pick the slot, so callers must pair
      // each id with its own seed.
      val slot = (id xor seed xor 0xffff8a3b.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The offset is chosen by the still-encoded first character, before any decoding happens.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        // The low byte of key xor seed starts the key for even positions; the next byte starts the
        // key for odd positions.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        // Wraps the subtraction into 0..255; e.g. a low byte of 10 with offset 33 gives -23, then
        // 233.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the just-decoded
            // character, so characters must be decoded in order from index 0.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Decoded once per slot; later calls return the cached string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}

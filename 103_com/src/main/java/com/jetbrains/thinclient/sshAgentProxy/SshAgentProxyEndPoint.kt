/*
 * Bridges SSH agent requests that arrive over the rd protocol model to an SSH agent connection on
 * the client side. When the app session starts, the endpoint registers handlers for identity and
 * sign requests on a background scheduler, and it keeps the model's enabled flag in step with the
 * forwarding setting. Each request first asks configureConnectionWithUserNotification for a
 * connection. That method either reuses saved parameters that still validate or asks the user
 * through a modal dialog. createConnectionFromParams then builds either a proxy over the system
 * agent or an isolated connector loaded with one key file, and failures become notifications plus
 * an empty or failed reply.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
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
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built on the first SpecifiedKey request and then reused, so its key set carries over between
   * requests until cleared. The agent directory lookup is passed as a lambda rather than as a
   * resolved path.
   */
  private val getIsolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
  }

  /**
   * Returns a proxy over the connector supplied by SshConnectionService, and the pair's second
   * element only appears in the trace log. When the service offers no factory, the user gets an
   * information notification and the caller receives null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Long.toInt keeps only the low 32 bits of the literal; each method derives its own key for
    // decrypt this way.
    val stringKey = 11368180435453L.toInt()
    val connectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connectorFactory != null) {
      if (logger.isTraceEnabled)
        logger.trace(decrypt(-597987512, 597987509, stringKey) + connectorFactory.second)
      return SshAgentConnectionOverProxy(AgentProxy(connectorFactory.first))
    }
    logger.debug { decrypt(-597987509, 597986970, stringKey) }
    notify(PlatformFrontendSplitBundle.message(decrypt(-597987510, -597984767, stringKey)), NotificationType.INFORMATION)
    return null
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler lives for the session lifetime. The settings subscription is tied to the same
    // lifetime through a nested disposable, so it stops when the session ends.
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    initCallbacks(sshAgentProxyModel, scheduler)
    val settings = SshAgentForwardingSettings.getInstance()
    // enabled starts from the current setting and afterwards follows every change broadcast on the
    // listener topic.
    sshAgentProxyModel.enabled.set(settings.forwardingEnabled)
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun sshAgentForwardingEnabledChanged(enabled: Boolean) {
          sshAgentProxyModel.enabled.set(enabled)
        }
      })
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Runs on the background scheduler. It answers with the agent's identities, or with an empty
    // list when forwarding is off, the user declines, no connection can be made or the agent call
    // throws, so the handler never lets an exception escape.
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { _, request ->
      val stringKey = 93943860592208L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decrypt(40917241, -40901438, stringKey))
      val conn = configureConnectionWithUserNotification(decrypt(40917242, 40923852, stringKey), request.requesterProcess)
      if (conn != null) {
        try {
          // This try expression is the lambda's result on success, because the if/else is the last
          // expression.
          RdTask.fromResult(conn.requestIdentities(request))
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decrypt(40917243, 40906907, stringKey), e.message ?: decrypt(40917238, 40901402, stringKey)), NotificationType.WARNING)
          logger.warn(decrypt(40917188, 40922501, stringKey), e)
          return@set RdTask.fromResult(emptyList())
        }
      }
      else {
        return@set RdTask.fromResult(emptyList())
      }
    }

    // Follows the same flow as requestIdentities, but every failure path answers with
    // FailureSignRequestResult instead of an empty list.
    sshAgentProxyModel.signRequest.set(null, scheduler) { _, request ->
      val stringKey = 111868665124681L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decrypt(1946939870, -1946916273, stringKey) + request)
      val conn = configureConnectionWithUserNotification(decrypt(1946939865, -1946938246, stringKey), request.requesterProcess)
      if (conn != null) {
        try {
          val res = conn.sign(request)
          if (logger.isTraceEnabled)
            logger.trace(decrypt(1946939864, 1946942829, stringKey))
          return@set RdTask.fromResult(res)
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decrypt(1946939867, 1946928110, stringKey), e.message ?: decrypt(1946939887, 1946923523, stringKey)), NotificationType.WARNING)
          logger.warn(decrypt(1946939866, 1946919896, stringKey), e)
          return@set RdTask.fromResult(FailureSignRequestResult())
        }
      }
      else {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Disabled forwarding returns null without a dialog, and saved parameters that validate return a
   * connection without a dialog; only otherwise is the user asked. operationComment only labels
   * the debug message for a declined dialog.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 59704608135165L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled)
        logger.trace(decrypt(267759950, 267754909, stringKey))
      return null
    }
    val connectionService = ConnectionFlowService.getInstance()

    var dialogConfirmed = false
    // A missing originalUrl is only traced and does not change the outcome.
    if (connectionService.originalUrl == null) {
      if (logger.isTraceEnabled) logger.trace(decrypt(267759937, 267761453, stringKey))
    }
    // With no remembered state, a fresh AuthDialogState seeds the dialog; the same object is later
    // stored back into settings.
    val authState = settings.lastDialogAuthState ?: AuthDialogState()
    val params = settings.connectionParams
    // Saved params skip the dialog only while isConnectionParametersValid accepts them. For
    // example, a SpecifiedKey whose file has since been deleted falls through to asking the user
    // again.
    if (params != null && isConnectionParametersValid(params)) {
      if (logger.isTraceEnabled) logger.trace(decrypt(267759936, 267773570, stringKey) + params)
      return createConnectionFromParams(params)
    }
    else if (logger.isTraceEnabled)
      logger.trace(decrypt(267759939, 267768358, stringKey))

    // invokeAndWait blocks the scheduler thread until the modal dialog closes on the UI thread, so
    // the request waits for the user's answer. The outcome is carried out through the captured
    // dialogConfirmed.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authState, requesterProcess)
      val showAndGetResult = dialog.show()
      dialogConfirmed = showAndGetResult == DialogWrapper.OK_EXIT_CODE
      if (dialogConfirmed) {
        // Changes are applied only on OK, so cancelling leaves authState as it was.
        dialog.applyChangesToState()
      }
    }
    if (!dialogConfirmed) { // user declined dialog
      logger.debug { operationComment + decrypt(267759938, -267753656, stringKey) }
      return null
    }
    // Reached only after OK, and the answer becomes the starting state for the next dialog.
    settings.lastDialogAuthState = authState
    when (authState.accessType) {
      // AllowForSession also records the parameters as the session's; AllowForThisRequest keeps
      // nothing beyond the remembered dialog state.
      ProvideAccessType.AllowForSession -> {
        settings.currentSessionParams = authState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> if (logger.isTraceEnabled) {
        logger.trace(decrypt(267759941, 267755630, stringKey))
      }
    }
    return createConnectionFromParams(authState.connectionParams)
  }

  /**
   * Both branches catch any Throwable, notify at information level and return null. The request
   * handlers turn that null into an empty list or a failed sign result.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 59142927132682L.toInt()
    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        return try {
          getSshAgentConnection()
        }
        catch (ioe: Throwable) {
          logger.warn(decrypt(1227460275, 1227456789, stringKey), ioe)
          notify(PlatformFrontendSplitBundle.message(decrypt(1227460272, 1227477414, stringKey), ioe.message
                                                                                        ?: decrypt(1227460273, 1227488895, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        return try {
          // Keys are cleared first so the shared isolated connector holds only this request's key,
          // not keys added by earlier requests.
          getIsolatedAgentConnector.clearKeys()
          getIsolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
          SshAgentConnectionOverProxy(AgentProxy(getIsolatedAgentConnector))
        }
        catch (ioe: Throwable) {
          logger.warn(decrypt(1227460270, -1227480150, stringKey), ioe)
          notify(
            PlatformFrontendSplitBundle.message(decrypt(1227460271, -1227459846, stringKey), ioe.message
                                                                                            ?: decrypt(1227460268, 1227476288, stringKey)),
            NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * notify(null) posts the notification without a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 577286168863L.toInt()
    Notification(decrypt(1760544696, 1760528940, stringKey),
                 PlatformFrontendSplitBundle.message(decrypt(1760544703, -1760527462, stringKey)),
                 message,
                 notificationType).notify(null)
  }

  /**
   * LocalAgent parameters are always accepted; only SpecifiedKey needs a key path that is present
   * on disk.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 8534383866450L.toInt()
    if (logger.isTraceEnabled)
      logger.trace(decrypt(283841779, -283858839, stringKey) + connectionParams)

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null. So a filePath of "  " with an autodetected
      // path "/home/u/.ssh/id_rsa" validates the autodetected path instead.
      val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (keyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled)
          logger.trace(decrypt(283841776, 283837362, stringKey) + connectionParams)
        return false
      }
      val keyNioPath: Path = Path.of(keyPath)
      // Files.notExists returns false when existence cannot be determined, so only a file known to
      // be missing fails the check.
      if (Files.notExists(keyNioPath)) {
        if (logger.isTraceEnabled)
          logger.trace(decrypt(283841790, -283866465, stringKey) + keyPath)
        return false
      }
    }

    if (logger.isTraceEnabled)
      logger.trace(decrypt(283841791, 283844531, stringKey))
    return true
  }

  companion object {
    // per-position masks used when unpacking the string table
    private val chunkMasks = intArrayOf(14, 125, 28, 36, 43, 61, 100)

    // key offsets selected by the first char of an encoded string
    private val shiftTable = intArrayOf(
      254, 127, 83, 100, 128, 5, 89, 226, 85, 161, 160, 250, 19, 241, 248, 117,
      26, 17, 96, 169, 221, 60, 91, 43, 114, 70, 129, 92, 137, 118, 126, 103,
      183, 107, 238, 175, 210, 22, 214, 12, 4, 0, 133, 145, 172, 195, 213, 6,
      36, 236, 205, 94, 106, 216, 132, 223, 38, 115, 203, 125, 138, 45, 79, 18,
      135, 211, 153, 76, 201, 167, 122, 246, 111, 182, 231, 30, 31, 149, 198, 240,
      8, 202, 73, 51, 168, 110, 157, 82, 75, 237, 69, 119, 155, 49, 251, 222,
      15, 56, 158, 188, 173, 162, 196, 176, 225, 181, 178, 14, 105, 165, 21, 27,
      86, 166, 142, 41, 116, 207, 54, 101, 232, 136, 124, 152, 220, 81, 233, 46,
      252, 121, 25, 200, 239, 29, 90, 208, 1, 32, 174, 141, 102, 88, 16, 218,
      3, 212, 249, 150, 9, 24, 67, 147, 80, 235, 242, 245, 177, 234, 215, 187,
      108, 62, 97, 34, 74, 59, 2, 204, 148, 189, 78, 228, 164, 163, 230, 159,
      139, 156, 217, 71, 244, 35, 28, 120, 57, 197, 52, 11, 134, 123, 199, 224,
      84, 206, 77, 154, 191, 99, 112, 23, 171, 13, 33, 50, 180, 253, 131, 151,
      193, 146, 185, 7, 20, 194, 140, 47, 170, 143, 255, 87, 179, 227, 64, 61,
      247, 48, 39, 186, 68, 104, 130, 184, 190, 53, 40, 58, 209, 144, 113, 98,
      55, 72, 37, 65, 219, 63, 66, 93, 44, 109, 192, 243, 42, 229, 10, 95)

    /**
     * Companion properties initialize top to bottom. chunkMasks must precede this call, and
     * shiftTable and decryptedStrings must be set before the decrypt calls just below, or those
     * calls fail.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Indexed like the table; a slot is filled the first time its entry is decrypted.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    private val notificationGroupId: String = decrypt(-887041745, 887036619, 105633833613234L.toInt())
    private val unknownError: String = decrypt(-887041748, 887048671, 105633833613234L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Unpacks two blobs of length-prefixed chunks (the first chunk is 14 chars long) into the string table
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(43)
      var count = 0
      val blobs = arrayOf("" to 86, "" to 106)
      for ((blob, blobKey) in blobs) {
        var chunkLength = 14
        var offset = 0
        while (true) {
          val chars = blob.substring(offset, offset + chunkLength).toCharArray()
          for (j in chars.indices) {
            // Each char is xored with the blob key combined with a mask that repeats every 7
            // positions. For example, blobKey 86 at position 8 uses 86 xor chunkMasks[1].
            chars[j] = (chars[j].code xor (blobKey xor chunkMasks[j % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= blob.length) break
          // After a chunk, the char at the new offset gives the next chunk's length and is itself
          // skipped. The loop stops once offset reaches the blob's end.
          chunkLength = blob[offset].code
          offset++
        }
      }
      return table
    }

    // Decodes a table entry once and caches it; even and odd chars use separate rolling keys
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The mask keeps 16 bits, but the result must fall in 0..42 because both arrays hold 43
      // entries; any other id and key pair throws.
      val index = (id xor key xor 0x26b4) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char, cut to its low byte, picks the shift that lowers both starting
      // keys.
      val shift = shiftTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of mixed starts the even key and the next byte starts the odd key, each
      // reduced by shift modulo 256. For example, mixed 0x1234 with shift 0x50 gives evenKey
      // 0x34-0x50+256 = 228 and oddKey 0x12-0x50+256 = 194.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and xors in the just-decoded char. Each char of a
          // given parity therefore depends on all earlier decoded chars of that parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same index return this same instance without
      // redoing the work.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}

/*
 * Bridges SSH agent requests from the remote side of a client session to an SSH agent on this
 * machine, after checking the user's forwarding settings or asking the user for consent. When a
 * session starts, handlers for the identities and sign calls are bound on the protocol model and
 * run on a background scheduler, and the model's enabled flag follows the forwarding setting. Each
 * request resolves a connection: saved valid parameters are used directly, otherwise a dialog on
 * the UI thread collects consent and parameters. The connection goes either to the local agent or
 * to an isolated connector holding one key file. Failures become notifications plus an empty or
 * failure result, so the remote call still completes.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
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
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

@Suppress("DEPRECATION")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built on first use by the specified-key path and then shared by every later request, so its
   * key set is cleared before each new key is added.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(
      askPassSupport,
      { MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile() }
    )
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The handlers below run on this scheduler rather than the UI thread, which is why the consent
    // dialog is later shown through invokeAndWait.
    val backgroundScheduler = createBackgroundScheduler(lifetime, javaClass.name)

    val model = session.protocol.sshAgentProxyModel
    initCallbacks(model, backgroundScheduler)

    val settings = SshAgentForwardingSettings.getInstance()

    // The current value is pushed once here; the subscription below then keeps it in step and ends
    // with the session lifetime through the nested disposable.
    model.enabled.set(settings.forwardingEnabled)

    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      })
  }

  private fun initCallbacks(model: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    model.requestIdentities.set(null, backgroundScheduler) { _, args: RequestIdentitiesArg ->
      val seed = 124985226242004L.toInt()
      logger.trace { decodeString(1677931526, -1677929339, seed) }

      val connection = configureConnectionWithUserNotification(decodeString(1677931525, -1677928642, seed),
                                                               args.requesterProcess)
      // Null means forwarding is off, the dialog was cancelled, or the connection could not be
      // built, and the remote caller gets an empty identity list instead of an error.
      if (connection == null) return@set RdTask.fromResult(emptyList())

      try {
        RdTask.fromResult(connection.requestIdentities(args))
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(1677931524, 1677945985, seed),
                                                   e.message ?: decodeString(1677931529, 1677936097, seed)),
               NotificationType.WARNING)
        logger.warn(decodeString(1677931579, 1677942140, seed), e)
        return@set RdTask.fromResult(emptyList())
      }
    }

    model.signRequest.set(null, backgroundScheduler) { _, args: SignRequestArg ->
      val seed = 110057274643501L.toInt()
      logger.trace { decodeString(-1262319679, 1262311685, seed) + args }

      val connection = configureConnectionWithUserNotification(decodeString(-1262319674, -1262294910, seed),
                                                               args.requesterProcess)
      // Mirrors the identities handler, but a missing connection or a thrown error yields a
      // FailureSignRequestResult.
      if (connection == null) return@set RdTask.fromResult(FailureSignRequestResult())

      try {
        val result = connection.sign(args)
        logger.trace { decodeString(-1262319673, 1262296593, seed) }
        return@set RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(-1262319676, -1262297044, seed),
                                                   e.message ?: decodeString(-1262319632, -1262291432, seed)),
               NotificationType.WARNING)
        logger.warn(decodeString(-1262319675, -1262305532, seed), e)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  private fun configureConnectionWithUserNotification(operationComment: String,
                                                      requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val seed = 1931486613410L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()

    if (!settings.forwardingEnabled) {
      logger.trace { decodeString(-1248666518, 1248681553, seed) }
      return null
    }

    // Only logged; a missing URL does not stop the lookup.
    if(ConnectionFlowService.getInstance().originalUrl == null) {
      logger.trace { decodeString(-1248666523, -1248687169, seed) }
    }

    // The dialog edits this object, and only an OK exit applies the changes, so a cancelled dialog
    // leaves the stored state untouched.
    val dialogState = settings.lastDialogAuthState ?: AuthDialogState()

    val params = settings.connectionParams
    // Saved parameters that pass validation skip the dialog entirely; invalid or absent ones fall
    // through to asking the user.
    if (params != null && isConnectionParametersValid(params)) {
      logger.trace { decodeString(-1248666524, -1248679932, seed) + params }

      return createConnectionFromParams(params)
    }
    else {
      logger.trace { decodeString(-1248666521, -1248670816, seed) }

      var connectionEstablished = false
      // Blocks the background thread until the user closes the dialog; the result is passed out
      // through the captured variable.
      application.invokeAndWait {
        val dialog = SshAuthRequestDialog(coroutineScope, dialogState, requesterProcess)
        val exitCode = dialog.show()
        connectionEstablished = exitCode == DialogWrapper.OK_EXIT_CODE
        if (connectionEstablished) {dialog.applyChangesToState() }
      }

      if (!connectionEstablished) {
        logger.debug { operationComment + decodeString(-1248666522, -1248681567, seed) }
        return null
      }
      // Saved for both access types so the dialog reopens with the last choices; only
      // AllowForSession also copies the parameters into currentSessionParams.
      settings.lastDialogAuthState = dialogState
      when (dialogState.accessType) {
        ProvideAccessType.AllowForThisRequest -> {
          logger.trace { decodeString(-1248666527, 1248662473, seed) }
        }
        ProvideAccessType.AllowForSession -> {
          settings.currentSessionParams = dialogState.connectionParams
        }
      }
      return createConnectionFromParams(dialogState.connectionParams)
    }
  }

  /**
   * LocalAgent goes through the platform agent factory; any other forwarding type loads the single
   * resolved key file into the isolated connector.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 135899200159002L.toInt()
    return if (connectionParams.forwardingType == ForwardingType.LocalAgent) {
      try {
        getSshAgentConnection()
      }
      catch (e: Throwable) {
        logger.warn(decodeString(2139942616, 2139940139, seed), e)
        notify(PlatformFrontendSplitBundle.message(decodeString(2139942619, -2139923739, seed),
                                                   e.message ?: decodeString(2139942618, -2139923904, seed)),
               NotificationType.INFORMATION)
        return null
      }
    }
    else {
      try {
        // Clearing first means the shared connector holds only this request's key, not keys added
        // by earlier requests with other parameters.
        getIsolatedAgentConnector.clearKeys()
        getIsolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
        val agentProxy = AgentProxy(getIsolatedAgentConnector)

        SshAgentConnectionOverProxy(agentProxy)

      }
      catch (t: Throwable) {
        // A failure here is reported as information rather than a warning, and null sends the
        // caller to its empty or failure result.
        logger.warn(decodeString(2139942597, 2139934643, seed), t)
        notify(PlatformFrontendSplitBundle.message(decodeString(2139942596, 2139943955, seed),
                                                   t.message ?: decodeString(2139942599, 2139922223, seed)),
               NotificationType.INFORMATION)
        return null
      }
    }
  }

  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 135545492709992L.toInt()
    val notification = Notification(
      decodeString(619819444, -619825687, seed),
      PlatformFrontendSplitBundle.message(decodeString(619819443, 619823314, seed)),
      message,
      notificationType)
    // Passing null shows the notification without tying it to a project.
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; every other forwarding type is accepted as is.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 12346796072472L.toInt()
    logger.trace { decodeString(-1234907710, -1234898127, seed) + connectionParams }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // A blank or whitespace-only filePath counts as absent, so the autodetected path is used; if
      // that is also blank, validation fails.
      val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath

      if (keyPath.isNullOrBlank()) {
        logger.trace { decodeString(-1234907711, -1234908980, seed) + connectionParams }
        return false
      }

      val filePath = Path.of(keyPath)
      // The file is checked at request time, so a key deleted after saving makes validation fail
      // and the dialog is shown again.
      if (filePath.notExists()) {
        logger.trace { decodeString(-1234907697, 1234911190, seed) + keyPath }
        return false
      }
    }

    logger.trace { decodeString(-1234907698, 1234895703, seed) }
    return true
  }

  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 47247567962025L.toInt()
    val connectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory
    // A null pair means no local agent was found; otherwise the first element is the connector and
    // the second is only logged.
    val pair = connectorFactory.get()

    return if (pair != null) {
      logger.trace { decodeString(-1367266201, 1367248255, seed) + pair.second }
      SshAgentConnectionOverProxy(AgentProxy(pair.first))
    }
    else {
      logger.debug { decodeString(-1367266204, 1367266195, seed) }
      notify(
        PlatformFrontendSplitBundle.message(decodeString(-1367266203, 1367255999, seed)),
        NotificationType.INFORMATION)
      null
    }
  }

  companion object {
    // Messages are stored in encoded form; each one is decoded on first use and cached.
    private val CHUNK_KEYS = intArrayOf(55, 126, 86, 73, 58, 47, 37)
    private val SHIFT_TABLE = intArrayOf(
      90, 106, 100, 178, 244, 203, 161, 101, 155, 194,
      65, 217, 2, 141, 140, 1, 64, 117, 19, 213,
      239, 80, 183, 164, 49, 5, 252, 191, 85, 205,
      146, 149, 78, 108, 192, 92, 215, 165, 18, 227,
      75, 184, 20, 87, 242, 200, 230, 127, 158, 219,
      168, 223, 195, 253, 208, 104, 102, 236, 3, 53,
      209, 26, 147, 152, 148, 137, 229, 163, 129, 150,
      228, 23, 241, 60, 206, 4, 207, 246, 83, 251,
      198, 39, 84, 166, 107, 125, 28, 157, 171, 112,
      132, 235, 237, 216, 131, 185, 138, 31, 8, 248,
      136, 79, 214, 32, 204, 109, 61, 99, 38, 182,
      224, 177, 226, 135, 181, 170, 67, 172, 154, 143,
      193, 139, 94, 210, 50, 249, 180, 199, 189, 187,
      130, 72, 74, 17, 151, 231, 59, 98, 96, 169,
      9, 222, 126, 13, 15, 16, 118, 176, 160, 0,
      82, 156, 47, 55, 73, 221, 70, 21, 225, 95,
      63, 66, 12, 77, 247, 48, 121, 42, 159, 254,
      29, 190, 7, 250, 40, 186, 162, 211, 58, 43,
      33, 188, 179, 54, 81, 123, 255, 88, 71, 105,
      27, 22, 6, 111, 62, 36, 11, 238, 25, 35,
      243, 115, 144, 145, 52, 34, 232, 10, 113, 124,
      69, 56, 128, 41, 116, 24, 86, 44, 245, 68,
      196, 167, 97, 46, 218, 134, 37, 91, 174, 142,
      175, 45, 120, 119, 202, 30, 114, 103, 197, 89,
      122, 76, 133, 212, 51, 233, 173, 201, 234, 57,
      153, 14, 220, 110, 93, 240)
    /**
     * Declaration order matters: the two tables and both arrays must exist before the decodeString
     * calls below run during companion initialisation.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(43)

    private val logger = logger<SshAgentProxyEndPoint>()
    private val notificationGroupId = decodeString(1944556974, 1944568005, 3463688193608L.toInt())
    private val unknownError = decodeString(1944556973, -1944578123, 3463688193608L.toInt())

    /**
     * Each packed string is cut into chunks: the first is 14 chars long, and every later chunk is
     * preceded by one char whose code gives that chunk's length. Each char is XORed with the seed
     * XOR CHUNK_KEYS[i % 7], where i is its position in the chunk. Chunks fill the array in order
     * across both packed strings.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((packed, seed) in arrayOf("" to 113, "" to 31)) {
        var chunkLength = 14
        var offset = 0
        while (true) {
          val chars = packed.substring(offset, offset + chunkLength).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (seed xor CHUNK_KEYS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= packed.length) break
          chunkLength = packed[offset].code
          offset++
        }
      }
      return strings
    }

    /**
     * Results are cached by index, so the XOR pass runs once per message. The index is id XOR seed
     * XOR 0x13cf, masked to 16 bits, and must land below 43, the size of both arrays.
     */
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor 0x13cf) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first stored char picks a shift from SHIFT_TABLE that is subtracted
      // from both starting keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Even positions start from the low byte of key XOR seed, odd positions from the next byte,
      // each lowered by the shift and wrapped into 0..255; for example a byte of 16 with shift 20
      // gives -4, then 252.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and XORed with the char just
          // decoded, so each char depends on all earlier ones of the same parity; for example key
          // 8 rotates to 1, and with char code 65 the next key is 64.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored so later calls for the same index return the same instance without
      // decoding again.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}

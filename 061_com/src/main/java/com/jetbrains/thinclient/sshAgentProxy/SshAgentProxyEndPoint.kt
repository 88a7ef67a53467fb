/*
 * Bridges remote SSH agent requests to a local SSH agent for a thin-client session. When an app
 * session starts, handlers for identity and sign requests are registered on a protocol model, and
 * the model's enabled flag is kept in step with the forwarding setting. Each request goes through
 * configureConnectionWithUserNotification, which checks the setting, reuses stored connection
 * parameters or asks the user in a modal dialog, then builds a connection over the local agent or
 * over an isolated agent loaded with one key file. Failures become empty or failure results plus a
 * notification. Log and notification texts come from a companion that decodes stored strings on
 * demand.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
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
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.getSshAgentProxyModel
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

/**
 * Listens for client session events; the coroutine scope is handed only to the authorization
 * dialog.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built on first SpecifiedKey request and reused afterwards, so its key list carries over
   * between requests unless cleared.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val support: IsolatedSshAgentConnector.SshAskPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    val connector: IsolatedSshAgentConnector =
      IsolatedSshAgentConnector.createConnector(support) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
    connector
  }

  /**
   * Handlers are registered before the enabled flag is first set. The settings subscription then
   * keeps that flag updated for as long as the session lifetime lasts.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, this.javaClass.name)
    val sshAgentProxyModel: SshAgentProxyModel = getSshAgentProxyModel(session.protocol)
    initCallbacks(sshAgentProxyModel, scheduler)
    val isForwardingEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(isForwardingEnabled)

    // Ties the message bus connection to the session lifetime, so the listener is dropped when the
    // session ends.
    val disposable = lifetime.createNestedDisposable()
    application.messageBus.connect(disposable).subscribe(SshAgentForwardingSettingsListener.TOPIC,
      object : SshAgentForwardingSettingsListener {
        override fun onSettingsChange(isEnabled: Boolean) {
          sshAgentProxyModel.enabled.set(isEnabled)
        }
      }
    )
  }

  /**
   * Both handlers run on the background scheduler and never let an exception reach the remote
   * caller: a missing connection or a thrown error is turned into an ordinary result.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { _: Lifetime, req: RequestIdentitiesArg ->
      val seed = 21887528373558L.toInt()
      if (LOG.isTraceEnabled) {
        LOG.trace(decrypt(375051695, 375062208, seed))
      }

      val connection: SshAgentConnection? =
        configureConnectionWithUserNotification(decrypt(375051692, 375043370, seed), req.requesterProcess)

      // Null covers disabled forwarding, a cancelled dialog and a failed connection setup; the
      // remote side then gets no identities.
      if (connection == null) {
        RdTask.fromResult(emptyList())
      }
      else {
        // Any Throwable from the agent is caught, shown as a warning with its message or a
        // fallback text, logged, and answered with an empty list.
        try {
          RdTask.fromResult(connection.requestIdentities(req))
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decrypt(375051693, 375052452, seed),
                                                     e.message ?: decrypt(375051680, -375045691, seed)), NotificationType.WARNING)
          LOG.warn(decrypt(375051666, -375044421, seed), e)
          RdTask.fromResult(emptyList())
        }
      }
    }

    // Follows the same path as the identity handler, but answers with FailureSignRequestResult
    // instead of an empty list.
    sshAgentProxyModel.signRequest.set(null, scheduler) { _: Lifetime, signRequestArg: SignRequestArg ->
      val seed = 51496689289327L.toInt()
      if (LOG.isTraceEnabled) {
        LOG.trace(decrypt(31396040, 31402484, seed) + signRequestArg)
      }

      val connection: SshAgentConnection? =
        configureConnectionWithUserNotification(decrypt(31396047, 31399705, seed), signRequestArg.requesterProcess)
      if (connection == null) {
        RdTask.fromResult(FailureSignRequestResult())
      }
      else {
        try {
          val result: SignRequestResult = connection.sign(signRequestArg)
          if (LOG.isTraceEnabled) {
            LOG.trace(decrypt(31396046, 31410400, seed))
          }
          RdTask.fromResult(result)
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decrypt(31396045, 31421907, seed),
                                                     e.message ?: decrypt(31396089, -31423332, seed)), NotificationType.WARNING)
          LOG.warn(decrypt(31396044, 31412293, seed), e)
          RdTask.fromResult(FailureSignRequestResult())
        }
      }
    }
  }

  /**
   * Every read builds a fresh connection from the pair the factory returns, using its first
   * element as the agent connector. A null pair logs at debug level, shows an information
   * notification and yields null.
   */
  private val sshAgentConnection: SshAgentConnection?
    get() {
      val seed = 136932969979103L.toInt()
      val value = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
      if (value != null) {
        if (LOG.isTraceEnabled) {
          LOG.trace(decrypt(822658138, 822647451, seed) + value.second)
        }
        return SshAgentConnectionOverProxy(AgentProxy(value.first))
      }
      else {
        if (LOG.isDebugEnabled) {
          LOG.debug(decrypt(822658137, 822663322, seed))
        }
        notify(PlatformFrontendSplitBundle.message(decrypt(822658136, 822652287, seed)), NotificationType.INFORMATION)
        return null
      }
    }

  /**
   * Checks run in a fixed order: disabled forwarding returns null at once, then valid stored
   * parameters skip the dialog, and only otherwise is the user asked. operationComment is used
   * only in the debug message for a cancelled request.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val seed = 100520540880669L.toInt()
    val forwardingSettings: SshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!forwardingSettings.forwardingEnabled) {
      if (LOG.isTraceEnabled) {
        LOG.trace(decrypt(1126295454, -1126301664, seed))
      }
      return null
    }

    var isConfirmed = false
    val connectionFlowService = ConnectionFlowService.getInstance()
    // A missing original URL is only traced; it does not change the path taken.
    if (connectionFlowService.originalUrl == null) {
      if (LOG.isTraceEnabled) {
        LOG.trace(decrypt(1126295441, 1126298741, seed))
      }
    }

    // Starts from the last confirmed dialog state so the dialog opens with the user's previous
    // choices.
    val state = forwardingSettings.lastDialogAuthState ?: AuthDialogState()

    val sessionParams = forwardingSettings.connectionParams
    // Stored parameters that pass validation are used directly, with no dialog.
    if (sessionParams != null && isConnectionParametersValid(sessionParams)) {
      if (LOG.isTraceEnabled) {
        LOG.trace(decrypt(1126295440, 1126289459, seed) + sessionParams)
      }
      return createConnectionFromParams(sessionParams)
    }

    if (LOG.isTraceEnabled) {
      LOG.trace(decrypt(1126295443, 1126270113, seed))
    }

    // Blocks the background scheduler thread until the modal dialog closes on the UI thread.
    // isConfirmed is a captured var so that the outcome is visible afterwards.
    application.invokeAndWait {
      val authDialog = SshAuthRequestDialog(coroutineScope, state, requesterProcess)
      isConfirmed = authDialog.show() == DialogWrapper.OK_EXIT_CODE
      if (isConfirmed) {
        // The dialog's edits are copied into the state only on OK; a cancelled dialog leaves the
        // state untouched.
        authDialog.applyChangesToState()
      }
    }

    if (isConfirmed) {
      // AllowForSession also stores the confirmed parameters as current session parameters, while
      // AllowForThisRequest keeps nothing beyond the remembered dialog state.
      forwardingSettings.lastDialogAuthState = state
      when (state.accessType) {
        ProvideAccessType.AllowForSession -> forwardingSettings.currentSessionParams = state.connectionParams
        ProvideAccessType.AllowForThisRequest -> {
          if (LOG.isTraceEnabled) {
            LOG.trace(decrypt(1126295445, 1126276471, seed))
          }
        }
      }
    }

    // don't forward request if canceled
    if (!isConfirmed) {
      if (LOG.isDebugEnabled) {
        LOG.debug(operationComment + decrypt(1126295442, 1126284045, seed))
      }
      return null
    }

    // create new connection with the parameters confirmed in the dialog
    return createConnectionFromParams(state.connectionParams)
  }

  /**
   * Returns null after logging and notifying if connection setup throws, so callers treat a setup
   * failure the same as a cancelled request.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 6946742922725L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // Reads the sshAgentConnection property, which can also return null without throwing.
          sshAgentConnection
        }
        catch (e: Throwable) {
          LOG.warn(decrypt(1780790636, -1780797407, seed), e)
          notify(PlatformFrontendSplitBundle.message(decrypt(1780790639, -1780781500, seed),
                      e.message ?: decrypt(1780790638, -1780785475, seed)), NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // Clearing first leaves only the selected key in the shared isolated agent, whatever
          // earlier requests loaded.
          getIsolatedAgentConnector.clearKeys()
          getIsolatedAgentConnector.addSshKey(File(connectionParams.getResolvedKeyPath()))
          SshAgentConnectionOverProxy(AgentProxy(getIsolatedAgentConnector))
        }
        catch (e: Throwable) {
          LOG.warn(decrypt(1780790641, -1780809706, seed), e)
          notify(PlatformFrontendSplitBundle.message(decrypt(1780790640, -1780785917, seed),
                      e.message ?: decrypt(1780790643, -1780801258, seed)), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Only SpecifiedKey parameters are checked, so LocalAgent parameters always pass. nullize(true)
   * treats a blank filePath as absent: with filePath "  " and no autodetected path, the key path
   * becomes "" and the result is false.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 97380143719014L.toInt()

    if (LOG.isTraceEnabled) {
      LOG.trace(decrypt(350206711, 350214464, seed) + connectionParams)
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      val keyFilePath: String = (connectionParams.filePath.nullize(true)
                                 ?: connectionParams.autodetectedKeyPath) ?: ""
      if (keyFilePath.isBlank()) {
        if (LOG.isTraceEnabled) {
          LOG.trace(decrypt(350206708, -350212011, seed) + connectionParams)
        }
        return false
      }
      // A non-blank path still fails if no file exists there.
      val keyFile = Path.of(keyFilePath)
      if (keyFile.notExists()) {
        if (LOG.isTraceEnabled) {
          LOG.trace(decrypt(350206714, 350208983, seed) + keyFilePath)
        }
        return false
      }
    }
    if (LOG.isTraceEnabled) {
      LOG.trace(decrypt(350206715, -350213669, seed))
    }
    return true
  }

  /**
   * Holds the string tables, caches and logger shared by all instances.
   */
  companion object {
    private val CHUNK_MASK = intArrayOf(40, 54, 90, 17, 24, 117, 105)

    private val KEY_SHIFTS = intArrayOf(
      117, 45, 191, 133, 102, 205, 1, 173, 174, 70, 35, 9, 64, 230, 210, 56,
      122, 87, 213, 101, 254, 120, 93, 219, 86, 109, 79, 225, 159, 58, 204, 142,
      115, 61, 48, 175, 13, 63, 91, 17, 116, 186, 224, 39, 167, 156, 249, 107,
      19, 62, 74, 8, 179, 76, 31, 252, 124, 153, 214, 209, 233, 195, 11, 67,
      162, 65, 68, 221, 188, 166, 18, 146, 20, 172, 60, 36, 148, 89, 161, 7,
      160, 95, 113, 5, 177, 106, 236, 84, 12, 119, 139, 73, 223, 14, 22, 4,
      77, 168, 103, 238, 23, 208, 90, 121, 215, 104, 150, 25, 112, 49, 183, 218,
      196, 163, 229, 16, 170, 178, 197, 231, 237, 72, 0, 165, 145, 194, 105, 50,
      193, 127, 78, 198, 201, 99, 30, 135, 247, 126, 152, 130, 98, 217, 97, 92,
      245, 46, 28, 164, 241, 2, 239, 83, 114, 100, 253, 244, 82, 34, 226, 131,
      129, 27, 212, 59, 240, 184, 53, 15, 228, 138, 242, 55, 171, 134, 57, 44,
      38, 157, 182, 140, 33, 118, 6, 21, 43, 211, 190, 199, 143, 137, 3, 189,
      29, 80, 132, 255, 66, 227, 111, 52, 144, 216, 54, 246, 81, 123, 149, 110,
      10, 206, 147, 203, 37, 41, 251, 202, 40, 169, 187, 155, 71, 192, 125, 24,
      222, 200, 128, 243, 94, 136, 207, 176, 42, 141, 235, 180, 47, 88, 75, 32,
      220, 248, 26, 154, 232, 185, 96, 69, 151, 108, 181, 51, 85, 158, 250, 234,
    )

    /**
     * Initializers run in declaration order, so both arrays exist before notificationGroupId and
     * unknownError call decrypt; decrypt does not touch LOG, which is set later.
     */
    private val encodedStrings: Array<String?> = loadEncodedStrings()
    /**
     * Cache with one entry per loaded string, filled lazily by decrypt.
     */
    private val decodedStrings = arrayOfNulls<String>(43)

    private val notificationGroupId = decrypt(680651080, -680632396, 116574682984933L.toInt())
    private val unknownError = decrypt(680651083, -680631745, 116574682984933L.toInt())
    private val LOG = logger<SshAgentProxyEndPoint>()

    // Each blob holds length-prefixed chunks; the first chunk of a blob is 14 chars long.
    private fun loadEncodedStrings(): Array<String?> {
      // Strings from both blobs go into one array in order, so the second blob's chunks follow the
      // first blob's.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((blob, blobKey) in listOf("" to 58, "" to 31)) {
        var chunkLength = 14
        var position = -1
        while (true) {
          // Skips the length character read at the end of the previous pass; on the first pass it
          // moves from -1 to 0.
          position++
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with the blob key combined with a mask that repeats every
            // seven positions of the chunk.
            chars[index] = (chars[index].code xor (blobKey xor CHUNK_MASK[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) break
          // The character right after a chunk gives the length of the next chunk.
          chunkLength = blob[position].code
        }
      }
      return strings
    }

    // Decodes a stored string on first use and caches the result.
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The index, seed and constant are folded into a 16-bit slot that selects both the stored
      // and the cached string.
      val slot = (index xor seed xor 0x5884) and 0xffff
      // Repeat calls for the same slot return the cached string without decoding again.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks the shift from the 256-entry table.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even positions get their key from the low byte of key xor seed, and odd positions from the
      // next byte. Any negative result wraps around: a low byte of 10 with a shift of 30 gives
      // -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Each running key is rotated right by three bits within a byte and then XORed with the
      // character just decoded. Every character therefore depends on the earlier characters of the
      // same parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The decoded text is interned and cached in its slot.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Builds a notification with a decoded group id and a bundle-resolved title. It passes no
   * project, so the notification is not tied to any particular project window.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 13336844318316L.toInt()
    val plainViewNotification = Notification(
      decrypt(970878715, 970850742, seed),
      PlatformFrontendSplitBundle.message(decrypt(970878716, 970864498, seed)),
      message,
      notificationType,
    )
    plainViewNotification.notify(null)
  }
}

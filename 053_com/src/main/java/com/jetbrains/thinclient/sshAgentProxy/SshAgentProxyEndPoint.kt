/*
 * Answers the server's SSH agent forwarding requests on the frontend: listing identities and
 * signing data. appSessionInitialized registers both handlers on a background scheduler and keeps
 * the model's enabled flag in step with the forwarding setting. Each request goes through
 * configureConnectionWithUserNotification, which reuses stored connection parameters when they
 * pass isConnectionParametersValid and otherwise asks the user in a dialog. It then builds a
 * connection either to an isolated agent holding one key file or to the local agent. Failures are
 * reported through notify, and the server gets an empty or failure result rather than an
 * exception.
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
import com.jetbrains.codeWithMe.model.SignRequestResult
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
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists

/**
 * Initializes ssh-agent-forwarding related callbacks, the server expects on a frontend side.
 */
internal class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {

  /*
   * This is a connector, that uses the msys ssh-agent binaries.
   */
  private val getIsolatedAgentConnector by lazy {
    // Built only on first use by the lazy delegate, then shared by every later SpecifiedKey
    // request in this endpoint, so they all talk to the same isolated agent.
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, so the request handlers stop running once
    // the session ends.
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    // Handlers are registered before the enabled flag is published below.
    initCallbacks(model, scheduler)
    val forwardingState: Boolean = SshAgentForwardingSettings.getInstance().forwardingEnabled
    model.enabled.set(forwardingState)

    // The subscription is tied to a disposable nested in the session lifetime, so it is dropped
    // together with the session instead of living for the whole application.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC,
      object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      }
    )
  }

  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    // A null connection, whether forwarding is off, the dialog is cancelled or no agent is
    // reachable, and any thrown error both give the server an empty identity list, never a failed
    // task.
    model.requestIdentities.set(null, scheduler) { lt, arg ->
      val stringKey = 30894339673629L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(639913401, -639917246, stringKey))
      val connection = configureConnectionWithUserNotification(decodeString(639913402, -639924999, stringKey), arg.requesterProcess)
      if (connection == null) return@set RdTask.fromResult(emptyList())

      try {
        val res = connection.requestIdentities(arg)
        RdTask.fromResult(res)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(639913403, 639922921, stringKey), e.message ?: decodeString(639913398, 639907537, stringKey)), NotificationType.WARNING)
        logger.warn(decodeString(639913348, -639919372, stringKey), e)
        RdTask.fromResult(emptyList())
      }
    }
    // Same shape as requestIdentities, but failures map to FailureSignRequestResult instead of an
    // empty list.
    model.signRequest.set(null, scheduler) { lt, arg ->
      val stringKey = 61252222400530L.toInt()
      if (logger.isTraceEnabled) logger.trace(decodeString(1693793160, 1693780948, stringKey) + arg)
      val connection = configureConnectionWithUserNotification(decodeString(1693793167, -1693797594, stringKey), arg.requesterProcess)
      if (connection == null) return@set RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())

      try {
        val res = connection.sign(arg)
        if (logger.isTraceEnabled) logger.trace(decodeString(1693793166, -1693780674, stringKey))
        RdTask.fromResult(res)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(1693793165, -1693799104, stringKey), e.message ?: decodeString(1693793209, 1693794526, stringKey)), NotificationType.WARNING)
        logger.warn(decodeString(1693793164, 1693803081, stringKey), e)
        RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      }
    }
  }

  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 86509496914316L.toInt()
    val sshAgentConnectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory
    // A null pair means no agent connector is available. pair.first feeds AgentProxy, while
    // pair.second is only written to the trace log.
    val pair = sshAgentConnectorFactory.get()
    if (pair != null) {
      if (logger.isTraceEnabled) logger.trace(decodeString(265638452, 265634354, stringKey) + pair.second)
      return SshAgentConnectionOverProxy(AgentProxy(pair.first))
    }
    if (logger.isDebugEnabled) logger.debug(decodeString(265638455, -265645337, stringKey))
    // Shown as information rather than a warning, and the caller gets null, which the request
    // handlers turn into an empty or failure result.
    notify(PlatformFrontendSplitBundle.message(decodeString(265638454, -265628589, stringKey)), NotificationType.INFORMATION)
    return null
  }

  /**
   * Shows SSH configuration dialog or reports error about inability to connect to ssh agent, if needed.
   * @param operationComment - user-readable name of operation, because of which configuration dialog appears
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 74439456376773L.toInt()
    val instance = SshAgentForwardingSettings.getInstance()

    /**
     * If forwarding is disabled in settings, the request gets no connection.
     */
    if (!instance.forwardingEnabled) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-916798341, 916798574, stringKey))
      return null
    }

    // A var because it is assigned inside the invokeAndWait lambda and read after it.
    var ok = false
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-916798348, 916787403, stringKey))
    }
    // Reusing the last accepted dialog state means the dialog opens with the previous answers, or
    // with defaults the first time.
    val authDialogState = instance.lastDialogAuthState ?: AuthDialogState()

    /**
     * Connection parameters, needed for establishing connection with the Ssh Agent.
     */
    val sessionParams = instance.connectionParams

    // Stored parameters that pass the quick check skip the dialog entirely, so the user is asked
    // only when no usable parameters are saved.
    if (sessionParams != null && isConnectionParametersValid(sessionParams)) {
      if (logger.isTraceEnabled) logger.trace(decodeString(-916798347, 916801533, stringKey) + sessionParams)
      return createConnectionFromParams(sessionParams)
    }

    if (logger.isTraceEnabled) logger.trace(decodeString(-916798346, -916793889, stringKey))

    // invokeAndWait blocks the calling scheduler thread until the modal dialog closes on the UI
    // thread, so the request stays pending while the user decides.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      val surrenderResult = dialog.show()
      ok = surrenderResult == DialogWrapper.OK_EXIT_CODE
      if (ok) {
        dialog.applyChangesToState()
      }
    }
    // Any exit code other than OK, such as cancel, refuses this request and leaves the stored
    // settings untouched.
    if (!ok) {
      if (logger.isDebugEnabled) logger.debug(operationComment + decodeString(-916798345, -916790402, stringKey))
      return null
    }

    // The code reads the user's choice from authDialogState, the same object handed to the dialog,
    // and saves it for the next dialog.
    instance.lastDialogAuthState = authDialogState
    when (authDialogState.accessType) {
      // Only AllowForSession keeps the parameters beyond this call. AllowForThisRequest uses them
      // once, so the next request asks again.
      ProvideAccessType.AllowForSession -> {
        instance.currentSessionParams = authDialogState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) logger.trace(decodeString(-916798352, 916787846, stringKey))
      }
    }

    return createConnectionFromParams(authDialogState.connectionParams)
  }

  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 114812882307181L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          // clearKeys before addSshKey leaves only the chosen key loaded in the shared isolated
          // agent, so keys from an earlier request are not offered.
          getIsolatedAgentConnector.run {
            clearKeys()
            // The run block's last expression, the proxy built on the isolated connector, becomes
            // the branch result. Any error while loading the key yields null plus an information
            // notification.
            addSshKey(File(connectionParams.resolvedKeyPath))

            @Suppress("UNNECESSARY_NOT_NULL_ASSERTION", "KotlinRedundantDiagnosticSuppress")
            SshAgentConnectionOverProxy(AgentProxy(this!!))
          }
        }
        catch (e: Throwable) {
          logger.warn(decodeString(-183448636, 183451301, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(-183448635, -183446288, stringKey), e.message ?: decodeString(-183448634, -183455583, stringKey)), NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          // Errors thrown while looking up the local agent are caught here, so both branches
          // return null instead of throwing.
          getSshAgentConnection()
        }
        catch (e: Throwable) {
          logger.warn(decodeString(-183448615, -183439004, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(-183448614, -183467292, stringKey), e.message ?: decodeString(-183448613, 183453980, stringKey)), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Passing null to notify shows the notification without tying it to any project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 33662046203501L.toInt()
    Notification(
      decodeString(-1907462713, 1907470568, stringKey),
      PlatformFrontendSplitBundle.message(decodeString(-1907462720, -1907464922, stringKey)),
      message,
      notificationType
    ).notify(null)
  }

  /**
   * Quick validation, that checks that configuration is probably valid.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    // This only checks whether a key path is present and the file exists. It does not check
    // whether the file is a readable key.
    val stringKey = 119004633028268L.toInt()
    if (logger.isTraceEnabled) logger.trace(decodeString(-320809728, 320817832, stringKey) + connectionParams)
    // Check the key file exists
    when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        // nullize(true) also treats whitespace-only text as missing. For example, filePath "  "
        // with autodetectedKeyPath "id_rsa" checks id_rsa, and if both are blank the check fails.
        val keyPath: String? = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
        if (keyPath.isNullOrBlank()) {
          if (logger.isTraceEnabled) logger.trace(decodeString(-320809725, 320830109, stringKey) + connectionParams)
          return false
        }
        val keyFilePath = Path.of(keyPath)
        if (keyFilePath.notExists()) {
          if (logger.isTraceEnabled) logger.trace(decodeString(-320809715, 320818061, stringKey) + keyPath)
          return false
        }
      }
      // A local agent has no file to check, so it always passes here and problems only show up
      // when connecting.
      ForwardingType.LocalAgent -> {
      }
    }

    if (logger.isTraceEnabled) logger.trace(decodeString(-320809716, -320806716, stringKey))
    return true
  }

  /**
   * The companion properties are set up in declaration order, so the lookup tables must come
   * before anything that calls decodeString, such as notificationGroupId below.
   */
  companion object {
    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Substitution table used by decodeString, indexed by the first char of an entry
    private val keyShifts = intArrayOf(
      175, 13, 87, 41, 94, 132, 223, 63, 172, 90,
      27, 212, 76, 33, 43, 227, 246, 99, 58, 180,
      6, 179, 194, 147, 91, 198, 224, 28, 129, 133,
      97, 121, 245, 196, 230, 49, 157, 222, 167, 103,
      164, 30, 128, 32, 80, 116, 120, 75, 110, 45,
      42, 115, 53, 240, 85, 181, 250, 253, 158, 84,
      66, 193, 26, 182, 188, 69, 163, 39, 72, 50,
      162, 4, 234, 203, 105, 67, 159, 225, 108, 123,
      202, 15, 37, 177, 143, 114, 169, 12, 136, 187,
      7, 141, 117, 64, 44, 174, 47, 107, 243, 65,
      61, 62, 77, 209, 239, 10, 219, 51, 186, 56,
      79, 185, 146, 36, 241, 1, 247, 34, 126, 215,
      131, 213, 140, 242, 220, 95, 144, 119, 93, 21,
      148, 238, 17, 145, 176, 29, 46, 11, 98, 165,
      210, 86, 40, 88, 168, 232, 96, 137, 101, 74,
      171, 70, 236, 190, 149, 178, 89, 52, 214, 3,
      251, 82, 112, 228, 161, 22, 125, 20, 244, 142,
      231, 134, 109, 221, 9, 130, 14, 23, 102, 113,
      252, 60, 100, 71, 237, 195, 38, 118, 154, 138,
      59, 111, 249, 5, 57, 18, 92, 73, 2, 54,
      226, 189, 254, 205, 201, 124, 152, 211, 151, 19,
      150, 233, 153, 207, 217, 25, 229, 173, 255, 81,
      31, 83, 106, 170, 235, 192, 166, 200, 184, 68,
      156, 135, 16, 206, 160, 208, 78, 218, 191, 216,
      183, 55, 139, 127, 197, 0, 204, 199, 48, 248,
      24, 8, 104, 155, 122, 35
    )

    // Packed string table: unpacked once, each entry decoded on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache filled lazily by decodeString, one slot per packed entry, so each entry is decoded at
     * most once and later calls return the same interned instance.
     */
    private val decodedStrings = arrayOfNulls<String>(43)

    /**
     * Set up while the companion is created, after the tables above are in place.
     */
    private val notificationGroupId = decodeString(-677190936, 677189785, 124875496939896L.toInt())
    private val unknownError = decodeString(-677190933, 677206335, 124875496939896L.toInt())

    // Each packed entry is preceded by its length, except the first one, which is 14 chars long
    private fun unpackStrings(): Array<String?> {
      // Result size matches decodedStrings, since the two arrays share indices.
      val result = arrayOfNulls<String>(43)
      val mask = intArrayOf(59, 48, 82, 4, 44, 33, 93)
      var count = 0
      for ((data, key) in listOf("" to 13, "" to 68)) {
        var start = -1
        var length = 14
        while (true) {
          // After the first entry, start points at a length char: the increment skips it before
          // the entry is cut. For example, a length char with code 5 at index 14 gives the entry
          // at 15 until 20.
          start++
          val chars = data.substring(start, start + length).toCharArray()
          var j = 0
          do {
            // Each char is XORed with the chunk key combined with one of seven mask values, picked
            // in turn by position (j % 7).
            chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
            j++
          } while (j < chars.size)
          result[count++] = String(chars).intern()
          start += length
          // An entry that ends exactly at the end of the data also ends the chunk, so no length
          // char is read past it.
          if (start >= data.length) break
          length = data[start].code
        }
      }
      return result
    }

    private fun decodeString(id: Int, seed: Int, classKey: Int): String {
      // Only the low 16 bits of the mixed id select the slot, and the same index is shared by the
      // cache and the packed table.
      val index = (id xor classKey xor 0x3b9) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first stored char, limited to a byte, picks the shift from keyShifts, so the shift
      // depends on the entry itself.
      val shift = keyShifts[chars[0].code and 0xff]
      val mixed = seed xor classKey
      // Both keys are wrapped into 0..255. For example, a low byte of 10 with shift 30 gives -20,
      // then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        // Even and odd positions use separate running keys taken from the low and high bytes of
        // the mixed seed.
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 bits within a byte and then mixed with the char just
          // decoded, so every later char depends on the earlier ones. For example, 8 becomes 1
          // before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}

/*
 * Serves SSH agent requests from a remote session using the client machine's keys. When an app
 * session starts, the model's enabled flag is tied to the persisted forwarding settings, and
 * handlers for identity listing and signing are installed on a background scheduler. Each handler
 * gets a connection through configureConnectionWithUserNotification. That method checks the global
 * toggle, then either reuses stored parameters or asks the user in a dialog.
 * createConnectionFromParams then chooses an isolated connector holding one key file or the system
 * agent, depending on feature flags. Failures become empty or failure results plus a user
 * notification, and log and notification texts come from a lazily decoded string table.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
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
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionHolder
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
import java.nio.file.Path
import kotlin.io.path.notExists

/**
 * The coroutine scope is used only to build the auth dialog. The class itself keeps no per-session
 * state beyond the lazily created isolated connector.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {

  companion object {
    // Seed per first character of an encoded entry
    private val STRING_SEED_TABLE = intArrayOf(
      32, 215, 25, 92, 45, 13, 55, 17, 213, 175,
      1, 236, 80, 27, 18, 234, 53, 216, 87, 31,
      253, 246, 190, 147, 170, 21, 132, 76, 89, 46,
      232, 141, 212, 7, 219, 255, 99, 203, 40, 192,
      69, 8, 123, 242, 73, 169, 197, 78, 82, 145,
      102, 54, 0, 221, 227, 158, 52, 202, 100, 159,
      37, 44, 208, 250, 39, 103, 34, 207, 61, 106,
      111, 38, 211, 74, 126, 127, 137, 128, 71, 97,
      186, 179, 209, 138, 180, 121, 148, 201, 135, 72,
      173, 105, 57, 235, 81, 168, 223, 136, 205, 116,
      117, 157, 83, 196, 19, 251, 133, 12, 140, 79,
      113, 156, 177, 67, 230, 174, 199, 93, 86, 195,
      200, 249, 50, 115, 231, 254, 189, 124, 183, 152,
      95, 10, 36, 15, 14, 185, 41, 245, 161, 214,
      112, 94, 144, 166, 107, 194, 120, 118, 204, 58,
      114, 9, 59, 131, 30, 233, 217, 125, 225, 182,
      70, 151, 172, 226, 75, 6, 90, 243, 108, 167,
      240, 5, 119, 171, 206, 96, 149, 176, 153, 33,
      3, 129, 142, 20, 51, 63, 241, 48, 139, 222,
      62, 187, 162, 84, 229, 248, 88, 210, 252, 68,
      77, 193, 218, 181, 35, 65, 66, 43, 237, 247,
      130, 164, 85, 134, 165, 220, 160, 11, 122, 188,
      146, 224, 4, 154, 110, 91, 47, 28, 101, 163,
      244, 26, 178, 2, 49, 109, 56, 98, 24, 22,
      60, 64, 150, 143, 16, 238, 191, 239, 29, 184,
      198, 155, 23, 42, 104, 228
    )
    /**
     * Seven masks are cycled by character index (i % 7) and combined with the per-part chunk key.
     * For example, with key 22 the first character is xored with 22 xor 71 = 81.
     */
    private val CHUNK_MASKS = intArrayOf(71, 24, 23, 19, 16, 56, 91)
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * This cache runs parallel to encryptedStrings with the same 43 slots, and decryptString fills
     * each slot at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    private val notificationGroupId = decryptString(-806917496, 806935904, 100361307739283L.toInt())
    private val unknownError = decryptString(-806917493, -806918191, 100361307739283L.toInt())

    /**
     * Splits the two encoded parts into length-prefixed chunks and unmasks each chunk into the string table.
     */
    private fun loadEncryptedStrings(): Array<String?> {
      // Slots are filled in the order chunks appear across both parts, so the table index of an
      // entry is its chunk's running position.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      var source = ""
      var length = source.length
      var chunkLength = 14
      // Starting at -1 makes the first increment land on index 0. So the first chunk has no length
      // prefix and takes its length (14) from the initial value.
      var position = -1
      var chunkKey = 22
      var lastPart = false
      while (true) {
        position++
        val chars = source.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (chunkKey xor CHUNK_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        // After a chunk, position points at the character holding the next chunk's length, and the
        // increment at the loop head then skips that prefix.
        position += chunkLength
        if (position < length) {
          chunkLength = source[position].code
          continue
        }
        // The second pass restarts the same scheme with key 10 and returns once that part is also
        // exhausted.
        if (lastPart) return strings
        source = ""
        length = source.length
        chunkLength = 14
        position = -1
        chunkKey = 10
        lastPart = true
      }
    }

    /**
     * Decodes an entry of the string table on first use and caches the result.
     */
    private fun decryptString(id: Int, seed: Int, methodKey: Int): String {
      // Only the low 16 bits of id xor methodKey xor the constant form the slot index, so every
      // caller's id/key pair must map into 0..42.
      val index = (id xor methodKey xor 0xffffbe32.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte picks a base from the seed table, so each entry carries
        // its own offset.
        val base = STRING_SEED_TABLE[chars[0].code and 0xff]
        val mixed = seed xor methodKey
        // The low byte and second byte of seed xor methodKey give two independent keys, each
        // reduced by base and wrapped into 0..255. For example, a low byte of 10 with base 32
        // gives -22, which becomes 234.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within eight bits and xored with the decoded character. So decoding
        // must run strictly in order from index 0.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same index skip all
        // decoding work.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * The connector is created on first access from createConnectionFromParams. The lambda supplies
   * the directory of the agent binaries rather than a fixed path.
   */
  private val isolatedAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Gets the SSH agent connection through the system agent connector factory.
   * Notifies the user when no connector is available.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 129140789656616L.toInt()
    val flagEnabled = IsolatedSshAgentConnector.isolatedSshAgentConnectorEnabled()

    val connectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connectorFactory != null) {
      if (flagEnabled && logger.isTraceEnabled) logger.trace(decryptString(286982683, 287007894, stringKey) + connectorFactory.second)

      return SshAgentConnectionOverProxy(AgentProxy(connectorFactory.first))
    } else {
      if (flagEnabled) {
        if (logger.isDebugEnabled) logger.debug(decryptString(286982680, 286990470, stringKey), null)

        notify(PlatformFrontendSplitBundle.message(decryptString(286982681, 286991627, stringKey)), NotificationType.INFORMATION)
      }

      return null
    }
  }

  /**
   * Callback on the start of an app session. Registers the request handlers in the session's SSH agent proxy model
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is tied to the session lifetime, so handler work is bound to that session.
    val scheduler = lifetime.createBackgroundScheduler(this.javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    // Handlers are installed before the enabled flag is set, so the model is ready to answer as
    // soon as forwarding is reported as enabled.
    model.initCallbacks(scheduler)

    // Set initial enabled state from persisted settings
    val settings = SshAgentForwardingSettings.getInstance()
    model.enabled.set(settings.forwardingEnabled)

    // The subscription is disposed with the session lifetime through a nested disposable. This
    // keeps later settings changes from reaching a model whose session has ended.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun onEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      })
  }

  /**
   * Callbacks on request to get an SSH agent
   */
  private fun SshAgentProxyModel.initCallbacks(scheduler: IScheduler) {
    // Every path answers the remote side with a completed task. An empty identity list stands for
    // disabled, declined or failed access.
    requestIdentities.set(null, scheduler) { _, req ->
      val stringKey = 84307758036601L.toInt()
      val flag2Enabled = IsolatedSshAgentConnector.isolatedSshAgentConnectorFlag2Enabled()
      if (!flag2Enabled && logger.isTraceEnabled) logger.trace(decryptString(-1845000106, -1844991285, stringKey))

      // When the second flag is on, identities are never requested and no dialog is shown.
      if (flag2Enabled) return@set RdTask.fromResult(emptyList())
      val connection = configureConnectionWithUserNotification(decryptString(-1845000107, -1844996015, stringKey), req.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())

      // Any Throwable from the agent is caught here, so a failing agent yields a warning
      // notification plus a log entry instead of an unanswered request.
      try {
        RdTask.fromResult(connection.requestIdentities(req))
      } catch (t: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decryptString(-1845000108, -1844999882, stringKey),
                                              t.message ?: decryptString(-1845000103, -1844983767, stringKey)),
          NotificationType.WARNING
        )
        logger.warn(decryptString(-1845000085, -1844972387, stringKey), t)
        RdTask.fromResult(emptyList())
      }
    }

    // Unlike the identity handler, signing proceeds only when the first flag is enabled. Otherwise
    // a FailureSignRequestResult is returned at once.
    signRequest.set(null, scheduler) { _, signData ->
      val stringKey = 40215742285055L.toInt()
      val flagEnabled = IsolatedSshAgentConnector.isolatedSshAgentConnectorEnabled()
      if (flagEnabled && logger.isTraceEnabled) logger.trace(decryptString(-1963509010, -1963500490, stringKey) + signData)

      if (!flagEnabled) return@set RdTask.fromResult(FailureSignRequestResult())
      val connection = configureConnectionWithUserNotification(decryptString(-1963509015, 1963516246, stringKey), signData.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())

      try {
        val answer = connection.sign(signData)
        if (logger.isTraceEnabled) logger.trace(decryptString(-1963509016, -1963501052, stringKey))

        RdTask.fromResult(answer)
      } catch (t: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decryptString(-1963509013, 1963505563, stringKey),
                                              t.message ?: decryptString(-1963509025, -1963492689, stringKey)),
          NotificationType.WARNING
        )
        logger.warn(decryptString(-1963509014, 1963511099, stringKey), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Checks run in a fixed order: the global toggle, then reusable stored parameters, then the
   * interactive dialog. A null result means no connection, and callers turn it into an empty or
   * failure answer.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String, requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val stringKey = 110537419692811L.toInt()
    val flagEnabled = IsolatedSshAgentConnector.isolatedSshAgentConnectorEnabled()
    val appSettings = SshAgentForwardingSettings.getInstance()

    // Check global enabled toggle
    if (!appSettings.forwardingEnabled) {
      if (flagEnabled && logger.isTraceEnabled) logger.trace(decryptString(-2141379266, -2141374395, stringKey))
      return null
    }

    var shouldConnect = false
    if (ConnectionHolder.getInstance().getConnection() == null) {
      if (!flagEnabled || logger.isTraceEnabled)
        logger.trace(decryptString(-2141379279, -2141372132, stringKey))
    }

    // Restore from lastDialogAuthState
    val state = appSettings.lastDialogAuthState ?: AuthDialogState()

    // If valid session params exist, skip dialog and connect directly
    val sessionParams = appSettings.connectionParams
    // Valid stored parameters bypass the dialog entirely. So once access is granted for the
    // session, later requests connect without asking.
    if (sessionParams != null && isConnectionParametersValid(sessionParams)) {
      if (flagEnabled && logger.isTraceEnabled) logger.trace(decryptString(-2141379280, 2141385823, stringKey) + sessionParams)
      return createConnectionFromParams(sessionParams)
    }

    if (!flagEnabled) {
      // Without the flag no dialog is shown and no access type can be resolved
      if (logger.isTraceEnabled) appSettings.currentSessionParams = state.connectionParams
      throw NoWhenBranchMatchedException()
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(-2141379277, -2141375408, stringKey))

    // invokeAndWait blocks the calling scheduler thread until the user closes the dialog.
    // shouldConnect is written inside the UI block and read afterwards.
    application.invokeAndWait {
      // Ask the user whether and how to grant access
      val dialog = SshAuthRequestDialog(coroutineScope, state, requesterProcess)
      shouldConnect = dialog.show()
      if (shouldConnect) {
        // The state is changed only when the user accepts, so cancelling leaves the saved dialog
        // state as it was.
        dialog.applyChangesToState()
      }
    }

    if (!shouldConnect) {
      if (logger.isDebugEnabled) logger.debug(operationComment + decryptString(-2141379278, -2141365463, stringKey), null)
      return null
    }

    // Persist dialog state for next reopen
    appSettings.lastDialogAuthState = state

    // Only AllowForSession stores the parameters for reuse. AllowForThisRequest connects once and
    // leaves nothing stored, so the next request asks again.
    when (state.accessType) {
      ProvideAccessType.AllowForSession -> appSettings.currentSessionParams = state.connectionParams
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-2141379275, 2141365739, stringKey))
      }
    }

    return createConnectionFromParams(state.connectionParams)
  }

  /**
   * Factory method to create SSH agent connection from ConnectionParams
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 34116312569106L.toInt()
    val flag2Enabled = IsolatedSshAgentConnector.isolatedSshAgentConnectorFlag2Enabled()
    if (!flag2Enabled) {
      when (connectionParams.forwardingType) {
        ForwardingType.LocalAgent -> {}
        ForwardingType.SpecifiedKey -> {
          // Addition of certain explicit private SSH key
          try {
            // The shared connector is emptied before the key is added, so it holds only the key
            // from the latest request.
            isolatedAgentConnector.clearKeys()
            isolatedAgentConnector.addSshKey(File(connectionParams.getResolvedKeyPath()))
            return SshAgentConnectionOverProxy(AgentProxy(isolatedAgentConnector))
          } catch (t: Throwable) {
            logger.warn(decryptString(-1387353296, -1387345223, stringKey), t)

            notify(
              PlatformFrontendSplitBundle.message(decryptString(-1387353295, 1387343013, stringKey),
                                                  t.message ?: decryptString(-1387353294, -1387336894, stringKey)),
              NotificationType.INFORMATION
            )

            return null
          }
        }
      }
    }

    // Local system agent
    try {
      // This check sits inside the try, so with the second flag on the system agent is never
      // contacted.
      if (flag2Enabled) return null
      return getSshAgentConnection()
    } catch (t: Throwable) {
      logger.warn(decryptString(-1387353299, -1387347013, stringKey), t)

      notify(
        PlatformFrontendSplitBundle.message(decryptString(-1387353298, -1387359403, stringKey),
                                            t.message ?: decryptString(-1387353297, 1387345102, stringKey)),
        NotificationType.INFORMATION
      )

      return null
    }
  }

  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 120035302249368L.toInt()
    // Group id and title both come from the string table. notify(null) shows the notification
    // without tying it to a project.
    Notification(decryptString(443723193, 443743504, stringKey),
                 PlatformFrontendSplitBundle.message(decryptString(443723198, 443713284, stringKey)), message, notificationType).notify(null)
  }

  /**
   * Decides whether stored parameters may be reused without the dialog.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 42913687114163L.toInt()
    val flagEnabled = IsolatedSshAgentConnector.isolatedSshAgentConnectorEnabled()
    if (flagEnabled && logger.isTraceEnabled) logger.trace(decryptString(1626091412, -1626088784, stringKey) + connectionParams)

    if (flagEnabled.not()) { // Without the flag the result only mirrors the trace level
      return logger.isTraceEnabled
    } else {
      // Only the specified key mode needs a key file
      if (connectionParams.forwardingType != ForwardingType.SpecifiedKey) {
        if (logger.isTraceEnabled) logger.trace(decryptString(1626091416, 1626108434, stringKey))

        return true
      }

      // nullize(true) treats a blank path as absent. For example, a path of "  " falls back to the
      // autodetected key path.
      val filePath = connectionParams.filePath.nullize(true) ?: connectionParams.getAutodetectedKeyPath()
      if (filePath.isNullOrBlank()) {
        if (logger.isTraceEnabled) logger.trace(decryptString(1626091415, -1626096916, stringKey) + connectionParams)

        return false
      }

      val path = Path.of(filePath)

      // The key file must exist now, so a deleted key makes stored parameters invalid, and the
      // dialog is shown again.
      if (path.notExists()) {
        if (logger.isTraceEnabled) logger.trace(decryptString(1626091417, -1626081547, stringKey) + filePath)

        return false
      }

      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1626091416, 1626108434, stringKey))
      }
    }

    return true
  }

}

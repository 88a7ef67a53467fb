/*
 * Answers SSH agent requests that reach the client through the session's protocol model: listing
 * identities and signing data. appSessionInitialized registers the request handlers on a
 * background scheduler and keeps the model's enabled flag in step with SshAgentForwardingSettings.
 * For each request, configureConnectionWithUserNotification checks the forwarding setting, reuses
 * saved connection parameters if they pass isConnectionParametersValid, or else shows a modal
 * dialog. createConnectionFromParams then builds the connection, either from an isolated agent
 * holding one key file or from the platform's agent connector. Log and notification texts come
 * from decryptString, whose companion tables must be filled before any of its callers run.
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
import com.intellij.util.getApplication
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.Connector
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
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

/**
 * Registered as a session listener; the coroutine scope is only handed to the authorization
 * dialog.
 */
internal class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {

  /**
   * Created on the first SpecifiedKey connection and then shared by every later request, so its
   * key set carries over between requests unless it is cleared.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Connects through the platform's agent connector rather than a key file; returns null and shows
   * an informational notification when the factory yields no connector.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 83716513092696L.toInt()
    val sshConnectionService: SshConnectionService = SshConnectionService.getInstance()

    // The pair's first element is the connector that gets wrapped, and the second is only appended
    // to the trace log.
    val connector: Pair<Connector, String>? = sshConnectionService.agentProxyConnectorFactory.get()

    if (connector == null) {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-989447430 - 4294, -989447430 - 1101, stringKey), null)
      }
      notify(PlatformFrontendSplitBundle.message(decryptString(-989447430 - 4293, -989447430 - 6800, stringKey)), NotificationType.INFORMATION)
      return null
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-989447430 - 4291, 989447430 - 15428, stringKey) + connector.second)
    }

    return SshAgentConnectionOverProxy(agentProxy = AgentProxy(connector.first))
  }

  /**
   * Runs once per app session; the scheduler, the handlers and the settings subscription all live
   * as long as the given lifetime.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val backgroundScheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val model = session.protocol.sshAgentProxyModel
    initCallbacks(model, backgroundScheduler)
    val sshSettings = SshAgentForwardingSettings.getInstance()
    // Sets the starting value here, because the listener below only reports later changes.
    model.enabled.set(sshSettings.forwardingEnabled)

    // The nested disposable disconnects the subscription when the lifetime ends, so a closed
    // session's model is no longer updated.
    getApplication().messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(
        SshAgentForwardingSettingsListener.TOPIC,
        object : SshAgentForwardingSettingsListener {
          override fun enabledChanged(enabled: Boolean) {
            model.enabled.set(enabled)
          }
        }
      )
  }

  /**
   * Both handlers follow the same pattern: get a connection (which may open a dialog), forward the
   * request, and turn both a null connection and any thrown error into a neutral result. The
   * caller then gets an answer instead of a failed call.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, backgroundScheduler, handler@{ _, arg ->
      val stringKey = 118770838619582L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(2107998810 - 18061, 2107998810 - 4698, stringKey))
      }

      val sshAgentConnection = configureConnectionWithUserNotification(operationComment = decryptString(2107998810 - 18060, 2107998810 - 33288, stringKey), requesterProcess = arg.requesterProcess)

      // A refused or unavailable connection is reported as an empty identity list, not as an
      // error.
      if (sshAgentConnection == null) {
        return@handler RdTask.fromResult(emptyList())
      }

      try {
        RdTask.fromResult(sshAgentConnection.requestIdentities(arg))
      }
      catch (th: Throwable) {
        // The exception message goes into the warning text, with a fixed fallback when the message
        // is null.
        notify(PlatformFrontendSplitBundle.message(decryptString(2107998810 - 18059, -2107998810 + 13294, stringKey), th.message ?: decryptString(2107998810 - 18072, 2107998810 - 3418, stringKey)), NotificationType.WARNING)
        logger.warn(decryptString(2107998810 - 18026, -2107998810 + 18096, stringKey), th)
        RdTask.fromResult(emptyList())
      }
    })

    sshAgentProxyModel.signRequest.set(null, backgroundScheduler, handler@{ _, arg ->
      val stringKey = 71235891731269L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-435807750 - 13554, -435807750 - 15687, stringKey) + arg)
      }

      val sshAgentConnection = configureConnectionWithUserNotification(operationComment = decryptString(-435807750 - 13547, -435807750 - 36418, stringKey), requesterProcess = arg.requesterProcess)

      if (sshAgentConnection == null) {
        // A refused or failed signing yields an empty FailureSignRequestResult, so the remote side
        // always receives a reply.
        return@handler RdTask.fromResult(FailureSignRequestResult())
      }

      try {
        return@handler RdTask.fromResult(sshAgentConnection.sign(arg).also {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(-435807750 - 13548, 435807750 + 36394, stringKey))
          }
        })
      }
      catch (th: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-435807750 - 13549, -435807750 - 20974, stringKey), th.message ?: decryptString(-435807750 - 13505, -435807750 - 28159, stringKey)), NotificationType.WARNING)
        logger.warn(decryptString(-435807750 - 13550, 435807750 + 36681, stringKey), th)
        return@handler RdTask.fromResult(FailureSignRequestResult())
      }
    })

  }

  /**
   * Runs on the background scheduler for each request and returns null when forwarding is off or
   * the user cancels. Saved parameters that are still valid skip the dialog entirely; only an OK
   * in the dialog writes state back to the settings.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val stringKey = 81137535767959L.toInt()
    val sshSettings = SshAgentForwardingSettings.getInstance()

    if (!sshSettings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1308602880 - 34306, 1308602880 - 22995, stringKey))
      }
      return null
    }

    // A missing URL is only traced; the flow carries on without it.
    val code = ConnectionFlowService.getInstance().originalUrl
    if (code == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1308602880 - 34319, 1308602880 - 42025, stringKey))
      }
    }

    // With no saved dialog state, a fresh AuthDialogState is used, and this same object is what
    // the dialog edits.
    val authStateFromSettings = sshSettings.lastDialogAuthState ?: AuthDialogState()

    val sessionParametersFromSettings = sshSettings.connectionParams

    // Reuse the saved connection parameters while they are still valid
    if (sessionParametersFromSettings != null && isConnectionParametersValid(connectionParams = sessionParametersFromSettings)) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1308602880 - 34320, 1308602880 - 37399, stringKey) + sessionParametersFromSettings)
      }
      return createConnectionFromParams(sessionParametersFromSettings)
    }

    // No valid saved parameters: ask the user
    var userClickedOK = false
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1308602880 - 34317, -1308602880 + 25279, stringKey))
    }
    // The dialog must be shown on the UI thread. invokeAndWait blocks this background thread until
    // the dialog closes, so userClickedOK has been set before it is read below.
    getApplication().invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope = coroutineScope,
                                        authDialogStateToChange = authStateFromSettings,
                                        requesterProcess,
      )
      val exitCode = dialog.show()
      userClickedOK = exitCode == DialogWrapper.OK_EXIT_CODE
      if (userClickedOK) {
        // Changes are applied only on OK, so a cancelled dialog leaves authStateFromSettings
        // unchanged.
        dialog.applyChangesToState()
      }
    }

    if (!userClickedOK) {
      if (logger.isDebugEnabled) {
        logger.debug("$operationComment${decryptString(1308602880 - 34318, -1308602880 + 44691, stringKey)}", null)
      }
      return null
    }

    // Persist the state chosen in the dialog
    sshSettings.lastDialogAuthState = authStateFromSettings

    // AllowForSession also stores the chosen parameters as currentSessionParams.
    // AllowForThisRequest stores nothing extra, and both cases still connect with the chosen
    // parameters.
    when (authStateFromSettings.accessType) {
      ProvideAccessType.AllowForSession -> sshSettings.currentSessionParams = authStateFromSettings.connectionParams
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1308602880 - 34315, 1308602880 - 31628, stringKey))
        }
      }
    }
    return createConnectionFromParams(authStateFromSettings.connectionParams)
  }

  /**
   * Any failure while building a connection becomes a logged warning, an informational
   * notification and a null result, which the handlers then turn into their empty replies.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 79185812628256L.toInt()
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      try {
        // Clearing first makes the shared isolated agent hold only this key, so a key from an
        // earlier request cannot answer this one.
        isolatedAgentConnector.clearKeys()
        isolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
        return SshAgentConnectionOverProxy(agentProxy = AgentProxy(isolatedAgentConnector))
      }
      catch (th: Throwable) {
        logger.warn(decryptString(-499376700 - 16486, -499376700 - 20142, stringKey), th)
        notify(PlatformFrontendSplitBundle.message(decryptString(-499376700 - 16485, 499376700 + 12956, stringKey), th.message ?: decryptString(-499376700 - 16488, -499376700 - 35366, stringKey)), NotificationType.INFORMATION)
        return null
      }
    }
    else {
      try {
        return getSshAgentConnection()
      }
      catch (th: Throwable) {
        logger.warn(decryptString(-499376700 - 16513, 499376700 + 19072, stringKey), th)
        notify(PlatformFrontendSplitBundle.message(decryptString(-499376700 - 16516, 499376700 + 21787, stringKey), th.message ?: decryptString(-499376700 - 16515, 499376700 + 24482, stringKey)), NotificationType.INFORMATION)
        return null
      }
    }
  }

  /**
   * notify(null) shows the notification without tying it to a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 114598244407851L.toInt()
    Notification(decryptString(-73005990 + 8188, -73005990 + 13425, stringKey), PlatformFrontendSplitBundle.message(decryptString(-73005990 + 8183, -73005990 + 18412, stringKey)), message, notificationType).notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked against the file system; every other forwarding type
   * counts as valid.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 66403510781968L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-978568620 + 15383, -978568620 + 114, stringKey) + connectionParams)
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) treats a blank path as missing. For example, a filePath of "  " becomes
      // null, so autodetectedKeyPath is used instead.
      val keyPath = connectionParams.filePath.nullize(true)
                    ?: connectionParams.autodetectedKeyPath

      if (keyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-978568620 + 15380, 978568620 - 14416, stringKey) + connectionParams)
        }
        return false
      }

      val keyFilePath = Path.of(keyPath)
      // A path that no longer exists on disk makes the saved parameters invalid, which sends the
      // user back to the dialog.
      if (keyFilePath.notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-978568620 + 15378, 978568620 - 15050, stringKey) + keyPath)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-978568620 + 15379, 978568620 - 474, stringKey))
    }
    return true
  }

  companion object {
    // Per-position masks applied to the packed string blobs
    private val chunkMask = intArrayOf(65, 90, 109, 40, 101, 91, 10)

    // Maps the first character of a table entry to its key offset
    private val keyTable = intArrayOf(
      243, 255, 144, 221, 212, 169, 145, 40, 189, 91,
      41, 17, 82, 16, 162, 218, 187, 166, 118, 44,
      4, 238, 81, 156, 20, 109, 48, 185, 120, 98,
      220, 54, 96, 210, 168, 226, 148, 190, 178, 77,
      186, 159, 230, 2, 76, 173, 193, 158, 95, 247,
      128, 136, 51, 164, 87, 62, 245, 113, 172, 111,
      155, 15, 8, 57, 23, 249, 244, 122, 32, 55,
      84, 248, 119, 163, 63, 59, 83, 213, 167, 75,
      56, 150, 88, 157, 133, 106, 89, 191, 205, 78,
      195, 252, 165, 124, 216, 79, 199, 202, 60, 67,
      99, 37, 31, 154, 61, 47, 49, 200, 146, 116,
      229, 170, 233, 72, 34, 135, 123, 27, 5, 58,
      194, 68, 110, 211, 174, 38, 125, 85, 198, 236,
      25, 153, 232, 14, 152, 92, 250, 80, 241, 149,
      7, 90, 28, 50, 225, 94, 24, 208, 121, 127,
      26, 18, 130, 9, 114, 177, 13, 197, 237, 251,
      142, 3, 97, 33, 240, 161, 215, 242, 132, 39,
      117, 66, 176, 224, 86, 137, 179, 253, 139, 74,
      183, 46, 103, 214, 0, 182, 105, 52, 223, 209,
      11, 206, 140, 6, 143, 53, 35, 65, 171, 22,
      192, 217, 100, 101, 126, 1, 239, 228, 29, 180,
      36, 141, 131, 207, 21, 201, 204, 151, 235, 160,
      71, 188, 93, 227, 42, 64, 175, 138, 45, 203,
      10, 70, 246, 134, 129, 184, 219, 115, 112, 43,
      73, 231, 108, 222, 234, 19, 69, 104, 196, 30,
      254, 181, 12, 102, 147, 107,
    )

    /**
     * Both arrays have 43 slots, so every slot computed in decryptString must fall in 0..42.
     */
    private val stringTable = arrayOfNulls<String>(43)
    private val stringCache = arrayOfNulls<String>(43)

    /**
     * Splits each blob into chunks. The first chunk is 14 characters long, and the character after
     * each chunk gives the next chunk's length. Each character is XORed with the blob key combined
     * with chunkMask[j % 7], and the results fill stringTable in order across both blobs.
     */
    init {
      var count = 0
      // Each blob is a run of length-prefixed chunks; the first chunk's length is implicit
      for ((packed, blobKey) in listOf("" to 38, "" to 40)) {
        var chunkLength = 14
        var position = -1
        while (true) {
          position++
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (blobKey xor chunkMask[j % 7])).toChar()
          }
          stringTable[count++] = String(chars).intern()
          position += chunkLength
          if (position >= packed.length) break
          chunkLength = packed[position].code
        }
      }
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(slotKey: Int, charKey: Int, seed: Int): String {
      // Uses the low 16 bits of the mixed value as the slot, so callers must pick slotKey and seed
      // so that the result is below 43.
      val slot = (slotKey xor seed xor 0x7e6e) and 0xffff
      // Each slot is decoded only once; later calls return the cached, interned string.
      stringCache[slot]?.let { return it }
      val chars = stringTable[slot]!!.toCharArray()
      val offset = keyTable[chars[0].code and 0xff]
      val mixed = charKey xor seed
      // The low byte of the mixed key seeds the even positions and the next byte seeds the odd
      // ones, each minus the table offset and wrapped into 0..255. For example, a low byte of 10
      // and an offset of 40 give -30 + 256 = 226.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the character just decoded. For example,
          // a key of 0x01 rotates to 0x20, and a decoded 'A' (0x41) makes the next even key 0x61.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      stringCache[slot] = result
      return result
    }

    /**
     * These initializers run after the tables and the init block because companion members
     * initialize in order; moving them above the tables would make decryptString read empty
     * arrays.
     */
    private val notificationGroupId: String = decryptString(-2103772452, -2103778038, 126269934699675L.toInt())
    private val unknownError: String = decryptString(-2103772449, 2103799496, 126269934699675L.toInt())
    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
  }
}

/*
 * Serves SSH agent requests that arrive over a client session's protocol. When an app session
 * starts, handlers for listing identities and for signing are registered on the session's SSH
 * agent proxy model, and the model's enabled flag follows the forwarding setting, including later
 * changes published on the message bus. Each request first goes through
 * configureConnectionWithUserNotification. That method returns null when forwarding is off, reuses
 * stored connection parameters that pass validation, and otherwise asks the user with an
 * authentication dialog on the UI thread. The chosen parameters then select either a connector
 * loaded with one key file or the connector supplied by SshConnectionService. Failures become user
 * notifications and are answered with an empty key list or a failure sign result, while log and
 * message texts are looked up in a cached string table in the companion object.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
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
 * The coroutine scope is used only to construct the authentication dialog.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Created on first use by a SpecifiedKey request and then shared by all later requests, which is
   * why createConnectionFromParams clears its keys before adding the requested one.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
  }

  /**
   * Wraps the connector from the factory's pair in an AgentProxy; the pair's second element is
   * only written to the trace log. When the factory yields null the user gets an information
   * notification and null is returned, which callers treat as having no connection.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Each method has its own seed, and decryptString combines it with the id and key arguments to
    // pick and unmask a table entry.
    val seed = 64917190730893L.toInt()
    val connectorAndExplanation = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    if (connectorAndExplanation != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1239922200 + 22612, -1239922200 - 31701, seed) + connectorAndExplanation.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(connectorAndExplanation.first))
    }

    if (logger.isDebugEnabled) {
      logger.debug(decryptString(1239922200 + 22615, -1239922200 - 22760, seed), null as Throwable?)
    }
    notify(PlatformFrontendSplitBundle.message(decryptString(1239922200 + 22614, -1239922200 - 51673, seed)), NotificationType.INFORMATION)

    return null
  }

  /**
   * The scheduler is bound to the session lifetime, so both request handlers stop being served
   * once the session ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, this.javaClass.name)

    val protocol = session.getProtocol()
    val model = protocol.sshAgentProxyModel
    initCallbacks(model, scheduler)

    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    val enabledByDefault = forwardingSettings.forwardingEnabled
    // The initial value comes from the persisted setting; the subscription below keeps the flag in
    // step afterwards.
    model.enabled.set(enabledByDefault)

    // the subscription lives as long as the session lifetime
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      })
  }

  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {

    // Runs on the background scheduler. Both the no-connection case and an exception from the
    // agent produce an empty list, so the remote side sees no keys rather than a failed task.
    model.requestIdentities.set(null, scheduler) { lifetime, args ->
      val seed = 65410486920728L.toInt()
      val context = decryptString(1864995030 - 1008, -1864995030 - 9701, seed)

      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1864995030 - 1009, 1864995030 + 1541, seed))
      }

      // The context text is used only in the debug message logged when the user denies access.
      val agentConnection = configureConnectionWithUserNotification(context, args.requesterProcess)
      if (agentConnection != null) {
        try {
          val backendListKeys = agentConnection.requestIdentities(args)
          return@set RdTask.fromResult(backendListKeys)
        }
        catch (t: Throwable) {
          // The exception message goes into the notification, with a table text used when the
          // message is null.
          notify(PlatformFrontendSplitBundle.message(decryptString(1864995030 - 1007, -1864995030 - 7276, seed),
                                                     (t.message ?: decryptString(1864995030 - 1004, -1864995030 - 17151, seed))), NotificationType.WARNING)
          logger.warn(decryptString(1864995030 - 1022, 1864995030 + 2897, seed), t)
          return@set RdTask.fromResult(emptyList())
        }
      }
      RdTask.fromResult(emptyList())
    }

    // Denial, a missing connection and an exception from sign all answer with
    // FailureSignRequestResult instead of failing the task.
    model.signRequest.set(null, scheduler) { lifetime, args ->
      val seed = 127968874760132L.toInt()
      val context = decryptString(-324136110 - 42578, 324136110 + 61421, seed)

      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-324136110 - 42571, 324136110 + 58421, seed) + args)
      }

      val agentConnection = configureConnectionWithUserNotification(context, args.requesterProcess)
      if (agentConnection != null) {
        try {
          val result = agentConnection.sign(args)
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(-324136110 - 42577, -324136110 - 53789, seed))
          }
          return@set RdTask.fromResult(result)
        }
        catch (t: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decryptString(-324136110 - 42576, -324136110 - 40549, seed),
                                                     (t.message ?: decryptString(-324136110 - 42524, 324136110 + 57673, seed))), NotificationType.WARNING)
          logger.warn(decryptString(-324136110 - 42575, -324136110 - 47430, seed), t)

          return@set RdTask.fromResult(FailureSignRequestResult())
        }
      }

      RdTask.fromResult(FailureSignRequestResult())
    }
  }

  /**
   * Order of checks: forwarding disabled returns null, valid stored parameters return a connection
   * with no dialog, and only otherwise is the user asked.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val seed = 94031355388927L.toInt()
    val sshAgentSettings = SshAgentForwardingSettings.getInstance()
    val forwardingEnabled = sshAgentSettings.forwardingEnabled

    if (!forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1636408950 + 26510, -1636408950 + 17516, seed))
      }
      return null
    }

    // Declared as a var outside the lambda because it is set inside invokeAndWait and read after
    // it returns.
    var allowAccessForCurrentRequest = false

    // The join link is only checked so its absence can be traced; the decision below does not
    // depend on it.
    val joinLink = ConnectionFlowService.getInstance().originalUrl
    if (joinLink == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1636408950 + 26509, 1636408950 - 32749, seed))
      }
    }

    // When nothing has been stored, a fresh state is used; the dialog works on this object, and it
    // is saved only after the user consents.
    val lastDialogAuthState = sshAgentSettings.lastDialogAuthState ?: AuthDialogState()

    // Only connectionParams is consulted here, and a successful validation returns straight away
    // without showing the dialog.
    sshAgentSettings.connectionParams?.let {
      if (isConnectionParametersValid(it)) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1636408950 + 26508, -1636408950 + 37302, seed) + it)
        }
        return createConnectionFromParams(it)
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1636408950 + 26507, 1636408950 - 8295, seed))
    }

    // Connection parameters are missing or invalid, so the user is asked with the authentication dialog
    application.invokeAndWait {
      // invokeAndWait blocks the calling scheduler thread until the dialog closes. A return code
      // of 0 counts as consent, and only then are the dialog's changes written into the state.
      val dialog = SshAuthRequestDialog(coroutineScope, lastDialogAuthState, requesterProcess)
      allowAccessForCurrentRequest = dialog.show() == 0

      if (allowAccessForCurrentRequest) {
        dialog.applyChangesToState()
      }
    }

    if (!allowAccessForCurrentRequest) {
      if (logger.isDebugEnabled) {
        logger.debug("$operationComment${decryptString(-1636408950 + 26506, 1636408950 - 11301, seed)}", null as Throwable?)
      }
      return null
    }

    // Reached only after consent, so a cancelled dialog leaves the stored state unchanged.
    sshAgentSettings.lastDialogAuthState = lastDialogAuthState
    // AllowForSession also copies the parameters into currentSessionParams, while
    // AllowForThisRequest only traces; both branches then build a connection from the same
    // parameters.
    when (lastDialogAuthState.accessType) {
      ProvideAccessType.AllowForSession -> {
        // saving arguments to settings
        sshAgentSettings.currentSessionParams = lastDialogAuthState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1636408950 + 26505, 1636408950 - 37715, seed))
        }
      }
    }
    return createConnectionFromParams(lastDialogAuthState.connectionParams)
  }

  /**
   * Returns null, after a warning log and a notification, when building either kind of connection
   * throws, so callers handle failure and denial the same way.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 3792126313871L.toInt()
    // we use provided key only if it was specified
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = getIsolatedAgentConnector
          // Clearing first makes the shared connector hold only the key for this request, not keys
          // added for earlier ones.
          connector.clearKeys()
          // The connection uses resolvedKeyPath, whereas validation checks filePath and
          // autodetectedKeyPath.
          connector.addSshKey(File(connectionParams.resolvedKeyPath))

          SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (t: Throwable) {
          logger.warn(decryptString(329772120 + 33575, 329772120 + 32333, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(329772120 + 33574, 329772120 + 36705, seed),
                                                     (t.message ?: decryptString(329772120 + 33573, -329772120 - 17388, seed))), NotificationType.INFORMATION)
          null
        }
      }
      // no custom key was specified, use the local agent
      ForwardingType.LocalAgent -> {
        try {
          // getSshAgentConnection can itself return null without throwing, when the factory
          // provides no connector.
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(329772120 + 33546, 329772120 + 17545, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(329772120 + 33545, -329772120 - 30928, seed),
                                                     (t.message ?: decryptString(329772120 + 33544, -329772120 - 33653, seed))), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * The notification's group id and title come from the string table, and it is shown without a
   * project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 17554494829404L.toInt()
    val notification = Notification(
      decryptString(-963495570 + 8257, -963495570 + 9390, seed),
      PlatformFrontendSplitBundle.message(decryptString(-963495570 + 8250, 963495570 - 12804, seed)),
      message,
      notificationType
    )

    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; for LocalAgent the method returns true.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 32309321685550L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1717279140 + 5943, 1717279140 + 5709, seed) + connectionParams)
    }
    // let's verify a path and if it does not exist - request new configuration from the user
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // A blank filePath falls back to autodetectedKeyPath; for example, a filePath of only spaces
      // is nullized, so the autodetected path is checked instead.
      val actualIdrsaLocation = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath

      if (actualIdrsaLocation.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1717279140 + 5940, -1717279140 - 17941, seed) + connectionParams)
        }
        return false
      }

      val actualLocationPath = Path.of(actualIdrsaLocation)

      // A key file that no longer exists makes the parameters invalid, which sends the caller on
      // to the authentication dialog.
      if (actualLocationPath.notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1717279140 + 5938, -1717279140 - 12659, seed) + actualIdrsaLocation)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1717279140 + 5939, -1717279140 + 5710, seed))
    }

    return true
  }

  companion object {

    // per-entry key shift, selected by the low byte of the entry's first char
    private val stringKeyShifts = intArrayOf(
      216, 174, 5, 105, 91, 29, 188, 12, 213, 119,
      191, 63, 10, 102, 108, 154, 212, 55, 156, 223,
      151, 255, 88, 189, 110, 136, 247, 80, 237, 183,
      180, 145, 251, 214, 181, 86, 120, 64, 77, 106,
      72, 211, 230, 47, 16, 186, 121, 65, 42, 167,
      253, 57, 11, 60, 226, 252, 117, 225, 210, 244,
      27, 217, 58, 193, 111, 38, 138, 114, 67, 37,
      40, 168, 61, 227, 15, 31, 17, 89, 207, 7,
      170, 76, 4, 249, 238, 124, 184, 56, 98, 109,
      176, 81, 160, 59, 9, 248, 206, 3, 157, 152,
      36, 143, 194, 162, 52, 103, 147, 204, 218, 201,
      171, 202, 178, 192, 242, 93, 236, 32, 164, 126,
      163, 132, 131, 144, 34, 39, 137, 245, 219, 44,
      19, 195, 28, 177, 1, 51, 62, 254, 148, 75,
      182, 83, 14, 239, 49, 240, 130, 234, 196, 122,
      97, 203, 78, 25, 95, 94, 104, 18, 128, 123,
      53, 54, 229, 200, 146, 141, 209, 73, 100, 208,
      222, 233, 13, 69, 33, 158, 198, 24, 215, 20,
      50, 150, 235, 66, 179, 45, 74, 166, 134, 101,
      68, 149, 118, 185, 153, 79, 30, 161, 26, 140,
      228, 127, 221, 71, 142, 96, 187, 133, 21, 172,
      87, 197, 48, 107, 155, 175, 231, 190, 43, 224,
      165, 220, 85, 84, 22, 159, 232, 113, 205, 116,
      139, 23, 112, 46, 92, 6, 243, 35, 169, 135,
      125, 41, 82, 115, 246, 90, 8, 99, 241, 70,
      173, 250, 129, 199, 2, 0
    )

    /**
     * Companion properties initialize in declaration order, and the two properties below call
     * decryptString during initialization, so this table and the cache must be declared before
     * them.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()

    /**
     * The cache has the same size as the table, so a computed index of 43 or more fails with an
     * index exception.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * Evaluated eagerly during companion initialization rather than on first use.
     */
    private val notificationGroupId = decryptString(1731306027, -1731312204, 109498459900130L.toInt())

    private val unknownError = decryptString(1731306024, 1731304452, 109498459900130L.toInt())

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Builds the string table from two length-prefixed blobs, each segment xor-ed with its blob key
    private fun decodeStringTable(): Array<String?> {
      // Mask j % 7 is combined with the blob key for character j; with blob key 110, character 8
      // uses masks[1] = 7, giving an xor value of 110 xor 7 = 105.
      val masks = intArrayOf(108, 7, 108, 63, 90, 124, 17)
      val table = arrayOfNulls<String>(43)
      var count = 0
      for ((data, key) in listOf("" to 110, "" to 19)) {
        // The first segment of each blob has a fixed length of 14, and each later segment's length
        // is read from the character that follows the previous segment.
        var segmentLength = 14
        // Starting at -1 makes the first increment land on 0, while later increments step over the
        // length character. For example, the first segment covers 0 to 13, the length is read at
        // 14, and the next segment starts at 15.
        var offset = -1
        while (true) {
          offset++
          val chars = data.substring(offset, offset + segmentLength).toCharArray()
          var j = 0
          do {
            chars[j] = (chars[j].code xor (key xor masks[j % 7])).toChar()
            j++
          } while (j < chars.size)
          // Entries from both blobs go into one table in order, so the indices of the second blob
          // continue after those of the first.
          table[count++] = String(chars).intern()
          offset += segmentLength
          if (offset >= data.length) break
          segmentLength = data[offset].code
        }
      }
      return table
    }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Keeps the low 16 bits of id xor seed xor the constant, and the result must fall inside the
      // 43-entry table.
      val index = (id xor seed xor 0xffffeae0.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift depends on the encrypted entry's first character, so every entry can use a
        // different shift.
        val shift = stringKeyShifts[chars[0].code and 0xff]
        val mixed = key xor seed
        // The even key comes from the low byte of key xor seed and the odd key from the second
        // byte, each reduced by the shift and wrapped into 0 to 255; for example, a byte of 10
        // with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character, the key is rotated right by 3 within 8 bits and xor-ed with
            // the decoded character, so each character depends on the earlier ones at the same
            // parity; rotating 1 this way gives 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding it again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}

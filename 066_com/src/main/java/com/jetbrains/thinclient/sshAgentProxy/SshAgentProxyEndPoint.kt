/*
 * Connects the remote side's SSH agent requests to an agent on the client machine. When a client
 * app session starts, appSessionInitialized binds handlers for identity listing and signing on the
 * session's sshAgentProxyModel. It also keeps the model's enabled flag in step with
 * SshAgentForwardingSettings. Each request goes through configureConnectionWithUserNotification,
 * which checks that forwarding is enabled, uses stored connection params that pass validation or
 * else asks the user in a modal dialog. It then builds a connection either to the local agent or
 * to an isolated connector loaded with one key file, and failures become notifications plus empty
 * or failure results rather than errors.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.K.E
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.Connector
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
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * The platform calls appSessionInitialized once per client app session; the coroutine scope is
 * only handed on to the approval dialog.
 */
internal class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {

  /**
   * Holds the string pool used for log texts, notification texts and bundle keys: packed chunks
   * are unpacked once into encryptedStrings, and decodeString turns a slot into text on first use
   * and caches it in decodedStrings.
   */
  companion object {
    // Per-character masks applied while unpacking the packed string chunks
    private val chunkMasks = intArrayOf(8, 11, 67, 26, 113, 2, 27)

    // Initial key shift, selected by the first encoded character of a string
    private val keyTable = intArrayOf(
      174, 182, 254, 126, 123, 217, 144, 184, 253, 225,
      122, 107, 129, 115, 41, 181, 24, 117, 7, 84,
      140, 17, 227, 191, 176, 238, 47, 197, 166, 159,
      192, 100, 32, 121, 81, 48, 251, 237, 110, 8,
      221, 94, 172, 49, 19, 42, 234, 188, 26, 80,
      216, 25, 85, 106, 151, 64, 201, 2, 20, 243,
      211, 138, 58, 99, 68, 164, 213, 240, 21, 116,
      210, 125, 83, 33, 136, 167, 170, 141, 97, 103,
      75, 195, 31, 92, 77, 135, 214, 183, 53, 220,
      190, 37, 255, 241, 230, 27, 215, 233, 157, 165,
      249, 63, 39, 250, 199, 118, 51, 55, 76, 59,
      232, 44, 143, 18, 186, 224, 163, 56, 87, 219,
      50, 235, 79, 207, 61, 229, 54, 16, 189, 66,
      15, 193, 203, 35, 247, 150, 204, 178, 65, 1,
      206, 128, 60, 218, 89, 119, 74, 202, 127, 95,
      113, 108, 153, 72, 131, 30, 142, 154, 13, 171,
      236, 152, 114, 111, 239, 14, 109, 23, 222, 196,
      223, 112, 177, 134, 228, 5, 132, 70, 38, 245,
      120, 137, 226, 57, 231, 148, 98, 62, 200, 252,
      78, 101, 242, 198, 104, 194, 22, 96, 73, 12,
      130, 88, 11, 149, 124, 209, 9, 145, 139, 246,
      102, 180, 10, 162, 155, 133, 212, 43, 71, 40,
      82, 28, 91, 168, 4, 52, 147, 29, 0, 93,
      205, 45, 187, 90, 173, 86, 208, 146, 36, 105,
      179, 169, 185, 248, 175, 156, 69, 34, 158, 46,
      161, 6, 244, 67, 160, 3,
    )

    /**
     * Declaration order matters: Kotlin initializes companion properties top to bottom, and
     * notificationGroupId and unknownError call decodeString, so both arrays must be set up above
     * them.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with the same 43 slots as the packed pool; a slot stays null until its string is first
     * requested.
     */
    private val decodedStrings = arrayOfNulls<String>(43)

    /**
     * Computed eagerly at class init; classKey is the low 32 bits of the Long, as with every
     * seed.toInt() in this class.
     */
    private val notificationGroupId =
      decodeString(-1377806420, 1377818850, 94921694388622L.toInt())

    private val unknownError =
      decodeString(-1377806417, 1377801465, 94921694388622L.toInt())

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(43)
      val count = unpackInto(strings, 0, "", 19)
      unpackInto(strings, count, "", 98)
      return strings
    }

    // Packed format: first chunk is 14 chars long, every following chunk is prefixed by its length
    private fun unpackInto(target: Array<String?>, start: Int, packed: String, chunkKey: Int): Int {
      // count is the next free slot in target; returning it lets the second call in unpackStrings
      // continue after the first call's entries.
      var count = start
      var pos = 0
      var chunkLength = 14
      while (true) {
        // Each chunk becomes exactly one pool entry.
        val chars = packed.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          // Each char is XORed with chunkKey combined with a mask that cycles every 7 positions,
          // so position 9 uses chunkMasks[2].
          chars[j] = (chars[j].code xor (chunkKey xor chunkMasks[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        target[count++] = String(chars).intern()
        pos += chunkLength
        // Stops once the chunk ends at or past the input's end; otherwise the char right after the
        // chunk gives the next chunk's length and pos then skips that char.
        if (pos >= packed.length) return count
        chunkLength = packed[pos].code
        pos++
      }
    }

    // Lazily decodes and caches one entry of the string pool
    private fun decodeString(slotId: Int, keySeed: Int, classKey: Int): String {
      // The slot is the low 16 bits after mixing the id with classKey and a constant; it must fall
      // inside the 43-entry pool or the array access throws.
      val slot = (slotId xor classKey xor 0x760b) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks the starting shift from keyTable, so
        // strings with different first chars start from different keys.
        val shift = keyTable[chars[0].code and 0xff]
        val mixed = keySeed xor classKey
        // Even positions start from the low byte of mixed and odd positions from the next byte;
        // subtracting shift can go negative, so 256 is added back, e.g. byte 10 with shift 30
        // gives -20, then 236.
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
            // After each char is decoded, its key is rotated right by 3 bits within one byte and
            // mixed with the decoded char, so every char depends on the earlier ones of the same
            // parity; e.g. key 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and stored so later calls for the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Built on the first SpecifiedKey request and then shared by all later ones; the MSYS directory
   * is passed as a lambda so it is only located when the connector asks for it.
   */
  private val isolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Asks the SSH connection service's factory for a local agent connector; a null from the factory
   * means none is available, which the user sees as an information notification and the caller
   * gets as null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 23047146131501L
    val factory = SshConnectionService.getInstance().agentProxyConnectorFactory
    val connectorAndSource = factory.get()

    if (connectorAndSource != null) {
      logger.trace { decodeString(351610407, -351627530, seed.toInt()) + connectorAndSource.second }
      // first is the connector; second only appears in the trace message.
      return SshAgentConnectionOverProxy(AgentProxy(connectorAndSource.first as Connector?))
    }

    logger.debug { decodeString(351610404, -351612393, seed.toInt()) }
    notify(
      PlatformFrontendSplitBundle.message(decodeString(351610405, 351619368, seed.toInt())),
      NotificationType.INFORMATION
    )
    return null
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // Handlers run on a background scheduler that ends with the session lifetime; their path can
    // block in invokeAndWait while the approval dialog is open.
    val scheduler = createBackgroundScheduler(lifetime, this.javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    initCallbacks(model, scheduler)

    // The remote side first gets the stored setting, then every later change through the listener
    // below.
    val currentForwardingSetting = SshAgentForwardingSettings.getInstance().forwardingEnabled
    model.enabled.set(currentForwardingSetting)

    // The nested disposable ends this subscription when the session lifetime terminates.
    application.messageBus
      .connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun onForwardingEnabledChanged(enable: Boolean) {
          model.enabled.set(enable)
        }
      })
  }

  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    // Every exit returns a completed RdTask: no connection or any thrown error yields an empty
    // identity list, so the remote request is always answered.
    model.requestIdentities.set(null, scheduler) { _, req ->
      val seed = 94668466632448L
      logger.trace { decodeString(-1202503402, -1202516096, seed.toInt()) }
      val connection = configureConnectionWithUserNotification(
        decodeString(-1202503403, 1202503801, seed.toInt()),
        req.requesterProcess
      ) ?: return@set RdTask.fromResult(emptyList())

      try {
        // Call ssh ops
        return@set RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (t: Throwable) {
        // The exception message, or a fallback text when it has none, fills the bundle message;
        // the user gets a warning and the log gets the full stack.
        notify(
          PlatformFrontendSplitBundle.message(
            decodeString(-1202503404, 1202494779, seed.toInt()),
            t.message ?: decodeString(-1202503399, -1202519473, seed.toInt())
          ),
          NotificationType.WARNING
        )
        logger.warn(decodeString(-1202503381, -1202519699, seed.toInt()), t)
        return@set RdTask.fromResult(emptyList())
      }
    }

    // Same pattern as requestIdentities, but refusals and errors answer with
    // FailureSignRequestResult.
    model.signRequest.set(null, scheduler) { _, arg ->
      val seed = 44752107233390L
      logger.trace { decodeString(-1452009914, 1451999834, seed.toInt()) + arg }

      val connection = configureConnectionWithUserNotification(
        decodeString(-1452009919, 1452010947, seed.toInt()),
        arg.requesterProcess
      ) ?: run {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }

      try {
        // also logs only after sign has returned without throwing.
        return@set RdTask.fromResult(connection.sign(arg).also {
          logger.trace { decodeString(-1452009920, -1451998485, seed.toInt()) }
        })
      }
      catch (t: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(
            decodeString(-1452009917, -1452003360, seed.toInt()),
            t.message ?: decodeString(-1452009865, -1451993823, seed.toInt())
          ),
          NotificationType.WARNING
        )
        logger.warn(decodeString(-1452009918, 1452011814, seed.toInt()), t)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Returns null when forwarding is disabled, when the user declines, or when building the
   * connection fails.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val seed = 114547859993736L
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      logger.trace { decodeString(1082212996, 1082211536, seed.toInt()) }
      return null
    }

    var userApprove = false
    // A null result only adds a trace entry; the flow goes on either way.
    val project = E.C.Q().Q()

    if (project == null) {
      logger.trace { decodeString(1082213003, -1082207828, seed.toInt()) }
    }
    // The last saved dialog state gives the dialog its starting values, or a fresh state if none
    // was saved.
    val authState: AuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()

    val currentSessionParams = settings.connectionParams
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      logger.trace { decodeString(1082213002, 1082215937, seed.toInt()) + currentSessionParams }
      return createConnectionFromParams(currentSessionParams)
    }
    logger.trace { decodeString(1082213001, -1082222364, seed.toInt()) }

    // invokeAndWait runs the dialog on the UI thread and blocks this thread until it closes;
    // userApprove is a captured var because the block returns nothing.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authState, requesterProcess)
      val dialogResult = dialog.show()
      userApprove = dialogResult == DialogWrapper.OK_EXIT_CODE
      // Changes are applied only on OK; any other exit code counts as a refusal.
      if (userApprove) {
        dialog.applyChangesToState()
      }
    }

    if (!userApprove) {
      logger.debug { operationComment + decodeString(1082213000, 1082216264, seed.toInt()) }
      return null
    }

    // Saved even for a single-request approval, so the next dialog starts from these choices.
    settings.lastDialogAuthState = authState
    return when (authState.accessType) {
      // Only AllowForSession writes the params to settings.currentSessionParams;
      // AllowForThisRequest keeps nothing beyond lastDialogAuthState, so the next request shows
      // the dialog again unless stored params validate.
      ProvideAccessType.AllowForSession -> {
        settings.currentSessionParams = authState.getConnectionParams()
        createConnectionFromParams(authState.getConnectionParams())
      }

      ProvideAccessType.AllowForThisRequest -> {
        logger.trace { decodeString(1082213007, -1082198598, seed.toInt()) }
        createConnectionFromParams(authState.getConnectionParams())
      }
    }
  }

  /**
   * Each branch catches any Throwable, logs a warning, shows an information notification and
   * returns null instead of throwing.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 30089230292761L
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decodeString(-1310564065, -1310559611, seed.toInt()), t)
          notify(
            PlatformFrontendSplitBundle.message(
              decodeString(-1310564068, -1310579721, seed.toInt()),
              t.message ?: decodeString(-1310564067, -1310561311, seed.toInt())
            ),
            NotificationType.INFORMATION
          )
          null
        }
      }

      ForwardingType.SpecifiedKey -> {
        try {
          with(isolatedAgentConnector) {
            // The shared connector is emptied first so it holds only the key from these params,
            // not keys added by earlier requests.
            clearKeys()
            addSshKey(File(connectionParams.getResolvedKeyPath()))

            // this is the isolated connector itself, wrapped the same way as the local agent
            // connector.
            SshAgentConnectionOverProxy(AgentProxy(this))
          }
        }
        catch (t: Throwable) {
          logger.warn(decodeString(-1310564094, -1310564397, seed.toInt()), t)
          notify(
            PlatformFrontendSplitBundle.message(
              decodeString(-1310564093, -1310563243, seed.toInt()),
              t.message ?: decodeString(-1310564096, -1310580138, seed.toInt())
            ),
            NotificationType.INFORMATION
          )
          null
        }
      }
    }
  }


  /**
   * Uses a pooled group id and a bundle title; passing null to notify ties the notification to no
   * project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 64388151704196L
    Notification(
      decodeString(-1998025572, -1998017741, seed.toInt()),
      PlatformFrontendSplitBundle.message(decodeString(-1998025573, 1997996447, seed.toInt())),
      message,
      notificationType
    ).notify(null)
  }

  /**
   * LocalAgent params always pass. For SpecifiedKey, a blank filePath counts as missing and falls
   * back to the autodetected path; the result must be non-blank and name an existing file, e.g.
   * filePath "  " with no autodetected key returns false.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 66652104128520L
    logger.trace { decodeString(-1493365226, 1493339238, seed.toInt()) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      val key: String? = connectionParams.filePath.nullize(true) ?: connectionParams.getAutodetectedKeyPath()
      if (key.isNullOrBlank()) {
        logger.trace { decodeString(-1493365227, 1493358344, seed.toInt()) + connectionParams }
        return false
      }
      if (Path.of(key).notExists()) {
        logger.trace { decodeString(-1493365221, -1493357356, seed.toInt()) + key }
        return false
      }
    }
    logger.trace { decodeString(-1493365222, -1493364444, seed.toInt()) }
    return true
  }
}

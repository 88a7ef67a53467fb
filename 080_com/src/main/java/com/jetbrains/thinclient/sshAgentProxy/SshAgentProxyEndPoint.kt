/*
 * Connects SSH agent requests that arrive through the session protocol model to an SSH agent on
 * this machine, controlled by user settings and an authorization dialog. When an app session
 * starts, handlers are bound on a background scheduler, and the forwarding-enabled setting is
 * copied into the model and kept in sync through a message-bus subscription. Each identity or sign
 * request goes through configureConnectionWithUserNotification, which either reuses stored valid
 * connection parameters or asks the user. createConnectionFromParams then builds a connection
 * either to the local agent or to an isolated agent that holds one key file. Failures become
 * notifications and are answered with an empty identity list or a failure sign result, and all log
 * and message texts come from one lazily filled string table.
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
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Session listener; the coroutineScope passed in is given to every authorization dialog it opens.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    // Per-character XOR keys used while unpacking the packed string table
    private val segmentKeys = intArrayOf(118, 75, 109, 5, 115, 54, 84)

    // Shift chosen by the first character of an encrypted entry
    private val stringKeyTable = intArrayOf(
      42, 50, 136, 141, 35, 191, 130, 68, 45, 0, 38, 185, 65, 217, 244, 12,
      167, 87, 208, 75, 204, 63, 226, 108, 194, 168, 105, 41, 116, 76, 109, 146,
      137, 47, 156, 248, 252, 89, 78, 155, 154, 184, 196, 219, 8, 253, 213, 53,
      44, 209, 166, 179, 181, 73, 140, 34, 126, 240, 37, 31, 102, 197, 81, 159,
      173, 149, 62, 183, 21, 210, 234, 233, 15, 182, 188, 1, 224, 55, 201, 20,
      40, 151, 99, 145, 60, 230, 77, 14, 113, 59, 236, 13, 144, 216, 247, 152,
      214, 124, 125, 162, 117, 212, 64, 39, 239, 221, 127, 111, 52, 74, 114, 189,
      9, 7, 121, 249, 132, 90, 203, 238, 83, 91, 207, 215, 17, 250, 190, 223,
      33, 180, 195, 79, 49, 58, 106, 129, 100, 5, 107, 51, 193, 72, 175, 118,
      18, 27, 122, 225, 57, 241, 206, 200, 46, 22, 86, 4, 26, 95, 28, 228,
      115, 16, 101, 71, 178, 245, 254, 93, 131, 120, 6, 96, 148, 199, 243, 19,
      3, 67, 235, 56, 104, 171, 103, 246, 153, 161, 82, 187, 158, 85, 88, 218,
      98, 2, 92, 135, 84, 133, 97, 211, 170, 43, 138, 11, 112, 139, 147, 23,
      29, 30, 202, 165, 143, 186, 231, 227, 242, 94, 157, 142, 150, 176, 169, 174,
      48, 255, 70, 229, 10, 66, 24, 119, 54, 25, 134, 61, 192, 177, 198, 32,
      172, 123, 128, 80, 160, 164, 163, 232, 205, 251, 36, 69, 220, 110, 237, 222
    )

    // Encrypted entries and their lazily decrypted values, indexed by slot
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with the same 43 slots as encryptedStrings; a slot stays null until decryptString
     * fills it, and later calls return that interned instance.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * These run during companion initialization after both arrays are set, so declaration order
     * matters: placed above them, decryptString would read arrays that are still null.
     */
    private val notificationGroupId = decryptString(-1267581652, 1267570452, 7594769762701L.toInt())
    private val unknownError = decryptString(-1267581649, 1267582188, 7594769762701L.toInt())

    private val logger = logger<SshAgentProxyEndPoint>()

    // Splits each packed blob into length-prefixed segments and XOR-decodes them
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(43)
      var count = 0
      // Each pair is a packed blob with its own key; count carries across both blobs, so their
      // segments fill result one after another.
      for ((packed, packKey) in listOf("" to 83, "" to 33)) {
        var start = 0
        // The first segment of each blob is 14 characters long; every later length is the code of
        // the single character that follows the previous segment.
        var segmentLength = 14
        while (true) {
          val chars = packed.substring(start, start + segmentLength).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with packKey combined with segmentKeys, cycling every 7
            // positions, so index 8 uses segmentKeys[1].
            chars[index] = (chars[index].code xor (packKey xor segmentKeys[index % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          val next = start + segmentLength
          // Stops once the previous segment ends at or past the blob's length, so no length
          // character is read beyond the end.
          if (next >= packed.length) break
          segmentLength = packed[next].code
          start = next + 1
        }
      }
      return result
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is index xor key xor a fixed mask, kept to the low 16 bits; it must fall within
      // 0..42, otherwise the array access throws.
      val slot = (index xor key xor 0xfffff488.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      // The not-null assertion throws NullPointerException for a slot that unpackStrings never
      // filled.
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encrypted character selects the shift; that character is still
      // decrypted in the loop like the others.
      val shift = stringKeyTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key and odd positions from its second
      // byte, each reduced by shift and wrapped into 0..255. For example, a low byte of 10 with
      // shift 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Each parity keeps its own running key: after every character the key is rotated right by 3
      // within 8 bits and XORed with the decoded character, so each output depends on all earlier
      // characters of the same parity.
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
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }

  /**
   * Built only when first needed, i.e. by the first SpecifiedKey connection; the lambda supplies
   * MsysSshAgentBinariesLocator's directory as a File.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val idea_AskpassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(idea_AskpassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }
  /**
   * Not cached: every read asks SshConnectionService's factory again. A non-null pair has its
   * first element wrapped in an AgentProxy; otherwise an information notification is shown and
   * null is returned.
   */
  private val sshAgentConnection: SshAgentConnection?
    get() {
      val stringKey = 108206650307860L.toInt()
      val connector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
      if (connector != null) {
        if (logger.isTraceEnabled) logger.trace(decryptString(755745181, -755757894, stringKey) + connector.second)
        val sshAgentProxy = AgentProxy(connector.first)
        return SshAgentConnectionOverProxy(sshAgentProxy)
      }
      if (logger.isDebugEnabled) logger.debug(decryptString(755745182, -755733049, stringKey), null)
      notify(PlatformFrontendSplitBundle.message(decryptString(755745183, -755760117, stringKey)), NotificationType.INFORMATION)
      return null
    }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, so request handlers run off the calling
    // thread and stop when the session ends.
    val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    // Handlers are bound before enabled is set, so they are already in place when the model first
    // reports forwarding as on.
    initCallbacks(sshAgentProxyModel, scheduler)
    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    sshAgentProxyModel.enabled.set(sshAgentForwardingSettings.forwardingEnabled)
    // The message-bus connection is disposed with a disposable nested in the session lifetime, so
    // settings changes stop reaching this model once the session ends.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
      override fun sshAgentForwardingEnabledChanged(enabled: Boolean) {
        sshAgentProxyModel.enabled.set(enabled)
      }
    })
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Whether no connection is available or the agent call throws, the answer is an empty list
    // rather than a failed task.
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { l: Lifetime, args: RequestIdentitiesArg ->
      val stringKey = 68587102742237L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(-769994168, 769990479, stringKey))
      val connection = configureConnectionWithUserNotification(decryptString(-769994165, 770011582, stringKey), args.requesterProcess)
        ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(args))
      }
      catch (t: Throwable) {
        // The notification text falls back to a fixed string when the throwable has no message.
        notify(PlatformFrontendSplitBundle.message(decryptString(-769994166, 769999051, stringKey), t.message ?: decryptString(-769994169, -770005128, stringKey)), NotificationType.WARNING)
        logger.warn(decryptString(-769994123, 770001742, stringKey), t)
        RdTask.fromResult(emptyList())
      }
    }
    // Follows the same path as requestIdentities, but failures are answered with
    // FailureSignRequestResult, and the whole args object is appended to the trace log.
    sshAgentProxyModel.signRequest.set(null, scheduler) { l: Lifetime, args: SignRequestArg ->
      val stringKey = 41093876130207L.toInt()
      if (logger.isTraceEnabled) logger.trace(decryptString(370955572, 370940352, stringKey) + args)
      val connection = configureConnectionWithUserNotification(decryptString(370955571, 370933875, stringKey), args.requesterProcess)
        ?: return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        val result: SignRequestResult = connection.sign(args)
        if (logger.isTraceEnabled) logger.trace(decryptString(370955570, 370953424, stringKey))
        RdTask.fromResult(result)
      }
      catch (t: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(370955569, -370951604, stringKey), t.message ?: decryptString(370955525, 370942010, stringKey)), NotificationType.WARNING)
        logger.warn(decryptString(370955568, -370950488, stringKey), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Resolution order: forwarding disabled gives null; stored connectionParams that pass
   * isConnectionParametersValid are used with no dialog; otherwise the user is asked. A cancelled
   * dialog also gives null.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 86326332068270L.toInt()
    val sshDownloaderSettings = SshAgentForwardingSettings.getInstance()
    if (!sshDownloaderSettings.forwardingEnabled) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-1784388319, 1784400995, stringKey))
      return null
    }

    // A missing originalUrl is only traced and does not stop the flow.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-1784388306, -1784394725, stringKey))
    }

    var wasProvidedByUser = false
    // Starts from the last saved dialog state so the dialog shows the previous choice, or from a
    // new AuthDialogState when none was saved.
    val authState = sshDownloaderSettings.lastDialogAuthState ?: AuthDialogState()
    sshDownloaderSettings.connectionParams?.let { presentConnectionParams: ConnectionParams ->
      if (isConnectionParametersValid(presentConnectionParams)) {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1784388305, -1784391443, stringKey) + presentConnectionParams)
        return createConnectionFromParams(presentConnectionParams)
      }
    }
    if (logger.isTraceEnabled) logger.trace(decryptString(-1784388308, 1784393126, stringKey))
    // invokeAndWait blocks the scheduler thread until the modal dialog closes; wasProvidedByUser
    // is a var because it is written inside this block.
    application.invokeAndWait {
      val authRequestDialog = SshAuthRequestDialog(coroutineScope, authState, requesterProcess)
      wasProvidedByUser = authRequestDialog.show() == DialogWrapper.OK_EXIT_CODE
      // authState is changed only when the user confirms with OK.
      if (wasProvidedByUser) authRequestDialog.applyChangesToState()
    }
    if (!wasProvidedByUser) {
      if (logger.isDebugEnabled) logger.debug("$operationComment${decryptString(-1784388307, 1784405617, stringKey)}", null)
      return null
    }
    // The dialog state is saved for both access types; only AllowForSession also stores the chosen
    // parameters in currentSessionParams.
    sshDownloaderSettings.lastDialogAuthState = authState
    when (authState.accessType) {
      ProvideAccessType.AllowForSession -> {
        sshDownloaderSettings.currentSessionParams = authState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-1784388310, 1784408614, stringKey))
      }
    }

    return createConnectionFromParams(authState.connectionParams)
  }

  /**
   * Returns null for any failure, after a warning log and an information notification, so callers
   * treat it the same as a declined dialog.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 113823570686916L.toInt()
    val connection: SshAgentConnection = when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // A throw from the sshAgentConnection getter is caught here; a plain null result returns
          // at once without this branch's notification.
          sshAgentConnection
            ?: return null
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1652590401, -1652599206, stringKey), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1652590402, -1652597314, stringKey), t.message ?: decryptString(1652590403, 1652619682, stringKey)), NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // The isolated connector is shared, so its keys are cleared first, leaving it holding
          // only the key at resolvedKeyPath for this connection.
          isolatedAgentConnector.apply {
            this.clearKeys()
            this.addSshKey(File(connectionParams.resolvedKeyPath))
          }.let {
            SshAgentConnectionOverProxy(AgentProxy(it))
          }
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1652590428, -1652595571, stringKey), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1652590429, 1652592574, stringKey), t.message ?: decryptString(1652590430, 1652617825, stringKey)), NotificationType.INFORMATION)
          return null
        }
      }
    }
    return connection
  }

  /**
   * Passing null to notify shows the notification without tying it to a project; the group id and
   * title come from the string table.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 102441485284470L.toInt()
    val notification = Notification(decryptString(2074657005, 2074645310, stringKey), PlatformFrontendSplitBundle.message(decryptString(2074657002, 2074653834, stringKey)), message, notificationType)
    notification.notify(null)
  }

  /**
   * LocalAgent parameters always pass. SpecifiedKey needs a key path: filePath, treated as null
   * when blank by nullize(true), otherwise autodetectedKeyPath. For example, filePath "  " with
   * autodetected "/home/u/.ssh/id" checks the autodetected path.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 59595011788864L.toInt()
    if (logger.isTraceEnabled) logger.trace(decryptString(1954407645, 1954398510, stringKey) + connectionParams)
    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        // Connection param is valid, not checking further
      }
      ForwardingType.SpecifiedKey -> {
        val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
        if (keyPath.isNullOrBlank()) {
          if (logger.isTraceEnabled) logger.trace(decryptString(1954407646, -1954395633, stringKey) + connectionParams)
          return false
        }
        // Files.notExists returns false when existence cannot be determined, so only a path that
        // is definitely absent fails here.
        if (Files.notExists(Path.of(keyPath))) {
          if (logger.isTraceEnabled) logger.trace(decryptString(1954407632, -1954407973, stringKey) + keyPath)
          return false
        }
      }
    }
    if (logger.isTraceEnabled) logger.trace(decryptString(1954407633, 1954387132, stringKey))
    return true
  }
}

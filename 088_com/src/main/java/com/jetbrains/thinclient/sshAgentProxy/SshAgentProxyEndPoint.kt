/*
 * Handles SSH agent requests that arrive from the remote side of a client session. When a session
 * starts, it puts identity-listing and signing handlers on the session's protocol model and
 * mirrors the forwarding setting into the model. Before any connection is made, each request must
 * pass a gate: the forwarding setting is checked, then stored connection parameters are reused if
 * they validate, and otherwise a modal dialog is shown. The chosen parameters select either a
 * per-key isolated agent or the local agent proxy. Failures are logged and shown as notifications,
 * then returned as empty or failure results rather than thrown.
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
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.getApplication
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
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import com.jetbrains.rdclient.connection.ClientSessionListener

/**
 * Client-side endpoint of the SSH agent proxy, attached to each client app session.
 */
@Suppress("UnstableApiUsage")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built on first use and shared by every SpecifiedKey request after that. The agent directory is
   * passed as a lambda, so the connector decides when to resolve it.
   */
  private val isolatedAgentConnector by lazy {
    val support = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(support) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * The connector pair comes from the SSH connection service: its first element is wrapped in an
   * AgentProxy and its second is only logged. If no connector is set, the user gets an information
   * notification and the result is null, which the LocalAgent branch passes on as having no
   * connection.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // The seed is the low 32 bits of the long literal. Together with two ints, it selects and keys
    // an entry in the companion's string table.
    val seed = 29445965359102L.toInt()
    val isEndpointProxyApplied = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    return if (isEndpointProxyApplied != null) {
      logger.trace { decryptString(330420362, 330427113, seed) + isEndpointProxyApplied.second }
      SshAgentConnectionOverProxy(AgentProxy(isEndpointProxyApplied.first))
    }
    else {
      logger.debug { decryptString(330420361, 330414564, seed) }
      notify(PlatformFrontendSplitBundle.message(decryptString(330420360, -330429496, seed)), NotificationType.INFORMATION)
      null
    }
  }

  /**
   * Handlers run on a background scheduler tied to the session lifetime. The settings subscription
   * uses a nested disposable of that lifetime, so it stops when the session ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    initCallbacks(model, scheduler)
    // This sets the initial value; the listener below pushes every later change.
    model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
    getApplication().messageBus.connect(lifetime.createNestedDisposable()).subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
      override fun forwardingEnabledChanged(enabled: Boolean) {
        model.enabled.set(enabled)
      }
    })
  }

  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    // If the gate returns no connection, or listing throws, the result is an empty list, so the
    // remote side always gets a completed task.
    model.requestIdentities.set(null, scheduler) { lt, arg ->
      val seed = 95855672025521L.toInt()
      logger.trace { decryptString(-591915303, -591888931, seed) }
      val connection = configureConnectionWithUserNotification(decryptString(-591915302, 591905366, seed), arg.requesterProcess)
      // A null connection covers three cases: forwarding is disabled, the dialog was declined, or
      // connection creation failed.
      if (connection == null) return@set RdTask.fromResult(emptyList())
      try {
        return@set RdTask.fromResult(connection.requestIdentities(arg))
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-591915301, 591902618, seed), e.message ?: decryptString(-591915306, 591899019, seed)),
               NotificationType.WARNING)
        logger.warn(decryptString(-591915292, 591895986, seed), e)
        return@set RdTask.fromResult(emptyList())
      }
    }

    // This mirrors the identities handler, but failures produce FailureSignRequestResult instead
    // of an empty list.
    model.signRequest.set(null, scheduler) { lt, arg ->
      val seed = 12322884751009L.toInt()
      logger.trace { decryptString(-623576585, 623590521, seed) + arg }
      val connection = configureConnectionWithUserNotification(decryptString(-623576592, 623591700, seed), arg.requesterProcess)
      if (connection == null) return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        val result = connection.sign(arg)
        logger.trace { decryptString(-623576591, -623605834, seed) }
        return@set RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-623576590, 623591479, seed), e.message ?: decryptString(-623576634, 623593115, seed)),
               NotificationType.WARNING)
        logger.warn(decryptString(-623576589, -623596306, seed), e)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * The checks run in a fixed order: the setting, then the connection URL, then stored parameters,
   * then the dialog. Only the disabled setting, a declined dialog or a failed connection produce
   * null.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo?): SshAgentConnection? {
    val seed = 134895210241972L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      logger.trace { decryptString(1122592966, -1122593440, seed) }
      return null
    }

    val connectionUrl = ConnectionFlowService.getInstance().originalUrl
    // A missing URL is only traced; the method carries on.
    if (connectionUrl == null) {
      logger.trace { decryptString(1122592969, -1122573974, seed) }
    }

    // With no earlier dialog state, a fresh AuthDialogState is the default. The dialog edits this
    // same object, so it is what gets stored afterwards.
    val authState = settings.lastDialogAuthState ?: AuthDialogState()
    val currentConnectionParams = settings.connectionParams
    // Valid stored parameters skip the dialog completely. Invalid ones, such as a SpecifiedKey
    // whose file no longer exists, fall through to the dialog.
    if (currentConnectionParams != null && isConnectionParametersValid(currentConnectionParams)) {
      logger.trace { decryptString(1122592968, 1122590344, seed) + currentConnectionParams }
      return createConnectionFromParams(currentConnectionParams)
    }

    logger.trace { decryptString(1122592971, -1122587724, seed) }

    var isUserAccepted = false
    // invokeAndWait blocks the scheduler thread until the user closes the dialog on the UI thread.
    // The accepted flag is a var because it is written inside the lambda.
    getApplication().invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authState, requesterProcess)
      isUserAccepted = dialog.show() == DialogWrapper.OK_EXIT_CODE
      if (isUserAccepted) {
        // Changes are written to authState only when the user confirms with OK; Cancel leaves it
        // as it was.
        dialog.applyChangesToState()
      }
    }

    if (!isUserAccepted) {
      // The operation label passed in by the caller is put in front of the decline message.
      logger.debug { "$operationComment${decryptString(1122592970, 1122589937, seed)}" }
      return null
    }

    settings.lastDialogAuthState = authState
    // Only AllowForSession writes currentSessionParams. AllowForThisRequest just logs, so it keeps
    // nothing beyond the last dialog state.
    when (authState.accessType) {
      ProvideAccessType.AllowForSession -> settings.currentSessionParams = authState.connectionParams
      ProvideAccessType.AllowForThisRequest -> logger.trace { decryptString(1122592973, -1122576452, seed) }
    }
    return createConnectionFromParams(authState.connectionParams)
  }

  /**
   * Errors in either branch are logged and shown as an information notification, and the result is
   * null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 111931960652750L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          isolatedAgentConnector.apply {
            // The shared connector has its keys cleared before the resolved key file is added.
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))
          }.let { SshAgentConnectionOverProxy(AgentProxy(it)) }
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-817953621, 817939573, seed), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(-817953622, 817928611, seed), e.message ?: decryptString(-817953623, 817937396, seed)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          // This can itself return null when the SSH service has no proxy connector.
          getSshAgentConnection()
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-817953610, -817953214, seed), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(-817953611, 817934098, seed), e.message ?: decryptString(-817953612, -817943070, seed)),
                 NotificationType.INFORMATION)
          return null
        }

      }
    }
  }

  /**
   * The group id and title come from the string table. Passing null to notify shows the
   * notification without a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 130680851639971L.toInt()
    val notification = Notification(decryptString(2118277573, -2118256106, seed), PlatformFrontendSplitBundle.message(decryptString(2118277570, -2118268362, seed)), message, notificationType)
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; LocalAgent parameters are always reported as valid.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 18661209814130L.toInt()
    logger.trace { decryptString(423084818, -423089617, seed) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null, so the autodetected path is used instead.
      // For example, a filePath of spaces with a null autodetected path fails the blank check.
      val filePath = connectionParams.filePath.nullize(true)
                     ?: connectionParams.autodetectedKeyPath
      if (filePath.isNullOrBlank()) {
        logger.trace { decryptString(423084817, -423089523, seed) + connectionParams }
        return false
      }
      // A path that is set but names a file that does not exist is rejected, which sends the
      // caller to the dialog.
      if (Files.notExists(Path.of(filePath))) {
        logger.trace { decryptString(423084831, 423078017, seed) + filePath }
        return false
      }
    }
    logger.trace { decryptString(423084830, 423099512, seed) }
    return true
  }

  companion object {
    /**
     * These masks are cycled by character index modulo 7 inside each decoded chunk.
     */
    private val chunkMasks = intArrayOf(35, 10, 10, 23, 54, 117, 93)

    /**
     * This table is indexed by the low byte of an entry's first character to get the key offset
     * that decryptString subtracts.
     */
    private val keyOffsets = intArrayOf(
      67, 137, 105, 3, 33, 63, 159, 205, 68, 168,
      153, 124, 80, 119, 171, 97, 182, 216, 100, 195,
      221, 218, 228, 90, 107, 89, 148, 0, 206, 50,
      104, 225, 248, 37, 108, 235, 150, 79, 61, 247,
      62, 223, 78, 175, 237, 77, 6, 230, 196, 5,
      220, 106, 246, 191, 234, 22, 202, 161, 198, 254,
      12, 69, 121, 145, 176, 251, 241, 26, 236, 109,
      101, 149, 215, 214, 238, 66, 178, 252, 10, 42,
      255, 146, 88, 253, 207, 20, 157, 227, 93, 29,
      165, 28, 126, 110, 21, 197, 14, 142, 138, 25,
      199, 127, 190, 70, 74, 82, 174, 125, 73, 243,
      60, 132, 185, 47, 186, 154, 147, 86, 208, 45,
      194, 169, 192, 155, 99, 139, 201, 24, 180, 13,
      239, 32, 11, 122, 210, 102, 113, 128, 35, 204,
      64, 177, 167, 134, 96, 41, 71, 49, 213, 98,
      136, 231, 226, 184, 94, 172, 31, 95, 30, 229,
      7, 152, 181, 117, 160, 249, 40, 57, 193, 56,
      151, 34, 209, 130, 1, 240, 115, 116, 55, 75,
      48, 58, 27, 38, 44, 158, 2, 65, 245, 114,
      59, 203, 222, 4, 170, 23, 39, 131, 19, 244,
      16, 233, 91, 173, 46, 143, 140, 9, 188, 189,
      51, 242, 163, 18, 84, 123, 141, 166, 200, 17,
      52, 232, 120, 112, 156, 133, 224, 81, 219, 187,
      54, 118, 144, 183, 92, 85, 15, 36, 53, 8,
      135, 250, 83, 43, 179, 72, 87, 217, 129, 164,
      211, 111, 212, 103, 76, 162
    )

    /**
     * Companion properties initialise in declaration order. These tables must therefore exist
     * before the decryptString calls for the two properties below. The cache has the same size as
     * the table.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * These two properties are resolved eagerly when the class initialises, unlike the lazy
     * lookups in the methods.
     */
    private val notificationGroupId: String = decryptString(1850685015, -1850695466, 111851982602507L.toInt())
    private val unknownError: String = decryptString(1850685012, 1850701884, 111851982602507L.toInt())

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Decodes the string table from two blobs of length-prefixed, XOR-masked chunks.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(43)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 14
      var position = -1
      var key = 65
      var lastBlob = false
      // position starts at -1 and is incremented each pass, which skips the length character that
      // comes before every chunk after the first.
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each character is XORed with the blob key combined with its mask. The mask index
          // restarts at zero for each chunk.
          chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk gives the length of the next chunk. When the blob runs
        // out, the loop moves to the second blob with a new key and stops after that blob is
        // finished.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 14
        position = -1
        key = 117
        lastBlob = true
      }
      return table
    }

    /**
     * Decodes one entry of the string table on first use and caches it.
     */
    private fun decryptString(id: Int, keySeed: Int, seed: Int): String {
      // The slot index is id XORed with seed and a fixed constant, keeping only the low 16 bits.
      val index = (id xor seed xor 0xfffff775.toInt()) and 0xffff
      // A cached entry is returned straight away, so each slot is decoded at most once.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = keyOffsets[chars[0].code and 0xff]
      // The even and odd keys come from the low byte and second byte of keySeed XOR seed, each
      // minus the offset and wrapped into 0..255. For example, a byte of 10 with an offset of 30
      // gives 236.
      val mixed = keySeed xor seed
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by three within eight bits and XORed with the decoded character, so each key depends on
      // the earlier output at the same parity.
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
      val decoded = String(chars).intern()
      decryptedStrings[index] = decoded
      return decoded
    }
  }
}

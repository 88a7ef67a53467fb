/*
 * Answers SSH agent requests that arrive from the remote side of a client session by opening an
 * agent connection on this machine, either to the agent provided by SshConnectionService or to a
 * shared isolated agent loaded with one chosen key. When a session starts, request handlers are
 * bound to the session's protocol model and the enabled flag is mirrored from the forwarding
 * settings. Each request first checks the settings, reuses stored connection parameters if they
 * pass validation, and otherwise shows a modal consent dialog whose outcome is written back to the
 * settings. Failures never reach the remote side as exceptions; they become notifications, log
 * entries and empty or failure results.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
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

import java.io.File
import java.nio.file.Path

import kotlin.io.path.notExists

import kotlinx.coroutines.CoroutineScope

/**
 * Registered as a client session listener; the coroutine scope is handed to every consent dialog
 * it opens.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope): ClientSessionListener {

  /**
   * Built on first SpecifiedKey use and then shared by every later call, so its key set persists
   * between requests until cleared.
   */
  private val getIsolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * The factory returns a pair whose first element is the connector and whose second is only
   * logged; when the factory yields nothing, the user gets an information notification and the
   * caller receives null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val connectorWithId = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    if (connectorWithId != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-188552605, -188569303, 60430378419778L) + connectorWithId.second)
      }
      val agentProxy = AgentProxy(connectorWithId.first)
      return SshAgentConnectionOverProxy(agentProxy)
    }
    else {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(-188552608, 188569148, 60430378419778L), null)
      }
      notify(PlatformFrontendSplitBundle.message(decryptString(-188552607, 188551390, 60430378419778L)), NotificationType.INFORMATION)
    }
    return null
  }

  /**
   * The background scheduler ends with the session lifetime, so handlers stop running once the
   * session closes.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    // Handlers are bound before the enabled flag is published, so a request prompted by the flag
    // finds them in place.
    initCallbacks(model, scheduler)
    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    model.enabled.set(forwardingSettings.forwardingEnabled)
    // The subscription's disposable is nested in the lifetime, so the settings listener is removed
    // together with the session.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(SshAgentForwardingSettingsListener.TOPIC, SshAgentForwardingSettingsListener {
      model.enabled.set(it.forwardingEnabled)
    })
  }

  /**
   * Both handlers run on the given scheduler and catch every Throwable, answering with an empty
   * identity list or a FailureSignRequestResult instead of failing the remote task.
   */
  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    model.requestIdentities.set(null, scheduler) { _, req ->
      if (logger.isTraceEnabled) logger.trace(decryptString(-1880487332, -1880459015, 8531685516897L))
      val connAndCode = configureConnectionWithUserNotification(
        decryptString(-1880487329, 1880465978, 8531685516897L),
        req.requesterProcess)
      // Null covers forwarding being off, the user declining, or the connection failing to open;
      // each case reports no identities.
      if (connAndCode == null) {
        RdTask.fromResult(emptyList())
      }
      else {
        try {
          RdTask.fromResult(connAndCode.requestIdentities(req))
        }
        catch (t: Throwable) {
          // When the exception has no message, a fixed fallback text is placed into the
          // notification.
          notify(PlatformFrontendSplitBundle.message(decryptString(-1880487330, 1880489939, 8531685516897L), t.message ?: decryptString(-1880487341, -1880478999, 8531685516897L)), NotificationType.WARNING)
          val errorLetter = decryptString(-1880487327, 1880476410, 8531685516897L)
          logger.warn(errorLetter, t)
          RdTask.fromResult(emptyList())
        }
      }
    }
    model.signRequest.set(null, scheduler) { _, signRequestArg ->
      if (logger.isTraceEnabled) logger.trace(decryptString(1429223936, 1429217876, 55180310582787L) + signRequestArg)
      val connAndCode = configureConnectionWithUserNotification(
        decryptString(1429223943, -1429218626, 55180310582787L),
        signRequestArg.requesterProcess)
      // Same contract as identity listing: no connection yields a failure result rather than an
      // exception.
      if (connAndCode == null) {
        RdTask.fromResult(FailureSignRequestResult())
      }
      else {
        try {
          val signResult = connAndCode.sign(signRequestArg)
          if (logger.isTraceEnabled) logger.trace(decryptString(1429223942, -1429210780, 55180310582787L))
          RdTask.fromResult(signResult)
        }
        catch (t: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decryptString(1429223941, -1429232214, 55180310582787L), t.message ?: decryptString(1429223985, 1429215883, 55180310582787L)), NotificationType.WARNING)
          val errorLetter = decryptString(1429223940, 1429222965, 55180310582787L)
          logger.warn(errorLetter, t)
          RdTask.fromResult(FailureSignRequestResult())
        }
      }
    }
  }

  /**
   * Steps run in a fixed order: disabled settings return null, valid stored parameters skip the
   * dialog, and otherwise a modal dialog decides. The let chain after invokeAndWait uses a
   * non-local return, so refusal exits the whole method before anything is saved.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!forwardingSettings.forwardingEnabled) {
      if (logger.isTraceEnabled) logger.trace(decryptString(1164744703, 1164754773, 66570828331992L))
      return null
    }

    // A missing original URL is only traced; the request goes on.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      if (logger.isTraceEnabled) logger.trace(decryptString(1164744688, 1164760249, 66570828331992L))
    }

    // Reusing the last saved state pre-fills the dialog; the same object is then changed by the
    // dialog and stored back.
    val authDialogState = forwardingSettings.lastDialogAuthState ?: AuthDialogState()

    val outerParams = forwardingSettings.connectionParams
    // Only parameters that pass isConnectionParametersValid bypass the prompt; a SpecifiedKey
    // entry whose file is gone falls through to the dialog.
    if (outerParams != null && isConnectionParametersValid(outerParams)) {
      if (logger.isTraceEnabled) logger.trace(decryptString(1164744689, -1164765819, 66570828331992L) + outerParams)
      return createConnectionFromParams(outerParams)
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(1164744690, 1164761452, 66570828331992L))
    var accessAllowed = false
    // invokeAndWait blocks the scheduler thread until the dialog closes, and accessAllowed carries
    // the answer out of the UI lambda.
    return application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      // Dialog changes are applied only on OK, so cancelling leaves authDialogState as it was.
      accessAllowed = dialog.show() == Messages.OK
      if (accessAllowed) {
        dialog.applyChangesToState()
      }
    }
      .let {
        if (!accessAllowed) {
          if (logger.isDebugEnabled) {
            logger.debug(operationComment + decryptString(1164744691, 1164745736, 66570828331992L), null)
          }
          return null
        }
      }
      .let {
        forwardingSettings.lastDialogAuthState = authDialogState
      }
      .let {
        // AllowForSession also stores the parameters as currentSessionParams; AllowForThisRequest
        // stores nothing beyond the dialog state.
        when (authDialogState.accessType) {
          ProvideAccessType.AllowForSession -> {
            forwardingSettings.currentSessionParams = authDialogState.connectionParams
          }
          ProvideAccessType.AllowForThisRequest -> {
            logger.trace { decryptString(1164744692, -1164755112, 66570828331992L) }
          }
        }
      }
      .let {
        createConnectionFromParams(authDialogState.connectionParams)
      }
  }

  /**
   * Chooses the agent source from the forwarding type; any failure while opening it is logged,
   * shown as an information notification, and turned into null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // A null here has already notified the user inside getSshAgentConnection.
          val agentLocalConnection = getSshAgentConnection() ?: return null
          agentLocalConnection
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-338299077, -338302865, 18116510374678L), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(-338299080, -338301981, 18116510374678L), t.message
                                                                                                            ?: decryptString(-338299079, -338301576, 18116510374678L)),
                 NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          getIsolatedAgentConnector.let {
            // Clearing first means the shared connector offers only the key from these parameters,
            // dropping keys added by earlier requests.
            it.clearKeys()
            it.addSshKey(File(connectionParams.resolvedKeyPath))
            SshAgentConnectionOverProxy(AgentProxy(it))
          }
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-338299098, 338324802, 18116510374678L), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(-338299097, 338317151, 18116510374678L), t.message
                                                                                                            ?: decryptString(-338299100, -338307170, 18116510374678L)),
                 NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  /**
   * Builds a notification with a fixed group id and a bundle-provided title, and shows it with no
   * project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val notification = Notification(
      decryptString(-1278400515, 1278391796, 56754976230350L),
      PlatformFrontendSplitBundle.message(decryptString(-1278400518, -1278397689, 56754976230350L)),
      message,
      notificationType
    )
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; LocalAgent parameters always pass.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-857200703, -857196669, 91861617708020L) + connectionParams)
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank path into null, so a filePath of "   " falls back to
      // autodetectedKeyPath.
      val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      // The blank check covers the autodetected path, which bypasses nullize.
      if (keyPath == null || keyPath.isBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-857200702, -857192996, 91861617708020L) + connectionParams)
        }
        return false
      }
      val file = Path.of(keyPath)
      // Only existence is tested; a file that exists but cannot be read still passes.
      if (file.notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-857200692, -857195913, 91861617708020L) + keyPath)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-857200691, -857209844, 91861617708020L))
    }
    return true
  }

  companion object {
    // Per-position masks for the first decoding stage of the string table
    private val positionMasks = intArrayOf(16, 92, 54, 43, 9, 75, 57)

    // Seed adjustment picked by the first character of an encrypted string
    private val seedTable = intArrayOf(
      190, 228, 82, 146, 42, 211, 72, 23, 245, 24, 54, 204, 79, 26, 87, 45,
      225, 198, 175, 149, 119, 41, 212, 251, 114, 12, 227, 55, 96, 159, 203, 237,
      6, 147, 69, 128, 61, 108, 193, 8, 52, 206, 67, 231, 60, 107, 188, 64,
      160, 176, 124, 40, 142, 252, 189, 241, 103, 74, 66, 18, 62, 221, 213, 137,
      170, 43, 83, 234, 50, 209, 16, 253, 121, 31, 13, 65, 4, 150, 123, 242,
      118, 85, 91, 104, 243, 135, 98, 59, 44, 71, 80, 9, 223, 115, 214, 29,
      232, 165, 207, 182, 17, 184, 81, 105, 78, 178, 200, 139, 63, 106, 25, 57,
      145, 240, 156, 88, 109, 19, 216, 0, 3, 202, 97, 230, 180, 239, 143, 51,
      94, 39, 86, 181, 35, 220, 183, 138, 93, 10, 70, 21, 117, 34, 58, 126,
      235, 208, 15, 30, 22, 187, 169, 32, 219, 56, 153, 53, 163, 222, 77, 14,
      33, 46, 205, 250, 48, 199, 152, 171, 244, 47, 127, 191, 194, 76, 229, 179,
      148, 249, 2, 92, 134, 131, 130, 254, 197, 112, 36, 154, 120, 125, 122, 155,
      28, 247, 168, 158, 238, 110, 164, 133, 173, 101, 100, 162, 102, 111, 1, 246,
      226, 141, 210, 167, 248, 233, 7, 116, 20, 75, 185, 218, 38, 27, 151, 224,
      186, 89, 68, 37, 73, 157, 166, 129, 201, 255, 132, 236, 49, 192, 196, 177,
      217, 84, 99, 5, 215, 161, 174, 136, 172, 144, 90, 140, 11, 95, 113, 195
    )

    // Encrypted strings, filled from the length-prefixed chunks below
    private val stringTable = arrayOfNulls<String>(43)

    // Strings already decrypted by decryptString, by slot
    private val stringCache = arrayOfNulls<String>(43)

    /**
     * Each source string is read as a run of chunks: the first is 14 characters long, and every
     * later chunk's length is the code of the single character just after the previous chunk.
     * Characters are XORed with the source key combined with a mask cycled by position modulo 7,
     * and results fill stringTable in order across both sources.
     */
    init {
      var count = 0
      for ((data, dataKey) in listOf("" to 15, "" to 51)) {
        var chunkLength = 14
        var offset = -1
        while (true) {
          // Starting at -1 and stepping here skips the length character that follows each chunk,
          // so it never lands inside a decoded string.
          offset++
          val chars = data.substring(offset, offset + chunkLength).toCharArray()
          var position = 0
          do {
            chars[position] = (chars[position].code xor (dataKey xor positionMasks[position % 7])).toChar()
            position++
          }
          while (position < chars.size)
          stringTable[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= data.length) break
          // The length character is read at the position just past the chunk, which the next pass
          // skips.
          chunkLength = data[offset].code
        }
      }
    }

    /**
     * Declared after the init block because companion initializers run top to bottom, and the
     * table must be filled before this lookup.
     */
    private val notificationGroupId = decryptString(-308326168, 308339996, 84362055974113L)

    private val unknownError = decryptString(-308326165, -308341714, 84362055974113L)

    private val logger = logger<SshAgentProxyEndPoint>()

    /**
     * The slot is the low 16 bits of id XOR the key's low int XOR a constant; a cached result
     * returns at once. Otherwise a seed taken from seedTable by the first character's low byte is
     * subtracted from the first and second bytes of salt XOR key, giving two starting keys that
     * are wrapped into 0 to 255.
     */
    private fun decryptString(id: Int, salt: Int, key: Long): String {
      val keyBits = key.toInt()
      val slot = (id xor keyBits xor 0xffffac20.toInt()) and 0xffff
      val cached = stringCache[slot]
      if (cached != null) return cached
      // A slot never filled by init makes the !! throw.
      val chars = stringTable[slot]!!.toCharArray()
      val seed = seedTable[chars[0].code and 0xff]
      val mixed = salt xor keyBits
      var evenKey = (mixed and 0xff) - seed
      // Wrapping keeps the key a byte: a low byte of 10 and a seed of 30 give -20, which becomes
      // 236.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate running keys, each rotated right by 3 within 8 bits
      // and XORed with the decoded character, so a key of 1 becomes 32 before that XOR.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Caching makes repeat calls for a slot return the same interned string without decoding
      // again.
      stringCache[slot] = decrypted
      return decrypted
    }
  }
}

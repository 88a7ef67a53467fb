/*
 * Serves the remote side's SSH agent requests (listing identities and signing) from the client.
 * When an app session starts, it takes the protocol model, registers both request handlers on a
 * background scheduler and copies the forwarding-enabled setting into the model, then keeps it in
 * step through the message bus. Each request goes through configureConnectionWithUserNotification.
 * That method checks the setting, then either reuses stored connection parameters that pass
 * validation or asks the user in a modal dialog. It then builds a connection over an isolated
 * one-key connector or over the local agent. Failures are logged and shown as notifications, and
 * the handler answers with an empty or failure result instead of an error.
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

import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists

import kotlinx.coroutines.CoroutineScope

@Suppress("UnstableApiUsage")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Kotlin's default lazy builds this connector once, on the first SpecifiedKey request. The same
   * instance is then reused by every later request, which is why createConnectionFromParams clears
   * its keys before adding one.
   */
  private val getIsolatedAgentConnector by lazy {
    val support = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(support) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler and the settings subscription are both tied to the session lifetime, so
    // handlers stop running and the listener disconnects when the session ends.
    val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val sshAgentProxyModel = session.getProtocol().sshAgentProxyModel
    // Handlers are registered before the enabled flag is published, so they are already in place
    // by the time the model reports enabled.
    initCallbacks(sshAgentProxyModel, scheduler)
    // Only the starting value comes from settings here; later changes arrive through the listener
    // below.
    val initialState = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(initialState)
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(
        SshAgentForwardingSettingsListener.TOPIC,
        SshAgentForwardingSettingsListener { enabled ->
          sshAgentProxyModel.enabled.set(enabled)
        }
      )
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Every path returns an already completed RdTask. Errors inside the handler never surface as a
    // failed task; the caller receives an empty identity list instead.
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { _, arg ->
      val stringKey = 121644362794140L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1995914983, -1995908645, stringKey))
      }
      // A null connection means forwarding is off, the user declined or setup failed; each of
      // these falls through to the empty result below.
      configureConnectionWithUserNotification(
        decryptString(-1995914982, 1995900775, stringKey),
        arg.requesterProcess)?.let { sshAgentConnection ->
        try {
          // return@set leaves the handler lambda with the identities, skipping the empty fallback.
          return@set RdTask.fromResult(sshAgentConnection.requestIdentities(arg))
        }
        catch (e: Throwable) {
          // The exception message is used when present, otherwise a fixed fallback text fills the
          // message parameter.
          notify(PlatformFrontendSplitBundle.message(decryptString(-1995914981, 1995928328, stringKey),
                                                     e.message ?: decryptString(-1995914986, -1995930343, stringKey)),
                 NotificationType.WARNING)
          logger.warn(decryptString(-1995914972, 1995911252, stringKey), e)
        }
      }
      RdTask.fromResult(emptyList())
    }
    // Mirrors requestIdentities, but the fallback is a FailureSignRequestResult and the full
    // argument is logged at trace level.
    sshAgentProxyModel.signRequest.set(null, scheduler) { lifetime, arg ->
      val stringKey = 95349030044597L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(756057614, -756066368, stringKey) + arg)
      }
      configureConnectionWithUserNotification(decryptString(756057609, -756066427, stringKey), arg.requesterProcess)
        ?.let { sshAgentConnection ->
          try {
            val signResult = sshAgentConnection.sign(arg)
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(756057608, -756066173, stringKey))
            }
            return@set RdTask.fromResult(signResult)
          }
          catch (e: Throwable) {
            notify(PlatformFrontendSplitBundle.message(decryptString(756057611, 756071190, stringKey),
                                                       e.message ?: decryptString(756057663, 756073008, stringKey)),
                   NotificationType.WARNING)
            logger.warn(decryptString(756057610, -756066963, stringKey), e)
          }
        }
      RdTask.fromResult(FailureSignRequestResult())
    }
  }

  /**
   * Returns the connection to use for one request, or null. The dialog is shown only when stored
   * parameters are missing or fail isConnectionParametersValid. Otherwise the stored parameters
   * are used without asking.
   */
  private fun configureConnectionWithUserNotification(
    reason: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val stringKey = 129739386446821L.toInt()
    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
    // With forwarding disabled, no dialog is shown and no connection is attempted.
    if (!sshAgentForwardingSettings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1309320826, 1309332263, stringKey))
      }
      return null
    }

    // A missing original URL is only traced; the flow continues either way.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1309320821, 1309322131, stringKey))
      }
    }

    // A fresh state is used when none is saved. The dialog writes into this same object through
    // applyChangesToState, so the object stored afterwards carries the user's choices.
    val lastDialogAuthState = sshAgentForwardingSettings.lastDialogAuthState ?: AuthDialogState()

    val connectionParams = sshAgentForwardingSettings.connectionParams
    if (connectionParams == null || !isConnectionParametersValid(connectionParams)) {
      // show dialog
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1309320823, -1309311082, stringKey))
      }
      var isOk = false
      // invokeAndWait blocks the scheduler thread until the modal dialog closes on the UI thread.
      // isOk is written inside the lambda and read after it returns.
      application.invokeAndWait {
        val dialog = SshAuthRequestDialog(coroutineScope, lastDialogAuthState, requesterProcess)
        // exit code 0 means the user granted access
        isOk = (dialog.show() == 0)
        if (isOk) {
          // Changes are applied only on OK, so cancelling leaves the saved state as it was.
          dialog.applyChangesToState()
        }
      }

      if (!isOk) {
        if (logger.isDebugEnabled) {
          // The reason prefix tells the log reader which request was declined.
          logger.debug(reason + decryptString(1309320822, -1309315277, stringKey))
        }
        return null
      }

      // The dialog state is saved even for single-request access, so the next dialog opens with
      // these choices.
      sshAgentForwardingSettings.lastDialogAuthState = lastDialogAuthState

      // Only AllowForSession records currentSessionParams; AllowForThisRequest stores nothing
      // beyond the dialog state.
      when (lastDialogAuthState.accessType) {
        ProvideAccessType.AllowForThisRequest -> {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1309320817, -1309312596, stringKey))
          }
        }
        ProvideAccessType.AllowForSession -> {
          sshAgentForwardingSettings.currentSessionParams = lastDialogAuthState.connectionParams
        }
      }
      // The connection uses the parameters chosen in the dialog, not the invalid or missing stored
      // ones.
      return createConnectionFromParams(lastDialogAuthState.connectionParams)
    }
    else {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1309320820, -1309315702, stringKey) + connectionParams)
      }
      return createConnectionFromParams(connectionParams)
    }
  }

  /**
   * Returns null after a warning log and an informational notification when connector setup
   * throws.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 4004039936645L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          // create isolated connector and force only one key to be possible to use by this connector
          getIsolatedAgentConnector.apply {
            // Clearing first matters because the connector is shared, so it never keeps a key
            // added by an earlier request.
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))
          }.let {
            SshAgentConnectionOverProxy(AgentProxy(it))
          }

        }
        catch (e: Throwable) {
          // if setting-up ssh-agent-proxy fails
          logger.warn(decryptString(1130401549, 1130412548, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(1130401548, 1130403146, stringKey),
                                                     e.message ?: decryptString(1130401551, 1130416896, stringKey)),
                 NotificationType.INFORMATION)
          // This explicit return and the bare null in the other branch have the same effect.
          return null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          // use default connection
          getSshAgentConnection()
        }
        catch (e: Throwable) {
          // if setting-up ssh-agent-proxy fails
          logger.warn(decryptString(1130401552, -1130406335, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(1130401555, 1130424766, stringKey),
                                                     e.message ?: decryptString(1130401554, 1130422276, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * The factory yields a pair or null. The first element becomes the connection and the second is
   * only logged. A null pair triggers a debug log and a notification, and the result is null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? =
    SshConnectionService.getInstance().agentProxyConnectorFactory.get()
      ?.also {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1160275727, -1160258249, 59903069135510L.toInt()) + it.second)
        }
      }
      ?.first
      ?.let { connector -> SshAgentConnectionOverProxy(AgentProxy(connector)) }
      ?: run {
        if (logger.isDebugEnabled)
          logger.debug(decryptString(1160275724, -1160273194, 59903069135510L.toInt()))
        notify(PlatformFrontendSplitBundle.message(decryptString(1160275725, 1160269146, 59903069135510L.toInt())),
               NotificationType.INFORMATION)
        null
      }

  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 131912485022447L.toInt()
    // The group id and title both come from decoded strings. Passing null to notify shows the
    // notification without a project.
    Notification(decryptString(1154477924, -1154480590, stringKey),
                 PlatformFrontendSplitBundle.message(decryptString(1154477923, -1154480684, stringKey)),
                 message, notificationType).notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; LocalAgent parameters always pass.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 67938980240805L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1187567656, 1187561786, stringKey) + connectionParams)
    }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null, so the autodetected path is used. Example:
      // filePath "  " with no autodetected path yields null and the method returns false.
      val specifiedPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (specifiedPath.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1187567659, -1187567797, stringKey) + connectionParams)
        }
        return false
      }
      // Existence is checked only at this moment; the file is not checked again when the key is
      // added.
      if (Path.of(specifiedPath).notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1187567653, 1187550549, stringKey) + specifiedPath)
        }
        return false
      }
    }
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1187567652, -1187574186, stringKey))
    }
    return true
  }


  companion object {
    /**
     * Cycled by index modulo 7 in unpackStrings.
     */
    private val unpackMasks = intArrayOf(106, 90, 123, 33, 4, 26, 8)

    /**
     * Indexed by the low byte of a string's first character, so 256 entries cover every possible
     * index.
     */
    private val decryptionOffsets = intArrayOf(
      247, 114, 252, 70, 37, 14, 63, 59, 4, 66, 226, 127, 125, 27, 58, 162,
      240, 84, 11, 141, 132, 91, 96, 16, 211, 222, 238, 102, 218, 33, 45, 39,
      130, 89, 170, 17, 250, 149, 9, 212, 51, 229, 44, 38, 24, 61, 158, 203,
      248, 46, 181, 72, 220, 152, 49, 73, 78, 83, 245, 185, 28, 41, 195, 215,
      118, 103, 116, 113, 60, 128, 56, 30, 237, 40, 92, 69, 10, 171, 65, 154,
      115, 54, 197, 239, 200, 64, 22, 62, 20, 95, 104, 204, 42, 192, 81, 159,
      241, 157, 135, 124, 68, 175, 1, 169, 55, 97, 193, 144, 108, 5, 26, 242,
      201, 199, 53, 80, 155, 142, 202, 205, 246, 18, 150, 221, 32, 15, 85, 234,
      111, 209, 244, 184, 6, 137, 48, 179, 19, 79, 230, 101, 188, 129, 160, 119,
      172, 100, 120, 174, 216, 122, 110, 182, 107, 2, 254, 67, 213, 167, 225, 35,
      208, 7, 235, 123, 189, 231, 196, 87, 210, 50, 190, 153, 139, 52, 178, 168,
      112, 217, 29, 228, 236, 187, 133, 207, 186, 71, 93, 183, 140, 253, 249, 8,
      136, 75, 163, 198, 243, 180, 94, 0, 206, 232, 166, 117, 88, 164, 224, 151,
      138, 143, 34, 194, 161, 90, 165, 47, 134, 98, 214, 145, 13, 233, 105, 106,
      173, 219, 227, 99, 148, 251, 43, 126, 177, 191, 176, 25, 57, 21, 31, 3,
      23, 36, 156, 223, 76, 131, 147, 121, 12, 146, 77, 82, 74, 86, 109, 255
    )

    /**
     * Companion properties initialize top to bottom, so these arrays must be declared before
     * notificationGroupId and unknownError, which call decryptString.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(43)

    private val notificationGroupId = decryptString(-312360221, -312345146, 78176682346322L.toInt())
    private val unknownError = decryptString(-312360224, -312367775, 78176682346322L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Splits the packed data into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      // A single counter fills this one array across both data entries.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((data, base) in arrayOf("" to 102, "" to 19)) {
        var start = 0
        // The first chunk has a fixed length of 14. Each later chunk is preceded by one character
        // whose code gives its length; for example, a code of 5 means the next 5 characters form
        // the next string.
        var chunkLength = 14
        while (true) {
          val chars = data.substring(start, start + chunkLength).toCharArray()
          var i = 0
          do {
            // Each character is xored with base xor a cycling mask. Example: base 102 at i = 0
            // gives 102 xor 106 = 12.
            chars[i] = (chars[i].code xor (base xor unpackMasks[i % 7])).toChar()
            i++
          }
          while (i < chars.size)
          strings[count++] = String(chars).intern()
          start += chunkLength
          // Stops when the offset reaches the end of the data, so a length character is never read
          // past the end.
          if (start >= data.length) break
          chunkLength = data[start].code
          start++
        }
      }
      return strings
    }

    // Decodes the string in the slot selected by id and key, caching the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of id xor key xor 0x4598. It must fall below 43, or the array
      // access throws.
      val index = (id xor key xor 0x4598) and 0xffff
      // Each slot is decoded once; later calls return the cached string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = decryptionOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtraction can go negative, so 256 is added to keep the key in 0..255. Example: low
        // byte 10 minus offset 37 gives -27, then 229.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from the second byte of the mixed value, handled the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          // Even and odd positions use separate running keys. After each character, its key is
          // rotated right by 3 within 8 bits and xored with the decoded character. Example: key 1
          // rotates to 32 before the xor.
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}

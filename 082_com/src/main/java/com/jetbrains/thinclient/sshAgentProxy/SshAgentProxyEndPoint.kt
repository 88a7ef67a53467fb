/*
 * Connects the client's SSH agent forwarding settings to the host-side SSH agent proxy model and
 * answers the host's identity and signing requests through a local agent connection. When an app
 * session starts, handlers for both requests are registered on a background scheduler and the
 * model's enabled flag is kept in sync with the settings. Each request goes through
 * configureConnectionWithUserNotification, which uses stored parameters when they validate and
 * otherwise shows a blocking consent dialog. The chosen forwarding type then yields either the
 * system agent proxy or an isolated connector holding one key file. Every failure becomes an empty
 * or failure result plus a notification, so the host always gets an answer.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.state.SplitConnectionState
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
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Handles ssh authentication requests.<br/>
 * Relies on [SshAgentProxyModel] to communicate with host-side.<br/>
 */
internal class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {
  /**
   * Holds the packed string table, its lazily filled decoded cache, the logger and the decoding
   * routine that every log text, bundle key and notification group id in this class is read
   * through.
   */
  companion object {
    // Substitution table selecting the initial mask for each stored string
    private val stringShifts = intArrayOf(
      43, 6, 78, 76, 35, 209, 151, 225, 188, 240, 221, 96, 180, 108, 248, 155,
      141, 69, 18, 2, 183, 24, 173, 100, 195, 224, 255, 47, 8, 33, 110, 229,
      70, 227, 56, 169, 162, 126, 118, 60, 64, 82, 239, 1, 40, 159, 199, 251,
      86, 25, 230, 23, 134, 120, 137, 170, 31, 83, 154, 63, 10, 249, 3, 12,
      54, 163, 243, 27, 112, 99, 164, 241, 198, 84, 142, 158, 119, 130, 143, 95,
      219, 113, 235, 57, 181, 61, 193, 17, 121, 231, 196, 216, 74, 20, 245, 139,
      144, 65, 90, 122, 79, 115, 208, 89, 213, 114, 210, 152, 16, 81, 228, 52,
      46, 58, 191, 177, 174, 66, 182, 220, 242, 88, 187, 157, 75, 218, 42, 44,
      215, 67, 62, 202, 186, 36, 205, 21, 127, 133, 11, 26, 168, 103, 223, 179,
      107, 87, 197, 246, 176, 41, 226, 145, 48, 34, 149, 91, 234, 45, 211, 72,
      184, 22, 98, 68, 124, 135, 92, 148, 80, 203, 9, 189, 190, 192, 109, 207,
      150, 49, 250, 247, 0, 105, 212, 160, 138, 30, 93, 222, 4, 51, 102, 97,
      253, 50, 53, 252, 15, 161, 123, 147, 217, 140, 172, 166, 111, 146, 214, 37,
      106, 206, 194, 128, 136, 116, 232, 101, 236, 156, 59, 28, 153, 117, 5, 55,
      13, 178, 38, 254, 167, 39, 238, 77, 85, 14, 233, 32, 204, 185, 200, 175,
      94, 132, 7, 104, 73, 29, 19, 131, 71, 237, 129, 201, 165, 244, 125, 171,
    )

    /**
     * Raw entries filled once by the init block; decryptString reads an entry only on the first
     * request for its index.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings, so each index is decoded at most once and later calls
     * return the same interned instance.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Unpacks the length-prefixed, XOR-masked segments into the string table
      val segmentMask = intArrayOf(16, 21, 69, 83, 78, 80, 114)
      // Fixed capacity of 43 slots; the decoding index computed in decryptString must fall inside
      // this range or the array access throws.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      // Each pair is a packed string and the key used to unmask its segments; entries from both
      // are appended in order to one shared table through count.
      for ((packed, chunkKey) in arrayOf("" to 59, "" to 40)) {
        // Only the first segment has an implied length of 14; every later length is read from the
        // single character that precedes the segment.
        var segmentLength = 14
        var offset = 0
        while (true) {
          val chars = packed.substring(offset, offset + segmentLength).toCharArray()
          for (j in chars.indices) {
            // The effective mask per character is chunkKey xor one of the seven segmentMask
            // values, cycling with the character's position inside the segment.
            chars[j] = (chars[j].code xor (chunkKey xor segmentMask[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          offset += segmentLength
          if (offset >= packed.length) break
          // The length character is consumed and skipped, so the next segment starts one position
          // after it.
          segmentLength = packed[offset].code
          offset++
        }
      }
      encryptedStrings = strings
      // Starts empty so decoding is deferred until a string is actually used.
      decryptedStrings = arrayOfNulls(43)
    }

    /**
     * The Long literals are narrowed with toInt, which keeps only their low 32 bits, to form the
     * key shared by these two lookups.
     */
    private val notificationGroupId = decryptString(1631066202, -1631078224, 22661878537111L.toInt())
    private val unknownError = decryptString(1631066201, 1631073818, 22661878537111L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Decodes the stored string selected by [id] and [key], caching the result.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The id and key cancel out to a small table index; masking with 0xffff keeps the result
      // non-negative before the cache lookup.
      val index = (id xor key xor 0x43e4) and 0xffff
      // Returns early on a cache hit, so the mask derivation below runs only once per entry.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the entry's first character picks one of the 256 values in stringShifts,
      // which is subtracted from both starting masks.
      val shift = stringShifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // For example, if the low byte of seed xor key is 10 and the shift is 30, the result is -20
      // and the next line wraps it to 236, keeping the mask in 0..255.
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) evenMask += 256
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) oddMask += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenMask).toChar()
          // The mask is rotated right by 3 within 8 bits and then mixed with the just-decoded
          // character, so every character's mask depends on all earlier characters at the same
          // parity; a mask of 1 rotates to 32 before that mix.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interning matches the init block, so decoded texts compare and share like literals.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  override fun appSessionInitialized(appSessionLifetime: Lifetime, session: ClientAppSession) {
    // The scheduler lives only as long as the app session, so the request handlers registered
    // below stop running with it.
    val realDispatcher = createBackgroundScheduler(appSessionLifetime, this::class.java.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel

    // Handlers are installed before the enabled flag is published, so the host cannot send a
    // request that finds no handler.
    initCallbacks(sshAgentProxyModel, realDispatcher)

    sshAgentProxyModel.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)

    // The connection is disposed with the session lifetime, which ends the settings subscription
    // when the session ends.
    application.messageBus.connect(appSessionLifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun settingsChanged(enabled: Boolean) {
          sshAgentProxyModel.enabled.set(enabled)
        }
      })
  }

  /**
   * Built on first use by a SpecifiedKey request and then reused by every later request in this
   * endpoint, so its key set carries over between calls.
   */
  private val isolatedAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(
      IsolatedSshAgentConnector.createIdeaAskPassSupport(),
      { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
    )
  }

  /**
   * Wraps the platform's agent proxy connector in an SshAgentConnection, or returns null after an
   * informational notification when no connector is available.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 112071938724124L.toInt()
    // The factory's result is a pair: first is handed to AgentProxy and second is only written to
    // the trace log.
    val agentProxyFactory =
      SshConnectionService.getInstance().getAgentProxyConnectorFactory().get()
        ?: run {
          if (logger.isDebugEnabled) {
            logger.debug(decryptString(-937913606, -937904910, stringKey), null)
          }
          notify(PlatformFrontendSplitBundle.message(decryptString(-937913605, -937917733, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-937913607, -937889429, stringKey) + agentProxyFactory.second)
    }

    return SshAgentConnectionOverProxy(AgentProxy(agentProxyFactory.first))
  }

  /**
   * Both handlers run on the session scheduler and never fail the RdTask: a missing connection or
   * any Throwable is turned into an empty identity list or a FailureSignRequestResult.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, realDispatcher: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, realDispatcher) { _, req ->
      val stringKey = 114971853984984L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-125544671, 125559647, stringKey))
      }
      // A null connection covers disabled forwarding, a declined dialog and a failed connection
      // setup, all answered with an empty list.
      val connection = configureConnectionWithUserNotification(decryptString(-125544670, -125560248, stringKey),
                                                               req.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (t: Throwable) {
        // A Throwable without a message falls back to a fixed decoded text, so the notification
        // always has content.
        notify(PlatformFrontendSplitBundle.message(decryptString(-125544669, -125557593, stringKey),
                                                   t.message ?: decryptString(-125544658, 125562865, stringKey)),
               NotificationType.WARNING)
        logger.warn(decryptString(-125544676, -125537881, stringKey), t)
        RdTask.fromResult(emptyList())
      }
    }

    sshAgentProxyModel.signRequest.set(null, realDispatcher) { _, arg ->
      val stringKey = 31278867147681L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1379686298, -1379676165, stringKey) + arg)
      }
      // Same flow as requestIdentities, but failures are answered with FailureSignRequestResult
      // instead of an empty list.
      val connection = configureConnectionWithUserNotification(decryptString(-1379686303, -1379689371, stringKey),
                                                               arg.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        val result = connection.sign(arg)
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1379686304, -1379679260, stringKey))
        }
        RdTask.fromResult(result)
      }
      catch (t: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-1379686301, -1379692248, stringKey),
                                                   t.message ?: decryptString(-1379686313, 1379668104, stringKey)),
               NotificationType.WARNING)
        logger.warn(decryptString(-1379686302, -1379679296, stringKey), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * It goes like this:
   * 1 If ssh agent forwarding is disabled - then return null.
   * 2 Otherwise, if there are stored connection parameters and they are valid,
   *   use those connection parameters to create connection.
   * 3 Otherwise, show the dialog.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val stringKey = 11661794799841L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    // Disabled forwarding returns null before any dialog or connection attempt.
    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(958575362, 958579606, stringKey))
      }
      return null
    }

    var dialogShouldBeShown = false

    // A missing current split session is only traced; the flow continues the same way either way.
    if (SplitConnectionState.instance.currentSession().value == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(958575373, -958578725, stringKey))
      }
    }

    // The dialog edits this object directly, so a previous choice is shown as its starting state,
    // or defaults when none is stored.
    val authDialogState = settings.lastDialogAuthState ?: AuthDialogState()

    val currentSessionParams = settings.connectionParams
    // Stored parameters skip the dialog only when they validate, for example when a SpecifiedKey
    // path still points to an existing file.
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(958575372, -958571192, stringKey) + currentSessionParams)
      }
      return createConnectionFromParams(currentSessionParams)
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(958575375, -958574996, stringKey))
    }
    // Blocks the scheduler thread until the dialog on the UI thread closes, so the pending request
    // waits for the user's answer.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      dialogShouldBeShown = dialog.show() == Messages.OK

      // Changes are written into authDialogState only on OK; on cancel it stays as it was and
      // nothing is saved.
      if (dialogShouldBeShown) dialog.applyChangesToState()
    }

    return when {
      !dialogShouldBeShown -> {
        if (logger.isDebugEnabled) {
          // operationComment appears only in this debug message, identifying which request the
          // user declined.
          logger.debug(operationComment + decryptString(958575374, 958565299, stringKey), null)
        }
        null
      }
      else -> {
        // The accepted state is saved in full, so the next dialog opens with the same choices.
        settings.lastDialogAuthState = authDialogState

        when (authDialogState.accessType) {
          ProvideAccessType.AllowForSession -> {
            // Only AllowForSession stores the parameters; AllowForThisRequest leaves them unset,
            // so the next request shows the dialog again.
            settings.currentSessionParams = authDialogState.connectionParams
          }
          ProvideAccessType.AllowForThisRequest -> {
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(958575369, 958587818, stringKey))
            }
          }
        }

        createConnectionFromParams(authDialogState.connectionParams)
      }
    }
  }

  /**
   * Returns null rather than throwing when setup fails, after a warning log and an informational
   * notification with the failure message or a fallback text.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 13590511086554L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1234544691, -1234538170, stringKey), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1234544688, 1234542890, stringKey),
                                                     t.message ?: decryptString(1234544689, 1234535973, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = isolatedAgentConnector
          // Clearing first leaves only the one key file loaded into the shared isolated connector,
          // even if an earlier request added a different key.
          connector.clearKeys()
          // The key is read from resolvedKeyPath, which is a separate property from the paths
          // checked in isConnectionParametersValid.
          connector.addSshKey(file = File(connectionParams.resolvedKeyPath))

          SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1234544686, -1234544968, stringKey), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1234544687, 1234544505, stringKey),
                                                     t.message ?: decryptString(1234544684, -1234562829, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 101008205098380L.toInt()
    // The group id and title key are decoded on each call, but decryptString caches them after the
    // first.
    val groupId = decryptString(-835752325, -835770104, stringKey)
    val title = PlatformFrontendSplitBundle.message(decryptString(-835752324, 835760097, stringKey))
    val notification = Notification(groupId, title, message, notificationType)
    // Passing null means the notification is not tied to any project.
    notification.notify(null)
  }

  /**
   * Only checks that if ssh key is used, then the key path has a non-blank value, referencing an existing file.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 76835732212798L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1232728113, -1232722750, stringKey) + connectionParams)
    }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null, so for example a filePath of three spaces
      // falls back to autodetectedKeyPath.
      val kePath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath

      if (kePath.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1232728116, -1232705101, stringKey) + connectionParams)
        }
        return false
      }

      // An empty result from the check above never gets here, so Path.of always receives a
      // non-blank string.
      if (Files.notExists(Path.of(kePath))) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1232728126, 1232717473, stringKey) + kePath)
        }
        return false
      }
    }

    // LocalAgent parameters skip both checks and always reach this point as valid.
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1232728125, -1232730551, stringKey))
    }
    return true
  }
}

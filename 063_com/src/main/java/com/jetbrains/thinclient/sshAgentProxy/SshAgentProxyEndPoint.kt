/*
 * Answers SSH agent requests that arrive from the remote side over the rd protocol: identity
 * listings and signatures. appSessionInitialized registers the two handlers on a background
 * scheduler and mirrors the forwarding setting into the model's enabled flag. Each request goes
 * through configureConnectionWithUserNotification. That method returns nothing when forwarding is
 * off, reuses stored session parameters when they are still valid, and otherwise asks the user in
 * a modal dialog. createConnectionFromParams then picks either the platform agent proxy or a
 * lazily built isolated agent loaded with one key. Log, notification and bundle-key texts are
 * decoded on demand by decryptString and cached in companion arrays that the companion init fills
 * first.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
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
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists

/**
 * coroutineScope is passed only to the auth dialog, while handlers run on the scheduler created
 * per app session.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    // Maps the first char of an encrypted string to the offset applied to its per-string keys
    private val STRING_KEY_OFFSETS = intArrayOf(
      7, 83, 179, 253, 75, 31, 72, 213, 188, 43,
      219, 177, 24, 151, 230, 12, 42, 81, 9, 222,
      63, 34, 74, 131, 146, 218, 154, 130, 215, 77,
      1, 227, 38, 189, 158, 46, 220, 205, 192, 178,
      194, 185, 108, 89, 144, 149, 134, 153, 115, 244,
      161, 85, 41, 33, 122, 109, 29, 173, 11, 91,
      93, 103, 229, 157, 107, 236, 13, 211, 70, 204,
      78, 25, 133, 196, 95, 88, 66, 132, 137, 243,
      116, 251, 68, 140, 23, 206, 100, 200, 62, 232,
      166, 94, 238, 21, 101, 50, 175, 17, 119, 99,
      84, 254, 86, 169, 64, 202, 212, 60, 223, 201,
      27, 111, 118, 156, 58, 207, 210, 44, 129, 240,
      110, 184, 214, 248, 120, 15, 98, 234, 127, 197,
      195, 26, 159, 106, 136, 35, 45, 242, 163, 76,
      209, 172, 73, 67, 250, 252, 124, 186, 147, 113,
      104, 199, 0, 198, 145, 138, 52, 181, 105, 168,
      174, 155, 217, 190, 152, 79, 47, 97, 225, 167,
      28, 59, 48, 112, 96, 233, 235, 237, 247, 135,
      148, 61, 160, 176, 49, 239, 125, 65, 224, 221,
      203, 56, 228, 5, 170, 40, 19, 55, 187, 2,
      139, 123, 193, 69, 3, 71, 182, 241, 32, 226,
      36, 142, 165, 216, 22, 53, 16, 4, 246, 20,
      8, 117, 171, 180, 143, 102, 255, 87, 164, 14,
      121, 191, 92, 208, 54, 57, 90, 30, 80, 51,
      39, 249, 183, 128, 141, 10, 6, 126, 162, 114,
      231, 37, 82, 18, 245, 150
    )

    /**
     * Indexed by the low 16 bits computed in decryptString; encryptedStrings holds encoded text
     * and decryptedStrings caches the decoded result at the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>
    private val notificationGroupId: String
    private val unknownError: String
    private val logger: Logger

    init {
      // Both tables share this size of 43, so every index derived in decryptString must fall below
      // 43.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      // masks[j % 7] cycles every seven characters and combines with the table's packKey.
      val masks = intArrayOf(33, 91, 96, 85, 60, 8, 30)
      // Two packed tables of chunks; the first chunk is 14 chars long, every further chunk is prefixed with its length
      for ((packed, packKey) in listOf("" to 88, "" to 85)) {
        // After the first chunk, each chunk length is read from the character that precedes the
        // chunk.
        var chunkLength = 14
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + chunkLength).toCharArray()
          for (j in chars.indices) {
            // The same 7-step mask cycle restarts at position 0 of every chunk.
            chars[j] = (chars[j].code xor (packKey xor masks[j % 7])).toChar()
          }
          // The count is shared across both tables, so entries from the second table follow those
          // of the first.
          strings[count++] = String(chars).intern()
          start += chunkLength
          if (start >= packed.length) break
          // The prefix character's code is the next chunk length, and start++ skips that prefix so
          // it is not decoded.
          chunkLength = packed[start].code
          start++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(43)
      // toInt keeps only the low 32 bits of the long literal, and the result is the key passed
      // with each id in this block.
      val stringKey = 26732322757350L.toInt()
      notificationGroupId = decryptString(-446325181, 446330385, stringKey)
      unknownError = decryptString(-446325184, -446309200, stringKey)
      logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    }

    /**
     * Decoding is deterministic per index, so the first call for an index stores its result and
     * later calls return it directly.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor the constant form the index, so distinct ids can
      // share an entry if they agree there.
      val index = (id xor key xor 0xffff848c.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded character's low byte selects an offset that is subtracted from both
      // derived keys.
      val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
      // The low byte of seed xor key becomes the even-position key and the second byte the
      // odd-position key. For example, a byte of 10 with offset 20 gives -10, which wraps to 246.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Each key is rotated right by 3 within 8 bits and then xored with the character just
      // decoded, so every key depends on the prior plain characters at its parity. For example, a
      // key of 0x01 rotates to 0x20.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * Built once on first use and shared by later SpecifiedKey requests, which is why
   * createConnectionFromParams clears its keys before adding one.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(
      IsolatedSshAgentConnector.createIdeaAskPassSupport(),
      { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
    )
  }

  /**
   * Returns a connection over the platform agent proxy when the factory yields a connector.
   * Otherwise it notifies the user at information level and returns null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 61995635013473L.toInt()
    val connector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connector != null) {
      logger.trace { decryptString(-2077035540, -2077032910, stringKey) + connector.second }
      // Only first of the pair feeds AgentProxy, and second is used only in the trace message.
      return SshAgentConnectionOverProxy(AgentProxy(connector.first))
    }
    else {
      logger.debug { decryptString(-2077035537, 2077053541, stringKey) }
      notify(PlatformFrontendSplitBundle.message(decryptString(-2077035538, 2077064002, stringKey)), NotificationType.INFORMATION)
      return null
    }
  }

  /**
   * The scheduler ends with lifetime, and the nested disposable drops the settings subscription at
   * the same time, so enabled stops tracking settings after the session.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    sshAgentProxyModel.initCallbacks(scheduler)
    val forwardingEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(forwardingEnabled)
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(SshAgentForwardingSettingsListener.TOPIC) {
      sshAgentProxyModel.enabled.set(it.forwardingEnabled)
    }
  }

  /**
   * Both handlers always complete with a value, either an empty identity list or
   * FailureSignRequestResult, so an agent failure never propagates as an exception to the remote
   * side.
   */
  private fun SshAgentProxyModel.initCallbacks(scheduler: IScheduler) {
    requestIdentities.set(null, scheduler) { _, request: RequestIdentitiesArg ->
      val stringKey = 67098584747409L.toInt()
      logger.trace { decryptString(1689291008, -1689290721, stringKey) }
      val connection = configureConnectionWithUserNotification(decryptString(1689291011, 1689310780, stringKey), request.requesterProcess)
      if (connection == null) {
        // return@set leaves only the handler lambda and answers with no identities when no
        // connection is allowed.
        return@set RdTask.fromResult(emptyList())
      }
      try {
        val result = connection.requestIdentities(request)
        RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decryptString(1689291010, -1689305987, stringKey),
                                              e.message ?: decryptString(1689291023, 1689318193, stringKey)),
          NotificationType.WARNING
        )
        // The user gets a WARNING notification with the exception message or a fallback text,
        // while the full stack goes to the log.
        logger.warn(decryptString(1689291069, 1689299398, stringKey), e)
        RdTask.fromResult(emptyList())
      }
    }

    signRequest.set(null, scheduler) { _, arg: SignRequestArg ->
      val stringKey = 19637929384951L.toInt()
      logger.trace { decryptString(-1338925224, 1338914155, stringKey) + arg }
      val connection: SshAgentConnection? = configureConnectionWithUserNotification(decryptString(-1338925217, 1338917191, stringKey),
                                                                                    arg.requesterProcess)
      if (connection == null) {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }

      try {
        val result = connection.sign(arg)
        logger.trace { decryptString(-1338925218, 1338931636, stringKey) }
        RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decryptString(-1338925219, -1338911331, stringKey),
                                              e.message ?: decryptString(-1338925207, -1338907305, stringKey)),
          NotificationType.WARNING
        )
        logger.warn(decryptString(-1338925220, 1338914572, stringKey), e)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Order matters: a disabled setting returns before any dialog, and valid stored params skip the
   * dialog. Only then does the dialog run on the UI thread via invokeAndWait, blocking this
   * scheduler thread until the user answers.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo?): SshAgentConnection? {
    val stringKey = 51514328982925L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      logger.trace { decryptString(-491249402, 491235399, stringKey) }
      return null
    }

    // Written inside the invokeAndWait lambda and safe to read afterwards because invokeAndWait
    // returns only after the lambda ran.
    var dialogProceedClicked = false
    // This branch only logs and does not change the flow.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      logger.trace { decryptString(-491249399, 491242451, stringKey) }
    }

    // The dialog edits this same object through applyChangesToState, so the object saved below
    // already holds the user's choices.
    val lastState = settings.lastDialogAuthState ?: AuthDialogState()
    val currentSessionParams = settings.getConnectionParams()
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      logger.trace { decryptString(-491249400, -491250879, stringKey) + currentSessionParams }
      return createConnectionFromParams(currentSessionParams)
    }
    else {
      logger.trace { decryptString(-491249397, 491243096, stringKey) }
    }

    application.invokeAndWait {
      val authRequestDialog = SshAuthRequestDialog(coroutineScope, lastState, requesterProcess)
      // exit code 0 means the user confirmed the request
      dialogProceedClicked = authRequestDialog.show() == 0
      if (dialogProceedClicked) {
        authRequestDialog.applyChangesToState()
      }
    }
    return if (dialogProceedClicked) {
      settings.lastDialogAuthState = lastState
      when (lastState.accessType) {
        // Storing params here lets the next request take the early return above, while
        // AllowForThisRequest stores nothing, so the next request shows the dialog again.
        ProvideAccessType.AllowForSession -> settings.currentSessionParams = lastState.connectionParams
        ProvideAccessType.AllowForThisRequest -> logger.trace { decryptString(-491249395, 491243923, stringKey) }
      }
      createConnectionFromParams(lastState.connectionParams)
    }
    else {
      // operationComment is used only here, to tell in the log which request the user cancelled.
      logger.debug { operationComment + decryptString(-491249398, 491235023, stringKey) }
      null
    }
  }

  /**
   * LocalAgent falls through to the platform agent path, and SpecifiedKey returns from its own
   * branch. Any throwable on either path is logged, reported as information and turned into null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 12301934192618L.toInt()

    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> Unit
      ForwardingType.SpecifiedKey -> {
        return try {
          val isolatedConnector = getIsolatedAgentConnector
          // Clearing first leaves only the chosen key in the shared isolated agent.
          isolatedConnector.clearKeys()
          isolatedConnector.addSshKey(File(connectionParams.resolvedKeyPath))
          SshAgentConnectionOverProxy(AgentProxy(isolatedConnector))
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-1147837578, -1147857355, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1147837577, -1147859005, stringKey),
                                                     e.message ?: decryptString(-1147837580, -1147856566, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }
    return try {
      // A null connection returns null from inside the try, since getSshAgentConnection has
      // already notified the user.
      getSshAgentConnection() ?: return null
    }
    catch (e: Throwable) {
      logger.warn(decryptString(-1147837589, 1147858283, stringKey), e)
      notify(PlatformFrontendSplitBundle.message(decryptString(-1147837592, -1147855951, stringKey),
                                                 e.message ?: decryptString(-1147837591, -1147840431, stringKey)),
             NotificationType.INFORMATION)
      return null
    }
  }

  /**
   * Group id and title text are decoded on every call, and notify(null) posts without a project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 125390367561019L.toInt()
    Notification(decryptString(1202622884, 1202646766, stringKey),
                 PlatformFrontendSplitBundle.message(decryptString(1202622883, -1202628667, stringKey)), message, notificationType)
      .notify(null)
  }

  /**
   * Only SpecifiedKey params are checked, so LocalAgent params are always valid. nullize(true)
   * turns a blank filePath such as "   " into null, which makes the autodetected path the
   * fallback. The result is false when both are blank or the chosen path does not exist.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 117094782334736L.toInt()
    logger.trace { decryptString(-1088916599, -1088945808, stringKey) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      val path = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (path.isNullOrBlank()) {
        logger.trace { decryptString(-1088916598, -1088929065, stringKey) + connectionParams }
        return false
      }
      if (Path.of(path).notExists()) {
        logger.trace { decryptString(-1088916604, -1088919279, stringKey) + path }
        return false
      }
    }
    logger.trace { decryptString(-1088916603, 1088935089, stringKey) }
    return true
  }
}

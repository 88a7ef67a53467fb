/*
 * Bridges a client-side ssh-agent to a remote session's SshAgentProxyModel: when an app session
 * starts, it installs handlers for identity-list and sign requests on a background scheduler and
 * mirrors the forwarding setting into the model. Each request goes through
 * configureConnectionWithUserNotification, which checks the forwarding setting, reuses stored
 * session parameters that still pass isConnectionParametersValid, or else asks the user through
 * SshAuthRequestDialog on the UI thread. createConnectionFromParams then loads a single key file
 * into an isolated agent, or falls back to the system agent connector. Agent errors are logged,
 * shown as notifications and answered with empty or failure results; every log text and message
 * key comes from the companion's caching decrypt.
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
 * coroutineScope is used only to construct SshAuthRequestDialog.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    /**
     * Both tables have one slot per packed entry: encryptedStrings is filled once by the init
     * block, and decryptedStrings is filled lazily by decrypt.
     */
    private val encryptedStrings = arrayOfNulls<String>(43)
    private val decryptedStrings = arrayOfNulls<String>(43)

    init {
      // Unpacks two blocks of length-prefixed entries, each block xored with its own key
      var count = 0
      var data = ""
      // blockKey 55 marks the first block; when it runs out, the loop restarts on the second block
      // with key 24, and the check at the end stops after that block because the key is no longer
      // 55.
      var blockKey = 55
      var entryLength = 14
      var pos = -1
      while (true) {
        // pos points at the length character before each entry, so the first pass starts at -1 and
        // reads characters 0..13 with the fixed length 14.
        pos++
        val chars = data.substring(pos, pos + entryLength).toCharArray()
        var j = 0
        do {
          // The mask cycles through seven values by character index, and each is xored with the
          // block key, so the same index gets different masks in the two blocks.
          val mask = when (j % 7) {
            0 -> 69
            1 -> 88
            2 -> 127
            3 -> 110
            4 -> 23
            5 -> 76
            else -> 23
          }
          chars[j] = (chars[j].code xor (blockKey xor mask)).toChar()
          j++
        }
        while (j < chars.size)
        // count grows across both blocks, so slot numbers follow read order: first-block entries
        // come before second-block ones.
        encryptedStrings[count++] = String(chars).intern()
        pos += entryLength
        if (pos < data.length) {
          // The character right after an entry gives the next entry's length as its char code.
          entryLength = data[pos].code
          continue
        }
        if (blockKey != 55) break
        data = ""
        blockKey = 24
        entryLength = 14
        pos = -1
      }
    }

    /**
     * These initializers must follow the init block, because companion initializers run in text
     * order and decrypt reads encryptedStrings.
     */
    private val notificationGroupId = decrypt(-1738413027, -1738440378, 139914593065820L.toInt())
    private val unknownError = decrypt(-1738413026, -1738425097, 139914593065820L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Maps entry and salt to a slot, xoring them with a constant and keeping the low 16 bits; the
     * result must fall within the 43 slots. Each slot is decoded once and cached, so repeated
     * calls return the same interned string.
     */
    private fun decrypt(entry: Int, key: Int, salt: Int): String {
      val slot = (entry xor salt xor 0xffffb768.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // A fixed substitution table, indexed by the low byte of the still-encoded first
        // character, picks the base subtracted from both starting keys; codes above 254 use 234.
        val base = when (chars[0].code and 0xff) {
          0 -> 19; 1 -> 37; 2 -> 167; 3 -> 171; 4 -> 244; 5 -> 117; 6 -> 98; 7 -> 6; 8 -> 228; 9 -> 152
          10 -> 10; 11 -> 188; 12 -> 212; 13 -> 2; 14 -> 180; 15 -> 104; 16 -> 43; 17 -> 130; 18 -> 76; 19 -> 134
          20 -> 28; 21 -> 182; 22 -> 239; 23 -> 60; 24 -> 155; 25 -> 84; 26 -> 126; 27 -> 4; 28 -> 254; 29 -> 106
          30 -> 233; 31 -> 177; 32 -> 223; 33 -> 41; 34 -> 226; 35 -> 90; 36 -> 119; 37 -> 122; 38 -> 77; 39 -> 230
          40 -> 85; 41 -> 144; 42 -> 200; 43 -> 80; 44 -> 105; 45 -> 51; 46 -> 190; 47 -> 217; 48 -> 78; 49 -> 115
          50 -> 229; 51 -> 232; 52 -> 221; 53 -> 218; 54 -> 241; 55 -> 136; 56 -> 25; 57 -> 154; 58 -> 12; 59 -> 249
          60 -> 211; 61 -> 165; 62 -> 17; 63 -> 64; 64 -> 131; 65 -> 196; 66 -> 128; 67 -> 255; 68 -> 27; 69 -> 44
          70 -> 235; 71 -> 67; 72 -> 71; 73 -> 32; 74 -> 172; 75 -> 161; 76 -> 222; 77 -> 195; 78 -> 253; 79 -> 79
          80 -> 227; 81 -> 33; 82 -> 194; 83 -> 125; 84 -> 129; 85 -> 97; 86 -> 40; 87 -> 183; 88 -> 189; 89 -> 173
          90 -> 251; 91 -> 210; 92 -> 102; 93 -> 42; 94 -> 162; 95 -> 140; 96 -> 139; 97 -> 21; 98 -> 231; 99 -> 166
          100 -> 158; 101 -> 121; 102 -> 46; 103 -> 81; 104 -> 132; 105 -> 15; 106 -> 1; 107 -> 198; 108 -> 185; 109 -> 215
          110 -> 66; 111 -> 11; 112 -> 14; 113 -> 179; 114 -> 58; 115 -> 59; 116 -> 68; 117 -> 45; 118 -> 123; 119 -> 133
          120 -> 8; 121 -> 193; 122 -> 65; 123 -> 116; 124 -> 174; 125 -> 178; 126 -> 248; 127 -> 208; 128 -> 73; 129 -> 199
          130 -> 95; 131 -> 108; 132 -> 83; 133 -> 141; 134 -> 147; 135 -> 70; 136 -> 50; 137 -> 138; 138 -> 214; 139 -> 184
          140 -> 101; 141 -> 238; 142 -> 186; 143 -> 31; 144 -> 250; 145 -> 157; 146 -> 7; 147 -> 192; 148 -> 127; 149 -> 110
          150 -> 96; 151 -> 203; 152 -> 163; 153 -> 36; 154 -> 56; 155 -> 9; 156 -> 62; 157 -> 55; 158 -> 63; 159 -> 213
          160 -> 111; 161 -> 87; 162 -> 216; 163 -> 146; 164 -> 135; 165 -> 176; 166 -> 113; 167 -> 159; 168 -> 54; 169 -> 246
          170 -> 99; 171 -> 112; 172 -> 3; 173 -> 92; 174 -> 94; 175 -> 22; 176 -> 202; 177 -> 124; 178 -> 114; 179 -> 236
          180 -> 237; 181 -> 61; 182 -> 38; 183 -> 93; 184 -> 224; 185 -> 20; 186 -> 156; 187 -> 24; 188 -> 247; 189 -> 48
          190 -> 242; 191 -> 89; 192 -> 225; 193 -> 187; 194 -> 245; 195 -> 47; 196 -> 151; 197 -> 143; 198 -> 142; 199 -> 243
          200 -> 160; 201 -> 72; 202 -> 137; 203 -> 170; 204 -> 107; 205 -> 206; 206 -> 150; 207 -> 75; 208 -> 164; 209 -> 149
          210 -> 0; 211 -> 145; 212 -> 103; 213 -> 168; 214 -> 181; 215 -> 205; 216 -> 148; 217 -> 88; 218 -> 252; 219 -> 209
          220 -> 49; 221 -> 201; 222 -> 219; 223 -> 57; 224 -> 69; 225 -> 23; 226 -> 5; 227 -> 34; 228 -> 18; 229 -> 240
          230 -> 191; 231 -> 86; 232 -> 52; 233 -> 118; 234 -> 100; 235 -> 120; 236 -> 153; 237 -> 30; 238 -> 207; 239 -> 204
          240 -> 35; 241 -> 82; 242 -> 26; 243 -> 16; 244 -> 197; 245 -> 53; 246 -> 74; 247 -> 39; 248 -> 175; 249 -> 220
          250 -> 13; 251 -> 91; 252 -> 169; 253 -> 29; 254 -> 109
          else -> 234
        }
        val mixed = key xor salt
        // The low byte of key xor salt, minus base and wrapped into 0..255, seeds the even-index
        // key; the next byte seeds the odd-index key. For example, a low byte of 10 with base 37
        // gives -27, which becomes 229.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and xored with the just-decoded
            // character, so each later character depends on the plaintext before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Created on first use and reused afterwards; createConnectionFromParams clears its keys before
   * adding one, so it holds at most the one key added last.
   */
  private val getIsolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport, { MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile() })
  }

  /**
   * Returns a connection to ssh-agent running on the client.
   * If the user has no ssh-agent, `null` is returned.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val isTraceMode = IsolatedSshAgentConnector.isTraceMode()
    val salt = 108688416429017L.toInt()

    // The factory yields a pair: first is handed to AgentProxy, and second is used only in the
    // trace message.
    val connector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connector == null) {
      // In trace mode a missing agent returns null silently; otherwise the user gets an
      // informational notification.
      if (isTraceMode) return null
      if (logger.isDebugEnabled) logger.debug(decrypt(25978035, 25971304, salt), null)
      notify(PlatformFrontendSplitBundle.message(decrypt(25978034, -25975837, salt)), NotificationType.INFORMATION)
      return null
    }
    else {
      if (!isTraceMode && logger.isTraceEnabled) logger.trace(decrypt(25978032, 25980343, salt) + connector.second)
      return SshAgentConnectionOverProxy(AgentProxy(connector.first))
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, and both model handlers run on it, not on
    // the UI thread.
    val scheduler = lifetime.createBackgroundScheduler(javaClass.name)
    val model = session.protocol.sshAgentProxyModel

    // Handlers are installed before enabled is set on the model.
    initCallbacks(model, scheduler)

    val settings = SshAgentForwardingSettings.getInstance()
    model.enabled.set(settings.forwardingEnabled)

    // The nested disposable ends the subscription with the session, so settings changes stop
    // reaching a model whose session has closed.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, SshAgentForwardingSettingsListener { _, _, forwardingEnabled ->
        model.enabled.set(forwardingEnabled)
      })
  }

  private fun initCallbacks(
    model: SshAgentProxyModel,
    scheduler: IScheduler,
  ) {
    // An empty list is returned in trace mode, when no connection is obtained (forwarding disabled
    // or the dialog declined), and when requestIdentities throws.
    model.requestIdentities.set(null, scheduler) { _, req ->
      val isTraceMode = IsolatedSshAgentConnector.isTraceMode()
      val salt = 122701646334560L.toInt()
      if (!isTraceMode && logger.isTraceEnabled) logger.trace(decrypt(1274330389, 1274345520, salt))

      if (isTraceMode) return@set RdTask.fromResult(emptyList())
      else
        configureConnectionWithUserNotification(decrypt(1274330390, 1274316410, salt), req.requesterProcess)
          ?.run {
            // return@set inside run returns from the handler itself, so the elvis branch below
            // runs only when the connection is null.
            return@set try {
              RdTask.fromResult(requestIdentities(req))
            }
            catch (e: Throwable) {
              val message = e.message ?: decrypt(1274330394, 1274317606, salt)
              notify(PlatformFrontendSplitBundle.message(decrypt(1274330391, -1274326714, salt), message), NotificationType.WARNING)
              logger.warn(decrypt(1274330408, 1274333110, salt), e)
              RdTask.fromResult(emptyList())
            }
          }
        ?: return@set RdTask.fromResult(emptyList())
    }
    // Outside debug mode every sign request is answered with FailureSignRequestResult, without a
    // dialog or an agent call.
    model.signRequest.set(null, scheduler) { _, arg ->
      val isDebugMode = IsolatedSshAgentConnector.isDebugMode()
      val salt = 65641257096277L.toInt()
      if (isDebugMode && logger.isTraceEnabled) logger.trace(decrypt(-1271897314, 1271889946, salt) + arg)

      if (!isDebugMode) return@set RdTask.fromResult(FailureSignRequestResult())
      val connection = configureConnectionWithUserNotification(decrypt(-1271897319, 1271915988, salt), arg.requesterProcess)
        ?: return@set RdTask.fromResult(FailureSignRequestResult())
      // Errors from the agent are turned into a warning notification plus a log entry, and the
      // remote side receives a failure result instead of an exception.
      try {
        connection.sign(arg).also {
          if (isDebugMode && logger.isTraceEnabled) logger.trace(decrypt(-1271897320, 1271906880, salt))
        }.let { RdTask.fromResult(it) }
      }
      catch (e: Throwable) {
        val message = e.message ?: decrypt(-1271897297, -1271900909, salt)
        notify(PlatformFrontendSplitBundle.message(decrypt(-1271897317, 1271918563, salt), message), NotificationType.WARNING)
        logger.warn(decrypt(-1271897318, 1271920508, salt), e)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Returns null when forwarding is disabled or the user declines. Stored session parameters that
   * still validate skip the dialog entirely.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val isDebugMode = IsolatedSshAgentConnector.isDebugMode()
    val salt = 43071003610712L.toInt()

    val sshAuthRequestSettings = SshAgentForwardingSettings.getInstance()
    if (!sshAuthRequestSettings.forwardingEnabled) {
      if (isDebugMode && logger.isTraceEnabled) logger.trace(decrypt(-1071548105, -1071568711, salt))
      return null
    }
    // originalUrl only affects logging and is not used further.
    val originalUrl = ConnectionFlowService.getInstance().originalUrl
    if (originalUrl == null) {
      if (!isDebugMode || logger.isTraceEnabled) {
        logger.trace(decrypt(-1071548104, 1071556470, salt))
      }
    }

    // The dialog edits this state in place through applyChangesToState, so the same object is
    // later saved and read for access type and parameters.
    val state = sshAuthRequestSettings.getLastDialogAuthState() ?: AuthDialogState()
    val currentSessionParams = sshAuthRequestSettings.getConnectionParams()
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      if (isDebugMode && logger.isTraceEnabled) {
        logger.trace(decrypt(-1071548103, -1071548277, salt) + currentSessionParams)
      }
      return createConnectionFromParams(currentSessionParams)
    }

    val traceEnabled = logger.isTraceEnabled
    if (!isDebugMode) {
      // No dialog is shown here: the trace flag takes the place of the user's choice and matches no access type
      if (traceEnabled) sshAuthRequestSettings.setCurrentSessionParams(state.connectionParams)
      throw NoWhenBranchMatchedException()
    }

    if (traceEnabled) logger.trace(decrypt(-1071548102, 1071552515, salt))
    var proceed = false
    // invokeAndWait blocks the scheduler thread until the dialog closes on the UI thread; proceed
    // is written inside the lambda and read after it returns.
    application.invokeAndWait {
      val isTraceMode = IsolatedSshAgentConnector.isTraceMode()
      val dialog = SshAuthRequestDialog(coroutineScope, state, requesterProcess)
      val exitCode = dialog.show()
      // Outside trace mode only exit code 0 proceeds; in trace mode any exit code with the lowest
      // bit set does.
      proceed = if (isTraceMode) (exitCode and 1) != 0 else exitCode == 0
      if (proceed) dialog.applyChangesToState()
    }

    if (!proceed) {
      if (isDebugMode && logger.isDebugEnabled) logger.debug(operationComment + decrypt(-1071548101, 1071560732, salt), null)
      return null
    }

    // Saved for both access types, so the next dialog starts from the user's last choices.
    sshAuthRequestSettings.setLastDialogAuthState(state)

    when (state.accessType) {
      // Storing the parameters lets later requests pass the validity check above and skip the
      // dialog; a single-request grant stores nothing, so the next request prompts again.
      ProvideAccessType.AllowForSession -> sshAuthRequestSettings.setCurrentSessionParams(state.connectionParams)
      ProvideAccessType.AllowForThisRequest -> {
        if (isDebugMode && logger.isTraceEnabled) logger.trace(decrypt(-1071548100, 1071558619, salt))
      }
    }

    return createConnectionFromParams(state.connectionParams)
  }

  /**
   * Returns null outside debug mode. With SpecifiedKey, the resolved key file is loaded into the
   * isolated agent; other forwarding types use the system agent from getSshAgentConnection. Any
   * exception is logged and shown as an informational notification, and null is returned.
   */
  private fun createConnectionFromParams(params: ConnectionParams): SshAgentConnection? {
    val salt = 39304660673301L.toInt()
    if (IsolatedSshAgentConnector.isDebugMode()) {
      if (params.forwardingType == ForwardingType.SpecifiedKey) {
        try {
          getIsolatedAgentConnector.apply {
            clearKeys()
            addSshKey(File(params.resolvedKeyPath))
          }.let {
            return SshAgentConnectionOverProxy(AgentProxy(it))
          }
        }
        catch (e: Throwable) {
          logger.warn(decrypt(-1414933395, -1414943442, salt), e)
          notify(PlatformFrontendSplitBundle.message(decrypt(-1414933396, 1414944547, salt),
                                                     e.message ?: decrypt(-1414933393, -1414929837, salt)),
                 NotificationType.INFORMATION)
          return null
        }
      }
    }
    else return null

    return try {
      getSshAgentConnection()
    }
    catch (e: Throwable) {
      logger.warn(decrypt(-1414933392, -1414933692, salt), e)
      notify(PlatformFrontendSplitBundle.message(decrypt(-1414933389, 1414931859, salt),
                                                 e.message ?: decrypt(-1414933390, 1414942845, salt)),
             NotificationType.INFORMATION)
      null
    }
  }

  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val salt = 76185267363291L.toInt()
    // Both the notification group id and the bundle key for the title are decoded; null means the
    // notification is not tied to a project.
    Notification(decrypt(-1137448288, -1137458759, salt), PlatformFrontendSplitBundle.message(decrypt(-1137448281, -1137470823, salt)), message, notificationType).notify(null)
  }

  /**
   * With SpecifiedKey outside trace mode, a non-blank filePath wins over autodetectedKeyPath; e.g.
   * filePath "  " is nulled by nullize(true), so autodetectedKeyPath is checked. The parameters
   * are invalid when neither path is set or the file does not exist.
   */
  private fun isConnectionParametersValid(params: ConnectionParams): Boolean {
    val isTraceMode = IsolatedSshAgentConnector.isTraceMode()
    val salt = 34950217668647L.toInt()

    if (!isTraceMode && logger.isTraceEnabled) {
      logger.trace(decrypt(-2068795558, -2068805523, salt) + params)
    }

    if (!isTraceMode && params.forwardingType == ForwardingType.SpecifiedKey) {
      val resolvedKeyPath = params.filePath.nullize(true) ?: params.autodetectedKeyPath

      if (resolvedKeyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled) logger.trace(decrypt(-2068795559, 2068778541, salt) + params)
        return false
      }

      if (Files.notExists(Path.of(resolvedKeyPath))) {
        if (logger.isTraceEnabled) logger.trace(decrypt(-2068795561, -2068796929, salt) + resolvedKeyPath)
        return false
      }
    }

    // In trace mode the key checks are skipped and the result simply follows whether trace logging
    // is enabled.
    if (isTraceMode) return logger.isTraceEnabled
    if (!isTraceMode && logger.isTraceEnabled) logger.trace(decrypt(-2068795562, 2068782071, salt))

    return true
  }
}

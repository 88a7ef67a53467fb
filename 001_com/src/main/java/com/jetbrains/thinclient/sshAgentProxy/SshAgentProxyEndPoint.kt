/*
 * Forwards SSH agent requests from the host to an agent on the client machine. When a client app
 * session starts, appSessionInitialized installs identity-listing and signing handlers on the
 * session's protocol model. It also keeps the model's enabled flag in step with the forwarding
 * setting through a message bus subscription tied to the session lifetime. Each request runs on a
 * background scheduler and goes through configureConnectionWithUserNotification, which reuses
 * stored connection parameters that still validate or else shows a dialog via invokeAndWait.
 * createConnectionFromParams then connects either to the local agent or to an isolated agent
 * loaded with one key. Errors from the agent calls become empty or failure results plus a
 * notification, and log and notification texts come from a companion string table decoded per slot
 * on first use.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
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
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * End point for handling SSH agent proxy requests in the thin client environment.
 *
 * Service provides access to SSH agent functionality either through:
 * - local SSH agent connection
 * - a specified SSH key loaded into an isolated agent
 *
 * Implements [ClientSessionListener] to handle session lifecycle and manage SSH agent
 * communication between client and host machines.
 *
 * @property coroutineScope Coroutine scope for async operations
 *
 * @see ClientSessionListener
 * @see SshAgentProxyModel
 * @see SshAgentConnection
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built on first use, so the isolated agent connector and its ask-pass support are created only
   * when a SpecifiedKey connection is first requested. The same connector is then reused for every
   * later request, which is why createConnectionFromParams clears its keys before adding one. The
   * agent binaries directory is passed as a lambda rather than a value.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
  }

  /**
   * Asks the SSH connection service's agent proxy connector factory for a connector. When none is
   * available it logs, shows an information notification and returns null; otherwise it wraps the
   * pair's first component in an AgentProxy. The second component only appears in the trace
   * message.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 135362241109983L.toInt()
    val agentProxyConnectorFactory = SshConnectionService.getInstance().getAgentProxyConnectorFactory()
    val agentConnect = agentProxyConnectorFactory.get()
    if (agentConnect == null) {
      logger.takeIf { it.isDebugEnabled }?.debug(decryptString(2051807489, 2051825366, seed), null)
      notify(PlatformFrontendSplitBundle.message(decryptString(2051807488, 2051801205, seed)), NotificationType.INFORMATION)
      return null
    }
    logger.takeIf { it.isTraceEnabled }?.trace(decryptString(2051807490, -2051817132, seed) + agentConnect.second)
    return SshAgentConnectionOverProxy(AgentProxy(agentConnect.first))
  }

  /**
   * Everything set up here is bound to the session lifetime: the background scheduler, the request
   * handlers and the settings subscription through a nested disposable.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val backgroundScheduler = lifetime.createBackgroundScheduler(this::class.java.name)
    val model = session.protocol.sshAgentProxyModel

    // Installs the request handlers before the enabled flag is published to the model.
    model.initCallbacks(backgroundScheduler)

    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    // Seeds the model from the current setting, because the listener below only reacts to later
    // changes.
    model.enabled.set(forwardingSettings.forwardingEnabled)
    // The connection is disposed with a nested disposable of the session lifetime, so the listener
    // stops writing to this model when the session ends.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun sshAgentForwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      }
    )
  }

  /**
   * Both handlers run on the background scheduler. Throwables from the agent call itself are
   * caught and reported as an empty identity list or a FailureSignRequestResult, so such errors
   * complete the task instead of failing it.
   */
  private fun SshAgentProxyModel.initCallbacks(backgroundScheduler: IScheduler) {
    requestIdentities.set(null, backgroundScheduler) { _, args ->
      val seed = 74511755995413L.toInt()
      logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-1631621164, -1631644605, seed))

      // A null connection means forwarding is disabled, the user declined, or connection setup
      // failed. Each of these maps to an empty identity list with no further notification here.
      val connection = configureConnectionWithUserNotification(decryptString(-1631621161, 1631633606, seed),
                                                               args.requesterProcess) ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(args))
      }
      catch (t: Throwable) {
        // t.message can be null, so a fallback text fills the message parameter.
        notify(PlatformFrontendSplitBundle.message(decryptString(-1631621162, -1631620305, seed),
                                                   t.message ?: decryptString(-1631621157, -1631640075, seed)), NotificationType.WARNING)

        logger.warn(decryptString(-1631621143, 1631622244, seed), t)
        RdTask.fromResult(emptyList())
      }
    }

    // Same flow as requestIdentities, but a failure yields FailureSignRequestResult instead of an
    // empty list, and the arguments are traced in full.
    signRequest.set(null, backgroundScheduler) { _, args ->
      val seed = 73814750125616L.toInt()
      logger.takeIf { it.isTraceEnabled }?.trace(decryptString(1442175183, 1442183852, seed) + args)
      val connection = configureConnectionWithUserNotification(decryptString(1442175176, 1442176055, seed), args.requesterProcess) ?: return@set RdTask.fromResult(
        FailureSignRequestResult())
      try {
        val result = connection.sign(args)
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(1442175177, -1442154682, seed))
        RdTask.fromResult(result)
      }
      catch (t: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(1442175178, -1442168240, seed),
                                                   t.message ?: decryptString(1442175230, 1442157264, seed)), NotificationType.WARNING)
        logger.warn(decryptString(1442175179, 1442173204, seed), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decides whether a request may use an agent and with which parameters. Forwarding must be
   * enabled first. Stored parameters are then reused without asking if they pass
   * isConnectionParametersValid; otherwise the dialog decides and the calling thread blocks until
   * it closes. operationComment is only used in the debug message when the user denies the
   * request.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val seed = 50231934399794L.toInt()
    val sshForwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!sshForwardingSettings.forwardingEnabled) {
      logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-2003094551, -2003105638, seed))
      return null
    }
    // A missing originalUrl is only traced; the flow continues.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-2003094554, -2003077636, seed))
    }
    // This instance is handed to the dialog, then saved and read below after applyChangesToState
    // has run.
    val initialState =
      sshForwardingSettings.lastDialogAuthState
      ?: AuthDialogState()
    val forwardingParamsSessionCached = sshForwardingSettings.connectionParams

    // Stored parameters skip the dialog only while they still validate. For example, a
    // SpecifiedKey whose key file was deleted falls through to asking the user again.
    if (forwardingParamsSessionCached != null && isConnectionParametersValid(forwardingParamsSessionCached)) {
      logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-2003094553, -2003081392, seed) + forwardingParamsSessionCached)
      return createConnectionFromParams(forwardingParamsSessionCached)
    }

    logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-2003094556, -2003096353, seed))

    var allowed = false
    // invokeAndWait blocks the background-scheduler thread until the dialog closes. allowed is a
    // var so the lambda can pass the result out.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, initialState, requesterProcess)
      allowed = when (dialog.show()) {
        Messages.OK -> true
        else -> false
      }
      // applyChangesToState is only called when the dialog returned OK; any other result denies
      // the request.
      if (allowed) dialog.applyChangesToState()
    }

    if (!allowed) {
      logger.takeIf { it.isDebugEnabled }?.debug("$operationComment${decryptString(-2003094555, -2003088911, seed)}", null)
      return null
    }

    // Saved for both access types, so the next dialog starts from the last choices.
    sshForwardingSettings.lastDialogAuthState = initialState

    // Only AllowForSession stores the chosen parameters in currentSessionParams;
    // AllowForThisRequest stores nothing beyond the dialog state.
    when (initialState.accessType) {
      ProvideAccessType.AllowForSession -> {
        sshForwardingSettings.currentSessionParams = initialState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(-2003094558, -2003095709, seed))
      }
    }

    return createConnectionFromParams(initialState.connectionParams)
  }

  /**
   * Returns null rather than throwing when setup fails, after logging a warning and showing an
   * information notification. getSshAgentConnection can also return null on its own when no agent
   * connector exists.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 20248139539822L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1663706047, -1663723590, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1663706044, -1663724292, seed),
                                                     t.message ?: decryptString(1663706045, -1663716675, seed)), NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> try {
        val connector = getIsolatedAgentConnector
        // The connector is shared across requests, so earlier keys are removed first and the
        // isolated agent holds only the key chosen now.
        connector.clearKeys()
        connector.addSshKey(File(connectionParams.getResolvedKeyPath()))
        SshAgentConnectionOverProxy(AgentProxy(connector))
      }
      catch (t: Throwable) {
        logger.warn(decryptString(1663706018, -1663706536, seed), t)
        notify(PlatformFrontendSplitBundle.message(decryptString(1663706019, 1663726612, seed),
                                                   t.message ?: decryptString(1663706016, 1663723918, seed)), NotificationType.INFORMATION)
        null
      }
    }
  }

  /**
   * Builds a notification with a fixed group id and a bundle title from the string table.
   * notify(null) shows it without a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 23356530027872L.toInt()
    Notification(
      decryptString(497871791, 497864130, seed),
      PlatformFrontendSplitBundle.message(decryptString(497871784, 497846853, seed)),
      message, notificationType
    ).notify(null)
  }

  /**
   * Only SpecifiedKey parameters can fail, and LocalAgent parameters always pass. The key path is
   * filePath unless blank, else autodetectedKeyPath, and it must be non-blank and must not be
   * known to be missing.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 58244612972949L.toInt()
    logger.takeIf { it.isTraceEnabled }?.trace(decryptString(561473372, 561477256, seed) + connectionParams)
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize with nullizeSpaces turns a blank filePath into null, so a whitespace-only path
      // falls back to the autodetected one. For example, filePath "  " with autodetectedKeyPath
      // null gives null, and the check below returns false.
      val sshKeyPathFile = connectionParams.filePath.nullize(nullizeSpaces = true)
                           ?: connectionParams.autodetectedKeyPath
      if (sshKeyPathFile.isNullOrBlank()) {
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(561473375, 561447442, seed) + connectionParams)
        return false
      }
      // Files.notExists is false when existence cannot be determined, so such a path still passes
      // here.
      if (Files.notExists(Path.of(sshKeyPathFile))) {
        logger.takeIf { it.isTraceEnabled }?.trace(decryptString(561473361, 561448111, seed) + sshKeyPathFile)
        return false
      }
    }
    logger.takeIf { it.isTraceEnabled }?.trace(decryptString(561473360, 561464792, seed))
    return true
  }

  companion object {
    /**
     * encryptedStrings is filled once during companion initialisation, and decryptedStrings caches
     * each decoded slot. Both arrays have 43 slots.
     */
    private val encryptedStrings: Array<String?> = loadStringTable()
    private val decryptedStrings: Array<String?> = arrayOfNulls(43)
    /**
     * These run decryptString during companion initialisation, so they rely on both arrays being
     * declared above them. Moved higher, they would read uninitialised arrays.
     */
    private val notificationGroupId: String = decryptString(967373946, 967375149, 71628136968847L.toInt())
    private val unknownError: String = decryptString(967373945, -967372061, 71628136968847L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Unpacks the encoded string table: two parts, each a run of chunks where every chunk after the first is preceded by its length.
    private fun loadStringTable(): Array<String?> {
      // Entries are stored in the order they are decoded, counted by count.
      val table = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var length = data.length
      // The first chunk's length is fixed; each later length is read from the character just
      // before its chunk, and offset++ at the top of the loop steps past that character.
      var chunkLength = 14
      var offset = -1
      var key = 38
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with key xor a mask that cycles every seven positions. The
          // second part uses its own key.
          val mask = when (i % 7) {
            0 -> 16
            1 -> 57
            2 -> 8
            3 -> 78
            4 -> 82
            5 -> 12
            else -> 122
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        offset += chunkLength
        // While data remains, the character at offset gives the next chunk's length.
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        // The loop ends after the second part. After the first part, the state resets to read the
        // second one.
        if (secondPart) break
        data = ""
        length = data.length
        chunkLength = 14
        offset = -1
        key = 46
        secondPart = true
      }
      return table
    }

    // Decodes one entry of the string table on first use and caches the result.
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot is index XORed with seed and a constant, cut to 16 bits. It has to land in 0..42
      // or the array access throws.
      val slot = (index xor seed xor 0x6dc) and 0xffff
      // Decoding runs once per slot; later calls return the cached string.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks a shift from this fixed mapping.
        val shift = when (chars[0].code and 0xff) {
          0 -> 27; 1 -> 221; 2 -> 239; 3 -> 151; 4 -> 142; 5 -> 42; 6 -> 91; 7 -> 198
          8 -> 160; 9 -> 184; 10 -> 1; 11 -> 59; 12 -> 11; 13 -> 223; 14 -> 35; 15 -> 145
          16 -> 123; 17 -> 185; 18 -> 39; 19 -> 170; 20 -> 190; 21 -> 95; 22 -> 69; 23 -> 152
          24 -> 179; 25 -> 158; 26 -> 73; 27 -> 17; 28 -> 122; 29 -> 4; 30 -> 196; 31 -> 253
          32 -> 178; 33 -> 173; 34 -> 150; 35 -> 56; 36 -> 105; 37 -> 0; 38 -> 212; 39 -> 137
          40 -> 43; 41 -> 30; 42 -> 247; 43 -> 90; 44 -> 241; 45 -> 228; 46 -> 24; 47 -> 31
          48 -> 203; 49 -> 60; 50 -> 219; 51 -> 103; 52 -> 168; 53 -> 165; 54 -> 58; 55 -> 8
          56 -> 171; 57 -> 242; 58 -> 186; 59 -> 164; 60 -> 86; 61 -> 121; 62 -> 114; 63 -> 132
          64 -> 106; 65 -> 14; 66 -> 111; 67 -> 88; 68 -> 169; 69 -> 66; 70 -> 102; 71 -> 22
          72 -> 155; 73 -> 118; 74 -> 85; 75 -> 96; 76 -> 210; 77 -> 251; 78 -> 54; 79 -> 71
          80 -> 34; 81 -> 180; 82 -> 243; 83 -> 48; 84 -> 230; 85 -> 146; 86 -> 144; 87 -> 99
          88 -> 163; 89 -> 49; 90 -> 50; 91 -> 2; 92 -> 120; 93 -> 124; 94 -> 61; 95 -> 224
          96 -> 135; 97 -> 244; 98 -> 240; 99 -> 195; 100 -> 46; 101 -> 98; 102 -> 36; 103 -> 47
          104 -> 72; 105 -> 236; 106 -> 82; 107 -> 33; 108 -> 7; 109 -> 182; 110 -> 20; 111 -> 181
          112 -> 51; 113 -> 183; 114 -> 255; 115 -> 249; 116 -> 32; 117 -> 188; 118 -> 68; 119 -> 157
          120 -> 29; 121 -> 10; 122 -> 125; 123 -> 37; 124 -> 21; 125 -> 172; 126 -> 205; 127 -> 12
          128 -> 130; 129 -> 162; 130 -> 177; 131 -> 81; 132 -> 15; 133 -> 55; 134 -> 26; 135 -> 64
          136 -> 227; 137 -> 211; 138 -> 115; 139 -> 116; 140 -> 78; 141 -> 148; 142 -> 174; 143 -> 202
          144 -> 101; 145 -> 117; 146 -> 5; 147 -> 108; 148 -> 62; 149 -> 220; 150 -> 222; 151 -> 217
          152 -> 140; 153 -> 167; 154 -> 92; 155 -> 79; 156 -> 104; 157 -> 215; 158 -> 119; 159 -> 254
          160 -> 209; 161 -> 161; 162 -> 9; 163 -> 237; 164 -> 110; 165 -> 153; 166 -> 89; 167 -> 238
          168 -> 159; 169 -> 28; 170 -> 23; 171 -> 252; 172 -> 200; 173 -> 225; 174 -> 194; 175 -> 213
          176 -> 207; 177 -> 100; 178 -> 214; 179 -> 147; 180 -> 187; 181 -> 175; 182 -> 156; 183 -> 143
          184 -> 6; 185 -> 76; 186 -> 63; 187 -> 45; 188 -> 232; 189 -> 19; 190 -> 176; 191 -> 112
          192 -> 226; 193 -> 40; 194 -> 25; 195 -> 233; 196 -> 201; 197 -> 107; 198 -> 38; 199 -> 131
          200 -> 41; 201 -> 218; 202 -> 80; 203 -> 75; 204 -> 77; 205 -> 74; 206 -> 248; 207 -> 206
          208 -> 199; 209 -> 246; 210 -> 154; 211 -> 83; 212 -> 44; 213 -> 57; 214 -> 18; 215 -> 197
          216 -> 250; 217 -> 234; 218 -> 65; 219 -> 231; 220 -> 193; 221 -> 126; 222 -> 16; 223 -> 139
          224 -> 192; 225 -> 87; 226 -> 245; 227 -> 13; 228 -> 3; 229 -> 113; 230 -> 216; 231 -> 166
          232 -> 97; 233 -> 94; 234 -> 204; 235 -> 67; 236 -> 133; 237 -> 134; 238 -> 138; 239 -> 141
          240 -> 129; 241 -> 191; 242 -> 53; 243 -> 84; 244 -> 127; 245 -> 189; 246 -> 149; 247 -> 52
          248 -> 70; 249 -> 93; 250 -> 109; 251 -> 128; 252 -> 136; 253 -> 208; 254 -> 229
          else -> 235
        }
        // Two 8-bit keys come from key xor seed: the low byte and the next byte, each reduced by
        // shift and wrapped back into 0..255.
        val mixed = key xor seed
        var lowKey = (mixed and 0xff) - shift
        if (lowKey < 0) lowKey += 256
        var highKey = ((mixed and 0xffff) ushr 8) - shift
        if (highKey < 0) highKey += 256
        // Even positions use lowKey and odd ones highKey. After each character, that key is
        // rotated right by three bits within a byte and XORed with the decoded character, so each
        // output depends on the earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor lowKey).toChar()
            lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor highKey).toChar()
            highKey = (((highKey ushr 3) or (highKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned so that repeated texts share one instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

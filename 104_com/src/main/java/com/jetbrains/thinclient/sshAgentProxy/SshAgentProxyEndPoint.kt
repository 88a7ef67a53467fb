/*
 * Serves SSH agent requests that arrive over the client session protocol, giving a remote side
 * identity listings and signatures from an agent on this machine. For each app session,
 * appSessionInitialized puts handlers on a background scheduler and keeps the model's enabled flag
 * in step with the forwarding setting. Each request goes through
 * configureConnectionWithUserNotification, which checks the setting, reuses saved parameters when
 * they pass validation, or else shows a dialog. It then builds a connection to the local agent or
 * to an isolated agent holding one key. Failures become notifications plus empty or failure
 * results, and message text is unmasked from a cached table.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper.OK_EXIT_CODE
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
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * The coroutine scope is used only to build the authorization dialog, and the session lifetime
 * comes from the listener callback.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {

  companion object {
    /**
     * Built once when the companion initializes. Its indexes are the ones decryptString computes.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()

    /**
     * A cache parallel to encryptedStrings, with the same 43 slots, each filled the first time
     * decryptString resolves that index.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * Companion properties initialize top to bottom, so both arrays above must stay declared
     * before this line, or decryptString would find them uninitialized.
     */
    private val notificationGroupId = decryptString(2025154413, -2025158372, 54634009143576L.toInt())

    /**
     * Fallback text used whenever a caught Throwable has no message.
     */
    private val unknownError = decryptString(2025154414, -2025144930, 54634009143576L.toInt())

    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Splits the two packed blobs into segments (the first one 14 chars long, each following one
     * prefixed by its length) and unmasks every segment.
     */
    private fun unpackStrings(): Array<String?> {
      // count runs across both blobs, so the second blob's segments fill the slots right after the
      // first blob's.
      val table = arrayOfNulls<String>(43)
      var count = 0
      for ((packed, seed) in listOf("" to 32, "" to 50)) {
        // Only the first segment of each blob has a fixed length. Each later length is read from
        // the char just before that segment.
        var segmentLength = 14
        // start begins at -1 because it is incremented before every read, which makes it 0 on the
        // first pass and skips the length char on later passes.
        var start = -1
        while (true) {
          start++
          val chars = packed.substring(start, start + segmentLength).toCharArray()
          var pos = 0
          do {
            // The mix value cycles with period 7 over a segment's positions and is XORed with the
            // blob's seed, so with seed 32 position 0 is XORed with 32 xor 36 = 4.
            val mix = when (pos % 7) {
              0 -> 36
              1 -> 72
              2 -> 61
              3 -> 70
              4 -> 26
              5 -> 22
              else -> 85
            }
            chars[pos] = (chars[pos].code xor (seed xor mix)).toChar()
            pos++
          }
          while (pos < chars.size)
          table[count++] = String(chars).intern()
          // Moves start onto the char after the segment. If that is past the end, the blob is
          // done; otherwise that char gives the next segment's length.
          start += segmentLength
          if (start >= packed.length) break
          segmentLength = packed[start].code
        }
      }
      return table
    }

    /**
     * Unmasks the table entry selected by [id] and [seed], caching the result.
     */
    private fun decryptString(id: Int, mask: Int, seed: Int): String {
      // Only the low 16 bits count, and the result must fall within 0..42 or the array access
      // throws. For example, if id xor seed equals 0x4e5f, the index is 3.
      val index = (id xor seed xor 0x4e5c) and 0xffff
      val cached = decryptedStrings[index]
      // A cache hit returns the same interned instance without unmasking again.
      if (cached != null) return cached
      // The table slot for this index must have been filled by unpackStrings, or the !! throws.
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first masked char picks a shift from this 256-entry permutation, and
      // the value 255 falls to the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 59; 1 -> 101; 2 -> 60; 3 -> 187; 4 -> 5; 5 -> 134; 6 -> 172; 7 -> 184
        8 -> 31; 9 -> 119; 10 -> 105; 11 -> 243; 12 -> 207; 13 -> 150; 14 -> 56; 15 -> 206
        16 -> 14; 17 -> 165; 18 -> 201; 19 -> 121; 20 -> 99; 21 -> 238; 22 -> 35; 23 -> 219
        24 -> 224; 25 -> 98; 26 -> 218; 27 -> 197; 28 -> 38; 29 -> 244; 30 -> 6; 31 -> 252
        32 -> 109; 33 -> 85; 34 -> 29; 35 -> 174; 36 -> 167; 37 -> 171; 38 -> 81; 39 -> 133
        40 -> 208; 41 -> 200; 42 -> 13; 43 -> 91; 44 -> 97; 45 -> 236; 46 -> 205; 47 -> 36
        48 -> 46; 49 -> 246; 50 -> 230; 51 -> 127; 52 -> 255; 53 -> 253; 54 -> 111; 55 -> 125
        56 -> 62; 57 -> 53; 58 -> 241; 59 -> 220; 60 -> 232; 61 -> 153; 62 -> 86; 63 -> 170
        64 -> 160; 65 -> 179; 66 -> 142; 67 -> 42; 68 -> 93; 69 -> 12; 70 -> 147; 71 -> 198
        72 -> 92; 73 -> 166; 74 -> 72; 75 -> 130; 76 -> 215; 77 -> 195; 78 -> 79; 79 -> 3
        80 -> 44; 81 -> 83; 82 -> 16; 83 -> 10; 84 -> 204; 85 -> 58; 86 -> 183; 87 -> 188
        88 -> 191; 89 -> 177; 90 -> 82; 91 -> 185; 92 -> 122; 93 -> 54; 94 -> 138; 95 -> 33
        96 -> 34; 97 -> 231; 98 -> 18; 99 -> 203; 100 -> 124; 101 -> 69; 102 -> 199; 103 -> 52
        104 -> 126; 105 -> 202; 106 -> 115; 107 -> 51; 108 -> 227; 109 -> 151; 110 -> 143; 111 -> 26
        112 -> 239; 113 -> 103; 114 -> 24; 115 -> 32; 116 -> 217; 117 -> 117; 118 -> 67; 119 -> 182
        120 -> 234; 121 -> 161; 122 -> 229; 123 -> 152; 124 -> 94; 125 -> 240; 126 -> 248; 127 -> 169
        128 -> 21; 129 -> 30; 130 -> 222; 131 -> 141; 132 -> 8; 133 -> 112; 134 -> 76; 135 -> 25
        136 -> 118; 137 -> 181; 138 -> 39; 139 -> 233; 140 -> 176; 141 -> 175; 142 -> 146; 143 -> 23
        144 -> 144; 145 -> 37; 146 -> 102; 147 -> 128; 148 -> 70; 149 -> 237; 150 -> 104; 151 -> 131
        152 -> 64; 153 -> 22; 154 -> 225; 155 -> 194; 156 -> 155; 157 -> 95; 158 -> 137; 159 -> 226
        160 -> 108; 161 -> 250; 162 -> 96; 163 -> 228; 164 -> 168; 165 -> 116; 166 -> 249; 167 -> 84
        168 -> 41; 169 -> 107; 170 -> 136; 171 -> 251; 172 -> 242; 173 -> 212; 174 -> 180; 175 -> 132
        176 -> 173; 177 -> 156; 178 -> 2; 179 -> 90; 180 -> 7; 181 -> 50; 182 -> 154; 183 -> 73
        184 -> 100; 185 -> 157; 186 -> 245; 187 -> 43; 188 -> 129; 189 -> 61; 190 -> 190; 191 -> 163
        192 -> 178; 193 -> 114; 194 -> 77; 195 -> 28; 196 -> 213; 197 -> 162; 198 -> 216; 199 -> 214
        200 -> 71; 201 -> 247; 202 -> 193; 203 -> 189; 204 -> 88; 205 -> 210; 206 -> 164; 207 -> 221
        208 -> 75; 209 -> 1; 210 -> 145; 211 -> 123; 212 -> 66; 213 -> 140; 214 -> 17; 215 -> 120
        216 -> 65; 217 -> 0; 218 -> 63; 219 -> 106; 220 -> 47; 221 -> 78; 222 -> 159; 223 -> 4
        224 -> 209; 225 -> 80; 226 -> 20; 227 -> 49; 228 -> 48; 229 -> 235; 230 -> 87; 231 -> 27
        232 -> 45; 233 -> 196; 234 -> 68; 235 -> 9; 236 -> 89; 237 -> 19; 238 -> 139; 239 -> 113
        240 -> 110; 241 -> 57; 242 -> 254; 243 -> 55; 244 -> 11; 245 -> 40; 246 -> 158; 247 -> 74
        248 -> 135; 249 -> 15; 250 -> 192; 251 -> 211; 252 -> 223; 253 -> 148; 254 -> 186
        else -> 149
      }
      // The low byte of mask xor seed keys the even positions and the second byte keys the odd
      // ones. Each has the shift subtracted and wraps modulo 256, so a low byte of 10 with shift
      // 59 gives 10 - 59 + 256 = 207.
      val combined = mask xor seed
      var evenKey = (combined and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((combined and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is XORed with the char just unmasked.
          // Each char therefore depends on every earlier char of the same parity, so positions
          // must be processed in order.
          evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[pos].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * Agent that serves only the key picked for the connection.
   */
  private val getIsolatedAgentConnector by lazy {
    // Built lazily on the first SpecifiedKey request and then shared by all later requests, which
    // is why its key set is reset before each use.
    val support = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(support) {
      // The agent directory is handed to the connector as a lambda instead of being resolved here.
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Returns null when the SSH service supplies no connector factory, after telling the user.
   * Callers treat null like a refusal.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 26779514826459L.toInt()
    val connectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connectorFactory != null) {
      // The factory pair's second element is used only in the trace message, and its first element
      // is the connector the proxy wraps.
      logger.trace { decryptString(393734280 - 18434, -393734280 - -8699, seed) + connectorFactory.second }
      return SshAgentConnectionOverProxy(AgentProxy(connectorFactory.first))
    }
    else {
      logger.debug { decryptString(393734280 - 18435, -393734280 - -6828, seed) }
      notify(PlatformFrontendSplitBundle.message(decryptString(393734280 - 18436, -393734280 - -23107, seed)),
             NotificationType.INFORMATION)
    }
    return null
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is tied to the session lifetime, so handler work stops with the session.
    val scheduler = createBackgroundScheduler(lifetime, this@SshAgentProxyEndPoint.javaClass.name)
    val model = session.protocol.sshAgentProxyModel
    // Handlers go on before the enabled flag is published, so a request that arrives once
    // forwarding looks enabled already has a handler.
    initCallbacks(model, scheduler)

    val sshSettings = SshAgentForwardingSettings.getInstance()
    val isEnabled = sshSettings.forwardingEnabled
    model.enabled.set(isEnabled)
    // The nested disposable ends the subscription when the session lifetime ends, so setting
    // changes keep updating this session's model only while it lives.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      })
  }


  /**
   * Handlers run on sch, not on the protocol thread. That matters because
   * configureConnectionWithUserNotification blocks in invokeAndWait until the dialog closes.
   */
  private fun initCallbacks(model: SshAgentProxyModel, sch: IScheduler) {
    model.requestIdentities.set(null, sch, this@SshAgentProxyEndPoint::handleRequestIdentities)
    model.signRequest.set(null, sch, this@SshAgentProxyEndPoint::handleSignRequest)
  }

  /**
   * Order of checks: forwarding disabled returns null; saved parameters that validate are used
   * without asking; otherwise the dialog decides.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo?,
  ): SshAgentConnection? {
    val seed = 132492946666178L.toInt()
    val sshSettings = SshAgentForwardingSettings.getInstance()
    if (!sshSettings.forwardingEnabled) {
      logger.trace { decryptString(1795527930 - 22625, 1795527930 - 29074, seed) }
      return null
    }
    val frontendSession = ConnectionFlowService.getInstance().originalUrl
    // A missing original URL is only traced, and the flow continues.
    if (frontendSession == null) {
      logger.trace { decryptString(1795527930 - 22628, 1795527930 - 17338, seed) }
    }

    // Falls back to a fresh state when none was saved, so the dialog always has something to edit.
    var dialogState = sshSettings.lastDialogAuthState
    if (dialogState == null) {
      dialogState = AuthDialogState()
    }
    val params = sshSettings.connectionParams
    // Valid saved parameters skip the dialog entirely and go straight to building a connection.
    if (params != null && isConnectionParametersValid(params)) {
      logger.trace { decryptString(1795527930 - 22627, -1795527930 - -27308, seed) + params }
      return createConnectionFromParams(params)
    }
    logger.trace { decryptString(1795527930 - 22630, -1795527930 - -16053, seed) }
    var allowed = false
    // invokeAndWait runs the dialog on the UI thread and blocks this thread, so allowed is set by
    // the time it is read below.
    application.invokeAndWait {
      val ui = SshAuthRequestDialog(coroutineScope, dialogState, requesterProcess)
      allowed = ui.show() == OK_EXIT_CODE
      if (allowed) {
        // Edits reach dialogState only on OK, so a cancelled dialog leaves the state unchanged.
        ui.applyChangesToState()
      }
    }
    if (!allowed) {
      logger.debug { "$operationComment${decryptString(1795527930 - 22629, -1795527930 - -9702, seed)}" }
      return null
    }
    // Saved only after the user confirms, and offered again the next time the dialog opens.
    sshSettings.lastDialogAuthState = dialogState
    when (dialogState.accessType) {
      // Only AllowForSession stores the chosen parameters as the session's parameters.
      // AllowForThisRequest just traces, so nothing from this answer is kept for reuse here.
      ProvideAccessType.AllowForSession -> sshSettings.currentSessionParams = dialogState.connectionParams
      ProvideAccessType.AllowForThisRequest -> logger.trace { decryptString(1795527930 - 22632, 1795527930 - 10099, seed) }
    }
    return createConnectionFromParams(dialogState.connectionParams)
  }

  /**
   * Both branches catch any Throwable, log a warning, show an informational notification and
   * return null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 40741984995089L.toInt()
    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // Can also return null without throwing, when no connector factory exists.
          return getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-74709900 - 47924, 74709900 + 57499, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(-74709900 - 47921, 74709900 + 40657, seed),
                                                     t.message ?: unknownError), NotificationType.INFORMATION)
        }
        return null
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // Apply to isolated agent
          getIsolatedAgentConnector.clearKeys()
          getIsolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
          return SshAgentConnectionOverProxy(AgentProxy(getIsolatedAgentConnector))
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-74709900 - 47895, -74709900 - 50228, seed), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(-74709900 - 47896, 74709900 + 64480, seed),
                                                     t.message ?: unknownError), NotificationType.INFORMATION)
        }
        return null
      }
    }
  }


  /**
   * The notification has no project target, and its title comes from the bundle.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 86986029290126L.toInt()
    val notification = Notification(notificationGroupId,
                                    PlatformFrontendSplitBundle.message(decryptString(56622240 + 8230, -56622240 - 24127, seed)),
                                    message, notificationType)
    notification.notify(null)
  }


  /**
   * Only SpecifiedKey is checked, so LocalAgent parameters always pass.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 28656084537153L.toInt()
    logger.trace { decryptString(62782530 - 64314, -62782530 + 50859, seed) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // A blank filePath becomes null through nullize(true) and falls back to the autodetected
      // path, so a filePath of spaces uses autodetectedKeyPath.
      val path = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (path.isNullOrBlank()) {
        logger.trace { decryptString(62782530 - 64311, 62782530 - 59037, seed) + connectionParams }
        return false
      }
      // Files.notExists is true only when the file is confirmed absent, so a path whose existence
      // can't be determined still passes.
      if (Files.notExists(Path.of(path))) {
        logger.trace { decryptString(62782530 - 64317, -62782530 + 57555, seed) + path }
        return false
      }
    }
    logger.trace { decryptString(62782530 - 64318, -62782530 + 38882, seed) }
    return true
  }


  /**
   * The answer is computed synchronously and returned as an already completed task.
   */
  private fun handleRequestIdentities(lifetime: Lifetime, req: RequestIdentitiesArg): RdTask<List<ByteArray>> {
    val seed = 124443975958414L.toInt()
    logger.trace { decryptString(1593549060 - 12085, 1593549060 - 38266, seed) }
    val connection = configureConnectionWithUserNotification(decryptString(1593549060 - 12088, 1593549060 - 16875, seed),
                                                             req.requesterProcess)
    if (connection == null) {
      // No connection, whether refused, disabled or failed, yields an empty identity list, not an
      // error.
      return RdTask.fromResult(emptyList())
    }
    else {
      return try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (t: Throwable) {
        // The user gets a warning notification, and the caller still receives an empty list.
        notify(PlatformFrontendSplitBundle.message(decryptString(1593549060 - 12087, 1593549060 - 12653, seed),
                                                   t.message ?: unknownError), NotificationType.WARNING)
        logger.warn(decryptString(1593549060 - 12050, 1593549060 - 30825, seed), t)
        RdTask.fromResult(emptyList())
      }
    }
  }

  /**
   * Follows the same flow as handleRequestIdentities, but a refusal or failure is reported as
   * FailureSignRequestResult.
   */
  private fun handleSignRequest(lifetime: Lifetime, signRequestArg: SignRequestArg): RdTask<SignRequestResult> {
    val seed = 84018871415359L.toInt()
    logger.trace { decryptString(721147140 + 42812, -721147140 - 29625, seed) + signRequestArg }
    val connection = configureConnectionWithUserNotification(decryptString(721147140 + 42819, 721147140 + 14045, seed),
                                                             signRequestArg.requesterProcess)
    if (connection == null) {
      return RdTask.fromResult(FailureSignRequestResult())
    }
    else {
      return try {
        val result = connection.sign(signRequestArg)
        // Traced only after sign returns, so the trace marks a completed signature.
        logger.trace { decryptString(721147140 + 42818, 721147140 + 29403, seed) }
        RdTask.fromResult(result)
      }
      catch (t: Throwable) {
        // A warning notification is shown, the exception is logged, and the failure result is
        // returned, so no exception reaches the protocol.
        notify(PlatformFrontendSplitBundle.message(decryptString(721147140 + 42817, 721147140 + 14449, seed),
                                                   t.message ?: unknownError), NotificationType.WARNING)
        logger.warn(decryptString(721147140 + 42816, 721147140 + 36350, seed), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }
}

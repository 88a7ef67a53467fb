/*
 * Bridges SSH agent requests that arrive over the rd protocol model to an agent on the client
 * machine. When an app session starts, it registers handlers for identity listing and signing on a
 * background scheduler, and it mirrors the forwarding-enabled setting into the model. Each request
 * first resolves a connection. Forwarding must be enabled; stored parameters are reused if valid,
 * and otherwise a modal dialog asks the user. The chosen parameters select either the local agent
 * or an isolated agent holding one key file. Failures become empty or failure results plus a user
 * notification, and message and log texts come from a string table in the companion that is
 * decoded and cached on first use.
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
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Attached as a client session listener, so appSessionInitialized runs once per app session and
 * wires that session's protocol model; coroutineScope is only handed to the auth dialog.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
    companion object {
        // the class's string table, unpacked once and decrypted on demand by decryptString
        private val encryptedStrings: Array<String?> = unpackStrings()
        /**
         * Cache indexed like encryptedStrings; a slot stays null until decryptString fills it, so
         * each entry is decoded at most once.
         */
        private val decryptedStrings = arrayOfNulls<String>(43)
        /**
         * Relies on companion initializers running in declaration order: encryptedStrings and
         * decryptedStrings must already be set here, and moving these two lines above them would
         * fail with a null dereference.
         */
        private val notificationGroupId = decryptString(942551849, 942539603, 112196488110834L.toInt())
        private val unknownError = decryptString(942551850, 942565726, 112196488110834L.toInt())
        private val logger = logger<SshAgentProxyEndPoint>()

        // the packed data consists of chunks, each preceded by its length; the first chunk is 14 chars long
        private fun unpackStrings(): Array<String?> {
            // Both packed sources fill this one 43-slot table, so their chunk counts together must
            // not exceed 43.
            val table = arrayOfNulls<String>(43)
            var count = 0
            // count is not reset between pairs, so the second source's chunks continue at the slot
            // where the first source stopped, each unmasked with its own key.
            for ((packed, key) in listOf("" to 12, "" to 97)) {
                var length = 14
                var position = 0
                while (true) {
                    table[count++] = unmask(packed.substring(position, position + length), key)
                    position += length
                    if (position >= packed.length) break
                    // After the first chunk, each chunk is preceded by one char whose code is its
                    // length; for example, a char with code 20 means the next 20 chars form the
                    // next chunk, and position then skips past that length char.
                    length = packed[position].code
                    position++
                }
            }
            return table
        }

        /**
         * XORs every char with the source key combined with a mask that cycles through seven
         * values by position. The do-while touches index 0 before checking the size, so the chunk
         * must hold at least one char.
         */
        private fun unmask(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                // The mask repeats every 7 chars; with key 12, position 3 uses 12 xor 8 = 4, and
                // position 10 uses the same value.
                val mask = when (index % 7) {
                    0 -> 93
                    1 -> 46
                    2 -> 83
                    3 -> 8
                    4 -> 98
                    5 -> 110
                    else -> 24
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Interning makes equal table entries share one String instance.
            return String(chars).intern()
        }

        /**
         * Maps the id to a table slot, decodes that slot on the first request and returns the
         * cached string afterwards, so repeated calls with the same id and seed return the same
         * interned instance without recomputing.
         */
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // Only the low 16 bits survive the mask, and the result must land below 43, the table
            // size, or the array access fails.
            val index = (id xor seed xor 0xffff91f2.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the stored string's first char selects an offset from this
                // 256-entry table; any value not listed falls to else.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 151; 1 -> 127; 2 -> 229; 3 -> 187; 4 -> 40; 5 -> 33; 6 -> 182; 7 -> 68
                    8 -> 148; 9 -> 143; 10 -> 178; 11 -> 251; 12 -> 158; 13 -> 76; 14 -> 185; 15 -> 121
                    16 -> 44; 17 -> 103; 18 -> 221; 19 -> 200; 20 -> 224; 21 -> 210; 22 -> 230; 23 -> 86
                    24 -> 1; 25 -> 19; 26 -> 164; 27 -> 110; 28 -> 65; 29 -> 10; 30 -> 240; 31 -> 57
                    32 -> 101; 33 -> 25; 34 -> 179; 35 -> 89; 36 -> 35; 37 -> 58; 38 -> 202; 39 -> 235
                    40 -> 150; 41 -> 195; 42 -> 144; 43 -> 149; 44 -> 34; 45 -> 45; 46 -> 91; 47 -> 171
                    48 -> 96; 49 -> 17; 50 -> 73; 51 -> 54; 52 -> 104; 53 -> 11; 54 -> 69; 55 -> 135
                    56 -> 32; 57 -> 78; 58 -> 42; 59 -> 80; 60 -> 208; 61 -> 126; 62 -> 87; 63 -> 194
                    64 -> 136; 65 -> 31; 66 -> 176; 67 -> 125; 68 -> 223; 69 -> 28; 70 -> 12; 71 -> 191
                    72 -> 172; 73 -> 233; 74 -> 146; 75 -> 216; 76 -> 46; 77 -> 36; 78 -> 21; 79 -> 206
                    80 -> 246; 81 -> 51; 82 -> 157; 83 -> 100; 84 -> 217; 85 -> 24; 86 -> 71; 87 -> 123
                    88 -> 14; 89 -> 70; 90 -> 9; 91 -> 201; 92 -> 56; 93 -> 67; 94 -> 26; 95 -> 111
                    96 -> 53; 97 -> 225; 98 -> 203; 99 -> 205; 100 -> 99; 101 -> 134; 102 -> 212; 103 -> 132
                    104 -> 118; 105 -> 213; 106 -> 119; 107 -> 241; 108 -> 234; 109 -> 74; 110 -> 141; 111 -> 29
                    112 -> 196; 113 -> 190; 114 -> 242; 115 -> 129; 116 -> 147; 117 -> 211; 118 -> 94; 119 -> 166
                    120 -> 181; 121 -> 152; 122 -> 155; 123 -> 38; 124 -> 189; 125 -> 162; 126 -> 113; 127 -> 120
                    128 -> 97; 129 -> 215; 130 -> 13; 131 -> 227; 132 -> 159; 133 -> 116; 134 -> 174; 135 -> 79
                    136 -> 226; 137 -> 243; 138 -> 50; 139 -> 93; 140 -> 163; 141 -> 180; 142 -> 140; 143 -> 156
                    144 -> 236; 145 -> 49; 146 -> 98; 147 -> 85; 148 -> 108; 149 -> 219; 150 -> 4; 151 -> 112
                    152 -> 3; 153 -> 106; 154 -> 173; 155 -> 204; 156 -> 72; 157 -> 231; 158 -> 197; 159 -> 169
                    160 -> 255; 161 -> 142; 162 -> 39; 163 -> 115; 164 -> 214; 165 -> 84; 166 -> 83; 167 -> 77
                    168 -> 218; 169 -> 8; 170 -> 63; 171 -> 90; 172 -> 252; 173 -> 41; 174 -> 117; 175 -> 165
                    176 -> 167; 177 -> 253; 178 -> 88; 179 -> 247; 180 -> 64; 181 -> 20; 182 -> 222; 183 -> 160
                    184 -> 168; 185 -> 60; 186 -> 248; 187 -> 95; 188 -> 81; 189 -> 238; 190 -> 37; 191 -> 122
                    192 -> 102; 193 -> 161; 194 -> 137; 195 -> 153; 196 -> 250; 197 -> 232; 198 -> 220; 199 -> 124
                    200 -> 244; 201 -> 30; 202 -> 128; 203 -> 209; 204 -> 139; 205 -> 82; 206 -> 22; 207 -> 175
                    208 -> 207; 209 -> 107; 210 -> 198; 211 -> 23; 212 -> 16; 213 -> 109; 214 -> 105; 215 -> 18
                    216 -> 186; 217 -> 43; 218 -> 133; 219 -> 184; 220 -> 192; 221 -> 245; 222 -> 27; 223 -> 47
                    224 -> 92; 225 -> 249; 226 -> 48; 227 -> 183; 228 -> 193; 229 -> 75; 230 -> 52; 231 -> 66
                    232 -> 131; 233 -> 228; 234 -> 254; 235 -> 59; 236 -> 2; 237 -> 6; 238 -> 188; 239 -> 130
                    240 -> 7; 241 -> 0; 242 -> 145; 243 -> 114; 244 -> 177; 245 -> 154; 246 -> 199; 247 -> 55
                    248 -> 138; 249 -> 61; 250 -> 5; 251 -> 62; 252 -> 15; 253 -> 239; 254 -> 170
                    else -> 237
                }
                // Two 8-bit starting keys come from key xor seed: even positions use its low byte
                // and odd positions its second byte, each reduced by the offset and wrapped into
                // 0..255.
                val mix = key xor seed
                // Example of the wrap: a low byte of 16 with offset 40 gives -24, which becomes
                // 232.
                var evenKey = (mix and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mix and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Each key changes after every char it decodes, so a char's output depends on all
                // earlier chars of the same parity; decoding must run front to back.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and XORs in the just-decoded char; for
                        // example, 232 rotated gives 29, and the mask keeps the result within
                        // 0..255.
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

    /**
     * Created on first use by a SpecifiedKey connection and then reused for the life of this
     * endpoint; the ask-pass support and the MSYS agent directory lookup run only at that point.
     */
    private val getIsolatedAgentConnector by lazy {
        val askPass = IsolatedSshAgentConnector.createIdeaAskPassSupport()
        IsolatedSshAgentConnector.createConnector(askPass) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
    }

    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
        val clientProtocol = session.getProtocol()

        val model = clientProtocol.sshAgentProxyModel
        // The scheduler ends with the session lifetime, and both request handlers run on it rather
        // than on the UI thread, which matters because they may block on the auth dialog.
        val scheduler = createBackgroundScheduler(lifetime, javaClass.name)

        // Handlers are registered before enabled is set, so they are in place once the remote side
        // sees forwarding as enabled.
        initCallbacks(model, scheduler)

        val initiallyEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
        // Seeds the model from the current setting; the subscription below keeps it in sync
        // afterwards.
        model.enabled.set(initiallyEnabled)

        // topic listener
        application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(SshAgentForwardingSettingsListener.TOPIC, object :
          SshAgentForwardingSettingsListener {
            // Runs for every settings change until the nested disposable is disposed, which
            // happens when the session lifetime ends.
            override fun forwardingEnabledStateChanged(enabled: Boolean) {
                model.enabled.set(enabled)
            }
          })
    }

  @Suppress("DuplicatedCode")
  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    // Every outcome that is not a thrown exception from connection setup yields a completed task:
    // an empty identity list when no connection is available or the agent call fails, so the
    // remote side receives an empty answer rather than an error.
    model.requestIdentities.set(null, scheduler) { _, args ->
      val seed = 80282959208926L
      if (logger.isTraceEnabled) logger.trace(decryptString(-1430491087, 1430519077, seed.toInt()))

      val connection = configureConnectionWithUserNotification(decryptString(-1430491086, 1430495463, seed.toInt()), args.requesterProcess)
      if (connection == null) {
        return@set RdTask.fromResult(emptyList())
      }
      try {
        // The agent call runs synchronously on the scheduler thread; the task is created already
        // completed with its result.
        val rdTask = RdTask.fromResult(connection.requestIdentities(args))

        return@set rdTask
      }
      catch (t: Throwable) {
        // On failure the user gets a warning notification with the exception message or a fallback
        // text, and the full throwable goes to the log.
        val title = decryptString(-1430491085, -1430507305, seed.toInt())
        val text: String = (t.message ?: decryptString(-1430491074, 1430505831, seed.toInt()))
        notify(PlatformFrontendSplitBundle.message(title, text), NotificationType.WARNING)
        logger.warn(decryptString(-1430491124, 1430513076, seed.toInt()), t)
        return@set RdTask.fromResult(emptyList())
      }
    }

    // Mirrors the identity handler, but answers with FailureSignRequestResult whenever no
    // connection exists or signing throws.
    model.signRequest.set(null, scheduler) { _, signRequestArg ->
      val seed = 67837925436398L
      if (logger.isTraceEnabled) logger.trace(decryptString(1082997311, 1083004166, seed.toInt()) + signRequestArg)

      val connection = configureConnectionWithUserNotification(decryptString(1082997304, -1083006138, seed.toInt()), signRequestArg.requesterProcess)
      if (connection == null) {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
      try {
        val sign = connection.sign(signRequestArg)
        if (logger.isTraceEnabled) logger.trace(decryptString(1082997305, -1082996271, seed.toInt()))

        return@set RdTask.fromResult(sign)
      }
      catch (t: Throwable) {
        val title = decryptString(1082997306, -1083003108, seed.toInt())
        val text: String = (t.message ?: decryptString(1082997262, -1083014313, seed.toInt()))
        notify(PlatformFrontendSplitBundle.message(title, text), NotificationType.WARNING)
        logger.warn(decryptString(1082997307, -1082986832, seed.toInt()), t)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Resolves an agent connection in a fixed order: forwarding disabled gives null; stored
   * parameters that pass validation are used without asking; otherwise the user is asked through a
   * modal dialog. Returns null whenever the user cancels or the connection cannot be built.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val seed = 48069917213928L
    val connectionSettings = SshAgentForwardingSettings.getInstance()

    // check 'forwarding SSH Agent' has been turned on
    val isSshForwardingEnabledByClient = connectionSettings.forwardingEnabled
    if (!isSshForwardingEnabledByClient) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-643263203, 643236993, seed.toInt()))
      return null
    }

    // check whether the original URL is available
    val connectionFlowService = ConnectionFlowService.getInstance()
    val originalUrl = connectionFlowService.getOriginalUrl()
    // A missing original URL is only traced; resolution continues either way.
    if (originalUrl == null) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-643263214, 643260399, seed.toInt()))
    }

    // last dialog user's state.
    val dialogUiState = connectionSettings.lastDialogAuthState ?: AuthDialogState()

    // step 1: use the already configured connection params if they are valid
    val sessionStateConnectionParams = connectionSettings.connectionParams
    // Reads connectionParams, while an AllowForSession answer below writes currentSessionParams.
    if (sessionStateConnectionParams != null && isConnectionParametersValid(sessionStateConnectionParams)) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-643263213, -643241976, seed.toInt()) + sessionStateConnectionParams)
      return createConnectionFromParams(sessionStateConnectionParams)
    }

    // step 2: determine the connection parameters for the session. Showing a dialog if necessary
    if (logger.isTraceEnabled) logger.trace(decryptString(-643263216, -643253424, seed.toInt()))
    var isAuthParametersProvided = false
    // Shows the dialog on the UI thread and blocks this scheduler thread until the user answers;
    // the flag is a captured var because invokeAndWait returns no value.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, dialogUiState, requesterProcess)

      isAuthParametersProvided = when (dialog.show()) {
        DialogWrapper.OK_EXIT_CODE -> true
        else -> false
      }
      // Only an OK exit applies the dialog's edits; any other exit code, such as cancel, leaves
      // the state untouched.
      dialog.takeIf { isAuthParametersProvided }?.applyChangesToState()
    }

    if (!isAuthParametersProvided) {
      if (logger.isDebugEnabled) logger.debug("$operationComment${decryptString(-643263215, 643259407, seed.toInt())}", null)
      return null
    }
    // Stored only after OK, so a cancelled dialog never replaces the previous answer that prefills
    // the next dialog.
    connectionSettings.lastDialogAuthState = dialogUiState

    // assign current session params to app settings
    when (dialogUiState.accessType) {
      // AllowForSession keeps the parameters in currentSessionParams; AllowForThisRequest stores
      // nothing here and only uses them for the connection returned below.
      ProvideAccessType.AllowForSession -> {
        connectionSettings.currentSessionParams = dialogUiState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        // handled below and just logging here
        if (logger.isTraceEnabled) logger.trace(decryptString(-643263210, -643258543, seed.toInt()))
      }
    }


    return createConnectionFromParams(dialogUiState.connectionParams)
  }

  /**
   * Builds the connection for the chosen forwarding type; any exception is logged, shown as an
   * information notification and turned into null, so callers only need to handle null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 84811892460038L
    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        return try {
          getSshAgentConnection()
        }
        catch (ex: Throwable) {
          logger.warn(decryptString(826711033, -826730201, seed.toInt()), ex)
          val title = decryptString(826711034, -826730951, seed.toInt())
          val text: String = (ex.message ?: decryptString(826711035, -826727666, seed.toInt()))
          notify(PlatformFrontendSplitBundle.message(title, text), NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        return try {
          with(getIsolatedAgentConnector) {
            // Clearing first keeps only the selected key loaded in the shared isolated agent, even
            // when an earlier request added a different key.
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))

            // Wraps the connector itself (this inside with) so requests reach the isolated agent.
            SshAgentConnectionOverProxy(AgentProxy(this))
          }
        }
        catch (ex: Throwable) {
          logger.warn(decryptString(826711012, 826717974, seed.toInt()), ex)
          val title = decryptString(826711013, -826720171, seed.toInt())
          val text: String = (ex.message ?: decryptString(826711014, -826727745, seed.toInt()))
          notify(PlatformFrontendSplitBundle.message(title, text), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

    private fun getSshAgentConnection(): SshAgentConnection? {
        val seed = 128075985674044L
        // The factory yields either null or a pair of a connector and a descriptive text, which is
        // used only for tracing.
        val connectorWithComment = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
        if (connectorWithComment != null) {
            if (logger.isTraceEnabled) logger.trace(decryptString(-60895537, -60885961, seed.toInt()) + connectorWithComment.second)
            return SshAgentConnectionOverProxy(AgentProxy(connectorWithComment.first))
        }
        else {
            // Having no local agent is reported to the user as information, not as a warning, and
            // the caller receives null.
            if (logger.isDebugEnabled) logger.debug(decryptString(-60895540, 60912568, seed.toInt()), null)
            notify(PlatformFrontendSplitBundle.message(decryptString(-60895539, -60894601, seed.toInt())), NotificationType.INFORMATION)
            return null
        }
    }

    /**
     * Builds a notification in the fixed group with a bundle title and the given text, then posts
     * it with no project attached.
     */
    private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
        val seed = 73016937716892L
        Notification(
            decryptString(1801260413, 1801272019, seed.toInt()),
            PlatformFrontendSplitBundle.message(decryptString(1801260410, -1801261343, seed.toInt())),
            message,
            notificationType
        ).notify(null)
    }

    /**
     * Only SpecifiedKey parameters are checked; every other forwarding type is accepted without
     * inspection.
     */
    private fun isConnectionParametersValid(connParams: ConnectionParams): Boolean {
        val seed = 92032114374378L
        if (logger.isTraceEnabled) logger.trace(decryptString(444835597, -444839476, seed.toInt()) + connParams)


        // validate ssh key path has been specified and exists
        if (connParams.forwardingType == ForwardingType.SpecifiedKey) {
            // A blank filePath becomes null through nullize(true), so an entry of only spaces
            // falls back to the autodetected path.
            val sshKeyPath = connParams.filePath.nullize(true) ?: connParams.autodetectedKeyPath
            if (sshKeyPath.isNullOrBlank()) {
                if (logger.isTraceEnabled) logger.trace(decryptString(444835598, -444856786, seed.toInt()) + connParams)
                return false
            }

            // notExists is false when existence cannot be determined, so such a path still passes
            // validation.
            if (Files.notExists(Path.of(sshKeyPath))) {
                if (logger.isTraceEnabled) logger.trace(decryptString(444835584, -444853644, seed.toInt()) + sshKeyPath)
                return false
            }
        }

        if (logger.isTraceEnabled) logger.trace(decryptString(444835585, -444847880, seed.toInt()))
        return true
    }
}

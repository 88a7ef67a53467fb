/*
 * Answers SSH agent requests arriving over the client protocol model. On session start it binds
 * handlers for listing identities and for signing, publishes whether forwarding is enabled, and
 * keeps that flag in step with settings changes. Each request first calls
 * configureConnectionWithUserNotification, which returns null when forwarding is off, reuses
 * stored session parameters that still validate, or else blocks on a modal dialog run on the UI
 * thread. createConnectionFromParams then connects either to the local agent or to an isolated
 * agent loaded with one key file. Failures become notifications plus an empty identity list or a
 * FailureSignRequestResult.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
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
 * Listens for client app sessions; the coroutine scope is only handed on to the authorization
 * dialog.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
      // The scheduler is created from the session lifetime, and both request handlers below run on
      // it.
      val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
      val model = session.protocol.sshAgentProxyModel

      initCallbacks(model, scheduler)

      val sharedState = SshAgentForwardingSettings.getInstance()
      val enableState = sharedState.getForwardingEnabled()
      // Pushes the current value once, because the subscription below only reports later changes.
      model.enabled.set(enableState)
      // The connection's disposable is nested in the session lifetime, so the listener goes away
      // when the session ends.
      application.messageBus.connect(lifetime.createNestedDisposable())
        .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
          override fun forwardingEnabledChanged(enabled: Boolean) {
            model.enabled.set(enabled)
          }
        })
    }

    private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
        // Identity listing handler; the lifetime argument is ignored and text comes from the
        // string table keyed by stringKey, a Long truncated to its low 32 bits.
        model.requestIdentities.set(null, scheduler, handler = { _, request ->
            val stringKey = 58558676122322L.toInt()
            if (logger.isTraceEnabled) {
                // Guarded so the trace text is only decoded when tracing is on.
                logger.trace(decryptString(-1092075240 + 60982, -1091944170 - 64355, stringKey))
            }
            val connection = configureConnectionWithUserNotification(
                decryptString(-1092075240 + 60981, 1091944170 + 50919, stringKey),
                request.requesterProcess
            )
            if (connection == null) {
                // A null connection (forwarding off, dialog declined or no agent reachable)
                // answers with an empty list instead of an error.
                return@set RdTask.fromResult(listOf())
            }

            try {
                // Agent failures are caught below so the protocol call still completes with a
                // result.
                return@set RdTask.fromResult(connection.requestIdentities(request))
            } catch (ex: Throwable) {
                // When the exception has no message, a fallback text from the table fills the
                // placeholder.
                notify(
                    PlatformFrontendSplitBundle.message(
                        decryptString(-1092075240 + 60980, -1092075240 + 55051, stringKey),
                        ex.message ?: decryptString(-1092075240 + 60969, 1091944170 + 61311, stringKey)
                    ),
                    NotificationType.WARNING
                )
                logger.warn(decryptString(-1092075240 + 61019, 1092075240 - 53095, stringKey), ex)
                // Same empty answer as the no-connection case, so the caller cannot tell the two
                // apart.
                return@set RdTask.fromResult(listOf())
            }
        })

        // Signing handler; it follows the same steps as identity listing, but answers with
        // FailureSignRequestResult where that one answers with an empty list.
        model.signRequest.set(null, scheduler, handler = { _, request ->
            val stringKey = 109732285726554L.toInt()
            if (logger.isTraceEnabled) {
                // The request's own string form is appended to the trace text.
                logger.trace(decryptString(-166327830 + 41230, -166327830 + 41395, stringKey) + request)
            }
            val connection = configureConnectionWithUserNotification(
                decryptString(-166327830 + 41237, -166327830 + 47674, stringKey),
                request.requesterProcess
            )
            if (connection == null) {
                // No connection means no signature; the remote side receives an explicit failure
                // result.
                return@set RdTask.fromResult(FailureSignRequestResult())
            }

            try {
                // The sign call may block on the agent; it runs on the background scheduler, not
                // the UI thread.
                val result = connection.sign(request)
                if (logger.isTraceEnabled) {
                    logger.trace(decryptString(-166327830 + 41236, -166327830 + 62137, stringKey))
                }
                return@set RdTask.fromResult(result)
            } catch (ex: Throwable) {
                notify(
                    PlatformFrontendSplitBundle.message(
                        decryptString(-166327830 + 41235, 166327830 - 40089, stringKey),
                        ex.message ?: decryptString(-166327830 + 41183, 166327830 - 51765, stringKey)
                    ),
                    NotificationType.WARNING
                )
                logger.warn(decryptString(-166327830 + 41234, 166327830 - 49101, stringKey), ex)
                return@set RdTask.fromResult(FailureSignRequestResult())
            }
        })
    }

    /**
     * Builds a connection to the user's local agent through the SSH service's connector factory,
     * returning null after an information notification when no connector is available.
     */
    private fun getSshAgentConnection(): SshAgentConnection? {
      val stringKey = 78731533832L.toInt()
      return run {
        val agentProxyConnectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory
        // get() yields a pair or null: first is the connector used, second is only written to the
        // trace.
        val connector = agentProxyConnectorFactory.get()
        if (connector != null) {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(-1422109500 - 2364, -1422109500 - 21574, stringKey) + connector.second)
          }
          // The raw connector is wrapped twice, first by AgentProxy and then by
          // SshAgentConnectionOverProxy.
          SshAgentConnectionOverProxy(AgentProxy(connector.first))
        }
        else {
          if (logger.isDebugEnabled) {
            logger.debug(decryptString(-1422109500 - 2361, 1422109500 - 3275, stringKey), null)
          }

          notify(
            PlatformFrontendSplitBundle.message(decryptString(-1422109500 - 2362, 1422109500 + 14330, stringKey)),
            NotificationType.INFORMATION
          )
          null
        }
      }
    }

    /**
     * Decides whether and how to serve one request; the order is disabled check, stored session
     * parameters, then dialog, so a user who allowed the session is not asked again.
     */
    private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo?): SshAgentConnection? {
        val stringKey = 37030544165847L.toInt()

        val sshForwardingState = SshAgentForwardingSettings.getInstance()
        // With forwarding switched off no dialog is shown and every request gets the null
        // connection.
        if (!sshForwardingState.getForwardingEnabled()) {
            if (logger.isTraceEnabled)
                logger.trace(decryptString(663869550 + 1507, -663869550 + 17970, stringKey))
            return null
        }
        // Written inside the invokeAndWait lambda and read after it returns.
        var dialogAccepted = false

        // The original URL is only checked for null to emit a trace; it does not change the flow.
        val originalURLString = ConnectionFlowService.getInstance().getOriginalUrl()
        if (originalURLString == null) {
            if (logger.isTraceEnabled)
                logger.trace(decryptString(663869550 + 1520, 663869550 + 5652, stringKey))
        }

        // Starts the dialog from the last saved answer, or from a fresh AuthDialogState when none
        // exists.
        val dialogState = sshForwardingState.getLastDialogAuthState() ?: AuthDialogState()
        val sessionParams = sshForwardingState.getConnectionParams()
        // Stored session parameters skip the dialog only while they validate; for example a
        // SpecifiedKey whose file was deleted fails, so the user is asked again.
        if (sessionParams != null && isConnectionParametersValid(sessionParams)) {
            if (logger.isTraceEnabled)
                logger.trace(decryptString(663869550 + 1521, -663869550 + 16671, stringKey) + sessionParams)
            return createConnectionFromParams(sessionParams)
        }

        if (logger.isTraceEnabled) logger.trace(decryptString(663869550 + 1518, 663869550 - 6899, stringKey))
        // Blocks this scheduler thread until the modal dialog closes on the UI thread.
        application.invokeAndWait {
            val dlg = SshAuthRequestDialog(coroutineScope, dialogState, requesterProcess)
            // Only OK counts as acceptance; cancel or closing the window leaves dialogAccepted
            // false.
            dialogAccepted = dlg.show() == DialogWrapper.OK_EXIT_CODE
            if (dialogAccepted) {
                dlg.applyChangesToState()
            }
        }

        // A declined dialog logs the operation name and yields no connection, which the handlers
        // turn into their empty or failure answers.
        if (!dialogAccepted) {
            if (logger.isDebugEnabled)
                logger.debug(operationComment + decryptString(663869550 + 1519, 663869550 - 22064, stringKey), null)
            return null
        }

        // The same state object given to the dialog is saved even for one-off access, so the next
        // dialog opens with these choices.
        sshForwardingState.setLastDialogAuthState(dialogState)
        when (dialogState.getAccessType()) {
            // Storing session parameters is what lets later requests take the shortcut at the
            // validity check above.
            ProvideAccessType.AllowForSession -> {
                sshForwardingState.setCurrentSessionParams(dialogState.getConnectionParams())
            }
            // Nothing is stored, so the next request goes through the dialog again.
            ProvideAccessType.AllowForThisRequest -> {
                if (logger.isTraceEnabled) {
                    logger.trace(decryptString(663869550 + 1516, 663869550 + 7998, stringKey))
                }
            }
        }
        // Parameters from the dialog go straight here without isConnectionParametersValid; a bad
        // key path shows up as an exception caught in the SpecifiedKey branch.
        return createConnectionFromParams(dialogState.getConnectionParams())
    }

    /**
     * Created once per endpoint on first SpecifiedKey use and then shared; Kotlin's default lazy
     * initialisation is synchronized. The agent directory is passed as a lambda, leaving when to
     * locate it to the connector.
     */
    private val getIsolatedAgentConnector by lazy {
        val prepareAskPassEnvironment = IsolatedSshAgentConnector.createIdeaAskPassSupport()
        val connector = IsolatedSshAgentConnector.createConnector(prepareAskPassEnvironment) {
            MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
        }

        connector
    }

    /**
     * Both branches catch every Throwable, log a warning, show an information notification and
     * return null, so callers only ever see a connection or null.
     */
    private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
        val stringKey = 942924391718L.toInt()

        return when (connectionParams.getForwardingType()) {
            ForwardingType.LocalAgent -> {
                try {
                    // This call already returns null with its own notification when no local agent
                    // connector exists.
                    getSshAgentConnection()
                } catch (ex: Throwable) {
                    logger.warn(decryptString(1968409260 + 26110, -1968409260 - 1060, stringKey), ex)
                    notify(
                        PlatformFrontendSplitBundle.message(
                            decryptString(1968409260 + 26109, 1968409260 + 26348, stringKey),
                            ex.message ?: decryptString(1968409260 + 26108, 1968409260 + 17270, stringKey)
                        ),
                        NotificationType.INFORMATION
                    )
                    null
                }
            }

            ForwardingType.SpecifiedKey -> {
                try {
                    var isolatedAgentConnector = getIsolatedAgentConnector;
                    // Because the connector is shared, keys from earlier requests are cleared
                    // first so the agent holds only the key for this request.
                    isolatedAgentConnector.clearKeys()
                    // Uses the resolved key path, which may differ from the raw file path that
                    // validation checks.
                    isolatedAgentConnector.addSshKey(File(connectionParams.getResolvedKeyPath()))
                    SshAgentConnectionOverProxy(AgentProxy(isolatedAgentConnector))
                } catch (ex: Throwable) {
                    logger.warn(decryptString(1968409260 + 26123, 1968409260 + 20751, stringKey), ex)
                    notify(
                        PlatformFrontendSplitBundle.message(
                            decryptString(1968409260 + 26122, 1968409260 + 4781, stringKey),
                            ex.message ?: decryptString(1968409260 + 26121, -1968409260 - 951, stringKey)
                        ),
                        NotificationType.INFORMATION
                    )
                    null
                }
            }
        }
    }

    /**
     * Posts an application-level notification (null project); the group id and title come from the
     * string table.
     */
    private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
        val stringKey = 31050060721772L.toInt()
        Notification(
            decryptString(-1742051370 - 60376, -1742051370 - 60632, stringKey),
            PlatformFrontendSplitBundle.message(decryptString(-1742051370 - 60381, -1742182440 + 54025, stringKey)),
            message,
            notificationType
        ).notify(null)
    }

    // Validate parameters before creating connection
    private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
        val stringKey = 104212551155866L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(535289880 + 29942, -535289880 - 13185, stringKey) + connectionParams)
        }

        // Only SpecifiedKey needs checking; LocalAgent parameters always pass.
        if (connectionParams.getForwardingType() == ForwardingType.SpecifiedKey) {
            // nullize(true) turns an empty or blank file path into null so the autodetected path
            // is used instead; for example "  " falls back to the autodetected key.
            val filePath = connectionParams.getFilePath().nullize(true) ?: connectionParams.getAutodetectedKeyPath()
            if (filePath.isNullOrBlank()) {
                if (logger.isTraceEnabled) {
                    logger.trace(decryptString(535289880 + 29941, -535289880 - 11766, stringKey) + connectionParams)
                }
                return false
            }

            val path = Path.of(filePath)
            // Files.notExists is false when existence cannot be determined, so an unreadable
            // location still counts as valid here.
            if (Files.notExists(path)) {
                if (logger.isTraceEnabled) {
                    logger.trace(decryptString(535289880 + 29931, 535289880 + 14464, stringKey) + filePath)
                }
                return false
            }
        }

        if (logger.isTraceEnabled) {
            logger.trace(decryptString(535289880 + 29930, -535289880 - 29136, stringKey))
        }
        return true
    }

    /**
     * Initialisers run in declaration order, so both tables must be set up before
     * notificationGroupId and unknownError call decryptString.
     */
    companion object {
        private val encryptedStrings: Array<String?> = unpackStrings()
        private val decryptedStrings = arrayOfNulls<String>(43)
        private val notificationGroupId = decryptString(-1961689365, 1961699220, 66659854150467L.toInt())
        private val unknownError = decryptString(-1961689368, 1961720418, 66659854150467L.toInt())
        private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

        // Splits the packed blobs into length-prefixed entries and unmasks every entry
        private fun unpackStrings(): Array<String?> {
            // Holds 43 entries, the same size as decryptedStrings, so every index produced by
            // decryptString must lie in 0..42.
            val result = arrayOfNulls<String>(43)
            var count = 0
            // The first blob is unmasked with base 70 and the second with 71, switched after each
            // blob at the end of the loop.
            var xorBase = 70
            for (packed in arrayOf("", "")) {
                // The first entry has a fixed length of 14; every later entry's length is the
                // character just before it.
                var length = '\u000e'.code
                var offset = 0
                while (true) {
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    var pos = 0
                    do {
                        // The mask cycles with period 7 over the entry's positions and is combined
                        // with the blob's base before the XOR.
                        val mask = when (pos % 7) {
                            0 -> 111; 1 -> 110; 2 -> 12; 3 -> 40; 4 -> 112; 5 -> 47
                            else -> 34
                        }
                        chars[pos] = (chars[pos].code xor (xorBase xor mask)).toChar()
                        pos++
                    } while (pos < chars.size)
                    // Entries are stored in blob order, so the running count is the string table
                    // index.
                    result[count++] = String(chars).intern()
                    offset += length
                    // Stops at the end of the blob; otherwise reads the next length character and
                    // steps past it.
                    if (offset >= packed.length) break
                    length = packed[offset].code
                    offset++
                }
                xorBase = 71
            }
            return result
        }

        /**
         * Maps each value 0..254 to a table entry and everything else to 217; callers pass a value
         * masked to 0..255, so only 255 reaches the else branch.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 26; 1 -> 95; 2 -> 103; 3 -> 236; 4 -> 211; 5 -> 184; 6 -> 7; 7 -> 165; 8 -> 196; 9 -> 2
            10 -> 73; 11 -> 49; 12 -> 204; 13 -> 28; 14 -> 16; 15 -> 205; 16 -> 156; 17 -> 177; 18 -> 68; 19 -> 76
            20 -> 96; 21 -> 22; 22 -> 11; 23 -> 212; 24 -> 78; 25 -> 247; 26 -> 106; 27 -> 54; 28 -> 71; 29 -> 220
            30 -> 81; 31 -> 194; 32 -> 147; 33 -> 161; 34 -> 17; 35 -> 245; 36 -> 110; 37 -> 206; 38 -> 117; 39 -> 43
            40 -> 199; 41 -> 226; 42 -> 252; 43 -> 69; 44 -> 23; 45 -> 221; 46 -> 198; 47 -> 52; 48 -> 137; 49 -> 85
            50 -> 24; 51 -> 94; 52 -> 118; 53 -> 62; 54 -> 197; 55 -> 233; 56 -> 158; 57 -> 53; 58 -> 193; 59 -> 108
            60 -> 216; 61 -> 128; 62 -> 171; 63 -> 114; 64 -> 192; 65 -> 154; 66 -> 115; 67 -> 15; 68 -> 55; 69 -> 124
            70 -> 169; 71 -> 44; 72 -> 202; 73 -> 243; 74 -> 30; 75 -> 159; 76 -> 235; 77 -> 179; 78 -> 153; 79 -> 160
            80 -> 36; 81 -> 190; 82 -> 31; 83 -> 82; 84 -> 123; 85 -> 140; 86 -> 200; 87 -> 112; 88 -> 101; 89 -> 20
            90 -> 189; 91 -> 241; 92 -> 150; 93 -> 89; 94 -> 227; 95 -> 134; 96 -> 164; 97 -> 65; 98 -> 129; 99 -> 100
            100 -> 61; 101 -> 239; 102 -> 249; 103 -> 148; 104 -> 35; 105 -> 232; 106 -> 230; 107 -> 224; 108 -> 222; 109 -> 107
            110 -> 10; 111 -> 39; 112 -> 79; 113 -> 213; 114 -> 6; 115 -> 131; 116 -> 210; 117 -> 12; 118 -> 143; 119 -> 126
            120 -> 91; 121 -> 66; 122 -> 219; 123 -> 102; 124 -> 75; 125 -> 58; 126 -> 248; 127 -> 214; 128 -> 92; 129 -> 255
            130 -> 149; 131 -> 109; 132 -> 27; 133 -> 228; 134 -> 223; 135 -> 48; 136 -> 47; 137 -> 203; 138 -> 157; 139 -> 72
            140 -> 74; 141 -> 21; 142 -> 163; 143 -> 231; 144 -> 141; 145 -> 122; 146 -> 185; 147 -> 225; 148 -> 86; 149 -> 191
            150 -> 181; 151 -> 116; 152 -> 93; 153 -> 215; 154 -> 173; 155 -> 195; 156 -> 139; 157 -> 180; 158 -> 151; 159 -> 67
            160 -> 64; 161 -> 59; 162 -> 254; 163 -> 83; 164 -> 166; 165 -> 18; 166 -> 246; 167 -> 40; 168 -> 42; 169 -> 240
            170 -> 8; 171 -> 125; 172 -> 119; 173 -> 182; 174 -> 63; 175 -> 130; 176 -> 253; 177 -> 146; 178 -> 178; 179 -> 32
            180 -> 4; 181 -> 37; 182 -> 1; 183 -> 41; 184 -> 5; 185 -> 33; 186 -> 88; 187 -> 0; 188 -> 218; 189 -> 34
            190 -> 138; 191 -> 183; 192 -> 135; 193 -> 60; 194 -> 98; 195 -> 142; 196 -> 174; 197 -> 99; 198 -> 70; 199 -> 9
            200 -> 172; 201 -> 120; 202 -> 170; 203 -> 238; 204 -> 104; 205 -> 242; 206 -> 168; 207 -> 29; 208 -> 175; 209 -> 250
            210 -> 80; 211 -> 46; 212 -> 111; 213 -> 14; 214 -> 234; 215 -> 133; 216 -> 25; 217 -> 132; 218 -> 237; 219 -> 201
            220 -> 186; 221 -> 97; 222 -> 188; 223 -> 209; 224 -> 136; 225 -> 105; 226 -> 56; 227 -> 207; 228 -> 38; 229 -> 229
            230 -> 19; 231 -> 127; 232 -> 3; 233 -> 167; 234 -> 251; 235 -> 121; 236 -> 145; 237 -> 51; 238 -> 87; 239 -> 45
            240 -> 244; 241 -> 144; 242 -> 155; 243 -> 208; 244 -> 57; 245 -> 113; 246 -> 84; 247 -> 187; 248 -> 50; 249 -> 90
            250 -> 152; 251 -> 176; 252 -> 77; 253 -> 13; 254 -> 162
            else -> 217
        }

        // Decodes a string table entry on first use and caches the result
        private fun decryptString(slot: Int, seed: Int, key: Int): String {
            // The slot is XORed with the key and a constant and cut to 16 bits, giving an index
            // into both tables.
            val index = (slot xor key xor 0xffff9581.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The shift is chosen by the low byte of the entry's first character, read before
                // that character is decoded.
                val shift = substitute(chars[0].code and 0xff)
                val mixed = seed xor key
                // The even mask is the low byte of seed XOR key minus the shift, wrapped into
                // 0..255; for example 10 minus 30 gives -20, corrected to 236.
                var evenMask = (mixed and 0xff) - shift
                if (evenMask < 0) {
                    evenMask += 256
                }
                // The odd mask does the same with the second byte of seed XOR key.
                var oddMask = ((mixed and 0xffff) ushr 8) - shift
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions use separate masks; after each character, its mask is
                // rotated right by 3 within 8 bits (1 becomes 32) and XORed with the decoded
                // character, so each output depends on earlier ones of the same parity.
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor evenMask).toChar()
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (chars[pos].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                // Cached and interned, so later calls for this index return without decoding
                // again.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}

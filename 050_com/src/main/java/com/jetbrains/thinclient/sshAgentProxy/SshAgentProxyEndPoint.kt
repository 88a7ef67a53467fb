/*
 * Answers an SSH agent's requests (list identities, sign data) that arrive over the client
 * session's protocol model, by choosing an agent connection for each request. When a client app
 * session starts, handlers are bound to a background scheduler and the model's enabled flag is
 * kept in step with the forwarding settings. Each request returns nothing if forwarding is off,
 * uses saved connection parameters if they still check out, and otherwise asks the user in a modal
 * dialog and records the answer in the settings singleton. The connection comes either from the
 * platform's agent proxy factory or from a lazily built isolated connector holding one key file.
 * Failures become an empty or failure result plus a notification and a warning log, not an
 * exception.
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
 * Listener created once with a coroutine scope, which is handed to each auth dialog it opens;
 * besides that scope it holds only the lazily built isolated connector.
 */
class SshAgentProxyEndPoint
@Suppress("unused")
constructor(private val coroutineScope: CoroutineScope) : ClientSessionListener {

    // Handlers are registered before the enabled flag is first set, and the settings subscription
    // hangs off a disposable nested in the session lifetime, so it ends with the session.
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
        // Handlers run on this lifetime-bound background scheduler, so the blocking dialog call
        // further down stalls this thread rather than the UI thread.
        val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)
        val sshModel = session.protocol.sshAgentProxyModel

        initCallbacks(sshModel, scheduler)
        // Only the starting value is read here; later changes arrive through the listener below.
        sshModel.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)

        // Follow forwarding settings changes
        application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
            SshAgentForwardingSettingsListener.TOPIC,
            object : SshAgentForwardingSettingsListener {
                override fun sshAgentForwardingSettingsChanged(oldValue: Boolean, newValue: Boolean) {
                    // Only the new value matters; the old one is ignored.
                    sshModel.enabled.set(newValue)
                }
            }
        )
    }

    // Built on first SpecifiedKey request and reused by every later one on this endpoint, so each
    // request must reset its keys before adding its own; the agent directory is passed as a lambda
    // and resolved only when the connector asks for it.
    private val getIsolatedAgentConnector by lazy {
        val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
        IsolatedSshAgentConnector.createConnector(askPassSupport) {
            MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
        }
    }

    // Installs the two request handlers; both map "no connection" and any thrown error to a normal
    // result so the remote side always gets a completed task.
    private fun initCallbacks(sshModel: SshAgentProxyModel, scheduler: IScheduler) {
        sshModel.requestIdentities.set(null, scheduler) { _, req ->
            val stringKey = 111818924951671L.toInt()
            logger.trace { decodeString(548581026, 548587845, stringKey) }
            // A null connection covers forwarding disabled, user declined, or connection creation
            // failed; all give an empty identity list.
            val connection = configureConnectionWithUserNotification(
                operationComment = decodeString(548581025, -548597775, stringKey),
                requesterProcess = req.requesterProcess
            ) ?: return@set RdTask.fromResult(emptyList())
            try {
                RdTask.fromResult(connection.requestIdentities(req))
            } catch (e: Throwable) {
                notify(
                    PlatformFrontendSplitBundle.message(
                        decodeString(548581024, -548577593, stringKey),
                        e.message ?: decodeString(548581037, 548595255, stringKey)
                    ),
                    NotificationType.WARNING
                )
                logger.warn(decodeString(548581023, 548585120, stringKey), e)
                RdTask.fromResult(emptyList())
            }
        }

        sshModel.signRequest.set(null, scheduler) { _, arg ->
            val stringKey = 23125370836776L.toInt()
            logger.trace { decodeString(-1266929213, 1266915915, stringKey) + arg }
            // Same selection path as identities, so a sign request may also open the dialog.
            val connection = configureConnectionWithUserNotification(
                operationComment = decodeString(-1266929212, 1266928267, stringKey),
                requesterProcess = arg.requesterProcess
            ) ?: return@set RdTask.fromResult(FailureSignRequestResult())
            try {
                val result = connection.sign(arg)
                logger.trace { decodeString(-1266929211, -1266917328, stringKey) }
                RdTask.fromResult(result)
            } catch (e: Throwable) {
                notify(
                    PlatformFrontendSplitBundle.message(
                        decodeString(-1266929210, 1266909946, stringKey),
                        e.message ?: decodeString(-1266929166, -1266910872, stringKey)
                    ),
                    NotificationType.WARNING
                )
                logger.warn(decodeString(-1266929209, 1266923891, stringKey), e)
                RdTask.fromResult(FailureSignRequestResult())
            }
        }
    }

    // Asks the platform factory for an agent connector; a non-null pair gives a proxy-wrapped
    // connection built from its first element, its second element is only logged.
    private fun getSshAgentConnection(): SshAgentConnection? {
        val stringKey = 127806618471240L.toInt()
        val sshAgentConnectorFactory = SshConnectionService.getInstance().agentProxyConnectorFactory
        val pair = sshAgentConnectorFactory.get()
        return if (pair != null) {
            logger.trace { decodeString(-1276662399, 1276646471, stringKey) + pair.second }
            SshAgentConnectionOverProxy(AgentProxy(pair.first))
        } else {
            logger.debug { decodeString(-1276662398, 1276643652, stringKey) }
            // No connector available is not an error: the user gets an information notice and the
            // caller sees null.
            notify(
                message = PlatformFrontendSplitBundle.message(decodeString(-1276662397, -1276645975, stringKey)),
                notificationType = NotificationType.INFORMATION
            )
            null
        }
    }

    // Decides, per request, which agent connection to use, or null for "don't forward".
    private fun configureConnectionWithUserNotification(
        operationComment: String,
        requesterProcess: SshRequesterProcessInfo,
    ): SshAgentConnection? {
        val stringKey = 40028375991324L.toInt()
        //
        // 1. show this dialog only if the client has enabled ssh forwarding. Otherwise, silently exit
        //
        val settings = SshAgentForwardingSettings.getInstance()
        // With forwarding off the request is dropped without showing the dialog or a notification.
        if (!settings.forwardingEnabled) {
            logger.trace { decodeString(719217363, -719208665, stringKey) }
            return null
        }

        // Must be a var because it is written inside the lambda run on the UI thread and read
        // after it returns.
        var ok = false

        // Only logged; a missing original URL does not change the outcome.
        if (ConnectionFlowService.getInstance().originalUrl == null) {
            logger.trace { decodeString(719217372, -719200433, stringKey) }
        }

        //
        // 2. show auth dialog with user controllable settings
        //
        val dialogAuthState: AuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()
        val connectionParams: ConnectionParams? = settings.connectionParams

        // Valid saved parameters skip the dialog entirely for this request.
        if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
            logger.trace { decodeString(719217373, -719220290, stringKey) + connectionParams }
            return createConnectionFromParams(connectionParams)
        } else {
            logger.trace { decodeString(719217374, -719222780, stringKey) }
        }

        // invokeAndWait blocks the scheduler thread until the modal dialog closes; an exit code of
        // 0 is treated as OK.
        application.invokeAndWait {
            SshAuthRequestDialog(coroutineScope, dialogAuthState, requesterProcess).apply {
                ok = show() == 0
            }.also {
                // Changes are copied into the state only on OK, so Cancel leaves the saved state
                // as it was.
                if (ok) {
                    it.applyChangesToState()
                }
            }
        }
        // Declining is logged at debug level with the operation's label and returns null without a
        // notification.
        if (!ok) {
            logger.debug { "$operationComment${decodeString(719217375, 719193399, stringKey)}" }
            return null
        }

        settings.lastDialogAuthState = dialogAuthState

        // AllowForSession also stores the chosen parameters as the session's; AllowForThisRequest
        // only logs, and both use the dialog's parameters for this request.
        when (dialogAuthState.accessType) {
            ProvideAccessType.AllowForSession -> {
                settings.currentSessionParams = dialogAuthState.connectionParams
            }

            ProvideAccessType.AllowForThisRequest -> {
                logger.trace { decodeString(719217368, 719221409, stringKey) }
            }
        }
        return createConnectionFromParams(dialogAuthState.connectionParams)
    }

    // Builds the connection for the chosen forwarding type; any exception is logged, shown as an
    // information notice and turned into null.
    private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
        val stringKey = 100189122862816L.toInt()
        return when (connectionParams.forwardingType) {
            ForwardingType.LocalAgent -> {
                try {
                    getSshAgentConnection()
                } catch (e: Throwable) {
                    logger.warn(decodeString(-420759515, -420760091, stringKey), e)
                    notify(
                        PlatformFrontendSplitBundle.message(
                            decodeString(-420759514, 420769054, stringKey),
                            e.message ?: decodeString(-420759513, -420742305, stringKey)
                        ),
                        NotificationType.INFORMATION
                    )
                    null
                }
            }

            ForwardingType.SpecifiedKey -> {
                try {
                    // Clearing first means the shared connector holds only the one key for this
                    // request, e.g. a second request with another key file does not also offer the
                    // first key.
                    getIsolatedAgentConnector.let {
                        it.clearKeys()
                        it.addSshKey(File(connectionParams.resolvedKeyPath))
                        SshAgentConnectionOverProxy(AgentProxy(it))
                    }
                } catch (e: Throwable) {
                    logger.warn(decodeString(-420759496, -420749476, stringKey), e)
                    notify(
                        PlatformFrontendSplitBundle.message(
                            decodeString(-420759495, 420755937, stringKey),
                            e.message ?: decodeString(-420759494, -420745056, stringKey)
                        ),
                        NotificationType.INFORMATION
                    )
                    null
                }
            }
        }
    }

    // Posts a notification with a fixed group id and title; passing null means it is not tied to a
    // project.
    private fun notify(
        message: @NlsContexts.NotificationContent String,
        notificationType: NotificationType
    ) = Notification(
        decodeString(1658171039, -1658191385, 93418175465540L.toInt()),
        PlatformFrontendSplitBundle.message(decodeString(1658171032, 1658161831, 93418175465540L.toInt())),
        message,
        notificationType
    ).notify(null)

    // check at the moment of request that ssh key is available at the path specified by the user in settings
    private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
        // LocalAgent parameters always pass; only SpecifiedKey needs a key file that exists right
        // now.
        val stringKey = 97876294223321L.toInt()
        logger.trace { decodeString(1715495684, 1715499473, stringKey) + connectionParams }
        if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
            // nullize(true) turns a blank file path into null, so e.g. a path of "  " falls back
            // to the autodetected key path.
            val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
            // Neither a user path nor an autodetected one gives false, so the dialog is shown.
            if (keyPath.isNullOrBlank()) {
                logger.trace { decodeString(1715495687, 1715500567, stringKey) + connectionParams }
                return false
            }
            // A key path that no longer exists on disk also sends the user back to the dialog.
            if (Path.of(keyPath).notExists()) {
                logger.trace { decodeString(1715495689, -1715486409, stringKey) + keyPath }
                return false
            }
        }
        logger.trace { decodeString(1715495688, -1715492757, stringKey) }
        return true
    }

    // The companion holds the per-class text table, its cache and the logger shared by every
    // endpoint instance.
    companion object {
        // Packed string table, unpacked once at class initialization
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(43).also { table ->
            val next = unpackBlock("", 78, table, 0)
            // The second block starts at the slot after the first block's last entry, so the
            // blocks fill the table one after the other.
            unpackBlock("", 90, table, next)
        }
        /**
         * Cache with the same indexing as the table above; a null entry means not yet decoded.
         */
        private val decodedStrings = arrayOfNulls<String>(43)

        /**
         * Companion properties initialize in declaration order, so these two calls work only
         * because both tables above are already filled.
         */
        private val notificationGroupId = decodeString(55668364, 55672354, 23154113038445L.toInt())
        private val unknownError = decodeString(55668367, -55643056, 23154113038445L.toInt())
        private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

        // Splits a block of length-prefixed chunks into the table and returns the next free slot
        private fun unpackBlock(packed: String, mask: Int, table: Array<String?>, start: Int): Int {
            // Chunks run back to back; the first is 14 characters long and each later one is
            // preceded by a single character whose code gives its length.
            var slot = start
            var chunkLength = 14
            var index = -1
            while (true) {
                // Starting at -1 and incrementing before each read skips the length character,
                // e.g. the second chunk begins at index 15 after a length character at 14.
                index++
                table[slot++] = unmaskChunk(packed.substring(index, index + chunkLength), mask)
                index += chunkLength
                // Stops once the index reaches the end of the block and returns the next free slot
                // for the caller.
                if (index >= packed.length) return slot
                chunkLength = packed[index].code
            }
        }

        private fun unmaskChunk(chunk: String, mask: Int): String {
            val chars = chunk.toCharArray()
            for (i in chars.indices) {
                // The salt repeats every 7 positions, so position i uses mask xor salt(i mod 7);
                // with mask 78 at position 1 the xor value is 78 xor 90 = 20.
                val salt = when (i % 7) {
                    0 -> 13
                    1 -> 90
                    2 -> 10
                    3 -> 102
                    4 -> 17
                    5 -> 5
                    else -> 50
                }
                chars[i] = (chars[i].code xor (mask xor salt)).toChar()
            }
            return String(chars).intern()
        }

        // Decodes a table entry on first use and caches the result
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the xor form the slot index, so any id and key pair maps to
            // one slot.
            val slot = (id xor key xor 0xffffa6c8.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The starting offset depends on the low byte of the entry's first character, taken
            // from this fixed lookup.
            val offset = when (chars[0].code and 0xff) {
                0 -> 150; 1 -> 74; 2 -> 151; 3 -> 8; 4 -> 193; 5 -> 135; 6 -> 72; 7 -> 12
                8 -> 191; 9 -> 180; 10 -> 178; 11 -> 162; 12 -> 69; 13 -> 206; 14 -> 13; 15 -> 163
                16 -> 227; 17 -> 26; 18 -> 128; 19 -> 58; 20 -> 52; 21 -> 78; 22 -> 98; 23 -> 204
                24 -> 153; 25 -> 245; 26 -> 45; 27 -> 189; 28 -> 44; 29 -> 19; 30 -> 207; 31 -> 102
                32 -> 196; 33 -> 157; 34 -> 192; 35 -> 2; 36 -> 129; 37 -> 79; 38 -> 238; 39 -> 130
                40 -> 127; 41 -> 121; 42 -> 177; 43 -> 31; 44 -> 59; 45 -> 222; 46 -> 103; 47 -> 156
                48 -> 158; 49 -> 240; 50 -> 183; 51 -> 112; 52 -> 41; 53 -> 134; 54 -> 46; 55 -> 186
                56 -> 117; 57 -> 159; 58 -> 36; 59 -> 136; 60 -> 230; 61 -> 114; 62 -> 170; 63 -> 123
                64 -> 198; 65 -> 139; 66 -> 118; 67 -> 181; 68 -> 70; 69 -> 75; 70 -> 226; 71 -> 200
                72 -> 22; 73 -> 148; 74 -> 48; 75 -> 208; 76 -> 55; 77 -> 217; 78 -> 96; 79 -> 201
                80 -> 199; 81 -> 100; 82 -> 255; 83 -> 202; 84 -> 84; 85 -> 94; 86 -> 224; 87 -> 133
                88 -> 108; 89 -> 43; 90 -> 161; 91 -> 18; 92 -> 210; 93 -> 97; 94 -> 80; 95 -> 0
                96 -> 60; 97 -> 73; 98 -> 85; 99 -> 221; 100 -> 10; 101 -> 125; 102 -> 243; 103 -> 155
                104 -> 225; 105 -> 149; 106 -> 223; 107 -> 249; 108 -> 160; 109 -> 24; 110 -> 142; 111 -> 40
                112 -> 105; 113 -> 35; 114 -> 252; 115 -> 234; 116 -> 190; 117 -> 113; 118 -> 71; 119 -> 250
                120 -> 239; 121 -> 195; 122 -> 174; 123 -> 9; 124 -> 175; 125 -> 49; 126 -> 4; 127 -> 131
                128 -> 50; 129 -> 53; 130 -> 152; 131 -> 124; 132 -> 173; 133 -> 194; 134 -> 138; 135 -> 205
                136 -> 23; 137 -> 212; 138 -> 247; 139 -> 182; 140 -> 219; 141 -> 187; 142 -> 253; 143 -> 213
                144 -> 111; 145 -> 61; 146 -> 92; 147 -> 211; 148 -> 141; 149 -> 167; 150 -> 62; 151 -> 82
                152 -> 132; 153 -> 244; 154 -> 146; 155 -> 214; 156 -> 47; 157 -> 251; 158 -> 89; 159 -> 164
                160 -> 115; 161 -> 39; 162 -> 109; 163 -> 88; 164 -> 176; 165 -> 51; 166 -> 179; 167 -> 64
                168 -> 122; 169 -> 54; 170 -> 6; 171 -> 171; 172 -> 116; 173 -> 3; 174 -> 237; 175 -> 5
                176 -> 63; 177 -> 32; 178 -> 17; 179 -> 30; 180 -> 203; 181 -> 172; 182 -> 81; 183 -> 218
                184 -> 20; 185 -> 169; 186 -> 110; 187 -> 220; 188 -> 76; 189 -> 29; 190 -> 15; 191 -> 25
                192 -> 67; 193 -> 242; 194 -> 233; 195 -> 66; 196 -> 119; 197 -> 154; 198 -> 216; 199 -> 140
                200 -> 16; 201 -> 248; 202 -> 56; 203 -> 86; 204 -> 241; 205 -> 14; 206 -> 21; 207 -> 107
                208 -> 215; 209 -> 246; 210 -> 68; 211 -> 197; 212 -> 42; 213 -> 104; 214 -> 168; 215 -> 120
                216 -> 101; 217 -> 144; 218 -> 145; 219 -> 184; 220 -> 11; 221 -> 185; 222 -> 83; 223 -> 137
                224 -> 28; 225 -> 34; 226 -> 228; 227 -> 147; 228 -> 229; 229 -> 77; 230 -> 143; 231 -> 165
                232 -> 232; 233 -> 106; 234 -> 99; 235 -> 95; 236 -> 188; 237 -> 90; 238 -> 235; 239 -> 37
                240 -> 126; 241 -> 65; 242 -> 7; 243 -> 38; 244 -> 93; 245 -> 236; 246 -> 231; 247 -> 27
                248 -> 57; 249 -> 1; 250 -> 166; 251 -> 91; 252 -> 33; 253 -> 254; 254 -> 87
                else -> 209
            }
            val mixed = seed xor key
            // The seed xor key supplies two bytes, one for even positions and one for odd;
            // subtracting the offset wraps into 0..255, e.g. 10 - 150 = -140 becomes 116.
            var evenKey = ((mixed and 0xff) - offset).let { if (it < 0) it + 256 else it }
            var oddKey = (((mixed and 0xffff) ushr 8) - offset).let { if (it < 0) it + 256 else it }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each character the key rotates right by 3 within 8 bits and is mixed
                    // with the character just produced, e.g. 0x01 rotates to 0x20, so each output
                    // depends on the earlier ones at the same parity.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and stored in the cache so later calls for the same slot return this exact
            // string without recomputing.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}

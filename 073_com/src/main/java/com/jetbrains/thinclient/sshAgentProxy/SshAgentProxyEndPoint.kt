/*
 * Bridges SSH agent requests from the remote side of a client session to a local SSH agent or to
 * one chosen key file. When an app session starts, handlers for identity listing and signing are
 * bound on the session's SSH agent proxy model and run on a background scheduler tied to the
 * session lifetime. The model's enabled flag follows the forwarding setting and its listener. Each
 * request asks configureConnectionWithUserNotification for a connection: stored parameters are
 * reused when they pass validation, otherwise a modal dialog asks the user. The parameters then go
 * to createConnectionFromParams, and any failure becomes an empty or failure result plus a
 * notification. Log texts, bundle keys and the notification group id come from encoded tables in
 * the companion, decoded on demand by decryptString and cached.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.registry.ConnectionRegistry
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
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * Listens for client app sessions; the coroutine scope is used only to build the authorization
 * dialog.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
    companion object {
        /**
         * Holds the still-encoded strings that the init block extracts; decryptedStrings caches
         * the decoded form under the same slot, so a slot outside 0..42 throws.
         */
        private val encryptedStrings = arrayOfNulls<String>(43)
        private val decryptedStrings = arrayOfNulls<String>(43)

        // Strings are kept encrypted; the blobs are split into chunks here and each chunk is decoded again on first use.
        init {
            // Index of the next free slot; chunks from both blobs are stored one after another in
            // the order they are read.
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first chunk always has 14 chars. Each later chunk's length is the code of the
            // single char just before it. Position starts at -1 because the loop increments it
            // before reading: the first chunk covers 0..13, char 14 gives the next length, and the
            // next chunk starts at 15.
            var chunkLength = 14
            var position = -1
            var blobKey = 99
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with a mask that cycles every 7 positions within the
                    // chunk, combined with the current blob key; the index j restarts at 0 for
                    // every chunk.
                    val mask = when (j % 7) {
                        0 -> 51
                        1 -> 58
                        2 -> 75
                        3 -> 78
                        4 -> 53
                        5 -> 63
                        else -> 67
                    }
                    chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
                }
                // Strings are interned, so repeated entries share one instance.
                encryptedStrings[count++] = String(chars).intern()
                position += chunkLength
                // More chars remain in this blob: read the next chunk length and repeat without
                // switching blobs.
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // blobKey doubles as a phase marker: 99 while reading the first blob, another
                // value while reading the second, and the loop stops when the second blob runs
                // out.
                if (blobKey != 99) break
                // the second blob is decoded with its own key
                blob = ""
                blobLength = blob.length
                chunkLength = 14
                position = -1
                blobKey = 18
            }
        }

        private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

        /**
         * These initializers must stay below the init block: companion initializers run in source
         * order, and decryptString needs encryptedStrings already filled. Calling Long.toInt()
         * keeps only the low 32 bits of the literal.
         */
        private val notificationGroupId = decryptString(410055327, -410053719, 69699139309245L.toInt())
        private val unknownError = decryptString(410055324, 410037513, 69699139309245L.toInt())

        /**
         * Maps index and seed to a slot, decodes that slot's string on first use and returns the
         * cached copy afterwards. The same index with a different seed lands in a different slot.
         */
        private fun decryptString(index: Int, keyBits: Int, seed: Int): String {
            // The slot is index XOR seed XOR a fixed constant, cut to its low 16 bits; it must
            // land inside the 43-entry arrays.
            val slot = (index xor seed xor 0x7c0b) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the still-encoded first char picks a shift value from this fixed
                // 256-case table. The first char itself is decoded later in the loop like every
                // other char.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 213
                    1 -> 107
                    2 -> 246
                    3 -> 62
                    4 -> 101
                    5 -> 174
                    6 -> 37
                    7 -> 153
                    8 -> 121
                    9 -> 36
                    10 -> 56
                    11 -> 163
                    12 -> 186
                    13 -> 5
                    14 -> 96
                    15 -> 19
                    16 -> 148
                    17 -> 51
                    18 -> 134
                    19 -> 50
                    20 -> 204
                    21 -> 140
                    22 -> 242
                    23 -> 20
                    24 -> 188
                    25 -> 244
                    26 -> 46
                    27 -> 203
                    28 -> 87
                    29 -> 23
                    30 -> 154
                    31 -> 214
                    32 -> 156
                    33 -> 27
                    34 -> 178
                    35 -> 229
                    36 -> 18
                    37 -> 70
                    38 -> 176
                    39 -> 161
                    40 -> 193
                    41 -> 102
                    42 -> 198
                    43 -> 112
                    44 -> 125
                    45 -> 177
                    46 -> 210
                    47 -> 66
                    48 -> 255
                    49 -> 194
                    50 -> 48
                    51 -> 30
                    52 -> 166
                    53 -> 24
                    54 -> 129
                    55 -> 187
                    56 -> 72
                    57 -> 243
                    58 -> 249
                    59 -> 122
                    60 -> 120
                    61 -> 95
                    62 -> 55
                    63 -> 21
                    64 -> 11
                    65 -> 151
                    66 -> 138
                    67 -> 240
                    68 -> 26
                    69 -> 110
                    70 -> 28
                    71 -> 221
                    72 -> 149
                    73 -> 152
                    74 -> 91
                    75 -> 90
                    76 -> 123
                    77 -> 199
                    78 -> 75
                    79 -> 83
                    80 -> 216
                    81 -> 45
                    82 -> 43
                    83 -> 15
                    84 -> 252
                    85 -> 17
                    86 -> 211
                    87 -> 212
                    88 -> 61
                    89 -> 33
                    90 -> 49
                    91 -> 224
                    92 -> 168
                    93 -> 39
                    94 -> 60
                    95 -> 54
                    96 -> 94
                    97 -> 128
                    98 -> 63
                    99 -> 103
                    100 -> 225
                    101 -> 59
                    102 -> 9
                    103 -> 74
                    104 -> 234
                    105 -> 118
                    106 -> 171
                    107 -> 185
                    108 -> 150
                    109 -> 230
                    110 -> 228
                    111 -> 218
                    112 -> 16
                    113 -> 142
                    114 -> 245
                    115 -> 13
                    116 -> 131
                    117 -> 77
                    118 -> 4
                    119 -> 247
                    120 -> 3
                    121 -> 248
                    122 -> 132
                    123 -> 78
                    124 -> 202
                    125 -> 130
                    126 -> 155
                    127 -> 233
                    128 -> 184
                    129 -> 105
                    130 -> 100
                    131 -> 160
                    132 -> 57
                    133 -> 183
                    134 -> 182
                    135 -> 80
                    136 -> 29
                    137 -> 137
                    138 -> 141
                    139 -> 217
                    140 -> 88
                    141 -> 124
                    142 -> 64
                    143 -> 197
                    144 -> 222
                    145 -> 52
                    146 -> 71
                    147 -> 25
                    148 -> 7
                    149 -> 227
                    150 -> 34
                    151 -> 40
                    152 -> 79
                    153 -> 85
                    154 -> 253
                    155 -> 201
                    156 -> 1
                    157 -> 146
                    158 -> 99
                    159 -> 179
                    160 -> 119
                    161 -> 165
                    162 -> 147
                    163 -> 236
                    164 -> 145
                    165 -> 219
                    166 -> 215
                    167 -> 32
                    168 -> 82
                    169 -> 157
                    170 -> 232
                    171 -> 108
                    172 -> 67
                    173 -> 38
                    174 -> 42
                    175 -> 10
                    176 -> 180
                    177 -> 127
                    178 -> 14
                    179 -> 6
                    180 -> 241
                    181 -> 93
                    182 -> 106
                    183 -> 53
                    184 -> 231
                    185 -> 164
                    186 -> 226
                    187 -> 116
                    188 -> 254
                    189 -> 47
                    190 -> 189
                    191 -> 167
                    192 -> 0
                    193 -> 200
                    194 -> 2
                    195 -> 192
                    196 -> 208
                    197 -> 12
                    198 -> 175
                    199 -> 196
                    200 -> 86
                    201 -> 172
                    202 -> 133
                    203 -> 162
                    204 -> 205
                    205 -> 8
                    206 -> 181
                    207 -> 73
                    208 -> 223
                    209 -> 76
                    210 -> 237
                    211 -> 136
                    212 -> 135
                    213 -> 44
                    214 -> 58
                    215 -> 238
                    216 -> 117
                    217 -> 97
                    218 -> 65
                    219 -> 190
                    220 -> 22
                    221 -> 191
                    222 -> 109
                    223 -> 158
                    224 -> 207
                    225 -> 35
                    226 -> 173
                    227 -> 84
                    228 -> 81
                    229 -> 235
                    230 -> 239
                    231 -> 169
                    232 -> 126
                    233 -> 115
                    234 -> 206
                    235 -> 111
                    236 -> 209
                    237 -> 104
                    238 -> 68
                    239 -> 195
                    240 -> 98
                    241 -> 114
                    242 -> 41
                    243 -> 250
                    244 -> 92
                    245 -> 31
                    246 -> 251
                    247 -> 170
                    248 -> 159
                    249 -> 139
                    250 -> 144
                    251 -> 220
                    252 -> 143
                    253 -> 89
                    254 -> 69
                    else -> 113
                }
                // Both starting keys come from keyBits XOR seed: the even key from its low byte,
                // the odd key from its second byte, each minus the shift and wrapped into 0..255.
                // For example, a low byte of 10 with shift 213 gives 10 - 213 = -203, plus 256 =
                // 53.
                val mixed = keyBits xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                // Even and odd positions each keep their own running key. After each char is
                // decoded, its key is rotated right by 3 within 8 bits and XORed with the decoded
                // char. Every char therefore depends on all earlier chars of the same parity, so
                // decoding must run front to back over the whole string.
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
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * Runs once per client app session. The scheduler, the model handlers and the message bus
     * connection all end with the session lifetime. Handlers are bound first; then enabled is
     * seeded from the stored setting.
     */
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
        val backgroundScheduler = lifetime.createBackgroundScheduler(this::class.java.name)
        val model = session.protocol.sshAgentProxyModel
        initCallbacks(model, backgroundScheduler)
        model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
        // The subscription's disposable is nested in the lifetime, so the listener stops updating
        // this session's model when the session ends.
        application.messageBus.connect(lifetime.createNestedDisposable())
            .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
                // Mirrors the checkbox state straight into the model. The forwarding-type and
                // session-parameter events are ignored here.
                override fun onForwardingChanged(enabledCheckBoxIsChecked: Boolean) {
                    model.enabled.set(enabledCheckBoxIsChecked)
                }

                override fun forwardingTypeChanged(newType: ForwardingType?) {}
                override fun currentSessionParametersChanged() {}
            })
    }

    private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
        // Handles identity listing on the background scheduler. A null connection (forwarding
        // disabled, dialog declined or connection setup failed) yields an empty list instead of an
        // error. A Throwable thrown by the agent is reported to the user, logged, and also turned
        // into an empty list.
        model.requestIdentities.set(null, scheduler) { _, req: RequestIdentitiesArg ->
            val stringSeed = 77756248644869L.toInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(160702739, -160716941, stringSeed))
            val connection = configureConnectionWithUserNotification(decryptString(160702736, -160720612, stringSeed), req.requesterProcess)
                ?: return@set RdTask.fromResult(emptyList())
            try {
                RdTask.fromResult(connection.requestIdentities(req))
            }
            catch (e: Throwable) {
                // When the exception has no message, a fixed fallback text is used for the
                // notification argument.
                notify(PlatformFrontendSplitBundle.message(decryptString(160702737, -160711286, stringSeed), e.message ?: decryptString(160702748, 160701775, stringSeed)), NotificationType.WARNING)
                logger.warn(decryptString(160702766, -160712741, stringSeed), e)
                RdTask.fromResult(emptyList())
            }
        }

        // Same flow as requestIdentities. Any path without a signature, whether no connection or a
        // thrown exception, answers with a FailureSignRequestResult rather than failing the task.
        model.signRequest.set(null, scheduler) { _, arg: SignRequestArg ->
            val stringSeed = 57677547877782L.toInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(432064958, 432064480, stringSeed) + arg)
            val connection = configureConnectionWithUserNotification(decryptString(432064953, -432056619, stringSeed), arg.requesterProcess)
                ?: return@set RdTask.fromResult(FailureSignRequestResult())
            try {
                val result = connection.sign(arg)
                if (logger.isTraceEnabled) logger.trace(decryptString(432064952, -432046857, stringSeed))
                RdTask.fromResult(result)
            }
            catch (e: Throwable) {
                notify(PlatformFrontendSplitBundle.message(decryptString(432064955, 432078023, stringSeed), e.message ?: decryptString(432064911, 432076252, stringSeed)), NotificationType.WARNING)
                logger.warn(decryptString(432064954, 432071904, stringSeed), e)
                RdTask.fromResult(FailureSignRequestResult())
            }
        }
    }

    /**
     * Returns a connection for one request, or null when forwarding is disabled, the dialog is
     * declined or the connection cannot be built. It runs on the background scheduler, and
     * invokeAndWait blocks that thread until the user closes the dialog. The operation comment is
     * used only in the debug message on decline.
     */
    private fun configureConnectionWithUserNotification(operationComment: String, requesterProcessInfo: SshRequesterProcessInfo): SshAgentConnection? {
        val stringSeed = 3446932559786L.toInt()
        val settings = SshAgentForwardingSettings.getInstance()

        // 1. Check if forwarding is enabled
        if (!settings.forwardingEnabled) {
            if (logger.isTraceEnabled) logger.trace(decryptString(-1926190170, -1926183385, stringSeed))
            return null
        }
        // A one-element array is a mutable box, so the invokeAndWait lambda can hand the dialog
        // result back to this method.
        val dialogAccepted = BooleanArray(1)
        // A missing current session is only traced; the method goes on either way.
        if (ConnectionRegistry.INSTANCE.activeConnection().currentSession() == null) {
            if (logger.isTraceEnabled) logger.trace(decryptString(-1926190167, 1926201221, stringSeed))
        }

        // The dialog edits this object in place through applyChangesToState; it is then saved as
        // lastDialogAuthState, so the next dialog starts from the last answer.
        val authDialogState: AuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()
        // 2. Determine connection parameters
        val sessionParameters = settings.connectionParams
        // The dialog is skipped only when parameters are stored and pass
        // isConnectionParametersValid. Invalid stored parameters, such as a key file that no
        // longer exists, fall through to asking the user again.
        if (sessionParameters != null && isConnectionParametersValid(sessionParameters)) {
            if (logger.isTraceEnabled) logger.trace(decryptString(-1926190168, 1926198680, stringSeed) + sessionParameters)
            return createConnectionFromParams(sessionParameters)
        }
        else /*need new connection parameters*/ {
            if (logger.isTraceEnabled) logger.trace(decryptString(-1926190165, -1926175710, stringSeed))
            // The dialog must be shown on the UI thread, so the call hops there and waits. State
            // changes are applied only on OK, so a cancel leaves authDialogState untouched.
            application.invokeAndWait {
                val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcessInfo)
                val result = dialog.show()

                dialogAccepted[0] = result == DialogWrapper.OK_EXIT_CODE

                if (dialogAccepted[0]) {
                    dialog.applyChangesToState()
                }
            }

            if (!dialogAccepted[0]) {
                if (logger.isDebugEnabled) logger.debug("$operationComment${decryptString(-1926190166, -1926190557, stringSeed)}", null as Throwable?)
                return null
            }

            settings.lastDialogAuthState = authDialogState

            // AllowForSession saves the chosen parameters as currentSessionParams.
            // AllowForThisRequest only traces, so these parameters are used for this request
            // alone.
            when(authDialogState.accessType) {
                ProvideAccessType.AllowForSession -> settings.currentSessionParams = authDialogState.connectionParams
                ProvideAccessType.AllowForThisRequest -> { if (logger.isTraceEnabled) logger.trace(decryptString(-1926190163, 1926192702, stringSeed)) }
            }

            return createConnectionFromParams(authDialogState.connectionParams)
        }
    }

    /**
     * Builds a connection for the chosen forwarding type. Any Throwable is logged, shown as an
     * information notification, and turned into null, which the request handlers treat as no
     * connection.
     */
    private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
        val stringSeed = 32554658464658L.toInt()
        return when (connectionParams.forwardingType) {
            ForwardingType.LocalAgent -> {
                try {
                    // The getter can itself return null after notifying; the catch covers only
                    // exceptions thrown while building the connection.
                    sshAgentConnection
                }
                catch (t: Throwable) {
                    logger.warn(decryptString(-1193607276, 1193633534, stringSeed), t)
                    notify(PlatformFrontendSplitBundle.message(decryptString(-1193607273, 1193612327, stringSeed), t.message ?: decryptString(-1193607274, 1193625922, stringSeed)), NotificationType.INFORMATION)
                    null
                }
            }
            ForwardingType.SpecifiedKey -> {
                try {
                    // The isolated connector is shared by the endpoint. Clearing its keys before
                    // adding the one file means it offers only the key selected for this request.
                    val connector = getIsolatedAgentConnector
                    connector.clearKeys()
                    connector.addSshKey(File(connectionParams.resolvedKeyPath))
                    val connection = SshAgentConnectionOverProxy(AgentProxy(connector))
                    connection
                }
                catch (t: Throwable) {
                    logger.warn(decryptString(-1193607287, 1193615034, stringSeed), t)
                    notify(PlatformFrontendSplitBundle.message(decryptString(-1193607288, -1193608853, stringSeed), t.message ?: decryptString(-1193607285, -1193622568, stringSeed)), NotificationType.INFORMATION)
                    null
                }
            }
        }
    }

    /**
     * Only SpecifiedKey parameters are checked, and LocalAgent parameters always pass. The key
     * path is filePath, or autodetectedKeyPath when filePath is null or blank. For example, a
     * filePath of "  " is nullized and the autodetected path is checked instead. The result is
     * false when neither path is set or the file does not exist.
     */
    private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
        val stringSeed = 44279884929435L.toInt()
        if (logger.isTraceEnabled) logger.trace(decryptString(-1227905659, -1227900310, stringSeed) + connectionParams)
        if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
            val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
            if (keyPath.isNullOrBlank()) {
                if (logger.isTraceEnabled) logger.trace(decryptString(-1227905658, -1227898719, stringSeed) + connectionParams)
                return false
            }

            if (Path.of(keyPath).notExists()) {
                if (logger.isTraceEnabled) logger.trace(decryptString(-1227905656, -1227914321, stringSeed) + keyPath)
                return false
            }
        }
        if (logger.isTraceEnabled) logger.trace(decryptString(-1227905655, 1227901259, stringSeed))
        return true
    }

    /**
     * Shows a notification without a project, using a group id and title decoded from the string
     * tables and the caller's message and type.
     */
    private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
        val stringSeed = 18511088613062L.toInt()
        Notification(decryptString(-220460322, 220436232, stringSeed), PlatformFrontendSplitBundle.message(decryptString(-220460327, -220458131, stringSeed)), message, notificationType).notify(null)
    }

    /**
     * Created on first SpecifiedKey use and then reused by this endpoint. If creation throws, the
     * exception reaches the caller's catch, and Kotlin's lazy retries the initializer on the next
     * access.
     */
    private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
        val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
        IsolatedSshAgentConnector.createConnector(askPassSupport) { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
    }

    /**
     * Evaluated again on every access, so each LocalAgent request wraps a fresh connector from the
     * platform factory. The factory returns a pair of connector and source kind; the source kind
     * is only traced. A null pair produces a debug log, an information notification and a null
     * connection.
     */
    private val sshAgentConnection: SshAgentConnection?
        get() {
            val stringSeed = 135556024272491L.toInt()
            val result: SshAgentConnection? = with(SshConnectionService.getInstance().agentProxyConnectorFactory) {
                val connectorWithSourceKind = get()
                if (connectorWithSourceKind != null) {
                    if (logger.isTraceEnabled) logger.trace(decryptString(-1733494175, 1733512542, stringSeed) + connectorWithSourceKind.second)

                    SshAgentConnectionOverProxy(AgentProxy(connectorWithSourceKind.first))
                }
                else {
                    if (logger.isDebugEnabled) logger.debug(decryptString(-1733494174, 1733498630, stringSeed), null as Throwable?)
                    notify(PlatformFrontendSplitBundle.message(decryptString(-1733494173, 1733511809, stringSeed)), NotificationType.INFORMATION)

                    null
                }
            }
            return result
        }
}

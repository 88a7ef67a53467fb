/*
 * Answers the remote side's SSH agent requests (listing identities and signing) for a client app
 * session, using either the local SSH agent or a single chosen key file. When a session starts,
 * two handlers are registered on the protocol model and the model's enabled flag follows the
 * forwarding setting. Each request goes through configureConnectionWithUserNotification, which
 * reuses valid stored connection parameters or else asks the user in a modal dialog, and then
 * createConnectionFromParams builds the connection. Failures become empty or failure results
 * together with a balloon notification, and log and message texts come from decrypt's cached
 * string table.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.Y.k
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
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
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * Session listener holding the coroutine scope handed to the auth dialog; one lazily built
 * isolated connector is shared by all requests.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
    companion object {
        // Per-string key offsets, selected by the first character of an encoded string
        private val KEY_SHIFTS = intArrayOf(
                186, 65, 34, 70, 188, 12, 113, 14, 6, 126,
                229, 85, 141, 246, 230, 241, 16, 110, 94, 231,
                38, 75, 89, 78, 203, 213, 21, 66, 163, 50,
                5, 25, 36, 68, 107, 112, 244, 242, 22, 42,
                43, 62, 33, 217, 180, 248, 67, 172, 182, 11,
                181, 227, 8, 24, 210, 140, 114, 234, 154, 225,
                101, 106, 177, 41, 155, 49, 121, 55, 10, 90,
                254, 195, 156, 145, 26, 61, 207, 220, 190, 117,
                82, 239, 51, 169, 47, 238, 127, 103, 53, 99,
                1, 146, 9, 148, 187, 105, 194, 102, 123, 54,
                224, 64, 18, 23, 209, 255, 91, 228, 118, 138,
                29, 86, 164, 63, 240, 222, 191, 0, 81, 31,
                77, 176, 137, 35, 159, 199, 223, 45, 69, 57,
                202, 125, 233, 20, 32, 59, 122, 204, 119, 161,
                7, 162, 116, 17, 72, 158, 37, 184, 108, 2,
                83, 165, 174, 109, 183, 97, 13, 96, 149, 44,
                129, 95, 30, 168, 3, 152, 27, 40, 252, 212,
                80, 175, 131, 60, 52, 232, 253, 15, 139, 189,
                144, 214, 160, 178, 124, 115, 104, 198, 226, 219,
                167, 216, 250, 143, 73, 247, 84, 58, 39, 133,
                46, 100, 4, 98, 134, 193, 208, 211, 192, 56,
                218, 88, 170, 19, 197, 92, 76, 196, 93, 173,
                120, 237, 151, 135, 251, 87, 128, 245, 132, 74,
                71, 147, 236, 235, 48, 153, 142, 185, 201, 28,
                205, 150, 136, 215, 221, 206, 79, 166, 243, 200,
                157, 179, 130, 111, 171, 249
        )
        /**
         * Holds the segments unpacked by init, indexed by the slot that decrypt computes; each
         * entry is still in encoded form.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache parallel to encryptedStrings, so each slot is decoded at most once.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Walks each data chunk as a run of segments, decodes every character of a segment and
         * stores the results in order into an array sized 43.
         */
        init {
            // Unpacks the length-prefixed string segments of both data chunks
            val strings = arrayOfNulls<String>(43)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first segment of a chunk has a fixed length of 14; each later length is read
            // from the single character that follows the previous segment.
            var segmentLength = 14
            var position = -1
            var chunkKey = 71
            var secondChunk = false
            while (true) {
                // position sits on the length character at this point (or at -1 for the first
                // segment), so the increment makes the substring start just past it.
                position++
                val chars = data.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles through seven values by index within the segment, so index 7
                    // reuses the mask of index 0.
                    val mask = when (index % 7) {
                        0 -> 59
                        1 -> 42
                        2 -> 89
                        3 -> 67
                        4 -> 55
                        5 -> 6
                        else -> 34
                    }
                    // Each character is XORed with chunkKey combined with the mask; chunkKey is 71
                    // for the first chunk and 41 for the second, so identical bytes decode
                    // differently in each chunk.
                    chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // If characters remain, the one at position is the next segment's length;
                // otherwise the chunk is done.
                if (position < dataLength) {
                    segmentLength = data[position].code
                    continue
                }
                // The loop handles exactly two chunks: after the first it reloads its state for
                // the second, and after the second it stops.
                if (secondChunk) {
                    break
                }
                data = ""
                dataLength = data.length
                segmentLength = 14
                position = -1
                chunkKey = 41
                secondChunk = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(43)
        }

        private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
        private val notificationGroupId = decrypt(1523547645, -1523527017, 36501403516247L.toInt())
        private val unknownError = decrypt(1523547646, -1523529888, 36501403516247L.toInt())

        // Decodes and caches the string stored in the slot selected by slotSeed and methodKey
        private fun decrypt(slotSeed: Int, keySeed: Int, methodKey: Int): String {
            // The slot is the low 16 bits of slotSeed xor methodKey xor a fixed constant, and it
            // must land inside the 43-entry table or the array access throws.
            val slot = (slotSeed xor methodKey xor 0xffffc083.toInt()) and 0xffff
            // Only the first call for a slot decodes; later calls return the cached value even if
            // they pass a different keySeed.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first character's code selects one of the 256 KEY_SHIFTS
                // entries, and that shift lowers both starting keys.
                val shift = KEY_SHIFTS[chars[0].code and 0xff]
                val mixedKey = keySeed xor methodKey
                // Byte values wrap into 0..255; for example a low byte of 10 with a shift of 186
                // gives 10 - 186 = -176, which becomes 80.
                var evenKey = (mixedKey and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key starts from the second-lowest byte of mixedKey and wraps in
                // the same way as the even one.
                var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // After each even character is decoded, the key is rotated right by three
                        // bits within a byte and XORed with the decoded character, so every key
                        // depends on all earlier output and decoding has to run in order from
                        // index 0.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * Built once on first use; the Msys agent directory is passed as a function, so it is looked
     * up only when the connector invokes it.
     */
    private val getIsolatedAgentConnector by lazy {
        val askPasswordSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
        IsolatedSshAgentConnector.createConnector(
                askPasswordSupport,
                { MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile() }
        )
    }

    /**
     * Evaluated anew on every access, so each call asks SshConnectionService for a connector and
     * wraps it in a fresh connection; when the factory yields nothing, the user gets an
     * informational notice and the result is null.
     */
    private val sshAgentConnection: SshAgentConnection?
        get() {
            val stringKey = 113269717495302L.toInt()
            val serviceConnector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
            if (serviceConnector != null) {
                if (logger.isTraceEnabled) {
                    logger.trace(decrypt(1455008070 + 1342, -1455008070 + 2873, stringKey) + serviceConnector.second)
                }
                // Only the pair's first element is used for the connection; the second appears in
                // the trace log only.
                return SshAgentConnectionOverProxy(AgentProxy(serviceConnector.first))
            }
            if (logger.isDebugEnabled) {
                logger.debug(decrypt(1455008070 + 1345, -1455008070 - 7610, stringKey), null)
            }
            notify(PlatformFrontendSplitBundle.message(decrypt(1455008070 + 1344, 1455008070 - 7156, stringKey)), NotificationType.INFORMATION)
            return null
        }

    /**
     * Registers the two request handlers on a background scheduler tied to the session lifetime,
     * publishes the current forwarding flag, and keeps the flag in sync through a message bus
     * subscription that is disposed with that lifetime.
     */
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
        val bgScheduler = lifetime.createBackgroundScheduler(this::class.java.name)
        val sshAgentModel = session.protocol.sshAgentProxyModel
        // Handlers are registered before the enabled flag is published, so they are in place
        // before the model reports forwarding as on.
        initCallbacks(sshAgentModel, bgScheduler)

        sshAgentModel.enabled.set(SshAgentForwardingSettings.instance.forwardingEnabled)

        application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
                SshAgentForwardingSettingsListener.TOPIC,
                object : SshAgentForwardingSettingsListener {
                    override fun onForwardingEnabledChanged(isEnabled: Boolean) {
                        sshAgentModel.enabled.set(isEnabled)
                    }
                })
    }

    /**
     * Neither handler lets an exception reach the remote side: identity failures answer an empty
     * list and signing failures answer FailureSignRequestResult, each with a warning notification
     * and a log entry.
     */
    private fun initCallbacks(sshAgent: SshAgentProxyModel, bgScheduler: IScheduler) {
        sshAgent.requestIdentities.set(null, bgScheduler) { _, req ->
            val stringKey = 2142775789884L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decrypt(412870500 + 8766, -412870500 - 23614, stringKey))
            }
            val sshAgentConnection = configureConnectionWithUserNotification(
                    decrypt(412870500 + 8765, 412870500 + 14070, stringKey), req.requesterProcess)
            // A null connection covers disabled forwarding, a cancelled dialog and a connector
            // that could not be created; in every such case the reply is an empty identity list.
            if (sshAgentConnection != null) {
                try {
                    RdTask.fromResult(sshAgentConnection.requestIdentities(req))
                } catch (e: Throwable) {
                    notify(PlatformFrontendSplitBundle.message(decrypt(412870500 + 8764, -412870500 - 13815, stringKey),
                            e.message ?: decrypt(412870500 + 8777, -412870500 - 25157, stringKey)), NotificationType.WARNING)
                    logger.warn(decrypt(412870500 + 8763, -412870500 - 13820, stringKey), e)
                    RdTask.fromResult(emptyList())
                }
            } else {
                RdTask.fromResult(emptyList())
            }
        }
        sshAgent.signRequest.set(null, bgScheduler) { _, arg ->
            val stringKey = 129688155838884L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decrypt(-1618321290 - 18290, 1618321290 + 1885, stringKey) + arg)
            }
            val sshAgentConnection = configureConnectionWithUserNotification(
                    decrypt(-1618321290 - 18291, -1618321290 - 3948, stringKey), arg.requesterProcess)
            // When no connection is available, the reply is a FailureSignRequestResult rather than
            // an exception.
            if (sshAgentConnection != null) {
                try {
                    val result = sshAgentConnection.sign(arg)
                    if (logger.isTraceEnabled) {
                        logger.trace(decrypt(-1618321290 - 18292, -1618321290 - 17867, stringKey))
                    }
                    RdTask.fromResult<SignRequestResult>(result)
                } catch (e: Throwable) {
                    notify(PlatformFrontendSplitBundle.message(decrypt(-1618321290 - 18293, 1618321290 + 22440, stringKey),
                            e.message ?: decrypt(-1618321290 - 18241, 1618321290 + 1861, stringKey)), NotificationType.WARNING)
                    logger.warn(decrypt(-1618321290 - 18294, -1618321290 - 1662, stringKey), e)
                    RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
                }
            } else {
                RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
            }
        }
    }

    /**
     * Decides in order: forwarding off gives null; stored parameters that pass
     * isConnectionParametersValid are used without asking; otherwise the dialog decides, and
     * cancelling gives null.
     */
    private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo?): SshAgentConnection? {
        val stringKey = 62582952637068L.toInt()
        val settings = SshAgentForwardingSettings.instance
        if (!settings.forwardingEnabled) {
            if (logger.isTraceEnabled) {
                logger.trace(decrypt(-984204630 + 46942, -984204630 + 27925, stringKey))
            }
            return null
        }

        // This check only affects tracing, and the flow continues the same way whatever it
        // returns.
        if (k.S.s().s() == null) {
            if (logger.isTraceEnabled) {
                logger.trace(decrypt(-984204630 + 46941, 984204630 - 32954, stringKey))
            }
        }

        // The same instance is handed to the dialog and stored afterwards; when nothing was saved
        // yet, a fresh AuthDialogState is used.
        val lastDialogAuthState = settings.lastDialogAuthState ?: AuthDialogState()
        val storedSSHConnectionParameters = settings.connectionParams

        return if (storedSSHConnectionParameters != null && isConnectionParametersValid(storedSSHConnectionParameters)) {
            if (logger.isTraceEnabled) {
                logger.trace(decrypt(-984204630 + 46940, 984204630 - 42140, stringKey) + storedSSHConnectionParameters)
            }
            createConnectionFromParams(storedSSHConnectionParameters)
        } else {
            if (logger.isTraceEnabled) {
                logger.trace(decrypt(-984204630 + 46939, 984204630 - 23373, stringKey))
            }

            val dialogResult = run {
                var wasGloballyEnabled = false
                // The dialog is shown on the UI thread while this background handler blocks until
                // it closes; only the OK exit code counts as consent, and only then are the
                // dialog's changes applied.
                application.invokeAndWait {
                    val dialog = SshAuthRequestDialog(coroutineScope, lastDialogAuthState, requesterProcess)
                    val dialogResult = dialog.show()
                    wasGloballyEnabled = dialogResult == DialogWrapper.OK_EXIT_CODE
                    if (wasGloballyEnabled) {
                        dialog.applyChangesToState()
                    }
                }
                wasGloballyEnabled
            }

            if (!dialogResult) {
                if (logger.isDebugEnabled) {
                    logger.debug("$operationComment${decrypt(-984204630 + 46938, -984204630 + 26411, stringKey)}", null)
                }
                return null
            }

            // Saved only after the user confirmed, so a cancelled dialog leaves the previously
            // stored state unchanged.
            settings.lastDialogAuthState = lastDialogAuthState

            // AllowForThisRequest stores nothing beyond the dialog state, while AllowForSession
            // also records the chosen parameters as currentSessionParams.
            when (lastDialogAuthState.accessType) {
                ProvideAccessType.AllowForThisRequest -> {
                    if (logger.isTraceEnabled) {
                        logger.trace(decrypt(-984204630 + 46937, -984204630 + 39216, stringKey))
                    }
                }
                ProvideAccessType.AllowForSession -> settings.currentSessionParams = lastDialogAuthState.connectionParams
            }
            createConnectionFromParams(lastDialogAuthState.connectionParams)
        }
    }

    /**
     * Any failure while building the connection is logged and shown as an informational
     * notification, and the result is null, which callers turn into an empty or failure reply.
     */
    private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
        val stringKey = 56853117239578L.toInt()
        return when (connectionParams.forwardingType) {
            ForwardingType.LocalAgent -> {
                try {
                    sshAgentConnection
                } catch (e: Throwable) {
                    logger.warn(decrypt(-635165220 + 7096, 635165220 - 21280, stringKey), e)
                    notify(PlatformFrontendSplitBundle.message(decrypt(-635165220 + 7099, 635165220 - 5305, stringKey),
                            e.message ?: decrypt(-635165220 + 7098, 635165220 - 3675, stringKey)), NotificationType.INFORMATION)
                    null
                }
            }
            ForwardingType.SpecifiedKey -> {
                try {
                    // The isolated connector is shared, so its keys are cleared before the chosen
                    // key file is added, and it holds only the key from the latest request.
                    getIsolatedAgentConnector.clearKeys()
                    getIsolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
                    SshAgentConnectionOverProxy(AgentProxy(getIsolatedAgentConnector))
                } catch (e: Throwable) {
                    logger.warn(decrypt(-635165220 + 7085, -635165220 + 13725, stringKey), e)
                    notify(PlatformFrontendSplitBundle.message(decrypt(-635165220 + 7084, 635165220 - 11117, stringKey),
                            e.message ?: decrypt(-635165220 + 7087, 635165220 + 9293, stringKey)), NotificationType.INFORMATION)
                    null
                }
            }
        }
    }

    /**
     * Shows a balloon whose group id and title come from the string table; passing null means it
     * is not tied to any project.
     */
    private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
        val stringKey = 75302883316446L.toInt()
        val notification = Notification(decrypt(778293660 - 16206, 778293660 - 17421, stringKey),
                PlatformFrontendSplitBundle.message(decrypt(778293660 - 16211, 778293660 - 16851, stringKey)), message, notificationType)
        notification.notify(null)
    }

    /**
     * Only SpecifiedKey parameters are checked, so LocalAgent parameters always pass.
     */
    private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
        val stringKey = 48269382406853L.toInt()
        if (logger.isTraceEnabled) {
            logger.trace(decrypt(1755027300 - 1297, 1755027300 + 21272, stringKey) + connectionParams)
        }
        if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
            // nullize(true) treats a blank filePath as absent, so the autodetected path is the
            // fallback; for example, a filePath of spaces with no autodetected path fails the
            // blank check below.
            val keyFilePath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath

            if (keyFilePath.isNullOrBlank()) {
                if (logger.isTraceEnabled) {
                    logger.trace(decrypt(1755027300 - 1300, 1755027300 + 24927, stringKey) + connectionParams)
                }
                return false
            }

            // Only existence is checked; a file that exists but cannot be read still passes here
            // and fails later in addSshKey.
            if (Path.of(keyFilePath).notExists()) {
                if (logger.isTraceEnabled) {
                    logger.trace(decrypt(1755027300 - 1286, -1755027300 + 4161, stringKey) + keyFilePath)
                }
                return false
            }
        }
        if (logger.isTraceEnabled) {
            logger.trace(decrypt(1755027300 - 1285, -1755027300 - 11764, stringKey))
        }
        return true
    }
}

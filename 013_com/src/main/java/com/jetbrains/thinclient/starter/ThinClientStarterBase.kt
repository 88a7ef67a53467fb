/*
 * Starts a thin client from a remote development URL given as the second command-line argument and
 * connects it to a host through the gateway, both at IDE startup and when a running instance
 * receives another command line. premain may override the new UI setting for one session from a
 * URL fragment parameter and sets a flag, and connectAndOpenProject later persists that value on
 * the EDT before connecting. Arguments are first offered to ThinClientStarterArgConsumer
 * extensions, and the rest supply an optional user name. Log texts, parameter names and prefixes
 * come from a companion string table that is unpacked once and decoded lazily, with a cache for
 * each entry.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.getFragmentParameters
import com.jetbrains.rd.platform.codeWithMe.k.x.E
import com.jetbrains.rd.platform.codeWithMe.k.x.h
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.session.ClientSettings
import com.jetbrains.thinclient.session.ConnectStatus
import com.jetbrains.thinclient.session.GatewayClient
import com.jetbrains.thinclient.guest.AuthRequired
import com.jetbrains.thinclient.guest.ConnectRequest
import com.jetbrains.thinclient.guest.ConnectionFailed
import com.jetbrains.thinclient.guest.GuestConnection
import com.jetbrains.thinclient.guest.VersionMismatch
import com.jetbrains.thinclient.session.service.ServiceLocator
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ThinClientStarterBase : IdeStarter(){
    /**
     * Set by premain when the URL overrides the new UI for this session, and cleared after
     * connectAndOpenProject has persisted the value.
     */
    private var needsToStoreNewUiInStart: Boolean = false
    override fun canProcessExternalCommandLine(): Boolean {
        return true
    }

    /**
     * Starts connecting with no scope for argument consumers, then suspends until the session
     * reports a state of type h or E. An h state maps to CliResult.OK, and an E state to a result
     * built from its k() and x(). first filters out every other state, so the else branch is never
     * reached.
     */
    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        logger.info(decodeString(-2062081832, -2062057803, 21880625495852L.toInt()))
        connectAndOpenProject(args, null)
        // waits for the first connection state that decides the command result
        val connectionStateKind = ServiceLocator.gateway.session().connectionState().asFlow().first { it is h || it is E }
        logger.info(decodeString(-2062081831, 2062090009, 21880625495852L.toInt()))
        return when (connectionStateKind) {
            is h -> CliResult.OK
            is E -> CliResult(connectionStateKind.k(), connectionStateKind.x())
            else -> error(decodeString(-2062081829, -2062064620, 21880625495852L.toInt()) + connectionStateKind)
        }
    }

    /**
     * Reads a boolean fragment parameter of the URL in args[1] and returns when it is absent or
     * already equals the current new UI state. toBoolean makes any value other than a
     * case-insensitive true count as false, so for example "yes" switches the new UI off.
     */
    override fun premain(args: List<String>) {
        val remDevUrl = URI(args[1])

        val newUI = getFragmentParameters(remDevUrl)[decodeString(-1768214695, 1768216732, 36461745598635L.toInt())]
            ?.let { it.toBoolean() }
            ?: return
        if (newUI == ExperimentalUI.isNewUI()) {
            return
        }
        logger.info(decodeString(-1768214696, -1768205299, 36461745598635L.toInt()) + newUI)
        // The override covers this session only; the flag asks connectAndOpenProject to persist
        // it, which it does on the EDT.
        NewUiValue.overrideNewUiForOneRemDevSession(newUI)
        needsToStoreNewUiInStart = true
    }

    override suspend fun start(args: List<String>) {
        logger.info(decodeString(1138042061, -1138045542, 118355275742001L.toInt()))
        Restarter.setMainAppArgs(args)
        super.start(args)
        logger.info(decodeString(1138042060, 1138064803, 118355275742001L.toInt()))
    }

    /**
     * Publishes appFrameCreated inside a telemetry span, reports the IDE start to the usage
     * collector, then connects to the host with cs available to argument consumers.
     */
    protected override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
        val spanText = decodeString(1681901189, -1681888980, 55223007582586L.toInt())
        span(spanText) {
            publisher.appFrameCreated(args)
        }
        // Headless runs report the start inline; otherwise the report is launched on cs, so
        // connecting does not wait for it.
        if (app.isHeadlessEnvironment) {
            LifecycleUsageTriggerCollector.onIdeStart()
        } else {
            cs.launch { LifecycleUsageTriggerCollector.onIdeStart() }
        }
        connectAndOpenProject(args, cs)
    }

    /**
     * Tests every argument against every registered consumer's decoded prefix plus argName. A
     * matching consumer gets the rest of the argument, trimmed, together with the scope, which is
     * null for external command lines. Matched arguments are dropped from a copy, so the result
     * keeps the unmatched ones in their original order.
     */
    private fun runArgConsumers(args: List<String>, cs: CoroutineScope?): List<String> {
        val leftArgs = args.toMutableList()
        for (arg in args) {
            ThinClientStarterArgConsumer.EP.forEachExtensionSafe { consumer: ThinClientStarterArgConsumer ->
                val prefix = decodeString(1368068517, 1368075277, 20352481939014L.toInt()) + consumer.argName + ""
                if (arg.startsWith(prefix)) {
                    logger.info(decodeString(1368068522, -1368094982, 20352481939014L.toInt()) + consumer.javaClass.name + decodeString(
                        1368068523,
                        -1368092258,
                        20352481939014L.toInt()
                    ) + arg)
                    consumer.consume(arg.replace(prefix, "").trim(), cs)
                    // remove fails when more consumers have matched an argument than it occurs in
                    // args, for example two consumers sharing a prefix, and this is logged as a
                    // warning.
                    if (!leftArgs.remove(arg)) logger.warn(decodeString(1368068520, 1368073807, 20352481939014L.toInt()) + consumer.argName + decodeString(
                        1368068521,
                        1368079523,
                        20352481939014L.toInt()
                    ))
                }
            }
        }
        return leftArgs
    }

    /**
     * Requires at least two arguments, with the remote URL at args[1]. Applies the URL to the
     * settings and the gateway, persists a pending new UI override, and compares the host's new UI
     * parameter with this client. It then connects and either passes the outcome to proceed or
     * sends a failure status through the gateway.
     */
    private suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
        val remDevUrl = args[1]
        ClientSettings.setRemoteUrl(remDevUrl)
        val leftArgs = runArgConsumers(args, asyncCoroutineScope)
        ServiceLocator.gateway.setUri(URI.create(remDevUrl))
        if (needsToStoreNewUiInStart) {
            // Any modality lets this run on the EDT even while a modal dialog is open.
            withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                // keeps the new UI value chosen in premain
                ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
                needsToStoreNewUiInStart = false
            }
        }

        // Index 2 refers to the list after consumers removed their arguments, so it is the third
        // remaining argument, not necessarily args[2].
        val userName = leftArgs.getOrNull(2) ?: LocalUserSettings.userName
        val hostNewUi = getFragmentParameters(URI(remDevUrl))[decodeString(-1572343438, -1572364877, 30762128125576L.toInt())]?.let { it.toBoolean() }
        if (hostNewUi != null) {
            val project = ProjectManager.getInstance().openProjects.firstOrNull()
            // When a project is already open and the host's value differs, an E with
            // TWO_CLIENTS_DIFFERENT_NEW_UI is sent and the method returns without connecting.
            if (project != null && hostNewUi != ExperimentalUI.isNewUI()) {
                ServiceLocator.gateway.send(
                    E(ConnectStatus.TWO_CLIENTS_DIFFERENT_NEW_UI.code(),
                        PlatformFrontendSplitBundle.message(decodeString(-1572343444, 1572347529, 30762128125576L.toInt()))
                    ))
                return
            }
            // With no open project a mismatch is only logged, and connecting goes on.
            if (hostNewUi != ExperimentalUI.isNewUI()) {
                logger.info(decodeString(-1572343443, 1572365969, 30762128125576L.toInt()) + hostNewUi + decodeString(
                    -1572343442,
                    1572350396,
                    30762128125576L.toInt()
                ) + ExperimentalUI.isNewUI() + decodeString(-1572343441, 1572347456, 30762128125576L.toInt()))
            }
        }

        var effectiveUserName = userName
        // A name starting with either checked prefix is replaced by the system user name for this
        // request. The stored LocalUserSettings name is replaced as well when it has such a
        // prefix, so later launches without a name argument do not pick it up again.
        if (isUsernameFromCommandLineBug(userName)) {
            effectiveUserName = SystemProperties.getUserName()
            if (isUsernameFromCommandLineBug(LocalUserSettings.userName)) {
                LocalUserSettings.userName = SystemProperties.getUserName()
            }
        }
        ClientSettings.load()
        val connectRequest = ConnectRequest(effectiveUserName, URI.create(remDevUrl))
        // GuestConnection, ConnectionFailed and AuthRequired each continue through their own
        // proceed(). VersionMismatch is logged as an error and sent through the gateway as an E
        // status.
        when (val c = GatewayClient.connect(connectRequest)) {
            is GuestConnection, is ConnectionFailed, is AuthRequired -> {
                c.proceed()
            }

            is VersionMismatch -> {
                logger.error(decodeString(-1572343448, -1572352944, 30762128125576L.toInt()))
                val t = E(ConnectStatus.LAUNCHED_IN_OTHER_PROCESS.code(),
                    PlatformFrontendSplitBundle.message(decodeString(-1572343447, -1572369145, 30762128125576L.toInt()),
                    )
                )
                ServiceLocator.gateway.send(t)
            }
        }
    }

    /**
     * Both prefixes are looked up through decodeString on each call and cached after the first.
     */
    private fun isUsernameFromCommandLineBug(s: String): Boolean {
        if (s.startsWith(decodeString(1524941379, -1524930639, 52998371483051L.toInt()))) return true
        return if (s.startsWith(decodeString(1524941378, -1524934286, 52998371483051L.toInt()))) true else false
    }

    companion object {
        // per-position masks used when unpacking the packed string table
        private val tableMasks = intArrayOf(36, 5, 86, 95, 53, 4, 52)
        /**
         * Filled in order across both blobs by init; each slot is later read by decodeString.
         */
        private val encryptedStrings = arrayOfNulls<String>(32)
        /**
         * Decoded text for each slot, so every entry is decoded at most once.
         */
        private val decodedStrings = arrayOfNulls<String>(32)

        // unpacks two length-prefixed blobs into the string table, each with its own key
        init {
            var blob = ""
            var blobLength = blob.length
            // The first chunk's length is fixed. Each later chunk's length is the code of the
            // character right after the previous chunk.
            var chunkLength = 42
            var position = -1
            var blobKey = 25
            var inSecondBlob = false
            var count = 0
            while (true) {
                // Steps over the length character; starting at -1 makes the first chunk begin at
                // 0.
                position++
                val chunk = blob.substring(position, position + chunkLength).toCharArray()
                for (index in chunk.indices) {
                    // The key is the blob key XORed with tableMasks[index % 7], so the eighth
                    // character (index 7) reuses tableMasks[0].
                    chunk[index] = (chunk[index].code xor (blobKey xor tableMasks[index % 7])).toChar()
                }
                encryptedStrings[count++] = String(chunk).intern()
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // Once the first blob is used up, the loop switches once to the second blob, with
                // a first chunk length of 16 and a key of 56. Using up the second blob ends the
                // loop.
                if (inSecondBlob) break
                blob = ""
                blobLength = blob.length
                chunkLength = 16
                position = -1
                blobKey = 56
                inSecondBlob = true
            }
        }

        /**
         * Declared after init but before THIN_CLIENT_COMMAND. Companion properties initialize in
         * textual order, so the table exists before that first decodeString call. Its 255 entries
         * cover first-character low bytes 0 to 254, and 255 falls back to 250 in decodeString.
         */
        private val decodeShift = intArrayOf(
            241, 146, 108, 215, 104, 110, 170, 2, 159, 94,
            135, 155, 116, 18, 221, 163, 138, 70, 185, 76,
            78, 69, 216, 67, 200, 0, 162, 50, 214, 246,
            14, 198, 225, 84, 175, 117, 137, 139, 22, 202,
            235, 230, 10, 140, 99, 85, 5, 65, 115, 150,
            222, 64, 71, 180, 119, 46, 88, 172, 253, 196,
            9, 220, 48, 176, 52, 195, 239, 6, 219, 152,
            231, 93, 27, 105, 247, 169, 89, 151, 217, 158,
            8, 29, 161, 165, 188, 240, 30, 133, 173, 184,
            243, 121, 179, 56, 35, 24, 44, 43, 77, 181,
            157, 58, 16, 206, 98, 233, 226, 229, 197, 127,
            142, 38, 75, 193, 174, 171, 204, 87, 41, 28,
            37, 112, 251, 203, 126, 91, 111, 96, 19, 55,
            228, 31, 107, 187, 25, 178, 148, 210, 207, 86,
            183, 199, 190, 68, 136, 90, 141, 143, 248, 223,
            109, 83, 130, 244, 103, 160, 13, 15, 123, 153,
            191, 211, 23, 60, 212, 213, 36, 51, 53, 209,
            74, 238, 80, 45, 144, 168, 129, 66, 234, 62,
            81, 47, 95, 106, 118, 167, 120, 49, 177, 124,
            101, 237, 131, 4, 21, 201, 194, 102, 186, 1,
            192, 189, 97, 149, 128, 42, 34, 232, 54, 40,
            125, 11, 245, 242, 79, 224, 72, 100, 32, 164,
            227, 3, 113, 132, 12, 154, 249, 166, 122, 63,
            218, 26, 255, 57, 254, 236, 145, 147, 156, 205,
            82, 17, 208, 39, 114, 61, 59, 134, 7, 182,
            92, 20, 33, 252, 73
        )

        /**
         * Exposed as a plain static field for Java callers and decoded while the companion
         * initializes.
         */
        @JvmField
        val THIN_CLIENT_COMMAND: String = decodeString(593602834, -593606644, 66726018316025L.toInt())
        private val logger: Logger = logger<ThinClientStarterBase>()

        // decodes and caches an entry of the string table
        private fun decodeString(index: Int, seed: Int, methodKey: Int): String {
            // Infix operators evaluate left to right, so the 16-bit mask applies after both XORs.
            // methodKey is a Long literal truncated to its low 32 bits, and the resulting slot
            // must be below 32.
            val slot = index xor methodKey xor -8204 and 0xFFFF
            if (decodedStrings[slot] != null) {
                return decodedStrings[slot].orEmpty()
            }
            val chars = encryptedStrings[slot]!!.toCharArray()
            val shift = if (chars[0].code and 0xFF < decodeShift.size) decodeShift[chars[0].code and 0xFF] else 250
            val mixed = seed xor methodKey
            // Even positions start from the low byte of seed xor methodKey and odd positions from
            // the next byte, each minus shift and wrapped into 0..255. For example, a low byte of
            // 48 with a shift of 100 gives 48 - 100 + 256 = 204.
            var evenKey = (mixed and 0xFF) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = ((chars[position].code xor evenKey).toChar())
                    // The key becomes its 8-bit rotation right by 3, XORed with the character just
                    // decoded, so each output character changes the key for the next position of
                    // the same parity.
                    evenKey = evenKey ushr 3 or (evenKey shl 5) xor chars[position].code and 0xFF
                } else {
                    chars[position] = ((chars[position].code xor oddKey).toChar())
                    oddKey = oddKey ushr 3 or (oddKey shl 5) xor chars[position].code and 0xFF
                }
            }
            // Interned and cached, so later calls for this slot return at the null check.
            decodedStrings[slot] = String(chars).intern()
            return decodedStrings[slot].orEmpty()
        }
    }
}

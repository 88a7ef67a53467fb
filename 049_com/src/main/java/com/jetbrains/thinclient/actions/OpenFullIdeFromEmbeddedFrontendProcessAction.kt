/*
 * Provides an action that appears only in a client running on macOS from a qualifying install, and
 * starts an external process from the install's parent directory. Its command arguments, log text,
 * notification keys and the checks in the visibility test all come from a companion table of
 * stored strings. Two unpack passes fill that table when the class loads, and each later lookup
 * decodes one entry and caches it. When the action fires, it moves to an IO coroutine, starts the
 * process and listens to its output for ten seconds. A nonzero exit within that window logs the
 * collected lines and shows an error notification that can open them in an editor.
 */
package com.jetbrains.thinclient.actions

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputType
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.remoteDev.RemoteDevUtilBundle
import com.intellij.remoteDev.util.ProductInfo
import com.intellij.testFramework.LightVirtualFile
import com.intellij.util.PlatformUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle

import java.io.IOException
import java.nio.file.Paths

import kotlin.io.path.exists
import kotlin.io.path.name
import kotlin.io.path.readText
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no per-instance state apart from the computed visibility property, so one instance can
 * serve every invocation.
 */
class OpenFullIdeFromEmbeddedFrontendProcessAction: AnAction() {
    companion object {
        /**
         * Filled once by the two unpack passes in the init block, and read only by decodeString;
         * the slot index computed there must stay below 26.
         */
        private val encodedStrings = arrayOfNulls<String>(26)
        /**
         * Parallel to encodedStrings: a null slot means that entry has not been decoded yet.
         */
        private val decodedStrings = arrayOfNulls<String>(26)

        init {
            // The second pass starts at the slot the first pass returned, so the two batches sit
            // back to back without overwriting each other.
            val next = unpackStrings("", 16, 99, 0)
            unpackStrings("", 13, 102, next)
        }

        // Splits length-prefixed chunks out of the packed data and stores them in the encoded table.
        private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
            var count = start
            var length = firstLength
            var index = 0
            while (true) {
                // Each chunk is read from index for the current length; only the first chunk uses
                // firstLength, and each later length comes from the prefix character that follows
                // the previous chunk.
                val chars = data.substring(index, index + length).toCharArray()
                for (j in chars.indices) {
                    // The mask cycles with period seven over positions in the chunk, so position 7
                    // reuses the mask of position 0.
                    val mask = when (j % 7) {
                        0 -> 3
                        1 -> 4
                        2 -> 83
                        3 -> 73
                        4 -> 87
                        5 -> 74
                        else -> 78
                    }
                    // Each character is XORed with key XOR mask; for example, key 99 and mask 3
                    // give 96.
                    chars[j] = (chars[j].code xor (key xor mask)).toChar()
                }
                // Interning lets repeated texts share one String instance.
                encodedStrings[count++] = String(chars).intern()
                index += length
                // Stops as soon as the cursor reaches or passes the end of the data, and returns
                // the next free slot for a following pass.
                if (index >= data.length) return count
                length = data[index].code
                index++
            }
        }

        // Decodes a stored string on first use and caches the result.
        private fun decodeString(id: Int, salt: Int, seed: Int): String {
            // The table slot comes only from id, seed and a constant, masked to 16 bits; salt
            // affects only the keys, so each id must map to one fixed salt or the cache would hand
            // back a mismatched result.
            val slot = (id xor seed xor 0xffffd319.toInt()) and 0xffff
            // A cached result returns at once, so the table is decoded at most once per slot.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first stored character selects an offset that is subtracted from
            // both starting keys.
            val offset = substitutionOffset(chars[0].code and 0xff)
            val mixed = salt xor seed
            // The even-position key starts from the low byte of salt XOR seed and the odd-position
            // key from the next byte; for example, a mixed value of 0x1234 with offset 0x40 gives
            // 0x34 - 0x40 = -12, wrapped to 244, and 0x12 - 0x40 = -46, wrapped to 210.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After each character the key is rotated right by three bits within a byte (1
                    // becomes 0x20) and then XORed with the decoded character. The next character
                    // therefore depends on every earlier one at the same parity, and positions
                    // must be processed in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The decoded text is stored before it is returned, so the next call with the same id
            // takes the cached branch.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }

        /**
         * A fixed lookup from the first character's low byte to a value in 0..255; inputs 0
         * through 254 have their own entries, and 255 falls to the else branch.
         */
        private fun substitutionOffset(value: Int): Int = when (value) {
            0 -> 84
            1 -> 11
            2 -> 18
            3 -> 145
            4 -> 140
            5 -> 102
            6 -> 71
            7 -> 252
            8 -> 174
            9 -> 64
            10 -> 32
            11 -> 45
            12 -> 253
            13 -> 144
            14 -> 183
            15 -> 155
            16 -> 20
            17 -> 111
            18 -> 173
            19 -> 89
            20 -> 21
            21 -> 206
            22 -> 241
            23 -> 158
            24 -> 175
            25 -> 3
            26 -> 76
            27 -> 55
            28 -> 42
            29 -> 34
            30 -> 94
            31 -> 87
            32 -> 36
            33 -> 0
            34 -> 136
            35 -> 2
            36 -> 218
            37 -> 65
            38 -> 211
            39 -> 117
            40 -> 204
            41 -> 231
            42 -> 169
            43 -> 162
            44 -> 24
            45 -> 118
            46 -> 138
            47 -> 47
            48 -> 62
            49 -> 191
            50 -> 226
            51 -> 31
            52 -> 77
            53 -> 104
            54 -> 237
            55 -> 251
            56 -> 123
            57 -> 26
            58 -> 181
            59 -> 7
            60 -> 179
            61 -> 244
            62 -> 182
            63 -> 224
            64 -> 170
            65 -> 194
            66 -> 240
            67 -> 225
            68 -> 109
            69 -> 157
            70 -> 189
            71 -> 50
            72 -> 14
            73 -> 66
            74 -> 156
            75 -> 46
            76 -> 99
            77 -> 134
            78 -> 53
            79 -> 213
            80 -> 96
            81 -> 91
            82 -> 151
            83 -> 208
            84 -> 5
            85 -> 56
            86 -> 186
            87 -> 215
            88 -> 195
            89 -> 165
            90 -> 202
            91 -> 185
            92 -> 142
            93 -> 106
            94 -> 148
            95 -> 68
            96 -> 219
            97 -> 63
            98 -> 180
            99 -> 12
            100 -> 29
            101 -> 115
            102 -> 152
            103 -> 167
            104 -> 121
            105 -> 177
            106 -> 171
            107 -> 95
            108 -> 113
            109 -> 131
            110 -> 164
            111 -> 43
            112 -> 161
            113 -> 86
            114 -> 128
            115 -> 163
            116 -> 48
            117 -> 112
            118 -> 75
            119 -> 207
            120 -> 35
            121 -> 73
            122 -> 61
            123 -> 130
            124 -> 54
            125 -> 234
            126 -> 203
            127 -> 196
            128 -> 166
            129 -> 57
            130 -> 172
            131 -> 58
            132 -> 97
            133 -> 44
            134 -> 192
            135 -> 143
            136 -> 217
            137 -> 93
            138 -> 80
            139 -> 30
            140 -> 228
            141 -> 38
            142 -> 72
            143 -> 242
            144 -> 124
            145 -> 40
            146 -> 190
            147 -> 125
            148 -> 116
            149 -> 79
            150 -> 255
            151 -> 82
            152 -> 92
            153 -> 248
            154 -> 25
            155 -> 147
            156 -> 10
            157 -> 90
            158 -> 188
            159 -> 159
            160 -> 1
            161 -> 199
            162 -> 247
            163 -> 74
            164 -> 4
            165 -> 198
            166 -> 22
            167 -> 197
            168 -> 101
            169 -> 88
            170 -> 160
            171 -> 184
            172 -> 69
            173 -> 133
            174 -> 227
            175 -> 246
            176 -> 52
            177 -> 200
            178 -> 37
            179 -> 238
            180 -> 67
            181 -> 187
            182 -> 13
            183 -> 70
            184 -> 85
            185 -> 120
            186 -> 33
            187 -> 205
            188 -> 41
            189 -> 216
            190 -> 98
            191 -> 126
            192 -> 119
            193 -> 129
            194 -> 15
            195 -> 245
            196 -> 150
            197 -> 81
            198 -> 78
            199 -> 122
            200 -> 6
            201 -> 17
            202 -> 23
            203 -> 178
            204 -> 254
            205 -> 239
            206 -> 250
            207 -> 103
            208 -> 114
            209 -> 221
            210 -> 59
            211 -> 9
            212 -> 249
            213 -> 108
            214 -> 39
            215 -> 168
            216 -> 222
            217 -> 212
            218 -> 235
            219 -> 27
            220 -> 60
            221 -> 214
            222 -> 100
            223 -> 141
            224 -> 146
            225 -> 110
            226 -> 154
            227 -> 153
            228 -> 19
            229 -> 209
            230 -> 232
            231 -> 135
            232 -> 51
            233 -> 236
            234 -> 176
            235 -> 8
            236 -> 105
            237 -> 49
            238 -> 137
            239 -> 83
            240 -> 149
            241 -> 220
            242 -> 229
            243 -> 201
            244 -> 230
            245 -> 28
            246 -> 243
            247 -> 139
            248 -> 132
            249 -> 233
            250 -> 16
            251 -> 210
            252 -> 107
            253 -> 193
            254 -> 223
            else -> 127
        }
    }

    override fun actionPerformed(e: AnActionEvent) {
        // The work runs in a coroutine on the IO dispatcher because starting the process and
        // waiting ten seconds must not block the thread that delivered the event.
        currentThreadCoroutineScope().launch {
            withContext(Dispatchers.IO) {
                // Without a project there is nowhere to report a failure, so the action does
                // nothing.
                val project = e.project ?: return@withContext
                startFullIde(project)
            }
        }
    }

    /**
     * Background update is required because update reads the product file from disk through the
     * visibility property.
     */
    override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.BGT
    }

    /**
     * The visibility property is recomputed on every update, including the file read and parse.
     */
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabledAndVisible = isStartedFromBigIdeOnMacOs
    }

    private suspend fun startFullIde(project: Project) {
        // Long.toInt keeps only the low 32 bits, and decodeString needs this value to rebuild the
        // same slot and keys for each id below.
        val seed = 54938946283007L.toInt()
        val homePath = Paths.get(PathManager.getHomePath())
        // The command is four stored strings followed by the directory that contains the home
        // path.
        val process = GeneralCommandLine(
                decodeString(-2019592476, 2019609478, seed),
                decodeString(-2019592475, -2019611348, seed),
                decodeString(-2019592478, -2019621962, seed),
                decodeString(-2019592477, -2019612084, seed),
                homePath.parent.toString()
        )

        // An empty override: detaching from the process triggers no further handling in this
        // subclass.
        val processHandler = object : OSProcessHandler(process) {
            override fun notifyProcessDetached() {}
        }

        val listener = object : ProcessListener {

            // Holds each chunk of output in arrival order, trimmed and tagged with its stream, for
            // the error report.
            private val loggedLines = mutableListOf<String>()

            override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
                when (outputType) {
                    ProcessOutputType.STDERR -> loggedLines += "[stderr] ${event.text.trim()}"
                    ProcessOutputType.STDOUT -> loggedLines += "[stdout] ${event.text.trim()}"
                    else -> {}
                }
            }

            // Only a nonzero exit is reported; a clean exit leaves the collected lines unused.
            override fun processTerminated(event: ProcessEvent) {
                if (event.exitCode != 0) {
                    reportError(event.exitCode, loggedLines, project)
                }
            }

            // A marker line is added so the report shows that termination was seen before the exit
            // code arrived.
            override fun processWillTerminate(event: ProcessEvent, willBeDestroyed: Boolean) {
                loggedLines += "Start FullIDE: processWillTerminate"
            }
        }

        // The listener must be added before startNotify, or output produced right after start
        // could be missed.
        processHandler.addProcessListener(listener)
        processHandler.startNotify()

        // After ten seconds the listener is removed, so output or a failing exit after that point
        // is never reported.
        delay(10.seconds)
        processHandler.removeProcessListener(listener)
    }

    private fun reportError(exitCode: Int, output: List<String>, project: Project?) {
        // Each method has its own seed, and the ids in this method are decoded only with this one.
        val seed = 41084738898277L.toInt()
        // Lines are joined without a separator, and each was already trimmed, so entries follow
        // one another directly in both the log and the opened file.
        val stderr = output.joinToString("")
        LOG.info(decodeString(918248052, -918251904, seed) + exitCode + decodeString(918248053, 918242409, seed) + stderr)

        // An ERROR notification: its group, its title key and its content key, which takes the
        // exit code as an argument, are all stored strings.
        val notification = Notification(
            decodeString(918248054, -918256208, seed),
            CodeWithMeGuestBundle.message(decodeString(918248055, 918241578, seed)),
            RemoteDevUtilBundle.message(decodeString(918248048, -918246133, seed), exitCode),
            NotificationType.ERROR
        )
        // The editor action is offered only when the project can still open files; otherwise the
        // notification is shown without a project.
        if (project != null && !project.isDisposed) {
            notification.addAction(NotificationAction.createSimple(
                RemoteDevUtilBundle.message(decodeString(918248049, 918251588, seed))
            ) {
                // Opens the collected output as an in-memory file with focus, so nothing is
                // written to disk.
                FileEditorManager.getInstance(project).openFile(
                    LightVirtualFile(decodeString(-1754879521, -1754878983, 10185122347743L.toInt()), stderr), true)
            })
            notification.notify(project)
        } else {
            notification.notify(null)
        }
    }

    /**
     * Each check below returns false as soon as it fails, so the later file read runs only in a
     * macOS client whose install directory passes the name test.
     */
    private val isStartedFromBigIdeOnMacOs: Boolean
        get() {
            val seed = 72644094975621L.toInt()
            if (!PlatformUtils.isJetBrainsClient()) return false
            if (!SystemInfo.isMac) return false

            val homePath = Paths.get(PathManager.getHomePath())
            // The directory that holds the home path must have a name ending in a stored suffix;
            // if not, the home path is logged at debug level.
            val launchesFromApplicationsCatalog = !SystemInfo.isMac || homePath
                .parent
                .name.endsWith(decodeString(981863821, -981892230, seed))
            if (!launchesFromApplicationsCatalog) {
                LOG.debug { decodeString(981863822, 981867132, seed) + homePath }
                return false
            }

            // A stored relative path is resolved against the home directory to find the product
            // description.
            val productJsonPath = homePath.resolve(decodeString(981863823, 981861292, seed))

            if (!productJsonPath.exists()) {
                LOG.debug { decodeString(981863816, 981884204, seed) + homePath }
                return false
            }

            // Only an IOException while reading or parsing is turned into a false result, with a
            // debug log of the path and the error.
            val productInfo = try {
                ProductInfo.fromJson(productJsonPath.readText())
            } catch (e: IOException) {
                LOG.debug(e) { decodeString(981863817, -981881552, seed) + productJsonPath + decodeString(981863818, 981886838, seed) + e }
                return false
            }

            // The action is visible only when the parsed product code differs from a stored code.
            return productInfo.productCode != decodeString(981863819, 981887083, seed)
        }
}

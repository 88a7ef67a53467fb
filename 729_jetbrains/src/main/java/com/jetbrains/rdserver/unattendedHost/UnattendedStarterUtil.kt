/*
 * Prepares and launches an unattended remote-development host. premain reads a new-UI setting,
 * reconciles it with a file in the config directory and the current UI, may override the UI for
 * the session, and switches unattended mode on. start then parses the command line, records port
 * and host arguments through Restarter, initializes unattended mode inside a telemetry span, and
 * prints and logs the resulting direct link. Most steps run only when
 * UnattendedHostRemoteControlHandler.guardToken() is non-null. Every text literal comes from
 * decode, which reads the table built by the init block and caches results, and premain must run
 * before start for needsToStoreNewUiInStart to matter.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.StringPool
import com.jetbrains.rdserver.s.FixedPort
import com.jetbrains.rdserver.s.Port
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import io.opentelemetry.api.trace.SpanBuilder
import io.opentelemetry.api.trace.StatusCode
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Files
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
    /**
     * Table of encoded entries filled once by the init block; decode picks one by slot and reads
     * it only on the first request for that slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache of decoded text with one entry per slot; any slot that decode computes
     * must be below 32, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(32)

    init {
        // Collects each decoded chunk in order; count is the next free index, so the two blocks
        // together can yield at most 32 chunks.
        val chunks = arrayOfNulls<String>(32)
        var count = 0
        var data = ""
        var dataLength = data.length
        var chunkLength = 25
        var mask = 84
        // Starts at -1 because the loop increments offset before reading, and each later increment
        // steps over the length character that precedes a chunk.
        var offset = -1
        var lastPass = false
        // Runs over the first block, then reloads data, chunk length and mask for the second block
        // and runs once more; lastPass ends the loop once the second block is used up.
        while (true) {
            offset++
            val chars = data.substring(offset, offset + chunkLength).toCharArray()
            var index = 0
            do {
                // Step values repeat with period 7 along the chunk, so positions 0, 7 and 14 share
                // the same step.
                val step = when (index % 7) {
                    0 -> 46
                    1 -> 102
                    2 -> 102
                    3 -> 49
                    4 -> 93
                    5 -> 54
                    else -> 119
                }
                // Each character is XORed with mask xor step; in the first block, index 0 uses 84
                // xor 46 = 122 and index 1 uses 84 xor 102 = 50.
                chars[index] = (chars[index].code xor (mask xor step)).toChar()
                index++
            } while (index < chars.size)
            // Interning lets identical chunks share one String instance.
            chunks[count++] = String(chars).intern()
            // Moves offset to the character right after the chunk; if that position lies inside
            // the data, it is read as the next chunk length.
            offset += chunkLength
            if (offset < dataLength) {
                // the next chunk length is stored in front of each chunk
                chunkLength = data[offset].code
                continue
            }
            if (lastPass) break
            // the second block uses its own chunk length and mask
            data = ""
            dataLength = data.length
            chunkLength = 4
            mask = 30
            offset = -1
            lastPass = true
        }
        // Assigned only after both blocks are read, so decode always sees the complete table.
        encryptedStrings = chunks
    }

    private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

    /**
     * Turns the looked-up value into a nullable Boolean and settles inheritNewUiFromIdeInGwMode
     * from it or from a config file. It records in needsToStoreNewUiInStart whether start must act
     * on the UI, and then enables unattended mode whichever branch ran.
     */
    internal fun premain() {
        // key.toInt() keeps only the low 32 bits of this Long; that Int is the salt for every
        // decode call here, while resolveMethod receives the full Long.
        val key = 127037688843081L
        val guard = UnattendedHostRemoteControlHandler.guardToken()
        // the raw value is read through a method resolved by key at runtime
        val lookupArgs = StringPool.packArgs(decode(-1146207150 - -22903, 1146207150 - (-20620).toChar().code, key.toInt()))
        val lookupMethod = StringPool.resolveMethod(697483860770331908L, key)
        val newUiValueText = try {
            // The method is invoked with a null receiver, so it must be static;
            // InvocationTargetException is unwrapped so the callee's own exception reaches the
            // caller instead of the reflection wrapper.
            lookupMethod.invoke(null, *lookupArgs) as String?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Null when the text could not be turned into a Boolean; the later branches treat null as
        // not given.
        var inheritNewUiFromIdeInGwMode: Boolean? = UnattendedModeManagerImpl.toBooleanWithNumerics(newUiValueText)

        // With a guard token and an explicit value, the value is only logged and kept as it is.
        if (guard != null && inheritNewUiFromIdeInGwMode != null) {
            logger.info(decode(-1146207150 - -22902, 1146207150 - (-30504).toChar().code, key.toInt()) + inheritNewUiFromIdeInGwMode +
                decode(-1146207150 - -22905, 1146207150 - 21009, key.toInt()))
        } else {
            val configFile = PathManager.getConfigDir().resolve(decode(-1146207150 - -22904, 1146207150 - 25642, key.toInt()))
            var configFileExists = Files.exists(configFile)
            // The cases are: with no guard, the value becomes whether the file exists; with a
            // guard and a missing file, it logs and forces true; with a guard and the file
            // present, it stays null, so the next block is skipped.
            if (guard == null || !configFileExists) {
                if (guard != null) {
                    logger.info(decode(-1146207150 - -22906, 1146207150 - (-17905).toChar().code, key.toInt()))
                    configFileExists = true
                }
                inheritNewUiFromIdeInGwMode = configFileExists
            }
        }

        // With a guard, this block needs a non-null value; without one, it always runs.
        if (guard == null || inheritNewUiFromIdeInGwMode != null) {
            // True when the wanted value already matches the UI in use, for example true while the
            // new UI is active.
            var needsToSetupNewUi = inheritNewUiFromIdeInGwMode == ExperimentalUI.isNewUI()
            // With a guard and a mismatch, the UI is overridden for this session only and the flag
            // becomes true. With a guard and a match, the flag keeps its previous value. Without a
            // guard, the flag copies the match result.
            if (guard == null || !needsToSetupNewUi) {
                if (guard != null) {
                    NewUiValue.overrideNewUiForOneRemDevSession(inheritNewUiFromIdeInGwMode)
                    needsToSetupNewUi = true
                }
                this.needsToStoreNewUiInStart = needsToSetupNewUi
            }
        }

        UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
    }

    /**
     * Written by premain and read by start; it stays false unless premain assigns it.
     */
    internal var needsToStoreNewUiInStart: Boolean = false

    /**
     * Logs before checking the guard, so the log line appears even when the early return skips
     * everything else.
     */
    private fun setupInitialConfiguration() {
        val key = 40719529011521L
        val guard = UnattendedHostRemoteControlHandler.guardToken()
        logger.info(decode(1055899920 + (-16713).toChar().code, 1055899920 + 28677, key.toInt()))
        if (guard == null) return

        // When all projects are to be trusted, one extra call goes through the same method as the
        // two calls below, each call with its own decoded argument pair.
        if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
            val trustArgs = StringPool.packArgs(
                decode(1055899920 + (-16714).toChar().code, -1055899920 - 25581, key.toInt()),
                decode(1055899920 + (-16711).toChar().code, 1055899920 + (-30650).toChar().code, key.toInt()))
            val trustSetter = StringPool.resolveMethod(-1440505190175017925L, key)
            try {
                trustSetter.invoke(null, *trustArgs)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        // These two calls run whenever a guard token exists, in this order, after the optional
        // trust call.
        val firstArgs = StringPool.packArgs(
            decode(1055899920 + (-16712).toChar().code, -1055899920 - 23030, key.toInt()),
            decode(1055899920 + (-16709).toChar().code, -1055899920 - 17186, key.toInt()))
        val firstSetter = StringPool.resolveMethod(-1440505190175017925L, key)
        try {
            firstSetter.invoke(null, *firstArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val secondArgs = StringPool.packArgs(
            decode(1055899920 + (-16710).toChar().code, -1055899920 + -(-17310).toChar().code, key.toInt()),
            decode(1055899920 + (-16707).toChar().code, -1055899920 - 23687, key.toInt()))
        val secondSetter = StringPool.resolveMethod(-1440505190175017925L, key)
        try {
            secondSetter.invoke(null, *secondArgs)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Parses with stopAtNonOption enabled, so parsing stops at the first token that is not one of
     * the common options. That token and everything after it are returned as they are, while
     * recognized options before it are dropped together with their values.
     */
    internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
        val parser = DefaultParser()
        val options = UnattendedStarterUtil.buildCommonRemoteModeCliOptions()
        val parsedOptions = parser.parse(options, args.toTypedArray(), true)
        return parsedOptions.getArgs()
    }

    /**
     * Order matters: the guarded setup (icons, initial configuration, install path check) runs
     * before options are parsed, and unattended mode is initialized last, inside the span.
     */
    internal suspend fun start(defaultPort: Port, args: List<String>, overrideOptionSet: Options? = null) {
        val key = 32623838783398L
        val guard = UnattendedHostRemoteControlHandler.guardToken()

        if (guard != null) {
            if (application.isHeadlessEnvironment) {
                IconManager.activate(null)
            }

            setupInitialConfiguration()
            CustomInstallPathHelper.checkPath()

            if (needsToStoreNewUiInStart) {
                withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                }
            }
        }

        val parser = DefaultParser()
        // overrideOptionSet is honored only under a guard token; otherwise the common set is used.
        val options = (if (guard != null) overrideOptionSet else null) ?: buildCommonRemoteModeCliOptions()

        // stopAtNonOption depends only on whether overrideOptionSet was passed. Without one, an
        // unknown token ends parsing; with one, an unknown option token makes parse throw.
        val cmd = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)

        var port = defaultPort
        if (guard != null) {
            // The value must be an integer: "8080" gives FixedPort(8080), while a non-numeric
            // value throws NumberFormatException; without the option, defaultPort is kept.
            cmd.getOptionValue('p')?.let { port = FixedPort(it.toInt()) }
        }

        // The address is resolved right away, so an unresolvable name throws UnknownHostException
        // before unattended mode is initialized; null means no explicit host.
        val hostForCwmGuest: InetAddress? =
            if (guard != null) cmd.getOptionValue('l')?.let { InetAddress.getByName(it) } else null

        // Always starts with one decoded entry; option values are appended as pairs of a decoded
        // name and the raw value.
        val cwmExplicitParams = mutableListOf<String>(
            decode(732812370 + 7396, 732812370 - 2238, key.toInt()),
        )
        // The host pair is added only under a guard token, while the port pair below is added
        // whenever that option was given.
        if (guard != null) {
            cmd.getOptionValue('l')?.let {
                cwmExplicitParams.addAll(listOf(decode(732812370 + 7397, -732812370 - 10043, key.toInt()), it))
            }
        }
        cmd.getOptionValue('p')?.let {
            cwmExplicitParams.addAll(listOf(decode(732812370 + 7394, 732812370 + 6701, key.toInt()), it))
        }

        Restarter.setMainAppArgs(cwmExplicitParams)

        val tracer = TelemetryManager.getTracer(RDCT)

        val startSpanBuilder: SpanBuilder = tracer.spanBuilder(decode(732812370 + 7395, 732812370 - 3136, key.toInt()))

        // Started before the try so that the finally block can end it on every exit path.
        val span = startSpanBuilder.startSpan()
        try {
            // use closes the scope when the block exits, so the span stops being current even on
            // failure.
            span.makeCurrent().use { scope ->
                UnattendedModeManagerImpl.getInstance().initUnattendedMode(hostForCwmGuest, port)
                // The !! makes a null link throw NullPointerException, which the catch below
                // records as an error on the span.
                val directLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
                val message = decode(732812370 + 7390, -732812370 - -15024, key.toInt()) + directLink
                println(message)
                logger.info(decode(732812370 + 7391, 732812370 - 4109, key.toInt()) + directLink)
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown without marking the span as failed; any other throwable
            // sets StatusCode.ERROR and is rethrown unchanged.
            if (t is CancellationException) {
                throw t
            }
            span.setStatus(StatusCode.ERROR)
            throw t
        } finally {
            // Runs for success, error and cancellation alike.
            span.end()
        }
    }

    /**
     * stripRemoteDevArguments uses this set, and so does start when no override set is passed, so
     * a change here affects both. Each of the two options has an empty short name and takes
     * exactly one argument.
     */
    internal fun buildCommonRemoteModeCliOptions(): Options {
        val key = 34793206848929L
        return Options().apply {
            addOption(Option.builder("")
                .longOpt(decode(323218620 - 24964, 323218620 - 26031, key.toInt()))
                .desc(decode(323218620 - 24961, -323218620 - -13347, key.toInt()))
                .hasArg()
                .argName(decode(323218620 - 24962, 323218620 + 897, key.toInt()))
                .build())
            addOption(Option.builder("")
                .longOpt(decode(323218620 - 24959, -323218620 - -24815, key.toInt()))
                .desc(decode(323218620 - 24960, -323218620 - -6868, key.toInt()))
                .hasArg()
                .argName(decode(323218620 - 24957, 323218620 - 1014, key.toInt()))
                .build())
        }
    }

    // Resolves an encoded string literal by its slot and keys, caching the result.
    private fun decode(id: Int, seed: Int, salt: Int): String {
        // Keeps only the low 16 bits of id xor salt xor the constant; the result indexes both
        // encryptedStrings and decodedStrings.
        val slot = (id xor salt xor 0xffff9680.toInt()) and 0xffff
        // Decoding happens only on the first request for a slot; later calls return the cached
        // instance.
        if (decodedStrings[slot] == null) {
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first character, read before it is decoded, selects a value from
            // this table, and 255 falls to the else branch, giving 117. The chosen value shifts
            // both starting keys below.
            val offset = when (chars[0].code and 0xff) {
                0 -> 248
                1 -> 202
                2 -> 251
                3 -> 4
                4 -> 158
                5 -> 239
                6 -> 133
                7 -> 145
                8 -> 16
                9 -> 186
                10 -> 37
                11 -> 234
                12 -> 170
                13 -> 207
                14 -> 56
                15 -> 100
                16 -> 233
                17 -> 132
                18 -> 174
                19 -> 23
                20 -> 139
                21 -> 87
                22 -> 120
                23 -> 15
                24 -> 70
                25 -> 135
                26 -> 97
                27 -> 71
                28 -> 169
                29 -> 196
                30 -> 75
                31 -> 206
                32 -> 116
                33 -> 30
                34 -> 6
                35 -> 86
                36 -> 205
                37 -> 20
                38 -> 235
                39 -> 220
                40 -> 162
                41 -> 84
                42 -> 45
                43 -> 164
                44 -> 171
                45 -> 194
                46 -> 200
                47 -> 230
                48 -> 153
                49 -> 31
                50 -> 68
                51 -> 143
                52 -> 126
                53 -> 7
                54 -> 53
                55 -> 77
                56 -> 51
                57 -> 192
                58 -> 74
                59 -> 114
                60 -> 73
                61 -> 5
                62 -> 36
                63 -> 44
                64 -> 227
                65 -> 236
                66 -> 85
                67 -> 95
                68 -> 241
                69 -> 59
                70 -> 101
                71 -> 60
                72 -> 2
                73 -> 24
                74 -> 212
                75 -> 215
                76 -> 243
                77 -> 81
                78 -> 80
                79 -> 245
                80 -> 118
                81 -> 223
                82 -> 187
                83 -> 55
                84 -> 113
                85 -> 29
                86 -> 197
                87 -> 33
                88 -> 50
                89 -> 14
                90 -> 83
                91 -> 184
                92 -> 252
                93 -> 112
                94 -> 109
                95 -> 72
                96 -> 198
                97 -> 128
                98 -> 35
                99 -> 213
                100 -> 105
                101 -> 195
                102 -> 253
                103 -> 52
                104 -> 110
                105 -> 137
                106 -> 156
                107 -> 218
                108 -> 151
                109 -> 254
                110 -> 189
                111 -> 131
                112 -> 119
                113 -> 108
                114 -> 39
                115 -> 204
                116 -> 58
                117 -> 28
                118 -> 40
                119 -> 47
                120 -> 21
                121 -> 121
                122 -> 185
                123 -> 199
                124 -> 179
                125 -> 69
                126 -> 155
                127 -> 211
                128 -> 102
                129 -> 240
                130 -> 176
                131 -> 79
                132 -> 22
                133 -> 123
                134 -> 180
                135 -> 43
                136 -> 32
                137 -> 11
                138 -> 161
                139 -> 82
                140 -> 167
                141 -> 62
                142 -> 26
                143 -> 90
                144 -> 157
                145 -> 76
                146 -> 247
                147 -> 103
                148 -> 88
                149 -> 191
                150 -> 140
                151 -> 154
                152 -> 9
                153 -> 229
                154 -> 57
                155 -> 178
                156 -> 165
                157 -> 203
                158 -> 38
                159 -> 249
                160 -> 138
                161 -> 147
                162 -> 61
                163 -> 172
                164 -> 214
                165 -> 64
                166 -> 89
                167 -> 217
                168 -> 150
                169 -> 231
                170 -> 17
                171 -> 238
                172 -> 96
                173 -> 93
                174 -> 49
                175 -> 3
                176 -> 228
                177 -> 181
                178 -> 124
                179 -> 232
                180 -> 48
                181 -> 91
                182 -> 166
                183 -> 27
                184 -> 107
                185 -> 224
                186 -> 182
                187 -> 222
                188 -> 63
                189 -> 163
                190 -> 66
                191 -> 210
                192 -> 106
                193 -> 0
                194 -> 1
                195 -> 141
                196 -> 115
                197 -> 129
                198 -> 237
                199 -> 25
                200 -> 94
                201 -> 10
                202 -> 160
                203 -> 226
                204 -> 149
                205 -> 99
                206 -> 136
                207 -> 148
                208 -> 122
                209 -> 225
                210 -> 142
                211 -> 188
                212 -> 250
                213 -> 159
                214 -> 18
                215 -> 8
                216 -> 146
                217 -> 177
                218 -> 221
                219 -> 125
                220 -> 216
                221 -> 98
                222 -> 168
                223 -> 104
                224 -> 92
                225 -> 12
                226 -> 201
                227 -> 242
                228 -> 54
                229 -> 208
                230 -> 13
                231 -> 41
                232 -> 175
                233 -> 65
                234 -> 130
                235 -> 127
                236 -> 111
                237 -> 34
                238 -> 46
                239 -> 42
                240 -> 173
                241 -> 244
                242 -> 78
                243 -> 144
                244 -> 183
                245 -> 19
                246 -> 152
                247 -> 255
                248 -> 209
                249 -> 190
                250 -> 193
                251 -> 67
                252 -> 219
                253 -> 134
                254 -> 246
                else -> 117
            }
            // seed xor salt supplies two key bytes: bits 0 to 7 for even positions and bits 8 to
            // 15 for odd positions.
            val mixed = seed xor salt
            // Subtracting offset and adding 256 when the result is negative keeps the key in
            // 0..255; for example, a low byte of 10 with offset 248 gives -238, which becomes 18.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys, so each parity forms its own
            // chain.
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and mixed with the character
                    // just decoded, so each character depends on all earlier ones of the same
                    // parity; from 18, the rotation gives 2 or 64 = 66 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            // Interned and stored so that later calls for the same slot return the same String.
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }
}

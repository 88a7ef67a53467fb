/*
 * Starts an IDE host in unattended remote-development mode. premain must run first: it reads a UI
 * setting through a reflectively found method, may override the new-UI choice for this session,
 * records that in needsToStoreNewUiInStart and switches the host manager into unattended mode.
 * start then applies initial settings, persists any UI override on the EDT, parses the command
 * line with the options from buildCommonRemoteModeCliOptions, records restart arguments and brings
 * the host up on the chosen address and port, printing its link. Log messages, option names and
 * reflective arguments all come from decodeString, which unmasks entries of the table built by
 * unpackStrings.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rdserver.ports.FixedHostPort
import com.jetbrains.rdserver.ports.HostPort

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import kotlin.io.path.exists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
    // Encoded string table, unpacked once when the object is initialized
    private val encodedStrings: Array<String?> = unpackStrings()

    // Lazily decoded strings, indexed like the encoded table
    private val decodedStrings = arrayOfNulls<String>(29)

    private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

    /**
     * Set only by premain and read only by start, so the persisting step in start happens only if
     * premain ran earlier in the same process.
     */
    private var needsToStoreNewUiInStart = false

    /**
     * Decides the new-UI state before the UI starts. A non-null parsed setting wins; otherwise the
     * new UI is switched on only when the checked entry is missing from the config directory.
     */
    internal fun premain() {
        val key = 72418928470477L
        // The Long key is cut to its low 32 bits for decodeString, while findMethod gets the full
        // value; both use the same key.
        val arguments = ReflectiveCalls.packArguments(decodeString(1484892030 + 9647, 1484892030 + 3227, key.toInt()))
        val method = ReflectiveCalls.findMethod(-6131647085198997731L, key)
        val uiSetting = try {
            // InvocationTargetException only wraps what the target threw, so the underlying
            // exception is rethrown and callers see the real cause.
            method.invoke(null, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        } as String?
        var newUiEnabled = UnattendedHostManager.toBooleanWithNumerics(uiSetting)
        if (newUiEnabled != null) {
            logger.info(decodeString(1484892030 + 9646, 1484892030 + 11344, key.toInt()) + newUiEnabled +
                        decodeString(1484892030 + 9649, 1484892030 + 5941, key.toInt()))
        }
        else if (!PathManager.getConfigDir().resolve(decodeString(1484892030 + 9648, -1484892030 - 378, key.toInt())).exists()) {
            // No existing configuration: enable the new UI
            logger.info(decodeString(1484892030 + 9642, 1484892030 + 18794, key.toInt()))
            newUiEnabled = true
        }
        // A null choice, or one equal to the current state, leaves the UI untouched and the flag
        // false.
        if (newUiEnabled != null && newUiEnabled != ExperimentalUI.isNewUI()) {
            NewUiValue.overrideNewUiForOneRemDevSession(newUiEnabled);
            needsToStoreNewUiInStart = true
        }
        // Runs on every path, whether or not the UI setting changed.
        UnattendedHostManager.getInstance().setUnattendedMode(true)
    }

    /**
     * Calls one reflectively found method up to three times, each with a different pair of decoded
     * strings. The first call happens only when shouldTrustAllProjects is set; the other two
     * always run, in this order, and any exception from the target stops the remaining calls.
     */
    private fun setupInitialConfiguration() {
        val key = 17183923288033L
        logger.info(decodeString(-240906660 + 50347, -240906660 + 32051, key.toInt()))
        if (UnattendedHostManager.shouldTrustAllProjects) {
            val arguments = ReflectiveCalls.packArguments(
                decodeString(-240906660 + 50346, 240906660 - 52925, key.toInt()),
                decodeString(-240906660 + 50349, 240906660 - 34603, key.toInt())
            )
            val method = ReflectiveCalls.findMethod(-5582622242089096514L, key)
            try {
                method.invoke(null, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        val arguments = ReflectiveCalls.packArguments(
            decodeString(-240906660 + 50348, 240906660 - 51190, key.toInt()),
            decodeString(-240906660 + 50351, 240906660 - 57999, key.toInt()))
        // Same method id and key as above, so this resolves to the same target method, now with a
        // different argument pair.
        val method = ReflectiveCalls.findMethod(-5582622242089096514L, key)
        try {
            method.invoke(null, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val nextArguments = ReflectiveCalls.packArguments(
            decodeString(-240906660 + 50350, 240906660 - 43308, key.toInt()),
            decodeString(-240906660 + 50353, -240906660 + 37321, key.toInt()))
        val nextMethod = ReflectiveCalls.findMethod(-5582622242089096514L, key)
        try {
            nextMethod.invoke(null, *nextArguments)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Parses with stopAtNonOption set, so Commons CLI stops at the first token it does not
     * recognize and returns it and all later tokens as leftover arguments; the two remote-dev
     * options and their values are dropped.
     */
    internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
        val remoteDevOptions = DefaultParser().parse(
            buildCommonRemoteModeCliOptions(), args.toTypedArray(), true
        )
        return remoteDevOptions.getArgs()
    }

    /**
     * Expects premain to have run, since needsToStoreNewUiInStart is only set there. Steps run in
     * order: initial settings, install path check, UI persistence, option parsing, restart
     * arguments, then host initialization.
     */
    internal suspend fun start(
        defaultPort: HostPort,
        args: List<String>,
        overrideOptionSet: Options? = null,
    ) {
        val key = 121908088328365L
        // Headless hosts still need an active icon manager before later code loads icons.
        if (application.isHeadlessEnvironment) {
            IconManager.activate(null)
        }
        setupInitialConfiguration()
        CustomInstallPathHelper.checkPath()
        if (needsToStoreNewUiInStart) {
            // Writes the session's current new-UI value back as a stored setting; it runs on the
            // EDT with any modality so a modal dialog cannot delay it.
            withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
            }
        }
        // With an override option set, stopAtNonOption is false, so an unknown option makes the
        // parser throw; with the common options, unknown tokens are tolerated as plain arguments.
        val commandLine = DefaultParser().parse(
            overrideOptionSet ?: buildCommonRemoteModeCliOptions(), args.toTypedArray(),
            overrideOptionSet == null
        )

        // A value of 5990 gives FixedHostPort(5990); no value falls back to defaultPort; a
        // non-numeric value throws NumberFormatException from toInt.
        val configuredPort = commandLine.getOptionValue('p')?.toInt()?.let(::FixedHostPort) ?: defaultPort
        // Null when the option is absent. InetAddress.getByName takes a literal address as is and
        // resolves a host name, throwing UnknownHostException when it cannot.
        val configuredBindAddress = commandLine.getOptionValue('l')?.let(InetAddress::getByName)

        // The restart argument list always starts with one fixed entry; each option that was given
        // adds a decoded flag followed by its raw value, so the same address and port are reused.
        val mainArgs = mutableListOf(decodeString(-263450700 + 42153, 263450700 - 40556, key.toInt()))
        if (commandLine.getOptionValue('l') != null) {
            mainArgs.addAll(listOf(decodeString(-263450700 + 42152, 263450700 - 36323, key.toInt()), commandLine.getOptionValue('l')))
        }
        if (commandLine.getOptionValue('p') != null) {
            mainArgs.addAll(listOf(decodeString(-263450700 + 42155, 263450700 - 31278, key.toInt()), commandLine.getOptionValue('p')))
        }
        Restarter.setMainAppArgs(
            mainArgs
        )
        UnattendedHostManager.getInstance().initUnattendedMode(configuredBindAddress, configuredPort)
        // The double-bang throws NullPointerException if the manager has no link after
        // initialization.
        val remoteDevLink = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
        println(decodeString(-263450700 + 42154, -263450700 + 61025, key.toInt()) + remoteDevLink)
        logger.info(decodeString(-263450700 + 42149, 263450700 - 54951, key.toInt()) + remoteDevLink)
    }

    /**
     * Builds a new Options on every call, so parses never share state. Both options are long-only,
     * with an empty short name, and each takes exactly one argument.
     */
    internal fun buildCommonRemoteModeCliOptions(): Options {
        val key = 69399672585823L
        val ops = org.apache.commons.cli.Options()
        ops.addOption(
            Option.builder("")
                .longOpt(decodeString(1590927660 + 63869, -1591058730 + 61165, key.toInt()))
                .desc(decodeString(1590927660 + 63868, 1591058730 - 46948, key.toInt()))
                .hasArg()
                .argName(decodeString(1590927660 + 63867, -1591058730 + 50981, key.toInt()))
                .build()
        )
        ops.addOption(
            Option.builder("")
                .longOpt(decodeString(1590927660 + 63866, 1591058730 - 45745, key.toInt()))
                .desc(decodeString(1590927660 + 63865, -1591058730 + 45015, key.toInt()))
                .hasArg()
                .argName(decodeString(1590927660 + 63864, 1591058730 - 57091, key.toInt()))
                .build()
        )
        return ops
    }

    // Splits the packed data into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String?> {
        // Fixed capacity of 29; storing more entries than that would throw
        // ArrayIndexOutOfBoundsException.
        val table = arrayOfNulls<String>(29)
        var count = 0
        var data = ""
        // The first chunk's length and key are fixed here; every later chunk length is read from
        // the character that follows the previous chunk.
        var chunkLength = 25
        var chunkKey = 125
        var position = -1
        var firstSegment = true
        while (true) {
            // Skips the length-prefix character, so the chunk read starts one position past it.
            position++
            val chars = data.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The mask cycles every seven characters: index 9 uses chunkMask(2). The do-while
                // runs before checking the bound, so each chunk must hold at least one character.
                chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
                index++
            } while (index < chars.size)
            table[count++] = String(chars).intern()
            position += chunkLength
            // More data remains, so this character is the next chunk's length prefix.
            if (position < data.length) {
                chunkLength = data[position].code
                continue
            }
            // After the first segment is used up, a second segment is read with its own start
            // length and key; after that second segment the loop ends.
            if (!firstSegment) break
            data = ""
            chunkLength = 4
            chunkKey = 9
            position = -1
            firstSegment = false
        }
        return table
    }

    /**
     * Called with index % 7, so only 0..6 reach it; 6 falls to the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
        0 -> 25
        1 -> 84
        2 -> 31
        3 -> 80
        4 -> 103
        5 -> 65
        else -> 39
    }

    // Decodes one table entry on first use and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
        // The slot must land in 0..28 to fit both tables; each caller's offsets and key are chosen
        // together to reach its entry.
        val slot = (index xor key xor 0x64e0) and 0xffff
        if (decodedStrings[slot] == null) {
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded character, passed through substitution, gives a
            // shift subtracted from both starting keys.
            val shift = substitution(chars[0].code and 0xff)
            val mixed = seed xor key
            // Wraps into 0..255: a low byte of 10 with a shift of 30 gives -20, then 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so
                    // each character depends on all earlier ones of the same parity and decoding
                    // must go front to back; key 8 rotates to 1 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }

    /**
     * Maps a byte value to another byte for the shift in decodeString. Inputs are masked to
     * 0..255, so each input hits a branch; 255 takes the else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
        0 -> 39
        1 -> 97
        2 -> 254
        3 -> 209
        4 -> 124
        5 -> 195
        6 -> 119
        7 -> 234
        8 -> 75
        9 -> 17
        10 -> 199
        11 -> 58
        12 -> 48
        13 -> 255
        14 -> 80
        15 -> 144
        16 -> 23
        17 -> 242
        18 -> 42
        19 -> 220
        20 -> 101
        21 -> 132
        22 -> 20
        23 -> 206
        24 -> 83
        25 -> 147
        26 -> 121
        27 -> 63
        28 -> 3
        29 -> 177
        30 -> 141
        31 -> 72
        32 -> 104
        33 -> 184
        34 -> 106
        35 -> 1
        36 -> 89
        37 -> 114
        38 -> 161
        39 -> 153
        40 -> 9
        41 -> 85
        42 -> 140
        43 -> 60
        44 -> 82
        45 -> 244
        46 -> 110
        47 -> 130
        48 -> 181
        49 -> 216
        50 -> 173
        51 -> 248
        52 -> 129
        53 -> 237
        54 -> 172
        55 -> 194
        56 -> 56
        57 -> 152
        58 -> 100
        59 -> 167
        60 -> 197
        61 -> 219
        62 -> 74
        63 -> 201
        64 -> 8
        65 -> 183
        66 -> 79
        67 -> 46
        68 -> 67
        69 -> 6
        70 -> 16
        71 -> 223
        72 -> 36
        73 -> 231
        74 -> 50
        75 -> 19
        76 -> 186
        77 -> 202
        78 -> 222
        79 -> 203
        80 -> 158
        81 -> 138
        82 -> 135
        83 -> 232
        84 -> 143
        85 -> 88
        86 -> 21
        87 -> 131
        88 -> 25
        89 -> 116
        90 -> 64
        91 -> 187
        92 -> 155
        93 -> 47
        94 -> 226
        95 -> 77
        96 -> 40
        97 -> 45
        98 -> 213
        99 -> 117
        100 -> 54
        101 -> 125
        102 -> 61
        103 -> 49
        104 -> 193
        105 -> 249
        106 -> 165
        107 -> 176
        108 -> 92
        109 -> 109
        110 -> 198
        111 -> 212
        112 -> 136
        113 -> 38
        114 -> 205
        115 -> 2
        116 -> 107
        117 -> 41
        118 -> 43
        119 -> 247
        120 -> 33
        121 -> 73
        122 -> 225
        123 -> 243
        124 -> 102
        125 -> 236
        126 -> 94
        127 -> 156
        128 -> 208
        129 -> 174
        130 -> 29
        131 -> 7
        132 -> 12
        133 -> 66
        134 -> 179
        135 -> 192
        136 -> 214
        137 -> 191
        138 -> 10
        139 -> 14
        140 -> 78
        141 -> 200
        142 -> 251
        143 -> 148
        144 -> 157
        145 -> 57
        146 -> 182
        147 -> 103
        148 -> 170
        149 -> 122
        150 -> 30
        151 -> 120
        152 -> 163
        153 -> 207
        154 -> 218
        155 -> 245
        156 -> 145
        157 -> 178
        158 -> 65
        159 -> 59
        160 -> 108
        161 -> 31
        162 -> 11
        163 -> 227
        164 -> 32
        165 -> 93
        166 -> 252
        167 -> 235
        168 -> 5
        169 -> 105
        170 -> 62
        171 -> 190
        172 -> 55
        173 -> 0
        174 -> 241
        175 -> 196
        176 -> 70
        177 -> 86
        178 -> 34
        179 -> 13
        180 -> 118
        181 -> 71
        182 -> 24
        183 -> 22
        184 -> 210
        185 -> 139
        186 -> 113
        187 -> 204
        188 -> 211
        189 -> 160
        190 -> 189
        191 -> 188
        192 -> 112
        193 -> 35
        194 -> 91
        195 -> 98
        196 -> 180
        197 -> 133
        198 -> 28
        199 -> 233
        200 -> 111
        201 -> 69
        202 -> 246
        203 -> 95
        204 -> 52
        205 -> 230
        206 -> 166
        207 -> 154
        208 -> 90
        209 -> 217
        210 -> 96
        211 -> 175
        212 -> 250
        213 -> 137
        214 -> 76
        215 -> 169
        216 -> 159
        217 -> 162
        218 -> 15
        219 -> 168
        220 -> 84
        221 -> 239
        222 -> 127
        223 -> 126
        224 -> 44
        225 -> 53
        226 -> 26
        227 -> 151
        228 -> 146
        229 -> 150
        230 -> 164
        231 -> 37
        232 -> 123
        233 -> 142
        234 -> 18
        235 -> 115
        236 -> 215
        237 -> 99
        238 -> 240
        239 -> 149
        240 -> 221
        241 -> 253
        242 -> 27
        243 -> 238
        244 -> 87
        245 -> 51
        246 -> 229
        247 -> 134
        248 -> 128
        249 -> 224
        250 -> 4
        251 -> 228
        252 -> 185
        253 -> 81
        254 -> 171
        else -> 68
    }

}

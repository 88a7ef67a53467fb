/*
 * Prepares and starts the IDE as an unattended remote-development host. premain runs first: it
 * reads a startup value through a reflectively resolved method, may override the new UI for the
 * session, records that in a flag, and switches the host manager into unattended mode. start then
 * applies default settings and checks the install path. If the flag is set, it also persists the
 * UI override on the EDT. It then parses the command line for a bind address and port, registers
 * restart arguments, initializes the host, and prints and logs its direct link. Log messages,
 * option names and reflective arguments come from decodeString, which unpacks and caches a
 * 29-entry string table.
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
import com.jetbrains.rdserver.port.FixedPort
import com.jetbrains.rdserver.port.PortSpec

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress

import kotlin.io.path.exists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)
  /**
   * Set to true only by premain when it overrides the UI mode, and read by start, so premain must
   * run before start in the same process for the override to be persisted.
   */
  private var needsToStoreNewUiInStart = false

  /**
   * Must be called before start. Unattended mode is switched on in every case, including when no
   * startup value was given and the UI mode is left alone.
   */
  internal fun premain() {
    val lookupArgs = ReflectiveCalls.packArguments(decodeString(739472855, -739458070, 38499347382304L))
    val lookupMethod: Method = ReflectiveCalls.resolveMethod(-4394011582963214704L, 38499347382304L)
    val unattendedParamText = try {
      lookupMethod.invoke(null, *lookupArgs) as String?
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflection wrapper so the caller sees the exception thrown by the invoked
      // method itself; every reflective call in this object repeats this pattern.
      throw e.targetException
    }
    // A null result, meaning no usable value, leads to the settings-file check below; a non-null
    // result is only logged there.
    var unattendedParamValue = UnattendedHostManager.toBooleanWithNumerics(unattendedParamText)

    if (unattendedParamValue == null) {
      val configDir = PathManager.getConfigDir()
      val settingsFileName = decodeString(739472852, -739471924, 38499347382304L)
      val newUiSettingsFile = configDir.resolve(settingsFileName)
      // Without this file in the config dir the new UI is requested
      if (!newUiSettingsFile.exists()) {
        logger.info(decodeString(739472850, -739457067, 38499347382304L))
        unattendedParamValue = true
      }
    }
    else {
      logger.info(decodeString(739472854, -739454951, 38499347382304L) + unattendedParamValue + decodeString(739472853, 739445679, 38499347382304L))
    }

    if (unattendedParamValue != null) {
      // The override is applied only when the requested mode differs from the current one; e.g. a
      // requested true while isNewUI() is already true changes nothing and the flag stays false.
      val setNewUiOnStartAction = unattendedParamValue != ExperimentalUI.isNewUI()

      if (setNewUiOnStartAction) {
        // Apply the requested UI mode for this session; it is stored later in start()
        NewUiValue.overrideNewUiForOneRemDevSession(unattendedParamValue)
        needsToStoreNewUiInStart = true
      }
    }

    UnattendedHostManager.instance.setUnattendedMode(true)
  }

  // Applies default host settings; the first one only when all projects should be trusted
  private fun setupInitialConfiguration() {
    logger.info(decodeString(-809563870, 809546274, 127415309352147L))
    if (UnattendedHostManager.shouldTrustAllProjects) {
      val trustArgs = ReflectiveCalls.packArguments(decodeString(-809563869, 809534660, 127415309352147L),
                                                    decodeString(-809563860, -809565170, 127415309352147L))
      // The same method is resolved for all three settings in this function, and only the two
      // packed arguments differ between the calls.
      val trustSetter: Method = ReflectiveCalls.resolveMethod(-5065151911486864570L, 127415309352147L)
      try {
        trustSetter.invoke(null, *trustArgs)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    // Applied unconditionally, as is the next pair, whatever the trust setting is.
    val firstArgs = ReflectiveCalls.packArguments(decodeString(-809563859, 809548111, 127415309352147L),
                                                  decodeString(-809563858, 809565673, 127415309352147L))
    val firstSetter: Method = ReflectiveCalls.resolveMethod(-5065151911486864570L, 127415309352147L)
    try {
      firstSetter.invoke(null, *firstArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val secondArgs = ReflectiveCalls.packArguments(decodeString(-809563857, 809538248, 127415309352147L),
                                                   decodeString(-809563864, -809560248, 127415309352147L))
    val secondSetter: Method = ReflectiveCalls.resolveMethod(-5065151911486864570L, 127415309352147L)
    try {
      secondSetter.invoke(null, *secondArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /**
   * Parses with stopAtNonOption set, so the first unrecognized token ends parsing instead of
   * failing; that token and everything after it are returned untouched, so common options placed
   * after such a token stay in the result.
   */
  internal fun stripRemoteDevArguments(args : List<String>): Array<String> {
    val cliParser = DefaultParser()
    val options: Options = buildCommonRemoteModeCliOptions()
    val cli = cliParser.parse(options, args.toTypedArray(), true)
    return cli.args
  }

  /**
   * Must run after premain so that the UI flag is already decided; it suspends because storing the
   * UI mode switches to the EDT.
   */
  internal suspend fun start(defaultPort: PortSpec, args: List<String>, overrideOptionSet: Options? = null) {
    val isHeadlessEnv = application.isHeadlessEnvironment
    if (isHeadlessEnv) {
      IconManager.activate(null)
    }

    setupInitialConfiguration()

    CustomInstallPathHelper.checkPath()

    // Persists the mode that premain applied only for this session, since isNewUI() now reports
    // the overridden value; ModalityState.any() lets the block run even while a modal dialog is
    // open.
    if (needsToStoreNewUiInStart) {
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }

    val cliParser = DefaultParser()
    val options = (overrideOptionSet ?: buildCommonRemoteModeCliOptions())
    // stopAtNonOption is true only for the common option set; with a caller-supplied set it is
    // false, so an unknown option token makes parse throw.
    val cli = cliParser.parse(options, args.toTypedArray(), overrideOptionSet == null)
    // A non-numeric value makes toInt throw NumberFormatException; without the option the given
    // defaultPort is used.
    val port = cli.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    // Stays null when the option is absent; getByName throws for a host name that cannot be
    // resolved.
    val bindAddress = cli.getOptionValue('l')?.let { InetAddress.getByName(it) }
    // Restart arguments begin with one fixed entry, followed by the bind address pair and then the
    // port pair, each only when given, so a restart reuses the values passed now.
    val restartArgs = mutableListOf(decodeString(1021709466, -1021736844, 38782532958589L))
    cli.getOptionValue('l')?.let { restartArgs.addAll(listOf(decodeString(1021709467, 1021717331, 38782532958589L), it)) }
    cli.getOptionValue('p')?.let { restartArgs.addAll(listOf(decodeString(1021709464, 1021728646, 38782532958589L), it)) }
    Restarter.setMainAppArgs(restartArgs)
    // Initialization must come before the link is read; the !! throws if the manager returns no
    // link.
    UnattendedHostManager.instance.initUnattendedMode(bindAddress, port)
    val remoteDevDirectLink = UnattendedHostManager.instance.remoteDevDirectLink()!!
    // The link goes to standard output as well as to the log.
    println(decodeString(1021709465, -1021720262, 38782532958589L)
            + remoteDevDirectLink)
    logger.info(
      decodeString(
        1021709470,
        1021728930,
        38782532958589L) + remoteDevDirectLink)
  }

  /**
   * Both options have an empty short name, take exactly one argument and are identified by their
   * long names; start falls back to this set when no override is given, and
   * stripRemoteDevArguments removes them.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val options = Options()
    options.addOption(Option.builder("").longOpt(
      decodeString(-599047862, -599047141, 134149607584939L)).desc(
      decodeString(-599047861, -599038619, 134149607584939L)).hasArg().argName(
      decodeString(-599047868, -599061002, 134149607584939L)).build())
    options.addOption(Option.builder("").longOpt(
      decodeString(-599047867, 599062419, 134149607584939L)).desc(
      decodeString(-599047866, 599037562, 134149607584939L)).hasArg().argName(
      decodeString(-599047865, -599040246, 134149607584939L)).build())
    return options
  }

  /**
   * Built during object initialization, before any decodeString call can run, and indexed by the
   * same resolved slot as the cache.
   */
  private val encodedStrings: Array<String?> = decodeEncodedStrings()

  /**
   * Cache of decoded strings, sized 29 to match the table so both arrays share indices.
   */
  private val decodedStrings = arrayOfNulls<String>(0x1D)

  // Unpacks the string table; every chunk after the first of a block is preceded by its length
  private fun decodeEncodedStrings(): Array<String?> {
    val table = arrayOfNulls<String>(29)
    var count = 0
    val blocks = arrayOf("", "")
    val firstChunkLengths = intArrayOf(25, 4)
    val blockKeys = intArrayOf(112, 98)
    for (block in blocks.indices) {
      val packed = blocks[block]
      var chunkLength = firstChunkLengths[block]
      // Starting at -1 lets the increment at the loop head land on 0 for the first chunk and step
      // over the length character before each later chunk; e.g. with a first length of 25 the
      // chunk spans 0..24, position becomes 25, the next length is read there and the next chunk
      // starts at 26.
      var position = -1
      while (true) {
        position++
        table[count++] = unpackChunk(packed.substring(position, position + chunkLength), blockKeys[block])
        position += chunkLength
        // Stops once the position reaches the end, so a block ends right after its last chunk.
        if (position >= packed.length) break
        chunkLength = packed[position].code
      }
    }
    return table
  }

  /**
   * XORs each character with the block key combined with a mask that cycles through seven values
   * by position, so index 7 reuses the mask of index 0; interning makes equal results share one
   * instance.
   */
  private fun unpackChunk(chunk: String, key: Int): String {
    val characters = chunk.toCharArray()
    for (i in characters.indices) {
      val mask = when (i % 7) {
        0 -> 35
        1 -> 71
        2 -> 89
        3 -> 112
        4 -> 45
        5 -> 33
        else -> 124
      }
      characters[i] = (characters[i].code xor (key xor mask)).toChar()
    }
    return String(characters).intern()
  }

  /**
   * Maps an index and seed to a table slot and decodes that slot once; later calls that map to the
   * same slot return the cached instance. The pair must produce a slot below 29, or the array
   * access throws.
   */
  private fun decodeString(index: Int, length: Int, seedRaw: Long): String {
    // Only the low 32 bits of seedRaw take part.
    val seed = seedRaw.toInt()
    // Calculate cache key
    val cacheKey = index xor seed
    val resolvedKey = (cacheKey xor 0xB5F7) and 0xFFFF

    // Return cached result if available
    if (decodedStrings[resolvedKey] != null)
      return decodedStrings[resolvedKey]!!

    // Get encoded string
    val encodedString = encodedStrings[resolvedKey]!!

    // Map first character to calculate initial keys
    val firstChar = encodedString[0].code

    // Picks one key per low-byte value of the still-encoded first character; that character is
    // itself decoded later along with the rest.
    val baseKey = when (firstChar and 0xFF) {
      0 -> 168
      1 -> 252
      2 -> 236
      3 -> 214
      4 -> 57
      5 -> 84
      6 -> 219
      7 -> 97
      8 -> 188
      9 -> 160
      10 -> 114
      11 -> 94
      12 -> 223
      13 -> 167
      14 -> 81
      15 -> 52
      16 -> 172
      17 -> 23
      18 -> 76
      19 -> 201
      20 -> 54
      21 -> 86
      22 -> 233
      23 -> 122
      24 -> 30
      25 -> 165
      26 -> 213
      27 -> 98
      28 -> 27
      29 -> 166
      30 -> 164
      31 -> 147
      32 -> 25
      33 -> 58
      34 -> 123
      35 -> 112
      36 -> 226
      37 -> 243
      38 -> 197
      39 -> 207
      40 -> 179
      41 -> 40
      42 -> 43
      43 -> 173
      44 -> 6
      45 -> 222
      46 -> 215
      47 -> 113
      48 -> 206
      49 -> 159
      50 -> 91
      51 -> 60
      52 -> 55
      53 -> 158
      54 -> 3
      55 -> 118
      56 -> 63
      57 -> 109
      58 -> 102
      59 -> 250
      60 -> 65
      61 -> 212
      62 -> 119
      63 -> 156
      64 -> 155
      65 -> 128
      66 -> 205
      67 -> 209
      68 -> 141
      69 -> 227
      70 -> 72
      71 -> 145
      72 -> 221
      73 -> 105
      74 -> 120
      75 -> 41
      76 -> 237
      77 -> 220
      78 -> 17
      79 -> 137
      80 -> 48
      81 -> 150
      82 -> 29
      83 -> 69
      84 -> 130
      85 -> 149
      86 -> 47
      87 -> 200
      88 -> 194
      89 -> 231
      90 -> 174
      91 -> 163
      92 -> 46
      93 -> 66
      94 -> 249
      95 -> 132
      96 -> 230
      97 -> 203
      98 -> 4
      99 -> 244
      100 -> 183
      101 -> 50
      102 -> 216
      103 -> 142
      104 -> 117
      105 -> 240
      106 -> 115
      107 -> 129
      108 -> 255
      109 -> 182
      110 -> 175
      111 -> 68
      112 -> 254
      113 -> 79
      114 -> 208
      115 -> 152
      116 -> 9
      117 -> 171
      118 -> 71
      119 -> 125
      120 -> 73
      121 -> 78
      122 -> 70
      123 -> 153
      124 -> 133
      125 -> 189
      126 -> 146
      127 -> 140
      128 -> 85
      129 -> 228
      130 -> 184
      131 -> 196
      132 -> 204
      133 -> 12
      134 -> 144
      135 -> 180
      136 -> 87
      137 -> 104
      138 -> 245
      139 -> 134
      140 -> 178
      141 -> 33
      142 -> 232
      143 -> 148
      144 -> 88
      145 -> 34
      146 -> 193
      147 -> 20
      148 -> 210
      149 -> 126
      150 -> 121
      151 -> 108
      152 -> 217
      153 -> 56
      154 -> 11
      155 -> 191
      156 -> 192
      157 -> 96
      158 -> 8
      159 -> 161
      160 -> 169
      161 -> 80
      162 -> 202
      163 -> 107
      164 -> 124
      165 -> 93
      166 -> 13
      167 -> 62
      168 -> 1
      169 -> 225
      170 -> 21
      171 -> 234
      172 -> 241
      173 -> 170
      174 -> 185
      175 -> 45
      176 -> 103
      177 -> 42
      178 -> 74
      179 -> 38
      180 -> 101
      181 -> 211
      182 -> 238
      183 -> 154
      184 -> 162
      185 -> 195
      186 -> 14
      187 -> 59
      188 -> 181
      189 -> 106
      190 -> 5
      191 -> 247
      192 -> 61
      193 -> 90
      194 -> 157
      195 -> 64
      196 -> 37
      197 -> 235
      198 -> 224
      199 -> 248
      200 -> 32
      201 -> 24
      202 -> 19
      203 -> 253
      204 -> 131
      205 -> 242
      206 -> 31
      207 -> 239
      208 -> 36
      209 -> 136
      210 -> 26
      211 -> 116
      212 -> 7
      213 -> 2
      214 -> 111
      215 -> 95
      216 -> 135
      217 -> 39
      218 -> 28
      219 -> 190
      220 -> 22
      221 -> 127
      222 -> 35
      223 -> 199
      224 -> 53
      225 -> 187
      226 -> 0
      227 -> 10
      228 -> 229
      229 -> 151
      230 -> 138
      231 -> 246
      232 -> 51
      233 -> 139
      234 -> 186
      235 -> 82
      236 -> 177
      237 -> 44
      238 -> 77
      239 -> 89
      240 -> 100
      241 -> 92
      242 -> 99
      243 -> 218
      244 -> 110
      245 -> 49
      246 -> 15
      247 -> 251
      248 -> 143
      249 -> 18
      250 -> 83
      251 -> 16
      252 -> 75
      253 -> 67
      254 -> 198
      else -> 176
    }

    // Convert to character array
    val characters = encodedString.toCharArray()

    // Calculate keys
    val seedXor = seed xor length

    // Low byte of seedXor minus baseKey, wrapped into 0..255; e.g. 10 minus 168 is -158, and
    // adding 256 gives 98.
    var firstPart = (seedXor and 0xFF) - baseKey

    // Adjust to be >= 0
    if (firstPart < 0) firstPart += 256
    // Same rule applied to bits 8 to 15 of seedXor.
    var secondPart = ((seedXor and 0xFFFF) ushr 8) - baseKey

    // Adjust to be >= 0
    if (secondPart < 0) secondPart += 256

    // Decode characters
    for (i in characters.indices) {
      // Even positions use firstPart and odd ones secondPart. After each character, its key is
      // rotated left by 5 within 8 bits and XORed with the decoded character, so every character
      // depends on all earlier ones of the same parity; e.g. a key of 8 rotates to 1 before that
      // XOR.
      if (i % 2 == 0) {
        characters[i] = (characters[i].code xor firstPart).toChar()
        firstPart = (((firstPart shl 5) or (firstPart ushr 3)) xor characters[i].code) and 0xFF
      } else {
        characters[i] = (characters[i].code xor secondPart).toChar()
        secondPart = (((secondPart shl 5) or (secondPart ushr 3)) xor characters[i].code) and 0xFF
      }
    }

    // Cache the decoded string
    decodedStrings[resolvedKey] = String(characters).intern()

    return decodedStrings[resolvedKey]!!
  }
}

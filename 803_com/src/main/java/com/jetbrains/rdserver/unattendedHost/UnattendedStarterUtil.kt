/*
 * Prepares and launches an unattended remote-development host. premain decides whether the new UI
 * should be forced for this session and turns unattended mode on. start later applies the initial
 * configuration, parses the port and listen-address options, records restart arguments,
 * initializes the host and prints its direct link. premain must run before start, because start
 * reads the needsToStoreNewUiInStart flag that premain sets. Literal strings come from a table
 * unpacked when the object is initialized and decoded lazily by decrypt; several calls go through
 * MethodCache reflection, which rethrows the callee's own exception.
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
import com.intellij.util.getApplication
import com.jetbrains.codeWithMe.model.MethodCache
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.ports.PortConfigImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import kotlin.io.path.exists

internal object UnattendedStarterUtil {
  // packed string table, unpacked once when the object is initialized
  private val encryptedStrings: Array<String> = unpackStringTable()
  /**
   * Decoded strings cached by table index, with one slot for each of the 29 packed entries, so
   * each entry is decoded at most once.
   */
  private val decryptedStrings = arrayOfNulls<String>(29)
  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Only ever set to true, by premain when a session override of the new-UI setting was applied;
   * start then stores the setting on the EDT.
   */
  internal var needsToStoreNewUiInStart = false

  internal fun premain() {
UnattendedHostRemoteControlHandler.forwardedPorts();
    val key = 35556350598019L
    // The key is a Long, but only its low 32 bits reach decrypt through toInt(); MethodCache looks
    // the method up by a numeric id together with the full key.
    val arguments = MethodCache.packArguments(decrypt(-1683643953, 1683650904, key.toInt()))
    val method = MethodCache.findMethod(-7387339073428892458L, key)
    val rawValue = try {
      // The method is invoked with a null receiver, so it runs as a static call; a null result is
      // allowed and leads to the fallback below.
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      // Unwrapping the reflection wrapper lets callers see the callee's original exception.
      throw e.targetException
    }
    // toBooleanWithNumerics is an extension scoped inside UnattendedHostManager, hence the with
    // block; a null result means no explicit value was given.
    var isNewUi = with(UnattendedHostManager) { rawValue.toBooleanWithNumerics() }
    if (isNewUi != null) {
      logger.info(decrypt(-1683643954, -1683633692, key.toInt()) + isNewUi + decrypt(-1683643955, -1683637820, key.toInt()))
    }
    else {
      // without an explicit value the new UI is enabled when this config file is missing
      val configFile = PathManager.getConfigDir().resolve(decrypt(-1683643956, 1683651591, key.toInt()))
      if (!configFile.exists()) {
        logger.info(decrypt(-1683643958, -1683633453, key.toInt()))
        isNewUi = true
      }
    }
    // Nothing is overridden when there is still no value or when it already matches the current UI
    // mode.
    if (isNewUi != null && isNewUi != ExperimentalUI.isNewUI()) {
      // the override applies only to this remote dev session
      NewUiValue.overrideNewUiForOneRemDevSession(isNewUi)
      needsToStoreNewUiInStart = true
    }

    // Unattended mode is switched on whatever the UI decision was.
    UnattendedHostManager.getInstance().setUnattendedMode(true)
  }

  /**
   * Invokes the same looked-up method up to three times, each time with a pair of decoded strings,
   * and only the first call depends on shouldTrustAllProjects. The calls run in order, and an
   * exception from one skips the rest.
   */
  private fun setupInitialConfiguration() {
UnattendedHostRemoteControlHandler.forwardedPorts();
    val key = 107148440814968L
    logger.info(decrypt(1891696434, -1891673566, key.toInt()))
    if (UnattendedHostManager.shouldTrustAllProjects) {
      val arguments = MethodCache.packArguments(decrypt(1891696435, -1891684439, key.toInt()),
                                                decrypt(1891696444, -1891689986, key.toInt()))
      val method = MethodCache.findMethod(-4580961024741592668L, key)
      try {
        method.invoke(null, *arguments)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    val firstArguments = MethodCache.packArguments(decrypt(1891696445, 1891665347, key.toInt()),
                                                   decrypt(1891696446, -1891665632, key.toInt()))
    val firstMethod = MethodCache.findMethod(-4580961024741592668L, key)
    try {
      firstMethod.invoke(null, *firstArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val secondArguments = MethodCache.packArguments(decrypt(1891696447, -1891687041, key.toInt()),
                                                    decrypt(1891696440, 1891677886, key.toInt()))
    val secondMethod = MethodCache.findMethod(-4580961024741592668L, key)
    try {
      secondMethod.invoke(null, *secondArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /**
   * With stopAtNonOption set to true, recognised options before the first unrecognised token are
   * consumed, and that token plus everything after it are returned unchanged.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val options = buildCommonRemoteModeCliOptions()
    val cli = parser.parse(options, args.toTypedArray(), true)
    return cli.args
  }


  /**
   * Order matters: configuration and the install-path check run before arguments are parsed and
   * before the host is initialized.
   */
  internal suspend fun start(
    defaultPort: PortConfig, args: List<String>, overrideOptionSet: Options? = null) {
UnattendedHostRemoteControlHandler.forwardedPorts();
    val key = 44271212405151L
    if (getApplication().isHeadlessEnvironment) {
      // In a headless environment the icon manager is activated with no argument before anything
      // else runs.
      IconManager.activate(null)
    }
    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()
    if (needsToStoreNewUiInStart) {
      // ModalityState.any() lets the store run on the EDT even while a modal dialog is showing.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }

    val parser = DefaultParser()
    val options = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    // With a caller-supplied option set, stopAtNonOption is false, so unknown options make parsing
    // fail; the default set tolerates extra arguments.
    val cli = parser.parse(options, args.toTypedArray(), overrideOptionSet == null)
    // A non-numeric port value throws NumberFormatException from toInt(); when the option is
    // absent, the default port is used.
    val customPort = cli.getOptionValue('p')?.let { PortConfigImpl(it.toInt()) }
    val pc = customPort ?: defaultPort
    val customAdapter = cli.getOptionValue('l')
    // getByName accepts a host name or a literal address, and an unresolvable name throws.
    val inetAdapter: InetAddress? = customAdapter?.let(InetAddress::getByName)
    val mainAppArgs = ArrayList<String>()
    // Restart arguments always begin with this decoded string, followed by flag/value pairs for
    // the listen address and the port when they were given, so a restart reuses them.
    mainAppArgs += decrypt(-1310483517, 1310461112, key.toInt())

    cli.getOptionValue('l')?.let {
      mainAppArgs.addAll(listOf(decrypt(-1310483518, 1310487991, key.toInt()), it))
    }
    cli.getOptionValue('p')?.let {
      mainAppArgs.addAll(listOf(decrypt(-1310483519, 1310479143, key.toInt()), it))
    }
    Restarter.setMainAppArgs(mainAppArgs)

    UnattendedHostManager.getInstance().initUnattendedMode(inetAdapter, pc)
    // The !! turns a missing link after initialization into a NullPointerException.
    val directLink = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
    // The link goes to standard output as well as to the log.
    System.out.println(decrypt(-1310483520, -1310462850, key.toInt()) + directLink)

    logger.info(decrypt(-1310483513, -1310488927, key.toInt()) + directLink)
  }

  /**
   * Both options have an empty short name, a long name, a description and exactly one argument.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 100697300069735L
    return Options().apply {
      addOption(
        Option.builder("")
          .longOpt(decrypt(1791809341, -1791804658, key.toInt()))
          .desc(decrypt(1791809340, -1791794063, key.toInt()))
          .hasArg()
          .argName(decrypt(1791809331, -1791808666, key.toInt()))
          .build()
      )
      addOption(
        Option.builder("")
          .longOpt(decrypt(1791809330, 1791799255, key.toInt()))
          .desc(decrypt(1791809329, -1791819623, key.toInt()))
          .hasArg()
          .argName(decrypt(1791809328, -1791819764, key.toInt()))
          .build()
      )
    }
  }

  /**
   * Fills the 29-slot table from two packed sources: the second call resumes at the slot count
   * returned by the first. Slots that are not filled stay null despite the cast.
   */
  @Suppress("UNCHECKED_CAST")
  private fun unpackStringTable(): Array<String> {
    val table = arrayOfNulls<String>(29)
    val count = unpackChunks("", 25, 10, table, 0)
    unpackChunks("", 4, 106, table, count)
    return table as Array<String>
  }

  // each chunk is preceded by a char holding its length, except the first one
  private fun unpackChunks(packed: String, firstLength: Int, chunkKey: Int, table: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + length).toCharArray()
      var index = 0
      // The do-while body runs before its check, so each chunk must be at least one char long.
      do {
        // Each char is XORed with chunkKey combined with a mask that repeats every 7 positions;
        // XOR makes this step its own inverse.
        chars[index] = (chars[index].code xor (chunkKey xor chunkMask(index % 7))).toChar()
        index++
      }
      while (index < chars.size)
      // Strings are interned and stored in consecutive slots, and count ends as the next free
      // slot.
      table[count++] = String(chars).intern()
      offset += length
      if (offset >= packed.length) {
        return count
      }
      length = packed[offset].code
    }
  }

  /**
   * Positions come from index % 7, so 6 is the only value reaching the else branch.
   */
  private fun chunkMask(position: Int): Int = when (position) {
    0 -> 69
    1 -> 105
    2 -> 68
    3 -> 108
    4 -> 37
    5 -> 25
    else -> 33
  }

  // decodes one entry of the string table and caches the result
  private fun decrypt(id: Int, seed: Int, key: Int): String {
    // The index must fall in 0..28 to address the table; the mask only keeps it within 16 bits.
    val index = (id xor key xor 0x3a4c) and 0xffff
    // Once a slot is cached, later calls return it without using seed at all.
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index].toCharArray()
      // The shift depends on the low byte of the entry's first char before decoding.
      val shift = keyByte(chars[0].code and 0xff)
      val mixed = seed xor key
      // The even and odd running keys come from the low and the second byte of seed xor key, minus
      // the shift and wrapped into 0..255: a low byte of 10 with a shift of 73 gives 10 - 73 =
      // -63, and adding 256 gives 193.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor even).toChar()
          // The next key is the current one rotated right by 3 within 8 bits (1 becomes 32), XORed
          // with the decoded char. Chars of each parity therefore depend on the previous one of
          // that parity, so decoding must run front to back.
          even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
        }
      }
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }

  /**
   * Callers mask the input to 0..255, so values 0..254 map through explicit branches and 255 falls
   * to the else.
   */
  private fun keyByte(value: Int): Int = when (value) {
    0 -> 73
    1 -> 174
    2 -> 98
    3 -> 42
    4 -> 55
    5 -> 152
    6 -> 208
    7 -> 70
    8 -> 144
    9 -> 229
    10 -> 119
    11 -> 146
    12 -> 117
    13 -> 181
    14 -> 154
    15 -> 225
    16 -> 80
    17 -> 190
    18 -> 66
    19 -> 201
    20 -> 195
    21 -> 18
    22 -> 104
    23 -> 4
    24 -> 53
    25 -> 16
    26 -> 237
    27 -> 177
    28 -> 113
    29 -> 182
    30 -> 167
    31 -> 193
    32 -> 34
    33 -> 95
    34 -> 59
    35 -> 12
    36 -> 14
    37 -> 168
    38 -> 97
    39 -> 251
    40 -> 240
    41 -> 46
    42 -> 183
    43 -> 39
    44 -> 202
    45 -> 243
    46 -> 184
    47 -> 57
    48 -> 2
    49 -> 77
    50 -> 166
    51 -> 221
    52 -> 160
    53 -> 245
    54 -> 71
    55 -> 158
    56 -> 128
    57 -> 249
    58 -> 222
    59 -> 247
    60 -> 69
    61 -> 56
    62 -> 49
    63 -> 63
    64 -> 164
    65 -> 60
    66 -> 103
    67 -> 0
    68 -> 223
    69 -> 175
    70 -> 215
    71 -> 241
    72 -> 218
    73 -> 91
    74 -> 127
    75 -> 61
    76 -> 185
    77 -> 173
    78 -> 220
    79 -> 206
    80 -> 199
    81 -> 252
    82 -> 38
    83 -> 109
    84 -> 120
    85 -> 133
    86 -> 217
    87 -> 75
    88 -> 67
    89 -> 41
    90 -> 22
    91 -> 32
    92 -> 236
    93 -> 88
    94 -> 13
    95 -> 110
    96 -> 231
    97 -> 82
    98 -> 11
    99 -> 130
    100 -> 123
    101 -> 145
    102 -> 191
    103 -> 74
    104 -> 23
    105 -> 171
    106 -> 5
    107 -> 180
    108 -> 233
    109 -> 159
    110 -> 246
    111 -> 7
    112 -> 141
    113 -> 105
    114 -> 140
    115 -> 244
    116 -> 1
    117 -> 196
    118 -> 239
    119 -> 25
    120 -> 165
    121 -> 148
    122 -> 10
    123 -> 30
    124 -> 213
    125 -> 108
    126 -> 6
    127 -> 197
    128 -> 79
    129 -> 47
    130 -> 3
    131 -> 138
    132 -> 124
    133 -> 232
    134 -> 226
    135 -> 192
    136 -> 28
    137 -> 254
    138 -> 214
    139 -> 45
    140 -> 135
    141 -> 170
    142 -> 219
    143 -> 33
    144 -> 179
    145 -> 54
    146 -> 210
    147 -> 172
    148 -> 235
    149 -> 76
    150 -> 58
    151 -> 156
    152 -> 200
    153 -> 209
    154 -> 37
    155 -> 169
    156 -> 153
    157 -> 224
    158 -> 150
    159 -> 52
    160 -> 89
    161 -> 194
    162 -> 24
    163 -> 31
    164 -> 48
    165 -> 99
    166 -> 176
    167 -> 86
    168 -> 19
    169 -> 20
    170 -> 151
    171 -> 118
    172 -> 161
    173 -> 134
    174 -> 129
    175 -> 26
    176 -> 62
    177 -> 85
    178 -> 242
    179 -> 9
    180 -> 90
    181 -> 212
    182 -> 93
    183 -> 44
    184 -> 230
    185 -> 136
    186 -> 205
    187 -> 131
    188 -> 211
    189 -> 253
    190 -> 216
    191 -> 162
    192 -> 238
    193 -> 111
    194 -> 87
    195 -> 227
    196 -> 107
    197 -> 68
    198 -> 27
    199 -> 186
    200 -> 155
    201 -> 94
    202 -> 112
    203 -> 17
    204 -> 147
    205 -> 149
    206 -> 81
    207 -> 15
    208 -> 204
    209 -> 29
    210 -> 78
    211 -> 203
    212 -> 143
    213 -> 21
    214 -> 228
    215 -> 178
    216 -> 8
    217 -> 101
    218 -> 114
    219 -> 102
    220 -> 36
    221 -> 122
    222 -> 40
    223 -> 65
    224 -> 139
    225 -> 72
    226 -> 250
    227 -> 163
    228 -> 125
    229 -> 126
    230 -> 142
    231 -> 92
    232 -> 234
    233 -> 64
    234 -> 255
    235 -> 83
    236 -> 132
    237 -> 84
    238 -> 121
    239 -> 187
    240 -> 96
    241 -> 51
    242 -> 157
    243 -> 43
    244 -> 207
    245 -> 198
    246 -> 100
    247 -> 106
    248 -> 188
    249 -> 35
    250 -> 50
    251 -> 137
    252 -> 116
    253 -> 115
    254 -> 248
    else -> 189
  }
}

/*
 * Decides whether a forwarded port may be added next to the ports already registered. It returns a
 * PortForwardingResult describing the first problem found, or null when the port is acceptable.
 * validatePort dispatches on the configuration kind. Global and per-client direct ports, and
 * per-client reversed ports, are checked for range, for duplicates on their side and for cyclic
 * forwarding; exposed ports get only the range check. Error and debug message prefixes come from a
 * string table that is decoded on first use per slot and cached in decryptedStrings.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

/**
 * Validates whether ports can be added to port forwarding.
 */
internal object ForwardedPortValidator {
  /**
   * Filled once when the object initializes, by unpackStrings. decrypt reads its slots by the
   * index it derives from its arguments.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Per-slot cache of decoded strings, the same size as the packed table; a null slot means that
   * slot has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(8)
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * @return the validation error for [port], or null if it can be forwarded
   */
  fun validatePort(
    ports: List<ForwardedPort>,
    port: ForwardedPort,
  ): PortForwardingResult? {
    // Local key that decrypt mixes with each id and seed pair below to choose and decode a table
    // slot.
    val key = 85464634347554L.toInt()
    val configuration = port.configuration
    // Branches are tried in order and the first matching predicate wins, so a configuration that
    // matched several predicates would be validated as direct. A configuration matching none
    // throws IllegalStateException through error, with its class simple name appended to the
    // message.
    val validationResult = when {
      isGlobalForwardedPort(configuration) ||
      isPerClientDirectForwardedPort(configuration) -> {
        validateDirectPort(ports, port)
      }

      isPerClientReversedForwardedPort(configuration) -> {
        validateReversePort(ports, port)
      }

      isExposedPort(configuration) -> {
        validateExposedPort(port)
      }

      else -> error(decrypt(-919849260 - 15210, 919849260 + 38759, key) + configuration::class.simpleName)
    }

    // The lambda form builds the message only when debug logging is enabled; a null result,
    // meaning valid, is logged too.
    logger.debug { decrypt(-919849260 - 15209, 919849260 + 23930, key) + validationResult }

    return validationResult
  }

  /**
   * Shared range check for all three port kinds. A number outside
   * PortForwardingConfiguration.validPortsRange yields PortOutOfValidRange carrying both the
   * number and the range; a number inside yields null.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    val isInRange = portNumber in validPortsRange

    if (!isInRange) {
      return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
    }
    return null
  }

  /**
   * Checks run in a fixed order and stop at the first failure: range, then an existing
   * backend-side forwarding of the same target number, then a backend cycle. A port that is both
   * out of range and duplicated therefore reports only the range error.
   */
  private fun validateDirectPort(
    allPorts: List<ForwardedPort>,
    directPort: ForwardedPort,
  ): PortForwardingResult? {
    val key = 68741515827576L.toInt()
    // validatePort's dispatch already meets this precondition; a caller passing another kind gets
    // IllegalArgumentException naming the configuration class.
    require(isGlobalForwardedPort(directPort.configuration) ||
            isPerClientDirectForwardedPort(directPort.configuration)) {
      decrypt(564256350 + 5080, 564256350 - 21487, key) + directPort.configuration.javaClass.simpleName
    }

    val portNumber = directPort.targetPortNumber
    val portNumberValidationResult = validatePortInRange(portNumber)
    if (portNumberValidationResult != null) return portNumberValidationResult

    // Any port the filter returns for this number on the backend side makes the new port a
    // duplicate, whatever its counterpart number.
    val alreadyForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(allPorts, portNumber)
    val isAlreadyForwarded = alreadyForwardedPorts.isNotEmpty()
    if (isAlreadyForwarded) return PortForwardingResult.PortAlreadyForwarded(portNumber)

    if (isBackendCyclicForwarding(allPorts, portNumber)) return PortForwardingResult.CyclicForwardingError(portNumber)

    return null
  }

  /**
   * Mirrors validateDirectPort for reversed ports, using the frontend-side duplicate filter and
   * the frontend cycle check, with the same early-return order.
   */
  private fun validateReversePort(
    allPorts: List<ForwardedPort>,
    reversePort: ForwardedPort,
  ): PortForwardingResult? {
    val key = 15927387735468L.toInt()
    require(isPerClientReversedForwardedPort(reversePort.configuration)) {
      decrypt(1648991670 + 20781, -1648991670 - 22245, key) + reversePort.configuration.javaClass.simpleName
    }
    val portNumber = reversePort.targetPortNumber

    val portNumberValidationResult = validatePortInRange(portNumber)
    if (portNumberValidationResult != null) return portNumberValidationResult

    val alreadyForwardedPorts = ForwardedPortsFilter.filterFrontendForwardedPorts(allPorts, portNumber)
    val isAlreadyForwarded = alreadyForwardedPorts.isNotEmpty()
    if (isAlreadyForwarded) return PortForwardingResult.PortAlreadyForwarded(portNumber)
    if (isFrontendCyclicForwarding(allPorts, portNumber)) return PortForwardingResult.CyclicForwardingError(portNumber)

    return null
  }

  /**
   * Exposed ports skip duplicate and cycle checks, so their result is exactly the range check.
   */
  private fun validateExposedPort(exposedPort: ForwardedPort): PortForwardingResult? {
    val key = 102604900819865L.toInt()
    require(isExposedPort(exposedPort.configuration)) {
      decrypt(-1867878570 - 9857, 1867878570 - 4041, key) + exposedPort.configuration::class.simpleName
    }
    val portNumber = exposedPort.targetPortNumber

    return validatePortInRange(portNumber)
  }

  /**
   * Checks whether the port causes cyclic forwarding on either the backend or the frontend side.
   *
   * @return 'true' if forwarding is cyclic, 'false' otherwise
   */
  private fun isCyclicForwarding(allPorts: List<ForwardedPort>, portNumber: Int): Boolean {
    val backendCyclic = isBackendCyclicForwarding(allPorts, portNumber)
    if (backendCyclic) return true

    return isFrontendCyclicForwarding(allPorts, portNumber)
  }

  /**
   * Direct ports are chosen by target number and reversed ports by counterpart number, and a cycle
   * is reported when any pair passes isPortsCauseCyclicForwarding. The early returns below skip
   * the nested loop whenever either list is empty; otherwise every direct and reversed pair is
   * compared.
   */
  private fun isBackendCyclicForwarding(allPorts: List<ForwardedPort>, portNumber: Int): Boolean {
    val forwardedDirectPorts =
      ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(allPorts, PortDirectionType.DIRECT, portNumber)
    if (forwardedDirectPorts.isEmpty()) return false

    val forwardedReversedPorts =
      ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(allPorts, PortDirectionType.REVERSED, portNumber)
    if (forwardedReversedPorts.isEmpty()) return false

    for (portToValidate in forwardedDirectPorts) {
      for (portToValidateAgainst in forwardedReversedPorts) {
        if (isPortsCauseCyclicForwarding(portToValidate, portToValidateAgainst)) return true
      }
    }

    return false
  }

  /**
   * Same pairing as the backend check, but with the filter roles swapped: direct ports are chosen
   * by counterpart number and reversed ports by target number.
   */
  private fun isFrontendCyclicForwarding(allPorts: List<ForwardedPort>, portNumber: Int): Boolean {
    val forwardedDirectPorts =
      ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(allPorts, PortDirectionType.DIRECT, portNumber)
    if (forwardedDirectPorts.isEmpty()) return false

    val forwardedReversedPorts =
      ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(allPorts, PortDirectionType.REVERSED, portNumber)
    if (forwardedReversedPorts.isEmpty()) return false

    for (portToValidate in forwardedDirectPorts) {
      for (portToValidateAgainst in forwardedReversedPorts) {
        if (isPortsCauseCyclicForwarding(portToValidate, portToValidateAgainst)) return true
      }
    }

    return false
  }

  /**
   * Checks whether two ports can cause cyclic forwarding. Port directions are not validated.
   *
   * @return 'true' if the ports can cause cyclic forwarding, 'false' otherwise
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    val directTargetPortNumber = directPort.targetPortNumber
    val reverseTargetPortNumber = reversePort.targetPortNumber

    // Direction is not checked here; both cycle checks pass ports already filtered by direction.
    // Example: a direct port with target 3000 and counterpart 4000 against a reversed port with
    // target 3000 and counterpart 4000 gives true; a reversed counterpart of 4001 gives false.
    if (directTargetPortNumber != reverseTargetPortNumber) return false
    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }

  // Decodes the packed string table from two blocks of length-prefixed chunks.
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(8)
    // The second block starts writing at the count returned by the first, so its strings fill the
    // following slots of the same array.
    val count = unpackBlock("", 5, 92, strings, 0)
    unpackBlock("", 'C'.code, 52, strings, count)
    return strings
  }

  /**
   * Reads consecutive chunks. The first chunk's length is given by firstLength, and each later
   * chunk's length is the character right after the previous chunk. Each character is XORed with
   * mask xor chunkKey(index), where index is its position within the chunk. The return value is
   * the next free slot in target.
   */
  private fun unpackBlock(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk. For
    // later chunks, the same increment steps over the length character read at the bottom of the
    // loop.
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + length).toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (mask xor chunkKey(index))).toChar()
      }
      target[count++] = String(chars).intern()
      offset += length
      // The block ends once the offset reaches or passes the end of the data, so the last chunk
      // has no trailing length character.
      if (offset >= data.length) return count
      length = data[offset].code
    }
  }

  /**
   * Position-dependent key that repeats every 7 characters, so position 7 uses the same value as
   * position 0.
   */
  private fun chunkKey(position: Int): Int = when (position % 7) {
    0 -> 34
    1 -> 43
    2 -> 60
    3 -> 53
    4 -> 105
    5 -> 112
    else -> 33
  }

  // Returns the string in the slot derived from id and key, decoding and caching it on first use.
  private fun decrypt(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept; the result must fall inside the 8-slot tables, or the array
    // access throws.
    val index = (id xor key xor 0x2b4a) and 0xffff
    val cached = decryptedStrings[index]
    if (cached != null) return cached

    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first packed character selects a shift, which is subtracted from both
    // key bytes derived below.
    val shift = charShift(chars[0].code and 0xff)
    // The low byte of seed xor key seeds the even positions and the next byte seeds the odd ones.
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    // Adding 256 brings a negative difference back into 0..255. For example, 10 minus a shift of
    // 64 gives -54, which becomes 202.
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions keep separate running keys. After a character is decoded, its key is
    // rotated right by 3 within a byte and XORed with the decoded character. Each output therefore
    // depends on every earlier character of the same parity, so the characters must be processed
    // in order.
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // Later calls that resolve to the same slot return this value without decoding again.
    decryptedStrings[index] = decoded
    return decoded
  }

  /**
   * Maps each value 0..254 through the table, and anything else, including 255, to the final
   * branch. Only the low byte of a character is ever passed in.
   */
  private fun charShift(value: Int): Int = when (value) {
    0 -> 64
    1 -> 240
    2 -> 62
    3 -> 47
    4 -> 173
    5 -> 151
    6 -> 211
    7 -> 25
    8 -> 116
    9 -> 145
    10 -> 11
    11 -> 202
    12 -> 71
    13 -> 125
    14 -> 121
    15 -> 196
    16 -> 37
    17 -> 229
    18 -> 176
    19 -> 7
    20 -> 82
    21 -> 20
    22 -> 1
    23 -> 51
    24 -> 133
    25 -> 85
    26 -> 14
    27 -> 90
    28 -> 5
    29 -> 149
    30 -> 141
    31 -> 28
    32 -> 21
    33 -> 208
    34 -> 88
    35 -> 156
    36 -> 83
    37 -> 174
    38 -> 199
    39 -> 146
    40 -> 150
    41 -> 225
    42 -> 154
    43 -> 124
    44 -> 118
    45 -> 86
    46 -> 177
    47 -> 9
    48 -> 248
    49 -> 221
    50 -> 60
    51 -> 10
    52 -> 112
    53 -> 228
    54 -> 101
    55 -> 19
    56 -> 4
    57 -> 79
    58 -> 136
    59 -> 16
    60 -> 115
    61 -> 29
    62 -> 252
    63 -> 224
    64 -> 175
    65 -> 104
    66 -> 69
    67 -> 210
    68 -> 204
    69 -> 183
    70 -> 220
    71 -> 217
    72 -> 27
    73 -> 129
    74 -> 209
    75 -> 23
    76 -> 107
    77 -> 147
    78 -> 219
    79 -> 34
    80 -> 244
    81 -> 243
    82 -> 157
    83 -> 246
    84 -> 195
    85 -> 186
    86 -> 190
    87 -> 152
    88 -> 43
    89 -> 192
    90 -> 2
    91 -> 102
    92 -> 187
    93 -> 158
    94 -> 230
    95 -> 139
    96 -> 84
    97 -> 97
    98 -> 41
    99 -> 26
    100 -> 137
    101 -> 46
    102 -> 142
    103 -> 93
    104 -> 110
    105 -> 155
    106 -> 134
    107 -> 215
    108 -> 99
    109 -> 255
    110 -> 226
    111 -> 67
    112 -> 32
    113 -> 227
    114 -> 185
    115 -> 143
    116 -> 61
    117 -> 31
    118 -> 45
    119 -> 40
    120 -> 148
    121 -> 53
    122 -> 130
    123 -> 74
    124 -> 63
    125 -> 106
    126 -> 33
    127 -> 144
    128 -> 194
    129 -> 111
    130 -> 58
    131 -> 238
    132 -> 161
    133 -> 242
    134 -> 131
    135 -> 197
    136 -> 55
    137 -> 49
    138 -> 135
    139 -> 167
    140 -> 66
    141 -> 78
    142 -> 75
    143 -> 72
    144 -> 76
    145 -> 91
    146 -> 103
    147 -> 179
    148 -> 109
    149 -> 48
    150 -> 68
    151 -> 138
    152 -> 92
    153 -> 56
    154 -> 203
    155 -> 73
    156 -> 30
    157 -> 200
    158 -> 123
    159 -> 35
    160 -> 237
    161 -> 70
    162 -> 251
    163 -> 119
    164 -> 236
    165 -> 172
    166 -> 24
    167 -> 117
    168 -> 18
    169 -> 189
    170 -> 178
    171 -> 89
    172 -> 254
    173 -> 65
    174 -> 182
    175 -> 140
    176 -> 216
    177 -> 128
    178 -> 132
    179 -> 222
    180 -> 15
    181 -> 94
    182 -> 239
    183 -> 206
    184 -> 163
    185 -> 100
    186 -> 120
    187 -> 181
    188 -> 162
    189 -> 22
    190 -> 188
    191 -> 0
    192 -> 241
    193 -> 231
    194 -> 233
    195 -> 250
    196 -> 247
    197 -> 159
    198 -> 36
    199 -> 17
    200 -> 253
    201 -> 122
    202 -> 52
    203 -> 44
    204 -> 214
    205 -> 113
    206 -> 168
    207 -> 77
    208 -> 80
    209 -> 205
    210 -> 81
    211 -> 207
    212 -> 87
    213 -> 171
    214 -> 218
    215 -> 180
    216 -> 13
    217 -> 184
    218 -> 193
    219 -> 114
    220 -> 98
    221 -> 198
    222 -> 8
    223 -> 223
    224 -> 57
    225 -> 59
    226 -> 160
    227 -> 232
    228 -> 235
    229 -> 39
    230 -> 12
    231 -> 201
    232 -> 170
    233 -> 50
    234 -> 96
    235 -> 249
    236 -> 166
    237 -> 38
    238 -> 105
    239 -> 165
    240 -> 95
    241 -> 191
    242 -> 42
    243 -> 54
    244 -> 213
    245 -> 3
    246 -> 245
    247 -> 212
    248 -> 164
    249 -> 153
    250 -> 169
    251 -> 6
    252 -> 234
    253 -> 126
    254 -> 108
    else -> 127
  }
}

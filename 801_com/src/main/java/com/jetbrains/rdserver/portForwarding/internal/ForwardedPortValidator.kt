/*
 * Decides whether a new forwarded port may join an existing list, returning a PortForwardingResult
 * that describes the first problem found. validatePort picks a check by the port's configuration
 * kind: global and per-client direct ports share the backend check, per-client reversed ports use
 * the frontend check, and exposed ports get only the range check. The direct and reversed checks
 * run in a fixed order (range, then an existing entry for the same number via
 * ForwardedPortsFilter, then a cycle between a DIRECT and a REVERSED entry), and the first failure
 * is returned. Exception and debug-log message text comes from a table decoded entry by entry on
 * first use and cached in decryptedStrings.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

/**
 * Alias for the list of ports already registered, which every check searches.
 */
typealias ForwardedPorts = List<ForwardedPort>

/**
 * Validates adding a new forwarded port.
 * Returns the [PortForwardingResult] of validation result. If port is OK, result will be null
 * */
object ForwardedPortValidator {
  // Encoded message table; entries are decoded on first use by decryptString
  private val encryptedStrings: Array<String?> = loadStringTable()
  // One cache slot per table entry, the same size as the table; a filled slot is returned directly
  // on later calls.
  private val decryptedStrings = arrayOfNulls<String>(8)
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  fun validatePort(ports: ForwardedPorts, port: ForwardedPort): PortForwardingResult? {
    val configuration = port.configuration
    // The branches are tried in order and the first matching predicate wins; a configuration that
    // matches none throws IllegalStateException with its class name appended.
    val result = when {
      isGlobalForwardedPort(configuration) -> validateDirectPort(ports, port)
      isPerClientDirectForwardedPort(configuration) -> validateDirectPort(ports, port)
      isPerClientReversedForwardedPort(configuration) -> validateReversePort(ports, port)
      isExposedPort(configuration) -> validateExposedPort(port)
      else -> throw IllegalStateException(decryptString(1783671460, -1783678879, -1783662323) + configuration::class.simpleName)
    }
    // The guard skips decoding the prefix and building the string when debug logging is off.
    if (logger.isDebugEnabled) {
      logger.debug(decryptString(1783671461, -1783685897, -1783662323) + result, null)
    }

    return result
  }

  // Public so callers can check a bare number; for example, with a range of 1..65535, 0 yields
  // PortOutOfValidRange(0, range) and 8080 yields null.
  fun validatePortInRange(portNumber: Int) : PortForwardingResult? {
    return if (portNumber !in PortForwardingConfiguration.validPortsRange) PortForwardingResult.PortOutOfValidRange(
      portNumber,
      PortForwardingConfiguration.validPortsRange
    ) else null
  }

  private fun validateDirectPort(ports: ForwardedPorts, forwardedPort: ForwardedPort): PortForwardingResult? {
    val config = forwardedPort.configuration
    val isDirectPort = isGlobalForwardedPort(config) || isPerClientDirectForwardedPort(config)
    // require throws IllegalArgumentException; validatePort only routes direct kinds here, so this
    // fires only on a wrong direct call.
    require(isDirectPort) { decryptString(961779849, -961799228, -961787098) + config::class.java.simpleName }

    val portNumber = forwardedPort.targetPortNumber

    // Range is checked first, so an out-of-range number is reported as such even if it is also a
    // duplicate.
    val rangeValidationResult = validatePortInRange(portNumber)
    if (rangeValidationResult != null) return rangeValidationResult

    return when {
      // A duplicate takes precedence over a cycle, so both conditions at once report
      // PortAlreadyForwarded.
      ForwardedPortsFilter.filterBackendForwardedPorts(ports, portNumber).isNotEmpty() ->
        PortForwardingResult.PortAlreadyForwarded(portNumber)
      isBackendCyclicForwarding(ports, portNumber) ->
        PortForwardingResult.CyclicForwardingError(portNumber)
      else -> {
        null
      }
    }
  }

  private fun validateReversePort(ports: ForwardedPorts, forwardedPort: ForwardedPort): PortForwardingResult? {
    val isReversedPort = isPerClientReversedForwardedPort(forwardedPort.configuration)
    require(isReversedPort) {
      // Same guard as the direct check, for the per-client reversed kind only.
      decryptString(919678061, 919681984, -919666749) + forwardedPort.configuration::class.java.simpleName
    }

    val portNumber = forwardedPort.targetPortNumber

    val rangeValidationResult = validatePortInRange(portNumber)
    if (rangeValidationResult != null) return rangeValidationResult

    return when {
      // Reversed ports are checked against the frontend-side entries, mirroring the backend lookup
      // used for direct ports.
      ForwardedPortsFilter.filterFrontendForwardedPorts(ports, portNumber).isNotEmpty() ->
        PortForwardingResult.PortAlreadyForwarded(portNumber)
      isFrontendCyclicForwarding(ports, portNumber) ->
        PortForwardingResult.CyclicForwardingError(portNumber)
      else -> {
        null
      }
    }
  }

  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    val isExposedPort = isExposedPort(forwardedPort.configuration)
    require(isExposedPort) {
      decryptString(-349736790, 349761721, 349741831) + forwardedPort.configuration::class.simpleName
    }

    val portNumber = forwardedPort.targetPortNumber

    // Exposed ports skip the duplicate and cycle checks entirely.
    return validatePortInRange(portNumber)
  }

  private fun isCyclicForwarding(ports: ForwardedPorts, portNumber: Int): Boolean {
    val backendCyclicForwarding = isBackendCyclicForwarding(ports, portNumber)
    return backendCyclicForwarding || isFrontendCyclicForwarding(ports, portNumber)
  }

  /**
   * For Backend host in 'A(target) -> B(counterpart)' direct forwarding scheme cycle is possible
   * if local target port - counterpart port conform to local ReversedPort
   */
  private fun isBackendCyclicForwarding(ports: ForwardedPorts, portNumber: Int): Boolean {
    // A holds the DIRECT entries selected by target number; when it is empty, the REVERSED lookup
    // is skipped.
    val aPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(
      ports,
      PortDirectionType.DIRECT,
      portNumber
    )

    if (aPorts.isEmpty()) return false

    // B holds the REVERSED entries selected by counterpart number, the opposite side from A.
    val bPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(
      ports,
      PortDirectionType.REVERSED,
      portNumber
    )

    if (bPorts.isEmpty()) return false

    // Every A entry is compared with every B entry, and the first matching pair stops the search.
    return aPorts.any { aPort ->
      bPorts.any { bPort ->
        isPortsCauseCyclicForwarding(aPort, bPort)
      }
    }
  }

  /**
   * For Frontend host in 'A(target) -> B(counterpart)' direct forwarding scheme cycle is possible
   * if local counterpart port - target port conform to local DirectPort
   */
  private fun isFrontendCyclicForwarding(ports: ForwardedPorts, portNumber: Int): Boolean {
    // The mirror of the backend check: DIRECT entries are selected by counterpart number and
    // REVERSED ones by target number.
    val aPorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(
      ports,
      PortDirectionType.DIRECT,
      portNumber
    )

    if (aPorts.isEmpty()) return false

    val bPorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(
      ports,
      PortDirectionType.REVERSED,
      portNumber
    )

    if (bPorts.isEmpty()) return false

    return aPorts.any { aPort ->
      bPorts.any { bPort ->
        isPortsCauseCyclicForwarding(aPort, bPort)
      }
    }
  }

  // A pair forms a cycle only when both target numbers and both counterpart numbers are equal:
  // direct 3000→4000 with reversed 3000→4000 returns true, while reversed 3000→4001 fails the
  // final comparison and returns false.
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    val directTarget = directPort.targetPortNumber
    val reversedTarget = reversePort.targetPortNumber

    if (directTarget != reversedTarget) return false

    return directPort.counterpartPortNumber == reversePort.counterpartPortNumber
  }

  // Builds the encoded table from two length-prefixed segments
  private fun loadStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(8)
    // The first segment fills slots from index 0, and its returned count is the slot where the
    // second segment starts.
    val count = readStringChunks("", 5, 62, table, 0)
    readStringChunks("", 67, 58, table, count)
    return table
  }

  // Reads consecutive chunks; each chunk after the first is preceded by a char holding its length
  private fun readStringChunks(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
    var count = start
    // Starting at -1 lets the increment at the top of the loop land on index 0 for the first chunk
    // and, on later passes, step over the length char.
    var position = -1
    var length = firstLength
    do {
      position++
      table[count++] = decodeChunk(data.substring(position, position + length), key)
      position += length
      // After a chunk, position sits on the length char of the next chunk; for firstLength 5, the
      // chunk is 0..4, the length comes from data[5], and the next chunk starts at 6.
      if (position < data.length) length = data[position].code
    } while (position < data.length)
    return count
  }

  private fun decodeChunk(chunk: String, key: Int): String {
    val chars = chunk.toCharArray()
    var position = 0
    do {
      // The mask repeats every seven characters and is combined with the chunk's key, so the same
      // character decodes differently depending on its position.
      val mask = when (position % 7) {
        0 -> 92
        1 -> 104
        2 -> 82
        3 -> 44
        4 -> 6
        5 -> 26
        else -> 45
      }
      // XOR is its own inverse, so applying the same mask and key again would restore the input.
      chars[position] = (chars[position].code xor (key xor mask)).toChar()
      position++
    } while (position < chars.size)
    return String(chars).intern()
  }

  // Decodes and caches one entry of the encoded table
  private fun decryptString(index: Int, keyBits: Int, salt: Int): String {
    // Only the low 16 bits select the slot; a value outside the table throws
    // ArrayIndexOutOfBoundsException, and an empty slot makes !! throw NullPointerException.
    val slot = (index xor salt xor 0xffffd3ab.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The low byte of the first stored character selects the offset that both keys are reduced by.
    val offset = stringKeyOffset(chars[0].code and 0xff)
    val mixed = keyBits xor salt
    // Adding 256 wraps the difference into 0..255; for example, a low byte of 10 with an offset of
    // 20 gives -10, which becomes 246.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    // The odd key comes from the second byte of the mixed value, wrapped the same way.
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (position in chars.indices) {
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenKey).toChar()
        // The key rotates right by three bits within a byte and is mixed with the character just
        // decoded, so each key depends on all earlier decoded characters at its parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
      } else {
        chars[position] = (chars[position].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // The cache is filled only after the whole entry is decoded, so later calls skip the loop.
    decryptedStrings[slot] = decoded
    return decoded
  }

  // Maps a byte to an offset in 0..255; because the caller masks its input to 0..255, the else
  // branch is reached only for 255.
  private fun stringKeyOffset(value: Int): Int = when (value) {
    0 -> 202; 1 -> 186; 2 -> 182; 3 -> 80; 4 -> 92; 5 -> 121; 6 -> 0; 7 -> 146
    8 -> 236; 9 -> 108; 10 -> 203; 11 -> 21; 12 -> 18; 13 -> 10; 14 -> 195; 15 -> 91
    16 -> 117; 17 -> 58; 18 -> 222; 19 -> 60; 20 -> 134; 21 -> 31; 22 -> 64; 23 -> 179
    24 -> 139; 25 -> 101; 26 -> 185; 27 -> 247; 28 -> 120; 29 -> 78; 30 -> 5; 31 -> 164
    32 -> 104; 33 -> 86; 34 -> 241; 35 -> 41; 36 -> 68; 37 -> 55; 38 -> 149; 39 -> 54
    40 -> 52; 41 -> 72; 42 -> 189; 43 -> 35; 44 -> 100; 45 -> 19; 46 -> 232; 47 -> 97
    48 -> 110; 49 -> 6; 50 -> 145; 51 -> 49; 52 -> 62; 53 -> 32; 54 -> 238; 55 -> 81
    56 -> 83; 57 -> 50; 58 -> 237; 59 -> 230; 60 -> 191; 61 -> 118; 62 -> 246; 63 -> 13
    64 -> 158; 65 -> 132; 66 -> 23; 67 -> 165; 68 -> 216; 69 -> 228; 70 -> 70; 71 -> 249
    72 -> 107; 73 -> 168; 74 -> 176; 75 -> 255; 76 -> 25; 77 -> 29; 78 -> 244; 79 -> 160
    80 -> 39; 81 -> 137; 82 -> 178; 83 -> 127; 84 -> 199; 85 -> 24; 86 -> 250; 87 -> 40
    88 -> 12; 89 -> 26; 90 -> 11; 91 -> 174; 92 -> 65; 93 -> 43; 94 -> 196; 95 -> 156
    96 -> 115; 97 -> 129; 98 -> 150; 99 -> 159; 100 -> 188; 101 -> 69; 102 -> 99; 103 -> 197
    104 -> 147; 105 -> 200; 106 -> 227; 107 -> 204; 108 -> 136; 109 -> 82; 110 -> 140; 111 -> 177
    112 -> 51; 113 -> 141; 114 -> 210; 115 -> 183; 116 -> 126; 117 -> 47; 118 -> 73; 119 -> 235
    120 -> 221; 121 -> 163; 122 -> 30; 123 -> 157; 124 -> 187; 125 -> 245; 126 -> 102; 127 -> 131
    128 -> 239; 129 -> 98; 130 -> 173; 131 -> 46; 132 -> 218; 133 -> 128; 134 -> 36; 135 -> 2
    136 -> 112; 137 -> 152; 138 -> 224; 139 -> 45; 140 -> 135; 141 -> 63; 142 -> 79; 143 -> 248
    144 -> 240; 145 -> 66; 146 -> 67; 147 -> 77; 148 -> 57; 149 -> 144; 150 -> 28; 151 -> 162
    152 -> 172; 153 -> 1; 154 -> 85; 155 -> 208; 156 -> 154; 157 -> 125; 158 -> 215; 159 -> 234
    160 -> 93; 161 -> 87; 162 -> 89; 163 -> 7; 164 -> 61; 165 -> 175; 166 -> 231; 167 -> 17
    168 -> 211; 169 -> 38; 170 -> 123; 171 -> 142; 172 -> 184; 173 -> 74; 174 -> 225; 175 -> 37
    176 -> 252; 177 -> 206; 178 -> 213; 179 -> 8; 180 -> 4; 181 -> 194; 182 -> 170; 183 -> 143
    184 -> 53; 185 -> 111; 186 -> 180; 187 -> 207; 188 -> 116; 189 -> 33; 190 -> 181; 191 -> 106
    192 -> 167; 193 -> 251; 194 -> 155; 195 -> 214; 196 -> 219; 197 -> 205; 198 -> 22; 199 -> 169
    200 -> 48; 201 -> 42; 202 -> 161; 203 -> 243; 204 -> 201; 205 -> 71; 206 -> 148; 207 -> 138
    208 -> 198; 209 -> 130; 210 -> 151; 211 -> 124; 212 -> 212; 213 -> 242; 214 -> 171; 215 -> 76
    216 -> 103; 217 -> 34; 218 -> 153; 219 -> 190; 220 -> 105; 221 -> 193; 222 -> 119; 223 -> 9
    224 -> 220; 225 -> 226; 226 -> 94; 227 -> 166; 228 -> 27; 229 -> 84; 230 -> 254; 231 -> 133
    232 -> 233; 233 -> 20; 234 -> 229; 235 -> 109; 236 -> 90; 237 -> 95; 238 -> 253; 239 -> 14
    240 -> 56; 241 -> 223; 242 -> 59; 243 -> 44; 244 -> 15; 245 -> 217; 246 -> 16; 247 -> 75
    248 -> 3; 249 -> 88; 250 -> 96; 251 -> 114; 252 -> 113; 253 -> 122; 254 -> 192
    else -> 209
  }
}

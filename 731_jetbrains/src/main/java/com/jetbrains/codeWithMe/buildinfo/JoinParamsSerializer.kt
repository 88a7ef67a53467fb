/*
 * Converts ConnectionInfo to and from the kotlinx.serialization element stream as a fixed
 * structure of 17 indexed elements. The init block first unpacks chunked string data into
 * encodedStrings. decodeString then turns those entries into the descriptor's serial name and
 * element names when they are first asked for, caching each result in decodedStrings. deserialize
 * reads elements either in fixed order or in the order the decoder reports them, records each one
 * seen in a bit mask, and passes the mask and all values to the ConnectionInfo constructor.
 * serialize only opens and closes the structure and leaves the element writes to
 * ConnectionInfo.writeSelf, so element index, descriptor entry and childSerializers position must
 * stay aligned across all of them.
 */
package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * As an object, one instance and one pair of string caches serve every call; chunkMask and
 * offsetTable are declared above init, so they are already set when init calls decodeString.
 */
object JoinParamsSerializer : GeneratedSerializer<ConnectionInfo> {
  // XOR mask applied per character while splitting the packed string data
  private val chunkMask: IntArray = intArrayOf(34, 2, 117, 69, 120, 51, 20)

  // Start offsets for the string decoder, selected by the first character
  private val offsetTable: IntArray = intArrayOf(
      189, 11, 44, 182, 238, 196, 152, 198, 64, 67,
      62, 100, 24, 192, 124, 187, 169, 241, 17, 63,
      175, 132, 239, 208, 165, 94, 215, 172, 234, 106,
      118, 113, 230, 107, 68, 213, 223, 50, 5, 57,
      166, 48, 140, 176, 122, 21, 231, 96, 149, 32,
      84, 243, 105, 242, 72, 245, 138, 115, 173, 255,
      28, 110, 206, 220, 237, 246, 190, 19, 137, 247,
      33, 195, 214, 53, 0, 178, 46, 114, 87, 180,
      45, 134, 31, 42, 151, 163, 25, 181, 219, 191,
      59, 39, 104, 80, 143, 240, 142, 157, 135, 251,
      74, 145, 16, 66, 52, 20, 60, 159, 171, 40,
      125, 155, 167, 38, 128, 41, 121, 204, 227, 150,
      221, 236, 212, 76, 244, 139, 37, 222, 101, 116,
      158, 147, 55, 85, 70, 2, 82, 90, 179, 95,
      86, 51, 194, 232, 253, 185, 111, 229, 154, 29,
      8, 22, 93, 177, 203, 13, 193, 162, 54, 91,
      112, 209, 168, 77, 99, 224, 4, 136, 18, 3,
      23, 160, 197, 170, 123, 89, 199, 248, 133, 144,
      148, 81, 26, 30, 10, 58, 153, 210, 186, 14,
      226, 97, 79, 146, 56, 120, 183, 9, 65, 141,
      88, 184, 75, 27, 202, 249, 188, 73, 126, 217,
      78, 7, 15, 71, 103, 92, 36, 69, 161, 211,
      47, 164, 49, 200, 1, 61, 131, 228, 6, 130,
      174, 233, 252, 119, 216, 117, 43, 156, 235, 129,
      218, 207, 108, 98, 225, 12, 205, 109, 34, 201,
      254, 127, 35, 102, 83, 250)

  /**
   * Filled once by init, one entry per chunk in the order the chunks are read; decodeString reads
   * the slot it computes and expects that slot to be non-null.
   */
  private val encodedStrings: Array<String?>
  /**
   * Has the same 21 slots as encodedStrings; a slot stays null until decodeString first decodes
   * it, and after that the cached string is returned as is.
   */
  private val decodedStrings: Array<String?>

  /**
   * Assigned at the end of init, after both string arrays exist; deserialize and serialize pass it
   * to every begin, decode and end call.
   */
  override val descriptor: SerialDescriptor
  
  init {
    // Only the low 32 bits are used, through toInt, as the seed argument of every decodeString
    // call.
    val seed = 93133077579415L
    // Holds 21 chunks across both passes; count indexes it, so more chunks than that would run
    // past its end.
    val strings = arrayOfNulls<String>(21)
    var count = 0
    var source = ""
    var sourceLength = source.length
    // These are the first-pass chunk length and key; every later length comes from the data
    // itself.
    var chunkLength = 7
    var position = -1
    var key = 7
    var secondPass = false
    // Each chunk is followed by the length of the next one; the second source uses another key
    while (true) {
      // Steps over the length character just consumed, or moves from -1 to 0 at the start of a
      // pass; e.g. a first chunk at 0..6 leaves position at 7, the length sits there, and the next
      // chunk starts at 8.
      position++
      val chars = source.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        // index % 7 cycles through the seven-entry mask, so in a 10-character chunk positions 7, 8
        // and 9 reuse mask entries 0, 1 and 2; the body runs before the test, so each chunk must
        // hold at least one character.
        chars[index] = (chars[index].code xor (key xor chunkMask[index % 7])).toChar()
        index++
      } while (index < chars.size)
      // Slots fill in read order, so the slot numbers decodeString uses depend on the order of
      // chunks in both sources.
      strings[count++] = String(chars).intern()
      // position now points just past the chunk; if that is still inside the source, the character
      // there is the next chunk's length, read as its char code.
      position += chunkLength
      if (position < sourceLength) {
        chunkLength = source[position].code
        continue
      }
      // The second source has been consumed, so every chunk is stored.
      if (secondPass) {
        break
      }
      // Switches to the second source and resets position to -1 so the loop head starts it at 0,
      // now with chunk length 10 and key 35.
      source = ""
      sourceLength = source.length
      chunkLength = 10
      position = -1
      key = 35
      secondPass = true
    }
    encodedStrings = strings
    // Allocated after encodedStrings is set and before the first decodeString call, which reads
    // both arrays.
    decodedStrings = arrayOfNulls(21)
    // The first decoded string is the serial name and 17 is the element count; in each call the
    // first argument selects a slot and the second feeds the key.
    val pluginDescriptor = PluginGeneratedSerialDescriptor(decodeString(-1006748670 - -1963, 1006748670 - 14385, seed.toInt()), this, 17)
    // Elements are added in index order 0 to 16, and the boolean marks the element optional: 0, 1,
    // 2, 5 and 6 are required and all others are optional, including the non-nullable Boolean at
    // 7.
    pluginDescriptor.addElement(decodeString(-1006748670 - -1960, 1006748670 - 11885, seed.toInt()), false)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1961, -1006748670 - 15226, seed.toInt()), false)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1958, 1006748670 + 6318, seed.toInt()), false)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1959, -1006748670 - -13947, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1956, 1006748670 + 9600, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1957, -1006748670 - 4441, seed.toInt()), false)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1954, -1006748670 - 4681, seed.toInt()), false)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1955, -1006748670 - -12142, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1952, -1006748670 - 1867, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1953, 1006748670 - 166, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1950, 1006748670 + 10940, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1951, -1006748670 - 9853, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1980, 1006748670 + 4270, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1981, 1006748670 - 12328, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1978, 1006748670 - 950, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1979, 1006748670 - 12035, seed.toInt()), true)
    pluginDescriptor.addElement(decodeString(-1006748670 - -1976, -1006748670 - 10905, seed.toInt()), true)
    descriptor = pluginDescriptor
  }
  
  /**
   * Each array position equals the element index used by the descriptor and by deserialize;
   * elements 3, 4 and 8 through 16 are wrapped as nullable, while 7 stays a plain Boolean.
   */
  override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
    return arrayOf(
        String.serializer(),
        String.serializer(),
        ConnectionMode.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        BuildRefSerializer,
        BuildRefSerializer,
        Boolean.serializer(),
        kotlinx.serialization.builtins.ListSerializer(BuildRefSerializer).nullable,
        BuildRefSerializer.nullable,
        ConnectionOptionsSerializer.nullable,
        kotlinx.serialization.builtins.SetSerializer(FeatureInfo.serializer()).nullable,
        Boolean.serializer().nullable,
        String.serializer().nullable,
        kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()).nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable)
  }
  
  override fun deserialize(decoder: Decoder): ConnectionInfo {
    // Bit n is set once element n has been read; e.g. reading only elements 0, 1, 2, 5 and 6 gives
    // 0x67, and the sequential branch sets all 17 bits, 0x1FFFF. Locals that are never read keep
    // null or false.
    var bitField0: Int = 0
    var local17: String? = null
    var local18: String? = null
    var local19: ConnectionMode? = null
    var local20: String? = null
    var local21: String? = null
    var local22: BuildRef? = null
    var local23: BuildRef? = null
    var local24: Boolean = false
    var local25: List<BuildRef>? = null
    var local26: BuildRef? = null
    var local27: ConnectionOptions? = null
    var local28: Set<FeatureInfo>? = null
    var local29: Boolean? = null
    var local30: String? = null
    var local31: Map<String, String>? = null
    var local32: String? = null
    var local33: Boolean? = null
    val enabled: Boolean = BuildRef.isEnabled()
    var input: CompositeDecoder = decoder.beginStructure(descriptor)
    // When the flag is off, fields are read in order without asking the decoder
    if (!enabled || input.decodeSequentially()) {
      local17 = input.decodeStringElement(descriptor, 0)
      bitField0 = bitField0 or 0x1
      local18 = input.decodeStringElement(descriptor, 1)
      bitField0 = bitField0 or 0x2
      local19 = input.decodeSerializableElement(descriptor, 2, ConnectionMode.serializer(), local19)
      bitField0 = bitField0 or 0x4
      local20 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local20)
      bitField0 = bitField0 or 0x8
      local21 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local21)
      bitField0 = bitField0 or 0x10
      local22 = input.decodeSerializableElement(descriptor, 5, BuildRefSerializer, local22)
      bitField0 = bitField0 or 0x20
      local23 = input.decodeSerializableElement(descriptor, 6, BuildRefSerializer, local23)
      bitField0 = bitField0 or 0x40
      local24 = input.decodeBooleanElement(descriptor, 7)
      bitField0 = bitField0 or 0x80
      local25 = input.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.builtins.ListSerializer(BuildRefSerializer),
          local25)
      bitField0 = bitField0 or 0x100
      local26 = input.decodeNullableSerializableElement(descriptor, 9, BuildRefSerializer, local26)
      bitField0 = bitField0 or 0x200
      local27 = input.decodeNullableSerializableElement(descriptor, 10, ConnectionOptionsSerializer, local27)
      bitField0 = bitField0 or 0x400
      local28 = input.decodeNullableSerializableElement(descriptor, 11, kotlinx.serialization.builtins.SetSerializer(FeatureInfo.serializer()),
          local28)
      bitField0 = bitField0 or 0x800
      local29 = input.decodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), local29)
      bitField0 = bitField0 or 0x1000
      local30 = input.decodeNullableSerializableElement(descriptor, 13, String.serializer(), local30)
      bitField0 = bitField0 or 0x2000
      local31 = input.decodeNullableSerializableElement(descriptor, 14, kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()),
          local31)
      bitField0 = bitField0 or 0x4000
      local32 = input.decodeNullableSerializableElement(descriptor, 15, String.serializer(), local32)
      bitField0 = bitField0 or 0x8000
      local33 = input.decodeNullableSerializableElement(descriptor, 16, Boolean.serializer(), local33)
      bitField0 = bitField0 or 0x10000
    } else {
      while (true) {
        // Indices come back in whatever order the input holds them; DECODE_DONE ends the loop, and
        // any index outside 0..16 raises UnknownFieldException.
        val index = input.decodeElementIndex(descriptor)
        when(index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            local17 = input.decodeStringElement(descriptor, 0)
            bitField0 = bitField0 or 0x1
          }
          1 -> {
            local18 = input.decodeStringElement(descriptor, 1)
            bitField0 = bitField0 or 0x2
          }
          2 -> {
            // The earlier value is passed as the previous value, so if an index repeats, the
            // element serializer receives what was read before, and the later read replaces it.
            local19 = input.decodeSerializableElement(descriptor, 2, ConnectionMode.serializer(), local19)
            bitField0 = bitField0 or 0x4
          }
          3 -> {
            local20 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local20)
            bitField0 = bitField0 or 0x8
          }
          4 -> {
            local21 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local21)
            bitField0 = bitField0 or 0x10
          }
          5 -> {
            local22 = input.decodeSerializableElement(descriptor, 5, BuildRefSerializer, local22)
            bitField0 = bitField0 or 0x20
          }
          6 -> {
            local23 = input.decodeSerializableElement(descriptor, 6, BuildRefSerializer, local23)
            bitField0 = bitField0 or 0x40
          }
          7 -> {
            local24 = input.decodeBooleanElement(descriptor, 7)
            bitField0 = bitField0 or 0x80
          }
          8 -> {
            local25 = input.decodeNullableSerializableElement(descriptor, 8, kotlinx.serialization.builtins.ListSerializer(BuildRefSerializer),
                local25)
            bitField0 = bitField0 or 0x100
          }
          9 -> {
            local26 = input.decodeNullableSerializableElement(descriptor, 9, BuildRefSerializer, local26)
            bitField0 = bitField0 or 0x200
          }
          10 -> {
            local27 = input.decodeNullableSerializableElement(descriptor, 10, ConnectionOptionsSerializer, local27)
            bitField0 = bitField0 or 0x400
          }
          11 -> {
            local28 = input.decodeNullableSerializableElement(descriptor, 11,
                kotlinx.serialization.builtins.SetSerializer(FeatureInfo.serializer()), local28)
            bitField0 = bitField0 or 0x800
          }
          12 -> {
            local29 = input.decodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), local29)
            bitField0 = bitField0 or 0x1000
          }
          13 -> {
            local30 = input.decodeNullableSerializableElement(descriptor, 13, String.serializer(), local30)
            bitField0 = bitField0 or 0x2000
          }
          14 -> {
            local31 = input.decodeNullableSerializableElement(descriptor, 14,
                kotlinx.serialization.builtins.MapSerializer(String.serializer(), String.serializer()), local31)
            bitField0 = bitField0 or 0x4000
          }
          15 -> {
            local32 = input.decodeNullableSerializableElement(descriptor, 15, String.serializer(), local32)
            bitField0 = bitField0 or 0x8000
          }
          16 -> {
            local33 = input.decodeNullableSerializableElement(descriptor, 16, Boolean.serializer(), local33)
            bitField0 = bitField0 or 0x10000
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    if (enabled) {
      input.endStructure(descriptor)
    } else {
      input.decodeElementIndex(descriptor)
    }
    // The mask comes first, then the 17 values in element order, and the trailing null fills the
    // constructor's last parameter.
    return ConnectionInfo(
        bitField0,
        local17,
        local18,
        local19,
        local20,
        local21,
        local22,
        local23,
        local24,
        local25,
        local26,
        local27,
        local28,
        local29,
        local30,
        local31,
        local32,
        local33,
        null
        )
  }
  
  override fun serialize(encoder: Encoder, `value`: ConnectionInfo) {
    var local0: CompositeEncoder = encoder.beginStructure(descriptor)
    // writeSelf must run on the encoder returned by beginStructure and must finish before
    // endStructure closes it.
    ConnectionInfo.writeSelf(`value`, local0, descriptor)
    local0.endStructure(descriptor)
  }

  // Decodes a packed string on first use and caches the result
  private fun decodeString(selector: Int, key: Int, seed: Int): String {
    // XOR with the seed and the constant, then the low 16 bits, give the slot; the result must be
    // below 21 and must point at a filled encodedStrings entry, or the array access or the !!
    // fails.
    val slot = (selector xor seed xor 0xffffc539.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks one of the 256 table entries, so the stored
      // string must not be empty.
      val offset = offsetTable[chars[0].code and 0xff]
      val mixed = key xor seed
      // Subtracting the offset and adding 256 when the result is negative keeps the key in 0..255;
      // e.g. a low byte of 50 with an offset of 200 gives -150, which becomes 106.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // Bits 8 to 15 of the mixed value give the odd-position key, wrapped into 0..255 the same
      // way.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          // Even and odd positions use separate keys, and each key is advanced after every
          // character it decodes.
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs in the character just decoded, so each key
          // depends on the characters decoded so far; e.g. key 1 rotates to 32 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // intern lets equal decoded names share one instance, and the cache means each slot is
      // decoded at most once.
      decodedStrings[slot] = String(chars).intern()
    }
    // This is non-null here because the branch above fills the slot whenever it was empty.
    return decodedStrings[slot]!!
  }
}

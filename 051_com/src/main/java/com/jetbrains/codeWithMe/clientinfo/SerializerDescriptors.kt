/*
 * Defines the kotlinx.serialization serializer for SessionDescriptor2, a structure of 17 indexed
 * elements. Element names are not stored as literals: a packed table is unpacked once at object
 * setup by loadStrings, and decodeString turns single entries into text on demand and caches them.
 * The descriptor built from those names, childSerializers and both decode branches all rely on the
 * same index order 0 to 16, so changing one element means changing all of them together, plus
 * SessionDescriptor2.write. Decoding fills local variables and a presence bitmask before building
 * the result, while encoding hands the work to SessionDescriptor2.write.
 */
package com.jetbrains.codeWithMe.clientinfo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SerializerDescriptors : GeneratedSerializer<SessionDescriptor2> {

  /**
   * Passed as the salt to every decodeString call; toInt keeps only the low 32 bits of this Long.
   */
  private const val seed = 11779508938452L

  // Per-position masks used while unpacking the string table
  private val CHUNK_MASKS = intArrayOf(51, 24, 38, 55, 88, 24, 43)

  // Offset picked by the first character of an encoded string
  private val KEY_TABLE = intArrayOf(
    219, 93, 143, 2, 60, 131, 108, 189, 36, 47,
    95, 105, 38, 252, 14, 23, 196, 86, 243, 133,
    203, 210, 184, 13, 22, 238, 217, 59, 97, 128,
    119, 229, 211, 58, 233, 6, 253, 173, 33, 250,
    89, 51, 120, 85, 208, 101, 225, 67, 107, 54,
    114, 147, 205, 180, 159, 163, 140, 90, 4, 172,
    226, 16, 35, 62, 220, 12, 160, 193, 73, 75,
    103, 179, 230, 99, 39, 221, 194, 72, 106, 132,
    142, 111, 235, 146, 42, 79, 247, 241, 78, 223,
    154, 122, 134, 236, 44, 10, 19, 170, 31, 87,
    52, 148, 228, 249, 239, 76, 157, 110, 251, 27,
    167, 227, 88, 30, 212, 92, 61, 96, 80, 141,
    46, 175, 66, 55, 57, 40, 37, 164, 153, 155,
    9, 199, 28, 5, 0, 53, 168, 48, 84, 254,
    213, 112, 139, 32, 246, 202, 69, 150, 18, 158,
    65, 209, 70, 181, 109, 242, 123, 183, 102, 165,
    169, 161, 43, 24, 204, 71, 182, 152, 11, 100,
    129, 125, 74, 83, 185, 41, 237, 145, 195, 197,
    166, 222, 91, 126, 113, 3, 138, 56, 255, 81,
    190, 186, 234, 26, 245, 206, 7, 124, 191, 127,
    244, 68, 135, 201, 20, 98, 144, 174, 248, 116,
    63, 1, 82, 29, 207, 25, 224, 187, 192, 188,
    177, 115, 130, 118, 45, 156, 178, 21, 198, 171,
    15, 94, 218, 50, 151, 64, 77, 200, 34, 216,
    49, 104, 121, 240, 231, 214, 149, 162, 137, 215,
    8, 17, 117, 232, 136, 176
  )

  /**
   * Object properties initialise in declaration order, so this must stay below CHUNK_MASKS, which
   * loadStrings reads, and above descriptor, whose initializer reads this table through
   * decodeString.
   */
  private val encryptedStrings: Array<String?> = loadStrings()

  /**
   * Lazily filled cache with one slot per table entry, the same size of 21 that loadStrings
   * allocates. A null slot means that entry has not been decoded yet.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(21)

  /**
   * The last argument, 17, is the element count and must equal the number of addElement calls
   * below. The name and every element name come from decodeString, so KEY_TABLE, encryptedStrings
   * and decodedStrings must already be set when this runs.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(decodeString(1586340210 - 5192, 1586340210 + 13943, seed.toInt()), this, 17).apply {
    // The second argument is isOptional: false marks an element that must be present in the input,
    // true one that may be absent.
    addElement(decodeString(1586340210 - 5189, -1586340210 - 23441, seed.toInt()), false)
    addElement(decodeString(1586340210 - 5190, -1586340210 - -4253, seed.toInt()), false)
    addElement(decodeString(1586340210 - 5187, -1586340210 - 21419, seed.toInt()), false)
    addElement(decodeString(1586340210 - 5188, 1586340210 + 10269, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5201, -1586340210 - 16106, seed.toInt()), true)
    // Elements 5 and 6 are required again, while element 7, the plain Boolean, is marked optional
    // even though it is not nullable.
    addElement(decodeString(1586340210 - 5202, -1586340210 - 1726, seed.toInt()), false)
    addElement(decodeString(1586340210 - 5199, 1586340210 + 12648, seed.toInt()), false)
    addElement(decodeString(1586340210 - 5200, 1586340210 + 15357, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5197, 1586340210 + 11493, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5198, 1586340210 + 1516, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5195, 1586340210 - 3484, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5196, -1586340210 - 14346, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5177, 1586340210 - 5851, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5178, -1586340210 - 18010, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5175, -1586340210 - 20650, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5176, -1586340210 - -8460, seed.toInt()), true)
    addElement(decodeString(1586340210 - 5173, 1586340210 + 15171, seed.toInt()), true)
  }

  /**
   * Returns one serializer per element in descriptor index order. Position i must match element i,
   * for example index 8 is a nullable list of BuildInfo and index 9 a single nullable BuildInfo.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val text = String.serializer()

    val optionalText = text.nullable

    // Reused for indices 5, 6, 8 (as list items) and 9, so all BuildInfo elements share one
    // serializer.
    val buildInfo = BuildInfoSerializer

    val settings = SettingsSerializer.nullable

    val capabilities = SetSerializer(Capability.serializer()).nullable

    val nextOptionalText = String.serializer().nullable

    val properties = MapSerializer(String.serializer(), String.serializer()).nullable

    val lastOptionalText = String.serializer().nullable

    return arrayOf<KSerializer<*>>(text, text, ConnectionKind.serializer(), optionalText, optionalText, buildInfo, buildInfo, Boolean.serializer(), ListSerializer(buildInfo).nullable, buildInfo.nullable, settings, capabilities, Boolean.serializer().nullable, nextOptionalText, properties, lastOptionalText, Boolean.serializer().nullable)
  }

  /**
   * Each element is kept in its own local variable, and bit i of bitMask (1 shl i) records that
   * element i was decoded. For example, input that holds only the required elements 0, 1, 2, 5 and
   * 6 ends with bitMask = 1 + 2 + 4 + 0x20 + 0x40 = 0x67. The mask goes to the SessionDescriptor2
   * constructor along with the values.
   */
  override fun deserialize(decoder: Decoder): SessionDescriptor2 {
    val desc = descriptor
    var bitMask = 0
    var firstText: String? = null
    var secondText: String? = null
    var kind: ConnectionKind? = null
    var optionalText: String? = null
    var secondOptionalText: String? = null
    var firstBuildInfo: BuildInfo? = null
    var secondBuildInfo: BuildInfo? = null
    var enabled = false
    var buildInfos: List<BuildInfo>? = null
    var optionalBuildInfo: BuildInfo? = null
    var settings: Settings? = null
    var capabilities: Set<Capability>? = null
    var optionalFlag: Boolean? = null
    var thirdOptionalText: String? = null
    var properties: Map<String, String>? = null
    var fourthOptionalText: String? = null
    var secondOptionalFlag: Boolean? = null

    val bypass = BuildInfo.isBypassEnabled()
    val composite = decoder.beginStructure(desc)
    // The sequential branch reads all 17 elements once in fixed index order and sets every bit,
    // giving 0x1FFFF, without asking the decoder for indices.
    if (bypass || composite.decodeSequentially()) {
      firstText = composite.decodeStringElement(desc, 0)
      bitMask = bitMask or 1
      secondText = composite.decodeStringElement(desc, 1)
      bitMask = bitMask or 2
      // The current value, still null here, is passed to the decoder as the previous value.
      kind = composite.decodeSerializableElement(desc, 2, ConnectionKind.serializer(), kind)
      bitMask = bitMask or 4
      optionalText = composite.decodeNullableSerializableElement(desc, 3, String.serializer(), optionalText)
      bitMask = bitMask or 8
      secondOptionalText = composite.decodeNullableSerializableElement(desc, 4, String.serializer(), secondOptionalText)
      bitMask = bitMask or 0x10
      firstBuildInfo = composite.decodeSerializableElement(desc, 5, BuildInfoSerializer, firstBuildInfo)
      bitMask = bitMask or 0x20
      secondBuildInfo = composite.decodeSerializableElement(desc, 6, BuildInfoSerializer, secondBuildInfo)
      bitMask = bitMask or 0x40
      enabled = composite.decodeBooleanElement(desc, 7)
      bitMask = bitMask or 0x80
      buildInfos = composite.decodeNullableSerializableElement(desc, 8, ListSerializer(BuildInfoSerializer), buildInfos)
      bitMask = bitMask or 0x100
      optionalBuildInfo = composite.decodeNullableSerializableElement(desc, 9, BuildInfoSerializer, optionalBuildInfo)
      bitMask = bitMask or 0x200
      settings = composite.decodeNullableSerializableElement(desc, 10, SettingsSerializer, settings)
      bitMask = bitMask or 0x400
      capabilities = composite.decodeNullableSerializableElement(desc, 11, SetSerializer(Capability.serializer()), capabilities)
      bitMask = bitMask or 0x800
      optionalFlag = composite.decodeNullableSerializableElement(desc, 12, Boolean.serializer(), optionalFlag)
      bitMask = bitMask or 0x1000
      thirdOptionalText = composite.decodeNullableSerializableElement(desc, 13, String.serializer(), thirdOptionalText)
      bitMask = bitMask or 0x2000
      properties = composite.decodeNullableSerializableElement(desc, 14, MapSerializer(String.serializer(), String.serializer()), properties)
      bitMask = bitMask or 0x4000
      fourthOptionalText = composite.decodeNullableSerializableElement(desc, 15, String.serializer(), fourthOptionalText)
      bitMask = bitMask or 0x8000
      secondOptionalFlag = composite.decodeNullableSerializableElement(desc, 16, Boolean.serializer(), secondOptionalFlag)
      bitMask = bitMask or 0x10000
      if (bypass) {
        // In bypass mode one more index is read and the structure is left open
        composite.decodeElementIndex(desc)
      } else {
        // Closes the structure that beginStructure opened above.
        composite.endStructure(desc)
      }
    } else {
      // Index-driven branch: elements may arrive in any order, or be missing, until the decoder
      // returns DECODE_DONE.
      var reading = true
      while (reading) {
        when (val index = composite.decodeElementIndex(desc)) {
          CompositeDecoder.DECODE_DONE -> reading = false
          0 -> {
            // If the same index arrives twice, the later value overwrites the earlier one and the
            // bit is simply set again.
            firstText = composite.decodeStringElement(desc, 0)
            bitMask = bitMask or 1
          }
          1 -> {
            secondText = composite.decodeStringElement(desc, 1)
            bitMask = bitMask or 2
          }
          2 -> {
            kind = composite.decodeSerializableElement(desc, 2, ConnectionKind.serializer(), kind)
            bitMask = bitMask or 4
          }
          3 -> {
            optionalText = composite.decodeNullableSerializableElement(desc, 3, String.serializer(), optionalText)
            bitMask = bitMask or 8
          }
          4 -> {
            secondOptionalText = composite.decodeNullableSerializableElement(desc, 4, String.serializer(), secondOptionalText)
            bitMask = bitMask or 0x10
          }
          5 -> {
            firstBuildInfo = composite.decodeSerializableElement(desc, 5, BuildInfoSerializer, firstBuildInfo)
            bitMask = bitMask or 0x20
          }
          6 -> {
            secondBuildInfo = composite.decodeSerializableElement(desc, 6, BuildInfoSerializer, secondBuildInfo)
            bitMask = bitMask or 0x40
          }
          7 -> {
            enabled = composite.decodeBooleanElement(desc, 7)
            bitMask = bitMask or 0x80
          }
          8 -> {
            buildInfos = composite.decodeNullableSerializableElement(desc, 8, ListSerializer(BuildInfoSerializer), buildInfos)
            bitMask = bitMask or 0x100
          }
          9 -> {
            optionalBuildInfo = composite.decodeNullableSerializableElement(desc, 9, BuildInfoSerializer, optionalBuildInfo)
            bitMask = bitMask or 0x200
          }
          10 -> {
            settings = composite.decodeNullableSerializableElement(desc, 10, SettingsSerializer, settings)
            bitMask = bitMask or 0x400
          }
          11 -> {
            capabilities = composite.decodeNullableSerializableElement(desc, 11, SetSerializer(Capability.serializer()), capabilities)
            bitMask = bitMask or 0x800
          }
          12 -> {
            optionalFlag = composite.decodeNullableSerializableElement(desc, 12, Boolean.serializer(), optionalFlag)
            bitMask = bitMask or 0x1000
          }
          13 -> {
            thirdOptionalText = composite.decodeNullableSerializableElement(desc, 13, String.serializer(), thirdOptionalText)
            bitMask = bitMask or 0x2000
          }
          14 -> {
            properties = composite.decodeNullableSerializableElement(desc, 14, MapSerializer(String.serializer(), String.serializer()), properties)
            bitMask = bitMask or 0x4000
          }
          15 -> {
            fourthOptionalText = composite.decodeNullableSerializableElement(desc, 15, String.serializer(), fourthOptionalText)
            bitMask = bitMask or 0x8000
          }
          16 -> {
            secondOptionalFlag = composite.decodeNullableSerializableElement(desc, 16, Boolean.serializer(), secondOptionalFlag)
            bitMask = bitMask or 0x10000
          }
          else -> throw UnknownFieldException(index)
        }
      }
      // Reached only after DECODE_DONE, so the structure is closed once every element that is
      // present has been read.
      composite.endStructure(desc)
    }
    // The arguments follow descriptor index order, preceded by the presence mask.
    return SessionDescriptor2(bitMask, firstText, secondText, kind, optionalText, secondOptionalText, firstBuildInfo, secondBuildInfo, enabled, buildInfos, optionalBuildInfo, settings, capabilities, optionalFlag, thirdOptionalText, properties, fourthOptionalText, secondOptionalFlag, null)
  }

  override fun serialize(encoder: Encoder, value: SessionDescriptor2) {
    // encodeStructure wraps the block in beginStructure and endStructure, and the same descriptor
    // is used so element indices and names match what deserialize expects.
    encoder.encodeStructure(descriptor) {
      SessionDescriptor2.write(value, this, descriptor)
    }
  }

  // Unpacks the encoded string table; each chunk's length is read from the blob itself
  private fun loadStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(21)
    var count = 0
    var blob = ""
    var blobLength = blob.length
    var chunkLength = 7
    var position = -1
    var key = 6
    var lastBlob = false
    while (true) {
      // The increment skips the length character, so each chunk starts one past it. The first pass
      // starts at 0 from the initial -1.
      position++
      val chars = blob.substring(position, position + chunkLength).toCharArray()
      var index = 0
      do {
        // The mask cycles with period 7 over the chunk's positions, and the same key applies to
        // every chunk of the current blob.
        chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      // Each unpacked chunk fills the next slot. More than 21 chunks in total would overflow the
      // array.
      strings[count++] = String(chars).intern()
      position += chunkLength
      // If characters remain, the character at position holds the next chunk length, and the loop
      // continues within this blob.
      if (position < blobLength) {
        chunkLength = blob[position].code
        continue
      }
      // The flag is set only when switching blobs, so the second time the end is reached the table
      // is complete.
      if (lastBlob) {
        return strings
      }
      // Switching to the second blob resets the position and uses a different first chunk length
      // and key.
      blob = ""
      blobLength = blob.length
      chunkLength = 10
      position = -1
      key = 79
      lastBlob = true
    }
  }

  // Decodes one entry of the string table and caches the result
  private fun decodeString(selector: Int, key: Int, salt: Int): String {
    // The slot index comes from the low 16 bits of selector XOR salt XOR a fixed constant, so a
    // different salt would select different slots. The slot must fall within 0 to 20.
    val slot = (selector xor salt xor 0xffffabfd.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The first character's low byte picks an offset from the 256-entry KEY_TABLE, and that offset
    // is subtracted from both starting keys.
    val offset = KEY_TABLE[chars[0].code and 0xff]
    val mixed = key xor salt
    // Uses the low byte of key XOR salt. Subtraction can go negative and is wrapped into 0 to 255:
    // a low byte of 10 with offset 30 gives -20, which becomes 236.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    // Uses the second byte of key XOR salt, wrapped the same way as evenKey.
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate running keys. After each character, its key is rotated
    // right by 3 within 8 bits and XORed with the character just produced, so every output
    // character depends on those before it at the same parity.
    for (index in chars.indices) {
      if (index % 2 == 0) {
        chars[index] = (chars[index].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
      } else {
        chars[index] = (chars[index].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
      }
    }
    // The result is interned and cached, so later calls for the same slot return at once without
    // decoding again.
    val result = String(chars).intern()
    decodedStrings[slot] = result
    return result
  }
}

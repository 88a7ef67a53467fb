/*
 * Converts ConnectionConfig2 values to and from a 17-element kotlinx.serialization structure. When
 * the object is first initialized, an encrypted string table is unpacked in two passes. The
 * descriptor's serial name and element names are then recovered through decodeString, which caches
 * each result by slot. The descriptor, childSerializers and deserialize all use the same element
 * order, so element n in the descriptor, entry n in childSerializers and bit n of the seen mask
 * must stay aligned. Writing is handed to ConnectionConfig2's write$Self routine, bracketed by
 * beginStructure and endStructure.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.KSerializer

/**
 * DeprecationLevel.HIDDEN makes this declaration unresolvable from Kotlin source, so it cannot be
 * referenced by name from ordinary Kotlin code.
 */
@Deprecated(
    message = "This synthesized declaration should not be used directly",
    replaceWith = ReplaceWith(expression = ""),
    level = DeprecationLevel.HIDDEN
)
/**
 * As a GeneratedSerializer, the object must supply childSerializers on top of the usual
 * descriptor, serialize and deserialize; being an object, one instance and its caches are shared
 * by every caller.
 */
object ConfigSchema : GeneratedSerializer<ConnectionConfig2> {
    // Substitution table picking the start key from the first char of an encrypted entry
    private val keyTable = intArrayOf(
        63, 29, 172, 59, 216, 138, 203, 180, 88, 165,
        166, 228, 226, 156, 112, 205, 160, 60, 44, 195,
        139, 181, 41, 223, 142, 202, 201, 22, 62, 219,
        124, 37, 197, 127, 242, 178, 250, 191, 125, 5,
        99, 145, 55, 169, 130, 51, 133, 73, 254, 20,
        76, 105, 66, 245, 119, 220, 6, 32, 9, 114,
        3, 184, 238, 215, 17, 211, 67, 10, 210, 91,
        38, 232, 43, 162, 134, 235, 187, 70, 1, 230,
        147, 68, 121, 23, 243, 182, 214, 120, 198, 86,
        122, 71, 61, 96, 171, 163, 94, 77, 126, 26,
        4, 116, 168, 90, 136, 158, 36, 240, 83, 144,
        159, 167, 173, 28, 174, 140, 246, 15, 227, 143,
        152, 54, 21, 225, 81, 57, 104, 53, 146, 13,
        82, 93, 31, 204, 251, 47, 193, 128, 14, 40,
        92, 194, 85, 185, 42, 224, 248, 234, 7, 18,
        222, 170, 148, 164, 221, 64, 135, 237, 213, 207,
        69, 56, 27, 84, 117, 103, 177, 150, 247, 100,
        108, 102, 111, 175, 209, 155, 39, 58, 189, 218,
        34, 255, 74, 45, 217, 52, 241, 196, 97, 252,
        157, 101, 2, 244, 49, 192, 123, 206, 33, 98,
        233, 50, 151, 87, 46, 161, 89, 75, 183, 229,
        113, 30, 0, 132, 25, 24, 12, 253, 236, 118,
        186, 179, 106, 110, 176, 107, 109, 11, 19, 200,
        16, 72, 231, 115, 80, 208, 199, 141, 249, 239,
        190, 149, 131, 129, 188, 153, 78, 212, 35, 65,
        154, 79, 8, 48, 95, 137
    )
    /**
     * Holds the output of the first decryption pass run in init, indexed by slot; entries still
     * need decodeString before they are readable.
     */
    private val strings: Array<String?>
    /**
     * Filled lazily by decodeString; a null slot means that entry has not been decoded yet.
     */
    private val decodedCache: Array<String?>
    private val pluginDescriptor: PluginGeneratedSerialDescriptor

    /**
     * Returns the single descriptor built in init, so every beginStructure, element call and
     * endStructure below receives the same instance.
     */
    override val descriptor: SerialDescriptor
        get() = pluginDescriptor

    /**
     * Property initializers and init blocks run in textual order, so keyTable is ready here;
     * strings and decodedCache are assigned before the first decodeString call, and moving those
     * assignments below it would leave them uninitialized.
     */
    init {
        // seed.toInt() keeps only the low 32 bits of this Long, and that same value is passed to
        // every decodeString call below.
        val seed = 57331412654073L
        // Seven per-position keys are cycled by index % 7, so the eighth character of a chunk
        // reuses the key of the first.
        val chunkKeys = intArrayOf(82, 124, 100, 51, 3, 115, 88)
        // The table has 21 slots; a 22nd chunk would throw ArrayIndexOutOfBoundsException when
        // stored.
        val table = arrayOfNulls<String>(21)
        var count = 0
        // Encrypted string table in two segments: length-prefixed chunks, xor-ed with 56 and then 60
        var data = ""
        var dataLength = data.length
        // The first chunk of each segment has no length prefix, so its length is set here (7 for
        // the first segment, 10 for the second); every later chunk's length is read from a prefix
        // character.
        var chunkLength = 7
        // Starting at -1 makes the increment at the top of the loop land on 0 for the first chunk;
        // for later chunks the same increment steps past the length character.
        var position = -1
        var key = 56
        var lastSegment = false
        // Exits only after the last chunk of the second segment; the first segment's end instead
        // switches to the second.
        while (true) {
            position++
            val chars = data.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The segment key and the position key are combined before xoring; for example,
                // with key 56 and chunkKeys[0] = 82, the first character is xored with 106.
                chars[index] = (chars[index].code xor (key xor chunkKeys[index % 7])).toChar()
                index++
            } while (index < chars.size)
            // Chunks are stored in the order they appear across both segments, so a chunk's
            // position in the data fixes its slot.
            table[count++] = String(chars).intern()
            position += chunkLength
            // The character right after a chunk holds the next chunk's length as its char code.
            if (position < dataLength) {
                chunkLength = data[position].code
                continue
            }
            if (lastSegment) {
                break
            }
            // Second segment: it uses a different segment key and first-chunk length, but stored
            // entries keep counting on from the first segment.
            data = ""
            dataLength = data.length
            chunkLength = 10
            position = -1
            key = 60
            lastSegment = true
        }
        strings = table
        decodedCache = arrayOfNulls(21)
        // The count 17 must equal both the number of addElement calls and the size of the
        // childSerializers array.
        val generatedDescriptor = PluginGeneratedSerialDescriptor(decodeString(-2105770620 - -369, 2105770620 + 28730, seed.toInt()), this, 17)
        // The second argument is isOptional: elements 0, 1, 2, 5 and 6 are required and the rest
        // optional, and the seen mask built in deserialize records which ones were present.
        generatedDescriptor.addElement(decodeString(-2105770620 - -366, -2105770620 - 1658, seed.toInt()), false)
        generatedDescriptor.addElement(decodeString(-2105770620 - -367, -2105770620 - 22098, seed.toInt()), false)
        generatedDescriptor.addElement(decodeString(-2105770620 - -364, -2105770620 - 28823, seed.toInt()), false)
        generatedDescriptor.addElement(decodeString(-2105770620 - -365, -2105770620 - 3926, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -378, 2105770620 + 5201, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -379, -2105770620 - 25183, seed.toInt()), false)
        generatedDescriptor.addElement(decodeString(-2105770620 - -376, -2105770620 - 15779, seed.toInt()), false)
        generatedDescriptor.addElement(decodeString(-2105770620 - -377, -2105770620 - 18543, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -374, -2105770620 - 5932, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -375, -2105770620 - 16918, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -372, 2105770620 + 990, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -373, -2105770620 - 31785, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -354, 2105770620 + 11104, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -355, -2105770620 - 23688, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -352, -2105770620 - 16559, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -353, -2105770620 - 6865, seed.toInt()), true)
        generatedDescriptor.addElement(decodeString(-2105770620 - -350, 2105770620 + 31844, seed.toInt()), true)
        pluginDescriptor = generatedDescriptor
    }

    /**
     * Turns an index into a slot, then decodes that slot's entry from strings with a running
     * two-key xor seeded by key, seed and keyTable, caches the result and returns it.
     */
    private fun decodeString(index: Int, key: Int, seed: Int): String {
        // The slot is masked to 16 bits, but it must also fall in 0..20, or the array access below
        // throws.
        val slot = (index xor seed xor 0x290f) and 0xffff
        if (decodedCache[slot] == null) {
            val chars = strings[slot]!!.toCharArray()
            // The stored entry's first character chooses the shift through the 256-entry table,
            // and the 0xff mask keeps the lookup index in 0..255.
            val shift = keyTable[chars[0].code and 0xff]
            val mixed = key xor seed
            // Subtracting the shift from the low byte of mixed can go negative, so the result is
            // wrapped into 0..255; for example, low byte 10 with shift 30 gives -20, which becomes
            // 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd key uses the second byte of mixed, wrapped into 0..255 the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions keep separate running keys, so each parity forms its own
            // chain.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each character is decoded, the key is rotated right by 3 within 8 bits
                    // and xored with that decoded character; for example, evenKey 1 becomes 32
                    // before the xor. Each output therefore depends on every earlier character of
                    // the same parity, so decoding must run from the start.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Once a slot is cached, later calls for it return the cached string and ignore their
            // key and seed arguments.
            decodedCache[slot] = String(chars).intern()
        }
        return decodedCache[slot]!!
    }

    /**
     * Entry n supplies the serializer for descriptor element n; the nullable wrappers mark
     * elements whose value may be null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
            ConnectionType.serializer(),
            StringSerializer.nullable,
            StringSerializer.nullable,
            PeerSerializer,
            PeerSerializer,
            BooleanSerializer,
            ArrayListSerializer(PeerSerializer).nullable,
            PeerSerializer.nullable,
            CredentialsSerializer.nullable,
            LinkedHashSetSerializer(ProjectRef.serializer()).nullable,
            BooleanSerializer.nullable,
            StringSerializer.nullable,
            LinkedHashMapSerializer(StringSerializer, StringSerializer).nullable,
            StringSerializer.nullable,
            BooleanSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): ConnectionConfig2 {
        // Bit n is set when element n is read; for example, element 10 sets 0x400, which is 1 shl
        // 10.
        var seen = 0
        var `local_useName$delegate` = null as String?
        var `local_description$delegate` = null as String?
        var local_connectionType = null as ConnectionType?
        var local_server = null as String?
        var local_sessionName = null as String?
        var local_peer = null as Peer?
        var local_initialPeer = null as Peer?
        var local_isEnabled = false
        var local_extraPeers = null as List<Peer>?
        var local_releaseRequest = null as Peer?
        var local_credentials = null as Credentials?
        var local_onboardingData = null as Set<ProjectRef>?
        var local_showModalOnStartup = null as Boolean?
        var local_username = null as String?
        var local_environment = null as Map<String, String>?
        var local_password = null as String?
        var local_shouldTryDirectConnection = null as Boolean?
        val beginStructure = decoder.beginStructure(descriptor)
        // When the format promises every element in order, all 17 are read without index lookups,
        // and seen ends as 0x1FFFF.
        if (beginStructure.decodeSequentially()) {
            `local_useName$delegate` = beginStructure.decodeStringElement(descriptor, 0)
            seen = seen or 1
            `local_description$delegate` = beginStructure.decodeStringElement(descriptor, 1)
            seen = seen or 2
            // The previous value is passed as the old value, so if an element appears more than
            // once, its serializer receives the earlier result and the last read is kept.
            local_connectionType = beginStructure.decodeSerializableElement(descriptor, 2, ConnectionType.serializer(), local_connectionType)
            seen = seen or 4
            local_server = beginStructure.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local_server)
            seen = seen or 8
            local_sessionName = beginStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local_sessionName)
            seen = seen or 0x10
            local_peer = beginStructure.decodeSerializableElement(descriptor, 5, PeerSerializer, local_peer)
            seen = seen or 0x20
            local_initialPeer = beginStructure.decodeSerializableElement(descriptor, 6, PeerSerializer, local_initialPeer)
            seen = seen or 0x40
            local_isEnabled = beginStructure.decodeBooleanElement(descriptor, 7)
            seen = seen or 0x80
            local_extraPeers = beginStructure.decodeNullableSerializableElement(descriptor, 8, ArrayListSerializer(PeerSerializer), local_extraPeers)
            seen = seen or 0x100
            local_releaseRequest = beginStructure.decodeNullableSerializableElement(descriptor, 9, PeerSerializer, local_releaseRequest)
            seen = seen or 0x200
            local_credentials = beginStructure.decodeNullableSerializableElement(descriptor, 10, CredentialsSerializer, local_credentials)
            seen = seen or 0x400
            local_onboardingData = beginStructure.decodeNullableSerializableElement(descriptor, 11, LinkedHashSetSerializer(ProjectRef.serializer()), local_onboardingData)
            seen = seen or 0x800
            local_showModalOnStartup = beginStructure.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer, local_showModalOnStartup)
            seen = seen or 0x1000
            local_username = beginStructure.decodeNullableSerializableElement(descriptor, 13, StringSerializer, local_username)
            seen = seen or 0x2000
            local_environment = beginStructure.decodeNullableSerializableElement(descriptor, 14, LinkedHashMapSerializer(StringSerializer, StringSerializer), local_environment)
            seen = seen or 0x4000
            local_password = beginStructure.decodeNullableSerializableElement(descriptor, 15, StringSerializer, local_password)
            seen = seen or 0x8000
            local_shouldTryDirectConnection = beginStructure.decodeNullableSerializableElement(descriptor, 16, BooleanSerializer, local_shouldTryDirectConnection)
            seen = seen or 0x10000
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // -1 means the structure has ended, and any index outside 0..16 throws
                // UnknownFieldException; elements never reported leave their locals at the initial
                // value with their seen bits clear.
                when (val index = beginStructure.decodeElementIndex(descriptor)) {
                    -1 -> shouldContinue = false
                    0 -> {
                        `local_useName$delegate` = beginStructure.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        `local_description$delegate` = beginStructure.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        local_connectionType = beginStructure.decodeSerializableElement(descriptor, 2, ConnectionType.serializer(), local_connectionType)
                        seen = seen or 4
                    }
                    3 -> {
                        local_server = beginStructure.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local_server)
                        seen = seen or 8
                    }
                    4 -> {
                        local_sessionName = beginStructure.decodeNullableSerializableElement(descriptor, 4, StringSerializer, local_sessionName)
                        seen = seen or 0x10
                    }
                    5 -> {
                        local_peer = beginStructure.decodeSerializableElement(descriptor, 5, PeerSerializer, local_peer)
                        seen = seen or 0x20
                    }
                    6 -> {
                        local_initialPeer = beginStructure.decodeSerializableElement(descriptor, 6, PeerSerializer, local_initialPeer)
                        seen = seen or 0x40
                    }
                    7 -> {
                        local_isEnabled = beginStructure.decodeBooleanElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        local_extraPeers = beginStructure.decodeNullableSerializableElement(descriptor, 8, ArrayListSerializer(PeerSerializer), local_extraPeers)
                        seen = seen or 0x100
                    }
                    9 -> {
                        local_releaseRequest = beginStructure.decodeNullableSerializableElement(descriptor, 9, PeerSerializer, local_releaseRequest)
                        seen = seen or 0x200
                    }
                    10 -> {
                        local_credentials = beginStructure.decodeNullableSerializableElement(descriptor, 10, CredentialsSerializer, local_credentials)
                        seen = seen or 0x400
                    }
                    11 -> {
                        local_onboardingData = beginStructure.decodeNullableSerializableElement(descriptor, 11, LinkedHashSetSerializer(ProjectRef.serializer()), local_onboardingData)
                        seen = seen or 0x800
                    }
                    12 -> {
                        local_showModalOnStartup = beginStructure.decodeNullableSerializableElement(descriptor, 12, BooleanSerializer, local_showModalOnStartup)
                        seen = seen or 0x1000
                    }
                    13 -> {
                        local_username = beginStructure.decodeNullableSerializableElement(descriptor, 13, StringSerializer, local_username)
                        seen = seen or 0x2000
                    }
                    14 -> {
                        local_environment = beginStructure.decodeNullableSerializableElement(descriptor, 14, LinkedHashMapSerializer(StringSerializer, StringSerializer), local_environment)
                        seen = seen or 0x4000
                    }
                    15 -> {
                        local_password = beginStructure.decodeNullableSerializableElement(descriptor, 15, StringSerializer, local_password)
                        seen = seen or 0x8000
                    }
                    16 -> {
                        local_shouldTryDirectConnection = beginStructure.decodeNullableSerializableElement(descriptor, 16, BooleanSerializer, local_shouldTryDirectConnection)
                        seen = seen or 0x10000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Every element read must finish before endStructure, and the object is built only
        // afterwards.
        beginStructure.endStructure(descriptor)
        // Synthesized constructor: the seen mask lets it check required fields and apply defaults
        return ConnectionConfig2(seen, `local_useName$delegate`, `local_description$delegate`, local_connectionType, local_server, local_sessionName, local_peer,
            local_initialPeer, local_isEnabled, local_extraPeers, local_releaseRequest, local_credentials, local_onboardingData, local_showModalOnStartup, local_username,
            local_environment, local_password, local_shouldTryDirectConnection, null)
    }

    /**
     * The structure is opened with the same descriptor used for reading, so element indices match
     * in both directions.
     */
    override fun serialize(encoder: Encoder, obj: ConnectionConfig2) {
        val beginStructure = encoder.beginStructure(descriptor)
        // Field writing, including any choice to skip optional elements, happens inside
        // ConnectionConfig2's write$Self.
        ConnectionConfig2.`write$Self`(obj, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }
}

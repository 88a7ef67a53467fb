/*
 * Reports whether a license is present and whether its confirmation stamp is accepted, by calling
 * licensing and crypto methods that ReflectionHelper looks up and by decoding their string
 * arguments at runtime. isValidLicense and checkLicenseExpiry both walk the candidate ids from
 * ConnectionGate and stop at the first success. For each candidate, checkCandidate reads a stamp
 * and dispatches on its prefix to one of three paths: a signature-checker path, a
 * certificate-chain path in checkSignedPayload, or an EAP-only expiry-time path. Every reflective
 * call goes through invokeUnwrapped, and runCatching layers turn most failures into false. The
 * companion decodes its string table once and caches the results of decodeString per slot.
 */
package com.intellij.cwm.connection

import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.license.CertificateChain
import com.jetbrains.codeWithMe.license.SignatureChecker
import com.jetbrains.codeWithMe.model.ReflectionHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

/**
 * The constructor is private, so only code inside this class can create an instance.
 */
internal class LicenseValidator private constructor() {
    /**
     * The registry key name is not kept as plain text: decodeString derives it from the three
     * integer arguments and caches it after the first call.
     */
    fun isRegistryEnabled(): Boolean = Registry.`is`(decodeString(-1320093530, 1320095712, 106293170735757L.toInt()))

    /**
     * An empty candidate list makes both license checks return false without making any reflective
     * call.
     */
    fun getCandidates(): List<String> = ConnectionGate.getLicenseTargets()

    /**
     * Returns true when some candidate yields a non-null string from the facade lookup. The
     * lookups run only when ConnectionGate.isConnectionAllowed() is true; otherwise every result
     * is null and the method returns false.
     */
    fun isValidLicense(): Boolean {
        // Every ReflectionHelper.findMethod call in this method receives this same key, and the
        // Long id passed beside it selects which method comes back.
        val key = 112199775015549L
        val force = ConnectionGate.isConnectionAllowed()
        var foundAny = false
        for (candidate in getCandidates()) {
            val result = if (force) {
                // The first call is static (null target) and its result is cast to
                // LicensingFacade; a null result leaves this candidate without a result.
                val facade = invokeUnwrapped(
                    ReflectionHelper.findMethod(-3408441652769384063L, key),
                    null,
                    ReflectionHelper.noArgs()
                ) as LicensingFacade?
                if (facade != null) {
                    // The second call runs on the facade with the candidate as its only argument,
                    // and its nullable String result decides success.
                    invokeUnwrapped(
                        ReflectionHelper.findMethod(-3409941893645959365L, key),
                        facade,
                        ReflectionHelper.argsOf(candidate)
                    ) as String?
                } else null
            } else null
            if (result != null) {
                foundAny = true
                // A non-null result can only occur when force is true, so the loop always ends at
                // the first hit.
                if (force) break
            }
        }
        return foundAny
    }

    /**
     * Returns true as soon as checkCandidate accepts a candidate. The Long values derived below
     * are only passed on as arguments to reflective calls in checkCandidate and
     * checkSignedPayload.
     */
    fun checkLicenseExpiry(): Boolean {
        val keyBytes = 83608690713767L
        // Each derived value is keyBytes xor its own constant, so all of them change together if
        // keyBytes changes.
        val legacyAbsolute2 = keyBytes xor 0x4DB6C9E4E2DFL
        val legacyRelative = keyBytes xor 0xB042F2DBD6EL
        val localVersionKey = keyBytes xor 0x2231B7614E1EL
        // versionHigh keeps the upper 32 bits of localVersionKey, and the shl/ushr pair leaves
        // only the lower 32 bits in versionLow. For example, 0x0000000100000002 gives versionHigh
        // 1 and versionLow 2.
        val versionHigh = localVersionKey ushr 32
        val versionLow = (localVersionKey shl 32) ushr 32
        val legacyFloor = keyBytes xor 0x736ED5A89557L
        val legacyOffset = keyBytes xor 0x2E82C8BACF8CL
        val legacyAbsolute1 = keyBytes xor 0x6492CBF98E3BL

        // When ConnectionGate.isLicenseAllowed() is true, checkCandidate returns false for every
        // candidate, so this method returns false.
        val force = ConnectionGate.isLicenseAllowed()
        var foundAny = false
        for (candidate in getCandidates()) {
            val isEnabled = checkCandidate(
                candidate,
                force,
                keyBytes,
                legacyAbsolute2,
                legacyRelative,
                versionHigh,
                versionLow,
                legacyFloor,
                legacyOffset,
                legacyAbsolute1
            )
            if (isEnabled) {
                foundAny = true
                break
            }
        }
        return foundAny
    }

    /**
     * Fetches the candidate's stamp through the licensing facade and tests it against three
     * prefixes in order; the first prefix that matches decides the answer. A null facade, a null
     * stamp, no matching prefix or any exception gives false.
     */
    private fun checkCandidate(
        candidate: String,
        force: Boolean,
        key: Long,
        legacyAbsolute2: Long,
        legacyRelative: Long,
        versionHigh: Long,
        versionLow: Long,
        legacyFloor: Long,
        legacyOffset: Long,
        legacyAbsolute1: Long
    ): Boolean {
        if (force) {
            return false
        }
        // The outer runCatching catches what the reflective calls throw, including exceptions
        // rethrown by invokeUnwrapped. Because runCatching is inline, return false inside the
        // lambda returns from checkCandidate itself.
        return runCatching {
            val instance = (invokeUnwrapped(
                ReflectionHelper.findMethod(7379396895702888283L, key),
                null,
                ReflectionHelper.noArgs()
            ) as LicensingFacade?) ?: return false
            val baseExpiry = (invokeUnwrapped(
                ReflectionHelper.findMethod(7383468980846381537L, key),
                instance,
                ReflectionHelper.argsOf(candidate)
            ) as String?) ?: return false
            val expiryText = baseExpiry

            // Stamp whose payload is handed to the signature checker together with the candidate.
            val prefix1 = invokeUnwrapped(
                ReflectionHelper.findMethod(7383381434835277012L, key),
                null,
                ReflectionHelper.argsOf(legacyAbsolute2)
            ) as String
            // Each prefix is produced at runtime by a static reflective call that takes one of the
            // derived Long values.
            if (expiryText.startsWith(prefix1)) {
                val payload = expiryText.substring(prefix1.length)
                return runCatching {
                    // The checker's Boolean is negated, so true from the checker makes this path
                    // return false. An exception here gives false instead of falling through to
                    // the later prefixes.
                    !(invokeUnwrapped(
                        ReflectionHelper.findMethod(7383611477944137606L, key),
                        SignatureChecker(payload),
                        ReflectionHelper.argsOf(candidate)
                    ) as Boolean)
                }.getOrDefault(false)
            }

            // Signed stamp: verified against the certificate chain and checked for age.
            val prefix2 = invokeUnwrapped(
                ReflectionHelper.findMethod(7383520390594581473L, key),
                null,
                ReflectionHelper.argsOf(legacyRelative)
            ) as String
            // Only the text after the prefix is passed on, and any exception from the chain or
            // signature steps yields false.
            if (expiryText.startsWith(prefix2)) {
                return runCatching {
                    checkSignedPayload(expiryText.substring(prefix2.length), key, versionHigh, versionLow, legacyFloor, legacyOffset)
                }.getOrDefault(false)
            }

            // EAP builds only: stamp holding an expiry time in milliseconds.
            val prefix3 = invokeUnwrapped(
                ReflectionHelper.findMethod(7382798697664953394L, key),
                null,
                ReflectionHelper.argsOf(legacyAbsolute1)
            ) as String
            // The EAP test comes after the prefix test, so on a non-EAP build a matching stamp
            // falls through to the final false.
            if (expiryText.startsWith(prefix3) && ApplicationInfoImpl.getShadowInstance().isEAP) {
                val raw = expiryText.substring(prefix3.length)
                // The remainder must parse as a Long in epoch milliseconds, and the stamp holds
                // while the current time is before it. A value of 0 is always past and gives
                // false; non-numeric text throws and gives false.
                return runCatching { Date().before(Date(raw.toLong())) }.getOrDefault(false)
            }
            false
        }.getOrDefault(false)
    }

    /**
     * Builds a Signature and a CertificateChain from reflectively obtained values and validates
     * the chain against the decoded fields. It then verifies the signature over the timestamp and
     * hash text and checks that the timestamp lies within a threshold of now. Exceptions propagate
     * to the runCatching in checkCandidate.
     */
    private fun checkSignedPayload(
        payload: String,
        key: Long,
        versionHigh: Long,
        versionLow: Long,
        legacyFloor: Long,
        legacyOffset: Long
    ): Boolean {
        val parts = payload.split("")
        val b64 = invokeUnwrapped(
            ReflectionHelper.findMethod(7383169658900687353L, key),
            null,
            ReflectionHelper.noArgs()
        ) as Base64.Decoder
        // Fields are read by position. Fields 0 and 2 are hash strings compared later, 1 is a
        // decimal timestamp and 3 selects the Signature. Fields 4 and 5 are Base64, and every
        // field from 6 on is decoded into the list given to chain validation. Fewer than six
        // fields throws IndexOutOfBoundsException.
        val hashA = parts[0]
        // Non-numeric text throws NumberFormatException, which becomes false in the caller.
        val timestamp = parts[1].toLong()
        val hash = parts[2]
        val empty = parts[3]
        val signaturePart = parts[4]
        val signature = b64.decode(signaturePart.toByteArray(StandardCharsets.UTF_8))
        val hashB64 = parts[5]
        val hashBytes = b64.decode(hashB64.toByteArray(StandardCharsets.UTF_8))
        // With exactly six fields this list is empty.
        val decrypted = (6 until parts.size).map { idx ->
            b64.decode(parts[idx].toByteArray(StandardCharsets.UTF_8))
        }
        val signer = invokeUnwrapped(
            ReflectionHelper.findMethod(7383100190758925166L, key),
            null,
            ReflectionHelper.argsOf(empty)
        ) as Signature
        // Both chain entries are UTF-8 bytes of strings from static lookups: the first takes
        // versionHigh and versionLow narrowed to Int, the second takes legacyFloor.
        val chain = CertificateChain(
            listOf(
                (invokeUnwrapped(
                    ReflectionHelper.findMethod(7383318608095032121L, key),
                    null,
                    ReflectionHelper.argsOf(versionHigh, versionLow.toInt())
                ) as String).toByteArray(StandardCharsets.UTF_8),
                (invokeUnwrapped(
                    ReflectionHelper.findMethod(7383234366472543738L, key),
                    null,
                    ReflectionHelper.argsOf(legacyFloor)
                ) as String).toByteArray(StandardCharsets.UTF_8)
            )
        )
        // The chain call receives hashBytes, the decoded list and true, and its result is the
        // receiver of the call that yields the X509Certificate.
        val validated = invokeUnwrapped(
            ReflectionHelper.findMethod(7382904737593988296L, key),
            chain,
            ReflectionHelper.argsOf(hashBytes, decrypted, true)
        )
        val pubKey = invokeUnwrapped(
            ReflectionHelper.findMethod(7382840244043745024L, key),
            validated,
            ReflectionHelper.noArgs()
        ) as X509Certificate
        // The three calls on signer pass, in turn, the certificate, the bytes of the signed text
        // and the signature bytes; only the last returns the Boolean verification result.
        invokeUnwrapped(
            ReflectionHelper.findMethod(7383037453214004793L, key),
            signer,
            ReflectionHelper.argsOf(pubKey as Certificate)
        )
        // The signed text is the timestamp and hash joined with no separator: timestamp 42 and
        // hash "ab" give "42ab".
        invokeUnwrapped(
            ReflectionHelper.findMethod(7383004367005779668L, key),
            signer,
            ReflectionHelper.argsOf("$timestamp$hash".toByteArray(StandardCharsets.UTF_8))
        )
        val verified = invokeUnwrapped(
            ReflectionHelper.findMethod(7382615422525745793L, key),
            signer,
            ReflectionHelper.argsOf(signature)
        ) as Boolean

        // The signature must verify and fields 0 and 2 must be equal; if either fails, the age
        // check is skipped and false is returned.
        if (verified && hashA == hash) {
            val now = invokeUnwrapped(
                ReflectionHelper.findMethod(7310402420506227912L, key),
                null,
                ReflectionHelper.noArgs()
            ) as Long
            // The difference is absolute, so a timestamp ahead of now counts the same as one
            // behind it. With now 1000, timestamp 1300 and threshold 500, delta is 300 and the
            // result is true. A threshold of 300 gives false because the test is strictly
            // less-than.
            val delta = Math.abs(now - timestamp)
            val threshold = invokeUnwrapped(
                ReflectionHelper.findMethod(7382544030219767525L, key),
                null,
                ReflectionHelper.argsOf(legacyOffset)
            ) as Long
            return delta < threshold
        }
        return false
    }

    companion object {

        /**
         * strings is filled once when the companion initialises; stringCache holds the
         * second-stage results for the same nine slots.
         */
        private val strings = decodeStrings()
        private val stringCache: Array<String?> = arrayOfNulls(9)

        /**
         * The low byte of a string's first character indexes this table, and the value found is
         * subtracted from both key bytes in decodeString; its 256 entries cover every byte value.
         */
        private val SWITCH_TABLE = intArrayOf(
            189, 110, 12, 212, 46, 146, 36, 87, 60, 4, 99, 32, 69, 111, 25, 84,
            163, 141, 169, 144, 40, 197, 240, 86, 248, 254, 101, 43, 29, 39, 19, 89,
            47, 216, 6, 224, 14, 153, 143, 171, 217, 246, 28, 155, 5, 10, 207, 204,
            235, 188, 162, 145, 228, 119, 200, 96, 56, 13, 137, 34, 95, 127, 71, 31,
            83, 186, 249, 154, 208, 255, 147, 247, 45, 179, 170, 250, 191, 81, 236, 252,
            213, 175, 181, 88, 152, 73, 139, 182, 164, 38, 90, 196, 123, 242, 222, 223,
            121, 72, 218, 35, 1, 115, 66, 53, 233, 52, 107, 148, 159, 205, 15, 109,
            192, 27, 238, 55, 50, 221, 227, 251, 114, 125, 202, 165, 239, 131, 70, 180,
            211, 82, 237, 21, 112, 209, 94, 241, 140, 78, 130, 58, 22, 26, 44, 92,
            150, 243, 133, 219, 232, 166, 138, 149, 67, 62, 33, 135, 68, 42, 118, 210,
            54, 113, 37, 214, 116, 190, 8, 20, 11, 98, 199, 106, 23, 100, 231, 203,
            220, 193, 157, 49, 65, 80, 105, 103, 234, 244, 30, 178, 124, 129, 59, 79,
            142, 104, 48, 151, 74, 117, 2, 7, 75, 97, 173, 158, 168, 206, 41, 16,
            3, 161, 187, 230, 128, 225, 85, 17, 172, 185, 195, 102, 194, 63, 184, 0,
            215, 156, 64, 177, 61, 57, 253, 198, 51, 77, 245, 18, 76, 91, 24, 126,
            132, 122, 160, 9, 174, 183, 120, 229, 201, 176, 167, 93, 136, 108, 226, 134)

        /**
         * Reflection wraps an exception thrown by the invoked method in InvocationTargetException.
         * Unwrapping it lets callers' runCatching see the original exception, while other
         * reflection errors pass through unchanged.
         */
        private fun invokeUnwrapped(
            method: Method,
            target: Any?,
            args: Array<out Any?>
        ): Any? {
            return try {
                method.invoke(target, *args)
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        /**
         * The second call starts at the slot index returned by the first, so the two runs fill
         * consecutive slots.
         */
        private fun decodeStrings(): Array<String?> {
            val result = arrayOfNulls<String>(9)
            val next = decodeString0(result, 0, "", 24, 122)
            decodeString0(result, next, "", 11, 14)
            return result
        }

        // Each chunk is preceded by its length; the first chunk length is given separately.
        private fun decodeString0(
            string: Array<String?>,
            start: Int,
            part: String,
            firstLength: Int,
            limit: Int
        ): Int {
            // Each chunk is decoded in place, and the character after it gives the next chunk's
            // length. With firstLength 3, the chunk covers positions 0 to 2, the length is at 3
            // and the next chunk starts at 4. The method returns the next free slot once the end
            // of part is reached.
            var index = start
            var type = firstLength
            var iter = -1
            while (true) {
                iter++
                val chars = part.substring(iter, iter + type).toCharArray()
                var k = 0
                do {
                    // The mask cycles through seven values by character position, so position 8
                    // uses 8 % 7 = 1 and mask 6, combined with limit.
                    val mask = when (k % 7) {
                        0 -> 105
                        1 -> 6
                        2 -> 52
                        3 -> 36
                        4 -> 111
                        5 -> 32
                        else -> 61
                    }
                    chars[k] = (chars[k].code xor (limit xor mask)).toChar()
                    k++
                } while (k < chars.size)
                // Interning makes equal decoded strings share one instance.
                string[index++] = String(chars).intern()
                iter += type
                if (iter >= part.length) {
                    return index
                }
                type = part[iter].code
            }
        }

        /**
         * The slot index is offset xor key xor a constant, masked to 16 bits, and it must fall
         * within 0 to 8 or the array access throws. The first call for a slot decodes it; later
         * calls return the cached string whatever flag and key are.
         */
        private fun decodeString(
            offset: Int,
            flag: Int,
            key: Int
        ): String {
            val index = (offset xor key xor 0xFFFFF22B.toInt()) and 65535
            if (stringCache[index] == null) {
                val chars = strings[index]!!.toCharArray()
                val base = (SWITCH_TABLE[chars[0].code and 255])
                // lower and upper are the low and high bytes of flag xor key, each reduced by the
                // table value and wrapped into 0 to 255. For example, byte 10 with base 30 gives
                // -20, plus 256, which is 236.
                var lower = ((flag xor key) and 255) - base
                if (lower < 0) {
                    lower += 256
                }
                var upper = (((flag xor key) and 65535) ushr 8) -
                    base
                if (upper < 0) {
                    upper += 256
                }
                for (i in chars.indices) {
                    // Even positions use lower and odd positions use upper. After each character,
                    // that key is rotated left by five within eight bits and xored with the
                    // decoded character, so each key depends on earlier output. For example, lower
                    // 1 becomes 32, and xor 'A' (65) gives 97.
                    if ((i % 2) == 0) {
                        chars[i] = (chars[i].code xor lower).toChar()
                        lower = (lower shl 5) or
                            (lower ushr 3)
                        lower = (lower xor chars[i].code) and 255
                    } else {
                        chars[i] = (chars[i].code xor upper).toChar()
                        upper = (upper shl 5) or
                            (upper ushr 3)
                        upper = (upper xor chars[i].code) and 255
                    }
                }
                // Only the decoded form is cached, and strings[index] keeps the encoded text.
                stringCache[index] = String(chars).intern()
                return stringCache[index]!!
            }
            return stringCache[index]!!
        }
    }
}

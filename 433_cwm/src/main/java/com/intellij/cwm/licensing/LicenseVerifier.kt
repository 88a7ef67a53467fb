/*
 * Decides whether the user holds a license by checking the stamp that the licensing facade returns
 * for each code from LicenseData. hasActiveLicense only needs some stamp to exist. isLicenseValid
 * also checks the stamp, using a rule chosen by its prefix. Most members and strings are reached
 * through CodeWithMeModelUtil lookups, each made from a numeric id plus a per-method key, and are
 * called through invokeHidden. Other constant strings are unpacked once at object initialisation
 * into encodedStrings and decoded on demand by decodeString, which caches each result.
 */
package com.intellij.cwm.licensing

import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.model.CodeWithMeModelUtil
import com.jetbrains.codeWithMe.verification.CertificateChainVerifier
import com.jetbrains.codeWithMe.verification.StampValidator
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import kotlin.math.abs

object LicenseVerifier {

  /**
   * Both checks walk this list in order and stop at the first code that passes, so an empty list
   * makes both return false.
   */
  fun getLicenseCodes(): List<String> = LicenseData.getCodes()

  /**
   * Returns true as soon as any code gets a non-null stamp from the facade; the stamp's content is
   * never looked at here.
   */
  fun hasActiveLicense(): Boolean {
    val key = 46329814322835L
    return getLicenseCodes().firstOrNull { code ->
      CodeWithMeModelUtil.lookupField(890964536579331466L, key).get(null)
      // The static no-argument call yields the facade; when it is null the stamp stays null and
      // this code does not count.
      val facade = invokeHidden(null, CodeWithMeModelUtil.noArguments(),
                                CodeWithMeModelUtil.lookupMethod(890916180363200132L, key)) as LicensingFacade?
      val stamp = if (facade != null) {
        invokeHidden(facade, CodeWithMeModelUtil.arguments(code),
                     CodeWithMeModelUtil.lookupMethod(891042509440266330L, key)) as String?
      }
      else {
        null
      }
      stamp != null
    } != null
  }

  /**
   * The registry key name is decoded through decodeString, so only the first read pays for
   * decoding.
   */
  val isRegistryEnabled: Boolean
    get() = Registry.`is`(decodeString(-1289618671, -1289642436, 1289625598))

  /**
   * Any exception thrown while checking one code is caught by runCatching and turns into false for
   * that code, so the remaining codes are still tried.
   */
  fun isLicenseValid(): Boolean {
    val key = 96613619823754L
    // Each id is the key XORed with a constant and is passed as the sole argument to a resolved
    // static method, which returns a prefix, a trusted entry or the tolerance.
    val firstPrefixId = key xor 0x23213be29627L
    val secondPrefixId = key xor 0x542d1a19fcb4L
    val firstTrustedId = key xor 0x69da3c546f5cL
    val secondTrustedId = key xor 0x2f882e8d9d28L
    val toleranceId = key xor 0x1bb5145e96b0L
    val thirdPrefixId = key xor 0x72a8dded6975L
    return getLicenseCodes().firstOrNull { code ->
      CodeWithMeModelUtil.lookupField(8521983103098777491L, key).get(null)
      runCatching {
        val facade = invokeHidden(null, CodeWithMeModelUtil.noArguments(),
                                  CodeWithMeModelUtil.lookupMethod(8522031460426661021L, key)) as LicensingFacade?
                     ?: return@firstOrNull false
        val stamp = invokeHidden(facade, CodeWithMeModelUtil.arguments(code),
                                 CodeWithMeModelUtil.lookupMethod(8522186591276943939L, key)) as String?
                    ?: return@firstOrNull false
        // Branches are tried in order, so a stamp matching the first prefix is never checked
        // against the later ones; a stamp matching none is rejected.
        when {
          stamp.startsWith(invokeHidden(null, CodeWithMeModelUtil.arguments(firstPrefixId),
                                        CodeWithMeModelUtil.lookupMethod(8522081907525273672L, key)) as String) -> {
            CodeWithMeModelUtil.lookupField(8521983103098777491L, key).get(null)
            val prefix = invokeHidden(null, CodeWithMeModelUtil.arguments(firstPrefixId),
                                      CodeWithMeModelUtil.lookupMethod(8522081907525273672L, key)) as String
            val rest = stamp.substring(prefix.length)
            runCatching {
              // The result is negated, so the code is accepted only when the invoked validator
              // method returns false; a thrown exception gives false.
              !(invokeHidden(StampValidator(rest), CodeWithMeModelUtil.arguments(code),
                             CodeWithMeModelUtil.lookupMethod(8522338251889736253L, key)) as Boolean)
            }.getOrDefault(false)
          }
          stamp.startsWith(invokeHidden(null, CodeWithMeModelUtil.arguments(secondPrefixId),
                                        CodeWithMeModelUtil.lookupMethod(8522273840348298537L, key)) as String) -> {
            CodeWithMeModelUtil.lookupField(8521983103098777491L, key).get(null)
            val prefix = invokeHidden(null, CodeWithMeModelUtil.arguments(secondPrefixId),
                                      CodeWithMeModelUtil.lookupMethod(8522273840348298537L, key)) as String
            val rest = stamp.substring(prefix.length)
            runCatching {
              // Fields by position: 0 expected value, 1 timestamp, 2 signed value, 3 signature
              // algorithm name, 4 Base64 signature, 5 Base64 certificate, 6 onward Base64 chain
              // entries; fewer than six fields or a non-numeric timestamp throws and yields false.
              val parts = rest.split("")
              val decoder = invokeHidden(null, CodeWithMeModelUtil.noArguments(),
                                         CodeWithMeModelUtil.lookupMethod(8522480130941438285L, key)) as Base64.Decoder
              val expectedValue = parts[0]
              val timestamp = parts[1].toLong()
              val signedValue = parts[2]
              val algorithm = parts[3]
              val signatureBytes = decoder.decode(parts[4].toByteArray(StandardCharsets.UTF_8))
              val certificateBytes = decoder.decode(parts[5].toByteArray(StandardCharsets.UTF_8))
              val chain = ArrayList<ByteArray>()
              for (i in 6 until parts.size) {
                chain.add(decoder.decode(parts[i].toByteArray(StandardCharsets.UTF_8)))
              }
              val signature = invokeHidden(null, CodeWithMeModelUtil.arguments(algorithm),
                                           CodeWithMeModelUtil.lookupMethod(8522372455204471624L, key)) as Signature
              CodeWithMeModelUtil.lookupField(8521983103098777491L, key).get(null)
              val certificateData = certificateBytes!!
              // Two trusted entries come back as strings and are handed to the chain verifier as
              // UTF-8 bytes.
              val trusted = arrayOf(
                (invokeHidden(null, CodeWithMeModelUtil.arguments(firstTrustedId),
                              CodeWithMeModelUtil.lookupMethod(8528206882176610701L, key)) as String)
                  .toByteArray(StandardCharsets.UTF_8),
                (invokeHidden(null, CodeWithMeModelUtil.arguments(secondTrustedId),
                              CodeWithMeModelUtil.lookupMethod(8528131168301151882L, key)) as String)
                  .toByteArray(StandardCharsets.UTF_8),
              )
              val verifier = CertificateChainVerifier(listOf(*trusted))
              // The verifier receives the certificate, the decoded chain and true; the object it
              // returns supplies the X509Certificate used below.
              val checked = invokeHidden(verifier, CodeWithMeModelUtil.arguments(certificateData, chain, true),
                                         CodeWithMeModelUtil.lookupMethod(8528393630358830337L, key))
              val certificate = invokeHidden(checked, CodeWithMeModelUtil.noArguments(),
                                             CodeWithMeModelUtil.lookupMethod(8528291214109178400L, key)) as X509Certificate
              // The three calls on signature pass, in order, the certificate, the bytes of the
              // signed text and the signature bytes; the last call returns whether the signature
              // matched.
              invokeHidden(signature, CodeWithMeModelUtil.arguments(certificate as Certificate),
                           CodeWithMeModelUtil.lookupMethod(8528530895203802615L, key))
              val signedText = timestamp.toString() + "" + signedValue
              invokeHidden(signature, CodeWithMeModelUtil.arguments(signedText.toByteArray(StandardCharsets.UTF_8)),
                           CodeWithMeModelUtil.lookupMethod(8528429994181503335L, key))
              val verified = invokeHidden(signature, CodeWithMeModelUtil.arguments(signatureBytes),
                                          CodeWithMeModelUtil.lookupMethod(8528654317837249067L, key)) as Boolean
              // The stamp must carry a matching signature and its expected value must equal the
              // signed value.
              if (!verified || expectedValue != signedValue) {
                false
              }
              else {
                val now = invokeHidden(null, CodeWithMeModelUtil.noArguments(),
                                       CodeWithMeModelUtil.lookupMethod(8431209412216040482L, key)) as Long
                // abs lets a timestamp lie on either side of now; for example now 1000, timestamp
                // 1200 and tolerance 500 give a difference of 200, which passes.
                val difference = abs(now - timestamp)
                val tolerance = invokeHidden(null, CodeWithMeModelUtil.arguments(toleranceId),
                                             CodeWithMeModelUtil.lookupMethod(8528552111301882469L, key)) as Long
                difference < tolerance
              }
            }.getOrDefault(false)
          }
          // This prefix is honoured only on EAP builds; elsewhere such a stamp falls to the else
          // branch and fails.
          stamp.startsWith(invokeHidden(null, CodeWithMeModelUtil.arguments(thirdPrefixId),
                                        CodeWithMeModelUtil.lookupMethod(8527672995891856231L, key)) as String)
          && ApplicationInfoImpl.getShadowInstance().isEAP -> {
            CodeWithMeModelUtil.lookupField(8521983103098777491L, key).get(null)
            val prefix = invokeHidden(null, CodeWithMeModelUtil.arguments(thirdPrefixId),
                                      CodeWithMeModelUtil.lookupMethod(8527672995891856231L, key)) as String
            val rest = stamp.substring(prefix.length)
            // The remainder is read as epoch milliseconds and the code passes only while the
            // current time is before it; a non-numeric remainder gives false.
            runCatching { Date().before(Date(rest.toLong())) }.getOrDefault(false)
          }
          else -> false
        }
      }.getOrDefault(false)
    } != null
  }

  // Invokes a reflectively resolved method and rethrows the exception thrown by the target itself.
  private fun invokeHidden(target: Any?, arguments: Array<out Any?>, method: Method): Any? {
    try {
      return method.invoke(target, *arguments)
    }
    catch (e: InvocationTargetException) {
      // Unwrapping lets the runCatching blocks above receive the target's own exception instead of
      // the reflection wrapper.
      throw e.targetException
    }
  }

  /**
   * Both arrays share one index: unpackStrings fills encodedStrings and decodeString caches
   * results in decodedStrings, and an index above 8 throws.
   */
  private val encodedStrings: Array<String?> = arrayOfNulls(9)
  private val decodedStrings: Array<String?> = arrayOfNulls(9)

  init {
    // The second call starts at the count returned by the first, so the two packed strings fill
    // consecutive slots.
    val count = unpackStrings("", 24, 112, 0)
    unpackStrings("", 11, 54, count)
  }

  // Splits a packed string into its XOR-masked segments; every segment after the first is preceded by its length.
  private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
    var count = start
    var length = firstLength
    var position = 0
    while (true) {
      val chars = packed.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        // The mask repeats every seven characters and is XORed with key; for i = 9, 9 % 7 = 2
        // selects 88, so that character is XORed with key xor 88.
        val mask = when (i % 7) {
          0 -> 28
          1 -> 88
          2 -> 88
          3 -> 6
          4 -> 104
          5 -> 119
          else -> 40
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
      }
      encodedStrings[count++] = String(chars).intern()
      position += length
      // The method returns the index just past the last slot written, once a segment ends at or
      // beyond the packed string's end.
      if (position >= packed.length) return count
      length = packed[position].code
      // Skips the length character so the next segment starts right after it.
      position++
    }
  }

  private fun decodeString(key: Int, offset: Int, serial: Int): String {
    // Only the low 16 bits of key xor serial xor the constant are kept as the slot index.
    val index = (key xor serial xor 0xffffe4ef.toInt()) and 0x0000ffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character picks a table entry, which is subtracted from
      // each byte of offset xor serial with wraparound into 0..255, giving the two starting keys.
      val table = decodeTable[chars[0].code and 0x000000ff]
      val mixed = offset xor serial
      var k1 = (mixed and 0xff) - table
      if (k1 < 0) k1 += 256
      var k2 = ((mixed and 0xffff) ushr 8) - table
      if (k2 < 0) k2 += 256
      // Even positions use k1 and odd positions use k2; after each character its key becomes the
      // decoded character XOR the key rotated right by three bits, so each character depends on
      // all earlier ones of the same parity.
      for (i in chars.indices) {
        val next = chars[i].code
        if (i % 2 == 0) {
          chars[i] = (next xor k1).toChar()
          k1 = (chars[i].code xor (k1 ushr 3 or (k1 shl 5))) and 0x000000ff
        }
        else {
          chars[i] = (next xor k2).toChar()
          k2 = (chars[i].code xor (k2 ushr 3 or (k2 shl 5))) and 0x000000ff
        }
      }
      // Cached per index, so later calls return the stored string and their offset and serial are
      // not used again.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }

  /**
   * The table holds 256 entries indexed by a byte and is initialised after the init block; only
   * decodeString reads it.
   */
  private val decodeTable = intArrayOf(
    0xa3, 0xd7, 0x2e, 0x6f, 0x07, 0xe7, 0xd4, 0x5e,
    0x34, 0xb5, 0xbe, 0x8c, 0x99, 0xfb, 0x0b, 0xe6,
    0x12, 0x23, 0x26, 0xcd, 0xe2, 0x4c, 0x22, 0x5d,
    0x76, 0x8b, 0x03, 0xde, 0xb7, 0xc2, 0x67, 0x00,
    0x16, 0xa6, 0xcf, 0x87, 0x01, 0xf3, 0x7d, 0x1d,
    0xc0, 0x44, 0x92, 0x89, 0xdd, 0x33, 0x36, 0x55,
    0x9c, 0x2c, 0xee, 0x5f, 0x62, 0xd3, 0x73, 0x39,
    0xd9, 0x3a, 0x18, 0x49, 0xb2, 0xce, 0x24, 0x2a,
    0x28, 0xa7, 0x90, 0x51, 0x3c, 0x11, 0xec, 0xbf,
    0xff, 0x94, 0xd0, 0xf8, 0x98, 0x0d, 0xb6, 0xa2,
    0x0a, 0x1c, 0x0f, 0xc1, 0xc8, 0x25, 0x80, 0xf6,
    0x19, 0x75, 0x7a, 0xdf, 0xaf, 0x43, 0x64, 0x8d,
    0xaa, 0xa5, 0xb1, 0x3b, 0xfe, 0x74, 0x59, 0x9d,
    0x50, 0x83, 0x71, 0xcb, 0x30, 0x4b, 0x78, 0x93,
    0xc6, 0x61, 0x47, 0xbb, 0x17, 0x8f, 0xfa, 0xb9,
    0x69, 0x05, 0xae, 0xbd, 0x4a, 0xa4, 0x79, 0xdb,
    0x0e, 0xe3, 0x3d, 0xed, 0x9e, 0x77, 0xca, 0x86,
    0xeb, 0x21, 0x53, 0x58, 0xe4, 0x40, 0x66, 0x08,
    0x84, 0x6d, 0xdc, 0x82, 0xd8, 0x91, 0xab, 0xe9,
    0xf4, 0x63, 0xba, 0x9b, 0x2b, 0x15, 0xfc, 0x88,
    0xe5, 0x04, 0x1b, 0xfd, 0x2d, 0xb4, 0xe8, 0xbc,
    0x48, 0x6a, 0x6e, 0xac, 0x4f, 0x8a, 0xa8, 0x06,
    0xef, 0x7e, 0x57, 0x1f, 0xc3, 0xa1, 0x2f, 0x7c,
    0x1e, 0x7b, 0xf9, 0x02, 0xc5, 0x5c, 0x14, 0xad,
    0x4e, 0x8e, 0x6c, 0x68, 0x65, 0x10, 0x20, 0xcc,
    0x5b, 0xc4, 0x32, 0x96, 0xd5, 0xa9, 0x60, 0x85,
    0x54, 0xa0, 0xf2, 0xd6, 0xea, 0xf1, 0xd1, 0x7f,
    0xb0, 0x29, 0x95, 0x1a, 0xc7, 0x41, 0x72, 0xf0,
    0x45, 0xb3, 0x9a, 0x5a, 0x38, 0x52, 0x27, 0xc9,
    0xf7, 0x0c, 0xe1, 0x42, 0x13, 0x46, 0x37, 0xe0,
    0xb8, 0x70, 0x3e, 0xda, 0x56, 0x97, 0x6b, 0x31,
    0x4d, 0x3f, 0x09, 0x9f, 0xf5, 0x35, 0xd2, 0x81,
  )
}

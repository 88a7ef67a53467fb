/*
 * Checks whether any product code has an acceptable license confirmation stamp, and reads one
 * registry flag whose key comes from a packed string table. The validity check asks
 * LicensingFacade for each product's stamp and handles it by prefix. A stamp can carry license
 * data, a certificate-signed timestamp, or an EAP expiry time. A companion object unpacks the
 * string table once when the class loads, and decodes single entries lazily into a cache.
 */
package com.intellij.cwm.licensing

import com.intellij.cwm.plugin.impl.support.LicenseKeyRef
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.verification.CertificateVerifier
import com.jetbrains.codeWithMe.verification.LicenseData
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.util.Base64
import java.util.Date

class LicenseChecker private constructor() {

  /**
   * The registry key is decoded from the string table on each call; later calls return the same
   * cached interned string.
   */
  fun isRegistryFlagSet(): Boolean = Registry.`is`(decodeString(-314208296, -314206281, -314203198))

  fun getProductCodes(): List<String> = LicensedProducts.getCodes()

  /**
   * True as soon as any product code has a non-null stamp, whatever the stamp contains; a null
   * facade counts as no stamp.
   */
  fun hasLicensedProduct(): Boolean {
    getProductCodes().forEach { productCode ->
      if (LicensingFacade.getInstance()?.getConfirmationStamp(productCode) != null) return true
    }
    return false
  }

  /**
   * Returns true on the first product whose stamp passes. An exception while handling one product
   * gives false for that product only, and the loop goes on to the next code.
   */
  fun isLicenseValid(): Boolean {
    getProductCodes().forEach { productCode ->
      val valid = runCatching {
        val facade = LicensingFacade.getInstance() ?: return@runCatching false
        val stamp = facade.getConfirmationStamp(productCode) ?: return@runCatching false
        when {
          // Passes only when LicenseData parses the text after the prefix and does not reject this
          // product code; a parse failure counts as invalid.
          stamp.startsWith(LicenseKeyRef.LICENSE_DATA_PREFIX) -> {
            val data = stamp.substring(LicenseKeyRef.LICENSE_DATA_PREFIX.length)
            runCatching { !LicenseData(data).isRejectedFor(productCode) }.getOrDefault(false)
          }
          // After the prefix the fields come in a fixed order: expected id, timestamp in
          // milliseconds, signed id, signature algorithm, Base64 signature, Base64 leaf
          // certificate, then zero or more Base64 intermediate certificates from index 6 onward.
          stamp.startsWith(LicenseKeyRef.SIGNED_STAMP_PREFIX) -> {
            val data = stamp.substring(LicenseKeyRef.SIGNED_STAMP_PREFIX.length)
            runCatching {
              val parts = data.split("")
              // The MIME decoder ignores line separators inside the Base64 fields.
              val decoder = Base64.getMimeDecoder()
              val expectedId = parts[0]
              val timestamp = parts[1].toLong()
              val signedId = parts[2]
              val algorithm = parts[3]
              val signatureBytes = decoder.decode(parts[4].toByteArray(StandardCharsets.UTF_8))
              val certificateBytes = decoder.decode(parts[5].toByteArray(StandardCharsets.UTF_8))
              val intermediates = ArrayList<ByteArray>()
              for (index in 6 until parts.size) {
                intermediates.add(decoder.decode(parts[index].toByteArray(StandardCharsets.UTF_8)))
              }
              // An unknown algorithm name throws here, and the enclosing runCatching turns that
              // into false.
              val signature = Signature.getInstance(algorithm)
              val roots = listOf(
                LicenseKeyRef.PRIMARY_ROOT_CERTIFICATE.toByteArray(StandardCharsets.UTF_8),
                LicenseKeyRef.SECONDARY_ROOT_CERTIFICATE.toByteArray(StandardCharsets.UTF_8),
              )
              // The leaf certificate must chain through the intermediates to one of the two
              // built-in roots, or verify throws and the stamp fails.
              val certificate = CertificateVerifier(roots).verify(certificateBytes, intermediates, true).certificate
              signature.initVerify(certificate)
              // The signature covers the timestamp text followed by the signed id, so both fields
              // are bound to it.
              val signedData = timestamp.toString() + "" + signedId
              signature.update(signedData.toByteArray(StandardCharsets.UTF_8))
              // the signature must match, the ids must agree and the stamp must be recent enough
              signature.verify(signatureBytes) &&
                expectedId == signedId &&
                Math.abs(System.currentTimeMillis() - timestamp) < LicenseKeyRef.STAMP_VALIDITY_PERIOD
            }.getOrDefault(false)
          }
          // An EAP expiry stamp counts only in an EAP build; in any other build it falls through
          // to the else branch and is rejected.
          stamp.startsWith(LicenseKeyRef.EAP_EXPIRATION_PREFIX) && ApplicationInfoImpl.getShadowInstance().isEAP -> {
            val data = stamp.substring(LicenseKeyRef.EAP_EXPIRATION_PREFIX.length)
            // The text is read as epoch milliseconds, and the stamp is valid while the current
            // time is still before it.
            runCatching { Date().before(Date(data.toLong())) }.getOrDefault(false)
          }
          else -> false
        }
      }.getOrDefault(false)
      if (valid) return true
    }
    return false
  }

  companion object {
    // Lazily decodes an entry of the packed string table and caches the result
    private fun decodeString(indexKey: Int, charKey: Int, salt: Int): String {
      // The slot index is the XOR of the two keys with a constant, kept to 16 bits, so it must
      // come out below 9 to address the arrays.
      val index = (indexKey xor salt xor 11290) and 65535
      // Each slot is decoded at most once and then served from the cache.
      if (decodedCache[index] == null) {
        val cs = encodedStrings[index]!!.toCharArray()
        // The starting seed depends only on the low byte of the first encoded char, through a
        // fixed lookup; the value 255 uses the else branch.
        val seed = when (cs[0].code and 255) {
          0 -> 193
          1 -> 27
          2 -> 119
          3 -> 67
          4 -> 126
          5 -> 209
          6 -> 2
          7 -> 95
          8 -> 4
          9 -> 186
          10 -> 87
          11 -> 184
          12 -> 139
          13 -> 223
          14 -> 69
          15 -> 72
          16 -> 121
          17 -> 6
          18 -> 246
          19 -> 243
          20 -> 136
          21 -> 170
          22 -> 251
          23 -> 118
          24 -> 199
          25 -> 11
          26 -> 60
          27 -> 135
          28 -> 211
          29 -> 232
          30 -> 204
          31 -> 242
          32 -> 52
          33 -> 7
          34 -> 68
          35 -> 221
          36 -> 37
          37 -> 174
          38 -> 247
          39 -> 198
          40 -> 219
          41 -> 229
          42 -> 18
          43 -> 55
          44 -> 38
          45 -> 103
          46 -> 94
          47 -> 84
          48 -> 31
          49 -> 24
          50 -> 105
          51 -> 162
          52 -> 196
          53 -> 113
          54 -> 140
          55 -> 0
          56 -> 154
          57 -> 192
          58 -> 183
          59 -> 200
          60 -> 99
          61 -> 226
          62 -> 245
          63 -> 125
          64 -> 17
          65 -> 137
          66 -> 172
          67 -> 20
          68 -> 220
          69 -> 26
          70 -> 116
          71 -> 93
          72 -> 110
          73 -> 36
          74 -> 255
          75 -> 58
          76 -> 127
          77 -> 181
          78 -> 89
          79 -> 201
          80 -> 1
          81 -> 187
          82 -> 216
          83 -> 73
          84 -> 185
          85 -> 104
          86 -> 202
          87 -> 15
          88 -> 33
          89 -> 83
          90 -> 195
          91 -> 56
          92 -> 244
          93 -> 107
          94 -> 141
          95 -> 248
          96 -> 92
          97 -> 155
          98 -> 102
          99 -> 78
          100 -> 133
          101 -> 176
          102 -> 41
          103 -> 236
          104 -> 48
          105 -> 240
          106 -> 134
          107 -> 91
          108 -> 146
          109 -> 75
          110 -> 143
          111 -> 130
          112 -> 156
          113 -> 88
          114 -> 225
          115 -> 178
          116 -> 19
          117 -> 235
          118 -> 160
          119 -> 153
          120 -> 53
          121 -> 81
          122 -> 96
          123 -> 64
          124 -> 215
          125 -> 77
          126 -> 182
          127 -> 222
          128 -> 203
          129 -> 35
          130 -> 21
          131 -> 120
          132 -> 157
          133 -> 159
          134 -> 158
          135 -> 10
          136 -> 23
          137 -> 9
          138 -> 114
          139 -> 149
          140 -> 147
          141 -> 212
          142 -> 148
          143 -> 85
          144 -> 169
          145 -> 109
          146 -> 208
          147 -> 76
          148 -> 210
          149 -> 197
          150 -> 218
          151 -> 30
          152 -> 239
          153 -> 194
          154 -> 63
          155 -> 129
          156 -> 66
          157 -> 46
          158 -> 234
          159 -> 54
          160 -> 57
          161 -> 112
          162 -> 180
          163 -> 241
          164 -> 106
          165 -> 188
          166 -> 167
          167 -> 254
          168 -> 79
          169 -> 224
          170 -> 165
          171 -> 191
          172 -> 205
          173 -> 47
          174 -> 124
          175 -> 175
          176 -> 122
          177 -> 111
          178 -> 177
          179 -> 28
          180 -> 59
          181 -> 207
          182 -> 62
          183 -> 86
          184 -> 13
          185 -> 32
          186 -> 49
          187 -> 108
          188 -> 163
          189 -> 145
          190 -> 227
          191 -> 25
          192 -> 61
          193 -> 144
          194 -> 51
          195 -> 142
          196 -> 131
          197 -> 128
          198 -> 44
          199 -> 132
          200 -> 50
          201 -> 117
          202 -> 115
          203 -> 5
          204 -> 12
          205 -> 45
          206 -> 231
          207 -> 173
          208 -> 233
          209 -> 152
          210 -> 98
          211 -> 90
          212 -> 71
          213 -> 217
          214 -> 101
          215 -> 214
          216 -> 138
          217 -> 14
          218 -> 65
          219 -> 29
          220 -> 82
          221 -> 179
          222 -> 150
          223 -> 70
          224 -> 250
          225 -> 238
          226 -> 80
          227 -> 249
          228 -> 230
          229 -> 16
          230 -> 237
          231 -> 228
          232 -> 39
          233 -> 100
          234 -> 190
          235 -> 161
          236 -> 40
          237 -> 8
          238 -> 151
          239 -> 189
          240 -> 168
          241 -> 166
          242 -> 206
          243 -> 252
          244 -> 164
          245 -> 171
          246 -> 3
          247 -> 74
          248 -> 97
          249 -> 22
          250 -> 253
          251 -> 43
          252 -> 123
          253 -> 42
          254 -> 34
          else -> 213
        }
        val mixedKey = charKey xor salt
        // Each running key is one byte of the mixed key minus the seed, wrapped into 0..255. For
        // example, a low byte of 10 with seed 27 gives -17, which becomes 239.
        var evenKey = (mixedKey and 255) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 65535) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char is decoded, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char, so every output depends on the
        // chars before it.
        for (position in cs.indices) {
          if (position % 2 == 0) {
            cs[position] = (cs[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[position].code) and 255
          } else {
            cs[position] = (cs[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[position].code) and 255
          }
        }
        // Interning makes repeated lookups return one shared instance.
        decodedCache[index] = String(cs).intern()
      }
      return decodedCache[index]!!
    }

    /**
     * Both arrays hold nine slots, so the unpacker may produce at most nine chunks.
     */
    private val decodedCache = arrayOfNulls<String>(9)
    private val encodedStrings: Array<String?> = unpackStrings()

    // Splits the two packed literals into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      // Every chunk fills the next slot in order, and count records how many are filled.
      val result = arrayOfNulls<String>(9)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 24
      var position = -1
      var key = 20
      var secondPart = false
      while (true) {
        // Position starts at -1, so this step lands on 0 for the first chunk and skips the length
        // char before every later chunk.
        position++
        result[count++] = unmask(packed.substring(position, position + chunkLength), key)
        position += chunkLength
        // If text remains, the char at position gives the next chunk's length, read as its code.
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // Stops once the second literal is used up.
        if (secondPart) {
          break
        }
        // The second literal uses its own first chunk length and unmask key.
        packed = ""
        packedLength = packed.length
        chunkLength = 11
        position = -1
        key = 115
        secondPart = true
      }
      return result
    }

    /**
     * Each char is XORed with the key combined with a mask that repeats every seven positions. For
     * example, position 9 uses the mask for 9 % 7 = 2, which is 7.
     */
    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var position = 0
      do {
        val mask = when (position % 7) {
          0 -> 120
          1 -> 80
          2 -> 7
          3 -> 85
          4 -> 92
          5 -> 67
          else -> 37
        }
        chars[position] = (chars[position].code xor (key xor mask)).toChar()
        position++
      } while (position < chars.size)
      return String(chars).intern()
    }

  }

}

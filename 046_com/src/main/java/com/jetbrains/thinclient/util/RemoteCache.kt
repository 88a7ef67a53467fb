/*
 * Exposes a remote managed cache as a ManagedCache of byte arrays for one project. Construction
 * starts an async job in the given scope. That job calls LocalRemoteCache.getLockStates, then asks
 * RemoteManagedCacheApi to create the cache and return its entries as a Flow, and entries awaits
 * the job. put, get and remove each call getLockStates, may wait on the job through
 * ensureReadyForWork, then call the remote API with the cache id. The companion holds a string
 * table decoded on demand, and one entry of it forms part of that id.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project) : ManagedCache<ByteArray, ByteArray> {
  /**
   * The id joins the cache name, a string from the companion table and the project's id, so the
   * same name in two projects gives two different caches.
   */
  private val cacheId = CacheId(cacheName + decryptString(1192212720 - 6011, -1192212720 - -6768, 22873803589765L.toInt()), project.projectId())
  /**
   * The job starts as soon as the instance is built, so each RemoteCache asks the remote side to
   * create its cache once, in the caller's scope.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> =
    coroutineScope.async {
      LocalRemoteCache.getLockStates()
      var remoteApi = RemoteManagedCacheApi.getInstance()
      // The Flow returned here becomes the deferred's value, so it is the one handed out by
      // entries.
      remoteApi.createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
    }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    // await suspends until creation finishes and rethrows any exception thrown while creating the
    // cache.
    return remoteContentDeferred.await()
  }

  /**
   * The join runs only when getLockStates returns null. For any non-null result, the call goes on
   * without waiting for creation.
   */
  private suspend fun ensureReadyForWork(){
    LocalRemoteCache.getLockStates() ?:
    remoteContentDeferred.join()
  }

  /**
   * Writes go straight to the remote API, not through the entries Flow, so they are not reflected
   * in a Flow already collected.
   */
  override suspend fun put(key: ByteArray, value: ByteArray) {
    LocalRemoteCache.getLockStates()
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  /**
   * Returns whatever the remote API holds for the key, which may be null.
   */
  override suspend fun get(key: ByteArray): ByteArray? {
    LocalRemoteCache.getLockStates()
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    LocalRemoteCache.getLockStates()
    ensureReadyForWork()
    // Removal sends a put with a null value rather than calling a separate delete.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }


  companion object {
    private fun passThrough(e: IllegalStateException): IllegalStateException {
      return e
    }

    /**
     * The two arrays run in parallel: slot i of decryptedStrings caches the decoded form of slot i
     * of encryptedStrings.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // The table has six slots, filled in order across both segments.
      var encrypted = arrayOfNulls<String>(6)
      var index = 0

      // The string table is stored in two segments, each decoded with its own key
      var packed = ""
      var len: Int
      var key: Char
      // let is used only to store the packed length in len while setting key. The key char's code
      // is the length of the segment that follows it.
      key = packed.length.let { len = it; '\t' }
      var offset = -1
      var kk = 65

      while (true) {
        // A segment runs from the char after the length char for key.code chars. For example, with
        // offset at 0 and key code 4, it spans indices 1 to 4.
        val start = ++offset
        val end = offset + key.code

        val segment = packed.substring(start, end)

        val chars = segment.toCharArray()
        var cc = 0
        for (i in chars.indices) {
          // The mask repeats every seven chars, so char 7 uses the same mask as char 0.
          val maskc = when (i % 7) {
            0 -> 0x5a
            1 -> 0x71
            2 -> 0x55
            3 -> 0x28
            4 -> 0x64
            5 -> 0x18
            else -> 0x4
          }
          // cc depends only on kk and i % 7, not on earlier chars, so each char decodes on its
          // own.
          cc = kk xor maskc
          chars[i] = (chars[i].code xor cc).toChar()
        }

        val es = String(chars)
        encrypted[index++] = es.intern()
        // After this step, offset points at the char just past the segment, which holds the next
        // segment's length.
        offset += key.code
        if (offset < len) {
          key = packed[offset]
          continue
        }
        // kk is 59 only after the second segment has been set up, so the loop ends once that
        // segment runs out.
        if (kk == 59) break
        // Resets len, the first length char, the offset and kk for the second segment.
        packed = ""
        len = packed.length
        key = '/'
        offset = -1
        kk = 59
      }

      encryptedStrings = encrypted
      // Starts empty and is filled lazily by decryptString.
      decryptedStrings = arrayOfNulls<String>(6)
    }


    // Decodes a table entry on first use and caches the result
    private fun decryptString(offset: Int, length: Int, key: Int): String {
      // The slot comes from the low 16 bits of offset xor key xor a constant. It must fall within
      // 0 to 5, or the array access throws.
      val input = offset xor key xor 0xffffa9f3.toInt()
      val index = input and 0xffff

      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte picks a control byte from a 256-way table. Any value above 254
        // falls to the else branch.
        val keyControl = when (chars[0].code and 0xff) {
          0 -> 0xe1
          1 -> 0xfe
          2 -> 0x9b
          3 -> 0xe5
          4 -> 0x53
          5 -> 0x55
          6 -> 0x40
          7 -> 0xc3
          8 -> 0x83
          9 -> 0x03
          10 -> 0x70
          11 -> 0x01
          12 -> 0xbb
          13 -> 0x2f
          14 -> 0xc5
          15 -> 0xb7
          16 -> 0xb5
          17 -> 0x0e
          18 -> 0x27
          19 -> 0xbe
          20 -> 0xa7
          21 -> 0xc1
          22 -> 0xdb
          23 -> 0xf0
          24 -> 0x4f
          25 -> 0xa1
          26 -> 0x5b
          27 -> 0x82
          28 -> 0xd7
          29 -> 0xe0
          30 -> 0x3f
          31 -> 0xea
          32 -> 0x20
          33 -> 0x15
          34 -> 0xce
          35 -> 0x6d
          36 -> 0x89
          37 -> 0x57
          38 -> 0x4e
          39 -> 0xcf
          40 -> 0xd3
          41 -> 0x6e
          42 -> 0xe2
          43 -> 0x8f
          44 -> 0x33
          45 -> 0x25
          46 -> 0x68
          47 -> 0x64
          48 -> 0x96
          49 -> 0x30
          50 -> 0xba
          51 -> 0xd4
          52 -> 0x92
          53 -> 0xda
          54 -> 0xd9
          55 -> 0x71
          56 -> 0x43
          57 -> 0x37
          58 -> 0xef
          59 -> 0x23
          60 -> 0x2b
          61 -> 0x98
          62 -> 0x2d
          63 -> 0x2c
          64 -> 0x22
          65 -> 0x94
          66 -> 0x6a
          67 -> 0x88
          68 -> 0x91
          69 -> 0x1e
          70 -> 0x60
          71 -> 0x8e
          72 -> 0xc8
          73 -> 0xa3
          74 -> 0x86
          75 -> 0x41
          76 -> 0x7e
          77 -> 0x79
          78 -> 0x62
          79 -> 0xe6
          80 -> 0x1f
          81 -> 0x69
          82 -> 0x24
          83 -> 0x18
          84 -> 0x8c
          85 -> 0x6f
          86 -> 0x3c
          87 -> 0x13
          88 -> 0x6c
          89 -> 0x74
          90 -> 0x7d
          91 -> 0x34
          92 -> 0x1d
          93 -> 0x05
          94 -> 0xf3
          95 -> 0x45
          96 -> 0x66
          97 -> 0x81
          98 -> 0x12
          99 -> 0x4d
          100 -> 0x73
          101 -> 0x21
          102 -> 0xed
          103 -> 0x39
          104 -> 0xf5
          105 -> 0xd0
          106 -> 0x3a
          107 -> 0x84
          108 -> 0xae
          109 -> 0x04
          110 -> 0xc0
          111 -> 0xa4
          112 -> 0xfb
          113 -> 0xd5
          114 -> 0xa2
          115 -> 0xb1
          116 -> 0xeb
          117 -> 0x0a
          118 -> 0x10
          119 -> 0x49
          120 -> 0xff
          121 -> 0x16
          122 -> 0x02
          123 -> 0x8d
          124 -> 0x54
          125 -> 0xb8
          126 -> 0xc7
          127 -> 0x7b
          128 -> 0x59
          129 -> 0xb3
          130 -> 0x8b
          131 -> 0x5e
          132 -> 0x9e
          133 -> 0x87
          134 -> 0x06
          135 -> 0xb0
          136 -> 0x5a
          137 -> 0x76
          138 -> 0x2e
          139 -> 0x67
          140 -> 0xbc
          141 -> 0xf7
          142 -> 0xe7
          143 -> 0xa0
          144 -> 0xde
          145 -> 0x31
          146 -> 0x3d
          147 -> 0x11
          148 -> 0x48
          149 -> 0x5d
          150 -> 0xa9
          151 -> 0xdf
          152 -> 0xad
          153 -> 0xcb
          154 -> 0x08
          155 -> 0xec
          156 -> 0xac
          157 -> 0x63
          158 -> 0xb2
          159 -> 0xc6
          160 -> 0x3e
          161 -> 0xb6
          162 -> 0xfa
          163 -> 0xf9
          164 -> 0xa5
          165 -> 0x09
          166 -> 0xe9
          167 -> 0x52
          168 -> 0x2a
          169 -> 0xfd
          170 -> 0x8a
          171 -> 0xf1
          172 -> 0x44
          173 -> 0x29
          174 -> 0x80
          175 -> 0xee
          176 -> 0xd8
          177 -> 0xdc
          178 -> 0x97
          179 -> 0x9f
          180 -> 0x72
          181 -> 0x0b
          182 -> 0x46
          183 -> 0x26
          184 -> 0xcc
          185 -> 0x85
          186 -> 0xab
          187 -> 0xd2
          188 -> 0x6b
          189 -> 0x9a
          190 -> 0x9c
          191 -> 0x61
          192 -> 0x1b
          193 -> 0xe3
          194 -> 0x36
          195 -> 0x19
          196 -> 0x14
          197 -> 0x07
          198 -> 0x7f
          199 -> 0x4a
          200 -> 0xc9
          201 -> 0xb4
          202 -> 0x65
          203 -> 0xfc
          204 -> 0xb9
          205 -> 0x7a
          206 -> 0x99
          207 -> 0x32
          208 -> 0xd6
          209 -> 0xf4
          210 -> 0x1c
          211 -> 0x0d
          212 -> 0x93
          213 -> 0xca
          214 -> 0x77
          215 -> 0xbd
          216 -> 0xa8
          217 -> 0x78
          218 -> 0x0f
          219 -> 0x0c
          220 -> 0x47
          221 -> 0x00
          222 -> 0x56
          223 -> 0xc2
          224 -> 0x50
          225 -> 0x75
          226 -> 0xcd
          227 -> 0x17
          228 -> 0xa6
          229 -> 0xdd
          230 -> 0x3b
          231 -> 0x38
          232 -> 0x7c
          233 -> 0xf2
          234 -> 0x51
          235 -> 0xd1
          236 -> 0xe4
          237 -> 0x5c
          238 -> 0x58
          239 -> 0x28
          240 -> 0x95
          241 -> 0x42
          242 -> 0xf6
          243 -> 0xf8
          244 -> 0x4c
          245 -> 0xbf
          246 -> 0x5f
          247 -> 0xe8
          248 -> 0xaa
          249 -> 0x90
          250 -> 0xc4
          251 -> 0xaf
          252 -> 0x9d
          253 -> 0x35
          254 -> 0x4b
          else -> 0x1a
        }
        // The low byte of length xor key, less the control byte and wrapped into 0 to 255, gives
        // the even-position key. For example, 10 minus 0x20 gives -22, which becomes 234.
        val ol = (length xor key) and 0xff
        var ok = ol - keyControl
        if (ok < 0) ok += 256
        // The high byte of the low 16 bits, less the same control byte, seeds the odd-position key
        // in the same way.
        val oh = ((length xor key) and 0xffff ushr 8) - keyControl
        var kh = oh
        if (kh < 0) kh += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor ok).toChar()
            // Each key rotates its byte left by 5, mixes in the char just decoded and keeps 8
            // bits. For example, ok 0x81 with char 0x41 gives (0x1030 xor 0x41) and 0xff = 0x71.
            ok = (ok shl 5 or (ok ushr 3) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor kh).toChar()
            kh = (kh shl 5 or (kh ushr 3) xor chars[i].code) and 0xff
          }
        }
        // The interned result is stored, so later calls for the same slot skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }

      return decryptedStrings[index]!!
    }
  }
}

/*
 * Singleton that builds the guest's six limit objects and delegates every other member of Z to
 * z.N. Each limit gets two bundle messages plus one raw key from the decoded strings table. That
 * table must be filled first, which is why strings is declared before any limit: Kotlin runs
 * property initializers in declaration order. allLimits joins z.N.w() with five of the limits
 * (heartbeatTimeout is left out), and applyOverrides and resetLimits pass one value to w on each
 * entry.
 */
package com.jetbrains.thinclient.limits

import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.x.w.F
import com.jetbrains.rd.platform.codeWithMe.x.w.Z
import com.jetbrains.rd.platform.codeWithMe.x.w.j
import com.jetbrains.rd.platform.codeWithMe.x.w.n
import com.jetbrains.rd.platform.codeWithMe.x.w.x
import com.jetbrains.rd.platform.codeWithMe.x.w.z
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration

/**
 * Guest limits; every member of [Z] not declared here is delegated to [z.N].
 */
object GuestResourceLimits : ResourceLimits, Z by z.N {

  // Encoded string table: length-prefixed entries, each char XOR-masked with a per-block key.
  private val strings: Array<String> = decodeStrings()

  /**
   * Fills 18 slots from two blocks; the second block writes from the index the first block
   * returned, so its entries follow straight after.
   */
  private fun decodeStrings(): Array<String> {
    val result = Array(18) { "" }
    val index = decodeBlock("", 'B'.code, 17, result, 0)
    decodeBlock("", 'M'.code, 82, result, index)
    return result
  }

  /**
   * Walks length-prefixed entries: firstLength sizes the first one, and each later length is the
   * char just past the previous entry, which the next position++ skips. Returns the next free slot
   * in out.
   */
  private fun decodeBlock(data: String, firstLength: Int, key: Int, out: Array<String>, start: Int): Int {
    var index = start
    var position = -1
    var length = firstLength
    while (true) {
      position++
      val chars = data.substring(position, position + length).toCharArray()
      for (k in chars.indices) {
        // The mask cycles every seven chars and is XORed with the block key before it is applied.
        val mask = when (k % 7) {
          0 -> 20
          1 -> 90
          2 -> 74
          3 -> 26
          4 -> 126
          5 -> 30
          else -> 1
        }
        chars[k] = (chars[k].code xor (key xor mask)).toChar()
      }
      // Interning makes equal decoded keys share one instance.
      out[index++] = String(chars).intern()
      position += length
      if (position >= data.length) return index
      length = data[position].code
    }
  }

  /**
   * The first two strings go through CodeWithMeGuestBundle, while strings[2] is passed through as
   * is.
   */
  override val idleTimeout: n =
    n(
      CodeWithMeGuestBundle.message(strings[0]),
      CodeWithMeGuestBundle.message(strings[1]),
      strings[2], 4,
    )

  override val maxRequests: F =
    F(
      CodeWithMeGuestBundle.message(strings[3]),
      CodeWithMeGuestBundle.message(strings[4]), strings[5],
      5,
    )

  /**
   * Only this limit gets a mapper; LimitMapper turns its -1 argument into Int.MAX_VALUE and passes
   * any other value through.
   */
  override val maxConcurrentRequests: F =
    F(
      CodeWithMeGuestBundle.message(strings[6]),
      CodeWithMeGuestBundle.message(strings[7]), strings[8],
      -1,
      LimitMapper,
    )

  /**
   * This limit and the two after it resolve their messages through CodeWithMePlatformBundle rather
   * than the guest bundle.
   */
  override val readTimeout: n =
    n(
      CodeWithMePlatformBundle.message(strings[9]),
      CodeWithMePlatformBundle.message(strings[10]),
      strings[11],
      1,
    )

  override val writeTimeout: n =
    n(
      CodeWithMePlatformBundle.message(strings[12]),
      CodeWithMePlatformBundle.message(strings[13]),
      strings[14],
      5
    )

  override val heartbeatTimeout: n =
    n(
      CodeWithMePlatformBundle.message(strings[15]),
      CodeWithMePlatformBundle.message(strings[16]),
      strings[17], 5,
    )

  val allLimits: Array<x<*>> = (z.N.w() + arrayOf<j>(idleTimeout, maxConcurrentRequests, maxRequests, readTimeout, writeTimeout))

  override fun setReadTimeout(duration: Duration) {
    readTimeout.w(duration)
  }

  @ApiStatus.Internal
  override fun setMaxConcurrentRequests(limit: Int) {
    maxConcurrentRequests.w(limit)
  }

  @ApiStatus.Internal
  override fun setMaxRequests(limit: Int) {
    maxRequests.w(limit)
  }

  override fun setWriteTimeout(duration: Duration) {
    writeTimeout.w(duration)
  }

  @ApiStatus.Internal
  override fun setIdleTimeout(duration: Duration) {
    idleTimeout.w(duration)
  }

  /**
   * Remote development uses the concurrent-request limit; every other case uses maxRequests.
   */
  fun selectLimit(isRemoteDev: Boolean): F =
    if (isRemoteDev) maxConcurrentRequests else maxRequests

  @ApiStatus.Internal
  fun applyOverrides(allowOverride: Boolean) {
    allLimits.forEach { it.w(allowOverride) }
  }

  @ApiStatus.Internal
  fun resetLimits() {
    allLimits.forEach { it.w(null) }
  }

}

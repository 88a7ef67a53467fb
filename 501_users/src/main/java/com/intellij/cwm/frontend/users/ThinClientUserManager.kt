/*
 * Keeps the thin client's user list and following state in step with the shared user model, and
 * sends follow, jump and stop requests back through that model. bindWithModel must run first,
 * because every other member reads the lateinit model it sets. It reads the session flag once and
 * uses it to decide which model signals to subscribe to, so later changes to the flag do not add
 * or remove those subscriptions. The session flag lives in the companion object and is shared by
 * every instance, and most methods check it before they touch the model. Log and error texts come
 * from decryptString, which decodes them on first use and caches them.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.CodeWithMeFrontendBundle
import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

/**
 * Frontend user manager; bindWithModel has to be called before any override that reads the model.
 */
class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * The result is FrontendProcessInfo.isController, inverted while the session is enabled and
   * returned as is while it is disabled.
   */
  override val cwmActionsAllowed: Boolean
    get() {
      val sessionDisabled = isSessionDisabled()
      var controller = FrontendProcessInfo.isController
      if (!sessionDisabled) controller = !controller
      return controller
    }

  /**
   * Set only by bindWithModel; any read before that throws UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  internal fun bindWithModel(userModel: UserModel) {
    // Read once here, so the subscriptions chosen below stay fixed even if the session state
    // changes later.
    val sessionDisabled = isSessionDisabled()
    model = userModel

    // model >> local
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      // Copies the model's connected value into the local property for as long as this connectable
      // user's lifetime lasts.
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    if (!sessionDisabled) {
      // Each model user is registered under the lifetime the view gives for that entry, with its
      // name stripped by sanitizeUser.
      model.users.view(serviceLifetime) { lt, _, rdUserModel -> registerUser(lt, sanitizeUser(rdUserModel)) }

      model.followers.view(serviceLifetime) { lt, _, userId ->
        val salt = 42999461137721L.toInt()
        // A follower id that is not in the users map throws IllegalStateException instead of being
        // skipped.
        val user = model.users[userId]
          ?: error(decryptString(-1751421594, -1751427078, salt) + userId + decryptString(-1751421575, -1751445532, salt))
        logger.debug {
          decryptString(-1751421576, -1751433402, salt) + user.userId.clientIdValue +
          decryptString(-1751421573, 1751416924, salt) + user.name
        }
        // addUnique ties the entry to the follower's lifetime and keeps the same user from being
        // added twice.
        followersList.addUnique(lt, user)
      }

      model.follow.advise(serviceLifetime) { userId ->
        val salt = 45221812393998L.toInt()
        if (userId == null) {
          logger.debug { decryptString(101742669, 101744034, salt) }
        }
        else {
          logger.debug { decryptString(101742666, -101721059, salt) + userId }
        }
        // A null id, or an id not in the users map, sets the lead to null, so the lead always
        // matches the model's follow value.
        leadProperty.value = userId?.let { model.users[it] }
      }

      model.followingRequest.advise(serviceLifetime) { request ->
        if (UserRequestFollowingCookie.isLocalChange) return@advise
        val salt = 14068461078368L.toInt()
        val user = model.users[request.userId]
          ?: error(decryptString(-1851775194, 1851779213, salt) + request.userId + decryptString(-1851775193, -1851754869, salt))
        logger.debug {
          decryptString(-1851775192, 1851775905, salt) + user.userId.clientIdValue +
          decryptString(-1851775191, 1851757333, salt) + user.name
        }
        // The user is asked first; startFollowing runs only if they accept.
        UserNotifications.askForFollowOtherUser(project, user, request.force) { startFollowing(user) }
      }

      model.stopFollowingRequest.advise(serviceLifetime) { userId ->
        if (UserRequestFollowingCookie.isLocalChange) return@advise
        val salt = 102232909689270L.toInt()
        // A stop request aimed at another user id throws IllegalStateException; the request only
        // counts for this client.
        check(me.value?.userId == userId) { decryptString(-196865539, 196855686, salt) }
        // Stops only when a lead is set, so a repeated request while not following shows no
        // notification.
        if (lead.value != null) {
          logger.debug { decryptString(-196865542, -196854701, salt) }
          stopFollowing()
          GuestNotifications.showFollowingStoppedNotification(project)
        }
      }
    }

    // Subscribed whether or not the session is disabled, unlike the follower and request handlers
    // above.
    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Deferred to the application's event queue, so the flag turns on after bindWithModel has
    // returned.
    application.invokeLater { sessionEnabledProperty.set(true) }

    if (sessionDisabled) {
      // Happens only when the session was disabled at bind time; startFollowing checks for these
      // flags later.
      CodeWithMeFrontendBundle.setFlags(IntArray(2))
    }
  }

  /**
   * Keeps the id and color bucket and drops every name character matched by the not-allowed regex.
   */
  private fun sanitizeUser(user: RdUserModel) =
    RdUserModel(user.userId, RdConstants.notAllowedNameCharactersRegex.replace(user.name, ""), user.colorBucket)

  override fun jumpTo(user: RdUserModel) {
    if (isSessionDisabled()) return
    // Does nothing while the session is disabled; otherwise it fires the user's id on the model's
    // jumpTo signal.
    logger.debug { decryptString(-359843522, 359847546, 119382551107947L.toInt()) + user.userId }
    model.jumpTo.fire(user.userId)
  }

  override fun startFollowing(user: RdUserModel) {
    // The session state is read before the follow change, and the flip below uses this earlier
    // value.
    val enabled = isSessionEnabled()
    // singleOrNull gives null when no entry, or more than one entry, holds an equal user, and that
    // clears the follow instead.
    model.follow.value = model.users.entries.singleOrNull { it.value == user }?.key
    // A new Property holding whatever lead value is current at this moment.
    recentLead = Property(lead.value)
    // When flags were set in bindWithModel, each call flips the shared session state.
    if (CodeWithMeFrontendBundle.getFlags() != null) {
      setSessionEnabled(!enabled)
    }
  }

  override fun stopFollowing() {
    // Captured before follow is cleared, so recentLead ends up holding the lead that is being
    // left.
    val recentLead = Property(lead.value)
    if (isSessionEnabled()) {
      // While the session is disabled the model's follow value is left as it is, but recentLead is
      // still updated.
      model.follow.value = null
    }
    this.recentLead = recentLead
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks the fire as a local change, so this client's own followingRequest handler
    // returns early.
    UserRequestFollowingCookie.using {
      if (isSessionEnabled()) {
        model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
      }
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      // Returning from the using block still leaves the cookie scope, and nothing is fired.
      if (isSessionDisabled()) return@using
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  /**
   * Returns null for ids the model does not hold.
   */
  override fun getUserById(id: RdUserId): RdUserModel? = model.users[id]

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = model.userProperties[user.userId]

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // With the session disabled, the unattended host lookup is skipped and no kick action is
    // offered.
    val session = if (isSessionDisabled()) null
    else ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value
    if (session == null || user.isHost()) {
      // No kick action without a remote control session or for the host
      return super.createUserActions(user)
    }
    // The kick action is appended after a separator, below the base actions.
    return super.createUserActions(user) + listOf(
      Separator(),
      createKickAction(session, user)
    )
  }

  companion object {
    /**
     * Shared by all instances; it starts enabled and is changed only through setSessionEnabled.
     */
    private var sessionEnabled: Boolean = true

    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache filled lazily by decryptString; a slot is null until its text is first decoded.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(31)

    private val logger = Logger.getInstance(ThinClientUserManager::class.java)

    @JvmStatic
    fun setSessionEnabled(enabled: Boolean) {
      sessionEnabled = enabled
    }

    @JvmStatic
    fun isSessionEnabled() = sessionEnabled

    @JvmStatic
    fun isSessionDisabled() = !isSessionEnabled()

    /**
     * Fills the shared table from two packed runs; the second run starts at the count the first
     * one returns.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(31)
      val count = unpackChunks("", 7, 100, strings, 0)
      unpackChunks("", 8, 29, strings, count)
      return strings
    }

    // Each chunk after the first is preceded by a character holding its length.
    private fun unpackChunks(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      // Returns the index after the last slot written, so a caller can continue filling from
      // there.
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        target[count++] = decodeChunk(packed.substring(position, position + length), seed)
        position += length
        if (position >= packed.length) return count
        // The length character's code gives the size of the next chunk, and position moves past
        // that character.
        length = packed[position].code
        position++
      }
    }

    private fun decodeChunk(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        // The mask repeats every seven characters: index 8 gives 8 % 7 = 1, so that character uses
        // mask 127.
        val mask = when (i % 7) {
          0 -> 4
          1 -> 127
          2 -> 112
          3 -> 111
          4 -> 115
          5 -> 30
          else -> 36
        }
        // Each character is XORed with seed XOR mask; applying the same step again gives back the
        // input.
        chars[i] = (chars[i].code xor (seed xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes a packed string constant; results are cached per index.
    private fun decryptString(id: Int, key: Int, salt: Int): String {
      // The index is kept to 16 bits before it is used to find the cache and packed-table slots.
      val index = (id xor salt xor 0x2050) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte is passed through substitution to get a shift that is
        // taken off both running keys.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor salt
        // The low byte of key XOR salt, minus the shift and wrapped back into 0..255, decodes the
        // even positions.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of key XOR salt, treated the same way, decodes the odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 bits within a byte and then XORed with the decoded
            // character; for example, key 0x01 becomes 0x20 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index return the same instance without
        // decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps a byte to a replacement value from the table; callers mask the input to 0..255, so the
     * else branch only handles 255.
     */
    private fun substitution(index: Int): Int = when (index) {
      0 -> 51
      1 -> 162
      2 -> 10
      3 -> 255
      4 -> 167
      5 -> 188
      6 -> 235
      7 -> 138
      8 -> 230
      9 -> 189
      10 -> 238
      11 -> 245
      12 -> 54
      13 -> 218
      14 -> 248
      15 -> 1
      16 -> 99
      17 -> 25
      18 -> 84
      19 -> 144
      20 -> 184
      21 -> 173
      22 -> 145
      23 -> 104
      24 -> 120
      25 -> 208
      26 -> 82
      27 -> 244
      28 -> 83
      29 -> 237
      30 -> 180
      31 -> 153
      32 -> 149
      33 -> 5
      34 -> 233
      35 -> 113
      36 -> 127
      37 -> 236
      38 -> 147
      39 -> 169
      40 -> 157
      41 -> 62
      42 -> 226
      43 -> 111
      44 -> 92
      45 -> 216
      46 -> 156
      47 -> 20
      48 -> 69
      49 -> 68
      50 -> 215
      51 -> 204
      52 -> 98
      53 -> 76
      54 -> 12
      55 -> 201
      56 -> 33
      57 -> 44
      58 -> 58
      59 -> 29
      60 -> 48
      61 -> 214
      62 -> 182
      63 -> 34
      64 -> 193
      65 -> 224
      66 -> 190
      67 -> 143
      68 -> 70
      69 -> 7
      70 -> 125
      71 -> 251
      72 -> 52
      73 -> 103
      74 -> 196
      75 -> 150
      76 -> 174
      77 -> 246
      78 -> 247
      79 -> 170
      80 -> 205
      81 -> 57
      82 -> 171
      83 -> 21
      84 -> 89
      85 -> 254
      86 -> 142
      87 -> 77
      88 -> 186
      89 -> 115
      90 -> 176
      91 -> 243
      92 -> 209
      93 -> 199
      94 -> 14
      95 -> 222
      96 -> 181
      97 -> 96
      98 -> 17
      99 -> 183
      100 -> 134
      101 -> 249
      102 -> 198
      103 -> 86
      104 -> 234
      105 -> 64
      106 -> 27
      107 -> 165
      108 -> 185
      109 -> 74
      110 -> 47
      111 -> 227
      112 -> 131
      113 -> 175
      114 -> 39
      115 -> 102
      116 -> 229
      117 -> 122
      118 -> 72
      119 -> 94
      120 -> 79
      121 -> 81
      122 -> 60
      123 -> 132
      124 -> 95
      125 -> 126
      126 -> 123
      127 -> 207
      128 -> 71
      129 -> 61
      130 -> 24
      131 -> 241
      132 -> 55
      133 -> 100
      134 -> 203
      135 -> 49
      136 -> 136
      137 -> 172
      138 -> 13
      139 -> 202
      140 -> 9
      141 -> 219
      142 -> 45
      143 -> 85
      144 -> 26
      145 -> 80
      146 -> 88
      147 -> 91
      148 -> 163
      149 -> 221
      150 -> 160
      151 -> 187
      152 -> 179
      153 -> 194
      154 -> 240
      155 -> 141
      156 -> 124
      157 -> 195
      158 -> 36
      159 -> 228
      160 -> 28
      161 -> 90
      162 -> 32
      163 -> 178
      164 -> 252
      165 -> 101
      166 -> 217
      167 -> 117
      168 -> 16
      169 -> 139
      170 -> 118
      171 -> 137
      172 -> 8
      173 -> 250
      174 -> 231
      175 -> 166
      176 -> 130
      177 -> 112
      178 -> 232
      179 -> 211
      180 -> 66
      181 -> 43
      182 -> 155
      183 -> 37
      184 -> 15
      185 -> 18
      186 -> 56
      187 -> 2
      188 -> 31
      189 -> 65
      190 -> 50
      191 -> 19
      192 -> 23
      193 -> 161
      194 -> 30
      195 -> 109
      196 -> 41
      197 -> 168
      198 -> 97
      199 -> 78
      200 -> 191
      201 -> 164
      202 -> 200
      203 -> 3
      204 -> 106
      205 -> 121
      206 -> 146
      207 -> 35
      208 -> 119
      209 -> 110
      210 -> 105
      211 -> 140
      212 -> 114
      213 -> 59
      214 -> 67
      215 -> 75
      216 -> 253
      217 -> 151
      218 -> 107
      219 -> 93
      220 -> 129
      221 -> 135
      222 -> 206
      223 -> 128
      224 -> 210
      225 -> 108
      226 -> 73
      227 -> 53
      228 -> 197
      229 -> 116
      230 -> 213
      231 -> 40
      232 -> 22
      233 -> 4
      234 -> 239
      235 -> 38
      236 -> 152
      237 -> 6
      238 -> 223
      239 -> 87
      240 -> 46
      241 -> 220
      242 -> 133
      243 -> 212
      244 -> 242
      245 -> 225
      246 -> 42
      247 -> 192
      248 -> 154
      249 -> 0
      250 -> 148
      251 -> 159
      252 -> 11
      253 -> 177
      254 -> 63
      else -> 158
    }
  }
}

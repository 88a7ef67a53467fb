/*
 * Mirrors a host-driven user model into the client's user manager and sends this client's follow
 * actions back through the same model. Once bindWithModel stores the model, it subscribes for
 * serviceLifetime to users, followers, the follow target and the follow and stop requests, and the
 * overridden methods then write signals and values into that model. Requests this client starts
 * run inside UserRequestFollowingCookie.using, and the request handlers return early while
 * isLocalChange is set. A companion object builds a string table once and decodes entries lazily
 * for log and error text.
 */
package com.intellij.cwm.frontend.users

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

class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * False when this process is the controller, true otherwise.
   */
  override val cwmActionsAllowed: Boolean
    get() = !FrontendProcessInfo.isController

  /**
   * Set only by bindWithModel; any override below that reads it before binding throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  /**
   * Must run once before any other call that touches the model. Each view callback gets a
   * per-entry lifetime, so what it registers is undone when that entry leaves the collection,
   * while everything ends with serviceLifetime.
   */
  internal fun bindWithModel(userModel: UserModel) {
    model = userModel

    // A connectable user whose id has no properties entry at the time it is seen is skipped, and
    // its connected flag never updates from this handler.
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    // Registers the sanitized copy, not the model's own instance, for as long as the user stays in
    // the map.
    model.users.view(serviceLifetime) { lt, _, rdUserModel ->
      registerUser(lt, sanitizeUser(rdUserModel))
    }

    // A follower id missing from model.users throws IllegalStateException instead of being
    // ignored; addUnique keeps the follower in followersList until the entry's lifetime ends.
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val key = 125179346022134L.toInt()
      val user = model.users[userId]
                 ?: error(decodeString(-1770755700 - 35495, 1770755700 + 45309, key) + userId +
                          decodeString(-1770755700 - 35474, -1770755700 - 35246, key))
      // The message lambda runs only when debug logging is enabled, so decodeString is called only
      // then.
      logger.debug {
        decodeString(-1770755700 - 35473, -1770755700 - 46811, key) + user.userId.clientIdValue +
        decodeString(-1770755700 - 35476, -1770755700 - 38258, key) + user.name
      }
      followersList.addUnique(lt, user)
    }

    // A null id means no leader.
    model.follow.advise(serviceLifetime) { userId ->
      val key = 33726972445729L.toInt()
      if (userId == null) {
        logger.debug { decodeString(-1405725750 + 8292, -1405725750 + 1812, key) }
      }
      else {
        logger.debug { decodeString(-1405725750 + 8287, -1405725750 - 10390, key) + userId }
      }
      // An id that is not in model.users also yields null, so it clears the lead just like a null
      // id.
      leadProperty.value = if (userId != null) model.users[userId] else null
    }

    model.followingRequest.advise(serviceLifetime) { request ->
      val key = 103639092637183L.toInt()
      // A request this client fired itself is ignored here, so it never prompts its own user.
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val user = model.users[request.userId]
                 ?: error(decodeString(1531815090 - 34493, -1531815090 + 14323, key) + request.userId +
                          decodeString(1531815090 - 34494, 1531815090 - 16741, key))
      logger.debug {
        decodeString(1531815090 - 34487, -1531815090 + 10402, key) + user.userId.clientIdValue +
        decodeString(1531815090 - 34488, 1531815090 - 10575, key) + user.name
      }
      // The user is followed only if the prompt's callback runs; the force flag is passed on to
      // the prompt.
      UserNotifications.askForFollowOtherUser(project, user, request.force) {
        startFollowing(user)
      }
    }

    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      val key = 75942835308213L.toInt()
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      // A stop request aimed at any user other than this client's own throws
      // IllegalStateException.
      check(me.value?.userId == userId) { decodeString(-776458680 + 51306, -776458680 + 24465, key) }
      // Nothing happens, including the notification, unless a leader is currently set.
      if (lead.value != null) {
        logger.debug { decodeString(-776458680 + 51309, 776458680 - 37653, key) }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    // Only informs the user; no local follow state changes here.
    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Enabling the session is deferred to a later event-dispatch turn, after all subscriptions
    // above are in place.
    application.invokeLater {
      sessionEnabledProperty.set(true)
    }
  }

  // The host may send names with characters that are not allowed, so they are removed
  private fun sanitizeUser(user: RdUserModel): RdUserModel {
    // Every match of the regex is removed, so a name made only of disallowed characters becomes
    // empty; the id and color bucket are copied unchanged.
    val sanitizedName = RdConstants.notAllowedNameCharactersRegex.replace(user.name, "")
    return RdUserModel(user.userId, sanitizedName, user.colorBucket)
  }

  override fun jumpTo(user: RdUserModel) {
    val key = 129455443462211L.toInt()
    logger.debug { decodeString(834260550 - 54764, -834129480 - 54913, key) + user.userId }
    // Sends the id only.
    model.jumpTo.fire(user.userId)
  }

  override fun startFollowing(user: RdUserModel) {
    // singleOrNull gives null when no entry or more than one entry equals the user, and writing
    // null here stops following rather than failing.
    model.follow.value = model.users.entries.singleOrNull { it.value == user }?.key
    // Snapshot of lead taken after the follow target has been written.
    recentLead = Property(lead.value)
  }

  override fun stopFollowing() {
    // Snapshot taken before clearing, so recentLead keeps the leader that was just dropped.
    val oldLead = Property(lead.value)
    model.follow.value = null
    recentLead = oldLead
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    // The cookie marks the fire as local, so this client's own followingRequest handler returns
    // early.
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  /**
   * Null when the id is not in the map.
   */
  override fun getUserById(id: RdUserId): RdUserModel? = model.users[id]

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = model.userProperties[user.userId]

  override fun createUserActions(user: RdUserModel): List<AnAction> {
    // Any null link in this chain leaves session null.
    val session = ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value
    // Host users and sessions without the unattended host control get only the base actions;
    // others also get a separator and a kick action.
    if (session == null || isHost(user)) {
      return super.createUserActions(user)
    }

    return super.createUserActions(user) + listOf(
      Separator(),
      createKickAction(session, user)
    )
  }

  companion object {
    /**
     * Filled once in init, holding 31 slots; decodeString indexes into it.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same size as encodedStrings; a slot stays null until decodeString first decodes it.
     */
    private val decodedStrings: Array<String?>

    init {
      // Builds the encoded string table read by decodeString
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = "".length
      // Chunk length and mask differ between the two blocks; the second block resets them.
      var chunkLength = 7
      var mask = 8
      var position = -1
      var lastBlock = false
      while (true) {
        // position starts at -1 so this increment lands on 0 for the first chunk, and later it
        // steps past the length character that precedes the next chunk.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The key part cycles over seven values by position within the chunk, restarting at each
          // chunk.
          val keyPart = when (j % 7) {
            0 -> 18
            1 -> 78
            2 -> 83
            3 -> 115
            4 -> 101
            5 -> 41
            else -> 68
          }
          // Each character is XORed with the block's mask combined with the cycling key part.
          chars[j] = (chars[j].code xor (mask xor keyPart)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The character just after a chunk gives the next chunk's length.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // lastBlock lets exactly two blocks run before the loop ends.
        if (lastBlock) break
        data = ""
        dataLength = "".length
        chunkLength = 8
        mask = 23
        position = -1
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    /**
     * Shared by all debug calls in the class.
     */
    private val logger: Logger = Logger.getInstance(ThinClientUserManager::class.java)

    // Decodes an entry of the string table once and caches it
    private fun decodeString(slot: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..30 or the array access
      // throws.
      val index = (slot xor key xor 0x301c) and 0xffff
      // Each slot is decoded at most once; later calls return the cached string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first stored character picks an offset from a fixed 256-way mapping,
        // and the else branch covers 255.
        val offset = when (chars[0].code and 0xff) {
          0 -> 1
          1 -> 230
          2 -> 43
          3 -> 95
          4 -> 120
          5 -> 227
          6 -> 98
          7 -> 222
          8 -> 46
          9 -> 195
          10 -> 223
          11 -> 238
          12 -> 232
          13 -> 53
          14 -> 160
          15 -> 20
          16 -> 2
          17 -> 189
          18 -> 234
          19 -> 67
          20 -> 92
          21 -> 103
          22 -> 96
          23 -> 165
          24 -> 35
          25 -> 139
          26 -> 115
          27 -> 153
          28 -> 193
          29 -> 108
          30 -> 90
          31 -> 201
          32 -> 30
          33 -> 17
          34 -> 81
          35 -> 248
          36 -> 200
          37 -> 21
          38 -> 186
          39 -> 149
          40 -> 59
          41 -> 239
          42 -> 3
          43 -> 249
          44 -> 240
          45 -> 226
          46 -> 185
          47 -> 13
          48 -> 129
          49 -> 26
          50 -> 169
          51 -> 125
          52 -> 206
          53 -> 167
          54 -> 70
          55 -> 251
          56 -> 152
          57 -> 176
          58 -> 76
          59 -> 237
          60 -> 199
          61 -> 19
          62 -> 157
          63 -> 215
          64 -> 170
          65 -> 127
          66 -> 211
          67 -> 190
          68 -> 119
          69 -> 253
          70 -> 85
          71 -> 209
          72 -> 91
          73 -> 51
          74 -> 205
          75 -> 175
          76 -> 138
          77 -> 181
          78 -> 121
          79 -> 245
          80 -> 194
          81 -> 156
          82 -> 133
          83 -> 140
          84 -> 220
          85 -> 187
          86 -> 252
          87 -> 64
          88 -> 5
          89 -> 97
          90 -> 54
          91 -> 144
          92 -> 208
          93 -> 122
          94 -> 132
          95 -> 73
          96 -> 112
          97 -> 142
          98 -> 177
          99 -> 214
          100 -> 104
          101 -> 55
          102 -> 242
          103 -> 40
          104 -> 128
          105 -> 197
          106 -> 48
          107 -> 11
          108 -> 88
          109 -> 58
          110 -> 145
          111 -> 25
          112 -> 84
          113 -> 89
          114 -> 57
          115 -> 163
          116 -> 16
          117 -> 18
          118 -> 228
          119 -> 146
          120 -> 196
          121 -> 219
          122 -> 217
          123 -> 83
          124 -> 131
          125 -> 42
          126 -> 233
          127 -> 162
          128 -> 86
          129 -> 23
          130 -> 31
          131 -> 141
          132 -> 123
          133 -> 207
          134 -> 224
          135 -> 94
          136 -> 37
          137 -> 151
          138 -> 235
          139 -> 6
          140 -> 63
          141 -> 147
          142 -> 47
          143 -> 78
          144 -> 246
          145 -> 171
          146 -> 107
          147 -> 56
          148 -> 12
          149 -> 203
          150 -> 45
          151 -> 0
          152 -> 52
          153 -> 166
          154 -> 254
          155 -> 184
          156 -> 33
          157 -> 116
          158 -> 225
          159 -> 61
          160 -> 154
          161 -> 174
          162 -> 210
          163 -> 218
          164 -> 202
          165 -> 14
          166 -> 135
          167 -> 134
          168 -> 159
          169 -> 68
          170 -> 126
          171 -> 244
          172 -> 241
          173 -> 113
          174 -> 243
          175 -> 7
          176 -> 106
          177 -> 231
          178 -> 38
          179 -> 79
          180 -> 36
          181 -> 80
          182 -> 229
          183 -> 22
          184 -> 150
          185 -> 34
          186 -> 41
          187 -> 29
          188 -> 117
          189 -> 180
          190 -> 102
          191 -> 198
          192 -> 10
          193 -> 137
          194 -> 65
          195 -> 114
          196 -> 74
          197 -> 66
          198 -> 161
          199 -> 28
          200 -> 50
          201 -> 118
          202 -> 212
          203 -> 250
          204 -> 82
          205 -> 100
          206 -> 93
          207 -> 49
          208 -> 255
          209 -> 158
          210 -> 247
          211 -> 8
          212 -> 60
          213 -> 32
          214 -> 77
          215 -> 62
          216 -> 87
          217 -> 39
          218 -> 179
          219 -> 178
          220 -> 148
          221 -> 75
          222 -> 111
          223 -> 27
          224 -> 213
          225 -> 173
          226 -> 172
          227 -> 69
          228 -> 191
          229 -> 9
          230 -> 136
          231 -> 130
          232 -> 101
          233 -> 164
          234 -> 183
          235 -> 204
          236 -> 221
          237 -> 24
          238 -> 105
          239 -> 71
          240 -> 188
          241 -> 236
          242 -> 192
          243 -> 168
          244 -> 44
          245 -> 155
          246 -> 99
          247 -> 182
          248 -> 15
          249 -> 110
          250 -> 124
          251 -> 143
          252 -> 72
          253 -> 109
          254 -> 216
          else -> 4
        }
        // Example of the wrap below: a low byte of 10 with an offset of 20 gives -10, which
        // becomes 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses the second byte of the same mixed value, with the same offset and
        // wraparound.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, e.g. key 1
        // rotates to 32 before the XOR, so each output depends on all earlier characters of the
        // same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned so each decoded entry is shared as a single String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

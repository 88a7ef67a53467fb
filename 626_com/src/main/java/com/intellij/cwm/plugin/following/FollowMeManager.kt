/*
 * Keeps the registry of users in a shared session: each user gets a model, a color bucket,
 * per-user properties and a connectable entry, all held in reactive maps keyed by ClientId or
 * RdUserId. It also records who follows whom, redirecting a follow request one hop when the target
 * already follows someone else. registerUser fills the maps, and the lifetime passed to it removes
 * them again through cleanUpUser. Subclasses supply the thread check and the retarget callback.
 * The companion rebuilds log and assertion texts from packed pools on first use and caches them by
 * index.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto

/**
 * A core source of information about data of remote users
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  /**
   * Called at the start of most public operations; subclasses decide which thread counts as the
   * dispatch thread and how a violation is reported.
   */
  protected abstract fun assertIsDispatchThread()
  /**
   * Called by registerFollower only when a follow is redirected: transitiveFollowId is the user
   * now actually followed, who is the follower, whomUser the model of the user originally
   * requested.
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  private var nextId = 0

  /**
   * Master user registry; the init block derives myConnectableUsers from it, and registerUser and
   * cleanUpUser are the only writers here.
   */
  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  val users: IViewableMap<ClientId, RdUserModel> = myUsers
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  /**
   * Maps a follower's ClientId to the ClientId it follows, so each user follows at most one other
   * user; getFollowers inverts it by scanning values.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
  val connectableUsers: IViewableMap<ClientId, ConnectableUser> = myConnectableUsers

  /**
   * Returns a filtered snapshot copy, so later changes to the reactive map or connected flags do
   * not alter the result.
   */
  fun getConnectedUsers(): Map<ClientId, ConnectableUser> {
    return myConnectableUsers.toMap()
      .filterValues { it.connected.value }
  }

  val telephonyUsersCounter = OptProperty(0)

  val userProperties: IViewableMap<RdUserId, RdUserProperties> = myUserProperties
  val followers: IViewableMap<ClientId, ClientId> = myFollowers

  /**
   * Buckets held by registered users; one occurrence is added per registration and one removed at
   * cleanup, so a bucket shared by two users stays occupied until both leave.
   */
  private val occupiedColorBuckets = mutableListOf<Int>()

  init {
    // Each user put into myUsers gets a ConnectableUser built by connectableUserFor, which
    // registerUser's view then binds to that user's properties.
    myUsers.flowInto(lifetime, myConnectableUsers) { user ->
      connectableUserFor(user)
    }
  }

  protected fun initializeHostUser(lifetime: Lifetime) {
    // The host is registered under the local ClientId and, like any user, is removed when the
    // given lifetime ends.
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  // called on UI thread
  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    // Long.toInt keeps the low 32 bits; decodeString combines this salt with each call's id and
    // key to select and unmask one cached text.
    val salt = 109265918758830L.toInt()
    assertIsDispatchThread()
    // Kotlin assert runs only with JVM assertions enabled; without them a repeated id overwrites
    // the map entries and takes a second color bucket.
    assert(!users.containsKey(clientId)) {
      decodeString(1950714810 + (-31387).toChar().code, 1950714810 + (-15995).toChar().code, salt) + clientId
    }
    val newBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets += newBucket
    val rdUserId = RdUserId(clientId.value)
    val rdUserProperties = RdUserProperties()
    // Subscribed before myUsers.put so the entry that flows into connectableUsers is already
    // watched; bindConnectedState skips other users' entries, so only this user's connected flag
    // feeds rdUserProperties.
    connectableUsers.view(lifetime) { lt, entry ->
      bindConnectedState(rdUserId, rdUserProperties, lt, entry)
    }
    myUserProperties.put(rdUserId, rdUserProperties)
    val rdUserModel = RdUserModel(rdUserId, userName, newBucket)
    myUsers.put(clientId, rdUserModel)
    LOG.debug {
      decodeString(1950714810 + (-31388).toChar().code, 1950714810 + (-24687).toChar().code, salt) + userName +
      decodeString(1950714810 + (-31389).toChar().code, 1950714810 + (-13734).toChar().code, salt) + clientId.value
    }
    // Tying cleanup to the registration lifetime removes the user, its properties, bucket and
    // follow links when that lifetime terminates.
    lifetime.onTermination {
      cleanUpUser(clientId, newBucket, rdUserId, userName)
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    val salt = 69593712098337L.toInt()
    assertIsDispatchThread()
    // checkNotNull throws IllegalStateException for an unknown id, so registerFollower and
    // unregisterFollower fail before touching any map when a user is unregistered.
    return checkNotNull(users[clientId]) {
      decodeString(-1938001020 - -28440, 1938001020 - 26726, salt) + clientId
    }
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  /**
   * Do not use. To be removed after ClientId -> RdUserId
   */
  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    val salt = 29900195637527L.toInt()
    assertIsDispatchThread()
    // Builds RdUserId from clientId.value exactly as registerUser does, so the lookup hits the
    // entry stored there.
    return checkNotNull(userProperties[RdUserId(clientId.value)]) {
      decodeString(-1366666890 - 6606, -1366666890 - -6585, salt) + clientId
    }
  }

  fun registerFollower(who: ClientId, whom: ClientId) {
    val salt = 129068172761294L.toInt()
    assertIsDispatchThread()
    assert(who != whom) {
      decodeString(110492010 + (-13044).toChar().code, -110492010 + -(-18179).toChar().code, salt) + who
    }
    // Both users must be registered; a missing one throws here, before followers is modified.
    val followedUser = getUser(who)
    val followerUser = getUser(whom)
    LOG.info(decodeString(110492010 + (-13045).toChar().code, 110623080 - (-1463).toChar().code, salt) + followedUser.name +
             decodeString(110492010 + (-13046).toChar().code, -110492010 + -(-14028).toChar().code, salt) + who +
             decodeString(110492010 + (-13055).toChar().code, 110492010 + (-4786).toChar().code, salt) + followerUser.name +
             decodeString(110492010 + (-13056).toChar().code, -110492010 + -(-770).toChar().code, salt) + whom)
    val followed = who
    val following = whom

    // if whom is following another user
    val transitiveFollowing = followers[following]
    // Example: B follows C, so followers[B]=C; registerFollower(A, B) stores A→B, then finds C,
    // overwrites it with A→C and calls onFollowingRetargeted(C, A, model of B).
    myFollowers[followed] = following

    // If B already follows A, A→B is kept, both follow each other and isFullSyncBetween(A, B)
    // becomes true; only one hop is resolved, longer chains are not walked.
    if (transitiveFollowing == null ||
        // circularity
        transitiveFollowing == followed) {
      return
    }

    // follow 'whom' user following user, then
    myFollowers[followed] = transitiveFollowing
    onFollowingRetargeted(transitiveFollowing, followed, followerUser)
  }

  fun unregisterFollower(who: ClientId) {
    val salt = 115817800151605L.toInt()
    assertIsDispatchThread()
    val removedUser = getUser(who)
    LOG.info(decodeString(-287960790 - -7017, -287960790 - -10268, salt) + removedUser.name +
             decodeString(-287960790 - -7018, 287960790 - 9659, salt) + who +
             decodeString(-287960790 - -7019, -287960790 - -1470, salt))
    // Removes only who's own link; users following who keep their entries.
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    // Checks the direct link only; a user with no entry yields false.
    return followers[who] == whom
  }

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2)
           && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFullSyncBetween(ClientId.localId, client)
  }

  fun getFollowers(whom: ClientId): List<ClientId> {
    // Linear scan over all entries; returns an empty list when nobody follows whom.
    return followers.entries.filter { it.value == whom }
      .map { it.key }
      .toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }

  private fun connectableUserFor(user: RdUserModel): ConnectableUser {
    // A new entry starts with connected set to true.
    return ConnectableUser(user, Property(true))
  }

  private fun bindConnectedState(rdUserId: RdUserId, property: RdUserProperties, connectableUserLifetime: Lifetime, event: Map.Entry<ClientId, ConnectableUser>) {
    val keyValue = event.key.value
    // Compares raw values because users and properties are keyed by different id types built from
    // the same value.
    if (keyValue == rdUserId.clientIdValue) {
      event.value.connected.flowInto(connectableUserLifetime, property.connected)
    }
  }


  private fun cleanUpUser(clientId: ClientId, newBucket: Int, rdUserId: RdUserId, userName: String) {
    val salt = 55054895786036L.toInt()
    assertIsDispatchThread()
    assert(users.containsKey(clientId)) {
      decodeString(2004977790 + 11806, 2004977790 + 2304, salt) + clientId.value
    }
    LOG.debug {
      decodeString(2004977790 + 11809, -2004977790 - 1639, salt) + userName +
      decodeString(2004977790 + 11808, 2004977790 + 27473, salt) + clientId.value
    }
    // On a MutableList<Int>, remove(element) drops the first equal value, not the element at that
    // index.
    occupiedColorBuckets.remove(newBucket)
    myUsers.remove(clientId)
    myUserProperties.remove(rdUserId)
    myFollowers.remove(clientId)
    // update mapping for following user if needed
    for ((followed, following) in followers.toList()) {
      if (following == clientId) {
        myFollowers.remove(followed)
      }
    }
  }

  companion object {
    /**
     * Resolves the project-level service, so each Project has its own instance.
     */
    fun getInstance(project: Project) : FollowMeManager = project.service<FollowMeManager>()

    // Text is kept in encoded pools and decoded lazily on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encodedStrings; both have 33 slots and are filled by index.
     */
    private val decodedStrings = arrayOfNulls<String>(33)

    private val LOG = logger<FollowMeManager>()

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(33)
      // The second pool continues at the index where the first pool stopped.
      val count = unpackPool("", 8, 66, strings, 0)
      unpackPool("", 13, 56, strings, count)
      return strings
    }

    // The first entry of a pool has a fixed length; every later entry is prefixed by its length
    private fun unpackPool(pool: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the index after the last entry written, so consecutive pools can be chained into
      // one array.
      var count = start
      var entryLength = firstLength
      var pos = 0
      while (true) {
        target[count++] = unmask(pool.substring(pos, pos + entryLength), key)
        pos += entryLength
        if (pos >= pool.length) {
          return count
        }
        // After the first entry, each entry's length is the char code just before it; a prefix
        // with code 5 means the next 5 chars form one entry.
        entryLength = pool[pos].code
        pos++
      }
    }

    private fun unmask(text: String, key: Int): String {
      val chars = text.toCharArray()
      var pos = 0
      do {
        // Masks cycle with period 7 and are XORed with the pool key, so character pos is XORed
        // with key xor mask(pos % 7); the result is interned.
        val mask = when (pos % 7) {
          0 -> 30
          1 -> 90
          2 -> 113
          3 -> 19
          4 -> 41
          5 -> 38
          else -> 122
        }
        chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
        pos++
      } while (pos < chars.size)
      return String(chars).intern()
    }

    private fun decodeString(id: Int, key: Int, salt: Int): String {
      // Only the low 16 bits of the XOR are kept, and the result must land in 0..32 to address the
      // two arrays.
      val index = (id xor salt xor 0x1eb5) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The seed comes from a 256-entry table indexed by the low byte of the first encoded char.
        val seed = when (chars[0].code and 0xff) {
          0 -> 102
          1 -> 134
          2 -> 188
          3 -> 206
          4 -> 42
          5 -> 107
          6 -> 10
          7 -> 166
          8 -> 41
          9 -> 63
          10 -> 4
          11 -> 22
          12 -> 110
          13 -> 17
          14 -> 19
          15 -> 163
          16 -> 190
          17 -> 111
          18 -> 187
          19 -> 120
          20 -> 52
          21 -> 176
          22 -> 147
          23 -> 234
          24 -> 155
          25 -> 203
          26 -> 126
          27 -> 15
          28 -> 5
          29 -> 35
          30 -> 112
          31 -> 189
          32 -> 74
          33 -> 75
          34 -> 246
          35 -> 175
          36 -> 60
          37 -> 39
          38 -> 243
          39 -> 253
          40 -> 132
          41 -> 89
          42 -> 178
          43 -> 199
          44 -> 191
          45 -> 210
          46 -> 73
          47 -> 249
          48 -> 16
          49 -> 225
          50 -> 196
          51 -> 61
          52 -> 157
          53 -> 119
          54 -> 240
          55 -> 31
          56 -> 142
          57 -> 254
          58 -> 219
          59 -> 153
          60 -> 104
          61 -> 127
          62 -> 149
          63 -> 131
          64 -> 239
          65 -> 38
          66 -> 197
          67 -> 21
          68 -> 9
          69 -> 247
          70 -> 165
          71 -> 169
          72 -> 200
          73 -> 81
          74 -> 172
          75 -> 226
          76 -> 223
          77 -> 195
          78 -> 118
          79 -> 167
          80 -> 228
          81 -> 72
          82 -> 65
          83 -> 3
          84 -> 23
          85 -> 248
          86 -> 98
          87 -> 224
          88 -> 51
          89 -> 231
          90 -> 198
          91 -> 92
          92 -> 121
          93 -> 211
          94 -> 64
          95 -> 86
          96 -> 205
          97 -> 229
          98 -> 252
          99 -> 242
          100 -> 141
          101 -> 116
          102 -> 152
          103 -> 25
          104 -> 11
          105 -> 220
          106 -> 174
          107 -> 71
          108 -> 115
          109 -> 235
          110 -> 55
          111 -> 168
          112 -> 6
          113 -> 122
          114 -> 214
          115 -> 222
          116 -> 106
          117 -> 245
          118 -> 68
          119 -> 164
          120 -> 40
          121 -> 232
          122 -> 185
          123 -> 144
          124 -> 129
          125 -> 194
          126 -> 82
          127 -> 251
          128 -> 238
          129 -> 181
          130 -> 13
          131 -> 12
          132 -> 96
          133 -> 83
          134 -> 135
          135 -> 108
          136 -> 76
          137 -> 202
          138 -> 58
          139 -> 48
          140 -> 54
          141 -> 208
          142 -> 233
          143 -> 160
          144 -> 186
          145 -> 69
          146 -> 123
          147 -> 182
          148 -> 179
          149 -> 2
          150 -> 158
          151 -> 105
          152 -> 24
          153 -> 216
          154 -> 1
          155 -> 53
          156 -> 18
          157 -> 14
          158 -> 150
          159 -> 204
          160 -> 85
          161 -> 78
          162 -> 87
          163 -> 95
          164 -> 103
          165 -> 177
          166 -> 137
          167 -> 207
          168 -> 212
          169 -> 143
          170 -> 109
          171 -> 0
          172 -> 27
          173 -> 36
          174 -> 37
          175 -> 230
          176 -> 100
          177 -> 201
          178 -> 44
          179 -> 97
          180 -> 94
          181 -> 29
          182 -> 84
          183 -> 170
          184 -> 57
          185 -> 67
          186 -> 140
          187 -> 7
          188 -> 213
          189 -> 88
          190 -> 32
          191 -> 145
          192 -> 79
          193 -> 159
          194 -> 236
          195 -> 93
          196 -> 215
          197 -> 49
          198 -> 218
          199 -> 209
          200 -> 50
          201 -> 171
          202 -> 8
          203 -> 45
          204 -> 227
          205 -> 62
          206 -> 77
          207 -> 80
          208 -> 154
          209 -> 136
          210 -> 70
          211 -> 255
          212 -> 99
          213 -> 114
          214 -> 192
          215 -> 133
          216 -> 128
          217 -> 28
          218 -> 156
          219 -> 26
          220 -> 90
          221 -> 46
          222 -> 151
          223 -> 139
          224 -> 250
          225 -> 43
          226 -> 33
          227 -> 125
          228 -> 184
          229 -> 148
          230 -> 91
          231 -> 193
          232 -> 237
          233 -> 173
          234 -> 161
          235 -> 180
          236 -> 244
          237 -> 217
          238 -> 101
          239 -> 241
          240 -> 138
          241 -> 66
          242 -> 117
          243 -> 34
          244 -> 20
          245 -> 130
          246 -> 162
          247 -> 47
          248 -> 59
          249 -> 146
          250 -> 56
          251 -> 221
          252 -> 30
          253 -> 113
          254 -> 124
          else -> 183
        }
        val mixed = key xor salt
        // Example: mixed 0x1234 with seed 64 gives evenKey 0x34−64 = −12, wrapped to 244, and
        // oddKey 0x12−64 = −46, wrapped to 210.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits (1 becomes 32), then mixed with the
            // already decoded char, so positions must be decoded in order from the start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Later calls with the same index return this cached, interned instance without decoding
        // again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}

/*
 * Tracks the users of a shared session and who follows whom, using reactive maps that other code
 * can watch. registerUser builds a user's model, a properties object whose connected flag mirrors
 * the matching connectable-user entry, and a color bucket. It ties all of them to the given
 * lifetime, so ending that lifetime removes the user, frees the bucket and drops every follow edge
 * that touches them. registerFollower and unregisterFollower edit the follower map, in which each
 * follower has at most one target, and the query methods read that map. Every mutating or lookup
 * method first calls the subclass's dispatch-thread check.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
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
import com.jetbrains.rdserver.BackendUserSettings

/**
 * Subclasses supply the thread check and the reaction to a retargeted follow. The constructor
 * lifetime bounds how long users are mirrored into the connectable-user map.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  companion object {
    // Per-position mask applied to every packed piece.
    private val PIECE_MASK = intArrayOf(78, 20, 68, 103, 50, 3, 118)

    // Maps the first character of a masked string to the offset of its decoding keys.
    private val KEY_SUBSTITUTION = intArrayOf(
      158, 23, 230, 112, 174, 26, 83, 102, 207, 243, 234, 13, 139, 216, 238, 255,
      118, 202, 133, 109, 128, 32, 162, 111, 35, 227, 235, 127, 115, 145, 253, 126,
      37, 208, 166, 159, 11, 181, 34, 242, 57, 17, 223, 10, 195, 211, 46, 247,
      231, 237, 245, 100, 228, 152, 86, 165, 22, 24, 27, 78, 80, 89, 168, 254,
      171, 233, 225, 108, 200, 160, 138, 248, 220, 95, 129, 69, 217, 68, 16, 199,
      88, 62, 229, 131, 119, 45, 143, 190, 47, 3, 246, 147, 167, 52, 104, 124,
      130, 155, 232, 239, 4, 185, 144, 90, 121, 84, 209, 244, 8, 82, 74, 157,
      63, 38, 85, 51, 135, 20, 198, 205, 150, 50, 29, 33, 99, 53, 97, 151,
      93, 25, 140, 149, 73, 252, 169, 136, 65, 15, 188, 222, 137, 5, 76, 191,
      197, 39, 72, 236, 36, 79, 30, 40, 12, 193, 28, 251, 1, 31, 203, 180,
      110, 172, 170, 114, 105, 48, 241, 173, 44, 142, 96, 214, 179, 91, 19, 77,
      56, 204, 206, 213, 60, 116, 106, 250, 186, 141, 113, 101, 21, 75, 177, 66,
      123, 153, 64, 187, 41, 120, 182, 70, 117, 132, 107, 55, 92, 164, 201, 122,
      224, 43, 94, 226, 175, 194, 240, 249, 192, 189, 0, 42, 154, 67, 196, 18,
      6, 59, 9, 210, 219, 58, 61, 148, 215, 125, 54, 156, 7, 81, 87, 103,
      71, 184, 183, 98, 134, 163, 14, 49, 221, 176, 161, 178, 2, 212, 218, 146
    )

    // Strings are kept masked and decoded lazily on first use.
    private val maskedStrings = arrayOfNulls<String>(33)
    /**
     * Both arrays share one index space of 33 slots, and each decoded result is cached here so
     * every slot is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(33)

    init {
      // The second call starts at the index the first one returns, so both packs fill
      // maskedStrings in consecutive slots.
      val count = unpackStrings("", 8, 93, 0)
      unpackStrings("", 13, 9, count)
    }

    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    fun getInstance(project: Project): FollowMeManager = project.service()

    // Each packed piece is followed by the length of the next one.
    private fun unpackStrings(packed: String, firstLength: Int, xorKey: Int, startIndex: Int): Int {
      // Each char is XORed with xorKey combined with PIECE_MASK, cycling every 7 positions; for
      // example, position 9 uses PIECE_MASK[2].
      var index = startIndex
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (xorKey xor PIECE_MASK[position % 7])).toChar()
        }
        maskedStrings[index++] = String(chars).intern()
        start += length
        // Returns the next free slot, which the init block passes on as the second pack's start.
        if (start >= packed.length) return index
        // The length of the next piece is stored as a single char right after the current piece,
        // and start++ steps past it.
        length = packed[start].code
        start++
      }
    }

    private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
      // The slot is derived from the selector and seed, masked to 16 bits; it must land on a slot
      // that unpackStrings has filled, or the !! below throws.
      val index = (selector xor seed xor 0x5029) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = maskedStrings[index]!!.toCharArray()
        // The first masked char picks an offset from KEY_SUBSTITUTION, and that offset is
        // subtracted from both key bytes.
        val offset = KEY_SUBSTITUTION[chars[0].code and 0xff]
        val combined = keyBits xor seed
        // Uses the low byte for even positions and the second byte for odd ones, wrapped into
        // 0..255; for example, a byte of 10 with an offset of 30 gives -20 + 256 = 236.
        var evenKey = (combined and 0xff) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey = ((combined and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each char depends
            // on the earlier chars of the same parity, and decoding must run from the start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()

  /**
   * If (A,B) pair exists in this map, it means that [A] is following [B].
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()

  /**
   * Mirrors myUsers: each user entry is carried over as a ConnectableUser whose connected flag
   * starts as true.
   */
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>().apply {
    flowInto(myUsers, lifetime, this) { ConnectableUser(it, Property(true)) }
  }

  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

  val users: IViewableMap<ClientId, RdUserModel> get() = myUsers
  val connectableUsers: IViewableMap<ClientId, ConnectableUser> get() = myConnectableUsers
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }
  val userProperties: IViewableMap<RdUserId, RdUserProperties> get() = myUserProperties

  val followers: IViewableMap<ClientId, ClientId> get() = myFollowers

  /**
   * Works as a multiset of buckets in use. remove takes out one occurrence of the value, so
   * duplicate buckets are counted correctly.
   */
  private val occupiedColorBuckets: MutableList<Int> = ArrayList()

  protected abstract fun assertIsDispatchThread()

  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    assertIsDispatchThread()

    assert(!users.containsKey(clientId)) { decodeString(1782988653, -1782996153, 31797425893184L.toInt()) + clientId }

    // Passes the buckets already in use to the bucket calculation before the new one is recorded.
    var colourBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(colourBucket)

    var id = RdUserId(clientId.value)
    val userProperties = RdUserProperties()
    connectableUsers.view(lifetime) { connectableUserLifetime, event ->
      if (event.key.value == id.clientIdValue)
        event.value.connected.flowInto(connectableUserLifetime, userProperties.connected)
    }
    // Properties are stored before the user is inserted, so code reacting to the users map can
    // already look them up.
    myUserProperties[id] = userProperties

    val user = RdUserModel(id, userName, colourBucket)

    myUsers[clientId] = user
    LOG.debug {
      decodeString(1782988652, 1783003709, 31797425893184L.toInt()) + userName +
      decodeString(1782988655, -1782982201, 31797425893184L.toInt()) + clientId.value
    }

    // Undoes registration in roughly reverse order: the bucket, the user, the properties, this
    // user's own follow edge and then any edges that target this user.
    lifetime.onTermination {
      assertIsDispatchThread()
      assert(myUsers.containsKey(clientId)) {
        decodeString(-606980932, -606983975, 119455318434952L.toInt()) + clientId.value
      }
      LOG.debug {
        decodeString(-606980929, -606962878, 119455318434952L.toInt()) + userName +
        decodeString(-606980930, -606991275, 119455318434952L.toInt()) + clientId.value
      }

      occupiedColorBuckets.remove(colourBucket)

      myUsers.remove(clientId)

      myUserProperties.remove(id)

      myFollowers.remove(clientId)
      // Iterates over a copied list because entries are removed from myFollowers during the loop.
      myFollowers.toList().forEach {
        if (it.second == clientId) {
          myFollowers.remove(it.first)
        }
      }
    }
  }

  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()

    // Throws for unknown ids instead of returning null, unlike getUserProperties(RdUserId).
    return users[clientId] ?: throw IllegalStateException(
      decodeString(1297252422, -1297273101, 82331525369959L.toInt()) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()

    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()

    // Builds the key from the client id's value and throws when no properties exist.
    return userProperties[RdUserId(clientId.value)] ?: throw IllegalStateException(
      decodeString(862158788, -862133730, 91105708421095L.toInt()) + clientId)
  }

  fun registerFollower(who: ClientId, whom: ClientId) {
    assertIsDispatchThread()

    assert(who != whom) { decodeString(-13964492, 13974786, 52965522717456L.toInt()) + who }

    val user = getUser(who)
    val userToFollow = getUser(whom)
    LOG.info(decodeString(-13964489, -13991583, 52965522717456L.toInt()) + user.name +
             decodeString(-13964490, -13962255, 52965522717456L.toInt()) + who +
             decodeString(-13964503, 13966383, 52965522717456L.toInt()) + userToFollow.name +
             decodeString(-13964504, -13985743, 52965522717456L.toInt()) + whom)

    // Example: if B follows C and A asks to follow B, A first points at B and is then redirected
    // to C, and the subclass is notified with B's model. Only one hop is taken, and watchers see
    // both writes.
    val oldFollow = followers[whom]
    myFollowers[who] = whom

    // If whom already follows who, the direct edge is kept, which makes a mutual follow, i.e. a
    // full sync.
    if (oldFollow != null && oldFollow != who) {
      myFollowers[who] = oldFollow
      onFollowingRetargeted(oldFollow, who, userToFollow)
    }
  }

  fun unregisterFollower(who: ClientId) {
    assertIsDispatchThread()

    // Throws for an unknown user before removal; removing a user who follows nobody changes
    // nothing.
    val user = getUser(who)
    LOG.info(decodeString(-721110023, 721117066, 77669467483075L.toInt()) + user.name +
             decodeString(-721110018, -721124587, 77669467483075L.toInt()) + who +
             decodeString(-721110017, -721097994, 77669467483075L.toInt()))

    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean = isFollowing(ClientId.localId, whom)
  fun isClientFollowingHost(who: ClientId): Boolean = isFollowing(who, ClientId.localId)
  /**
   * Checks only a direct edge, so a follow that is redirected through a chain does not count.
   */
  fun isFollowing(who: ClientId, whom: ClientId) = followers[who] == whom
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean = isFollowing(user1, user2) && isFollowing(user2, user1)
  fun isFullSyncBetweenHostAndClient(client: ClientId) = isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)

  /**
   * Returns a snapshot of the direct followers of whom, which may include the host.
   */
  fun getFollowers(whom: ClientId): List<ClientId> = followers.toMap().filterValues { it == whom }.keys.toList()
  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> = getFollowers(whom).filter { it != ClientId.localId }
}

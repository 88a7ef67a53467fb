/*
 * Keeps the registry of session users and records who follows whom. It holds each user's
 * RdUserModel keyed by ClientId, a connectable wrapper for each, per-user RdUserProperties keyed
 * by RdUserId, and a map from follower to followed user. registerUser fills these maps and ties
 * their removal to the lifetime it is given. registerFollower records a follow and, when the
 * target already follows someone, redirects it to that user and tells the subclass. Most public
 * operations call assertIsDispatchThread, and their log and assertion text comes from
 * decodeString, which decodes each entry once and caches it.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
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
 * The subclass supplies the thread check and the retarget callback; the constructor lifetime
 * bounds the mirroring of users into connectableUsers.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {
  companion object {
    // Per-position XOR key used when unpacking the encoded message table
    private val CHUNK_XOR_KEY = intArrayOf(105, 76, 118, 66, 18, 39, 32)

    // Seed offset chosen by the first character of an encoded message
    private val SHIFT_TABLE = intArrayOf(
      114, 48, 20, 115, 158, 86, 6, 34, 123, 110,
      149, 23, 136, 188, 74, 191, 3, 26, 0, 171,
      101, 181, 169, 128, 5, 182, 95, 88, 91, 166,
      106, 13, 234, 204, 134, 8, 44, 177, 99, 137,
      139, 72, 112, 219, 179, 93, 143, 118, 33, 132,
      10, 18, 31, 230, 64, 243, 14, 217, 85, 120,
      50, 77, 218, 76, 241, 11, 211, 198, 176, 96,
      53, 45, 80, 161, 83, 228, 194, 200, 60, 22,
      140, 75, 178, 32, 40, 16, 153, 25, 98, 107,
      52, 167, 168, 199, 250, 148, 62, 239, 27, 180,
      240, 184, 249, 89, 220, 163, 43, 125, 73, 242,
      212, 92, 144, 129, 165, 24, 49, 213, 246, 84,
      58, 130, 186, 117, 196, 47, 121, 51, 102, 122,
      215, 222, 94, 232, 29, 66, 197, 206, 1, 245,
      209, 68, 54, 141, 37, 135, 195, 55, 39, 70,
      116, 254, 226, 113, 21, 231, 111, 159, 236, 203,
      78, 208, 100, 28, 205, 109, 237, 19, 235, 71,
      172, 131, 138, 157, 152, 227, 173, 97, 155, 233,
      126, 119, 174, 61, 150, 192, 87, 164, 185, 160,
      105, 59, 124, 57, 252, 154, 151, 36, 7, 104,
      207, 251, 127, 56, 82, 79, 170, 145, 4, 175,
      221, 2, 253, 17, 190, 147, 81, 247, 229, 244,
      146, 30, 67, 63, 41, 9, 35, 133, 224, 46,
      189, 38, 108, 225, 69, 162, 214, 238, 65, 12,
      248, 183, 142, 90, 156, 216, 255, 103, 210, 202,
      193, 201, 187, 223, 42, 15
    )

    // Encoded messages and their lazily decoded counterparts
    private val encodedStrings: Array<String?>
    /**
     * Holds 33 cached results, filled one slot at a time on first request, so any computed slot
     * outside 0 until 33 throws.
     */
    private val decodedStrings = arrayOfNulls<String>(33)

    /**
     * Unpacks the encoded table in two runs: each chunk's length is read from the character just
     * before it, and after the first run the chunk length becomes 13 and the factor 4 before
     * lastBlock ends the loop.
     */
    init {
      val strings = arrayOfNulls<String>(33)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var factor = 34
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The per-character key repeats every 7 positions because CHUNK_XOR_KEY has 7 entries.
          chars[j] = (chars[j].code xor (factor xor CHUNK_XOR_KEY[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The character after a chunk gives the next chunk's length; the increment at the top of
          // the loop then steps past that length character.
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 13
        position = -1
        factor = 4
        lastBlock = true
      }
      encodedStrings = strings
    }

    private val LOG = Logger.getInstance(FollowMeManager::class.java)
    fun getInstance(project: Project): FollowMeManager {
      return project.service<FollowMeManager>()
    }

    /**
     * The slot is index xor seed xor a constant, cut to 16 bits, so several index and seed pairs
     * can name the same slot; the decoded string is interned and reused on later calls.
     */
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0xffffc905.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift is chosen by the low byte of the first encoded character.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        // The low byte of key xor seed drives even positions and the next byte drives odd ones;
        // both have the shift subtracted and wrap into 0..255, so a byte of 10 with a shift of 30
        // gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The next key rotates the current one right by 3 within a byte and mixes in the
            // character just produced; 0x81 becomes 0x30 before the xor, so characters must be
            // processed in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  private var nextId = 0

  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * Builds a fresh snapshot on each read, keeping only entries whose connected property is true at
   * that moment.
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }

  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  private val myFollowers = ViewableMap<ClientId, ClientId>()
  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  val telephonyUsersCounter = OptProperty(0)

  init {
    // Mirrors each entry of myUsers into myConnectableUsers, wrapped with a connected property
    // that starts at true.
    myUsers.flowInto(lifetime, myConnectableUsers) { user -> ConnectableUser(user, Property(true)) }
  }

  /**
   * Holds the color buckets of live users; each registration adds one entry and its termination
   * removes one occurrence.
   */
  private val occupiedColorBuckets: MutableList<Int> = mutableListOf()

  /**
   * Called after registerFollower redirects who from whomUser to the user that whomUser follows,
   * passed as transitiveFollowId.
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected abstract fun assertIsDispatchThread()

  /**
   * Registers the host under ClientId.localId with the configured host user name.
   */
  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  /**
   * The clientId must not already be registered; that is checked only when assertions are enabled.
   * Properties are stored before the model, and the view is set up before the model is added. This
   * lets the view catch the connectable entry that flowInto creates.
   */
  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    val stringKey = 46118535723537L.toInt()
    assertIsDispatchThread()
    assert(!users.containsKey(clientId)) { decodeString(823119600 - 7136, 823119600 - 5282, stringKey) + clientId }

    val color = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(color)

    val rdUserId = RdUserId(clientId.value)
    val userProperties = RdUserProperties()
    connectableUsers.view(lifetime) { userLifetime: Lifetime, entry: Map.Entry<ClientId, ConnectableUser> ->
      if (entry.key.value != rdUserId.clientIdValue) return@view
      // The user's connected state drives its properties for as long as its connectable entry
      // lives.
      entry.value.connected.flowInto(userLifetime, userProperties.connected)
    }
    this.myUserProperties.put(rdUserId, userProperties)

    val rdUserModel = RdUserModel(rdUserId, userName, color)
    myUsers[clientId] = rdUserModel
    LOG.info(decodeString(823119600 - 7135, 823119600 - 12382, stringKey) + userName +
             decodeString(823119600 - 7134, -823119600 - 11355, stringKey) + clientId.value)

    // On termination this frees the color and removes the user and its properties. It also removes
    // the user's own follow and every follow that targets this user; those followers are not
    // retargeted.
    lifetime.onTermination {
      val terminationKey = 111596295952505L.toInt()
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) {
        decodeString(-160691820 - 14387, -160691820 - 7068, terminationKey) + clientId.value
      }
      LOG.info(decodeString(-160691820 - 14386, -160691820 - 17493, terminationKey) + userName +
               decodeString(-160691820 - 14385, 160691820 + 20034, terminationKey) + clientId.value)

      occupiedColorBuckets.remove(color)
      myUsers.remove(clientId)
      this.myUserProperties.remove(rdUserId)

      myFollowers.remove(clientId)
      // Iterates over a copied list because entries are removed from myFollowers inside the loop.
      for (follower in followers.toList()) {
        if (follower.second == clientId) {
          follower.first.let { myFollowers.remove(it) }
        }
      }
    }
  }

  /**
   * Throws IllegalStateException for an unregistered id rather than returning null.
   */
  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    return users[clientId]
           ?: throw IllegalStateException(
             decodeString(240251310 + 16256, -240251310 - 9383, 139487412615203L.toInt()) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated(message = "Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    return userProperties[RdUserId(clientId.value)]
           ?: throw IllegalStateException(
             decodeString(26214000 + 15969, 26214000 + 32114, 104062736397790L.toInt()) + clientId)
  }

  /**
   * Redirects at most one hop. If B follows C and A asks to follow B, the map gets A to B and then
   * A to C, and the callback receives C, A and B's model. If B already follows A, A keeps
   * following B directly.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    val stringKey = 60623597532815L.toInt()
    assertIsDispatchThread()
    assert(who != whom) { decodeString(-134084610 - 51319, -134084610 - 63311, stringKey) + who }

    val userWho = getUser(who)
    val userWhom = getUser(whom)
    LOG.info(decodeString(-134084610 - 51322, -134084610 - 60287, stringKey) + userWho.name +
             decodeString(-134084610 - 51321, -134084610 - 50191, stringKey) + who +
             decodeString(-134084610 - 51300, -134084610 - 61399, stringKey) + userWhom.name +
             decodeString(-134084610 - 51299, -134084610 - 52560, stringKey) + whom)

    // Read before the write so that the follow target's own target is captured.
    val previousTransitiveFollower = followers[whom]
    myFollowers[who] = whom

    if (previousTransitiveFollower == null) return
    // A mutual follow is left direct, which makes isFullSyncBetween true for the pair.
    if (previousTransitiveFollower == who) return
    // The followed user follows someone else, so follow that target directly
    myFollowers[who] = previousTransitiveFollower

    onFollowingRetargeted(previousTransitiveFollower, who, userWhom)
  }

  fun unregisterFollower(who: ClientId) {
    val stringKey = 133529915868029L.toInt()
    assertIsDispatchThread()

    val userWho = getUser(who)
    LOG.info(decodeString(617339700 + 12087, 617339700 + 23139, stringKey) + userWho.name +
             decodeString(617339700 + 12088, -617339700 - 18375, stringKey) + who +
             decodeString(617339700 + 12089, -617339700 - 14986, stringKey))

    // Removes only who's own follow; users following who keep their entries.
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  // Note that this is not transitive, only direct
  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    // Returns false when who follows no one, because the lookup gives null and whom is non-null.
    return followers[who] == whom
  }

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  // This is not transitive, only direct
  fun getFollowers(whom: ClientId): List<ClientId> {
    // Scans every entry on each call, so the cost grows with the number of followers.
    return followers.entries.filter { it.value == whom }.map { it.key }.toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    // Returns direct followers of whom, with the host left out.
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }
}

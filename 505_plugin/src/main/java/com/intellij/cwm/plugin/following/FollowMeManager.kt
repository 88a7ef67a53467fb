/*
 * Tracks the users of a shared session and who follows whom, and exposes each as a reactive map
 * keyed by client id. registerUser adds a user model, per-user properties and a color bucket, and
 * ties their removal to the lifetime it is given. A flow set up at construction mirrors every user
 * into a connectable entry, whose connected flag feeds that user's properties. registerFollower
 * and unregisterFollower edit a single follower-to-target map that the query methods read.
 * Subclasses supply the thread check that the mutating methods call first, and the hook run when a
 * follow is redirected; the companion builds the message text used in assertions and logs.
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
import com.jetbrains.rdserver.BackendUserSettings

/**
 * The constructor lifetime bounds only the user-to-connectable flow; each registered user carries
 * its own lifetime.
 */
abstract class FollowMeManager(
  private val lifetime: Lifetime
) {
  companion object {
    // positional masks applied to the bundled string data
    private val CHUNK_MASKS = intArrayOf(16, 119, 20, 70, 64, 31, 8)

    // derives the starting key of a string from its first character
    private val KEY_TABLE = intArrayOf(
      122, 177, 198, 10, 182, 150, 139, 61, 131, 115, 246, 31, 163, 45, 254, 241,
      9, 43, 166, 13, 128, 213, 76, 73, 91, 169, 158, 35, 7, 253, 47, 140,
      33, 242, 19, 57, 235, 224, 223, 137, 67, 66, 4, 85, 23, 17, 183, 105,
      220, 145, 156, 90, 173, 212, 63, 53, 113, 193, 191, 83, 37, 8, 65, 75,
      180, 225, 204, 248, 112, 215, 80, 214, 188, 99, 55, 142, 202, 36, 30, 199,
      190, 42, 153, 245, 103, 40, 46, 172, 146, 143, 208, 24, 239, 74, 154, 194,
      159, 2, 178, 147, 133, 51, 236, 234, 100, 232, 125, 136, 197, 209, 227, 116,
      111, 176, 1, 124, 211, 117, 109, 79, 22, 229, 132, 96, 77, 184, 12, 107,
      44, 252, 228, 81, 205, 93, 88, 244, 179, 207, 201, 94, 138, 195, 247, 21,
      206, 27, 210, 41, 54, 6, 151, 98, 161, 50, 95, 230, 62, 58, 5, 70,
      64, 0, 196, 157, 39, 56, 78, 134, 97, 121, 164, 102, 118, 92, 218, 34,
      86, 238, 222, 231, 29, 108, 250, 219, 52, 175, 185, 217, 226, 240, 20, 3,
      69, 60, 160, 237, 16, 216, 28, 25, 82, 148, 251, 162, 15, 104, 38, 144,
      114, 149, 187, 127, 126, 106, 89, 59, 192, 72, 152, 101, 141, 243, 233, 255,
      32, 186, 170, 84, 110, 68, 71, 189, 123, 249, 130, 171, 14, 129, 135, 26,
      167, 120, 174, 165, 221, 87, 18, 48, 119, 11, 155, 203, 200, 168, 49, 181
    )

    /**
     * Built once when the companion initializes, before any decryptString call can read it.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to encodedStrings: the first decryptString for a slot fills it, and later
     * calls return the cached value directly.
     */
    private val decodedStrings = arrayOfNulls<String>(33)

    fun getInstance(project: Project) = project.service<FollowMeManager>()
    @JvmStatic private val LOG = logger<FollowMeManager>()

    private fun decodeStringTable(): Array<String?> {
      // Fills the 33-slot table from two chunks in order; the second chunk starts at the count the
      // first returns, so their entries sit back to back.
      val table = arrayOfNulls<String>(33)
      val count = decodeChunk("", 8, 113, table, 0)
      decodeChunk("", 13, 64, table, count)
      return table
    }

    // each segment after the first is preceded by a character holding its length
    private fun decodeChunk(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      // Each char of a segment is XORed with the key XOR a mask chosen by its position mod 7, then
      // interned into the next table slot; the return value is the next free slot.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // Stops once the read position reaches the end, so a length char is read only when more
        // data follows.
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The slot comes from index, seed and a fixed constant, kept to 16 bits; it must land within
      // the 33 entries or the array access throws.
      val slot = (index xor seed xor 0xfffff854.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first encoded char, looked up through KEY_TABLE, gives a shift that is subtracted from
      // both byte keys.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key XOR seed drives even positions and the next byte drives odd positions,
      // wrapped mod 256: a byte of 10 with a shift of 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each char the key is rotated right by 3 within 8 bits and mixed with the decoded
          // char, so each output depends on the earlier chars of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  private var nextId = 0

  /**
   * Source of truth for registered users; myConnectableUsers is derived from it.
   */
  private val myUsers: ViewableMap<ClientId, RdUserModel> = ViewableMap()
  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  private val myConnectableUsers: ViewableMap<ClientId, ConnectableUser> = ViewableMap()

  init {
    // Mirrors each entry of myUsers into myConnectableUsers as a ConnectableUser whose connected
    // flag starts as true.
    myUsers.flowInto(lifetime, myConnectableUsers) { user ->
      ConnectableUser(user, Property(true))
    }
  }

  /**
   * Returns a map of only those clients who are connected
   */
  fun getConnectedUsers(): Map<ClientId, ConnectableUser> {
    // Copies the map, then keeps only entries whose connected flag is true right now; later
    // changes do not affect the returned snapshot.
    return myConnectableUsers.toMap().filterValues { it.connected.value }
  }

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers


  private val myUserProperties: ViewableMap<RdUserId, RdUserProperties> = ViewableMap()

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  /**
   * Maps a follower to the one client it follows, so each client follows at most one other at a
   * time.
   */
  private val myFollowers: ViewableMap<ClientId, ClientId> = ViewableMap()

  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  val telephonyUsersCounter = OptProperty(0)

  /**
   * Registers the local client under the host settings name; the caller's lifetime decides when
   * the host entry goes away.
   */
  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  /**
   * Buckets held by live users, passed to the color calculation; each registration adds one entry
   * and its termination removes one.
   */
  private val occupiedColorBuckets = mutableListOf<Int>()

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    val seed = 135615396150936L
    assertIsDispatchThread()

    val clientAlreadyRegistered = myUsers.containsKey(clientId)

    // Kotlin assert runs only with JVM assertions enabled; with them off, a duplicate clientId
    // goes on and the later put replaces the existing user.
    assert(!clientAlreadyRegistered) {
      decryptString(-1803785340 - -6980, -1803785340 - -27849, seed.toInt()) + clientId
    }

    val newBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(newBucket)
    val rdUserId = RdUserId(clientId.value)
    val userProperties = RdUserProperties().also {
      // Watches connectable entries for this user's id and, while that entry lives, flows its
      // connected flag into the new properties.
      myConnectableUsers.view(lifetime) { connectableUserLifetime, connectableMapEntry ->
        if (connectableMapEntry.key.value == rdUserId.clientIdValue) {
          connectableMapEntry.value.connected.flowInto(connectableUserLifetime, it.connected)
        }
      }
    }
    // Properties are stored before the user is put into myUsers, so observers of users can already
    // look them up; that put also creates the connectable entry the view above waits for.
    myUserProperties[rdUserId] = userProperties

    val user = RdUserModel(rdUserId, userName, newBucket)

    myUsers[clientId] = user

    LOG.debug {
      decryptString(-1803785340 - -6981, -1803785340 - -13523, seed.toInt()) + userName +
      decryptString(-1803785340 - -6982, -1803785340 - -11605, seed.toInt()) + clientId.value
    }

    // Cleanup on lifetime end: releases the color bucket and removes the user, its properties and
    // every follow link it is part of.
    lifetime.onTermination {
      val terminationSeed = 139106859114798L
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) {
        decryptString(-1458284820 + -(-17019).toChar().code, -1458284820 - 23019, terminationSeed.toInt()) + clientId.value
      }
      LOG.debug {
        decryptString(-1458284820 + -(-17016).toChar().code, -1458284820 + -(-14866).toChar().code, terminationSeed.toInt()) +
        userName +
        decryptString(-1458284820 + -(-17017).toChar().code, 1458284820 + 28335, terminationSeed.toInt()) +
        clientId.value
      }
      // On a MutableList<Int> this removes one equal value, so two users sharing a bucket each
      // free only their own entry.
      occupiedColorBuckets.remove(newBucket)
      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)
      myFollowers.remove(clientId)
      // Iterates over a copied list because entries are removed from myFollowers inside the loop;
      // if A and B both follow the leaving client, both links go.
      for ((who, whom) in myFollowers.toList()) {
        if (whom == clientId) {
          myFollowers.remove(who)
        }
      }
    }
  }

  /**
   * Throws with the client id when the client is not registered; registerFollower and
   * unregisterFollower rely on this to reject unknown ids before changing any link.
   */
  fun getUser(clientId: ClientId): RdUserModel {
    val seed = 120951863675206L
    assertIsDispatchThread()
    return myUsers[clientId]
           ?: error(decryptString(-1289597730 + -(-9276).toChar().code, -1289728800 - -(-8453).toChar().code, seed.toInt()) + clientId)
  }

  /**
   * Returns null for unknown ids instead of throwing.
   */
  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated(message = "Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    val seed = 118076746705184L
    assertIsDispatchThread()
    // Wraps the client id value in an RdUserId, the same way registerUser keys properties, and
    // throws if none are found.
    return userProperties[RdUserId(clientId.value)]
           ?: error(decryptString(494133900 + (-4366).toChar().code, 494133900 + (-904).toChar().code, seed.toInt()) + clientId)
  }

  fun registerFollower(who: ClientId, whom: ClientId) {
    val seed = 121405164103611L
    assertIsDispatchThread()
    assert(who != whom) { decryptString(676452270 + 2100, 676452270 - 21866, seed.toInt()) + who }
    val userWho = getUser(who)
    val userWhom = getUser(whom)
    LOG.info(decryptString(676452270 + 2099, 676452270 - 6729, seed.toInt()) + userWho.name +
             decryptString(676452270 + 2098, -676452270 - -6622, seed.toInt()) + who +
             decryptString(676452270 + 2129, -676452270 - -2313, seed.toInt()) + userWhom.name +
             decryptString(676452270 + 2128, -676452270 - -1140, seed.toInt()) + whom)

    // previousWhom is the client that the target itself currently follows.
    val previousWhom = myFollowers[whom]
    myFollowers[who] = whom

    // The target follows nobody, so the direct link stands.
    if (previousWhom == null) return

    // The target already follows who, so the link stays and gives the mutual following that
    // isFullSyncBetween checks.
    if (previousWhom == who) return

    // the followed user already follows someone else: follow that user directly instead
    myFollowers[who] = previousWhom

    // Example: B follows C and A asks to follow B; previousWhom is C, so A ends up following C and
    // the hook gets C, A and B's model. Only one step is resolved: if C also follows someone, A
    // still follows C.
    onFollowingRetargeted(previousWhom, who, userWhom)
  }

  fun unregisterFollower(who: ClientId) {
    val seed = 93162296250290L
    assertIsDispatchThread()
    val userWho = getUser(who)
    LOG.info(decryptString(-160691820 - -(-4511).toChar().code, -160691820 - -(-19952).toChar().code, seed.toInt()) + userWho.name +
             decryptString(-160691820 - -(-4514).toChar().code, 160691820 - (-6294).toChar().code, seed.toInt()) + who +
             decryptString(-160691820 - -(-4513).toChar().code, -160691820 - -31216, seed.toInt()))
    // Removes only the link from who; links from other clients that point at who are left in
    // place.
    myFollowers.remove(who)
  }

  protected abstract fun assertIsDispatchThread()

  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  fun isHostFollowingClient(whom: ClientId): Boolean = isFollowing(ClientId.localId, whom)

  fun isClientFollowingHost(who: ClientId): Boolean = isFollowing(who, ClientId.localId)

  /**
   * True only when who's single target is whom; an unregistered or non-following who gives null,
   * and so false.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean = followers[who] == whom

  /**
   * Requires both directions, so swapping the arguments gives the same answer.
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    if (isFollowing(user1, user2)) {
      if (isFollowing(user2, user1)) {
        return true
      }
    }
    return false
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean = isFullSyncBetween(client, ClientId.localId)

  fun getFollowers(whom: ClientId): List<ClientId> {
    // Scans every follow link, so the cost grows with the number of followers; the result is empty
    // when nobody follows whom.
    return followers.entries.filter { it.value == whom }.map { it.key }.toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }
}

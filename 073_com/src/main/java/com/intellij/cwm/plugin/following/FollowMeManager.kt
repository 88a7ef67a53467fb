/*
 * Keeps the session's users, their per-user properties, connection wrappers and follow relations
 * as reactive maps keyed by ClientId or RdUserId. registerUser adds a user with a color bucket and
 * a properties entry whose connected flag mirrors the user's ConnectableUser, and the user's
 * lifetime undoes all of it, including follow edges pointing at that user. registerFollower
 * records who follows whom, skipping one hop when the followed user already follows someone else,
 * and tells the subclass through onFollowingRetargeted. The following and full-sync queries are
 * read from the followers map. Log and error texts come from a companion routine that unmasks
 * stored strings on first use and caches them.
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
 * Subclasses supply the thread check and the reaction to a retargeted follow; the constructor
 * lifetime bounds the users-to-connectable mapping set up in init.
 */
abstract class FollowMeManager(private val lifetime: Lifetime) {

  private var nextId: Int = 0

  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  /**
   * Key is the follower and value the user being followed, so a follower follows at most one user
   * at a time.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()

  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

  init {
    // Each user put into myUsers gets a ConnectableUser whose connected property starts as true.
    myUsers.flowInto(this.lifetime, myConnectableUsers) { user -> ConnectableUser(user, Property(true)) }
  }

  /**
   * A list rather than a set, so a bucket handed out twice is released one occurrence per
   * terminated user.
   */
  private val occupiedColorBuckets: MutableList<Int> = ArrayList()

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * A snapshot copy filtered on each user's current connected value; it does not update
   * afterwards.
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  protected abstract fun assertIsDispatchThread()

  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.hostUserName)
  }

  /**
   * The properties entry is created before the user is put into myUsers. That insertion reaches
   * myConnectableUsers through the init mapping and then fires the view below, so the properties
   * must already exist to receive the connected flag.
   */
  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    val stringKey = 22236586010042L.toInt()
    assertIsDispatchThread()
    assert(!users.containsKey(clientId)) { decryptString(-1540319805, 1540323924, stringKey) + clientId }
    val newBucket = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets.add(newBucket)

    val rdUserId = RdUserId(clientId.value)
    myUserProperties[rdUserId] = RdUserProperties().also { property ->
      // Mirrors the connection state of the matching connectable user into the user's properties
      connectableUsers.view(lifetime) { connectableUserLifetime, event ->
        if (event.key.value != rdUserId.clientIdValue) return@view
        event.value.connected.flowInto(connectableUserLifetime, property.connected)
      }
    }
    myUsers[clientId] = RdUserModel(rdUserId, userName, newBucket)
    LOG.debug {
      "${decryptString(-1540319806, -1540306920, stringKey)}$userName${decryptString(-1540319807, 1540304377, stringKey)}${clientId.value}"
    }

    // Cleanup runs in reverse of registration and also drops every edge in which someone follows
    // this user, so no follower is left pointing at a departed user.
    lifetime.onTermination {
      val terminationKey = 33856999930689L.toInt()
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) { decryptString(227265313, -227251418, terminationKey) + clientId.value }
      LOG.debug {
        "${decryptString(227265314, 227263794, terminationKey)}$userName${decryptString(227265315, 227252574, terminationKey)}${clientId.value}"
      }
      occupiedColorBuckets.remove(newBucket)
      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)
      myFollowers.remove(clientId)
      // Iterates over a copied list so that entries can be removed from myFollowers during the
      // loop.
      for ((follower, followed) in followers.toList()) {
        if (followed == clientId) {
          myFollowers.remove(follower)
        }
      }
    }
  }

  /**
   * Throws IllegalStateException when the ClientId was never registered or has already terminated.
   */
  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    return users[clientId] ?: error(decryptString(451131941, -451136314, 64436943211088L.toInt()) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return userProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    return userProperties[RdUserId(clientId.value)]
           ?: error(decryptString(-1247848297, -1247868146, 89413877016800L.toInt()) + clientId)
  }

  /**
   * Both users must be registered, or getUser throws. Example: B follows C, and
   * registerFollower(A, B) sets A->B, then replaces it with A->C and calls
   * onFollowingRetargeted(C, A, B's model). Observers see both writes.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    val stringKey = 127230236214519L.toInt()
    assertIsDispatchThread()
    assert(who != whom) { decryptString(-420006777, -420003865, stringKey) + who }
    val whoUser = getUser(who)
    val whomUser = getUser(whom)
    LOG.info(decryptString(-420006780, -420009182, stringKey) + whoUser.name +
             decryptString(-420006779, -420001796, stringKey) + who +
             decryptString(-420006758, 420017188, stringKey) + whomUser.name +
             decryptString(-420006757, 420015069, stringKey) + whom)

    val transitiveFollowId = followers[whom]
    myFollowers[who] = whom
    // Only one hop is skipped: if C follows D, A still ends up following C.
    if (transitiveFollowId == null) return
    // If B already follows A, the edge A->B is kept, giving the two-way case that
    // isFullSyncBetween checks.
    if (transitiveFollowId == who) return

    // The followed user follows someone else, so follow that user instead
    myFollowers[who] = transitiveFollowId
    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  /**
   * Removes only this user's own edge; users who follow this user keep following.
   */
  fun unregisterFollower(who: ClientId) {
    val stringKey = 105421366116065L.toInt()
    assertIsDispatchThread()
    val user = getUser(who)
    LOG.info(decryptString(-1393832305, -1393820125, stringKey) + user.name +
             decryptString(-1393832312, -1393819961, stringKey) + who +
             decryptString(-1393832311, 1393829415, stringKey))
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean = isFollowing(ClientId.localId, whom)

  fun isClientFollowingHost(who: ClientId): Boolean = isFollowing(who, ClientId.localId)

  /**
   * A user who follows nobody yields null, which never equals whom, so the result is false.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean = followers[who] == whom

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean =
    isFollowing(user1, user2) && isFollowing(user2, user1)

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean =
    isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)

  /**
   * Direct followers only, found by a linear scan over all edges.
   */
  fun getFollowers(whom: ClientId): List<ClientId> =
    followers.entries.filter { it.value == whom }.map { it.key }.toList()

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> =
    getFollowers(whom).filter { it != ClientId.localId }.toList()

  companion object {
    // Cycled by character position within each unpacked segment.
    private val UNPACK_MASKS = intArrayOf(82, 48, 78, 87, 23, 94, 34)

    // Indexed by the low byte of a stored string's first character; the value found is subtracted
    // from both decoding keys.
    private val STRING_KEY_OFFSETS = intArrayOf(
      195, 138, 231, 228, 92, 179, 3, 225, 154, 239,
      42, 212, 185, 94, 226, 65, 53, 21, 17, 194,
      249, 133, 109, 127, 108, 34, 227, 75, 199, 84,
      149, 242, 218, 147, 178, 191, 253, 197, 155, 237,
      181, 50, 78, 73, 198, 238, 169, 111, 130, 47,
      128, 7, 63, 121, 44, 174, 40, 188, 38, 175,
      118, 110, 255, 36, 202, 95, 113, 102, 13, 140,
      69, 190, 246, 120, 8, 200, 45, 162, 233, 243,
      245, 100, 229, 122, 114, 209, 189, 211, 16, 146,
      223, 4, 11, 170, 153, 66, 213, 28, 220, 224,
      250, 71, 216, 208, 126, 105, 136, 106, 97, 46,
      163, 41, 1, 164, 251, 52, 177, 148, 81, 241,
      125, 254, 116, 55, 171, 168, 176, 12, 27, 26,
      205, 25, 161, 160, 2, 236, 76, 77, 232, 82,
      31, 107, 222, 134, 142, 60, 6, 83, 29, 14,
      20, 61, 184, 193, 143, 244, 72, 48, 51, 186,
      88, 240, 139, 167, 156, 204, 64, 86, 35, 187,
      129, 57, 43, 166, 99, 59, 104, 70, 24, 235,
      96, 56, 150, 159, 90, 157, 62, 85, 183, 151,
      210, 93, 123, 37, 234, 115, 221, 22, 214, 18,
      137, 158, 252, 91, 145, 87, 9, 101, 192, 203,
      152, 49, 58, 219, 30, 0, 39, 80, 230, 135,
      247, 98, 32, 182, 23, 207, 112, 165, 68, 79,
      119, 131, 103, 196, 89, 248, 132, 201, 141, 144,
      217, 173, 54, 124, 172, 215, 74, 117, 33, 180,
      5, 67, 15, 19, 206, 10
    )

    // Filled once at class initialization; decryptedStrings caches results by the same slot index.
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings: Array<String?> = arrayOfNulls(33)

    private val LOG: Logger = Logger.getInstance(FollowMeManager::class.java)

    fun getInstance(project: Project): FollowMeManager = project.service<FollowMeManager>()

    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(33)
      // The second chunk continues at the slot count returned by the first.
      val count = unpackChunk("", 8, 31, result, 0)
      unpackChunk("", 13, 66, result, count)
      return result
    }

    // Splits length-prefixed segments out of the data and unmasks each of them
    private fun unpackChunk(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        // The first segment length comes from the parameter; each later length is the character
        // right after the previous segment.
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Returns the next free slot once the data is used up.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Resolves an encoded message string, caching the result
    private fun decryptString(selector: Int, keyBits: Int, salt: Int): String {
      // The slot index is the low 16 bits of selector, salt and a fixed mask XORed together.
      val index = (selector xor salt xor 0xfffff07d.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
      val mixed = keyBits xor salt
      // The low byte of mixed gives the key for even positions and the next byte gives the key for
      // odd positions, each minus the offset and wrapped into 0..255. For example, a byte of 10
      // with an offset of 30 gives 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and then XORed with the decoded
          // character, so each character depends on earlier ones of the same parity. For example,
          // a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The string is interned and cached so that later calls with the same slot return it without
      // decoding again.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}

/*
 * Keeps the live registry of session users and of who follows whom, all in reactive maps that
 * other code can observe. registerUser adds a user model, its properties and a color bucket, links
 * the user's connected flag into those properties, and hooks the given lifetime so that ending it
 * undoes all of this and drops every follow link to or from that user. registerFollower and
 * unregisterFollower edit the follower map, which maps each follower to the one user it follows,
 * and the query methods only read it. Subclasses supply the dispatch-thread check used by
 * registration, lookups and follow edits, and a callback run when a follow is retargeted.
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

abstract class FollowMeManager(private val lifetime: Lifetime) {

  companion object {
    // Lookup table for the per-string key offset used by decryptString
    private val STRING_KEY_TABLE = intArrayOf(
      155, 70, 217, 25, 175, 207, 243, 48, 150, 169, 252, 206, 213, 203, 33, 127,
      220, 226, 73, 242, 139, 244, 12, 68, 201, 185, 152, 64, 96, 123, 114, 9,
      108, 149, 165, 184, 238, 205, 237, 19, 40, 106, 85, 144, 103, 60, 47, 14,
      83, 53, 200, 98, 117, 188, 91, 197, 29, 132, 224, 30, 105, 157, 18, 137,
      75, 97, 198, 37, 130, 179, 189, 212, 81, 168, 22, 250, 239, 87, 249, 253,
      221, 230, 69, 82, 136, 232, 88, 225, 235, 99, 158, 124, 170, 160, 27, 145,
      32, 128, 90, 251, 129, 162, 17, 46, 1, 44, 104, 248, 120, 190, 8, 112,
      218, 10, 15, 181, 241, 255, 246, 161, 214, 199, 31, 86, 183, 125, 77, 156,
      126, 21, 208, 178, 234, 62, 216, 35, 61, 113, 182, 172, 148, 143, 45, 227,
      41, 159, 58, 211, 133, 219, 193, 174, 59, 95, 222, 107, 245, 0, 151, 171,
      49, 100, 39, 176, 57, 192, 164, 3, 166, 202, 233, 79, 89, 210, 93, 254,
      36, 43, 4, 72, 140, 194, 92, 63, 138, 196, 154, 67, 20, 109, 26, 111,
      153, 191, 186, 16, 122, 94, 231, 229, 115, 56, 66, 6, 141, 2, 42, 52,
      78, 13, 209, 54, 71, 116, 167, 134, 102, 76, 187, 84, 177, 135, 110, 223,
      118, 101, 7, 34, 131, 50, 163, 240, 28, 24, 195, 173, 204, 74, 236, 80,
      147, 146, 11, 23, 247, 38, 65, 5, 121, 55, 228, 180, 51, 119, 142, 215
    )

    // Strings are stored masked and decoded on first use
    private val encryptedStrings: Array<String?> = unpackEncryptedStrings()
    /**
     * Lazy cache with one slot per entry of encryptedStrings, filled by decryptString so that each
     * slot is decoded at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(33)

    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    fun getInstance(project: Project): FollowMeManager = project.service()

    private fun unpackEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(33)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 8
      var position = -1
      var chunkKey = 121
      var lastPart = false
      while (true) {
        position++
        strings[count++] = unmaskChunk(packed.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastPart) return strings
        packed = ""
        packedLength = packed.length
        chunkLength = 13
        position = -1
        chunkKey = 8
        lastPart = true
      }
    }

    /**
     * Each char is XORed with chunkKey combined with a mask that repeats every seven positions, so
     * the same chunk and key always give the same text.
     */
    private fun unmaskChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        val mask = when (i % 7) {
          0 -> 115
          1 -> 4
          2 -> 10
          3 -> 85
          4 -> 47
          5 -> 66
          else -> 112
        }
        chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    /**
     * The slot index comes from selector XOR salt XOR a constant, cut to 16 bits, and a cached
     * result is returned at once. Otherwise the first char picks an offset from STRING_KEY_TABLE,
     * and two 8-bit keys are built from the low and high bytes of seed XOR salt minus that offset,
     * wrapped back into 0..255. Even and odd positions use their own key, and after each char its
     * key is rotated right by three bits and mixed with the decoded char.
     */
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      val index = (selector xor salt xor 0x692f) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }

  private var nextId = 0

  /**
   * One model per registered ClientId; init mirrors it into myConnectableUsers.
   */
  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()

  /**
   * Key follows value, so a follower has at most one target at a time.
   */
  private val myFollowers = ViewableMap<ClientId, ClientId>()
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
  val telephonyUsersCounter: OptProperty<Int> = OptProperty(0)

  /**
   * A list rather than a set, so two users may share a bucket; termination removes only one
   * occurrence of the bucket.
   */
  private val occupiedColorBuckets = mutableListOf<Int>()

  init {
    // Each user put into myUsers gets a ConnectableUser wrapper whose connected flag starts as
    // true.
    myUsers.flowInto(lifetime, myConnectableUsers) { user -> ConnectableUser(user, Property(true)) }
  }

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * A snapshot copy, filtered by each wrapper's current connected value; later changes to the
   * flags do not update it.
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  protected abstract fun assertIsDispatchThread()

  /**
   * Called by registerFollower after it has redirected who to transitiveFollowId; whomUser is the
   * user originally asked for.
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  protected fun initializeHostUser(lifetime: Lifetime) {
    registerUser(lifetime, ClientId.localId, BackendUserSettings.getHostUserName())
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    val stringSalt = 5928911398682L
    assertIsDispatchThread()
    // The message lambda runs only when assertions are on and the client is already registered.
    assert(clientId !in myUsers) {
      decryptString(1856475480 + 31961, -1856475480 + -(-22491).toChar().code, stringSalt.toInt()) + clientId
    }

    // The new bucket is picked with the buckets already in use passed in, then recorded so later
    // registrations see it.
    val colorBucketIndex = CodeWithMeColors.calculateColorBucketForUser(userName, occupiedColorBuckets)
    occupiedColorBuckets += colorBucketIndex

    val rdUserId = RdUserId(clientId.value)
    val userProperties = RdUserProperties()
    // Each registration adds its own view of the whole map; the handler ignores every entry except
    // this user's, and the view is attached before the user is inserted, so the wrapper created by
    // init is caught.
    myConnectableUsers.view(lifetime) { connectableUserLifetime, event ->
      handleConnectableUserEvent(rdUserId, userProperties, connectableUserLifetime, event)
    }
    // Properties are stored before the user model, so anyone reacting to the new entry in myUsers
    // can already find them.
    myUserProperties[rdUserId] = userProperties
    myUsers[clientId] = RdUserModel(rdUserId, userName, colorBucketIndex)
    LOG.info(decryptString(1856475480 + 31960, 1856475480 + (-15776).toChar().code, stringSalt.toInt()) + userName +
             decryptString(1856475480 + 31963, 1856475480 + (-20972).toChar().code, stringSalt.toInt()) +
             clientId.value)

    // Undoes registration when the lifetime ends; the assert demands that the user is still
    // present at that point.
    lifetime.onTermination {
      val terminationSalt = 87678493653589L
      assertIsDispatchThread()
      assert(clientId in myUsers) {
        decryptString(1031258760 - 12065, -1031258760 - -13662, terminationSalt.toInt()) + clientId.value
      }
      LOG.info(decryptString(1031258760 - 12068, 1031258760 + 5705, terminationSalt.toInt()) + userName +
               decryptString(1031258760 - 12067, -1031258760 - 5185, terminationSalt.toInt()) + clientId.value)

      occupiedColorBuckets.remove(colorBucketIndex)

      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)

      // unregister all following for this client
      myFollowers.remove(clientId)

      // Iterates over a copy because entries are removed from the same map inside the loop; e.g.
      // with A->X and B->X, ending X's lifetime removes both.
      for ( (followingClient, whomClient) in followers.toList() ) {
        if (whomClient == clientId)
          myFollowers.remove(followingClient)
      }
    }
  }

  private fun handleConnectableUserEvent(
    rdUserId: RdUserId,
    property: RdUserProperties,
    connectableUserLifetime: Lifetime,
    event: Map.Entry<ClientId, ConnectableUser>
  ) {
    // Compares the raw client id values, since the event key is a ClientId and the target is an
    // RdUserId.
    if (event.key.value != rdUserId.clientIdValue)
      return

    // Keeps the properties' connected flag in step with the wrapper's flag only for the wrapper's
    // lifetime in the map.
    event.value.connected.flowInto(connectableUserLifetime, property.connected)
  }

  fun getUser(clientId: ClientId): RdUserModel {
    val stringSalt = 13858173853484L
    assertIsDispatchThread()
    // Throws IllegalStateException through error for an unknown client, unlike the RdUserId
    // overload of getUserProperties, which returns null.
    return myUsers[clientId]
           ?: error(decryptString(-1685560200 - 28269, -1685560200 + -(-30962).toChar().code, stringSalt.toInt()) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return myUserProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    val stringSalt = 42044441435495L
    assertIsDispatchThread()
    return myUserProperties[RdUserId(clientId.value)]
           ?: error(decryptString(1006617600 - 20414, -1006617600 - -23596, stringSalt.toInt()) + clientId)
  }

  /**
   * Both users must be registered, otherwise getUser throws before the map is touched.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    val stringSalt = 33478517971390L
    assertIsDispatchThread()
    assert(who != whom) {
      decryptString(-752079660 - 31800, 752079660 + 20756, stringSalt.toInt()) + who
    }
    val whoUser = getUser(who)
    val whomUser = getUser(whom)
    LOG.info(decryptString(-752079660 - 31797, 752079660 + 19682, stringSalt.toInt()) + whoUser.name +
             decryptString(-752079660 - 31798, -752079660 + -(-31703).toChar().code, stringSalt.toInt()) + who +
             decryptString(-752079660 - 31827, 752079660 + 13372, stringSalt.toInt()) + whomUser.name +
             decryptString(-752079660 - 31828, 752079660 + 16028, stringSalt.toInt()) + whom)

    // Example: if B follows C and A asks to follow B, old is C; A is first set to B, then
    // retargeted to C and the callback gets (C, A, B's model). If B already follows A, old equals
    // A and A stays on B, giving full sync. Only one step is taken, so a longer chain is not
    // followed to its end.
    val oldTransitiveFollow = followers[whom]
    myFollowers[who] = whom
    oldTransitiveFollow ?: return

    if (oldTransitiveFollow == who) {
      return
    }

    // fast retarget
    myFollowers[who] = oldTransitiveFollow
    onFollowingRetargeted(oldTransitiveFollow, who, whomUser)
  }

  /**
   * getUser is called before removal, so an unknown client throws even though it has no follow to
   * drop.
   */
  fun unregisterFollower(who: ClientId) {
    val stringSalt = 41641383064226L
    assertIsDispatchThread()
    val whoUser = getUser(who)
    LOG.info(decryptString(1675074600 + 32630, -1675074600 - 32331, stringSalt.toInt()) + whoUser.name +
             decryptString(1675074600 + 32625, 1675074600 + (-16098).toChar().code, stringSalt.toInt()) + who +
             decryptString(1675074600 + 32624, 1675074600 + 32129, stringSalt.toInt()))
    myFollowers.remove(who)
  }

  fun isHostFollowingClient(whom: ClientId): Boolean {
    return isFollowing(ClientId.localId, whom)
  }

  fun isClientFollowingHost(who: ClientId): Boolean {
    return isFollowing(who, ClientId.localId)
  }

  /**
   * A client with no entry yields null, which never equals the non-null whom, so the result is
   * false.
   */
  fun isFollowing(who: ClientId, whom: ClientId): Boolean {
    return followers[who] == whom
  }

  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  /**
   * Same check as isFullSyncBetween with the local host id as one side.
   */
  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * A linear scan over all follow entries, since the map is keyed by follower and not by target.
   */
  fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries
      .filter { it.value == whom }
      .map { it.key }
      .toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom)
      .filter { it != ClientId.localId }
      .toList()
  }

}

package com.intellij.figma.frontend.credentials

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.generateServiceName
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SettingsCategory
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.io.DigestUtil
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Service to manage Figma plugin credentials.
 *
 * The service provides the ability to create, store, revoke and check Figma plugin tokens.
 *
 * The plugin tokens are stored in the IDE's Password Safe.
 *
 * While the plugin tokens are securely persisted with Password Safe, their presence is
 * additionally pointed in the [FigmaCredentialsState] for convenience.
 */
@Service(Service.Level.APP)
@State(
  name = "FigmaCredentials",
  storages = [Storage(value = "figma.connect.xml", roamingType = RoamingType.DISABLED)],
  category = SettingsCategory.TOOLS
)
class FigmaCredentialsService : PersistentStateComponent<FigmaCredentialsState> {
  private var state: FigmaCredentialsState = FigmaCredentialsState()

  private val approvedTokensAttributes = CredentialAttributes(generateServiceName(SUBSYSTEM_NAME, APPROVED_TOKENS_KEY_NAME))
  private val approvedTokensLoadMutex = Mutex()

  @Volatile
  private var approvedTokensCache: MutableSet<String>? = null

  companion object {
    @JvmStatic
    fun getInstance(): FigmaCredentialsService = service<FigmaCredentialsService>()

    private const val SUBSYSTEM_NAME = "Figma Connect"
    private const val APPROVED_TOKENS_KEY_NAME = "Approved Tokens"
  }

  override fun getState(): FigmaCredentialsState = state

  override fun loadState(newState: FigmaCredentialsState) {
    state = newState
  }

  /**
   * Checks whether any token is already validated on this PC.
   *
   * This presence check doesn't mean whether this token is still valid.
   */
  fun hasApprovedTokens(): Boolean = state.hasApprovedTokens

  /**
   * Generates a new secure Figma token and stores it securely in the Password Safe cache
   * corresponding to the set of approved tokens.
   *
   * This function is expensive (generating a secure token and performing IO).
   * It is also asynchronous (executing on the [Dispatchers.IO] dispatcher), so it
   * can be used safely in the UI and IO environment.
   *
   * Each generated token being stored in the cache is validated on consecutive calls
   * to [isTokenValid].
   */
  suspend fun generateAndStoreToken(): String {
    // Callers must not hold read access, since this suspends and does blocking Password Safe IO.
    ThreadingAssertions.assertNoReadAccess()
    return withContext(Dispatchers.IO) {
      DigestUtil.randomToken().also { token ->
        loadOrInitApprovedTokens().apply {
          add(token)
          // The set is the cached instance, so memory and Password Safe stay in step after each
          // change.
          persistApprovedTokens(this)
        }

        // Set only after the token is persisted, so the flag never claims a token that was not
        // stored.
        state.hasApprovedTokens = true
      }
    }
  }

  /**
   * Checks if a Figma token is already approved.
   *
   * This function is expensive (performing IO). It is also asynchronous
   * (executing on the [Dispatchers.IO] dispatcher), so it can be used safely in the UI and IO environment.
   */
  suspend fun isTokenValid(token: String): Boolean {
    ThreadingAssertions.assertNoReadAccess()
    return withContext(Dispatchers.IO) {
      loadOrInitApprovedTokens()
        .contains(token).also { valid ->
          if (valid) {
            // Restores the flag when the state file says false but Password Safe still holds a
            // matching token.
            state.hasApprovedTokens = true
          }
        }
    }
  }

  /**
   * Removes all generated tokens from the token cache.
   *
   * This function is expensive (performing IO). It is also asynchronous
   * (executing on the [Dispatchers.IO] dispatcher), so it can be used safely in the UI and IO environment.
   */
  suspend fun revokeAllTokens() {
    ThreadingAssertions.assertNoReadAccess()
    withContext(Dispatchers.IO) {
      loadOrInitApprovedTokens().apply {
        clear()
        persistApprovedTokens(this)
      }
      // Cleared only after the empty set is persisted.
      state.hasApprovedTokens = false
    }
  }

  /**
   * Double-checked load: the volatile read skips the lock once loaded, and the mutex plus the
   * second check make concurrent first callers share a single Password Safe read.
   */
  private suspend fun loadOrInitApprovedTokens(): MutableSet<String> =
    approvedTokensCache
    ?: approvedTokensLoadMutex.withLock {
      approvedTokensCache
      ?: loadApprovedTokensFromPasswordSafe().also {
        approvedTokensCache = it
      }
    }

  // Make sure this method is not called in the EDT!
  private fun loadApprovedTokensFromPasswordSafe(): MutableSet<String> {
    val tokens = PasswordSafe.instance.getPassword(approvedTokensAttributes)
    // Synchronized because callers add, clear and check the shared cached set from IO threads
    // without holding the mutex.
    return Collections.synchronizedSet(
      if (tokens.isNullOrBlank())
        mutableSetOf()
      else
        tokens.split(',').toMutableSet()
    )
  }

  private fun persistApprovedTokens(tokens: Set<String>) {
    // One comma-joined string holds all tokens, so a token must not contain ','. An empty set is
    // stored as null, which loads back as an empty set.
    // Held on the synchronized set's own lock, so the join and the write see the latest contents.
    synchronized(tokens) {
      PasswordSafe.instance.setPassword(approvedTokensAttributes, if (tokens.isEmpty()) null else tokens.joinToString(","))
    }
  }
}

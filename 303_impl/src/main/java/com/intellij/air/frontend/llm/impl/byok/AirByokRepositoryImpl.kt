/*
 * Keeps each configuration split across a metadata store and a secret store, and rebuilds full
 * configurations from both on every read. All reads and writes run under one mutex, so a save or
 * delete is never interleaved with a list or get. Each successful save or delete bumps a revision
 * counter. The configurations flow re-lists whenever that counter changes.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokHeader
import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.api.AirByokProviders
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The stores are passed as factories and invoked on every operation instead of being captured
 * once.
 */
class AirByokRepositoryImpl(
  private val metadataStore: () -> AirByokMetadataStore,
  private val secretStore: () -> AirByokSecretStore,
) : AirByokRepository {

  constructor() : this(
    metadataStore = { service<AirByokMetadataStore>() },
    secretStore = { service<AirByokSecretStore>() },
  )

  private val mutex = Mutex()
  /**
   * Starts at 0, so a new collector of configurations gets one list before any mutation happens.
   */
  private val mutationRevision = MutableStateFlow(0L)

  override val configurations: Flow<List<AirByokConfiguration>> =
    mutationRevision.map { list() }

  /**
   * Entries that resolve rejects are silently dropped, so the result can be shorter than the
   * stored entries.
   */
  override suspend fun list(): List<AirByokConfiguration> = mutex.withLock {
    metadataStore().entries.mapNotNull { resolve(it) }
  }

  override suspend fun get(id: AirByokId): AirByokConfiguration? = mutex.withLock {
    metadataStore().entries.firstOrNull { it.id == id.value }?.let { resolve(it) }
  }

  override suspend fun save(configuration: AirByokConfiguration) {
    mutex.withLock {
      val metadata = metadataStore()
      val secrets = secretStore()
      val storedConfiguration = configuration.toStored()
      val previous = metadata.entries.firstOrNull { it.id == configuration.id.value }
      // Old and new keys are snapshotted together so that rollback can restore both the
      // overwritten and the cleared secrets.
      val relevantSecretKeys =
        (previous?.secretKeys().orEmpty() + storedConfiguration.secretKeys()).toSet()
      val previousSecrets = relevantSecretKeys.associateWith { key ->
        secrets.get(key)
      }

      try {
        secrets.set(
          key = apiKey(configuration.id),
          value = configuration.apiKey.ifBlank { null },
        )

        // single throws when zero or several custom headers match the name case-insensitively,
        // which sends the save into rollback.
        storedConfiguration.headers
          .filter { it.secret }
          .forEach { header ->
            val value = configuration.customHeaders
              .single { it.name.equals(header.name, ignoreCase = true) }
              .value
            secrets.set(headerKey(configuration.id, header.name), value)
          }

        // For example, if the old entry had secret headers A and B and the new one only A, then
        // B's secret is cleared.
        val staleKeys = previous?.secretKeys().orEmpty() - storedConfiguration.secretKeys().toSet()
        staleKeys.forEach { key ->
          secrets.set(key, null)
        }

        // Metadata is written only after all secrets, and the revision is bumped only when nothing
        // has thrown.
        metadata.replace(storedConfiguration)
        mutationRevision.update { it + 1 }
      } catch (error: Exception) {
        // Roll back secrets and metadata to their state before the save
        previousSecrets.forEach { (key, value) ->
          secrets.set(key, value)
        }
        // With no earlier entry, rollback deletes the new entry instead of restoring an old one.
        if (previous == null) {
          metadata.remove(configuration.id.value)
        } else {
          metadata.replace(previous)
        }
        throw error
      }
    }
  }

  override suspend fun delete(id: AirByokId) {
    mutex.withLock {
      val metadata = metadataStore()
      val secrets = secretStore()
      // An unknown id returns without touching secrets or bumping the revision.
      val previous = metadata.entries.firstOrNull { it.id == id.value } ?: return
      previous.secretKeys().forEach { key ->
        secrets.set(key, null)
      }
      metadata.remove(id.value)
      mutationRevision.update { it + 1 }
    }
  }

  /**
   * Returns null when the id doesn't parse, the provider is unknown, a required API key is blank,
   * or a secret header value is missing.
   */
  private suspend fun resolve(stored: StoredAirByok): AirByokConfiguration? {
    val id = runCatching { AirByokId.parse(stored.id) }.getOrNull() ?: return null
    val provider = AirByokProviders.find(stored.type) ?: return null
    // Falls back to the legacy settings only when the stored settings list is empty.
    val settings = stored.settings.associate { it.key to it.value }.ifEmpty {
      stored.legacySettings()
    }
    val secrets = secretStore()
    val apiKey = secrets.get(apiKey(id)).orEmpty()
    if (provider.usesApiKey(settings) && apiKey.isBlank()) {
      return null
    }
    val headers = stored.headers.map { header ->
      val value = if (header.secret) {
        // map is inline, so this return exits resolve and drops the whole configuration.
        secrets.get(headerKey(id, header.name)) ?: return null
      } else {
        header.value
      }
      AirByokHeader(
        name = header.name,
        value = value,
        secret = header.secret,
      )
    }
    // Provider exceptions and failed id or provider checks are logged and turned into null.
    return runCatching {
      provider.createConfiguration(
        data = AirByokConfigurationData(
          id = id,
          displayName = stored.name,
          apiKey = apiKey,
          customHeaders = headers,
        ),
        settings = settings,
      ).also { configuration ->
        require(configuration.providerId == provider.id) {
          "Air BYOK provider '${provider.id}' created a configuration for '${configuration.providerId}'"
        }
        require(configuration.id == id) {
          "Air BYOK provider '${provider.id}' changed the persisted configuration id"
        }
      }
    }.onFailure { error ->
      LOG.warn(
        "Failed to restore Air BYOK configuration '${stored.id}' for provider '${stored.type}'",
        error,
      )
    }.getOrNull()
  }
}

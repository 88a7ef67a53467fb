/*
 * Memoizes classifier results per project: getOrCompute hashes the model id and both prompts into
 * a Long key, returns a stored Completed result flagged fromCache on a hit, and otherwise runs the
 * supplied compute function, storing only Completed results. Size limit and time-to-live come from
 * the Registry unless a test builds an instance directly.
 */
package com.intellij.ml.llm.nextEdits.agent.delegation.backend.language.classifier

import ai.grazie.model.llm.profile.LLMProfileID

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.ml.llm.nextEdits.agent.delegation.backend.utils.getStableFnvCache
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry

import java.time.Duration

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Project-level cache for classifier completions. Keyed by a stable hash of
 * (modelId, systemPrompt, userPrompt). Successful [DelegateClassifierInference.Completed]
 * results are stored + served through this cache; other results are not cached.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class DelegateClassifierCache private constructor(maxSize: Long, ttl: Duration) {
    @Suppress("LightServiceMigrationCode")
    constructor() : this(maxSizeFromRegistry(), ttlFromRegistry())

    /**
     * Entries expire a fixed time after being written, whether or not they are read; Caffeine
     * evicts entries once maxSize is exceeded.
     */
    private val cache: Cache<Long, DelegateClassifierInference.Completed> =
        Caffeine.newBuilder()
            .maximumSize(maxSize)
            .expireAfterWrite(ttl)
            .build()

    suspend fun getOrCompute(
        model: LLMProfileID,
        systemPrompt: String,
        userPrompt: String,
        compute: suspend (LLMProfileID, String, String) -> DelegateClassifierInference,
    ): DelegateClassifierInference {
        val key = cacheKey(model, systemPrompt, userPrompt)
        // The stored entry keeps its own fromCache value; each hit returns a copy with fromCache
        // set to true, so callers can tell hits from fresh runs.
        cache.getIfPresent(key)?.let { return it.copy(fromCache = true) }

        // No lock is held around compute, so concurrent misses on one key each call compute and
        // the last put wins.
        val computed = compute(model, systemPrompt, userPrompt)
        // Failed and NoResult are returned but not stored, so the next identical call computes
        // again.
        if (computed is DelegateClassifierInference.Completed) cache.put(key, computed)
        return computed
    }

    /**
     * NUL separators keep the fields apart, so model "a" with prompt "bc" and model "ab" with
     * prompt "c" produce different strings.
     */
    private fun cacheKey(modelName: LLMProfileID, systemPrompt: String, userPrompt: String): Long =
        "${modelName.id}\u0000$systemPrompt\u0000$userPrompt".getStableFnvCache()

    companion object {
        private const val MAX_SIZE_KEY = "llm.nextEdit.agent.delegation.classifierCache.maxSize"
        private const val TTL_SECONDS_KEY = "llm.nextEdit.agent.delegation.classifierCache.ttlSeconds"
        // When the registry keys are unset, these give 100 entries and a 600-second time-to-live.
        private const val DEFAULT_MAX_SIZE = 100
        private const val DEFAULT_TTL_SECONDS = 600

        fun getInstance(project: Project): DelegateClassifierCache =
            project.service<DelegateClassifierCache>()

        @TestOnly
        fun createCustomInstance(maxSize: Long, ttl: Duration): DelegateClassifierCache =
            DelegateClassifierCache(maxSize, ttl)

        private fun maxSizeFromRegistry() =
            Registry.intValue(MAX_SIZE_KEY, DEFAULT_MAX_SIZE).toLong()

        private fun ttlFromRegistry() =
            Duration.ofSeconds(
                Registry.intValue(TTL_SECONDS_KEY, DEFAULT_TTL_SECONDS).toLong()
            )
    }
}

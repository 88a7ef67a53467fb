/*
 * Contract for reading, observing, saving and deleting BYOK configurations by id, with suspending
 * access to the stored set.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import kotlinx.coroutines.flow.Flow

/** Stored BYOK configurations. */
public interface AirByokRepository {
    public val configurations: Flow<List<AirByokConfiguration>>
    public suspend fun list(): List<AirByokConfiguration>
    public suspend fun get(id: String): AirByokConfiguration?
    public suspend fun save(configuration: AirByokConfiguration)
    public suspend fun delete(id: String)
}

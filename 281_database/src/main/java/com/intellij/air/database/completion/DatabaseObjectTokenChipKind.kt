/*
 * Defines the chip kind for '@dbObject:' prompt tokens. It decides which values are accepted and
 * how a batch of values becomes chip targets. Both acceptance and resolution go through
 * DatabaseObjectTokenCodec.decode. Resolution sends all decodable references to the database
 * facade in a single call.
 */
package com.intellij.air.database.completion

import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipHost
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipKind
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.AgentPromptTokenResolutionMode
import com.intellij.air.shared.prompt.AgentPromptTokenSyntax
import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.util.registry.RegistryManager

internal class DatabaseObjectTokenChipKind : AgentPromptTokenChipKind {
  override val kindId: String
    get() = "database.object"
  override val syntax: AgentPromptTokenSyntax
    get() = AgentPromptTokenSyntax(kindId, "@", promptKeyPrefix = "dbObject:", supportsQuotedValues = true)
  override val resolution: AgentPromptTokenResolutionMode
    get() = AgentPromptTokenResolutionMode.BATCHED

  override fun accepts(value: String): Boolean = DatabaseObjectTokenCodec.decode(value) != null

  override suspend fun resolve(host: AgentPromptTokenChipHost, values: List<String>): Map<String, AgentPromptTokenChipTarget?> {
    // When the registry flag is off, every value is returned unresolved.
    if (!RegistryManager.getInstance().`is`("database.air.db.object.completion.enabled")) return values.associateWith { null }
    // Values that fail to decode are left out of the facade request, but they still receive a null
    // entry below.
    val references = values.mapNotNull { value -> DatabaseObjectTokenCodec.decode(value)?.let { value to it } }.toMap()
    val resolved = serviceAsync<DatabaseFacade>()
      .resolveObjects(host.project, references.values.toList())
    // Every input value becomes a key in the result, and duplicate values collapse into one entry.
    return values.associateWith { value ->
      references[value]?.let { reference -> resolved[reference] }?.let(::DatabaseObjectTokenChipTarget)
    }
  }
}

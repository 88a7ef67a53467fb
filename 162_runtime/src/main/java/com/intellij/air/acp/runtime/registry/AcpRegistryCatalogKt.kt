/*
 * Helpers shared by the registry catalog: one logger, and reading of a field only when it holds a
 * string.
 */
@file:JvmName("AcpRegistryCatalogKt")

package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.diagnostic.Logger

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val logger: Logger = Logger.getInstance(AcpRegistryCatalog::class.java)

internal fun string(json: JsonObject, key: String): String? = (json[key] as? JsonPrimitive)?.stringOrNull()

/**
 * Numbers, booleans and JSON null give null, so a field such as "version": 2 reads as absent.
 */
internal fun JsonPrimitive.stringOrNull(): String? = takeIf { it.isString }?.content

package com.intellij.air.shared.airIde

import java.nio.file.Path

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import org.jetbrains.annotations.ApiStatus

/** Asks the peer to create the private [directory]. */
@ApiStatus.Internal
fun AirIdeConnection.createPrivateDirectory(directory: Path) { requestBlocking("x-air-ide/privateMkdir", buildJsonObject { put("channel", "ahp-root://")
  // Both private requests name the same ahp-root channel; the path is sent as the Path's string
  // form, unchanged.
  put("path", directory.toString()) }) }

/** Asks the peer to write [text] as UTF-8 to the private [file]. */
@ApiStatus.Internal
fun AirIdeConnection.writePrivateFile(file: Path, text: String) { requestBlocking("x-air-ide/privateWrite", buildJsonObject {
  put("channel", "ahp-root://")
  // The text travels inline in the JSON request, with its encoding named for the peer.
  put("path", file.toString()); put("data", text); put("encoding", "utf-8") }) }

/*
 * Private pairing of an input key with an ordered list of skill names.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

private data class AirViewSync(val inputKey: String, val skillNames: List<String>)

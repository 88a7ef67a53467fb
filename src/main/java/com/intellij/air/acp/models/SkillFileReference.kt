/*
 * Names a skill and its file path, compared by value.
 */
package com.intellij.air.acp.models

data class SkillFileReference(val name: String, val path: String)

/*
 * Two kinds of skill invocation: by skill argument or by file read.
 */
package com.intellij.air.acp.models

enum class SkillInvocationKind {
    SKILL_ARGUMENT,
    FILE_READ,
}

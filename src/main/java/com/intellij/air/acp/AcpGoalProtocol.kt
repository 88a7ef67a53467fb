/*
 * Goal extension protocol constants.
 */
package com.intellij.air.acp

/**
 * AcpGoalCapabilities.from returns NONE for any other version.
 */
const val ACP_GOAL_EXTENSION_VERSION: Int = 1
const val ACP_GOAL_CONTROL_METHOD: String = "_session/goal"

/*
 * Declares a file-private '$' character constant named as the skill prefix.
 */
package com.intellij.air.frontend.prompt.ui

private const val SKILL_PREFIX = '$'

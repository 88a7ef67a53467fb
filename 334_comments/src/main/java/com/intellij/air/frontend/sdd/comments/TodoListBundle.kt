package com.intellij.air.frontend.sdd.comments

import com.intellij.DynamicBundle

import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

object TodoListBundle {
  @NonNls
  private const val BUNDLE = "messages.TodoListBundle"

  private val bundle = DynamicBundle(TodoListBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}

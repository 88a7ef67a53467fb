/*
 * Default numbers of visible closed projects and sessions before paging expands them.
 */
@file:JvmName("SessionTreePagingKt")

package com.intellij.air.frontend.session.toolwindow.state

const val DEFAULT_VISIBLE_CLOSED_PROJECT_COUNT: Int = 3

const val DEFAULT_VISIBLE_SESSION_COUNT: Int = 5

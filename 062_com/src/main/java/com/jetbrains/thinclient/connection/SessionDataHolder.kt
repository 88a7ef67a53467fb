/*
 * Empty subclass of UserDataHolderBase that gives session data a keyed user-data store.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.util.UserDataHolderBase

class SessionDataHolder : UserDataHolderBase()

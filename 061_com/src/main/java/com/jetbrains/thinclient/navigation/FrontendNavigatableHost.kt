/*
 * Passes navigation requests by integer id to NavigatableApi on coroutines launched in this
 * service's scope.
 */
package com.jetbrains.thinclient.navigation

import com.intellij.openapi.components.Service
import com.jetbrains.rd.platform.codeWithMe.navigation.NavigatableApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service
private class FrontendNavigatableHost(private val scope: CoroutineScope) {
  fun navigate(id: Int, requestFocus: Boolean) {
    // launch returns at once, so callers get no navigation result or failure back.
    scope.launch {
      NavigatableApi.getInstance().navigate(id, requestFocus)
    }
  }
}

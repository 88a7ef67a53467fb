/*
 * An application-level service whose constructor starts a coroutine on the default dispatcher that
 * publishes phone new-session seeds. The coroutine first awaits the composer tracker service.
 * Inside a durable block it then gets the seed API and passes the tracker's values and latest
 * folder to publishAirMobileNewSessionSeeds, which hands each seed to the API's publish.
 */
package com.intellij.air.frontend.mobile

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerTracker
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.mobile.AirMobileNewSessionSeedApi
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Seeds phone new-session drafts from the new-session composer tracker. */
@Service(Service.Level.APP)
class AirMobileNewSessionSeedService(scope: CoroutineScope) {
  init {
    scope.launch(Dispatchers.Default) {
      val ex = ApplicationManager.getApplication() as ComponentManagerEx
      val tracker = ex.getServiceAsync(AgentNewSessionComposerTracker::class.java)
      try {
        durable {
          val api = AirMobileNewSessionSeedApi.getInstance()
          LOG.debug("publishes the new-session seeds")
          publishAirMobileNewSessionSeeds(tracker.values, tracker.latestFolder) { seed ->
            if (LOG.isDebugEnabled) {
              LOG.debug("publishes a seed with the latest values ${seed.latest} and the folder ${seed.folder}")
            }
            api.publish(seed)
          }
        }
      }
      catch (e: CancellationException) {
        // Cancellation is rethrown first so the Throwable branch below never swallows it or treats
        // it as a failure.
        throw e
      }
      catch (t: Throwable) {
        // A missing remote API ends the coroutine quietly; every other error is rethrown.
        if (t.isMissingRemoteApi()) {
          LOG.debug("this IDE seeds no phone drafts", t)
          return@launch
        }
        throw t
      }
    }
  }
}

private val LOG = logger<AirMobileNewSessionSeedService>()

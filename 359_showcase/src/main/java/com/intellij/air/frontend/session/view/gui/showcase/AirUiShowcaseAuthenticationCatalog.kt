/*
 * Builds a fixed set of showcase leaf nodes that each show one state of the authentication prompt.
 * Every case goes through authenticationEntry, which adds the shared title and derives the entry,
 * request and block ids from one short id. By default a case is IN_PROGRESS, not in flight and has
 * no disabled reason, and each case overrides only what it demonstrates. All display text is
 * looked up in the bundle when the object is initialised.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationMethod
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

/**
 * Showcase catalog section for the authentication prompt: methods with and without descriptions,
 * a single method, a disabled reason, and the in-flight, completed and rejected states.
 */
internal object AirUiShowcaseAuthenticationCatalog {
  /**
   * Computed once when the object is first used, and the list order is the order shown. leaf wraps
   * every entry as a childless node, so this section contains no groups.
   */
  val nodes: List<AirUiShowcaseCatalogNode> = listOf(
    describedMethods(),
    methodWithoutDescription(),
    singleMethod(),
    inFlightMethod(),
    subscriptionBlocked(),
    settledRequest(id = "completed", nameKey = "showcase.authentication.prompt.completed.name", status = ThreadGuiStepStatus.COMPLETED),
    settledRequest(id = "rejected", nameKey = "showcase.authentication.prompt.rejected.name", status = ThreadGuiStepStatus.REJECTED),
  ).map(::leaf)

  private fun describedMethods(): AirUiShowcaseEntry = authenticationEntry(
    id = "described-methods",
    nameKey = "showcase.authentication.prompt.described.name",
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
      method("account", "showcase.authentication.prompt.method.account", "showcase.authentication.prompt.method.account.description"),
      method("terminal", "showcase.authentication.prompt.method.terminal", "showcase.authentication.prompt.method.terminal.description"),
    ),
  )

  /**
   * The second method passes a null description key, so its description stays null and the prompt
   * can be seen without description text.
   */
  private fun methodWithoutDescription(): AirUiShowcaseEntry = authenticationEntry(
    id = "undescribed-method",
    nameKey = "showcase.authentication.prompt.undescribed.name",
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
      method("account", "showcase.authentication.prompt.method.account", null),
    ),
  )

  private fun singleMethod(): AirUiShowcaseEntry = authenticationEntry(
    id = "single-method",
    nameKey = "showcase.authentication.prompt.single.name",
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
    ),
  )

  private fun inFlightMethod(): AirUiShowcaseEntry = authenticationEntry(
    id = "in-flight",
    nameKey = "showcase.authentication.prompt.in.flight.name",
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
      method("account", "showcase.authentication.prompt.method.account", "showcase.authentication.prompt.method.account.description"),
    ),
    inFlight = true,
  )

  /**
   * The reason goes into doUndoDisabledReason as a raw string and is not looked up in the bundle.
   */
  private fun subscriptionBlocked(): AirUiShowcaseEntry = authenticationEntry(
    id = "subscription-blocked",
    nameKey = "showcase.authentication.prompt.subscription.blocked.name",
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
      method("terminal", "showcase.authentication.prompt.method.terminal", "showcase.authentication.prompt.method.terminal.description"),
    ),
    reason = "claude_subscription_not_supported",
  )

  /**
   * Serves both the completed and the rejected case. The given status replaces the IN_PROGRESS
   * default, and the case has one method.
   */
  private fun settledRequest(id: String, nameKey: String, status: ThreadGuiStepStatus): AirUiShowcaseEntry = authenticationEntry(
    id = id,
    nameKey = nameKey,
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
    ),
    status = status,
  )

  /**
   * For id "cloud", frontendId becomes "showcase-authentication-method-cloud" while methodId stays
   * "cloud". The description is looked up only when a key is given, and otherwise stays null.
   */
  private fun method(id: String, nameKey: String, descriptionKey: String?): ThreadGuiAuthenticationMethod = ThreadGuiAuthenticationMethod(
    frontendId = "showcase-authentication-method-$id",
    methodId = id,
    name = message(nameKey),
    description = descriptionKey?.let { message(it) },
  )

  /**
   * For id "in-flight", the entry id is "authentication-prompt-in-flight", the request id is
   * "showcase-authentication-in-flight", and the Authentication request keeps the bare
   * "in-flight". The entry ids must stay distinct because the node ids are copied from them.
   */
  private fun authenticationEntry(
    id: String,
    nameKey: String,
    methods: List<ThreadGuiAuthenticationMethod>,
    inFlight: Boolean = false,
    reason: String? = null,
    status: ThreadGuiStepStatus = ThreadGuiStepStatus.IN_PROGRESS,
  ): AirUiShowcaseEntry = AirUiShowcaseEntry(
    id = "authentication-prompt-$id",
    displayName = message(nameKey),
    request = AirUiShowcaseRequest.Authentication(
      id = id,
      block = ThreadGuiAuthenticationRequestBlock(
        title = message("showcase.authentication.prompt.title"),
        request = ThreadGuiAuthenticationRequest(
          requestId = "showcase-authentication-$id",
          methods = methods,
          doUndoDisabledReason = reason,
        ),
        status = status,
      ),
      isInFlight = inFlight,
    ),
  )

  /**
   * A node with an entry and the default empty children list meets the node's requirement that it
   * is either a group or an entry.
   */
  private fun leaf(entry: AirUiShowcaseEntry): AirUiShowcaseCatalogNode = AirUiShowcaseCatalogNode(
    id = entry.id,
    displayName = entry.displayName,
    entry = entry,
  )

  /**
   * Passes the varargs on with the spread operator. No caller here passes any params.
   */
  private fun message(key: String, vararg params: Any): String = AirUiShowcaseBundle.message(key, *params)
}

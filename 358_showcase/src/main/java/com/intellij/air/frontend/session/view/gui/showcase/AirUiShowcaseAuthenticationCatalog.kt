/*
 * Builds eight authentication-prompt showcase entries, each wrapping an authentication request
 * block and turned into a catalog leaf. Most entries go through authenticationEntry, which
 * resolves bundle keys and derives the entry, request and block ids from one short id. The
 * variants differ in method count, missing descriptions, the in-flight flag, a blocking reason and
 * the step status. The markdown entry is built by hand so that raw method text reaches the
 * renderer. All bundle lookups run once, when the object initializes.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationMethod
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiAuthenticationRequestBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

/** Showcase entries for the authentication prompt. */
internal object AirUiShowcaseAuthenticationCatalog {

  /**
   * A literal rather than a bundle key, because only the markdown entry skips message lookup for
   * its name.
   */
  private const val MARKDOWN_METHODS_NAME: String = "Markdown sign-in methods"

  /**
   * List order is the order of the leaves.
   */
  val nodes = listOf(
    describedMethods(),
    methodWithoutDescription(),
    singleMethod(),
    inFlightMethod(),
    subscriptionBlocked(),
    settledRequest(
      id = "completed",
      nameKey = "showcase.authentication.prompt.completed.name",
      status = ThreadGuiStepStatus.COMPLETED,
    ),
    settledRequest(
      id = "rejected",
      nameKey = "showcase.authentication.prompt.rejected.name",
      status = ThreadGuiStepStatus.REJECTED,
    ),
    markdownMethods(),
  ).map(AirUiShowcaseCatalogNode::leaf)

  /**
   * Three methods, each with a description, as the baseline case.
   */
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
   * The null description key leaves the second method without a description, next to one that has
   * a description.
   */
  private fun methodWithoutDescription(): AirUiShowcaseEntry = authenticationEntry(
    id = "undescribed-method",
    nameKey = "showcase.authentication.prompt.undescribed.name",
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
      method("account", "showcase.authentication.prompt.method.account", null),
    ),
  )

  /**
   * A request that offers exactly one method.
   */
  private fun singleMethod(): AirUiShowcaseEntry = authenticationEntry(
    id = "single-method",
    nameKey = "showcase.authentication.prompt.single.name",
    methods = listOf(method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description")),
  )

  /**
   * The same two methods as the baseline, with only the inFlight flag set.
   */
  private fun inFlightMethod(): AirUiShowcaseEntry = authenticationEntry(
    id = "in-flight",
    nameKey = "showcase.authentication.prompt.in.flight.name",
    inFlight = true,
    methods = listOf(
      method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description"),
      method("account", "showcase.authentication.prompt.method.account", "showcase.authentication.prompt.method.account.description"),
    ),
  )

  /**
   * This is the only entry with a non-null reason; it is passed unchanged into the request.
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
   * Shows a prompt whose step is finished: status replaces the IN_PROGRESS default, and there is
   * one cloud method.
   */
  private fun settledRequest(
    id: String,
    nameKey: String,
    status: ThreadGuiStepStatus,
  ): AirUiShowcaseEntry =
    authenticationEntry(
      id = id,
      nameKey = nameKey,
      status = status,
      methods = listOf(method("cloud", "showcase.authentication.prompt.method.cloud", "showcase.authentication.prompt.method.cloud.description")),
    )

  /**
   * Method names and descriptions written with markdown: inline code, emphasis, a linked page,
   * a heading and a list. The entries are synthetic.
   */
  private fun markdownMethods(): AirUiShowcaseEntry {
    // The title still comes from the bundle, while method names and descriptions below are literal
    // text.
    val title: String = message("showcase.authentication.prompt.title")
    // Method text is passed verbatim so that inline code, emphasis, links, headings, line breaks
    // and lists reach the renderer. One method has a null description.
    val methods: List<ThreadGuiAuthenticationMethod> = listOf(
      markdownMethod(id = "code", name = "**Browser** sign-in with `account`", description = "Read [the guide](https://www.jetbrains.com/help/ai-assistant/) first. See IJAI-5540."),
      markdownMethod(id = "plain", name = "API key", description = "Paste a key from the provider console"),
      markdownMethod(id = "title-only", name = "Single sign-on", description = null),
      markdownMethod(id = "heading", name = "### Organization account", description = "Uses the account of your company"),
      markdownMethod(
        id = "long",
        name = "Device code sign-in for a machine without a browser, such as a remote server or a container",
        description = "Air shows a code. Open the address on another device, enter the code, and return here.\nThe code expires after 15 minutes.",
      ),
      markdownMethod(id = "list", name = "Command line", description = "- Run `agent login`\n- Return here when it completes"),
    )
    // Built directly instead of through authenticationEntry, which would run the name through
    // message. The inFlight argument is omitted here.
    return AirUiShowcaseEntry(
      id = "authentication-prompt-markdown-methods",
      name = MARKDOWN_METHODS_NAME,
      request = AirUiShowcaseRequest.Authentication(
        id = "markdown-methods",
        block = ThreadGuiAuthenticationRequestBlock(
          title = title,
          request = ThreadGuiAuthenticationRequest(
            requestId = "showcase-authentication-markdown-methods",
            methods = methods,
            reason = null,
          ),
          status = ThreadGuiStepStatus.IN_PROGRESS,
        ),
      ),
    )
  }

  /**
   * Same block-id scheme as method, so id "list" gives "showcase-authentication-method-list", but
   * the name and description are used as given.
   */
  private fun markdownMethod(id: String, name: String, description: String?): ThreadGuiAuthenticationMethod =
    ThreadGuiAuthenticationMethod(
      methodBlockId = "showcase-authentication-method-$id",
      methodId = id,
      name = name,
      description = description,
    )

  /**
   * A null descriptionKey yields a null description through the safe call; non-null keys are
   * resolved through the bundle.
   */
  private fun method(
    id: String,
    nameKey: String,
    descriptionKey: String?,
  ): ThreadGuiAuthenticationMethod =
    ThreadGuiAuthenticationMethod(
      methodBlockId = "showcase-authentication-method-$id",
      methodId = id,
      name = message(nameKey),
      description = descriptionKey?.let(::message),
    )

  /**
   * One short id feeds every identifier: "in-flight" gives entry id
   * "authentication-prompt-in-flight", request id "showcase-authentication-in-flight" and
   * Authentication id "in-flight".
   */
  private fun authenticationEntry(
    id: String,
    nameKey: String,
    methods: List<ThreadGuiAuthenticationMethod>,
    inFlight: Boolean = false,
    reason: String? = null,
    status: ThreadGuiStepStatus = ThreadGuiStepStatus.IN_PROGRESS,
  ): AirUiShowcaseEntry =
    AirUiShowcaseEntry(
      id = "authentication-prompt-$id",
      name = message(nameKey),
      request = AirUiShowcaseRequest.Authentication(
        id = id,
        block = ThreadGuiAuthenticationRequestBlock(
          title = message("showcase.authentication.prompt.title"),
          request = ThreadGuiAuthenticationRequest(
            requestId = "showcase-authentication-$id",
            methods = methods,
            reason = reason,
          ),
          status = status,
        ),
        inFlight = inFlight,
      ),
    )

  /**
   * Spreads params into the bundle call; every call in this object passes only a key.
   */
  private fun message(key: String, vararg params: Any): String =
    AirUiShowcaseBundle.message(key, *params)
}

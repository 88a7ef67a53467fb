/*
 * Builds the settings card for the JCP account from an AirJcpProviderSettingsState, and sends card
 * clicks and selector changes back to the injected actions object. presentation picks one builder
 * by checking, in order, whether a sign-in is in progress, whether there is an account, and which
 * source state is selected, and then sets the card's action to manage subscriptions. The access
 * selector lists the loaded access options plus a fixed "free" item, and select turns a chosen
 * item id back into a selection. The class keeps no mutable state of its own, so every call works
 * only from the state it is given.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.CommonBundle
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAccessIssue
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessSelection
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpApiState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpCreditsState
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpSelectedAiSourceState
import com.intellij.air.frontend.llm.impl.jcp.access.getAccessOptions
import com.intellij.air.frontend.llm.impl.jcp.access.getSelection
import com.intellij.air.frontend.llm.impl.jcp.access.label
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.ui.AnimatedIcon
import javax.swing.JComponent

/**
 * Turns state into card models and card events into calls on actions, which is the only
 * collaborator this class holds.
 */
internal class AirJcpAccountCardViewModel(private val actions: AirAiProvidersSettingsActions) {
  /**
   * The order of the when branches sets precedence: a browser sign-in in progress hides everything
   * else even when an account is present, and a missing account always gives the signed-out card
   * whatever the source state is.
   */
  fun presentation(state: AirJcpProviderSettingsState): AirAiProviderCardPresentation {
    val connection = state.connection
    val source = state.selectedAiSourceState
    val account = connection.account
    val presentation = when {
      state.isSignInProgressing -> browserSignInPresentation()
      account == null -> signedOutPresentation(connection, source)
      else -> {
        // The selector is computed once and shared by the builders; when it is null, the builders
        // for connecting and failed states show longer texts.
        val selector = selector(state)
        val accountTitle = jcpAccountIdentity(account)
        when (source) {
          // An account can be present while the source state is SignedOut, and this case gets the
          // same card as having no account at all.
          AirJcpSelectedAiSourceState.SignedOut -> signedOutPresentation(connection, source)
          AirJcpSelectedAiSourceState.Disabled.FreeAccessAvailable -> accessPresentation(
            title = accountTitle,
            subtitle = AirAiProviderCardText(AirLlmBundle.message("ai.source.indicator.jcp.free.available"), AirAiProviderCardTone.SECONDARY),
            selector = selector,
          )
          // Both terms variants, disabled and selected, lead to the same terms card with the
          // accept button.
          AirJcpSelectedAiSourceState.Disabled.TermsRequired,
          is AirJcpSelectedAiSourceState.SelectedAccessTermsRequired,
            -> termsPresentation(accountTitle, selector)
          // A region restriction shows only the message in error tone, with no selector and no
          // buttons.
          AirJcpSelectedAiSourceState.RegionRestricted -> AirAiProviderCardPresentation(
            icon = AirSharedCoreIcons.JetBrains,
            title = accountTitle,
            subtitle = AirAiProviderCardText(
              AirJcpSelectedAiSourceState.RegionRestricted.message,
              AirAiProviderCardTone.ERROR,
            ),
          )
          is AirJcpSelectedAiSourceState.Connecting -> AirAiProviderCardPresentation(
            icon = AnimatedIcon.Default.INSTANCE,
            title = accountTitle,
            subtitle = AirAiProviderCardText(
              if (selector == null) AirLlmBundle.message("settings.ai.providers.connecting") else AirLlmBundle.message("settings.ai.access.credits.loading"),
              AirAiProviderCardTone.SECONDARY,
            ),
            selector = selector,
          )
          is AirJcpSelectedAiSourceState.Ready -> readyPresentation(accountTitle, source, selector)
          is AirJcpSelectedAiSourceState.Restricted -> restrictedPresentation(accountTitle, source, selector)
          is AirJcpSelectedAiSourceState.Failed -> failedPresentation(accountTitle, source, selector)
        }
      }
    }
    // The copy sets the action field on every card, including the signed-out and sign-in ones,
    // while the actions list built above is kept as it is.
    return presentation.copy(
      action = AirAiProviderCardAction(
        kind = AirAiProviderCardActionKind.MANAGE_SUBSCRIPTIONS,
        text = AirLlmBundle.message("settings.ai.providers.jcp.manage.subscriptions"),
        showArrow = true,
      ),
    )
  }

  /**
   * Dispatches on the action kind alone; parentComponent is passed on only for managing
   * subscriptions.
   */
  fun perform(action: AirAiProviderCardAction, parentComponent: JComponent) {
    when (action.kind) {
      AirAiProviderCardActionKind.SIGN_IN -> actions.signInAuto()
      AirAiProviderCardActionKind.SIGN_IN_AGAIN -> actions.signInAgain()
      AirAiProviderCardActionKind.SIGN_IN_MANUALLY -> actions.signInManually()
      AirAiProviderCardActionKind.CANCEL_SIGN_IN -> actions.cancelSignIn()
      AirAiProviderCardActionKind.RETRY -> actions.retry()
      AirAiProviderCardActionKind.MANAGE_SUBSCRIPTIONS -> actions.manageSubscriptions(parentComponent)
      // A missing target makes this a no-op instead of opening an empty page.
      AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE -> action.target?.let(actions::openAccountPage)
      AirAiProviderCardActionKind.OPEN_TERMS_OF_SERVICE -> actions.openTermsOfService()
      AirAiProviderCardActionKind.ACCEPT_TERMS_OF_SERVICE -> actions.acceptJcpTermsOfService()
      // This card never offers EDIT_BYOK, so that kind does nothing here.
      AirAiProviderCardActionKind.EDIT_BYOK -> Unit
    }
  }

  /**
   * itemId is one of the ids that selector() produced: either a card selector id of an access
   * option or the fixed "free" id.
   */
  fun select(itemId: String, state: AirJcpProviderSettingsState) {
    // The "free" item stands for disabled paid access
    val selection = if (itemId == "free") {
      AirJcpAiAccessSelection.Disabled
    } else {
      // The options are looked up again from the current state, so an id that no longer matches
      // any option yields null, and the elvis below returns without selecting anything.
      getAccessOptions(state.accessOptionsState)
        .firstOrNull { getCardSelectorId(it) == itemId }
        ?.let(::getSelection)
    } ?: return
    // The selection is forwarded only when it differs from the current one, so choosing the item
    // that is already selected triggers no reselection.
    if (selection != state.selectedAiSourceState.selection) {
      actions.selectJcpAccess(selection)
    }
  }

  /**
   * Used both when there is no account and when the source state reports SignedOut.
   */
  private fun signedOutPresentation(
    connection: AirJcpConnectionState,
    source: AirJcpSelectedAiSourceState,
  ): AirAiProviderCardPresentation {
    // While a connection is progressing or the source is connecting, the card shows a spinner and
    // "connecting" and drops the Connect button, so a second sign-in cannot be started.
    val inProgress = connection is AirJcpConnectionState.Progressing || source is AirJcpSelectedAiSourceState.Connecting
    return AirAiProviderCardPresentation(
      icon = if (inProgress) AnimatedIcon.Default.INSTANCE else AirSharedCoreIcons.JetBrains,
      title = AirLlmBundle.message("settings.ai.providers.jcp.title"),
      subtitle = AirAiProviderCardText(
        if (inProgress) AirLlmBundle.message("settings.ai.providers.connecting") else jcpProviderDescription(),
      ),
      actions = if (inProgress) emptyList() else listOf(
        AirAiProviderCardAction(
          kind = AirAiProviderCardActionKind.SIGN_IN,
          text = AirLlmBundle.message("settings.ai.providers.connect"),
          style = AirAiProviderCardActionStyle.PRIMARY,
          showArrow = true,
        ),
      ),
    )
  }

  /**
   * Offers a manual sign-in fallback and a cancel button while the browser flow runs; these
   * actions map to signInManually and cancelSignIn in perform.
   */
  private fun browserSignInPresentation(): AirAiProviderCardPresentation {
    return AirAiProviderCardPresentation(
      icon = AnimatedIcon.Default.INSTANCE,
      title = AirLlmBundle.message("settings.ai.providers.jcp.title"),
      subtitle = AirAiProviderCardText(
        AirLlmBundle.message("settings.ai.providers.jcp.logging.in.via.browser"),
        AirAiProviderCardTone.SECONDARY,
      ),
      actions = listOf(
        AirAiProviderCardAction(
          AirAiProviderCardActionKind.SIGN_IN_MANUALLY,
          AirLlmBundle.message("settings.ai.providers.jcp.troubles"),
        ),
        AirAiProviderCardAction(
          AirAiProviderCardActionKind.CANCEL_SIGN_IN,
          CommonBundle.getCancelButtonText(),
        ),
      ),
    )
  }

  /**
   * The subtitle reads as inline text with a terms link and a suffix, and the separate primary
   * button accepts the terms.
   */
  private fun termsPresentation(title: String, selector: AirAiProviderCardSelector?): AirAiProviderCardPresentation =
    accessPresentation(
      title = title,
      subtitle = AirAiProviderCardText(
        text = AirLlmBundle.message("settings.ai.providers.jcp.tos.text"),
        tone = AirAiProviderCardTone.PRIMARY,
        action = AirAiProviderCardAction(
          AirAiProviderCardActionKind.OPEN_TERMS_OF_SERVICE,
          AirLlmBundle.message("settings.ai.providers.jcp.tos.link"),
          showArrow = true,
        ),
        suffix = AirLlmBundle.message("settings.ai.providers.jcp.tos.suffix"),
      ),
      selector = selector,
      actions = listOf(
        AirAiProviderCardAction(
          AirAiProviderCardActionKind.ACCEPT_TERMS_OF_SERVICE,
          AirLlmBundle.message("settings.ai.providers.jcp.tos.accept"),
          style = AirAiProviderCardActionStyle.PRIMARY,
        ),
      ),
    )

  /**
   * Only the subtitle depends on the credits state; the card has no buttons, and retrying after a
   * credits failure goes through the subtitle's inline action.
   */
  private fun readyPresentation(
    title: String,
    source: AirJcpSelectedAiSourceState.Ready,
    selector: AirAiProviderCardSelector?,
  ): AirAiProviderCardPresentation {
    // Loading shows plain text, a result shows the credits label, and a failure shows a short text
    // with the error message as hint and an inline Retry.
    val subtitle = when (val credits = source.settings.creditsState) {
      AirJcpCreditsState.Loading -> AirAiProviderCardText(AirLlmBundle.message("settings.ai.access.credits.loading"))
      is AirJcpCreditsState.Result -> AirAiProviderCardText(
        text = credits.credits.label(),
        tone = AirAiProviderCardTone.SECONDARY,
      )
      is AirJcpCreditsState.Failed -> AirAiProviderCardText(
        text = AirLlmBundle.message("settings.ai.access.credits.failed"),
        tone = AirAiProviderCardTone.SECONDARY,
        hint = credits.error.message,
        action = AirAiProviderCardAction(
          AirAiProviderCardActionKind.RETRY,
          AirLlmBundle.message("settings.ai.access.credits.retry"),
        ),
      )
    }
    return accessPresentation(
      title = title,
      subtitle = subtitle,
      selector = selector,
    )
  }

  /**
   * A retryable failure offers Reconnect (RETRY), and any other failure offers Connect with an
   * arrow (SIGN_IN_AGAIN).
   */
  private fun failedPresentation(
    title: String,
    source: AirJcpSelectedAiSourceState.Failed,
    selector: AirAiProviderCardSelector?,
  ): AirAiProviderCardPresentation =
    accessPresentation(
      title = title,
      subtitle = AirAiProviderCardText(
        text = if (selector == null) {
          // With no selector on the card there is room for the full failure message, including
          // source.message.
          AirLlmBundle.message("settings.ai.access.connection.failed", source.message)
        } else {
          // With a selector the text is compact, and the full message is still reachable through
          // the hint below.
          AirLlmBundle.message("settings.ai.access.connection.failed.compact")
        },
        tone = AirAiProviderCardTone.ERROR,
        hint = AirLlmBundle.message("settings.ai.access.connection.failed", source.message),
      ),
      selector = selector,
      actions = listOf(
        AirAiProviderCardAction(
          kind = if (source.retryable) AirAiProviderCardActionKind.RETRY else AirAiProviderCardActionKind.SIGN_IN_AGAIN,
          text = AirLlmBundle.message(if (source.retryable) "settings.ai.providers.jcp.reconnect" else "settings.ai.providers.connect"),
          showArrow = !source.retryable,
        ),
      ),
    )

  /**
   * The first button depends on the kind of issue and opens a page, while the second button,
   * Reload, maps to RETRY.
   */
  private fun restrictedPresentation(
    title: String,
    source: AirJcpSelectedAiSourceState.Restricted,
    selector: AirAiProviderCardSelector?,
  ): AirAiProviderCardPresentation {
    // The when covers each issue kind with no else branch, so adding a new issue kind requires a
    // branch here.
    val restrictionAction = when (val issue = source.issue) {
      is AirJcpAccessIssue.NoPaymentMethod -> AirAiProviderCardAction(
        kind = AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE,
        text = AirLlmBundle.message("settings.ai.access.restricted.add.card"),
        style = AirAiProviderCardActionStyle.PRIMARY,
        target = issue.paymentMethodsUrl,
        showArrow = true,
      )
      is AirJcpAccessIssue.AgreementRequired -> AirAiProviderCardAction(
        kind = AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE,
        text = AirLlmBundle.message("settings.ai.access.restricted.accept"),
        style = AirAiProviderCardActionStyle.PRIMARY,
        target = issue.accountUrl,
        showArrow = true,
      )
      // OutOfQuota carries no URL, so the store page is fixed here.
      AirJcpAccessIssue.OutOfQuota -> AirAiProviderCardAction(
        kind = AirAiProviderCardActionKind.OPEN_ACCOUNT_PAGE,
        text = AirLlmBundle.message("settings.ai.access.restricted.upgrade.license"),
        style = AirAiProviderCardActionStyle.PRIMARY,
        target = "https://www.jetbrains.com/store/ai/",
        showArrow = true,
      )
    }
    // An issue that still allows requests is shown in secondary tone, and one that blocks requests
    // is shown in error tone.
    return accessPresentation(
      title = title,
      subtitle = AirAiProviderCardText(
        text = source.issue.shortMessage,
        tone = if (source.issue.allowsRequests) AirAiProviderCardTone.SECONDARY else AirAiProviderCardTone.ERROR,
        hint = source.issue.message,
      ),
      selector = selector,
      actions = listOf(
        restrictionAction,
        AirAiProviderCardAction(
          AirAiProviderCardActionKind.RETRY,
          AirLlmBundle.message("settings.ai.providers.jcp.reload"),
        ),
      ),
    )
  }

  /**
   * Shared shape for signed-in cards: the JetBrains icon, the account title and an optional
   * selector, with no buttons by default.
   */
  private fun accessPresentation(
    title: String,
    subtitle: AirAiProviderCardText,
    selector: AirAiProviderCardSelector?,
    actions: List<AirAiProviderCardAction> = emptyList(),
  ): AirAiProviderCardPresentation =
    AirAiProviderCardPresentation(
      icon = AirSharedCoreIcons.JetBrains,
      title = title,
      subtitle = subtitle,
      selector = selector,
      actions = actions,
    )

  /**
   * Returns null only while there are no options and the options state is not a Result, which
   * means options are still loading or failed.
   */
  private fun selector(state: AirJcpProviderSettingsState): AirAiProviderCardSelector? {
    val options = getAccessOptions(state.accessOptionsState)
    // Example: a Result with zero options still gives a selector with only the "free" item,
    // enabled; a non-Result state that still carries cached options gives a disabled selector.
    if (options.isEmpty() && state.accessOptionsState !is AirJcpApiState.Result) {
      return null
    }
    // The fixed "free" item is appended last, and selectedId falls back to "free" when no option's
    // selection equals the current one, for example when access is disabled.
    return AirAiProviderCardSelector(
      items = options.map { option -> AirAiProviderCardSelectorItem(getCardSelectorId(option), jcpCompactAccessOptionText(option)) } +
        AirAiProviderCardSelectorItem("free", AirLlmBundle.message("settings.ai.providers.jcp.access.disabled")),
      selectedId = options.firstOrNull { getSelection(it) == state.selectedAiSourceState.selection }
        ?.let(::getCardSelectorId)
        ?: "free",
      enabled = state.accessOptionsState is AirJcpApiState.Result,
    )
  }
}

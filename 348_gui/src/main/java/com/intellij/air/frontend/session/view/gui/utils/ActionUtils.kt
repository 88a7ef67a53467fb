/*
 * Turns an input request from a thread into the option buttons the chat view shows. Each option
 * holds a lambda that sends a ThreadGuiRequestAction through the session context's action handler,
 * but only when that lambda runs; building the options sends nothing. createInputRequestOptions
 * picks the builder by request type: action requests get one continue option, approval requests
 * get one option per supplied option, and elicitation requests get none. createCancelAction builds
 * a separate action that cancels the turn for a request id.
 */
package com.intellij.air.frontend.session.view.gui.utils

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.RequestId
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOption
import com.intellij.air.frontend.session.view.gui.viewmodels.InputRequestOptions
import com.intellij.air.shared.session.view.gui.ThreadGuiActionInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiApproveInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiElicitationInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiInputRequestOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction

@Suppress("UnstableApiUsage")
fun createInputRequestOptions(inputRequest: ThreadGuiInputRequest, chatSessionContext: ChatSessionContext): InputRequestOptions {
  // This `when` is used as an expression with no else branch, so a new request subtype will not
  // compile until it gets its own branch here.
  return when (inputRequest) {
    is ThreadGuiActionInputRequest -> {
      createRequestAction(RequestId(inputRequest.id), chatSessionContext)
    }
    is ThreadGuiApproveInputRequest -> {
      createApprovalActions(inputRequest, chatSessionContext)
    }
    is ThreadGuiElicitationInputRequest -> {
      // Elicitation requests get no buttons and no title or description from this builder.
      InputRequestOptions(actions = emptyList())
    }
  }
}

@Suppress("UnstableApiUsage")
internal fun createApprovalActions(request: ThreadGuiApproveInputRequest, chatSessionContext: ChatSessionContext): InputRequestOptions {
  // Every option lambda captures this id, so each ResolveApproval names the same request and
  // differs only in the option id.
  val requestId = RequestId(request.id)
  // sortedBy is stable, so options are ordered by their kind's approvalDisplayOrder and options
  // with equal order keep the order in which the request supplied them.
  return if (request.options.isNotEmpty()) {
    InputRequestOptions(
      actions = request.options.sortedBy { it.optionKind.approvalDisplayOrder }
        .map { option ->
          InputRequestOption(
            title = option.label,
            icon = option.optionKind,
            action = {
              chatSessionContext.actionHandler.performAction(
                ThreadGuiRequestAction.ResolveApproval(requestId = requestId, actionId = option.id),
              )
            },
            tooltipText = option.description,
            requestId = requestId,
            optionId = option.id,
          )
        },
      requestTitle = request.title,
      requestDescription = request.description,
    )
  } else {
    // With no options there are no buttons, but the request's title and description are still
    // passed on.
    InputRequestOptions(actions = emptyList(), requestTitle = request.title, requestDescription = request.description)
  }
}

@Suppress("UnstableApiUsage")
fun createCancelAction(requestId: RequestId, chatSessionContext: ChatSessionContext): ActionWithIcon {
  // The action sends CancelTurn for the request id and does not resolve any approval option.
  return ActionWithIcon(
    title = ThreadGuiBundle.message("thread.gui.action.cancel"),
    action = {
      chatSessionContext.actionHandler.performAction(ThreadGuiRequestAction.CancelTurn(requestId))
    },
  )
}

@Suppress("UnstableApiUsage")
private fun createRequestAction(requestId: RequestId, chatSessionContext: ChatSessionContext): InputRequestOptions {
  // Builds a single continue option with the OTHER icon and the fixed optionId "OTHER"; running it
  // sends InvokeAction carrying only the request id.
  return InputRequestOptions(
    actions = listOf(
      InputRequestOption(
        title = ThreadGuiBundle.message("thread.gui.action.continue"),
        icon = ThreadGuiInputRequestOptionType.OTHER,
        action = {
          chatSessionContext.actionHandler.performAction(
            ThreadGuiRequestAction.InvokeAction(requestId)
          )
        },
        requestId = requestId,
        optionId = "OTHER",
      )
    ),
  )
}

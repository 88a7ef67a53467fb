/*
 * Lists the ways a prompt can be submitted. Each kind carries icons for the button, for its
 * disabled state and for its menu entry, plus bundle keys for its text and description. QUEUE has
 * icons of its own, while the three send kinds share the same button icons.
 */
package com.intellij.air.frontend.prompt.composer.send

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.air.frontend.prompt.icons.AirFrontendPromptIcons

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
enum class AirPromptSplitSubmitKind(
  val buttonIcon: Icon,
  val buttonDisabledIcon: Icon,
  val menuIcon: Icon,
  private val textKey: String,
  private val descriptionKey: String,
) {
  QUEUE(
    buttonIcon = AirFrontendPromptIcons.AddToQueueButtonAccent,
    buttonDisabledIcon = AirFrontendPromptIcons.AddToQueueButtonDisabled,
    menuIcon = AirFrontendPromptIcons.AddToQueueMenuItem,
    textKey = "action.Air.Chat.Prompt.AddToQueue.text",
    descriptionKey = "action.Air.Chat.Prompt.AddToQueue.description",
  ),
  SEND_NOW(
    buttonIcon = AirFrontendPromptIcons.SendButtonAccent,
    buttonDisabledIcon = AirFrontendPromptIcons.SendButtonDisabled,
    menuIcon = AirFrontendPromptIcons.SendNowMenuItem,
    textKey = "submit.send.now.text",
    descriptionKey = "submit.send.now.description",
  ),
  /**
   * Uses exactly the same icons as SEND_NOW, so the two differ only in their text and description
   * keys.
   */
  SEND_HERE(
    buttonIcon = AirFrontendPromptIcons.SendButtonAccent,
    buttonDisabledIcon = AirFrontendPromptIcons.SendButtonDisabled,
    menuIcon = AirFrontendPromptIcons.SendNowMenuItem,
    textKey = "submit.send.here.text",
    descriptionKey = "submit.send.here.description",
  ),
  SEND_IN_NEW_SESSION(
    buttonIcon = AirFrontendPromptIcons.SendButtonAccent,
    buttonDisabledIcon = AirFrontendPromptIcons.SendButtonDisabled,
    menuIcon = AirFrontendPromptIcons.SendButton,
    textKey = "submit.send.in.new.session.text",
    descriptionKey = "submit.send.in.new.session.description",
  );

  /**
   * Looked up in AirPromptComposerBundle on every read, not stored in the entry.
   */
  @get:Nls
  val text: String
    get() = AirPromptComposerBundle.message(textKey)

  @get:Nls
  val description: String
    get() = AirPromptComposerBundle.message(descriptionKey)
}

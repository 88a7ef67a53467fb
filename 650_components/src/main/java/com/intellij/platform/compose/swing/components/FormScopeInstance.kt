package com.intellij.platform.compose.swing.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.layout.layoutConstraint

/**
 * Implementation of [FormScope]. Carries the enclosing group and the indentation depth; each
 * [FormRow] emits a [FormRowMark] as the layout constraint of its row start, followed by
 * optional comment and row-end markers.
 */
internal class FormScopeInstance(
  private val group: FormGroupToken?,
  private val indentLevel: Int,
) : FormScope {
  @Composable
  override fun FormRow(
    label: String?,
    comment: String?,
    resizable: Boolean,
    topGap: FormGap?,
    bottomGap: FormGap?,
    content: @Composable FormRowScope.() -> Unit,
  ) {
    FormRowStart(label, layoutConstraint(SwingModifier, FormRowMark(group, label != null, indentLevel, resizable, topGap, bottomGap)))
    content(FormRowScopeInstance)
    // Comment and row-end markers are emitted after the row content.
    if (comment != null) Comment(comment, layoutConstraint(SwingModifier, FormCommentMark), maxLineChars = 70)
    // Emitted last so the end marker follows the row content and any comment.
    FormRowBoundary(layoutConstraint(SwingModifier, FormRowEndMark))
  }

  @Composable
  override fun FormGroup(title: String?, indent: Boolean, content: @Composable FormScope.() -> Unit) {
    // Keyed on parent and depth, so recomposition keeps the same token while they are unchanged; a
    // change yields a new token and, through the next remember, a new inner scope.
    val token = remember(group, indentLevel) { FormGroupToken(group, indentLevel) }
    // The outer depth travels in the token, so rows inside the group start again at indent 0.
    val inner = remember(token) { FormScopeInstance(group = token, indentLevel = 0) }

    title?.let {
      inner.FormRow {
        // Title row spanning the label column.
        FormTitledSeparator(title, SwingModifier.cell(spanLabel = true))
      }
    }

    // Only the content is indented; the title row was already emitted at depth 0.
    if (indent) {
      inner.FormIndent(content)
    }
    else {
      content(inner)
    }
  }

  @Composable
  override fun FormIndent(content: @Composable FormScope.() -> Unit) {
    val scope = remember(group, indentLevel) { FormScopeInstance(group = group, indentLevel = indentLevel + 1) }
    scope.content()
  }

  @Composable
  override fun FormSeparator() {
    FormRow { FormSeparatorLine() }
  }

  @Composable
  override fun FormComment(text: String) {
    FormRow {
      Comment(
        text = text,
        modifier = SwingModifier.cell(spanLabel = true),
        maxLineChars = -1,
      )
    }
  }
}

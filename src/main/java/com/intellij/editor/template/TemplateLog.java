package com.intellij.editor.template;

import com.intellij.diagnostic.Diagnostic;

/**
 * Diagnostic output of the template classes, under the category "template".
 */
class TemplateLog extends Diagnostic {
  private static final String CATEGORY = "template";

  /**
   * Reports the message as a failed assertion of the category.
   */
  public static void error(String message) {
    assertTrue(CATEGORY, message, false);
  }
}

/*
 * Checked exception for code template text that does not parse into a method.
 */
package com.jetbrains.php.lang.intentions.generators;

import org.jetbrains.annotations.ApiStatus;

public class PhpInvalidTemplateException extends Exception {
  @ApiStatus.Internal
  public PhpInvalidTemplateException(String message) {
    super(message);
  }
}

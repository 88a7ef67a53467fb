/*
 * Checked exception carrying only a message, declared by the remote browser-action factory.
 */
package com.jetbrains.php.run.remote;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class PhpInvalidSdkTypeException extends Exception {
  public PhpInvalidSdkTypeException(String message) {
    super(message);
  }
}

/*
 * Unchecked exception with no state beyond what RuntimeException provides.
 */
package com.intellij.progress;

public class ProgressCanceledException extends RuntimeException {
}

/*
 * Checked BaseException subtype with no members, declared by Dispatcher.submit.
 */
package com.intellij.protocol;

public class ClosedException extends BaseException {
}

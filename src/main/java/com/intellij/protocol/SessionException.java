/*
 * Checked BaseException subtype with no members, declared by Dispatcher.handle.
 */
package com.intellij.protocol;

public class SessionException extends BaseException {
}

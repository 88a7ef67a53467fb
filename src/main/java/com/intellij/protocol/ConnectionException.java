/*
 * Checked BaseException subtype with no members, declared by Connector.receive.
 */
package com.intellij.protocol;

public class ConnectionException extends BaseException {
}

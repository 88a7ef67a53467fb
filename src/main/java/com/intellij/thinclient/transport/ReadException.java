/*
 * Declared by Session.receive2; carries no message and records no stack trace.
 */
package com.intellij.thinclient.transport;

public class ReadException extends BaseTransportException{
}

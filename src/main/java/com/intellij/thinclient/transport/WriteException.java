/*
 * Declared by MessageBus2.register; carries no message and records no stack trace.
 */
package com.intellij.thinclient.transport;

public class WriteException extends BaseTransportException{
}

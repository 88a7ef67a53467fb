/*
 * Declared by MessageBus2.publish for frames; carries no message and records no stack trace.
 */
package com.intellij.thinclient.transport;

public class RoutingException extends BaseTransportException{
}

/*
 * Checked exception type that adds nothing to what Exception provides.
 */
package com.intellij.stringcipher;

public class DecodeException extends Exception {}

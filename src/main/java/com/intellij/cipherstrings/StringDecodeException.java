/*
 * Checked exception type with only the implicit no-argument constructor.
 */
package com.intellij.cipherstrings;

public class StringDecodeException extends Exception {}

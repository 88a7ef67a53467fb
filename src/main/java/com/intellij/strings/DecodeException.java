/*
 * A checked exception type that declares nothing beyond what Exception provides.
 */
package com.intellij.strings;

public class DecodeException extends Exception {
}

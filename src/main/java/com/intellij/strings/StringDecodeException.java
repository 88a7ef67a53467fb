/*
 * Declares a checked exception with only the implicit no-argument constructor.
 */
package com.intellij.strings;

public class StringDecodeException extends Exception {

}

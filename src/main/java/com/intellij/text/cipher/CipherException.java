/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.intellij.text.cipher;

public class CipherException extends Exception {
}

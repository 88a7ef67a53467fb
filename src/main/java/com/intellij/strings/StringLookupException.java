/*
 * Checked exception with no fields or methods beyond those of Exception.
 */
package com.intellij.strings;

public class StringLookupException extends Exception {

}

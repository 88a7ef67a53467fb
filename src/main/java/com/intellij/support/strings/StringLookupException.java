/*
 * Declares a checked exception type with no members of its own.
 */
package com.intellij.support.strings;

public class StringLookupException extends Exception {

}

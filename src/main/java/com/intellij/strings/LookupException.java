/*
 * Checked exception with only a no-argument constructor and no message.
 */
package com.intellij.strings;

public class LookupException extends Exception {
    /** @noinspection UnusedDeclaration*/
    public LookupException() {
    }
}

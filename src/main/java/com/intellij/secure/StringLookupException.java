/*
 * Declares a checked exception type that adds no members of its own.
 */
package com.intellij.secure;

public class StringLookupException extends Exception
{
}

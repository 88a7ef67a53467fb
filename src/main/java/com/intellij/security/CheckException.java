package com.intellij.security;

/**
 * Checked exception with no members of its own, which callers must catch or declare.
 */
public class CheckException extends Exception {
}

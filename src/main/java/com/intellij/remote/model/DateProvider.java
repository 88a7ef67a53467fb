/*
 * Supplies a deadline Date for a given long key.
 */
package com.intellij.remote.model;

import java.util.Date;

public interface DateProvider {
    Date getDeadline(long key);
}

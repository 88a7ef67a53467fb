/*
 * Supplies a Date built from one character and two integers.
 */
package com.intellij.remote.call;

import java.util.Date;

public interface DateProvider {
  Date getDate(char c, int first, int second);
}

/*
 * Builds a Date from a year, month and day.
 */
package com.intellij.dates;

import java.util.Date;

public interface DateFactory {

  Date createDate(int year, int month, short day);
}

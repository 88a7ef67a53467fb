package com.intellij.dates.format;

import com.intellij.dates.internal.errors.LookupException;
import com.intellij.ide.support.ActivationHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

  private static String[] cache;
  private static final String datePattern;

  static {
    if(getCache() == null) setCache(new String[4]);
    String pattern = "";
    int n=pattern.length();
    int i=0;
    char c[]=pattern.toCharArray();
    int k=123;
    // XOR-decodes the pattern in place
    do c[i]^=k^"\u0003'\\\u0014*S\"".charAt(i%7); while(n>++i);
    datePattern = new String(c).intern();
  }


  public static int formatDateAsInt(long hashCode, final Date item) {
    getCache();
    try {
      final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.US);
      int result = Integer.valueOf(dateFormat.format(item));
      int len = ActivationHost.getState();
      if (hashCode >= 0L) {
        if (len != 0) {
          return result;
        }
        len = 5;
      }
      setCache(new String[len]);
      return result;
    } catch (LookupException q1) {
      throw q1;
    }
  }

  public static void setCache(String[] cache) {
    DateFormatter.cache = cache;
  }

  public static String[] getCache() {
    return cache;
  }
}

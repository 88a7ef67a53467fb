/*
 * Exposes ten string constants that are built once during class initialization. Two packed string
 * tables are unpacked into one ten-slot array, and the constants are then assigned from fixed
 * slots. The class also keeps one static cached value: the initializer writes it first,
 * ProductData's constructor may overwrite it, and LicenseData's constructor reads it. unpack
 * splits each table into segments and passes each segment to decode, which reverses a per-position
 * XOR.
 */
package com.jetbrains.ls.data;

public class ProductDataProperties {
  public static final String TRIAL;
  public static final String ASSET_DATA_ID;
  public static final String CURRENT_USERS;
  public static final String UPCOMING_USERS;
  public static final String UPCOMING_USERS_DATE;
  public static final String QODANA_PLAN;
  public static final String QODANA_CUSTOMER_CODE;
  public static final String QODANA_CUSTOMER_COUNTRY;
  public static final String QODANA_LICENSEE_EMAIL;
  @Deprecated
  public static final String USERS;
  /**
   * This is the single static slot behind setCachedValue and getCachedValue.
   */
  private static String cachedValue;

  static {
    String[] values = new String[10];
    setCachedValue("");
    // The first call fills slots from 0 and returns the next free index, and the second call
    // continues from there. Between them the two tables must yield exactly ten segments: more
    // would overflow the array, and fewer would leave constants null.
    int count = unpack("", 5, 41, values, 0);
    unpack("", 19, 5, values, count);
    TRIAL = values[0];
    // USERS takes slot 1, between TRIAL and ASSET_DATA_ID, which does not follow the declaration
    // order.
    USERS = values[1];
    ASSET_DATA_ID = values[2];
    CURRENT_USERS = values[3];
    UPCOMING_USERS = values[4];
    UPCOMING_USERS_DATE = values[5];
    QODANA_PLAN = values[6];
    QODANA_CUSTOMER_CODE = values[7];
    QODANA_CUSTOMER_COUNTRY = values[8];
    QODANA_LICENSEE_EMAIL = values[9];
  }

  // Splits a table of segments, each but the first preceded by a char holding its length,
  // decodes every segment and stores it from the given position on; returns the next free position
  private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
    int length = packed.length();
    int segmentLength = firstLength;
    // Starting at -1 lets the first increment land on 0, since the first segment has no length
    // char in front of it. For example, with firstLength 5 the first segment is chars 0 to 4, the
    // char at 5 holds the next length, and the next segment starts at 6.
    int index = -1;
    while (true) {
      index++;
      out[count++] = decode(packed.substring(index, index + segmentLength), key);
      index += segmentLength;
      if (index >= length) {
        return count;
      }
      // The char's numeric value becomes the length of the next segment, so a segment can be at
      // most 65535 chars long.
      segmentLength = packed.charAt(index);
    }
  }

  // XORs each char with the key and a seven-entry rotating mask
  private static String decode(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 116;
          break;
        case 1:
          mask = 122;
          break;
        case 2:
          mask = 59;
          break;
        case 3:
          mask = 14;
          break;
        case 4:
          mask = 92;
          break;
        case 5:
          mask = 116;
          break;
        default:
          mask = 24;
          break;
      }
      // Each char is XORed with key ^ mask for its position, so the same call with the same key
      // also re-encodes the text.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public static void setCachedValue(String cachedValue) {
    ProductDataProperties.cachedValue = cachedValue;
  }

  public static String getCachedValue() {
    return cachedValue;
  }
}

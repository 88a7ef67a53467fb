/*
 * Keeps one mutable static string that the package shares, and ten public property-key constants
 * built once in a static initializer. The initializer walks two packed segments. It XOR-decodes
 * each entry with a per-segment key and a seven-step mask cycle, then fills the constants in the
 * order the entries appear.
 */
package com.jetbrains.ls.data;

public class ProductDataProperties {
  /**
   * Static, so every thread and every LicenseData or ProductData instance sees the last value
   * written; starts empty rather than null.
   */
  private static String sharedValue = "";

  public static void setSharedValue(String value) {
    sharedValue = value;
  }

  public static String getSharedValue(){
    return sharedValue;
  }

  public static final String TRIAL;

  @Deprecated
  public static final String USERS;

  public static final String ASSET_DATA_ID;

  public static final String CURRENT_USERS;

  public static final String UPCOMING_USERS;

  public static final String UPCOMING_USERS_DATE;

  public static final String QODANA_PLAN;

  public static final String QODANA_CUSTOMER_CODE;

  public static final String QODANA_CUSTOMER_COUNTRY;

  public static final String QODANA_LICENSEE_EMAIL;

  static {
    // Decodes the property keys from two packed segments; after the first entry
    // of a segment, each entry is preceded by a char holding its length
    String[] keys = new String[10];
    // Next free slot in keys; the ten entries across both segments fill keys[0] to keys[9], which
    // map in order to TRIAL through QODANA_LICENSEE_EMAIL.
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int entryLength = 5;
    int position = -1;
    int key = 95;
    boolean lastSegment = false;
    while (true) {
      // Steps past the length char before reading an entry; on the first pass of a segment it
      // moves from -1 to 0.
      position++;
      char[] chars = packed.substring(position, position + entryLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 104;
            break;
          case 1:
            mask = 86;
            break;
          case 2:
            mask = 123;
            break;
          case 3:
            mask = 57;
            break;
          case 4:
            mask = 43;
            break;
          case 5:
            mask = 16;
            break;
          default:
            mask = 84;
            break;
        }
        // Combines the segment key with the positional mask; in the first segment at index 0 this
        // gives 95 ^ 104 = 55.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      keys[count++] = new String(chars).intern();
      position += entryLength;
      if (position < packedLength) {
        // The char after an entry is read as the next entry's length, so one char can encode
        // lengths up to 65535.
        entryLength = packed.charAt(position);
        continue;
      }
      if (lastSegment) {
        break;
      }
      // The second segment restarts at position -1 with a first entry of length 19 and key 61.
      // lastSegment ends the loop once this segment runs out.
      packed = "";
      packedLength = packed.length();
      entryLength = 19;
      position = -1;
      key = 61;
      lastSegment = true;
    }
    TRIAL = keys[0];
    USERS = keys[1];
    ASSET_DATA_ID = keys[2];
    CURRENT_USERS = keys[3];
    UPCOMING_USERS = keys[4];
    UPCOMING_USERS_DATE = keys[5];
    QODANA_PLAN = keys[6];
    QODANA_CUSTOMER_CODE = keys[7];
    QODANA_CUSTOMER_COUNTRY = keys[8];
    QODANA_LICENSEE_EMAIL = keys[9];
  }
}

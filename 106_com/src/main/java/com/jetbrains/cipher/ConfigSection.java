/*
 * Builds a read-only record from a list of DOM nodes: parseSection walks the element children and
 * matches each tag name, case-insensitively, against strings from decryptString. It fills four
 * required text values and an optional dependency list by invoking the Methods returned by kp.d.
 * The getters read their values through the objects returned by kp.c. decryptString relies on the
 * tables the static initializer fills. Failures leave through rethrow as unchecked throws.
 */
package com.jetbrains.cipher;

import com.intellij.ide.z.W.kp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigSection {
  private final String title;
  private final String url;
  private final String version;
  private final String author;
  /**
   * Dependencies in document order; the constructor stores only a read-only view of the list it is
   * given.
   */
  private final List<Dependency> entries;
  /**
   * Encoded strings unpacked by the static initializer, held in fifteen slots indexed the same way
   * as decryptedCache.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled results of decryptString; a null slot means that index has not been decoded yet.
   */
  private static final String[] decryptedCache;
  // Start offsets for decryptString, indexed by the low byte of an encoded string's first char
  private static final int[] decryptTable = {
    88, 60, 142, 80, 168, 2, 111, 175, 57, 125, 196, 213, 134, 161, 214, 157,
    236, 207, 127, 83, 44, 32, 145, 226, 43, 167, 248, 178, 255, 11, 104, 76,
    239, 110, 66, 14, 33, 61, 228, 97, 166, 28, 143, 65, 211, 139, 102, 121,
    122, 242, 41, 115, 26, 55, 176, 93, 244, 231, 59, 217, 160, 56, 146, 101,
    156, 40, 78, 25, 182, 137, 6, 162, 35, 253, 119, 190, 112, 243, 247, 204,
    250, 72, 203, 58, 116, 215, 27, 22, 73, 94, 7, 177, 195, 92, 82, 51,
    240, 47, 34, 254, 96, 36, 233, 100, 39, 216, 164, 180, 4, 229, 249, 124,
    181, 179, 16, 191, 89, 87, 49, 201, 158, 52, 235, 79, 131, 74, 194, 170,
    18, 129, 189, 223, 8, 141, 133, 62, 184, 45, 154, 171, 135, 187, 105, 5,
    103, 107, 71, 30, 140, 21, 10, 148, 251, 232, 114, 98, 38, 63, 169, 206,
    153, 208, 113, 185, 224, 186, 144, 77, 20, 221, 198, 252, 3, 238, 91, 132,
    99, 69, 202, 159, 200, 120, 138, 210, 183, 48, 118, 150, 42, 37, 75, 19,
    193, 205, 209, 245, 90, 128, 165, 53, 241, 117, 29, 46, 12, 9, 212, 15,
    237, 136, 86, 17, 123, 106, 218, 220, 67, 81, 109, 23, 64, 173, 188, 126,
    172, 225, 31, 13, 70, 199, 68, 219, 192, 50, 54, 108, 84, 230, 24, 147,
    227, 1, 0, 174, 151, 155, 163, 149, 130, 234, 152, 197, 95, 222, 246, 85
  };

  // Unpacks the two length-prefixed string tables that decryptString works on
  static {
    String[] strings = new String[15];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\b';
    int index = -1;
    int xorKey = 33;
    boolean secondBlob = false;

    while(true) {
      // ++index skips the length char just read, so each chunk starts right after its own length
      // prefix; the first chunk's length is preset to 8.
      String chunk = blob.substring(++index, index + chunkLength);
      char[] chars = chunk.toCharArray();
      int pos = 0;
      do {
        int mask;
        // The seven masks repeat by position and each is combined with the blob's xorKey, so
        // position 7 reuses the mask of position 0.
        switch(pos % 7) {
          case 0:
            mask = 31;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 44;
        }

        // For example, at position 0 of the first blob the char is XORed with 33 ^ 31 = 62.
        chars[pos] = (char)(chars[pos] ^ (xorKey ^ mask));
        ++pos;
      } while(pos < chars.length);

      // Strings from both blobs go into one array in order, so the second blob's entries continue
      // after the first's.
      strings[count++] = new String(chars).intern();
      // The char right after a chunk gives the next chunk's length; once the index reaches the end
      // of the blob, control falls through to the blob switch.
      if ((index += chunkLength) < blobLength) {
        chunkLength = blob.charAt(index);
        continue;
      }

      if (secondBlob) {
        break;
      }

      // The second pass resets the cursor and uses its own first length and xorKey 94; the next
      // end of blob breaks out of the loop.
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '%';
      index = -1;
      xorKey = 94;
    }

    encryptedStrings = strings;
    decryptedCache = new String[15];
  }

  /**
   * Private, so instances come only from parseSection after its required-value checks.
   */
  private ConfigSection(String title, String url, String version, String author, List<Dependency> entries) {
    this.title = title;
    this.url = url;
    this.version = version;
    this.author = author;
    this.entries = Collections.unmodifiableList(entries);
  }

  /**
   * Collects one Dependency per qualifying element child. Non-element nodes such as text and
   * comments are ignored, and an empty NodeList yields an empty mutable list. The key is cut to an
   * int and passed to decryptString for every tag and attribute name.
   */
  private static List<Dependency> parseEntries(NodeList entriesElement, long key) {
    List<Dependency> entries = new ArrayList();
    for(int i = 0; i < entriesElement.getLength(); ++i) {
      Node depNode = entriesElement.item(i);
      if (depNode instanceof Element) {
        Element depElement = (Element)depNode;
        if (decryptString(1295626950 + 21066, -1295626950 + -(char) -19217, (int)key).equalsIgnoreCase(depElement.getTagName())) {
          // Boolean.parseBoolean ignores case, so a flag of TRUE keeps the element while false, no
          // or 0 skips it; an empty value also keeps it.
          String channelAttribute = depElement.getAttribute(decryptString(1295626950 + 21067, 1295626950 + (char) -18863, (int)key));
          // An element whose flag attribute is present but not "true" is skipped
          if (channelAttribute != null && !channelAttribute.isEmpty() && !Boolean.parseBoolean(channelAttribute)) {
            continue;
          }

          String channel = depElement.getAttribute(decryptString(1295626950 + 21068, -1295626950 - 21566, (int)key));
          String version = depElement.getAttribute(decryptString(1295626950 + 21069, -1295626950 - 24163, (int)key));
          // Both channel and version must be non-null for an entry to be created; the other two
          // attributes are passed as read.
          if (channel != null && version != null) {
            Dependency dep = new Dependency(channel, depElement.getAttribute(decryptString(1295626950 + 21070, -1295626950 - 27507, (int)key)), depElement.getAttribute(decryptString(1295626950 + 21071, 1295626950 + (char) -16495, (int)key)), version);
            entries.add(dep);
          }
        }
      }
    }

    return entries;
  }

  /**
   * Scans the nodes once; when several elements share a matching tag, the later one overwrites the
   * earlier value. The entries element is optional and otherwise leaves an empty immutable list,
   * but the four text values are required.
   */
  public static ConfigSection parseSection(NodeList nodes, long key) throws Exception {
    try {
      // textKey goes to kp.a for the four text elements and entriesKey for the child list, while
      // the unmodified key goes to kp.d and decryptString.
      long textKey = key ^ 0x16192e0a7cacL;
      long entriesKey = key ^ 0x383047a5ed86L;
      String title = null;
      String url = null;
      String version = null;
      String provider = null;
      List<Dependency> entries = Collections.emptyList();

      for(int i = 0; i < nodes.getLength(); ++i) {
        Node node = nodes.item(i);
        if (node instanceof Element) {
          Element element = (Element)node;
          String nodeName = element.getTagName();
          // Values are read through methods that kp resolves from encoded keys
          if (decryptString(178255200 - 3280, 178255200 - 2204, (int)key).equalsIgnoreCase(nodeName)) {
            // The Method from kp.d is invoked with a null receiver, so it has to be static; kp.a
            // supplies its argument array.
            Object[] args = kp.a(element, textKey);
            Method method = kp.d(-8313614844176500125L, key);
            try {
              title = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              // Unwrapping the reflective wrapper lets the invoked method's own exception reach
              // the outer catch unchanged.
              throw e.getTargetException();
            }
          } else if (decryptString(178255200 - 3279, 178255200 - 17307, (int)key).equalsIgnoreCase(nodeName)) {
            Object[] args = kp.a(element, textKey);
            Method method = kp.d(-8313614844176500125L, key);
            try {
              url = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(178255200 - 3266, 178255200 - 19421, (int)key).equalsIgnoreCase(nodeName)) {
            Object[] args = kp.a(element, textKey);
            Method method = kp.d(-8313614844176500125L, key);
            try {
              version = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(178255200 - 3265, 178255200 - 27396, (int)key).equalsIgnoreCase(nodeName)) {
            Object[] args = kp.a(element, textKey);
            Method method = kp.d(-8313614844176500125L, key);
            try {
              provider = (String)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (decryptString(178255200 - 3268, 178255200 - 15124, (int)key).equalsIgnoreCase(nodeName)) {
            // Here the element's child nodes, not the element itself, go to kp.a, and the result
            // is cast to a List.
            Object[] args = kp.a(element.getChildNodes(), entriesKey);
            Method method = kp.d(-8313555001343549422L, key);
            try {
              entries = (List)method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      // Values are checked in a fixed order, so only the first absent one among title, url,
      // version and provider is reported.
      if (title == null) {
        throw new Exception(decryptString(178255200 - 3267, 178255200 + 73, (int)key));
      } else if (url == null) {
        throw new Exception(decryptString(178255200 - 3270, 178255200 - 2948, (int)key));
      } else if (version == null) {
        throw new Exception(decryptString(178255200 - 3269, -178255200 - -23431, (int)key));
      } else if (provider == null) {
        throw new Exception(decryptString(178255200 - 3272, 178255200 - 9427, (int)key));
      } else {
        return new ConfigSection(title, url, version, provider, entries);
      }
    } catch (Throwable thrown) {
      // Every Throwable, including checked ones and the Exceptions thrown above, leaves through
      // rethrow without being wrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the trimmed value of the first child node, or null when there is no child or its value
   * is null; only that first child is read, and the key is not used.
   */
  private static String getElementText(Element element, long key) {
    Node child = element.getFirstChild();
    String text = null;
    if (child != null) {
      text = child.getNodeValue();
      if (text != null) {
        text = text.trim();
      }
    }

    return text;
  }

  public String getUrl(long key) {
    try {
      // The object returned by kp.c for this code has get called on this instance, and the result
      // is cast to String; any failure is rethrown unchecked.
      return (String)kp.c(-8365295439960907578L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String getTitle(long key) {
    try {
      return (String)kp.c(-9072571199450107992L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String getVersion(long key) {
    try {
      return (String)kp.c(-7450042385422640481L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public String getAuthor(int authorLow, int authorHigh, short key) {
    try {
      // Packs authorLow into bits 32–63, the low 16 bits of authorHigh into bits 16–31 and the low
      // 16 bits of key into bits 0–15; for example 1, 2, 3 gives 0x000000010002_0003, and a key of
      // -1 contributes 0xFFFF.
      long authorKey = (long)authorLow << 32 | (long)authorHigh << 48 >>> 32 | (long)key << 48 >>> 48;
      return (String)kp.c(-4740462935170959832L, authorKey).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public List<Dependency> getEntries(long key) {
    try {
      return (List)kp.c(-4971985997976407038L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  private static String decryptString(int key1, int key2, int key3) {
    // Only the low 16 bits of key1 ^ key3 ^ 0x61eb pick the slot, which must fall in 0–14 to fit
    // the 15-entry arrays. key2 affects the result only on the first call for a slot, because
    // later calls return the cached string.
    int cacheIndex = (key1 ^ key3 ^ 0x61eb) & '\uffff';
    if (decryptedCache[cacheIndex] == null) {
      char[] charArray = encryptedStrings[cacheIndex].toCharArray();
      // The low byte of the first encoded char picks a start offset from decryptTable, which is
      // subtracted from both key bytes below.
      int shift = decryptTable[charArray[0] & 255];
      // Takes the low byte of key2 ^ key3 minus the offset, wrapped into 0–255; for example, a
      // byte of 10 with an offset of 30 gives -20, then 236.
      int mod1 = ((key2 ^ key3) & 255) - shift;
      if (mod1 < 0) {
        mod1 += 256;
      }

      // Applies the same step to the second byte of key2 ^ key3, giving a separate running key for
      // odd positions.
      int mod2 = (((key2 ^ key3) & '\uffff') >>> 8) - shift;
      if (mod2 < 0) {
        mod2 += 256;
      }

      for(int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] = (char)(charArray[i] ^ mod1);
          // Rotates the 8-bit key right by 3 and mixes in the decoded char: key 5 rotates to 160,
          // and after decoding 'a' (97) becomes 160 ^ 97 = 193.
          mod1 = ((mod1 >>> 3 | mod1 << 5) ^ charArray[i]) & 255;
        } else {
          charArray[i] = (char)(charArray[i] ^ mod2);
          mod2 = ((mod2 >>> 3 | mod2 << 5) ^ charArray[i]) & 255;
        }
      }

      // Interning lets the cached result and equal strings elsewhere share one String instance.
      decryptedCache[cacheIndex] = (new String(charArray)).intern();
    }

    return decryptedCache[cacheIndex];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

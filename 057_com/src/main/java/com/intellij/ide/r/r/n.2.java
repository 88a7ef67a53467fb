/*
 * Builds the text, dialogs and browser links that an IDE shows about an entry's date, its boolean
 * states and failures. It picks between variants by whether N.T() returns a string, by the sign of
 * a long key and by the forContext and alternative flags. Almost every step is a reflective call:
 * y.d(constant, key) yields a Method, y.a packs its arguments, and y.c(constant, key) yields a
 * handle whose get or set reads or writes a value. Key strings come from a(int, int, int), which
 * decrypts entries of the table a on first use and caches them in b. Dialog answers decide which
 * URL, if any, BrowserUtil opens, and failures are unwrapped from InvocationTargetException and
 * rethrown undeclared through sneakyThrow.
 */
package com.intellij.ide.r.r;

import com.intellij.T.R.T;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.proxy.rw;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.y;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Most public methods take a long key, or its three parts, from the caller and derive each sub-key
 * from it by XOR with a fixed constant, so one constant yields different sub-keys for different
 * caller keys. Most bodies are wrapped in a catch of Throwable that rethrows through sneakyThrow,
 * while some dialog steps discard the failure instead.
 */
public class n implements com.intellij.ide.r.z {

  /**
   * The only instance field declared here; the constructor writes its argument through a y.c
   * handle rather than by this name.
   */
  protected TQ T;
  /**
   * Encoded chunks filled once by the static initializer; an entry is read only by a(int, int,
   * int), which decrypts it further before use.
   */
  private static final String[] a;
  /**
   * Cache parallel to a: index i holds the decrypted form of a[i] once a(int, int, int) has
   * produced it, and stays null until then.
   */
  private static final String[] b;

  // Decodes the string table: two blobs of length-prefixed chunks, each blob with its own seed
  static {
    // Room for 48 chunks across both blobs; count advances by one per chunk and is not reset
    // between blobs, so the second blob's chunks follow the first's.
    String[] decoded = new String[48];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk of a blob has a preset length, here the char value of '<', which is 60; each
    // later chunk's length is read from the char just before it in the blob.
    char chunkLength = '<';
    // Starts at -1 because the loop increments offset before each substring, which starts the
    // first chunk at 0 and steps past the length char before each later chunk.
    int offset = -1;
    // Combined with the per-position mask below; the second blob switches it to 79, so equal
    // characters in the two blobs decode differently.
    int seed = 81;
    // Marks that the second blob is being read, so reaching its end stops the loop instead of
    // loading another blob.
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period 7 over positions within the chunk, restarting at each chunk
        // regardless of where the chunk sits in the blob.
        switch (pos % 7) {
          case 0: mask = 112; break;
          case 1: mask = 24; break;
          case 2: mask = 14; break;
          case 3: mask = 59; break;
          case 4: mask = 51; break;
          case 5: mask = 69; break;
          default: mask = 106; break;
        }
        // Each char is XORed with seed ^ mask: with seed 81, position 0 uses 81 ^ 112 = 33,
        // position 1 uses 81 ^ 24 = 73, and position 7 repeats 33. In the second blob, with seed
        // 79, position 0 uses 79 ^ 112 = 63.
        chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      // Interned, so equal decoded chunks share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves offset onto the char right after the chunk, which holds the next chunk's length; the
      // increment at the loop top then steps past it.
      offset += chunkLength;
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // After the first blob ends, the state is reset for the second blob with its own first-chunk
      // length, 28, and its own seed; after the second blob ends the loop exits.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u001c';
      offset = -1;
      seed = 79;
      lastBlob = true;
    }
    // Assigned only after the loop has decoded every chunk.
    a = decoded;
    // Same length as a, so any index that a() uses for a also fits b.
    b = new String[48];
  }

  /**
   * Stores urlProvider in the instance through a handle that y.c returns for a fixed constant and
   * the caller's key; the handle, not a field name, decides where the value lands.
   */
  public n(long key, TQ urlProvider) {
    try {
      y.c(65521723700381145L, key).set(this, urlProvider);
    }
    catch (Throwable thrown) {
      // Any failure, including one from y.c, leaves unchanged and undeclared.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a modal error dialog on the event dispatch thread and waits for it to close. Message and
   * title come from two lookups through the same kind of Method, differing only in the key string
   * passed. Any throwable from the lookups or the dialog is discarded by the outer catch, so the
   * caller never sees a failure.
   */
  @Override
  public void T(char keyHigh, com.intellij.ide.recent.H context, int keyMiddle, int keyLow) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The lambda derives its keys from this fixed value rather than from the method's
          // arguments, and its low 32 bits, via (int) key, feed each a() call.
          long key = 133552062004246L;
          long bundleKey = key ^ 0x45c44a824d8aL;
          Frame rootFrame = JOptionPane.getRootFrame();
          // y.a receives the decrypted key string, the bundle key and an empty argument array.
          Object[] messageArgs = y.a(a(-53869770 + -(char) -15322, -53869770 + -(char) -15584, (int) key), bundleKey,
                                     new Object[0]);
          Method messageMethod = y.d(-183973936997609908L, key);
          String message;
          try {
            // Invoked with a null receiver, so the looked-up Method is static; its result is cast
            // to String.
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the exception thrown inside the looked-up method,
            // not InvocationTargetException, reaches the catch below.
            throw e.getTargetException();
          }
          Object[] titleArgs = y.a(a(-53869770 + -(char) -15323, 53869770 + (char) -19483, (int) key), bundleKey,
                                   new Object[0]);
          Method titleMethod = y.d(-183973936997609908L, key);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Shown with the platform error icon and parented to the Swing root frame, since no
          // component is passed in.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        }
        catch (Throwable thrown) {
          // Rethrows undeclared so a failure can leave the lambda, which cannot throw checked
          // exceptions; the surrounding catch then drops it.
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Shows a modal error dialog for a failure on the event dispatch thread, with the same lookup
   * scheme as the method above but another fixed key. Unlike that method, nothing here catches
   * what the lambda rethrows.
   */
  @Override
  public void T(com.intellij.ide.recent.H context, com.intellij.ide.remote.proxy.Ts failure, char keyHigh, int keyMiddle, int keyLow) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long key = 120295152033870L;
        long bundleKey = key ^ 0x51db2c7a91d2L;
        String flag = N.T();
        Throwable cause = failure.getCause();
        // With a string from N.T() and no cause, the failure's own message is taken; in every
        // other case the cause's message is read, so on those paths the failure must carry a
        // cause.
        String details = flag != null && cause == null ? failure.getMessage() : cause.getMessage();
        Frame rootFrame = JOptionPane.getRootFrame();
        Object[] messageArgs = y.a(a(-1707973170 + -(char) -32124, -1707973170 + -(char) -30584, (int) key), bundleKey,
                                   new Object[]{});
        Method messageMethod = y.d(2389846465094291988L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = y.a(a(-1707973170 + -(char) -32125, 1707973170 + (char) -24613, (int) key), bundleKey,
                                 new Object[0]);
        Method titleMethod = y.d(2389846465094291988L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
  }

  /**
   * Returns display lines for entry. When N.T() returns a string and entry is not a T0, one text
   * is assembled in a StringBuilder from entry's date, its boolean states and its description, and
   * passed to a static Method that yields the List. Otherwise entry is treated as a T0: an
   * evaluator from it answers two queries, one built from the context's identifier and a date and
   * one for an expiration Date. A notice, a status text and the description are then added to
   * list, which a final static Method turns into the result.
   */
  @Override
  public List T(com.intellij.ide.recent.H context, long key, T entry) {
    try {
      // Each sub-key is key XORed with its own constant, so one caller key fixes all of them, and
      // changing a constant changes only the lookups that use that sub-key.
      long evaluatorKey = key ^ 0x6d76f5220ea1L;
      long identifierKey = key ^ 0x1d9274309484L;
      long queryDateKey = key ^ 0x3302d229ae99L;
      long checkKey = key ^ 0x26e9711886b6L;
      long evaluateKey = key ^ 0x3fc1267e7e1aL;
      // Splits a sub-key into its top 16 bits, middle 32 bits and low 16 bits, the form some
      // looked-up methods take; for 0x0001000000020003 this gives high 1, middle 2 and low 3.
      int evaluateKeyHigh = (int) (evaluateKey >>> 48);
      int evaluateKeyMiddle = (int) (evaluateKey << 16 >>> 32);
      int evaluateKeyLow = (int) (evaluateKey << 48 >>> 48);
      long bundleKey = key ^ 0x7c7a1f72ac67L;
      long dateKey = key ^ 0xef5c1c675d3L;
      long expirationQueryKey = key ^ 0x70ea10df28f4L;
      long descriptionKey = key ^ 0x612ab08e928fL;
      int descriptionKeyHigh = (int) (descriptionKey >>> 48);
      int descriptionKeyMiddle = (int) (descriptionKey << 16 >>> 32);
      int descriptionKeyLow = (int) (descriptionKey << 48 >>> 48);
      long firstFlagKey = key ^ 0x7a66b1392620L;
      long secondFlagKey = key ^ 0x4b2d0c6fcd8cL;
      int secondFlagKeyHigh = (int) (secondFlagKey >>> 48);
      int secondFlagKeyMiddle = (int) (secondFlagKey << 16 >>> 32);
      int secondFlagKeyLow = (int) (secondFlagKey << 48 >>> 48);
      long expiredFlagKey = key ^ 0x41911b586f2cL;
      // Read once here; later tests in this method use this same value.
      String flag = N.T();
      // Filled only on the T0 path below; the text path builds a single string instead.
      ArrayList list = new ArrayList<>();
      // Non-T0 entries with a string from N.T() take the text path; every other case falls to the
      // T0 cast after this block, so entry must be a T0 whenever N.T() returns null.
      if (flag != null && !(entry instanceof com.intellij.ide.remote.proxy.T0)) {
        StringBuilder builder = new StringBuilder();
        // The date comes from a Method invoked on entry itself; a null date skips the whole
        // date-based block.
        Object[] dateArgs = y.a(dateKey);
        Method dateMethod = y.d(2303586651120716294L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(entry, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean skipExpiredCheck = false;
        // Date texts are considered only for a non-negative key and a non-null date.
        if (key >= 0L && date != null) {
          // Here N.T() is known to return a string, so variant ends up true exactly when entry is
          // not an rw; it picks between paired texts below.
          boolean variant = entry instanceof rw;
          if (flag != null) {
            variant = !variant;
          }
          // expiryMessage is built before the states are read, even though some branches do not
          // append it: the date is turned into text by a static Method and placed as the only
          // element of the argument array for the expiryFormat key string.
          String expiryFormat = a(-1455794490 - 30710, 1455794490 + (char) -14737, (int) key);
          Object[] formatArgs = new Object[1];
          Object[] dateTextArgs = y.a(date);
          Method dateTextMethod = y.d(2195275748601482677L, key);
          String dateText;
          try {
            dateText = (String) dateTextMethod.invoke(null, dateTextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          formatArgs[0] = dateText;
          Object[] expiryArgs = y.a(expiryFormat, bundleKey, formatArgs);
          Method expiryMethod = y.d(2062469492702916513L, key);
          String expiryMessage;
          try {
            expiryMessage = (String) expiryMethod.invoke(null, expiryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state is a Boolean returned by a Method invoked on entry and unboxed, so that
          // Method must return a non-null Boolean.
          Object[] firstFlagArgs = y.a(firstFlagKey);
          Method firstFlagMethod = y.d(2299375984007020779L, key);
          boolean firstFlag;
          try {
            firstFlag = ((Boolean) firstFlagMethod.invoke(entry, firstFlagArgs)).booleanValue();
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For a positive key, firstFlag wins and its text is appended; only when it is false is
          // secondFlag read, and when both are false the expiry message is appended only for
          // variant. For example, firstFlag false, secondFlag true and entry an rw (variant false)
          // appends the second text of the secondFlag pair.
          if (key > 0L && flag != null) {
            if (firstFlag) {
              String textKey = variant
                               ? a(-1455794490 - 30703, -1455794490 + -(char) -27143, (int) key)
                               : a(-1455794490 - 30704, 1455794490 + (char) -14136, (int) key);
              Object[] textArgs = y.a(textKey, bundleKey, new Object[0]);
              Method textMethod = y.d(2062469492702916513L, key);
              String text;
              try {
                text = (String) textMethod.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(text);
            }
            else {
              Object[] secondFlagArgs = y.a((char) secondFlagKeyHigh, secondFlagKeyMiddle, secondFlagKeyLow);
              Method secondFlagMethod = y.d(2299620221883405923L, key);
              boolean secondFlag;
              try {
                secondFlag = ((Boolean) secondFlagMethod.invoke(entry, secondFlagArgs)).booleanValue();
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (secondFlag) {
                String textKey = variant
                                 ? a(-1455794490 - 30705, -1455794490 + -(char) -30109, (int) key)
                                 : a(-1455794490 - 30706, 1455794490 + (char) -13854, (int) key);
                Object[] textArgs = y.a(textKey, bundleKey, new Object[0]);
                Method textMethod = y.d(2062469492702916513L, key);
                String text;
                try {
                  text = (String) textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                builder.append(text);
              }
              else if (variant) {
                builder.append(expiryMessage);
              }
            }
            // Every positive key reaches here on this path, so the expired-state check below is
            // skipped even when nothing was appended.
            skipExpiredCheck = true;
          }
          else if (flag != null) {
            if (firstFlag) {
              // The first a() argument is 1 or 0 by variant, so the two cases decrypt different
              // table entries with the same other arguments.
              Object[] textArgs = y.a(a(variant ? 1 : 0, 1455794490 + (char) -13854, (int) key), bundleKey,
                                      new Object[0]);
              Method textMethod = y.d(2062469492702916513L, key);
              String text;
              try {
                text = (String) textMethod.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(text);
            }
            else if (variant) {
              builder.append(expiryMessage);
            }
          }
          else if (firstFlag) {
            builder.append(expiryMessage);
          }
        }
        // Stays entry itself unless the positive-key branch replaces it with the looked-up
        // description.
        Object description = entry;
        // Both the expired check and the description lookup run only for a positive key.
        if (key > 0L) {
          // For a positive key this runs only when the date was null, because otherwise
          // skipExpiredCheck was set above.
          if (!skipExpiredCheck && flag != null) {
            Object[] expiredArgs = y.a(expiredFlagKey);
            Method expiredMethod = y.d(2300180745581937238L, key);
            boolean expired;
            try {
              expired = (Boolean) expiredMethod.invoke(entry, expiredArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (expired) {
              Object[] textArgs = y.a(a(-1455794490 - 30699, 1455794490 + (char) -29954, (int) key), bundleKey,
                                      new Object[0]);
              Method textMethod = y.d(2062469492702916513L, key);
              String text;
              try {
                text = (String) textMethod.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(text);
            }
          }
          // The description comes from a Method taking the three parts of descriptionKey, invoked
          // on entry.
          Object[] descriptionArgs = y.a((char) descriptionKeyHigh, descriptionKeyMiddle, descriptionKeyLow);
          Method descriptionMethod = y.d(2290433471227995183L, key);
          try {
            description = descriptionMethod.invoke(entry, descriptionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Cast to String, so the description Method must return a String or null.
        String descriptionText = (String) description;
        Object result;
        if (flag == null) {
          result = descriptionText;
        }
        else {
          // A null or empty description adds nothing, and the builder's text, possibly empty,
          // becomes the result.
          if (descriptionText != null && !descriptionText.isEmpty()) {
            // Captured before the description is appended, so the separator goes only between
            // earlier texts and the description, never first.
            boolean hasText = !builder.isEmpty();
            if (key >= 0L) {
              if (hasText) {
                // With "A" already built and description "D", the builder ends as "A", then the
                // separator from a(), then "D"; with an empty builder it is just "D".
                builder.append(a(-1455794490 - 30700, 1455794490 + (char) -16644, (int) key));
              }
              builder.append(descriptionText);
            }
            if (hasText) {
              if (key <= 0L) {
                Object rawDescription = descriptionText;
                return (List) rawDescription;
              }
              if (!descriptionText.endsWith("")) {
                builder.append("");
              }
            }
          }
          result = builder.toString();
        }
        // The finished string is handed to a static Method whose return value is cast to List and
        // returned.
        Object[] resultArgs = y.a(result);
        Method resultMethod = y.d(2287313083963376842L, key);
        Object lines;
        try {
          lines = resultMethod.invoke(null, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (List) lines;
      }
      // Reached for each T0 entry and for any entry when N.T() returns null; the cast requires a
      // T0.
      com.intellij.ide.remote.proxy.T0 t0Entry = (com.intellij.ide.remote.proxy.T0) entry;
      // The evaluator is obtained from t0Entry and then answers both queries below.
      Object[] evaluatorArgs = y.a(evaluatorKey);
      Method evaluatorMethod = y.d(2054007722276972557L, key);
      com.intellij.ide.r.f.z evaluator;
      try {
        evaluator = (com.intellij.ide.r.f.z) evaluatorMethod.invoke(t0Entry, evaluatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compared with equals, so only a Boolean TRUE result counts as passed; null or any other
      // object means not passed.
      Boolean expected = Boolean.TRUE;
      Object[] identifierArgs = y.a(identifierKey);
      Method identifierMethod = y.d(2057925771729999174L, key);
      String identifier;
      try {
        // The identifier is read from the context, not from entry.
        identifier = (String) identifierMethod.invoke(context, identifierArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] queryDateArgs = y.a(queryDateKey);
      Method queryDateMethod = y.d(2054834236505816432L, key);
      Date queryDate;
      try {
        queryDate = (Date) queryDateMethod.invoke(t0Entry, queryDateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first query bundles the identifier, checkKey and the T0's query date into a Z.
      com.intellij.ide.remote.proxy.Z check = new com.intellij.ide.remote.proxy.Z(identifier, checkKey, queryDate);
      // The query goes between the high and middle parts and the low part of evaluateKey, the
      // argument order the evaluating Method takes.
      Object[] checkArgs = y.a((char) evaluateKeyHigh, evaluateKeyMiddle, check, evaluateKeyLow);
      Method checkMethod = y.d(2053936612594335659L, key);
      Object checkResult;
      try {
        checkResult = checkMethod.invoke(evaluator, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean passed = expected.equals(checkResult);
      // Added first, so the notice precedes the status and description lines in the result.
      if (flag != null && passed) {
        Object[] noticeArgs = y.a(a(-1455794490 - 30707, 1455794490 + (char) -31447, (int) key), bundleKey,
                                  new Object[0]);
        Method noticeMethod = y.d(2062469492702916513L, key);
        Object notice;
        try {
          notice = noticeMethod.invoke(null, noticeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Adds through a Method invoked on list; its Boolean result is unboxed and discarded.
        Object[] addArgs = y.a(notice);
        Method addMethod = y.d(2041313375768880682L, key);
        try {
          ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Same date Method as on the text path, invoked on entry.
      Object[] dateArgs = y.a(dateKey);
      Method dateMethod = y.d(2303586651120716294L, key);
      Date date;
      try {
        date = (Date) dateMethod.invoke(entry, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The identifier is fetched a second time for the expiration query rather than reusing the
      // one above.
      Object[] requestIdentifierArgs = y.a(identifierKey);
      Method requestIdentifierMethod = y.d(2057925771729999174L, key);
      String requestIdentifier;
      try {
        requestIdentifier = (String) requestIdentifierMethod.invoke(context, requestIdentifierArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second query, a Tg built from the identifier and expirationQueryKey, goes to the same
      // evaluating Method; its result is cast to Date, so the evaluator must answer it with a Date
      // or null.
      Object[] expirationArgs = y.a((char) evaluateKeyHigh, evaluateKeyMiddle,
                                    new com.intellij.ide.remote.proxy.Tg(requestIdentifier, expirationQueryKey), evaluateKeyLow);
      Method expirationMethod = y.d(2053936612594335659L, key);
      Object expirationResult;
      try {
        expirationResult = expirationMethod.invoke(evaluator, expirationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date expiration = (Date) expirationResult;
      // Starts as the expiration and, for a positive key with a string from N.T() and a non-null
      // expiration, becomes entry's date; it only gates the status line below, while the status
      // test itself still uses expiration.
      Object compared = expiration;
      if (key > 0L && flag != null && compared != null) {
        compared = date;
      }
      Object description;
      // A negative key skips the status line and the description lookup, and description takes
      // compared directly.
      if (key < 0L) {
        description = compared;
      }
      else {
        // No status line is added when compared is null, for instance when the evaluator returned
        // no expiration.
        if (compared != null) {
          // The test invokes a Method on a fresh Date for the current time, with the expiration as
          // argument; a true result picks the first status text and false the second.
          Date now = new Date();
          Object[] afterArgs = y.a(expiration);
          Method afterMethod = y.d(2290887081184521746L, key);
          boolean after;
          try {
            after = (Boolean) afterMethod.invoke(now, afterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String status;
          if (after) {
            Object[] statusTextArgs = y.a(a(-1455794490 - 30708, 1455794490 + (char) -26074, (int) key), bundleKey,
                                          new Object[]{});
            Method statusTextMethod = y.d(2062469492702916513L, key);
            try {
              status = (String) statusTextMethod.invoke(null, statusTextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object[] statusTextArgs = y.a(a(-1455794490 - 30709, -1455794490 + -(char) -26267, (int) key), bundleKey,
                                          new Object[]{});
            Method statusTextMethod = y.d(2062469492702916513L, key);
            try {
              status = (String) statusTextMethod.invoke(null, statusTextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The chosen status is added to list after any notice.
          Object[] statusArgs = y.a(status);
          Method statusMethod = y.d(2041313375768880682L, key);
          try {
            statusMethod.invoke(list, statusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Same three-part description Method as on the text path.
        Object[] descriptionArgs = y.a((char) descriptionKeyHigh, descriptionKeyMiddle, descriptionKeyLow);
        Method descriptionMethod = y.d(2290433471227995183L, key);
        try {
          description = descriptionMethod.invoke(entry, descriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String descriptionText = (String) description;
      Object lines;
      if (key <= 0L) {
        lines = descriptionText;
      }
      else {
        // A null or empty description adds no line, and the list then holds at most the notice and
        // the status.
        if (!StringUtil.isEmpty(descriptionText)) {
          String line = flag != null && descriptionText.endsWith("") ? descriptionText : descriptionText + "";
          Object[] lineArgs = y.a(line);
          Method lineMethod = y.d(2041313375768880682L, key);
          try {
            lineMethod.invoke(list, lineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The list, in the order notice, status, description, is passed to a static Method whose
        // result becomes the returned List.
        Object[] listArgs = y.a(list);
        Method listMethod = y.d(2252519939523895592L, key);
        try {
          lines = listMethod.invoke(null, listArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (List) lines;
    }
    catch (Throwable thrown) {
      // Anything thrown in the method, including exceptions unwrapped above, leaves unchanged and
      // undeclared.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a URL first, then shows a two-button dialog on the event dispatch thread and waits;
   * when key is positive and the user picks index 1, the URL opens in the browser. The dialog's
   * wording depends on N.T(), forContext and alternative, and an EventId2 is logged with
   * forContext and alternative before the dialog is shown. The return value is read through a
   * static handle and does not depend on the answer.
   */
  @Override
  public com.intellij.ide.recent.O T(com.intellij.ide.recent.H context, boolean forContext, long key, boolean alternative) {
    try {
      long contextUrlKey = key ^ 0x55f5a2254cc0L;
      long urlKey = key ^ 0x31459751e412L;
      int urlKeyHigh = (int) (urlKey >>> 48);
      int urlKeyMiddle = (int) (urlKey << 16 >>> 32);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x76b3d9d32624L;
      // A one-element array lets the lambda store the exit code; it stays -1 if the dialog does
      // not finish, because failures inside are discarded below.
      int[] exitCode = {-1};
      String url;
      // The URL is resolved before the dialog, so a failure here ends the method without showing
      // anything.
      if (forContext) {
        Object urls = y.c(-4164827014266666238L, key).get(this);
        Object[] contextArgs = y.a(contextUrlKey);
        Method contextMethod = y.d(-4266192038124106494L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // forContext builds the URL from a value taken from the context plus the split urlKey;
        // otherwise a default URL comes from another Method on the same object, keyed by
        // defaultUrlKey alone.
        Object[] urlArgs = y.a((char) urlKeyHigh, contextValue, urlKeyMiddle, urlKeyLow);
        Method urlMethod = y.d(-4164746555565223166L, key);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object urls = y.c(-4164827014266666238L, key).get(this);
        Object[] urlArgs = y.a(defaultUrlKey);
        Method urlMethod = y.d(-4165247230850794503L, key);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Failures inside the lambda are discarded by the catch around this call, so the code after
      // it runs with whatever exitCode holds.
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // The lambda derives its keys from this fixed value, so they do not change with the
            // caller's key.
            long dialogKey = 82431424850395L;
            long productNameKey = dialogKey ^ 0x7ad78d4c3f1L;
            long bundleKey = dialogKey ^ 0x764bc67f5847L;
            long dialogCreateKey = dialogKey ^ 0x4d9fdc6a788L;
            String flag = N.T();
            Object[] productNameArgs = y.a(context, forContext, productNameKey);
            Method productNameMethod = y.d(-1561018901012465085L, dialogKey);
            String productName;
            try {
              productName = (String) productNameMethod.invoke(null, productNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a string from N.T() and forContext, alternative picks between two keys;
            // otherwise the test is forContext when N.T() returns null and alternative when it
            // does not. For example, N.T() null and forContext true gives the first single key,
            // and N.T() non-null with forContext and alternative both false gives the second.
            String titleKey;
            if (flag != null && forContext) {
              titleKey = alternative
                         ? a(1882427340 + (char) -25823, -1882427340 + -(char) -17720, (int) dialogKey)
                         : a(1882427340 + (char) -25824, -1882427340 + -(char) -12565, (int) dialogKey);
            }
            else if (flag == null ? forContext : alternative) {
              titleKey = a(1882427340 + (char) -25849, 1882427340 + (char) -12858, (int) dialogKey);
            }
            else {
              titleKey = a(1882427340 + (char) -25850, -1882427340 + -(char) -16825, (int) dialogKey);
            }
            Object[] titleArgs = y.a(titleKey, bundleKey, new Object[]{});
            Method titleMethod = y.d(-1675524731313398911L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The first message stands only with alternative and a string from N.T(); in every
            // other case the second lookup runs and sets message, so one of the two lookups always
            // assigns it.
            String message = null;
            if (alternative) {
              Object[] messageArgs = y.a(a(1882427340 + (char) -25842, -1882427340 + -(char) -20108, (int) dialogKey),
                                         bundleKey, new Object[]{});
              Method messageMethod = y.d(-1675524731313398911L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!alternative || flag == null) {
              Object[] messageArgs = y.a(a(1882427340 + (char) -25843, 1882427340 + (char) -21239, (int) dialogKey),
                                         bundleKey, new Object[]{});
              Method messageMethod = y.d(-1675524731313398911L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Two button labels; the dialog reports the chosen index, so 1 means the second label.
            String[] buttons = new String[2];
            Object[] firstButtonArgs = y.a(a(1882427340 + (char) -25844, -1882427340 + -(char) -5658, (int) dialogKey),
                                           bundleKey, new Object[0]);
            Method firstButtonMethod = y.d(-1675524731313398911L, dialogKey);
            String firstButton;
            try {
              firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[0] = firstButton;
            Object[] secondButtonArgs = y.a(a(1882427340 + (char) -25846, 1882427340 + (char) -8023, (int) dialogKey),
                                            bundleKey, new Object[0]);
            Method secondButtonMethod = y.d(-1675524731313398911L, dialogKey);
            String secondButton;
            try {
              secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // f receives the root frame, the derived key, message, title, buttons, default index 0
            // and the error icon; the EventId2 read through a static handle is logged next, and
            // the dialog is then shown through a Method invoked on it.
            f dialog = new f(JOptionPane.getRootFrame(), dialogCreateKey, message, title, buttons, 0, Messages.getErrorIcon());
            ((EventId2) y.c(-1560909456094540755L, dialogKey).get(null)).log(forContext, alternative);
            Object[] showArgs = y.d();
            Method showMethod = y.d(-1561234508023224732L, dialogKey);
            try {
              showMethod.invoke(dialog, showArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Read right after the show call returns and stored for the code outside the lambda.
            exitCode[0] = dialog.getExitCode();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      catch (Throwable ignored) {
      }
      // A discarded failure leaves -1, which never equals 1, so nothing opens.
      int choice = exitCode[0];
      // Opens only for a positive key together with choice 1.
      if (key > 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      return (com.intellij.ide.recent.O) y.c(-4165423446582533945L, key).get(null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a question dialog on the event dispatch thread and returns a boolean from the answer
   * stored in ref. With a string from N.T() and forContext, a three-button dialog decides whether
   * to open a context URL, and the lambda ends there. With N.T() null and forContext, the context
   * URL opens first and a two-button dialog follows. Without forContext and with a string from
   * N.T(), only the two-button dialog runs.
   */
  @Override
  public boolean T_3(com.intellij.ide.recent.H context, boolean forContext, long key, boolean alternative) {
    try {
      String flag = N.T();
      // Carries the dialog answer out of the lambda to the return computation below.
      Ref ref = new Ref();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 114960266891953L;
            long productNameKey = dialogKey ^ 0x25dbb2c0389bL;
            long bundleKey = dialogKey ^ 0x543d0c6ba32dL;
            long contextUrlKey = dialogKey ^ 0x35d567299bceL;
            long urlKey = dialogKey ^ 0x8acde3c483bL;
            String currentFlag = N.T();
            Object[] productNameArgs = y.a(context, forContext, productNameKey);
            Method productNameMethod = y.d(1241876265824141609L, dialogKey);
            String productName;
            try {
              productName = (String) productNameMethod.invoke(null, productNameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleKey;
            // Same title selection as in the two-button dialog method above, over this lambda's
            // own keys.
            if (currentFlag != null && forContext) {
              titleKey = alternative
                         ? a(-1172290080 - -(char) -29785, 1172290080 - 27674, (int) dialogKey)
                         : a(-1172290080 - -(char) -29786, 1172290080 - 24573, (int) dialogKey);
            }
            else if (currentFlag == null ? forContext : alternative) {
              titleKey = a(-1172290080 - -(char) -29735, -1172290080 - -24856, (int) dialogKey);
            }
            else {
              titleKey = a(-1172290080 - -(char) -29736, 1172290080 - 28569, (int) dialogKey);
            }
            Object[] titleArgs = y.a(titleKey, bundleKey, new Object[]{});
            Method titleMethod = y.d(1429177462876152043L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The message depends only on alternative.
            String messageKey = alternative
                                ? a(-1172290080 - -(char) -29733, 1172290080 - 15664, (int) dialogKey)
                                : a(-1172290080 - -(char) -29734, -1172290080 - -(char) -19620, (int) dialogKey);
            Object[] messageArgs = y.a(messageKey, bundleKey, new Object[]{});
            Method messageMethod = y.d(1429177462876152043L, dialogKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (currentFlag == null || forContext) {
              // When N.T() returns null no dialog is shown here, and forContext alone stands in
              // for the answer: 1 goes on to open the URL.
              int answer = forContext ? 1 : 0;
              if (currentFlag != null) {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] buttons = new String[3];
                Object[] firstButtonArgs = y.a(a(-1172290080 - -(char) -29731, -1172290080 - -(char) -22048,
                                                 (int) dialogKey), bundleKey, new Object[0]);
                Method firstButtonMethod = y.d(1429177462876152043L, dialogKey);
                String firstButton;
                try {
                  firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttons[0] = firstButton;
                Object[] secondButtonArgs = y.a(a(-1172290080 - -(char) -29732, -1172290080 - -17727, (int) dialogKey),
                                                bundleKey, new Object[0]);
                Method secondButtonMethod = y.d(1429177462876152043L, dialogKey);
                String secondButton;
                try {
                  secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttons[1] = secondButton;
                Object[] thirdButtonArgs = y.a(a(-1172290080 - -(char) -29729, -1172290080 - -22892, (int) dialogKey),
                                               bundleKey, new Object[0]);
                Method thirdButtonMethod = y.d(1429177462876152043L, dialogKey);
                String thirdButton;
                try {
                  thirdButton = (String) thirdButtonMethod.invoke(null, thirdButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttons[2] = thirdButton;
                // showDialog returns the chosen button's index, with 0 as default; it is stored in
                // ref and also tested below, so only the second button, index 1, opens the URL.
                ref.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));
                answer = (Integer) ref.get();
              }
              if (answer != 1) {
                return;
              }
              // The URL comes from a Method on the object read through the y.c handle, given the
              // context's value and urlKey.
              Object urls = y.c(1242412702863954956L, dialogKey).get(this);
              Object[] contextArgs = y.a(contextUrlKey);
              Method contextMethod = y.d(1424563347320183308L, dialogKey);
              Object contextValue;
              try {
                contextValue = contextMethod.invoke(context, contextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] urlArgs = y.a(contextValue, urlKey);
              Method urlMethod = y.d(1242097644229684031L, dialogKey);
              String url;
              try {
                url = (String) urlMethod.invoke(urls, urlArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              BrowserUtil.browse(url);
              // With a string from N.T() the lambda ends after opening the URL, and the two-button
              // dialog is not shown.
              if (currentFlag != null) {
                return;
              }
            }
            Frame rootFrame = JOptionPane.getRootFrame();
            String[] buttons = new String[2];
            Object[] firstButtonArgs = y.a(a(-1172290080 - -(char) -29730, -1172290080 - -(char) -20664,
                                             (int) dialogKey), bundleKey, new Object[0]);
            Method firstButtonMethod = y.d(1429177462876152043L, dialogKey);
            String firstButton;
            try {
              firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[0] = firstButton;
            Object[] secondButtonArgs = y.a(a(-1172290080 - -(char) -29743, -1172290080 - -27581, (int) dialogKey),
                                            bundleKey, new Object[0]);
            Method secondButtonMethod = y.d(1429177462876152043L, dialogKey);
            String secondButton;
            try {
              secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // The two-button answer overwrites ref, so the result reflects this dialog when it
            // runs.
            ref.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      catch (Throwable ignored) {
      }
      // Unboxed, so ref must hold an Integer by now.
      int answer = (Integer) ref.get();
      // With a string from N.T() the answer is inverted: index 0 becomes 1 and any other index
      // becomes 0.
      if (flag != null) {
        answer = answer == 0 ? 1 : 0;
      }
      // Only the low bit counts: with N.T() returning a string, index 0 returns true and index 1
      // false; with N.T() null, index 1 returns true and index 0 false.
      return (answer & 1) != 0;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks with a two-button dialog and then opens either a context URL or a default URL in the
   * browser. When key is positive and N.T() returns a string (checked), only index 0 opens
   * anything and forContext picks which URL; otherwise the answer itself picks. The dialog is
   * shown on the calling thread, and a failure while building or showing it is discarded.
   */
  @Override
  public void T(com.intellij.ide.recent.H context, long key, boolean forContext, boolean alternative) {
    try {
      long productNameKey = key ^ 0x40b020360099L;
      long bundleKey = key ^ 0x31569e9d9b2fL;
      long contextUrlKey = key ^ 0x50bef5dfa3ccL;
      long urlKey = key ^ 0x340ec0ab0b1eL;
      int urlKeyHigh = (int) (urlKey >>> 48);
      int urlKeyMiddle = (int) (urlKey << 16 >>> 32);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x73f88e29c928L;
      String flag = N.T();
      Object[] productNameArgs = y.a(context, forContext, productNameKey);
      Method productNameMethod = y.d(2971921148379003179L, key);
      String productName;
      try {
        productName = (String) productNameMethod.invoke(null, productNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // checked decides both the wording and how the answer is read below.
      boolean checked = key > 0L && flag != null;
      String titleKey;
      if (checked && forContext) {
        titleKey = alternative
                   ? a(685233960 - (char) -4713, -685233960 - -(char) -1664, (int) key)
                   : a(685233960 - (char) -4712, -685102890 + -(char) -20468, (int) key);
      }
      else {
        // Outside the checked-and-forContext case the wording follows alternative when checked and
        // forContext otherwise; a positive key chooses between two key strings, while a
        // non-positive key passes 1 or 0 as the first a() argument instead.
        boolean choice = checked ? alternative : forContext;
        if (key > 0L) {
          titleKey = choice
                     ? a(685233960 - (char) -4719, 685102890 + (char) -19942, (int) key)
                     : a(685233960 - (char) -4718, 685102890 + (char) -11486, (int) key);
        }
        else {
          titleKey = a(choice ? 1 : 0, 685102890 + (char) -11486, (int) key);
        }
      }
      Object[] titleArgs = y.a(titleKey, bundleKey, new Object[]{});
      Method titleMethod = y.d(3159011526414440681L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String messageKey;
      // Message keys follow the same selection as the title keys above, over their own table
      // entries.
      if (checked && forContext) {
        messageKey = alternative
                     ? a(685233960 - (char) -4717, 685233960 - (char) -3185, (int) key)
                     : a(685233960 - (char) -4716, 685233960 - (char) -974, (int) key);
      }
      else {
        boolean choice = checked ? alternative : forContext;
        if (key > 0L) {
          messageKey = choice
                       ? a(685233960 - (char) -4707, -685102890 + -(char) -15681, (int) key)
                       : a(685233960 - (char) -4706, 685233960 - (char) -1338, (int) key);
        }
        else {
          messageKey = a(choice ? 1 : 0, 685233960 - (char) -1338, (int) key);
        }
      }
      Object[] messageArgs = y.a(messageKey, bundleKey, new Object[]{});
      Method messageMethod = y.d(3159011526414440681L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Starts at 1, so a failure while building or showing the dialog opens the context URL on
      // the unchecked path and opens nothing on the checked path.
      int answer = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstButtonArgs = y.a(a(685233960 - (char) -4705, 685233960 - (char) -4341, (int) key), bundleKey,
                                       new Object[0]);
        Method firstButtonMethod = y.d(3159011526414440681L, key);
        String firstButton;
        try {
          firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[0] = firstButton;
        Object[] secondButtonArgs = y.a(a(685233960 - (char) -4704, 685233960 - (char) -7267, (int) key), bundleKey,
                                        new Object[0]);
        Method secondButtonMethod = y.d(3159011526414440681L, key);
        String secondButton;
        try {
          secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[1] = secondButton;
        answer = Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon());
      }
      catch (Throwable ignored) {
      }
      // Unchecked example: index 0 opens the default URL, while index 1, a failure or any other
      // nonzero answer opens the context URL.
      int openContext = answer;
      // Checked: any answer other than 0 returns without opening; index 0 then opens the context
      // URL when forContext and the default URL otherwise.
      if (checked) {
        if (answer != 0) {
          return;
        }
        openContext = forContext ? 1 : 0;
      }
      String url;
      if (openContext != 0) {
        Object urls = y.c(2972246762646252558L, key).get(this);
        Object[] contextArgs = y.a(contextUrlKey);
        Method contextMethod = y.d(3154619508001972750L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The context URL comes from the context value and the split urlKey; the default URL below
        // uses defaultUrlKey alone.
        Object[] urlArgs = y.a((char) urlKeyHigh, contextValue, urlKeyMiddle, urlKeyLow);
        Method urlMethod = y.d(2972336556179340302L, key);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object urls = y.c(2972246762646252558L, key).get(this);
        Object[] urlArgs = y.a(defaultUrlKey);
        Method urlMethod = y.d(2971835881315341557L, key);
        try {
          url = (String) urlMethod.invoke(urls, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Opens whichever URL was chosen; reached only when the answer allowed it.
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns one of two texts: for forContext, a formatted text whose single argument is a product
   * name; otherwise a fixed text for another key string.
   */
  @Override
  public String Z(long key, com.intellij.ide.recent.H context, boolean forContext) {
    try {
      long productNameKey = key ^ 0x7a01d4833523L;
      long bundleKey = key ^ 0xbe76a28ae95L;
      if (forContext) {
        String format = a(-597417060 - 18279, -597417060 - 25589, (int) key);
        Object[] formatArgs = new Object[1];
        // The product-name lookup is given false as its second argument rather than forContext.
        Object[] productNameArgs = y.a(context, false, productNameKey);
        Method productNameMethod = y.d(2054864328220003473L, key);
        String productName;
        try {
          productName = (String) productNameMethod.invoke(null, productNameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The name is the only element of the argument array passed with the format key string and
        // bundleKey.
        formatArgs[0] = productName;
        Object[] textArgs = y.a(format, bundleKey, formatArgs);
        Method textMethod = y.d(2192455387099770195L, key);
        try {
          return (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] textArgs = y.a(a(-597417060 - 18280, 597417060 + 21620, (int) key), bundleKey, new Object[0]);
      Method textMethod = y.d(2192455387099770195L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Formats in DateFormat.LONG style with the English locale, so the month is spelled out whatever
   * the user's default locale; a new formatter per call means no DateFormat state is shared
   * between threads.
   */
  private static String T(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH) .format(date);
  }

  /**
   * Returns the URL without opening it: the context URL, from a value read from the context and
   * the split urlKey, when forContext, and otherwise the default URL for defaultUrlKey, both from
   * Methods invoked on the object read through a y.c handle.
   */
  @Override
  public String f(com.intellij.ide.recent.H context, long key, boolean forContext) {
    try {
      long contextUrlKey = key ^ 0x1d340e6d43daL;
      long urlKey = key ^ 0x79843b19eb08L;
      int urlKeyHigh = (int) (urlKey >>> 48);
      int urlKeyMiddle = (int) (urlKey << 16 >>> 32);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x3e72759b293eL;
      if (forContext) {
        Object urls = y.c(-3951408240005788648L, key).get(this);
        Object[] contextArgs = y.a(contextUrlKey);
        Method contextMethod = y.d(-3760162432982760936L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = y.a((char) urlKeyHigh, contextValue, urlKeyMiddle, urlKeyLow);
        Method urlMethod = y.d(-3951466860531622888L, key);
        try {
          return (String) urlMethod.invoke(urls, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object urls = y.c(-3951408240005788648L, key).get(this);
      Object[] urlArgs = y.a(defaultUrlKey);
      Method urlMethod = y.d(-3951810301367847709L, key);
      try {
        return (String) urlMethod.invoke(urls, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null for forContext; otherwise a URL built by a Method on the object read through a
   * y.c handle, from urlKey and a path value produced by a Method invoked on this with the three
   * parts of pathKey.
   */
  @Override
  public String T(com.intellij.ide.recent.H context, boolean forContext, long key) {
    try {
      long pathKey = key ^ 0x136e4047cf09L;
      int pathKeyHigh = (int) (pathKey >>> 48);
      int pathKeyMiddle = (int) (pathKey << 16 >>> 32);
      int pathKeyLow = (int) (pathKey << 48 >>> 48);
      long urlKey = key ^ 0x6130f4ecca4fL;
      if (forContext) {
        return null;
      }
      Object urls = y.c(-3291574960859687072L, key).get(this);
      Object[] pathArgs = y.a((char) pathKeyHigh, pathKeyMiddle, pathKeyLow);
      Method pathMethod = y.d(-3291022826443088205L, key);
      Object path;
      try {
        path = pathMethod.invoke(this, pathArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = y.a(urlKey, path);
      Method urlMethod = y.d(-3291089784735810936L, key);
      try {
        return (String) urlMethod.invoke(urls, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reassembles the three parts into one long and returns the string that a() decrypts with the
   * low 32 bits as keyC; for parts 1, 2 and 3 the long is 0x0001000000020003 and keyC is
   * 0x00020003.
   */
  protected String T(char keyHigh, int keyMiddle, int keyLow) {
    // (long) keyMiddle << 32 >>> 16 first drops the int's sign extension and then places its 32
    // bits at positions 16 to 47; keyLow << 48 >>> 48 likewise keeps only its low 16 bits.
    return a(-1968671400 + -(char) -26770, -1968671400 + -(char) -30816,
             (int) ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48));
  }

  /**
   * Returns a fixed text: one key string, a bundle key of key XOR a constant and an empty argument
   * array, looked up through a static Method.
   */
  @Override
  public String r(com.intellij.ide.recent.H context, boolean forContext, long key) {
    try {
      Object[] textArgs = y.a(a(1302573660 + (char) -8148, -1302704730 - -(char) -7243, (int) key),
                              key ^ 0x73a9fbefe02bL, new Object[0]);
      Method textMethod = y.d(5824089729389192173L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as the method above, with its own key string, XOR constant and Method constant.
   */
  @Override
  public String R(com.intellij.ide.recent.H context, boolean forContext, long key) {
    try {
      Object[] textArgs = y.a(a(1136245830 + (char) -30615, -1136245830 + -(char) -23649, (int) key),
                              key ^ 0x79c8f5f13603L, new Object[0]);
      Method textMethod = y.d(-8720278803179326011L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the value read through a y.c handle on this, cast to TQ.
   */
  @Override
  public TQ T(long key) {
    try {
      return (TQ) y.c(-6697779962777033155L, key).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a product name: from a Method invoked on the context when forContext, otherwise the
   * IDE's full product name from ApplicationNamesInfo.
   */
  private static String u(com.intellij.ide.recent.H context, boolean forContext, long key) {
    try {
      long nameKey = key ^ 0x4b250a9fc00fL;
      String flag = N.T();
      String name;
      if (forContext) {
        Object[] nameArgs = y.a(nameKey);
        Method nameMethod = y.d(3146217772462034998L, key);
        try {
          name = (String) nameMethod.invoke(context, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // With N.T() returning null, or with any non-null name, that name is returned as is, null
      // included in the first case.
      if (flag == null || name != null) {
        return name;
      }
      // Falls back to the name provided by the context
      Object[] nameArgs = y.a(nameKey);
      Method nameMethod = y.d(3146217772462034998L, key);
      try {
        return (String) nameMethod.invoke(context, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its three parts and returns a fixed text looked up with it.
   */
  @Override
  public String R(char keyHigh, int keyMiddle, int keyLow, com.intellij.ide.recent.H context) {
    try {
      // Same composition as in T(char, int, int): high 16 bits, middle 32 bits, low 16 bits.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] textArgs = y.a(a(-786944280 - 21980, -786944280 - 25753, (int) key), key ^ 0x32a6675caba1L,
                              new Object[0]);
      Method textMethod = y.d(1970628095900461159L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a fixed text for one key string and a bundle key of key XOR a constant.
   */
  @Override
  public String f(long key, com.intellij.ide.recent.H context) {
    try {
      Object[] textArgs = y.a(a(293727870 - 17448, -293727870 - -18696, (int) key), key ^ 0x665da7cad8f8L,
                              new Object[0]);
      Method textMethod = y.d(7494068069549693758L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a fixed text for its own key string and bundle key, through its own Method constant.
   */
  @Override
  public String r(long key, com.intellij.ide.recent.H context) {
    try {
      Object[] textArgs = y.a(a(1199814780 - (char) -9367, 1199814780 - (char) -13494, (int) key),
                              key ^ 0x5058f1c9afbcL, new Object[0]);
      Method textMethod = y.d(2253050170706504826L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from its parts and returns a fixed text from one key string and a derived
   * bundle key.
   */
  @Override
  public String T(com.intellij.ide.recent.H context, char keyHigh, String text, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] textArgs = y.a(a(-1845072390 - -(char) -14057, 1845072390 - (char) -7348, (int) key),
                              key ^ 0x3686244c45b9L, new Object[]{});
      Method textMethod = y.d(-774311342518712705L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a fixed text for one key string and a bundle key derived from key.
   */
  @Override
  public String T(long key, String text) {
    try {
      Object[] textArgs = y.a(a(855756030 + 18717, 855756030 + 24282, (int) key), key ^ 0x238f854964b2L,
                              new Object[]{});
      Method textMethod = y.d(-3149701802080278668L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts a string table entry on first use and caches it
  private static String a(int keyA, int keyB, int keyC) {
    // The table index is the low 16 bits of keyA ^ keyC ^ 0xffffc328; for example, keyA 0x3 and
    // keyC 0xffffc328 give index 3. keyB affects only the decryption, not which entry is picked.
    int index = (keyA ^ keyC ^ 0xffffc328) & 0xffff;
    // The first call for an index decrypts and caches; later calls return the cached string
    // whatever keyB is. There is no locking, so concurrent first calls may both decrypt, and the
    // last write wins.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int offset;
      // The low byte of the entry's first char picks an offset from a fixed table of 256 cases;
      // that first char is itself decrypted by the loop below as well.
      switch (chars[0] & 0xff) {
        case 0: offset = 156; break;
        case 1: offset = 233; break;
        case 2: offset = 20; break;
        case 3: offset = 223; break;
        case 4: offset = 11; break;
        case 5: offset = 131; break;
        case 6: offset = 140; break;
        case 7: offset = 216; break;
        case 8: offset = 29; break;
        case 9: offset = 211; break;
        case 10: offset = 133; break;
        case 11: offset = 190; break;
        case 12: offset = 107; break;
        case 13: offset = 69; break;
        case 14: offset = 125; break;
        case 15: offset = 237; break;
        case 16: offset = 84; break;
        case 17: offset = 154; break;
        case 18: offset = 194; break;
        case 19: offset = 248; break;
        case 20: offset = 184; break;
        case 21: offset = 4; break;
        case 22: offset = 219; break;
        case 23: offset = 246; break;
        case 24: offset = 10; break;
        case 25: offset = 147; break;
        case 26: offset = 179; break;
        case 27: offset = 122; break;
        case 28: offset = 209; break;
        case 29: offset = 192; break;
        case 30: offset = 134; break;
        case 31: offset = 63; break;
        case 32: offset = 25; break;
        case 33: offset = 153; break;
        case 34: offset = 137; break;
        case 35: offset = 238; break;
        case 36: offset = 183; break;
        case 37: offset = 186; break;
        case 38: offset = 111; break;
        case 39: offset = 119; break;
        case 40: offset = 236; break;
        case 41: offset = 163; break;
        case 42: offset = 34; break;
        case 43: offset = 239; break;
        case 44: offset = 8; break;
        case 45: offset = 106; break;
        case 46: offset = 53; break;
        case 47: offset = 167; break;
        case 48: offset = 9; break;
        case 49: offset = 42; break;
        case 50: offset = 120; break;
        case 51: offset = 241; break;
        case 52: offset = 75; break;
        case 53: offset = 188; break;
        case 54: offset = 230; break;
        case 55: offset = 220; break;
        case 56: offset = 247; break;
        case 57: offset = 185; break;
        case 58: offset = 43; break;
        case 59: offset = 138; break;
        case 60: offset = 244; break;
        case 61: offset = 41; break;
        case 62: offset = 200; break;
        case 63: offset = 207; break;
        case 64: offset = 87; break;
        case 65: offset = 98; break;
        case 66: offset = 121; break;
        case 67: offset = 210; break;
        case 68: offset = 91; break;
        case 69: offset = 71; break;
        case 70: offset = 115; break;
        case 71: offset = 45; break;
        case 72: offset = 103; break;
        case 73: offset = 28; break;
        case 74: offset = 59; break;
        case 75: offset = 15; break;
        case 76: offset = 155; break;
        case 77: offset = 13; break;
        case 78: offset = 203; break;
        case 79: offset = 117; break;
        case 80: offset = 105; break;
        case 81: offset = 228; break;
        case 82: offset = 80; break;
        case 83: offset = 123; break;
        case 84: offset = 221; break;
        case 85: offset = 202; break;
        case 86: offset = 208; break;
        case 87: offset = 249; break;
        case 88: offset = 178; break;
        case 89: offset = 150; break;
        case 90: offset = 118; break;
        case 91: offset = 251; break;
        case 92: offset = 51; break;
        case 93: offset = 136; break;
        case 94: offset = 50; break;
        case 95: offset = 73; break;
        case 96: offset = 135; break;
        case 97: offset = 46; break;
        case 98: offset = 58; break;
        case 99: offset = 64; break;
        case 100: offset = 168; break;
        case 101: offset = 30; break;
        case 102: offset = 250; break;
        case 103: offset = 218; break;
        case 104: offset = 245; break;
        case 105: offset = 193; break;
        case 106: offset = 195; break;
        case 107: offset = 78; break;
        case 108: offset = 148; break;
        case 109: offset = 65; break;
        case 110: offset = 54; break;
        case 111: offset = 158; break;
        case 112: offset = 96; break;
        case 113: offset = 180; break;
        case 114: offset = 92; break;
        case 115: offset = 2; break;
        case 116: offset = 40; break;
        case 117: offset = 108; break;
        case 118: offset = 116; break;
        case 119: offset = 234; break;
        case 120: offset = 88; break;
        case 121: offset = 160; break;
        case 122: offset = 90; break;
        case 123: offset = 7; break;
        case 124: offset = 139; break;
        case 125: offset = 254; break;
        case 126: offset = 72; break;
        case 127: offset = 191; break;
        case 128: offset = 21; break;
        case 129: offset = 229; break;
        case 130: offset = 124; break;
        case 131: offset = 227; break;
        case 132: offset = 206; break;
        case 133: offset = 175; break;
        case 134: offset = 177; break;
        case 135: offset = 196; break;
        case 136: offset = 66; break;
        case 137: offset = 95; break;
        case 138: offset = 39; break;
        case 139: offset = 19; break;
        case 140: offset = 243; break;
        case 141: offset = 222; break;
        case 142: offset = 35; break;
        case 143: offset = 212; break;
        case 144: offset = 32; break;
        case 145: offset = 235; break;
        case 146: offset = 215; break;
        case 147: offset = 33; break;
        case 148: offset = 48; break;
        case 149: offset = 152; break;
        case 150: offset = 127; break;
        case 151: offset = 60; break;
        case 152: offset = 93; break;
        case 153: offset = 197; break;
        case 154: offset = 12; break;
        case 155: offset = 143; break;
        case 156: offset = 170; break;
        case 157: offset = 16; break;
        case 158: offset = 79; break;
        case 159: offset = 128; break;
        case 160: offset = 38; break;
        case 161: offset = 109; break;
        case 162: offset = 68; break;
        case 163: offset = 74; break;
        case 164: offset = 18; break;
        case 165: offset = 47; break;
        case 166: offset = 102; break;
        case 167: offset = 159; break;
        case 168: offset = 23; break;
        case 169: offset = 56; break;
        case 170: offset = 85; break;
        case 171: offset = 141; break;
        case 172: offset = 171; break;
        case 173: offset = 77; break;
        case 174: offset = 0; break;
        case 175: offset = 76; break;
        case 176: offset = 114; break;
        case 177: offset = 142; break;
        case 178: offset = 164; break;
        case 179: offset = 37; break;
        case 180: offset = 129; break;
        case 181: offset = 149; break;
        case 182: offset = 101; break;
        case 183: offset = 225; break;
        case 184: offset = 22; break;
        case 185: offset = 89; break;
        case 186: offset = 57; break;
        case 187: offset = 31; break;
        case 188: offset = 165; break;
        case 189: offset = 146; break;
        case 190: offset = 240; break;
        case 191: offset = 253; break;
        case 192: offset = 110; break;
        case 193: offset = 255; break;
        case 194: offset = 3; break;
        case 195: offset = 224; break;
        case 196: offset = 113; break;
        case 197: offset = 205; break;
        case 198: offset = 232; break;
        case 199: offset = 94; break;
        case 200: offset = 213; break;
        case 201: offset = 217; break;
        case 202: offset = 44; break;
        case 203: offset = 24; break;
        case 204: offset = 226; break;
        case 205: offset = 104; break;
        case 206: offset = 97; break;
        case 207: offset = 130; break;
        case 208: offset = 166; break;
        case 209: offset = 198; break;
        case 210: offset = 100; break;
        case 211: offset = 201; break;
        case 212: offset = 231; break;
        case 213: offset = 82; break;
        case 214: offset = 62; break;
        case 215: offset = 252; break;
        case 216: offset = 126; break;
        case 217: offset = 52; break;
        case 218: offset = 172; break;
        case 219: offset = 173; break;
        case 220: offset = 151; break;
        case 221: offset = 112; break;
        case 222: offset = 26; break;
        case 223: offset = 36; break;
        case 224: offset = 86; break;
        case 225: offset = 199; break;
        case 226: offset = 81; break;
        case 227: offset = 162; break;
        case 228: offset = 83; break;
        case 229: offset = 5; break;
        case 230: offset = 132; break;
        case 231: offset = 187; break;
        case 232: offset = 242; break;
        case 233: offset = 169; break;
        case 234: offset = 181; break;
        case 235: offset = 161; break;
        case 236: offset = 99; break;
        case 237: offset = 157; break;
        case 238: offset = 61; break;
        case 239: offset = 14; break;
        case 240: offset = 6; break;
        case 241: offset = 189; break;
        case 242: offset = 145; break;
        case 243: offset = 70; break;
        case 244: offset = 27; break;
        case 245: offset = 67; break;
        case 246: offset = 55; break;
        case 247: offset = 144; break;
        case 248: offset = 214; break;
        case 249: offset = 182; break;
        case 250: offset = 1; break;
        case 251: offset = 176; break;
        case 252: offset = 49; break;
        case 253: offset = 174; break;
        case 254: offset = 17; break;
        default: offset = 204; break;
      }
      // Both starting keys come from keyB ^ keyC, so the same entry decrypts differently for
      // different keyB values.
      int mixed = keyB ^ keyC;
      // Even positions start from the low byte minus the offset, and odd positions from the next
      // byte minus the offset, each wrapped into 0 to 255; mixed 0x1234 with offset 156 gives 52 -
      // 156 = -104, wrapped to 152, and 18 - 156 = -138, wrapped to 118.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Two independent chains alternate by position parity, so each char's key depends on every
      // earlier decrypted char of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the decrypted char just
          // written; from 152 (10011000) the rotation gives 19 (00010011) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned, so equal decrypted strings share one instance.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it
  private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
    // The unchecked cast to the type variable X is erased at runtime, so any Throwable, checked or
    // not, is thrown as is. The declared RuntimeException is never returned, and callers write
    // throw sneakyThrow(t) so the compiler treats the call as ending the path.
    throw (X) thrown;
  }
}

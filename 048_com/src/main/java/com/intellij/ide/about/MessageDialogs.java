/*
 * Shows modal error, choice, confirmation and browse dialogs, builds the message and status text
 * behind them, and opens a URL in the browser when the user's choice calls for it. Methods derive
 * working keys by XORing a base key with constants, use those keys to look up methods and fields
 * and invoke them, and resolve visible strings by calling a lookup method with a key string from
 * decode. decode reads the encrypted table that the static initializer fills when the class loads,
 * and caches its results in decoded. The constructor stores the UrlProvider through a keyed
 * accessor, and the URL-building paths read an owner value back the same way, so construction must
 * finish before those calls. Most dialogs run through EdtInvocationManager.invokeAndWaitIfNeeded,
 * which blocks the caller until the dialog closes.
 */
package com.intellij.ide.about;

import com.intellij.account.asset.Asset;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.access.AboutContext;
import com.intellij.ide.access.ActionHandler;
import com.intellij.ide.access.ChoiceResult;
import com.intellij.ide.remote.AccessFailure;
import com.intellij.ide.remote.CertificateChecker;
import com.intellij.ide.remote.DateEntry;
import com.intellij.ide.remote.DateField;
import com.intellij.ide.access.remote.MapValue;
import com.intellij.ide.access.remote.ObjectValue;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.eventLog.events.EventId3;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.u;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

// Fields and methods are looked up by key through u; a non-null FlowState selects the alternate paths.
public class MessageDialogs implements ActionHandler {
  /**
   * Owner passed to the constructor; in the shown code it is written and read only through keyed
   * accessors, never by direct assignment.
   */
  protected UrlProvider owner;
  /**
   * Holds forty ciphertext strings produced once by the static initializer; decode indexes it with
   * a slot that must fall in 0..39.
   */
  private static final String[] encrypted;
  /**
   * Lazily filled cache parallel to encrypted: slot i holds the plaintext of encrypted[i] once
   * decode has produced it, and stays null until then.
   */
  private static final String[] decoded;

  static {
    // A capacity of 40 fixes how many records both passes together may yield; a 41st record would
    // overflow values.
    String[] values = new String[40];
    int count = 0;
    String data = "";
    int length = data.length();
    // The first record's length comes from this initial value, and each later length is read from
    // the data itself.
    char size = '<';
    // Starts at -1 because the loop increments before slicing; each later increment steps over the
    // length character that precedes the next record.
    int offset = -1;
    // Pass key mixed into every character of the first pass; the second pass switches it.
    int key = 42;
    boolean lastSet = false;
    while (true) {
      offset++;
      // Slices one record of size characters starting at offset.
      char[] chars = data.substring(offset, offset + size).toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-character mask cycles with period seven, so characters 0 and 7 of a record use
        // the same mask, and that mask is XORed together with the pass key.
        switch (index % 7) {
          case 0: mask = 38; break;
          case 1: mask = 114; break;
          case 2: mask = 27; break;
          case 3: mask = 113; break;
          case 4: mask = 6; break;
          case 5: mask = 33; break;
          default: mask = 54; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal plaintexts share one instance.
      values[count++] = new String(chars).intern();
      // After advancing past the record, the character at the new offset gives the next record's
      // length, and continue lets offset++ skip that length character.
      if ((offset += size) < length) {
        size = data.charAt(offset);
        continue;
      }
      // Reached when the current data is exhausted; lastSet makes exactly two passes run before
      // the loop stops.
      if (lastSet) {
        break;
      }
      // Sets up the second pass: new data, a new initial length, a restarted offset and a
      // different pass key.
      data = "";
      length = data.length();
      size = '\u001c';
      offset = -1;
      key = 37;
      lastSet = true;
    }
    encrypted = values;
    // decoded starts empty, and decode fills it on demand.
    decoded = new String[40];
  }

  /**
   * Stores owner through the accessor looked up for the key; any failure in the lookup or the
   * write, checked or not, reaches the caller unchanged through rethrow.
   */
  public MessageDialogs(UrlProvider owner, long key) {
    try {
      u.c(-8053579898708408794L, key).set(this, owner);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isSupported(long key) {
    return false;
  }

  @Override
  public void showError(long key, AboutContext context) {
    // invokeAndWaitIfNeeded runs the block on the event dispatch thread and waits for it, so the
    // dialog is closed before showError returns.
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // A fixed seed replaces the caller's key: the bundle key is this seed XORed with a
        // constant, and the low 32 bits of the seed key each decode call.
        long seed = 97463693364888L;
        long bundleKey = seed ^ 0x320c9a90b8b2L;
        Frame frame = JOptionPane.getRootFrame();
        Object[] messageArgs = u.a(bundleKey,
                decode(1999472850 + 25421, 1999472850 + 24753, (int) seed), new Object[0]);
        // The looked-up method is static (null target) and returns the text for the argument array
        // built from bundleKey and a decoded entry name; the title below uses the same method with
        // a second entry.
        String message = (String) call(u.d(5749021169946153737L, seed), null, messageArgs);
        Object[] titleArgs = u.a(bundleKey,
                decode(1999472850 + 25420, -1999472850 - 21449, (int) seed), new Object[0]);
        String title = (String) call(u.d(5749021169946153737L, seed), null, titleArgs);
        Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
      } catch (Throwable thrown) {
        // The lambda is a Runnable, which cannot declare checked exceptions; rethrow lets them
        // leave it unchanged.
        throw rethrow(thrown);
      }
    });
  }

  @Override
  public void showThrowableError(AboutContext context, AccessFailure failure, long key) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long seed = 74241499680681L;
        long bundleKey = seed ^ 0x292da075b983L;
        String[] flags = FlowState.current();
        Throwable cause = failure.getCause();
        // Uses the failure's own message only when there is no cause on the null-flags path; in
        // every other case it reads the cause's message.
        String failureText = flags == null && cause == null ? failure.getMessage() : cause.getMessage();
        Frame frame = JOptionPane.getRootFrame();
        Object[] messageArgs = u.a(bundleKey,
                decode(1305063990 - (char) -15094, 1304932920 + (char) -5049, (int) seed), new Object[]{});
        String message = (String) call(u.d(5690785669613507128L, seed), null, messageArgs);
        Object[] titleArgs = u.a(bundleKey,
                decode(1305063990 - (char) -15095, -1304932920 + -(char) -11912, (int) seed), new Object[0]);
        String title = (String) call(u.d(5690785669613507128L, seed), null, titleArgs);
        Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    });
  }

  @Override
  public List buildDateLines(AboutContext context, short keyHigh, int keyMiddle, Asset asset, int keyLow) {
    try {
      // Reassembles one 64-bit key: keyHigh fills bits 48–63, the low 32 bits of keyMiddle fill
      // bits 16–47 and the low 16 bits of keyLow fill bits 0–15. For keyHigh 1, keyMiddle 2 and
      // keyLow 3 the key is 0x0001_00000002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long checkerKey = key ^ 0x3e1a79b485a7L;
      // Each derived key is split back into the same three parts (top 16 bits, middle 32, low 16)
      // so it can be passed to methods that take a short, int, int key triple.
      int checkerHigh = (int) (checkerKey >>> 48);
      int checkerMiddle = (int) (checkerKey << 16 >>> 32);
      int checkerLow = (int) (checkerKey << 48 >>> 48);
      long nameKey = key ^ 0x67c5d2cd90fcL;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long startKey = key ^ 0x103945674589L;
      long entryKey = key ^ 0x6796370486bfL;
      int entryHigh = (int) (entryKey >>> 48);
      int entryMiddle = (int) (entryKey << 16 >>> 32);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long checkKey = key ^ 0x5a7416ca416dL;
      long bundleKey = key ^ 0x250e6ae813c3L;
      long dateKey = key ^ 0x394e1d5800aaL;
      long fieldKey = key ^ 0x6b10a80abe07L;
      int fieldHigh = (int) (fieldKey >>> 48);
      int fieldMiddle = (int) (fieldKey << 16 >>> 32);
      int fieldLow = (int) (fieldKey << 48 >>> 48);
      long textKey = key ^ 0x22bfcb18a3ccL;
      long firstFlagKey = key ^ 0x6f1bb16520c1L;
      long secondFlagKey = key ^ 0x42a5dc178d5bL;
      long thirdFlagKey = key ^ 0x6799614b5f03L;
      // Read once; every later branch in this method tests this same snapshot.
      String[] flags = FlowState.current();
      ArrayList list = new ArrayList<>();
      if (flags == null && !(asset instanceof ObjectValue)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = u.a(dateKey);
        // Reads the asset's date; a null date skips the whole date block and leaves checkLast
        // true.
        Date date = (Date) call(u.d(-2001939709540103060L, key), asset, dateArgs);
        boolean checkLast = true;
        // The date block also requires a non-negative keyHigh, so the sign of the caller's key
        // part decides which lines appear.
        if (keyHigh >= 0 && date != null) {
          String format = decode(-2024507220 - -(char) -12641, -2024507220 - -(char) -9505, (int) key);
          Object[] formatArgs = new Object[1];
          Object[] dateTextArgs = u.a(date);
          // A static looked-up method formats the date, and that text becomes the single format
          // argument of the dated line.
          formatArgs[0] = (String) call(u.d(-1769016873457466888L, key), null, dateTextArgs);
          Object[] lineArgs = u.a(bundleKey, format, formatArgs);
          String dateLine = (String) call(u.d(-1965338235782563720L, key), null, lineArgs);
          Object[] firstArgs = u.a(firstFlagKey);
          // The asset's first boolean selects a replacement line in place of the dated line.
          boolean flag = (Boolean) call(u.d(-2013830334217332351L, key), asset, firstArgs);
          if (flags == null && flag) {
            Object[] args = u.a(bundleKey,
                    decode(-2024507220 - -(char) -12640, -2024507220 - -(char) -18912, (int) key),
                    new Object[]{});
            builder.append((String) call(u.d(-1965338235782563720L, key), null, args));
          } else {
            if (flags == null) {
              Object[] secondArgs = u.a(secondFlagKey);
              // Only here is a second boolean read; when it is true and keyLow is non-negative
              // another line is appended, and when it is false flag falls back to whether the
              // asset is a MapValue.
              flag = (Boolean) call(u.d(-2013899411705303552L, key), asset, secondArgs);
              if (keyLow >= 0) {
                if (flag) {
                  Object[] args = u.a(bundleKey,
                          decode(-2024507220 - -(char) -12639, 2024507220 - (char) -15302, (int) key),
                          new Object[]{});
                  builder.append((String) call(u.d(-1965338235782563720L, key), null, args));
                } else {
                  flag = asset instanceof MapValue;
                }
              }
            }
            // The dated line is appended only when no replacement was chosen; for example, with
            // the second boolean false and a MapValue asset, flag becomes true and no date line
            // appears.
            if (!flag) {
              builder.append(dateLine);
            }
          }
          // Once a date has been handled, the trailing check runs only for a negative keyLow or on
          // the flags path; otherwise the asset text is fetched directly.
          checkLast = keyLow < 0 || flags != null;
        }
        Object[] textArgs;
        if (checkLast) {
          textArgs = flags;
          // A non-negative keyMiddle enables the third boolean, which may add one more line before
          // the text is fetched.
          if (keyMiddle >= 0) {
            if (flags == null) {
              Object[] thirdArgs = u.a(thirdFlagKey);
              if ((Boolean) call(u.d(-2014512347085139270L, key), asset, thirdArgs)) {
                Object[] args = u.a(bundleKey,
                        decode(-2024507220 - -(char) -12638, 2024507220 - (char) -28354, (int) key),
                        new Object[0]);
                builder.append((String) call(u.d(-1965338235782563720L, key), null, args));
              }
            }
            textArgs = u.a(textKey);
          }
        } else {
          textArgs = u.a(textKey);
        }
        String text = (String) call(u.d(-1734452212005078910L, key), asset, textArgs);
        Object result;
        if (flags != null) {
          result = text;
        } else if (text == null || text.isEmpty()) {
          result = builder.toString();
        } else {
          // notEmpty is sampled before the text is appended, so the decoded separator goes in only
          // between existing lines and the text.
          boolean notEmpty = !builder.isEmpty();
          if (keyMiddle >= 0) {
            if (notEmpty) {
              builder.append(decode(-2024507220 - -(char) -12637, -2024507220 - -(char) -9090, (int) key));
            }
            if (keyHigh >= 0) {
              builder.append(text);
            }
          }
          if (notEmpty && keyHigh < 0) {
            return (List) (Object) text;
          }
          if (notEmpty && !text.endsWith("")) {
            builder.append("");
          }
          result = builder.toString();
        }
        // Passes the assembled string to a static looked-up method whose result is returned as the
        // List.
        Object[] listArgs = u.a(result);
        result = call(u.d(-1729838484486715167L, key), null, listArgs);
        return (List) result;
      }
      // Second branch: from here on the asset is used as an ObjectValue.
      ObjectValue value = (ObjectValue) asset;
      Object[] checkerArgs = u.a((short) checkerHigh, checkerMiddle, checkerLow);
      // Gets the checker from the value; both checks below go through it with checkKey.
      CertificateChecker checker = (CertificateChecker) call(u.d(-1974138089690544381L, key), value, checkerArgs);
      Boolean expected = Boolean.TRUE;
      Object[] nameArgs = u.a((short) nameHigh, nameMiddle, nameLow);
      // The context supplies the name that is paired with the value's start date in a DateEntry.
      String name = (String) call(u.d(-1978963997176599493L, key), context, nameArgs);
      Object[] startArgs = u.a(startKey);
      Date start = (Date) call(u.d(-1972609724101784192L, key), value, startArgs);
      Object[] entryArgs = u.a(new DateEntry(name, start, (short) entryHigh, entryMiddle, entryLow), checkKey);
      Object checked = call(u.d(-1974224916885421793L, key), checker, entryArgs);
      // Comparing with Boolean.TRUE counts only a Boolean true result as valid; null or any other
      // object is invalid.
      boolean valid = expected.equals(checked);
      // A valid entry adds one line to the list.
      if (flags == null && valid) {
        Object[] lineArgs = u.a(bundleKey,
                decode(-2024507220 - -(char) -12644, -2024507220 - -(char) -20010, (int) key), new Object[0]);
        Object line = call(u.d(-1965338235782563720L, key), null, lineArgs);
        Object[] addArgs = u.a(line);
        ((Boolean) call(u.d(-1977941626089482931L, key), list, addArgs)).booleanValue();
      }
      Object[] dateArgs = u.a(dateKey);
      Date date = (Date) call(u.d(-2001939709540103060L, key), asset, dateArgs);
      Object[] currentNameArgs = u.a((short) nameHigh, nameMiddle, nameLow);
      // The name is fetched again for the DateField query, whose result is taken as the expiry
      // Date or null.
      String currentName = (String) call(u.d(-1978963997176599493L, key), context, currentNameArgs);
      Object[] fieldArgs = u.a(new DateField((short) fieldHigh, currentName, fieldMiddle, fieldLow), checkKey);
      Date expiry = (Date) call(u.d(-1974224916885421793L, key), checker, fieldArgs);
      Object textValue = expiry;
      if (keyLow > 0) {
        if (expiry != null && (flags != null || date != null)) {
          // Compares the current time with expiry through a looked-up method; its boolean picks
          // one of two lines, and exactly one of them is added.
          Date now = new Date();
          Object[] afterArgs = u.a(expiry);
          boolean passed = (Boolean) call(u.d(-1734629094067129887L, key), now, afterArgs);
          String line;
          if (passed) {
            Object[] args = u.a(bundleKey,
                    decode(-2024507220 - -(char) -12643, -2024507220 - -(char) -2186, (int) key), new Object[]{});
            line = (String) call(u.d(-1965338235782563720L, key), null, args);
          } else {
            Object[] args = u.a(bundleKey,
                    decode(-2024507220 - -(char) -12642, 2024376150 + (char) -1513, (int) key), new Object[]{});
            line = (String) call(u.d(-1965338235782563720L, key), null, args);
          }
          Object[] addArgs = u.a(line);
          call(u.d(-1977941626089482931L, key), list, addArgs);
        }
        // Only a positive keyLow re-reads the text from the asset here.
        Object[] textArgs = u.a(textKey);
        textValue = call(u.d(-1734452212005078910L, key), asset, textArgs);
      }
      String text = (String) textValue;
      Object result;
      // A negative keyMiddle returns the raw text instead of a list.
      if (keyMiddle < 0) {
        result = text;
      } else {
        // Non-empty text becomes the last list element.
        if (!StringUtil.isEmpty(text)) {
          String line = flags == null && text.endsWith("") ? text : text + "";
          Object[] addArgs = u.a(line);
          call(u.d(-1977941626089482931L, key), list, addArgs);
        }
        Object[] listArgs = u.a(list);
        // Passes the collected list to a static looked-up method and returns its result.
        result = call(u.d(-1762458526650114529L, key), null, listArgs);
      }
      return (List) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ChoiceResult showChoiceDialog(AboutContext context, short keyHigh, boolean terminal, int keyMiddle, int keyLow,
                                       boolean trialExpired) {
    try {
      // Same three-part key assembly as in buildDateLines; the signs of keyHigh and keyLow also
      // select branches below.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long supportKey = key ^ 0x16901d3202e2L;
      long contextKey = key ^ 0x56d89a048572L;
      int contextHigh = (int) (contextKey >>> 48);
      int contextMiddle = (int) (contextKey << 16 >>> 32);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x86c5a0602e3L;
      long defaultKey = key ^ 0x511db6a9d000L;
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMiddle = (int) (defaultKey << 16 >>> 32);
      int defaultLow = (int) (defaultKey << 48 >>> 48);
      String[] flags = FlowState.current();
      // One-element array so the dialog lambda can hand its exit code back; -1 remains if the
      // block fails before the dialog returns.
      int[] exitCode = {-1};
      int supported;
      // supported is 0 or 1. On the null-flags path it is 0 unless trialExpired; then a
      // non-positive keyLow takes terminal, a terminal dialog gets 0, and otherwise a looked-up
      // method on this decides. For example, trialExpired true, terminal false and keyLow 5 reach
      // the method call.
      if (flags != null) {
        supported = trialExpired ? 1 : 0;
      } else if (!trialExpired) {
        supported = 0;
      } else if (keyLow <= 0) {
        supported = terminal ? 1 : 0;
      } else if (terminal) {
        supported = 0;
      } else {
        Object[] supportArgs = u.a(supportKey);
        supported = ((Boolean) call(u.d(-1031990092688502002L, key), this, supportArgs)).booleanValue() ? 1 : 0;
      }
      String url;
      // The URL is built on the calling thread before any dialog: terminal dialogs derive it from
      // a value taken from context, and others use the owner's default URL.
      if (terminal) {
        Object ownerValue = u.c(-937329411756907296L, key).get(this);
        Object[] contextArgs = u.a((short) contextHigh, contextMiddle, contextLow);
        Object contextValue = call(u.d(-1078753228116887115L, key), context, contextArgs);
        Object[] urlArgs = u.a(urlKey, contextValue);
        url = (String) call(u.d(-937432599562803624L, key), ownerValue, urlArgs);
      } else {
        Object ownerValue = u.c(-937329411756907296L, key).get(this);
        Object[] defaultArgs = u.a((short) defaultHigh, defaultMiddle, defaultLow);
        url = (String) call(u.d(-937775522687271653L, key), ownerValue, defaultArgs);
      }
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // Inside the lambda a fixed seed supplies every key, independent of the caller's key.
          long seed = 137856806857055L;
          long titleKey = seed ^ 0x3491d4701e11L;
          long bundleKey = seed ^ 0x17c958425f75L;
          long productKey = seed ^ 0x52c7ccca8938L;
          int productHigh = (int) (productKey >>> 48);
          int productMiddle = (int) (productKey << 16 >>> 32);
          int productLow = (int) (productKey << 48 >>> 48);
          long dialogKey = seed ^ 0x57ee7f348fdeL;
          String[] state = FlowState.current();
          Object[] titleArgs = u.a(titleKey, context, terminal);
          String productTitle = (String) call(u.d(-6069696482668712574L, seed), null, titleArgs);
          String titleName;
          // For a terminal dialog on the null-flags path, trialExpired picks between two title
          // names; otherwise trialExpired (or terminal on the flags path) picks from a second
          // pair.
          if (state == null && terminal) {
            titleName = trialExpired
                    ? decode(-1241626110 - -(char) -15895, 1241495040 + (char) -5140, (int) seed)
                    : decode(-1241626110 - -(char) -15898, -1241626110 - -(char) -15629, (int) seed);
          } else {
            boolean choice = state != null ? terminal : trialExpired;
            titleName = choice
                    ? decode(-1241626110 - -(char) -15897, 1241626110 - (char) -16820, (int) seed)
                    : decode(-1241626110 - -(char) -15900, -1241495040 + -(char) -4356, (int) seed);
          }
          Object[] titleNameArgs = u.a(bundleKey, titleName, new Object[]{});
          String title = (String) call(u.d(-6336699303036865330L, seed), null, titleNameArgs);
          String message = null;
          // With support available, the message is a format entry filled with the product title
          // and a name read from the owner value.
          if (state == null && supported != 0) {
            String format = decode(-1241626110 - -(char) -15906, 1241626110 - (char) -717, (int) seed);
            Object[] formatArgs = new Object[2];
            formatArgs[0] = productTitle;
            Object ownerValue = u.c(-6069185404700492328L, seed).get(this);
            Object[] productArgs = u.a((short) productHigh, productMiddle, productLow);
            formatArgs[1] = (String) call(u.d(-6069627463061183453L, seed), ownerValue, productArgs);
            Object[] args = u.a(bundleKey, format, formatArgs);
            message = (String) call(u.d(-6336699303036865330L, seed), null, args);
          } else {
            // Without support, the message entry depends on trialExpired; on the flags path both
            // lookups can run, and the second overwrites the first.
            boolean choice = state != null ? supported != 0 : trialExpired;
            if (choice) {
              Object[] args = u.a(bundleKey,
                      decode(-1241626110 - -(char) -15905, -1241495040 + -(char) -1910, (int) seed),
                      new Object[]{});
              message = (String) call(u.d(-6336699303036865330L, seed), null, args);
            }
            if (!choice || state != null) {
              Object[] args = u.a(bundleKey,
                      decode(-1241626110 - -(char) -15908, -1241626110 - -(char) -12510, (int) seed),
                      new Object[]{});
              message = (String) call(u.d(-6336699303036865330L, seed), null, args);
            }
          }
          String[] buttons;
          // Labels for indices 0 and 1 are filled in either case, from different entry pairs
          // depending on support.
          if (state == null && supported != 0) {
            buttons = new String[2];
            Object[] firstArgs = u.a(bundleKey,
                    decode(-1241626110 - -(char) -15907, 1241495040 + (char) -181, (int) seed), new Object[0]);
            buttons[0] = (String) call(u.d(-6336699303036865330L, seed), null, firstArgs);
            Object[] secondArgs = u.a(bundleKey,
                    decode(-1241626110 - -(char) -15910, 1241495040 + (char) -9270, (int) seed), new Object[0]);
            buttons[1] = (String) call(u.d(-6336699303036865330L, seed), null, secondArgs);
          } else {
            buttons = new String[state != null ? supported : 2];
            Object[] firstArgs = u.a(bundleKey,
                    decode(-1241626110 - -(char) -15909, 1241626110 - (char) -3736, (int) seed), new Object[0]);
            buttons[0] = (String) call(u.d(-6336699303036865330L, seed), null, firstArgs);
            Object[] secondArgs = u.a(bundleKey,
                    decode(-1241626110 - -(char) -15904, -1241495040 + -(char) -5386, (int) seed), new Object[0]);
            buttons[1] = (String) call(u.d(-6336699303036865330L, seed), null, secondArgs);
          }
          // Default button index 0; the exit code is read after the show call returns.
          TypeValue dialog = new TypeValue(JOptionPane.getRootFrame(), message, title, buttons, 0, dialogKey,
                  Messages.getErrorIcon());
          ((EventId3) u.c(-6069914205647857011L, seed).get(null)).log(terminal, trialExpired, supported != 0);
          Object[] showArgs = u.d();
          call(u.d(-6069962022409103074L, seed), dialog, showArgs);
          exitCode[0] = dialog.getExitCode();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      int exit = exitCode[0];
      // Without support, or on the flags path, or with a negative keyHigh, a choice of 1 opens the
      // URL; for example, supported 0 and exit code 1 opens the browser and returns the default
      // result.
      if (keyHigh < 0 || flags != null || supported == 0) {
        int choice = keyHigh < 0 || flags != null ? supported : exit;
        if (choice == 1) {
          BrowserUtil.browse(url);
        }
        return (ChoiceResult) u.c(-937880139790878609L, key).get(null);
      }
      // With support and a non-negative keyLow, exit code 0 logs one event and returns a distinct
      // result.
      if (keyLow >= 0 && exit == 0) {
        ((EventId) u.c(-938006666505580792L, key).get(null)).log();
        return (ChoiceResult) u.c(-1013968046409330052L, key).get(null);
      }
      // Exit codes 1 and 2 each log their own event, and any other code, such as the initial -1,
      // logs nothing; all of them then return the default result.
      if (exit == 1) {
        ((EventId) u.c(-938297158170363613L, key).get(null)).log();
      } else if (exit == 2) {
        ((EventId) u.c(-938403874451767816L, key).get(null)).log();
      }
      return (ChoiceResult) u.c(-937880139790878609L, key).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean confirmAndBrowse(AboutContext context, long key, boolean hasOpenEua, boolean replaceEnterKey) {
    String[] flags = FlowState.current();
    // Ref carries the dialog result out of the lambda; it is set right after the dialog closes,
    // before any early return.
    Ref ref = new Ref();
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long seed = 121700761065032L;
        long titleKey = seed ^ 0x275f34d16106L;
        long bundleKey = seed ^ 0x407b8e32062L;
        long contextKey = seed ^ 0x46cc00c6a35dL;
        int contextHigh = (int) (contextKey >>> 48);
        int contextMiddle = (int) (contextKey << 16 >>> 32);
        int contextLow = (int) (contextKey << 48 >>> 48);
        long urlKey = seed ^ 0x95ee281eac1L;
        int urlHigh = (int) (urlKey >>> 48);
        int urlMiddle = (int) (urlKey << 16 >>> 32);
        int urlLow = (int) (urlKey << 48 >>> 48);
        long defaultKey = seed ^ 0x4ee7c57a8e93L;
        String[] state = FlowState.current();
        Object[] productArgs = u.a(titleKey, context, hasOpenEua);
        String productTitle = (String) call(u.d(-3111133040085658987L, seed), null, productArgs);
        String titleName;
        // With hasOpenEua on the null-flags path, replaceEnterKey picks between two title names;
        // otherwise a second pair is used.
        if (state == null && hasOpenEua) {
          titleName = replaceEnterKey
                  ? decode(1432201890 + (char) -13734, -1432201890 - 30307, (int) seed)
                  : decode(1432201890 + (char) -13731, 1432201890 + (char) -14016, (int) seed);
        } else {
          boolean choice = state != null ? hasOpenEua : replaceEnterKey;
          titleName = choice
                  ? decode(1432201890 + (char) -13732, -1432201890 + -(char) -13127, (int) seed)
                  : decode(1432201890 + (char) -13745, 1432201890 + 31089, (int) seed);
        }
        Object[] titleArgs = u.a(bundleKey, titleName, new Object[]{});
        String title = (String) call(u.d(-2947440753373819943L, seed), null, titleArgs);
        // The message entry depends only on replaceEnterKey.
        String messageName = replaceEnterKey
                ? decode(1432201890 + (char) -13746, -1432201890 + -(char) -25845, (int) seed)
                : decode(1432201890 + (char) -13743, -1432201890 - 27866, (int) seed);
        Object[] messageArgs = u.a(bundleKey, messageName, new Object[]{});
        String message = (String) call(u.d(-2947440753373819943L, seed), null, messageArgs);
        Frame frame = JOptionPane.getRootFrame();
        String[] buttons = new String[3];
        Object[] firstArgs = u.a(bundleKey,
                decode(1432201890 + (char) -13744, -1432201890 - 30133, (int) seed), new Object[0]);
        buttons[0] = (String) call(u.d(-2947440753373819943L, seed), null, firstArgs);
        Object[] secondArgs = u.a(bundleKey,
                decode(1432201890 + (char) -13741, 1432201890 + 30075, (int) seed), new Object[0]);
        buttons[1] = (String) call(u.d(-2947440753373819943L, seed), null, secondArgs);
        Object[] thirdArgs = u.a(bundleKey,
                decode(1432201890 + (char) -13742, -1432201890 + -(char) -15491, (int) seed), new Object[0]);
        buttons[2] = (String) call(u.d(-2947440753373819943L, seed), null, thirdArgs);
        ref.set(Messages.showDialog(frame, message, title, buttons, 0, Messages.getErrorIcon()));
        int result = (Integer) ref.get();
        boolean open;
        if (state != null) {
          open = result != 0;
        } else {
          // On the null-flags path only result 1 opens the browser; any other result returns
          // without browsing.
          if (result != 1) {
            return;
          }
          open = hasOpenEua;
        }
        String url;
        // Chooses the URL from the owner value: derived from context when open holds, otherwise
        // the owner's default URL.
        if (open) {
          Object ownerValue = u.c(-3111143153194368305L, seed).get(this);
          Object[] contextArgs = u.a((short) contextHigh, contextMiddle, contextLow);
          Object contextValue = call(u.d(-2942979541510168678L, seed), context, contextArgs);
          Object[] urlArgs = u.a((short) urlHigh, urlMiddle, contextValue, urlLow);
          url = (String) call(u.d(-3110874118726732863L, seed), ownerValue, urlArgs);
        } else {
          Object ownerValue = u.c(-3111143153194368305L, seed).get(this);
          Object[] defaultArgs = u.a(defaultKey);
          url = (String) call(u.d(-3110985019455030800L, seed), ownerValue, defaultArgs);
        }
        BrowserUtil.browse(url);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    });
    int value = (Integer) ref.get();
    // On the null-flags path the result is mapped to 1 only for 0, so result 0 returns true, while
    // 1 (which browsed) and any other code return false.
    if (flags == null) {
      value = value == 0 ? 1 : 0;
    }
    return (value & 1) != 0;
  }

  @Override
  public void showBrowseDialog(AboutContext context, boolean terminal, long key, boolean trialExpired) {
    try {
      long titleKey = key ^ 0x913ff3eb658L;
      long bundleKey = key ^ 0x2a4b730cf73cL;
      long contextKey = key ^ 0x6880cb297403L;
      int contextHigh = (int) (contextKey >>> 48);
      int contextMiddle = (int) (contextKey << 16 >>> 32);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x36340b2bf392L;
      long defaultKey = key ^ 0x6f45e7842171L;
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMiddle = (int) (defaultKey << 16 >>> 32);
      int defaultLow = (int) (defaultKey << 48 >>> 48);
      String[] flags = FlowState.current();
      Object[] productArgs = u.a(titleKey, context, terminal);
      String productTitle = (String) call(u.d(255903321307039179L, key), null, productArgs);
      String titleName;
      // selector starts as terminal (0 or 1) and, for a non-positive key, is passed directly to
      // decode as the id.
      int selector = terminal ? 1 : 0;
      // With a positive key on the null-flags path, a terminal dialog picks its title by
      // trialExpired; a non-terminal one uses trialExpired as selector, and a false selector is
      // replaced by a fixed id before decoding.
      if (key > 0L && flags == null && terminal) {
        titleName = trialExpired
                ? decode(-1632476850 + -(char) -17009, -1632476850 - 27307, (int) key)
                : decode(-1632476850 + -(char) -17008, 1632476850 + (char) -16694, (int) key);
      } else {
        if (key > 0L && flags == null) {
          selector = trialExpired ? 1 : 0;
        }
        if (key > 0L && selector != 0) {
          titleName = decode(-1632476850 + -(char) -17007, -1632476850 - 29303, (int) key);
        } else {
          if (key > 0L) {
            selector = -1632476850 + -(char) -17006;
          }
          titleName = decode(selector, 1632476850 + (char) -25563, (int) key);
        }
      }
      Object[] titleArgs = u.a(bundleKey, titleName, new Object[]{});
      String title = (String) call(u.d(19905612352265351L, key), null, titleArgs);
      String messageName;
      int choice = terminal ? 1 : 0;
      // The message follows the same scheme but tests key >= 0, so key 0 takes the positive-key
      // message branch while its title takes the non-positive branch.
      if (key >= 0L && flags == null && terminal) {
        int selected = trialExpired ? 1 : 0;
        if (key > 0L && trialExpired) {
          messageName = decode(-1632476850 + -(char) -17005, 1632476850 + (char) -18270, (int) key);
        } else {
          if (key > 0L) {
            selected = -1632476850 + -(char) -17004;
          }
          messageName = decode(selected, -1632476850 + -(char) -21055, (int) key);
        }
      } else {
        if (key >= 0L && flags == null) {
          choice = trialExpired ? 1 : 0;
        }
        if (key >= 0L && choice != 0) {
          messageName = decode(-1632476850 + -(char) -17003, 1632476850 + (char) -9753, (int) key);
        } else {
          if (key >= 0L) {
            choice = -1632476850 + -(char) -17002;
          }
          messageName = decode(choice, -1632476850 - 28376, (int) key);
        }
      }
      Object[] messageArgs = u.a(bundleKey, messageName, new Object[]{});
      String message = (String) call(u.d(19905612352265351L, key), null, messageArgs);
      Frame frame = JOptionPane.getRootFrame();
      String[] buttons = new String[2];
      Object[] firstArgs = u.a(bundleKey,
              decode(-1632476850 + -(char) -16985, 1632476850 + (char) -13626, (int) key), new Object[0]);
      buttons[0] = (String) call(u.d(19905612352265351L, key), null, firstArgs);
      Object[] secondArgs = u.a(bundleKey,
              decode(-1632476850 + -(char) -16984, 1632476850 + 32118, (int) key), new Object[0]);
      buttons[1] = (String) call(u.d(19905612352265351L, key), null, secondArgs);
      int result = Messages.showDialog(frame, message, title, buttons, 0, Messages.getErrorIcon());
      int open = result;
      // With a positive key on the null-flags path only result 0 continues, and terminal then
      // picks the context URL. For other keys any non-zero result, including -1, picks the context
      // URL.
      if (key > 0L && flags == null) {
        if (result != 0) {
          return;
        }
        open = terminal ? 1 : 0;
      }
      String url;
      if (open != 0) {
        Object ownerValue = u.c(255809652033967505L, key).get(this);
        Object[] contextArgs = u.a((short) contextHigh, contextMiddle, contextLow);
        Object contextValue = call(u.d(33286614430288068L, key), context, contextArgs);
        Object[] urlArgs = u.a(urlKey, contextValue);
        url = (String) call(u.d(255768790646511401L, key), ownerValue, urlArgs);
      } else {
        Object ownerValue = u.c(255809652033967505L, key).get(this);
        Object[] defaultArgs = u.a((short) defaultHigh, defaultMiddle, defaultLow);
        url = (String) call(u.d(255971225254677610L, key), ownerValue, defaultArgs);
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String buildMessage(long key, AboutContext context, boolean requestLicenses) {
    try {
      long supportKey = key ^ 0x1b568d032841L;
      long titleKey = key ^ 0x3a8d3e226d8aL;
      long bundleKey = key ^ 0x19d5b2102ceeL;
      String[] flags = FlowState.current();
      int selector = requestLicenses ? 1 : 0;
      if (flags == null) {
        if (!requestLicenses) {
          Object[] args = u.a(bundleKey,
                  decode(1605214290 - 10209, 1605214290 - 22441, (int) key), new Object[0]);
          return (String) call(u.d(-2624319222454958251L, key), null, args);
        }
        Object[] supportArgs = u.a(supportKey);
        selector = ((Boolean) call(u.d(-2661997103820736083L, key), this, supportArgs)).booleanValue() ? 1 : 0;
      }
      String messageName;
      if (key > 0L && selector != 0) {
        messageName = decode(1605214290 - 10203, 1605214290 - 25303, (int) key);
      } else {
        if (key > 0L) {
          selector = 1605214290 - 10204;
        }
        messageName = decode(selector, 1605214290 - (char) -31619, (int) key);
      }
      Object[] messageArgs = new Object[1];
      Object[] titleArgs = u.a(titleKey, context, false);
      // The message's single format argument is the title returned for context with false as the
      // boolean argument.
      messageArgs[0] = (String) call(u.d(-2855540369632420327L, key), null, titleArgs);
      Object[] args = u.a(bundleKey, messageName, messageArgs);
      return (String) call(u.d(-2624319222454958251L, key), null, args);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Style 1 is DateFormat.LONG, which spells out the month name; the fixed English locale keeps
   * the output independent of the default locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  @Override
  public String describe(AboutContext context, long key, boolean isTerminal) {
    try {
      long contextKey = key ^ 0x2e4a762fbf2bL;
      int contextHigh = (int) (contextKey >>> 48);
      int contextMiddle = (int) (contextKey << 16 >>> 32);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x70feb62d38baL;
      long defaultKey = key ^ 0x298f5a82ea59L;
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMiddle = (int) (defaultKey << 16 >>> 32);
      int defaultLow = (int) (defaultKey << 48 >>> 48);
      if (isTerminal) {
        Object ownerValue = u.c(-3988897002999046471L, key).get(this);
        Object[] contextArgs = u.a((short) contextHigh, contextMiddle, contextLow);
        Object contextValue = call(u.d(-3792585910342499348L, key), context, contextArgs);
        Object[] urlArgs = u.a(urlKey, contextValue);
        return (String) call(u.d(-3988805437391954943L, key), ownerValue, urlArgs);
      }
      Object ownerValue = u.c(-3988897002999046471L, key).get(this);
      Object[] defaultArgs = u.a((short) defaultHigh, defaultMiddle, defaultLow);
      return (String) call(u.d(-3988743740104636606L, key), ownerValue, defaultArgs);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public UrlProvider getOwner(long key) {
    try {
      return (UrlProvider) u.c(1222686807202842346L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a product name, read from the context when isTerminal is true and from
   * ApplicationNamesInfo otherwise; on the null-flags path a null name falls back to the context
   * lookup.
   */
  private static String getProductTitle(long key, AboutContext context, boolean isTerminal) {
    try {
      long nameKey = key ^ 0x4ce1f66f1bcbL;
      String[] flags = FlowState.current();
      String productName;
      if (isTerminal) {
        Object[] nameArgs = u.a(nameKey);
        productName = (String) call(u.d(-5321578048916061122L, key), context, nameArgs);
      } else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (flags != null) {
        return productName;
      }
      if (productName != null) {
        return productName;
      }
      Object[] nameArgs = u.a(nameKey);
      return (String) call(u.d(-5321578048916061122L, key), context, nameArgs);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Invokes a looked-up method and rethrows what the method itself threw.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    // Unwraps InvocationTargetException so callers and their rethrow see the invoked method's own
    // exception; access and argument errors propagate as they are.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes and caches one of the stored strings.
  private static String decode(int id, int salt, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffa2a1 and must be below 40; the cache ignores
    // salt, so the first decode of a slot fixes its text.
    int index = (id ^ key ^ 0xffffa2a1) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = encrypted[index].toCharArray();
      int shift;
      // The low byte of the first character picks a shift from a 256-entry table; that character
      // is then decoded in the loop like the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 211; break;
        case 1: shift = 108; break;
        case 2: shift = 244; break;
        case 3: shift = 216; break;
        case 4: shift = 67; break;
        case 5: shift = 3; break;
        case 6: shift = 188; break;
        case 7: shift = 7; break;
        case 8: shift = 22; break;
        case 9: shift = 224; break;
        case 10: shift = 146; break;
        case 11: shift = 89; break;
        case 12: shift = 60; break;
        case 13: shift = 137; break;
        case 14: shift = 27; break;
        case 15: shift = 54; break;
        case 16: shift = 97; break;
        case 17: shift = 238; break;
        case 18: shift = 183; break;
        case 19: shift = 1; break;
        case 20: shift = 231; break;
        case 21: shift = 19; break;
        case 22: shift = 220; break;
        case 23: shift = 201; break;
        case 24: shift = 151; break;
        case 25: shift = 236; break;
        case 26: shift = 91; break;
        case 27: shift = 132; break;
        case 28: shift = 110; break;
        case 29: shift = 210; break;
        case 30: shift = 25; break;
        case 31: shift = 41; break;
        case 32: shift = 76; break;
        case 33: shift = 134; break;
        case 34: shift = 84; break;
        case 35: shift = 82; break;
        case 36: shift = 21; break;
        case 37: shift = 68; break;
        case 38: shift = 248; break;
        case 39: shift = 58; break;
        case 40: shift = 215; break;
        case 41: shift = 24; break;
        case 42: shift = 154; break;
        case 43: shift = 6; break;
        case 44: shift = 240; break;
        case 45: shift = 116; break;
        case 46: shift = 199; break;
        case 47: shift = 189; break;
        case 48: shift = 85; break;
        case 49: shift = 235; break;
        case 50: shift = 204; break;
        case 51: shift = 163; break;
        case 52: shift = 59; break;
        case 53: shift = 184; break;
        case 54: shift = 181; break;
        case 55: shift = 140; break;
        case 56: shift = 62; break;
        case 57: shift = 74; break;
        case 58: shift = 87; break;
        case 59: shift = 122; break;
        case 60: shift = 194; break;
        case 61: shift = 40; break;
        case 62: shift = 0; break;
        case 63: shift = 245; break;
        case 64: shift = 32; break;
        case 65: shift = 75; break;
        case 66: shift = 63; break;
        case 67: shift = 77; break;
        case 68: shift = 178; break;
        case 69: shift = 246; break;
        case 70: shift = 147; break;
        case 71: shift = 253; break;
        case 72: shift = 166; break;
        case 73: shift = 61; break;
        case 74: shift = 5; break;
        case 75: shift = 103; break;
        case 76: shift = 209; break;
        case 77: shift = 69; break;
        case 78: shift = 51; break;
        case 79: shift = 254; break;
        case 80: shift = 107; break;
        case 81: shift = 139; break;
        case 82: shift = 57; break;
        case 83: shift = 198; break;
        case 84: shift = 9; break;
        case 85: shift = 88; break;
        case 86: shift = 225; break;
        case 87: shift = 168; break;
        case 88: shift = 50; break;
        case 89: shift = 92; break;
        case 90: shift = 170; break;
        case 91: shift = 111; break;
        case 92: shift = 30; break;
        case 93: shift = 212; break;
        case 94: shift = 29; break;
        case 95: shift = 239; break;
        case 96: shift = 79; break;
        case 97: shift = 149; break;
        case 98: shift = 26; break;
        case 99: shift = 102; break;
        case 100: shift = 177; break;
        case 101: shift = 185; break;
        case 102: shift = 193; break;
        case 103: shift = 43; break;
        case 104: shift = 136; break;
        case 105: shift = 23; break;
        case 106: shift = 53; break;
        case 107: shift = 182; break;
        case 108: shift = 169; break;
        case 109: shift = 95; break;
        case 110: shift = 197; break;
        case 111: shift = 200; break;
        case 112: shift = 175; break;
        case 113: shift = 142; break;
        case 114: shift = 190; break;
        case 115: shift = 164; break;
        case 116: shift = 17; break;
        case 117: shift = 237; break;
        case 118: shift = 187; break;
        case 119: shift = 64; break;
        case 120: shift = 234; break;
        case 121: shift = 33; break;
        case 122: shift = 86; break;
        case 123: shift = 150; break;
        case 124: shift = 153; break;
        case 125: shift = 81; break;
        case 126: shift = 129; break;
        case 127: shift = 242; break;
        case 128: shift = 207; break;
        case 129: shift = 155; break;
        case 130: shift = 173; break;
        case 131: shift = 179; break;
        case 132: shift = 214; break;
        case 133: shift = 133; break;
        case 134: shift = 115; break;
        case 135: shift = 138; break;
        case 136: shift = 125; break;
        case 137: shift = 252; break;
        case 138: shift = 119; break;
        case 139: shift = 78; break;
        case 140: shift = 126; break;
        case 141: shift = 83; break;
        case 142: shift = 127; break;
        case 143: shift = 52; break;
        case 144: shift = 171; break;
        case 145: shift = 250; break;
        case 146: shift = 217; break;
        case 147: shift = 70; break;
        case 148: shift = 113; break;
        case 149: shift = 4; break;
        case 150: shift = 157; break;
        case 151: shift = 34; break;
        case 152: shift = 203; break;
        case 153: shift = 255; break;
        case 154: shift = 56; break;
        case 155: shift = 123; break;
        case 156: shift = 98; break;
        case 157: shift = 65; break;
        case 158: shift = 49; break;
        case 159: shift = 228; break;
        case 160: shift = 186; break;
        case 161: shift = 48; break;
        case 162: shift = 38; break;
        case 163: shift = 229; break;
        case 164: shift = 94; break;
        case 165: shift = 232; break;
        case 166: shift = 106; break;
        case 167: shift = 20; break;
        case 168: shift = 120; break;
        case 169: shift = 167; break;
        case 170: shift = 156; break;
        case 171: shift = 160; break;
        case 172: shift = 230; break;
        case 173: shift = 114; break;
        case 174: shift = 36; break;
        case 175: shift = 249; break;
        case 176: shift = 71; break;
        case 177: shift = 90; break;
        case 178: shift = 8; break;
        case 179: shift = 176; break;
        case 180: shift = 109; break;
        case 181: shift = 131; break;
        case 182: shift = 135; break;
        case 183: shift = 42; break;
        case 184: shift = 45; break;
        case 185: shift = 223; break;
        case 186: shift = 93; break;
        case 187: shift = 148; break;
        case 188: shift = 144; break;
        case 189: shift = 174; break;
        case 190: shift = 233; break;
        case 191: shift = 196; break;
        case 192: shift = 226; break;
        case 193: shift = 13; break;
        case 194: shift = 172; break;
        case 195: shift = 99; break;
        case 196: shift = 243; break;
        case 197: shift = 219; break;
        case 198: shift = 10; break;
        case 199: shift = 55; break;
        case 200: shift = 202; break;
        case 201: shift = 15; break;
        case 202: shift = 44; break;
        case 203: shift = 47; break;
        case 204: shift = 12; break;
        case 205: shift = 105; break;
        case 206: shift = 195; break;
        case 207: shift = 104; break;
        case 208: shift = 222; break;
        case 209: shift = 16; break;
        case 210: shift = 73; break;
        case 211: shift = 39; break;
        case 212: shift = 18; break;
        case 213: shift = 145; break;
        case 214: shift = 96; break;
        case 215: shift = 141; break;
        case 216: shift = 213; break;
        case 217: shift = 72; break;
        case 218: shift = 46; break;
        case 219: shift = 192; break;
        case 220: shift = 152; break;
        case 221: shift = 35; break;
        case 222: shift = 247; break;
        case 223: shift = 227; break;
        case 224: shift = 143; break;
        case 225: shift = 117; break;
        case 226: shift = 31; break;
        case 227: shift = 162; break;
        case 228: shift = 206; break;
        case 229: shift = 118; break;
        case 230: shift = 2; break;
        case 231: shift = 130; break;
        case 232: shift = 180; break;
        case 233: shift = 165; break;
        case 234: shift = 66; break;
        case 235: shift = 159; break;
        case 236: shift = 121; break;
        case 237: shift = 241; break;
        case 238: shift = 158; break;
        case 239: shift = 28; break;
        case 240: shift = 205; break;
        case 241: shift = 221; break;
        case 242: shift = 112; break;
        case 243: shift = 161; break;
        case 244: shift = 218; break;
        case 245: shift = 37; break;
        case 246: shift = 191; break;
        case 247: shift = 80; break;
        case 248: shift = 251; break;
        case 249: shift = 100; break;
        case 250: shift = 101; break;
        case 251: shift = 14; break;
        case 252: shift = 11; break;
        case 253: shift = 128; break;
        case 254: shift = 124; break;
        default: shift = 208; break;
      }
      int mixed;
      // Both starting key bytes come from salt ^ key minus the shift, wrapped into 0..255: a low
      // byte of 16 with shift 20 gives -4, which becomes 252.
      int low = ((mixed = salt ^ key) & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      // The second key byte is bits 8–15 of the same mix.
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        // Even positions use the low key byte and odd positions the high one. After each character
        // its key byte is rotated right by three within eight bits and XORed with the decoded
        // character, so each output depends on every earlier character of the same parity.
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot return it without decoding.
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }

  /**
   * Throws its argument unchanged; T is inferred as an unchecked type at call sites, so checked
   * exceptions pass without being declared, and the RuntimeException return type lets callers
   * write throw rethrow(x).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

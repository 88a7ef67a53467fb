/*
 * Shows the thin client's license dialogs and builds the text and links that go with a license
 * session. Error, confirmation, decision and message dialogs run on the Swing event thread and
 * block the caller until the user answers. collectLines, describeSource and describeLocation
 * return text for a LicenseSession. Most work goes through MemberAccess: a long constant plus a
 * per-call key yields a Method or field, which is invoked reflectively with an array built by
 * MemberAccess.args. A failure inside a reflective call is unwrapped from
 * InvocationTargetException so that the target's own throwable propagates, and caught throwables
 * leave through rethrow without checked-exception declarations. Display text comes from
 * decodeString, which lazily decodes entries of a 36-entry table built once in the static
 * initializer. Branches depend on the sign of the key and on whether ThinClientUtil.types()
 * returned null.
 */
package com.intellij.ide.thinclient.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.thinclient.ClientLink;
import com.intellij.ide.thinclient.LicenseSession;
import com.intellij.ide.remote.AppInfoRecord;
import com.intellij.ide.thinclient.remote.ManagedChannel;
import com.intellij.ide.thinclient.remote.PayloadCheckRequest;
import com.intellij.ide.thinclient.remote.PayloadDateRequest;
import com.intellij.ide.remote.RemoteWriteException;
import com.intellij.ide.remote.SignedPayloadChecker;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remotedev.channel.ClientChannel;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class ThinClientDialogs implements ClientLink {
  /**
   * This class never names the field directly. The constructor and the readers reach session-like
   * objects only through MemberAccess field lookups.
   */
  protected Session session;
  /**
   * The static initializer fills this once with 36 interned entries. decodeString reads one entry
   * by slot and never writes this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache that runs parallel to encodedStrings and has the same length. A slot stays null
   * until decodeString first decodes it, and it then holds the interned result for every later
   * call. Decoding is deterministic, so a slot decoded twice stores equal strings.
   */
  private static final String[] decodedStrings;

  // Decodes the string table from its two packed blobs
  static {
    // Holds one entry per decoded chunk. The two blobs together must yield exactly 36 chunks, or
    // count runs past the end of the array.
    String[] table = new String[36];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Holds the length of the first chunk. The first chunk has no length character in front of it,
    // so its length is seeded here as the code of '<'.
    char chunkLength = '<';
    // Starts at -1 because each pass first increments offset. For later chunks, that increment
    // steps past the length character that offset points at.
    int offset = -1;
    // Whole-chunk XOR key for the first blob; it is replaced when the loop switches to the second
    // blob.
    int xorKey = 73;
    boolean secondBlob = false;
    while (true) {
      offset++;
      // Copies exactly chunkLength characters starting after the length character. Each chunk is
      // decoded independently of the others.
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int shift;
        // Picks a mask byte by position modulo 7, so the mask pattern repeats every seven
        // characters within a chunk.
        switch (pos % 7) {
          case 0: shift = 110; break;
          case 1: shift = 113; break;
          case 2: shift = 27; break;
          case 3: shift = 118; break;
          case 4: shift = 72; break;
          case 5: shift = 82; break;
          default: shift = 90; break;
        }
        // Each character is XORed with xorKey ^ shift. For example, position 0 under the first
        // blob's key 73 uses 73 ^ 110 = 39.
        chars[pos] = (char) (chars[pos] ^ (xorKey ^ shift));
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal entries share one instance. count advances only here, so table order
      // follows blob order.
      table[count++] = new String(chars).intern();
      // Moves offset onto the next length character. If that is still inside the blob, its value
      // becomes the next chunk length and the loop repeats.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // The second exhausted blob ends decoding. The first exhausted blob instead falls through
      // and sets up the second.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u001c';
      offset = -1;
      xorKey = 105;
      secondBlob = true;
    }
    // Publishes the table only after both blobs are decoded. decodedStrings gets a matching
    // 36-slot array of nulls.
    encodedStrings = table;
    decodedStrings = new String[36];
  }

  /**
   * Receives the caller's key and session. The session is stored through a reflected field chosen
   * by a constant and the key, so a key that does not match the expected field breaks
   * construction.
   */
  public ThinClientDialogs(long key, Session session) {
    try {
      MemberAccess.field(-4452412768714039021L, key).set(this, session);
    }
    catch (Throwable t) {
      // Any lookup or access failure leaves the constructor unchecked through rethrow.
      throw rethrow(t);
    }
  }

  /**
   * Shows a modal error dialog whose message and title both come from decoded, formatted entries.
   * The licenseSession and key arguments take no part in building the text.
   */
  @Override
  public void showError(LicenseSession licenseSession, long key) {
    // Runs the body on the event dispatch thread and waits for it to finish. When the caller is
    // already on that thread, the body runs inline.
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // This lambda derives its formatter key from a fixed seed, not from the method's key
        // parameter. The seed is also the third argument to decodeString and to the method lookup.
        long seed = 15411018990464L;
        long formatKey = seed ^ 0x343ce1caf29dL;
        // Splits the 64-bit value into a 16-bit top part, a 16-bit middle part and a 32-bit low
        // part, which are passed as short, short, int. For 0x0001_0002_00000003, the parts are 1,
        // 2 and 3.
        int formatHigh = (int) (formatKey >>> 48);
        int formatMiddle = (int) (formatKey << 16 >>> 48);
        int formatLow = (int) (formatKey << 32 >>> 32);
        Frame rootFrame = JOptionPane.getRootFrame();
        // The arguments are the decoded entry, the three key parts and an empty substitution
        // array, so the entry is formatted with no values.
        Object[] messageArgs = MemberAccess.args(decodeString(-676321200 - 15152, -676321200 + -(char) -25060, (int) seed),
                                                 (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        // The method is invoked with a null receiver, so the lookup must yield a static method.
        // Message and title use the same lookup and differ only in the entry passed.
        Method messageFormatter = MemberAccess.method(186303592628370050L, seed);
        String message;
        try {
          message = (String) messageFormatter.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so that the formatter's own exception reaches the outer
          // catch.
          throw e.getTargetException();
        }
        Object[] titleArgs = MemberAccess.args(decodeString(-676321200 - 15151, 676321200 + (char) -26114, (int) seed),
                                               (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method titleFormatter = MemberAccess.method(186303592628370050L, seed);
        String title;
        try {
          title = (String) titleFormatter.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      }
      catch (Throwable t) {
        // Inside the lambda, throwables also leave through rethrow, because Runnable cannot
        // declare checked exceptions.
        throw rethrow(t);
      }
    });
  }

  /**
   * Shows a modal error dialog for a RemoteWriteException, built the same way as showError with
   * its own seed and formatter lookup.
   */
  @Override
  public void showExceptionDialog(LicenseSession licenseSession, RemoteWriteException exception, long key) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // Fixed seed local to this lambda. The XOR constant and the lookup constants differ from
        // showError's, so the two methods resolve their own formatters.
        long seed = 63003115110886L;
        long formatKey = seed ^ 0x375c7d130fbL;
        int formatHigh = (int) (formatKey >>> 48);
        int formatMiddle = (int) (formatKey << 16 >>> 48);
        int formatLow = (int) (formatKey << 32 >>> 32);
        ThinClientLineBreakpointType[] flags = ThinClientUtil.types();
        Throwable cause = exception.getCause();
        final String text = flags == null && cause == null ?
                            exception.getMessage()
                            : cause.getMessage();
        Frame rootFrame = JOptionPane.getRootFrame();
        Object[] messageArgs = MemberAccess.args(decodeString(-239858100 - -8440, 239858100 - 5278, (int) seed),
                                                 (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
        Method messageFormatter = MemberAccess.method(-4543052955277461276L, seed);
        String message;
        try {
          message = (String) messageFormatter.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = MemberAccess.args(decodeString(-239858100 - -8441, 239858100 - 18766, (int) seed),
                                               (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method titleFormatter = MemberAccess.method(-4543052955277461276L, seed);
        String title;
        try {
          title = (String) titleFormatter.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Displays on the shared root frame with the error icon, and returns only after the user
        // closes the dialog.
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  /**
   * Builds the list of lines that describe a license. Two paths exist. The first formats expiry
   * text and extra notices into one string and has it split into a list. The second evaluates a
   * SignedPayloadChecker from an AppInfoRecord and adds up to three entries one by one. The key's
   * sign decides many of the choices below.
   */
  @Override
  public List collectLines(LicenseSession licenseSession, ClientChannel channel, long key) {
    try {
      // Each derived key is the call key XORed with its own constant. Keys used as (short, short,
      // int) triples are split into top-16, middle-16 and low-32 bits; the others are passed whole
      // as a long.
      long checkerKey = key ^ 0x185300c5a9aL;
      int checkerHigh = (int) (checkerKey >>> 48);
      int checkerMiddle = (int) (checkerKey << 16 >>> 48);
      int checkerLow = (int) (checkerKey << 32 >>> 32);
      long sessionValueKey = key ^ 0x53d7bf732675L;
      long startDateKey = key ^ 0x28f150bf7290L;
      int startDateHigh = (int) (startDateKey >>> 48);
      int startDateMiddle = (int) (startDateKey << 16 >>> 48);
      int startDateLow = (int) (startDateKey << 32 >>> 32);
      long requestKey = key ^ 0x23b3b79e74cL;
      long evaluateKey = key ^ 0x2f5660a5a464L;
      long formatKey = key ^ 0x44dc1a6fe0cfL;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 48);
      int formatLow = (int) (formatKey << 32 >>> 32);
      long expirationKey = key ^ 0x5915fd38cd44L;
      long dateRequestKey = key ^ 0x700760995859L;
      long infoKey = key ^ 0x3fa0ab05a67eL;
      long firstFlagKey = key ^ 0x339e56e0ee4cL;
      int firstFlagHigh = (int) (firstFlagKey >>> 48);
      int firstFlagMiddle = (int) (firstFlagKey << 16 >>> 48);
      int firstFlagLow = (int) (firstFlagKey << 32 >>> 32);
      long secondFlagKey = key ^ 0x6a3fc2946cb3L;
      int secondFlagHigh = (int) (secondFlagKey >>> 48);
      int secondFlagMiddle = (int) (secondFlagKey << 16 >>> 48);
      int secondFlagLow = (int) (secondFlagKey << 32 >>> 32);
      long thirdFlagKey = key ^ 0x1ca2eb25f897L;
      int thirdFlagHigh = (int) (thirdFlagKey >>> 48);
      int thirdFlagMiddle = (int) (thirdFlagKey << 16 >>> 48);
      int thirdFlagLow = (int) (thirdFlagKey << 32 >>> 32);
      // Read once and tested throughout. A null result selects the behaviour in most branches.
      ThinClientLineBreakpointType[] flags = ThinClientUtil.types();
      // Only the second path fills this list. The first path returns whatever list the splitter
      // produces.
      ArrayList list = new ArrayList<>();
      // The first path runs when flags is null and the channel is not an AppInfoRecord. Otherwise
      // control goes to the cast at the end, so a non-AppInfoRecord channel reached with non-null
      // flags fails there with ClassCastException.
      if (flags == null && !(channel instanceof AppInfoRecord)) {
        final StringBuilder text = new StringBuilder();
        // The expiration date is read from the channel through a getter chosen by the key. A null
        // date skips the whole expiry block.
        Object[] expirationArgs = MemberAccess.args(expirationKey);
        Method expirationGetter = MemberAccess.method(1191547908998452594L, key);
        Date expirationDate;
        try {
          expirationDate = (Date) expirationGetter.invoke(channel, expirationArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Whether the extra notice is checked and the info getter gets its own arguments
        boolean checkInfo = true;
        // Only a non-negative key with a known expiration date adds expiry text.
        if (key >= 0L && expirationDate != null) {
          // The pattern takes exactly one value, the expiration date already formatted as text by
          // a static reflected method.
          String expiredPattern = decodeString(738972660 - (char) -11103, -738841590 + -(char) -2476, (int) key);
          Object[] expiredValues = new Object[1];
          Object[] dateArgs = MemberAccess.args(expirationDate);
          Method dateFormatter = MemberAccess.method(1193194796920861550L, key);
          String formattedDate;
          try {
            formattedDate = (String) dateFormatter.invoke(null, dateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          expiredValues[0] = formattedDate;
          // The formatter receives the pattern, the three formatter-key parts and the substitution
          // values. It is the same static lookup used for every notice in this method.
          Object[] expiredArgs = MemberAccess.args(expiredPattern, (short) formatHigh, (short) formatMiddle, formatLow,
                                                   expiredValues);
          Method expiredFormatter = MemberAccess.method(1209096385171499216L, key);
          String expiredText;
          try {
            expiredText = (String) expiredFormatter.invoke(null, expiredArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reads a boolean from the channel. It decides whether the expiry text is wrapped in one
          // of two longer patterns or appended on its own.
          Object[] firstFlagArgs = MemberAccess.args((short) firstFlagHigh, (short) firstFlagMiddle, firstFlagLow);
          Method firstFlagGetter = MemberAccess.method(1191682226523405924L, key);
          boolean flag;
          try {
            flag = (Boolean) firstFlagGetter.invoke(channel, firstFlagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags != null) {
            if (!flag) {
              text.append(expiredText);
            }
          }
          else {
            // Clearing checkInfo skips the third-flag notice and the alternative info arguments
            // below, so an expiry line and that notice are never both added.
            checkInfo = false;
            // With a positive key and the first flag set, the expiry text is embedded in the first
            // wrapping pattern.
            if (key > 0L && flag) {
              String firstPattern = decodeString(738972660 - (char) -11104, 738972660 - (char) -11211, (int) key);
              Object[] firstValues = {expiredText};
              Object[] firstArgs = MemberAccess.args(firstPattern, (short) formatHigh, (short) formatMiddle, formatLow,
                                                     firstValues);
              Method firstFormatter = MemberAccess.method(1209096385171499216L, key);
              String firstText;
              try {
                firstText = (String) firstFormatter.invoke(null, firstArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              text.append(firstText);
            }
            else {
              // Only a positive key replaces flag with the channel's second boolean. For key 0
              // with the first flag set, the first branch is skipped, flag stays true, and the
              // second pattern is used.
              if (key > 0L) {
                Object[] secondFlagArgs = MemberAccess.args((short) secondFlagHigh, (short) secondFlagMiddle, secondFlagLow);
                Method secondFlagGetter = MemberAccess.method(1192907171290674380L, key);
                try {
                  flag = (Boolean) secondFlagGetter.invoke(channel, secondFlagArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              if (flag) {
                String secondPattern = decodeString(738972660 - (char) -11105, 738841590 + (char) -2914, (int) key);
                Object[] secondValues = {expiredText};
                Object[] secondArgs = MemberAccess.args(secondPattern, (short) formatHigh, (short) formatMiddle, formatLow,
                                                        secondValues);
                Method secondFormatter = MemberAccess.method(1209096385171499216L, key);
                String secondText;
                try {
                  secondText = (String) secondFormatter.invoke(null, secondArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                text.append(secondText);
              }
              else if (!(channel instanceof ManagedChannel)) {
                text.append(expiredText);
              }
            }
          }
        }
        Object[] infoArgs;
        // For a negative key with checkInfo still set, the getter's argument array is flags, which
        // is null on this path. Method.invoke treats a null array as no arguments.
        if (checkInfo && key < 0L) {
          infoArgs = flags;
        }
        else {
          // When no expiry line was handled above, a third channel boolean can add one more fixed
          // notice before the info text.
          if (checkInfo && flags == null) {
            Object[] thirdFlagArgs = MemberAccess.args((short) thirdFlagHigh, (short) thirdFlagMiddle, thirdFlagLow);
            Method thirdFlagGetter = MemberAccess.method(1192970460607768544L, key);
            boolean thirdFlag;
            try {
              thirdFlag = (Boolean) thirdFlagGetter.invoke(channel, thirdFlagArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (thirdFlag) {
              Object[] noticeArgs = MemberAccess.args(decodeString(738972660 - (char) -11106, 738841590 + (char) -11700, (int) key),
                                                      (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
              Method noticeFormatter = MemberAccess.method(1209096385171499216L, key);
              String notice;
              try {
                notice = (String) noticeFormatter.invoke(null, noticeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              text.append(notice);
            }
          }
          infoArgs = MemberAccess.args(infoKey);
        }
        // The info text comes from the channel and is combined with the accumulated text below.
        Method infoGetter = MemberAccess.method(1193248699040345241L, key);
        String lines;
        try {
          lines = (String) infoGetter.invoke(channel, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object joined;
        if (flags != null) {
          joined = lines;
        }
        else if (lines == null || lines.isEmpty()) {
          joined = text.toString();
        }
        else {
          // Records whether earlier text existed before the info is appended, because the
          // separator and the early return both depend on it.
          boolean hasText = !text.isEmpty();
          // For a positive key, a decoded separator goes between existing text and the info, and
          // the info is appended after it. Without earlier text, no separator is added.
          if (key > 0L) {
            if (hasText) {
              text.append(decodeString(738972660 - (char) -11107, 738841590 + (char) -14036, (int) key));
            }
            text.append(lines);
          }
          if (hasText && key <= 0L) {
            return (List) (Object) lines;
          }
          if (hasText && !lines.endsWith("")) {
            text.append("");
          }
          joined = text.toString();
        }
        // Hands the combined string to a static reflected method, whose List result is this path's
        // return value.
        Object[] joinedArgs = MemberAccess.args(joined);
        Method splitter = MemberAccess.method(1193143989342629910L, key);
        try {
          return (List) splitter.invoke(null, joinedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Second path. The channel must be an AppInfoRecord here, because the checker and the start
      // date both come from it.
      AppInfoRecord record = (AppInfoRecord) channel;
      Object[] checkerArgs = MemberAccess.args((short) checkerHigh, (short) checkerMiddle, checkerLow);
      // The checker is fetched from the record with a (short, short, int) key triple and is used
      // for both evaluations below.
      Method checkerGetter = MemberAccess.method(1222045765046140006L, key);
      SignedPayloadChecker checker;
      try {
        checker = (SignedPayloadChecker) checkerGetter.invoke(record, checkerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Calling equals on Boolean.TRUE works for any verdict, including null, which simply counts
      // as not accepted.
      Boolean expected = Boolean.TRUE;
      Object[] checkedValueArgs = MemberAccess.args(sessionValueKey);
      Method checkedValueGetter = MemberAccess.method(1215163848330242232L, key);
      String checkedValue;
      try {
        checkedValue = (String) checkedValueGetter.invoke(licenseSession, checkedValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startDateArgs = MemberAccess.args((short) startDateHigh, (short) startDateMiddle, startDateLow);
      Method startDateGetter = MemberAccess.method(1191713270750328984L, key);
      Date startDate;
      try {
        startDate = (Date) startDateGetter.invoke(record, startDateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check request combines a value read from the license session, the record's start date
      // and requestKey. It is evaluated on the checker together with evaluateKey.
      Object[] checkArgs = MemberAccess.args(new PayloadCheckRequest(checkedValue, startDate, requestKey), evaluateKey);
      Method checkEvaluator = MemberAccess.method(1223382662899665502L, key);
      Object verdict;
      try {
        verdict = checkEvaluator.invoke(checker, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean accepted = expected.equals(verdict);
      // When flags is null and the check passed, an acceptance notice becomes the first list
      // entry.
      if (flags == null && accepted) {
        Object[] noticeArgs = MemberAccess.args(decodeString(738972660 - (char) -11100, -738841590 + -(char) -12730, (int) key),
                                                (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method noticeFormatter = MemberAccess.method(1209096385171499216L, key);
        Object notice;
        try {
          notice = noticeFormatter.invoke(null, noticeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addArgs = MemberAccess.args(notice);
        Method adder = MemberAccess.method(1213587138447387994L, key);
        try {
          ((Boolean) adder.invoke(list, addArgs)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The expiration date is read from the channel again, this time for the date comparison on
      // this path.
      Object[] expirationArgs = MemberAccess.args(expirationKey);
      Method expirationGetter = MemberAccess.method(1191547908998452594L, key);
      Date expirationDate;
      try {
        expirationDate = (Date) expirationGetter.invoke(channel, expirationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requestedValueArgs = MemberAccess.args(sessionValueKey);
      Method requestedValueGetter = MemberAccess.method(1215163848330242232L, key);
      String requestedValue;
      try {
        requestedValue = (String) requestedValueGetter.invoke(licenseSession, requestedValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second evaluation on the same checker, with a date request built from dateRequestKey and
      // the session value. It yields the date compared below.
      Object[] dateRequestArgs = MemberAccess.args(new PayloadDateRequest(dateRequestKey, requestedValue), evaluateKey);
      Method dateEvaluator = MemberAccess.method(1223382662899665502L, key);
      Object evaluatedDate;
      try {
        evaluatedDate = dateEvaluator.invoke(checker, dateRequestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The evaluator's result must be a Date or null, or this cast throws.
      Date nextDate = (Date) evaluatedDate;
      Object value = nextDate;
      boolean fetchInfo = true;
      // Skipped only when the key is non-negative, flags is null and no date came back. In that
      // case the info text is fetched unconditionally.
      if (key < 0L || flags != null || nextDate != null) {
        // For a non-negative key with null flags, the channel's expiration date replaces the
        // evaluated date as the value that gates the comparison. The comparison itself still uses
        // nextDate.
        if (key >= 0L && flags == null) {
          value = expirationDate;
        }
        // A key of zero or below suppresses both the date notice and the info fetch, so value
        // keeps whichever date it holds.
        if (key <= 0L) {
          fetchInfo = false;
        }
        else if (value != null) {
          // The reflected boolean method is called on the current time with nextDate as its
          // argument. Its result selects one of two fixed notices.
          Date now = new Date();
          Object[] compareArgs = MemberAccess.args(nextDate);
          Method comparator = MemberAccess.method(1193037738007714854L, key);
          boolean passed;
          try {
            passed = (Boolean) comparator.invoke(now, compareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String dateNotice;
          if (passed) {
            Object[] noticeArgs = MemberAccess.args(decodeString(738972660 - (char) -11101, -738841590 + -(char) -12292, (int) key),
                                                    (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
            Method noticeFormatter = MemberAccess.method(1209096385171499216L, key);
            try {
              dateNotice = (String) noticeFormatter.invoke(null, noticeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object[] noticeArgs = MemberAccess.args(decodeString(738972660 - (char) -11102, 738972660 - (char) -2544, (int) key),
                                                    (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
            Method noticeFormatter = MemberAccess.method(1209096385171499216L, key);
            try {
              dateNotice = (String) noticeFormatter.invoke(null, noticeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] addArgs = MemberAccess.args(dateNotice);
          Method adder = MemberAccess.method(1213587138447387994L, key);
          try {
            adder.invoke(list, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The info text replaces value as the final entry candidate.
      if (fetchInfo) {
        Object[] infoArgs = MemberAccess.args(infoKey);
        Method infoGetter = MemberAccess.method(1193248699040345241L, key);
        try {
          value = infoGetter.invoke(channel, infoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String info = (String) value;
      if (key < 0L) {
        return (List) (Object) info;
      }
      // An empty or null info string adds no entry. A non-empty one becomes the last list entry.
      if (!StringUtil.isEmpty(info)) {
        String line = flags == null && info.endsWith("") ? info : info + "";
        Object[] addArgs = MemberAccess.args(line);
        Method adder = MemberAccess.method(1213587138447387994L, key);
        try {
          adder.invoke(list, addArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The list is passed to a static reflected method, and that method's result is what the
      // caller receives.
      Object[] listArgs = MemberAccess.args(list);
      Method wrapper = MemberAccess.method(1220601378702917337L, key);
      try {
        return (List) wrapper.invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a two-button error dialog and returns whether the user made the accepting choice. The
   * key arrives split into a high short, a middle short and a low int. With null flags, the second
   * button also opens a license link in the browser before the result is computed.
   */
  @Override
  public boolean showConfirmDialog(short keyHigh, short keyMiddle, LicenseSession licenseSession, boolean productFromSession,
                                   int keyLow, boolean variant) {
    try {
      // Rebuilds the call key from its three parts
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // These link keys are derived from the rebuilt call key. The dialog text inside the lambda
      // instead uses keys derived from a fixed seed.
      long linkKey = key ^ 0x3d5f42747f74L;
      long linkArgKey = key ^ 0x7206625d9b9fL;
      long defaultLinkKey = key ^ 0x3c64d4b66a1dL;
      ThinClientLineBreakpointType[] flags = ThinClientUtil.types();
      // Carries the chosen button index out of the event-thread lambda, because lambdas cannot
      // assign outer locals.
      final Ref<Integer> ref = new Ref<>();
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long seed = 29368253006424L;
          long productKey = seed ^ 0x7adb395c28ffL;
          long formatKey = seed ^ 0x208d1dd33345L;
          int formatHigh = (int) (formatKey >>> 48);
          int formatMiddle = (int) (formatKey << 16 >>> 48);
          int formatLow = (int) (formatKey << 32 >>> 32);
          ThinClientLineBreakpointType[] dialogFlags = ThinClientUtil.types();
          // The product name is resolved by a static reflected method given the license session,
          // productKey and productFromSession.
          Object[] productArgs = MemberAccess.args(licenseSession, productKey, productFromSession);
          Method productResolver = MemberAccess.method(-4393699017953767032L, seed);
          String productName;
          try {
            productName = (String) productResolver.invoke(null, productArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String titleKey;
          // Chooses among four title entries. With null flags and productFromSession, variant
          // picks between the first pair. Otherwise the second pair is picked by
          // productFromSession when flags is non-null, and by variant when it is null.
          if (dialogFlags == null && productFromSession) {
            titleKey = variant ?
                       decodeString(733336650 + 22660, 733336650 + 25370, (int) seed)
                       : decodeString(733336650 + 22661, -733336650 - 23441, (int) seed);
          }
          else {
            boolean alternateTitle = dialogFlags != null ? productFromSession : variant;
            titleKey = alternateTitle ?
                       decodeString(733336650 + 22658, 733336650 + 21407, (int) seed)
                       : decodeString(733336650 + 22659, 733336650 + 22032, (int) seed);
          }
          Object[] titleArgs = MemberAccess.args(titleKey, (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
          Method titleFormatter = MemberAccess.method(-4373568562105156774L, seed);
          String title;
          try {
            title = (String) titleFormatter.invoke(null, titleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The message entry depends only on variant, never on productFromSession.
          String messageKey = variant ?
                              decodeString(733336650 + 22653, 733336650 + (char) -31731, (int) seed)
                              : decodeString(733336650 + 22650, 733336650 + 17348, (int) seed);
          Object[] messageArgs = MemberAccess.args(messageKey, (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
          Method messageFormatter = MemberAccess.method(-4373568562105156774L, seed);
          String message;
          try {
            message = (String) messageFormatter.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The button labels are formatted like the title and message. The array order defines
          // the index that showDialog returns.
          String[] buttons = new String[2];
          Object[] firstButtonArgs = MemberAccess.args(decodeString(733336650 + 22651, -733336650 - 26057, (int) seed),
                                                       (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
          Method firstButtonFormatter = MemberAccess.method(-4373568562105156774L, seed);
          String firstButton;
          try {
            firstButton = (String) firstButtonFormatter.invoke(null, firstButtonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          buttons[0] = firstButton;
          Object[] secondButtonArgs = MemberAccess.args(decodeString(733336650 + 22647, -733336650 - 12630, (int) seed),
                                                        (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
          Method secondButtonFormatter = MemberAccess.method(-4373568562105156774L, seed);
          String secondButton;
          try {
            secondButton = (String) secondButtonFormatter.invoke(null, secondButtonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          buttons[1] = secondButton;
          // Button 0 is the default. The returned index is boxed into ref, to be read after
          // invokeAndWaitIfNeeded returns.
          ref.set(Messages.showDialog(JOptionPane.getRootFrame(), message, title, buttons, 0, Messages.getErrorIcon()));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // Unboxed here; the lambda has finished by now because the wait call blocks.
      int choice = ref.get();
      if (flags == null) {
        // The second button opens the link in the browser
        if (choice == 1) {
          String url;
          // A session-based product builds its URL from a link value read from the license
          // session, passed with linkArgKey to a method on the object stored in this instance's
          // field. Otherwise a default URL is read from that object.
          if (productFromSession) {
            Object currentSession = MemberAccess.field(5300339545269168808L, key).get(this);
            Object[] linkArgs = MemberAccess.args(linkKey);
            Method linkSource = MemberAccess.method(5322216391323529657L, key);
            Object linkValue;
            try {
              linkValue = linkSource.invoke(licenseSession, linkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] urlArgs = MemberAccess.args(linkValue, linkArgKey);
            Method urlBuilder = MemberAccess.method(5300392368248137841L, key);
            try {
              url = (String) urlBuilder.invoke(currentSession, urlArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object currentSession = MemberAccess.field(5300339545269168808L, key).get(this);
            Object[] urlArgs = MemberAccess.args(defaultLinkKey);
            Method urlGetter = MemberAccess.method(5299933142990649498L, key);
            try {
              url = (String) urlGetter.invoke(currentSession, urlArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          BrowserUtil.browse(url);
        }
        // Inverts the index, so the result is true only when button 0 was chosen. For example,
        // index 1 becomes 0, which returns false after the browser opens.
        choice = ref.get();
        choice = choice == 0 ? 1 : 0;
      }
      // With non-null flags no inversion happens, and any odd index counts as true.
      return (choice & 1) != 0;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a three-button error dialog. With null flags, only the second button leads to a link
   * being opened, and the method returns true only for the first button. The link choice and the
   * browser call happen inside the event-thread lambda.
   */
  @Override
  public boolean showDecisionDialog(LicenseSession licenseSession, short keyHigh, short keyMiddle, boolean productFromSession,
                                    boolean variant, int keyLow) {
    // Rebuilds the 64-bit key: the high short fills bits 48 to 63, the middle short is shifted to
    // bits 32 to 47, and the low int is zero-extended into bits 0 to 31. For parts 1, 2 and 3, the
    // key is 0x0001_0002_00000003.
    final long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    final Ref<Integer> ref = new Ref<>();
    ThinClientLineBreakpointType[] flags = ThinClientUtil.types();
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // All dialog text and URL lookups inside this lambda derive from this fixed seed. The
        // rebuilt key is computed but not used inside the lambda.
        long seed = 126690901338791L;
        long productKey = seed ^ 0x13576b3e4000L;
        long formatKey = seed ^ 0x49014fb15bbaL;
        int formatHigh = (int) (formatKey >>> 48);
        int formatMiddle = (int) (formatKey << 16 >>> 48);
        int formatLow = (int) (formatKey << 32 >>> 32);
        long linkKey = seed ^ 0x5e0aeaad9d00L;
        long linkArgKey = seed ^ 0x32ae994d16ccL;
        long defaultLinkKey = seed ^ 0x3baab156d220L;
        ThinClientLineBreakpointType[] dialogFlags = ThinClientUtil.types();
        Object[] productArgs = MemberAccess.args(licenseSession, productKey, productFromSession);
        Method productResolver = MemberAccess.method(-6054777944729945737L, seed);
        String productName;
        try {
          productName = (String) productResolver.invoke(null, productArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String titleKey;
        // Same four-way title choice as the confirmation dialog, resolved through this method's
        // own entries and formatter lookup.
        if (dialogFlags == null && productFromSession) {
          titleKey = variant ?
                     decodeString(2043905580 + (char) -16891, 2043905580 + (char) -9873, (int) seed)
                     : decodeString(2043905580 + (char) -16892, -2043905580 + -(char) -16134, (int) seed);
        }
        else {
          boolean alternateTitle = dialogFlags != null ? productFromSession : variant;
          titleKey = alternateTitle ?
                     decodeString(2043905580 + (char) -16889, 2043905580 + (char) -14102, (int) seed)
                     : decodeString(2043905580 + (char) -16890, 2043905580 + (char) -17287, (int) seed);
        }
        Object[] titleArgs = MemberAccess.args(titleKey, (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
        Method titleFormatter = MemberAccess.method(-6074618001330170971L, seed);
        String title;
        try {
          title = (String) titleFormatter.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String messageKey = variant ?
                            decodeString(2043905580 + (char) -16879, 2043905580 + (char) -20280, (int) seed)
                            : decodeString(2043905580 + (char) -16880, 2043905580 + (char) -11332, (int) seed);
        Object[] messageArgs = MemberAccess.args(messageKey, (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
        Method messageFormatter = MemberAccess.method(-6074618001330170971L, seed);
        String message;
        try {
          message = (String) messageFormatter.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Frame rootFrame = JOptionPane.getRootFrame();
        // Three labels are formatted from three decoded entries. Their order fixes the index
        // returned by showDialog.
        String[] buttons = new String[3];
        Object[] firstButtonArgs = MemberAccess.args(decodeString(2043905580 + (char) -16877, 2043905580 + (char) -13135, (int) seed),
                                                     (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method firstButtonFormatter = MemberAccess.method(-6074618001330170971L, seed);
        String firstButton;
        try {
          firstButton = (String) firstButtonFormatter.invoke(null, firstButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[0] = firstButton;
        Object[] secondButtonArgs = MemberAccess.args(decodeString(2043905580 + (char) -16878, -2043905580 + -(char) -6347, (int) seed),
                                                      (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method secondButtonFormatter = MemberAccess.method(-6074618001330170971L, seed);
        String secondButton;
        try {
          secondButton = (String) secondButtonFormatter.invoke(null, secondButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[1] = secondButton;
        Object[] thirdButtonArgs = MemberAccess.args(decodeString(2043905580 + (char) -16883, -2043905580 + -(char) -2429, (int) seed),
                                                     (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method thirdButtonFormatter = MemberAccess.method(-6074618001330170971L, seed);
        String thirdButton;
        try {
          thirdButton = (String) thirdButtonFormatter.invoke(null, thirdButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[2] = thirdButton;
        ref.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));
        int selected = ref.get();
        // With null flags, any choice other than the second button ends the lambda without opening
        // a link. The second button then picks the link kind from productFromSession.
        if (dialogFlags == null) {
          if (selected != 1) {
            return;
          }
          selected = productFromSession ? 1 : 0;
        }
        String url;
        // A non-zero selection builds the URL from the license session's link value. Note that
        // this method passes linkArgKey before the link value, the reverse of the other URL
        // builders here.
        if (selected != 0) {
          Object currentSession = MemberAccess.field(-6054256345415120676L, seed).get(this);
          Object[] linkArgs = MemberAccess.args(linkKey);
          Method linkSource = MemberAccess.method(-6077558452547202099L, seed);
          Object linkValue;
          try {
            linkValue = linkSource.invoke(licenseSession, linkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] urlArgs = MemberAccess.args(linkArgKey, linkValue);
          Method urlBuilder = MemberAccess.method(-6054541723647370546L, seed);
          try {
            url = (String) urlBuilder.invoke(currentSession, urlArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          Object currentSession = MemberAccess.field(-6054256345415120676L, seed).get(this);
          Object[] urlArgs = MemberAccess.args(defaultLinkKey);
          Method urlGetter = MemberAccess.method(-6054599815972574657L, seed);
          try {
            url = (String) urlGetter.invoke(currentSession, urlArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BrowserUtil.browse(url);
      }
      catch (Throwable t) {
        throw rethrow(t);
      }
    });
    int choice = ref.get();
    // Same inversion as the confirmation dialog: with null flags, only button 0 yields true.
    if (flags == null) {
      choice = choice == 0 ? 1 : 0;
    }
    return (choice & 1) != 0;
  }

  /**
   * Shows a two-option error dialog and may open a license link. Unlike the other dialogs, it runs
   * on the calling thread and uses the signs of the key's parts to choose its text entries.
   */
  @Override
  public void showMessageDialog(short keyHigh, short keyMiddle, LicenseSession licenseSession, boolean productFromSession,
                                int keyLow, boolean variant) {
    try {
      final long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long productKey = key ^ 0x4e505377c3a3L;
      long formatKey = key ^ 0x140677f8d819L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 48);
      int formatLow = (int) (formatKey << 32 >>> 32);
      long linkKey = key ^ 0x30dd2e41ea3L;
      long linkArgKey = key ^ 0x4c54f2cdfa48L;
      long defaultLinkKey = key ^ 0x23644260bcaL;
      ThinClientLineBreakpointType[] flags = ThinClientUtil.types();
      Object[] productArgs = MemberAccess.args(licenseSession, productKey, productFromSession);
      Method productResolver = MemberAccess.method(2907714088522611412L, key);
      String productName;
      try {
        productName = (String) productResolver.invoke(null, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleKey;
      // For a non-negative middle part, null flags and a session-based product, variant picks the
      // title. When keyLow is zero or below, the choice is between two fixed positions. When
      // keyLow is positive, the 0 or 1 selector itself is passed as the position; for example,
      // keyLow 5 with variant true passes position 1.
      if (keyMiddle >= 0 && flags == null && productFromSession) {
        int selector = variant ? 1 : 0;
        if (keyLow <= 0 && selector != 0) {
          titleKey = decodeString(1100856930 + 2348, -1100856930 - -7345, (int) key);
        }
        else {
          if (keyLow <= 0) {
            selector = 1100856930 + 2349;
          }
          titleKey = decodeString(selector, -1100856930 - -399, (int) key);
        }
      }
      else {
        // In the other cases, productFromSession drives the selector when the middle part is
        // negative or flags is non-null; otherwise variant drives it. The same keyLow rule then
        // turns the selector into a position.
        int selector = keyMiddle < 0 || flags != null ? (productFromSession ? 1 : 0) : (variant ? 1 : 0);
        if (keyLow <= 0 && selector != 0) {
          titleKey = decodeString(1100856930 + 2346, -1100856930 - -11658, (int) key);
        }
        else {
          if (keyLow <= 0) {
            selector = 1100856930 + 2347;
          }
          titleKey = decodeString(selector, -1100856930 - -6363, (int) key);
        }
      }
      Object[] titleArgs = MemberAccess.args(titleKey, (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
      Method titleFormatter = MemberAccess.method(2887302261448118278L, key);
      final String title;
      try {
        title = (String) titleFormatter.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String messageKey;
      // The message entry mirrors the title logic, with the roles swapped: here the middle part's
      // sign decides whether fixed positions or the raw selector are used.
      if (keyLow <= 0 && flags == null && productFromSession) {
        int selector = variant ? 1 : 0;
        if (keyMiddle > 0 && selector != 0) {
          messageKey = decodeString(1100856930 + 2344, 1100856930 - 9235, (int) key);
        }
        else {
          if (keyMiddle > 0) {
            selector = 1100856930 + 2345;
          }
          messageKey = decodeString(selector, 1100856930 + 12983, (int) key);
        }
      }
      else {
        // When keyLow is positive or flags is non-null, productFromSession selects the message;
        // otherwise variant does.
        int selector = keyLow > 0 || flags != null ? (productFromSession ? 1 : 0) : (variant ? 1 : 0);
        if (keyLow <= 0 && selector != 0) {
          messageKey = decodeString(1100856930 + 2342, -1100856930 - -12042, (int) key);
        }
        else {
          if (keyLow <= 0) {
            selector = 1100856930 + 2343;
          }
          messageKey = decodeString(selector, 1100856930 - 7706, (int) key);
        }
      }
      Object[] messageArgs = MemberAccess.args(messageKey, (short) formatHigh, (short) formatMiddle, formatLow, new Object[]{});
      Method messageFormatter = MemberAccess.method(2887302261448118278L, key);
      final String message;
      try {
        message = (String) messageFormatter.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Frame rootFrame = JOptionPane.getRootFrame();
      final String[] options = new String[2];
      Object[] firstOptionArgs = MemberAccess.args(decodeString(1100856930 + 2356, -1100856930 - 12686, (int) key),
                                                   (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
      Method firstOptionFormatter = MemberAccess.method(2887302261448118278L, key);
      String firstOption;
      try {
        firstOption = (String) firstOptionFormatter.invoke(null, firstOptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      options[0] = firstOption;
      Object[] secondOptionArgs = MemberAccess.args(decodeString(1100856930 + 2357, 1100856930 - 358, (int) key),
                                                    (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
      Method secondOptionFormatter = MemberAccess.method(2887302261448118278L, key);
      String secondOption;
      try {
        secondOption = (String) secondOptionFormatter.invoke(null, secondOptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      options[1] = secondOption;
      // Runs the modal dialog directly, with option 0 as the default, so the caller must already
      // be on a thread allowed to show Swing dialogs.
      final int result = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      int dialogResult = result;
      // With a non-negative high part and null flags, any option other than the first ends the
      // method without opening a browser. The first option then picks the link kind from
      // productFromSession.
      if (keyHigh >= 0 && flags == null) {
        if (dialogResult != 0) {
          return;
        }
        dialogResult = productFromSession ? 1 : 0;
      }
      String url;
      // A non-zero result takes the URL from the license session's link value. Zero uses the
      // default URL from the object in this instance's field.
      if (dialogResult != 0) {
        Object currentSession = MemberAccess.field(2907540755141167999L, key).get(this);
        Object[] linkArgs = MemberAccess.args(linkKey);
        Method linkSource = MemberAccess.method(2885525118489579630L, key);
        Object linkValue;
        try {
          linkValue = linkSource.invoke(licenseSession, linkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = MemberAccess.args(linkValue, linkArgKey);
        Method urlBuilder = MemberAccess.method(2907628349638527398L, key);
        try {
          url = (String) urlBuilder.invoke(currentSession, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object currentSession = MemberAccess.field(2907540755141167999L, key).get(this);
        Object[] urlArgs = MemberAccess.args(defaultLinkKey);
        Method urlGetter = MemberAccess.method(2907666537984203085L, key);
        try {
          url = (String) urlGetter.invoke(currentSession, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a formatted source description. Offline sessions get a pattern filled with the
   * application's product name; otherwise a fixed entry is formatted with no values.
   */
  @Override
  public String describeSource(LicenseSession licenseSession, boolean offline, long key) {
    try {
      long productKey = key ^ 0x107cdc101407L;
      long formatKey = key ^ 0x4a2af89f0fbdL;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 48);
      int formatLow = (int) (formatKey << 32 >>> 32);
      String description;
      if (offline) {
        String pattern = decodeString(-822464250 - 8406, -822464250 - -8211, (int) key);
        Object[] values = new Object[1];
        // Passes false, so the product name comes from the application rather than from the
        // license session, with the session getter as the fallback.
        Object[] productArgs = MemberAccess.args(licenseSession, productKey, false);
        Method productResolver = MemberAccess.method(-535864720609936L, key);
        String productName;
        try {
          productName = (String) productResolver.invoke(null, productArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        values[0] = productName;
        Object[] patternArgs = MemberAccess.args(pattern, (short) formatHigh, (short) formatMiddle, formatLow, values);
        Method formatter = MemberAccess.method(-20938861141309534L, key);
        try {
          description = (String) formatter.invoke(null, patternArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] patternArgs = MemberAccess.args(decodeString(-822464250 - 8405, -822464250 - -9894, (int) key),
                                                 (short) formatHigh, (short) formatMiddle, formatLow, new Object[0]);
        Method formatter = MemberAccess.method(-20938861141309534L, key);
        try {
          description = (String) formatter.invoke(null, patternArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return description;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Formats with the long style in English, so the output ignores the default locale. A new
   * DateFormat is created per call because DateFormat instances are not thread-safe.
   */
  private static String formatDate(Date d) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(d);
  }

  /**
   * Returns a license URL without opening it. available selects the URL built from the session's
   * link value; otherwise the default URL held by the object in this instance's field is returned.
   */
  @Override
  public String describeLocation(LicenseSession licenseSession, boolean available, long key) {
    try {
      long linkKey = key ^ 0x7727312f27a6L;
      long linkArgKey = key ^ 0x387e1106c34dL;
      long defaultLinkKey = key ^ 0x761ca7ed32cfL;
      if (available) {
        Object currentSession = MemberAccess.field(1251117529194181242L, key).get(this);
        Object[] linkArgs = MemberAccess.args(linkKey);
        Method linkSource = MemberAccess.method(1228926227239332203L, key);
        Object linkValue;
        try {
          linkValue = linkSource.invoke(licenseSession, linkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = MemberAccess.args(linkValue, linkArgKey);
        Method urlBuilder = MemberAccess.method(1251029547475038371L, key);
        try {
          return (String) urlBuilder.invoke(currentSession, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object currentSession = MemberAccess.field(1251117529194181242L, key).get(this);
      Object[] urlArgs = MemberAccess.args(defaultLinkKey);
      Method urlGetter = MemberAccess.method(1251841702929211464L, key);
      try {
        return (String) urlGetter.invoke(currentSession, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the stored session by reading a reflected field chosen by a constant and the key. A
   * failed lookup or cast leaves through rethrow.
   */
  @Override
  public Session getSession(long key) {
    try {
      return (Session) MemberAccess.field(-4664719910186607515L, key).get(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chooses the product name from the license session or from ApplicationNamesInfo. When flags is
   * non-null, the first result is returned even if it is null.
   */
  private static String resolveProductName(LicenseSession licenseSession, long key, boolean fromSession) {
    try {
      long nameKey = key ^ 0x14544629946cL;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 48);
      int nameLow = (int) (nameKey << 32 >>> 32);
      // Read before choosing the source, because it decides whether a null name triggers the
      // fallback.
      ThinClientLineBreakpointType[] flags = ThinClientUtil.types();
      final String name;
      if (fromSession) {
        Object[] nameArgs = MemberAccess.args((short) nameHigh, (short) nameMiddle, nameLow);
        Method nameGetter = MemberAccess.method(-1465157335518568399L, key);
        try {
          name = (String) nameGetter.invoke(licenseSession, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (flags != null || name != null) {
        return name;
      }
      // Falls back to the name the session reports
      Object[] nameArgs = MemberAccess.args((short) nameHigh, (short) nameMiddle, nameLow);
      Method nameGetter = MemberAccess.method(-1465157335518568399L, key);
      try {
        return (String) nameGetter.invoke(licenseSession, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes a string table entry on first use and caches it
  private static String decodeString(int position, int mix, int keyBits) {
    // Only the low 16 bits of the XOR select the slot, and the result must fall within 0 to 35, or
    // the array access throws. For instance, low bits of position ^ keyBits equal to 0xee81 give
    // slot 3.
    int slot = (position ^ keyBits ^ 0xffffee82) & 0xffff;
    if (decodedStrings[slot] == null) {
      final char[] arr = encodedStrings[slot].toCharArray();
      int shift;
      // The first character's low byte picks a value from a fixed 256-entry substitution table.
      // The default case covers byte 255. This lookup happens before that character is itself
      // decoded.
      switch (arr[0] & 0xff) {
        case 0: shift = 248; break;
        case 1: shift = 102; break;
        case 2: shift = 232; break;
        case 3: shift = 141; break;
        case 4: shift = 251; break;
        case 5: shift = 199; break;
        case 6: shift = 83; break;
        case 7: shift = 189; break;
        case 8: shift = 38; break;
        case 9: shift = 204; break;
        case 10: shift = 105; break;
        case 11: shift = 254; break;
        case 12: shift = 77; break;
        case 13: shift = 195; break;
        case 14: shift = 2; break;
        case 15: shift = 201; break;
        case 16: shift = 206; break;
        case 17: shift = 162; break;
        case 18: shift = 107; break;
        case 19: shift = 42; break;
        case 20: shift = 147; break;
        case 21: shift = 6; break;
        case 22: shift = 181; break;
        case 23: shift = 112; break;
        case 24: shift = 103; break;
        case 25: shift = 76; break;
        case 26: shift = 207; break;
        case 27: shift = 243; break;
        case 28: shift = 196; break;
        case 29: shift = 120; break;
        case 30: shift = 115; break;
        case 31: shift = 21; break;
        case 32: shift = 200; break;
        case 33: shift = 231; break;
        case 34: shift = 41; break;
        case 35: shift = 121; break;
        case 36: shift = 122; break;
        case 37: shift = 235; break;
        case 38: shift = 182; break;
        case 39: shift = 146; break;
        case 40: shift = 238; break;
        case 41: shift = 183; break;
        case 42: shift = 217; break;
        case 43: shift = 44; break;
        case 44: shift = 16; break;
        case 45: shift = 104; break;
        case 46: shift = 80; break;
        case 47: shift = 239; break;
        case 48: shift = 128; break;
        case 49: shift = 56; break;
        case 50: shift = 50; break;
        case 51: shift = 133; break;
        case 52: shift = 136; break;
        case 53: shift = 226; break;
        case 54: shift = 81; break;
        case 55: shift = 164; break;
        case 56: shift = 211; break;
        case 57: shift = 142; break;
        case 58: shift = 32; break;
        case 59: shift = 35; break;
        case 60: shift = 111; break;
        case 61: shift = 3; break;
        case 62: shift = 234; break;
        case 63: shift = 58; break;
        case 64: shift = 247; break;
        case 65: shift = 46; break;
        case 66: shift = 65; break;
        case 67: shift = 116; break;
        case 68: shift = 89; break;
        case 69: shift = 13; break;
        case 70: shift = 37; break;
        case 71: shift = 126; break;
        case 72: shift = 171; break;
        case 73: shift = 236; break;
        case 74: shift = 219; break;
        case 75: shift = 202; break;
        case 76: shift = 134; break;
        case 77: shift = 240; break;
        case 78: shift = 17; break;
        case 79: shift = 208; break;
        case 80: shift = 123; break;
        case 81: shift = 220; break;
        case 82: shift = 129; break;
        case 83: shift = 7; break;
        case 84: shift = 225; break;
        case 85: shift = 132; break;
        case 86: shift = 168; break;
        case 87: shift = 68; break;
        case 88: shift = 166; break;
        case 89: shift = 167; break;
        case 90: shift = 87; break;
        case 91: shift = 26; break;
        case 92: shift = 78; break;
        case 93: shift = 28; break;
        case 94: shift = 250; break;
        case 95: shift = 99; break;
        case 96: shift = 73; break;
        case 97: shift = 70; break;
        case 98: shift = 33; break;
        case 99: shift = 163; break;
        case 100: shift = 95; break;
        case 101: shift = 156; break;
        case 102: shift = 150; break;
        case 103: shift = 36; break;
        case 104: shift = 131; break;
        case 105: shift = 9; break;
        case 106: shift = 139; break;
        case 107: shift = 88; break;
        case 108: shift = 215; break;
        case 109: shift = 91; break;
        case 110: shift = 216; break;
        case 111: shift = 100; break;
        case 112: shift = 228; break;
        case 113: shift = 152; break;
        case 114: shift = 255; break;
        case 115: shift = 30; break;
        case 116: shift = 124; break;
        case 117: shift = 253; break;
        case 118: shift = 34; break;
        case 119: shift = 53; break;
        case 120: shift = 85; break;
        case 121: shift = 151; break;
        case 122: shift = 12; break;
        case 123: shift = 25; break;
        case 124: shift = 143; break;
        case 125: shift = 191; break;
        case 126: shift = 161; break;
        case 127: shift = 172; break;
        case 128: shift = 135; break;
        case 129: shift = 108; break;
        case 130: shift = 179; break;
        case 131: shift = 249; break;
        case 132: shift = 15; break;
        case 133: shift = 110; break;
        case 134: shift = 20; break;
        case 135: shift = 82; break;
        case 136: shift = 59; break;
        case 137: shift = 149; break;
        case 138: shift = 90; break;
        case 139: shift = 52; break;
        case 140: shift = 159; break;
        case 141: shift = 60; break;
        case 142: shift = 114; break;
        case 143: shift = 67; break;
        case 144: shift = 4; break;
        case 145: shift = 113; break;
        case 146: shift = 97; break;
        case 147: shift = 47; break;
        case 148: shift = 233; break;
        case 149: shift = 106; break;
        case 150: shift = 39; break;
        case 151: shift = 71; break;
        case 152: shift = 140; break;
        case 153: shift = 55; break;
        case 154: shift = 223; break;
        case 155: shift = 48; break;
        case 156: shift = 175; break;
        case 157: shift = 241; break;
        case 158: shift = 49; break;
        case 159: shift = 212; break;
        case 160: shift = 154; break;
        case 161: shift = 92; break;
        case 162: shift = 155; break;
        case 163: shift = 169; break;
        case 164: shift = 8; break;
        case 165: shift = 72; break;
        case 166: shift = 178; break;
        case 167: shift = 218; break;
        case 168: shift = 74; break;
        case 169: shift = 227; break;
        case 170: shift = 64; break;
        case 171: shift = 153; break;
        case 172: shift = 194; break;
        case 173: shift = 10; break;
        case 174: shift = 84; break;
        case 175: shift = 23; break;
        case 176: shift = 242; break;
        case 177: shift = 69; break;
        case 178: shift = 170; break;
        case 179: shift = 252; break;
        case 180: shift = 43; break;
        case 181: shift = 188; break;
        case 182: shift = 1; break;
        case 183: shift = 117; break;
        case 184: shift = 137; break;
        case 185: shift = 125; break;
        case 186: shift = 157; break;
        case 187: shift = 51; break;
        case 188: shift = 174; break;
        case 189: shift = 63; break;
        case 190: shift = 230; break;
        case 191: shift = 94; break;
        case 192: shift = 145; break;
        case 193: shift = 245; break;
        case 194: shift = 14; break;
        case 195: shift = 186; break;
        case 196: shift = 190; break;
        case 197: shift = 45; break;
        case 198: shift = 62; break;
        case 199: shift = 5; break;
        case 200: shift = 144; break;
        case 201: shift = 138; break;
        case 202: shift = 75; break;
        case 203: shift = 109; break;
        case 204: shift = 193; break;
        case 205: shift = 127; break;
        case 206: shift = 185; break;
        case 207: shift = 173; break;
        case 208: shift = 244; break;
        case 209: shift = 224; break;
        case 210: shift = 237; break;
        case 211: shift = 54; break;
        case 212: shift = 214; break;
        case 213: shift = 101; break;
        case 214: shift = 213; break;
        case 215: shift = 19; break;
        case 216: shift = 29; break;
        case 217: shift = 180; break;
        case 218: shift = 198; break;
        case 219: shift = 98; break;
        case 220: shift = 118; break;
        case 221: shift = 93; break;
        case 222: shift = 184; break;
        case 223: shift = 119; break;
        case 224: shift = 79; break;
        case 225: shift = 192; break;
        case 226: shift = 40; break;
        case 227: shift = 0; break;
        case 228: shift = 27; break;
        case 229: shift = 24; break;
        case 230: shift = 165; break;
        case 231: shift = 18; break;
        case 232: shift = 148; break;
        case 233: shift = 203; break;
        case 234: shift = 176; break;
        case 235: shift = 222; break;
        case 236: shift = 210; break;
        case 237: shift = 187; break;
        case 238: shift = 86; break;
        case 239: shift = 160; break;
        case 240: shift = 66; break;
        case 241: shift = 96; break;
        case 242: shift = 11; break;
        case 243: shift = 130; break;
        case 244: shift = 31; break;
        case 245: shift = 205; break;
        case 246: shift = 229; break;
        case 247: shift = 22; break;
        case 248: shift = 221; break;
        case 249: shift = 158; break;
        case 250: shift = 57; break;
        case 251: shift = 197; break;
        case 252: shift = 246; break;
        case 253: shift = 61; break;
        case 254: shift = 209; break;
        default: shift = 177; break;
      }
      int combined = mix ^ keyBits;
      // Subtracts the table value from the low byte of mix ^ keyBits, modulo 256. For example, low
      // byte 16 with shift 248 gives -232, which wraps to 24.
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Derives the odd-position key the same way from bits 8 to 15, so the two interleaved
      // streams start from independent bytes.
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd characters use separate running keys. After each character is decoded, its
      // key is rotated right by three bits within a byte and XORed with the decoded character; for
      // example, 24 rotates to 3. Each output therefore depends on all earlier characters of the
      // same parity.
      for (int i = 0; i < arr.length; i++) {
        if (i % 2 == 0) {
          arr[i] = (char) (arr[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[i]) & 0xff;
        }
        else {
          arr[i] = (char) (arr[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[i]) & 0xff;
        }
      }
      // Caches the interned result, so later calls with the same slot return immediately, whatever
      // mix they pass.
      decodedStrings[slot] = new String(arr).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Generic erasure turns the cast into a no-op, so the original throwable propagates unchanged.
    // The RuntimeException return type lets callers write throw rethrow(t), which the compiler
    // accepts as the end of a path.
    throw (T) thrown;
  }
}

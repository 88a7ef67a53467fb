/*
 * Shows license-related error and choice dialogs and builds their texts, implementing
 * CwmSessionHandler for an ActionText owner. Every text begins as an entry of a string table that
 * decryptString decodes and caches. The entry is then passed, with the three parts of a derived
 * key, to a static method found through CodeWithMeReflection.resolveMethod and called through
 * invoke. Most methods take a 48-bit key, either as one long or as char, int and short parts, and
 * XOR it with constants to get one key per call. Dialogs run through
 * EdtInvocationManager.invokeAndWaitIfNeeded. URLs come from the owner, and the user's button
 * choice decides which one BrowserUtil opens.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.model.ActionResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Channel2;
import com.intellij.ide.licensing.CwmSessionHandler;
import com.intellij.ide.licensing.model.ActionThrowable;
import com.intellij.ide.licensing.model.DateQuery;
import com.intellij.ide.licensing.Feature;
import com.intellij.ide.licensing.IdentifiedValue;
import com.intellij.ide.licensing.Settings;
import com.intellij.ide.licensing.model.ValidityQuery;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * Holds no mutable state of its own beyond the owner reference. The string table is static and
 * shared by all instances, so every instance decodes a given entry only once.
 */
public class ErrorDialogHandler implements CwmSessionHandler {
  /**
   * Target for the reflective URL lookups in showBrowseDialog, confirmAndBrowse, showOptionDialog
   * and getReportText, and the value getOwner returns.
   */
  protected ActionText owner;
  // Encrypted string table and the cache of its decrypted entries.
  private static final String[] encryptedStrings;
  /**
   * decryptString uses one index for both arrays, so they must keep the same length of 45; a slot
   * stays null until that entry is first requested.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table.
  static {
    // Slots are filled in order, one per decoded chunk, and count is the next free slot.
    String[] strings = new String[45];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this constant, char value 60; each later length is read
    // from the char that follows a chunk.
    char chunkLength = '<';
    int offset = -1;
    int key = 17;
    boolean lastBlock = false;
    // Each pass decodes one chunk. offset is pre-incremented, so it steps over the length char
    // read at the end of the previous pass before the substring is taken.
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every 7 positions and is XORed with the block key; for position 0 in
        // the first block that gives 17 ^ 95 = 78, and for position 8 it gives 17 ^ 52 = 37.
        switch (i % 7) {
          case 0:
            mask = 95;
            break;
          case 1:
            mask = 52;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 1;
            break;
          case 5:
            mask = 120;
            break;
          default:
            mask = 49;
            break;
        }
        // XOR is its own inverse, so applying the same position mask again would restore the
        // packed chars.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      }
      while (i < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // While chars remain, the char at offset is the next chunk's length; continue then re-enters
      // the loop, whose offset++ skips that length char.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Exactly two blocks are read: the first exhaustion switches to the second block, the second
      // one ends the loop.
      if (lastBlock) {
        break;
      }
      // The second block restarts parsing from its own start with its own key, 106, and its own
      // first chunk length, 28.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      offset = -1;
      key = 106;
      lastBlock = true;
    }
    // The cache array starts all null, so nothing is decoded here beyond the table itself.
    encryptedStrings = strings;
    decryptedStrings = new String[45];
  }

  /**
   * Only the owner is stored; the char, int and short arguments are not kept.
   */
  public ErrorDialogHandler(ActionText owner, char keyHigh, int keyMiddle, short keyLow) {
    this.owner = owner;
  }

  /**
   * Builds a message and a title from two table entries and shows them with the error icon over
   * JOptionPane's root frame. The work runs on the event dispatch thread, directly if the caller
   * is already on it.
   */
  @Override
  public void showErrorDialog(char keyHigh, ActionContext context, int keyMiddle, short keyLow) {
    // The outer catch discards anything thrown by the dialog code, so a failure here never reaches
    // the caller.
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // A fixed key is used here, so the derived key parts do not depend on the caller's
          // arguments.
          long dialogKey = 130635593040084L;
          long messageKey = dialogKey ^ 0x2ee6e68b7346L;
          // A 48-bit key splits as follows: bits 48 to 63 become the char part, bits 16 to 47 the
          // int part, and the low 16 bits the short part. For 0x0001_2345_6789_ABCDL, >>>48 gives
          // 0x0001, <<16>>>32 gives 0x23456789, and <<48>>>48 gives 0xABCD.
          int messageHigh = (int) (messageKey >>> 48);
          int messageMiddle = (int) (messageKey << 16 >>> 32);
          int messageLow = (int) (messageKey << 48 >>> 48);
          Frame rootFrame = JOptionPane.getRootFrame();
          // packArgs bundles the three key parts, the table pattern and an empty format-argument
          // array in the order the resolved method expects.
          Object[] messageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
            decryptString(-132249630 - -21216, -132249630 - 416, (int) dialogKey), (short) messageLow, new Object[0]);
          // A null target means the resolved method is static. The title call below uses the same
          // method id and key and differs only in the table entry passed.
          String message = (String) invoke(CodeWithMeReflection.resolveMethod(4723498968972878937L, dialogKey), null, messageArgs);
          Object[] titleArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
            decryptString(-132249630 - -21219, -132249630 - -1748, (int) dialogKey), (short) messageLow, new Object[0]);
          String title = (String) invoke(CodeWithMeReflection.resolveMethod(4723498968972878937L, dialogKey), null, titleArgs);
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        }
        catch (Throwable t) {
          // The lambda cannot declare checked exceptions, so sneakyThrow passes any Throwable out
          // of it unchanged.
          throw sneakyThrow(t);
        }
      });
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Same dialog shape as showErrorDialog, with its own fixed key and table entries. There is no
   * outer catch, so an exception raised inside the lambda is not swallowed and can leave this
   * method.
   */
  @Override
  public void showThrowableDialog(ActionContext context, ActionThrowable error, long key) {
    // invokeAndWaitIfNeeded blocks until the dialog code has finished, so the method returns only
    // after the message dialog is closed.
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long dialogKey = 42831304868206L;
        long messageKey = dialogKey ^ 0x7edd6e2372fcL;
        int messageHigh = (int) (messageKey >>> 48);
        int messageMiddle = (int) (messageKey << 16 >>> 32);
        int messageLow = (int) (messageKey << 48 >>> 48);
        boolean flag = FeatureFlags.enabled();
        Throwable cause = error.getCause();
        String detail = !flag || cause != null ? cause.getMessage() : error.getMessage();
        Frame rootFrame = JOptionPane.getRootFrame();
        Object[] messageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
          decryptString(1890946890 + (char) -13264, -1890946890 - 30452, (int) dialogKey), (short) messageLow, new Object[]{});
        String message = (String) invoke(CodeWithMeReflection.resolveMethod(4627287481596077539L, dialogKey), null, messageArgs);
        Object[] titleArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
          decryptString(1890946890 + (char) -13265, 1890946890 + 28921, (int) dialogKey), (short) messageLow, new Object[0]);
        String title = (String) invoke(CodeWithMeReflection.resolveMethod(4627287481596077539L, dialogKey), null, titleArgs);
        // The title and message come only from table entries, so the dialog text is the same for
        // every error passed in.
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  /**
   * Turns a license result into display lines. When the flag is on and the result is not a
   * Feature, one text is assembled in a StringBuilder from date, status, fallback and summary
   * pieces, and a resolved static method converts it to the returned List. Otherwise the result is
   * handled as a Feature: its Settings are asked for validity and for a date limit, the lines are
   * added to an ArrayList through a resolved method, and a last resolved method produces the
   * returned List. The signs of keyMiddle and keyLow steer several branches.
   */
  @Override
  public List collectMessageLines(ActionContext context, char keyHigh, int keyMiddle, ActionResult result, short keyLow) {
    try {
      // The key parts form the lookup key for the reflectively resolved members.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each member lookup gets its own key, made by XORing the assembled key with a distinct
      // constant. The keys are kept as one long for calls that take a long, or split into char,
      // int and short parts for calls that take those.
      long settingsKey = key ^ 0x1616f5c7c761L;
      int settingsHigh = (int) (settingsKey >>> 48);
      int settingsMiddle = (int) (settingsKey << 16 >>> 32);
      int settingsLow = (int) (settingsKey << 48 >>> 48);
      long contextKey = key ^ 0xf5e85f292deL;
      long expiryKey = key ^ 0x7f9c5f828aebL;
      long validityKey = key ^ 0x3f864ea4ad5fL;
      int validityHigh = (int) (validityKey >>> 48);
      int validityMiddle = (int) (validityKey << 16 >>> 32);
      int validityLow = (int) (validityKey << 48 >>> 48);
      long queryKey = key ^ 0x303142b118cbL;
      long messageKey = key ^ 0x888fbc03729L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long dateKey = key ^ 0x39f036be3924L;
      long dateQueryKey = key ^ 0x63bb55328aaaL;
      long nameKey = key ^ 0x40978546b7abL;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      long firstCheckKey = key ^ 0x31d7ae816b84L;
      int firstCheckHigh = (int) (firstCheckKey >>> 48);
      int firstCheckMiddle = (int) (firstCheckKey << 16 >>> 32);
      int firstCheckLow = (int) (firstCheckKey << 48 >>> 48);
      long secondCheckKey = key ^ 0x540daf912203L;
      int secondCheckHigh = (int) (secondCheckKey >>> 48);
      int secondCheckMiddle = (int) (secondCheckKey << 16 >>> 32);
      int secondCheckLow = (int) (secondCheckKey << 48 >>> 48);
      long fallbackKey = key ^ 0x36127c94e132L;
      // The flag is read once and used for both the branch choice and the later validity and date
      // steps.
      boolean flag = FeatureFlags.enabled();
      ArrayList list = new ArrayList<>();

      // A Feature result always takes the second path. A non-Feature result takes it only when the
      // flag is off, and there the cast to Feature throws ClassCastException, which the outer
      // catch rethrows.
      if (flag && !(result instanceof Feature)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = CodeWithMeReflection.packArgs(dateKey);
        // When the result has no date, the whole status section is skipped and checkFallback stays
        // true, so only the fallback and summary texts can appear.
        Date date = (Date) invoke(CodeWithMeReflection.resolveMethod(424633508800955660L, key), result, dateArgs);
        boolean checkFallback = true;
        if (date != null) {
          // kind is 0 for an IdentifiedValue and 1 for any other result. It selects between paired
          // table entries below.
          int kind = result instanceof IdentifiedValue ? 0 : 1;
          String datePattern = decryptString(-447341910 + -(char) -987, -447341910 + -(char) -10791, (int) key);
          Object[] datePatternArgs = new Object[1];
          Object[] formatArgs = CodeWithMeReflection.packArgs(date);
          // The resolved static call turns the date into the text that fills the single
          // placeholder of the date pattern.
          datePatternArgs[0] = (String) invoke(CodeWithMeReflection.resolveMethod(566489366115768133L, key), null, formatArgs);
          Object[] dateMessageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, datePattern,
            (short) messageLow, datePatternArgs);
          // The formatted date message is built up front but appended only in the branch where
          // neither status check produced text.
          String dateMessage = (String) invoke(CodeWithMeReflection.resolveMethod(423931169844109366L, key), null, dateMessageArgs);
          Object[] firstCheckArgs = CodeWithMeReflection.packArgs((char) firstCheckHigh, firstCheckMiddle, (short) firstCheckLow);
          // A true first check takes precedence: its status text is appended and the fallback
          // check is skipped.
          boolean firstCheck = (Boolean) invoke(CodeWithMeReflection.resolveMethod(502272299081259957L, key), result, firstCheckArgs);
          if (firstCheck) {
            Object[] statusArgs;
            // A negative keyMiddle and a kind of 0 both select the same table entry, so only a
            // non-negative keyMiddle with kind 1 picks the other one.
            if (keyMiddle < 0) {
              statusArgs = CodeWithMeReflection.packArgs((char) kind, messageMiddle,
                decryptString(-447341910 + -(char) -985, -447472980 - -(char) -3966, (int) key), (short) messageLow, new Object[0]);
            }
            else if (kind != 0) {
              statusArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
                decryptString(-447341910 + -(char) -984, 447341910 + (char) -23218, (int) key), (short) messageLow, new Object[]{});
            }
            else {
              statusArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
                decryptString(-447341910 + -(char) -985, -447472980 - -(char) -3966, (int) key), (short) messageLow, new Object[0]);
            }
            String status = (String) invoke(CodeWithMeReflection.resolveMethod(423931169844109366L, key), null, statusArgs);
            builder.append(status);
            checkFallback = false;
          }
          else {
            // The second check is consulted only when the first one returned false.
            Object[] secondCheckArgs = CodeWithMeReflection.packArgs((char) secondCheckHigh, secondCheckMiddle, (short) secondCheckLow);
            boolean secondCheck = (Boolean) invoke(CodeWithMeReflection.resolveMethod(502166653330062608L, key), result, secondCheckArgs);
            // A status text is used only when keyLow is non-negative and the second check holds;
            // either condition failing leads to the date text decision.
            if (keyLow >= 0 && secondCheck) {
              String statusPattern = kind != 0
                                     ? decryptString(-447341910 + -(char) -982, -447341910 + -(char) -24058, (int) key)
                                     : decryptString(-447341910 + -(char) -983, -447341910 + -(char) -17949, (int) key);
              Object[] statusArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, statusPattern,
                (short) messageLow, new Object[0]);
              String status = (String) invoke(CodeWithMeReflection.resolveMethod(423931169844109366L, key), null, statusArgs);
              builder.append(status);
              checkFallback = false;
            }
            else {
              // With keyLow ≥ 0 the date is shown for non-IdentifiedValue results. With keyLow < 0
              // it is shown when the second check holds. For example, keyLow 5, secondCheck false
              // and kind 1 give showDate true.
              boolean showDate = keyLow >= 0 ? kind != 0 : secondCheck;
              if (showDate) {
                builder.append(dateMessage);
              }
              // After the date decision, the fallback text is still considered only when keyMiddle
              // is negative.
              checkFallback = keyMiddle < 0;
            }
          }
        }

        // Reached when there was no date, or when the date branch left the flag set. The fallback
        // text is appended only if the resolved check on the result returns true.
        if (checkFallback) {
          Object[] fallbackArgs = CodeWithMeReflection.packArgs(fallbackKey);
          boolean fallback = (Boolean) invoke(CodeWithMeReflection.resolveMethod(502741302155340819L, key), result, fallbackArgs);
          if (fallback) {
            Object[] fallbackTextArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
              decryptString(-447341910 + -(char) -996, 447341910 + (char) -13324, (int) key), (short) messageLow, new Object[0]);
            String fallbackText = (String) invoke(CodeWithMeReflection.resolveMethod(423931169844109366L, key), null, fallbackTextArgs);
            builder.append(fallbackText);
          }
        }

        Object[] nameArgs = CodeWithMeReflection.packArgs((char) nameHigh, nameMiddle, (short) nameLow);
        // The summary is fetched for every non-Feature result, whatever was appended before.
        String summary = (String) invoke(CodeWithMeReflection.resolveMethod(422083782891037674L, key), result, nameArgs);
        Object lines;
        // Without a summary, the builder's content alone becomes the text, which may be empty.
        if (summary == null || summary.isEmpty()) {
          lines = builder.toString();
        }
        else {
          // hasText is captured before the summary is appended, so it reflects only the date,
          // status and fallback pieces.
          boolean hasText = !builder.isEmpty();
          // For a non-negative keyMiddle, the summary follows the existing text, with a table
          // entry placed between them only when text was already present.
          if (keyMiddle >= 0) {
            if (hasText) {
              builder.append(decryptString(-447341910 + -(char) -997, -447341910 + -(char) -18849, (int) key));
            }
            builder.append(summary);
          }
          if (hasText) {
            if (keyMiddle <= 0) {
              return (List) (Object) summary;
            }
            if (!summary.endsWith("")) {
              builder.append("");
            }
          }
          lines = builder.toString();
        }
        // The assembled String goes to a resolved static method, whose return value is handed back
        // as the List.
        Object[] linesArgs = CodeWithMeReflection.packArgs(lines);
        lines = invoke(CodeWithMeReflection.resolveMethod(418176555687261928L, key), null, linesArgs);
        return (List) lines;
      }

      Feature feature = (Feature) result;
      Object[] settingsArgs = CodeWithMeReflection.packArgs((char) settingsHigh, settingsMiddle, (short) settingsLow);
      // The Settings come from the feature, and both queries below are sent to this same object.
      Settings settings = (Settings) invoke(CodeWithMeReflection.resolveMethod(424491905573308937L, key), feature, settingsArgs);
      Boolean expected = Boolean.TRUE;
      Object[] productArgs = CodeWithMeReflection.packArgs(contextKey);
      // The product code is read from the context and is part of the validity query.
      String productCode = (String) invoke(CodeWithMeReflection.resolveMethod(378217239708799777L, key), context, productArgs);
      char validityChar = (char) validityHigh;
      short validityShort = (short) validityLow;
      Object[] expiryArgs = CodeWithMeReflection.packArgs(expiryKey);
      Date expiry = (Date) invoke(CodeWithMeReflection.resolveMethod(396181730635387175L, key), feature, expiryArgs);
      // The ValidityQuery carries the split validity key, the product code and the feature's
      // expiry date.
      Object[] validityArgs = CodeWithMeReflection.packArgs(queryKey,
        new ValidityQuery(validityChar, validityMiddle, validityShort, productCode, expiry));
      Object valid = invoke(CodeWithMeReflection.resolveMethod(424721699701567498L, key), settings, validityArgs);
      // Comparing from Boolean.TRUE means a null or non-Boolean answer counts as not valid, with
      // no unboxing exception.
      boolean isValid = expected.equals(valid);
      // The validity line is added only when the flag is on. With the flag off, validity is still
      // queried but adds nothing.
      if (flag && isValid) {
        Object[] validTextArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
          decryptString(-447341910 + -(char) -988, 447341910 + (char) -255, (int) key), (short) messageLow, new Object[0]);
        Object validText = invoke(CodeWithMeReflection.resolveMethod(423931169844109366L, key), null, validTextArgs);
        Object[] addArgs = CodeWithMeReflection.packArgs(validText);
        ((Boolean) invoke(CodeWithMeReflection.resolveMethod(423073517532336387L, key), list, addArgs)).booleanValue();
      }

      Object[] licenseDateArgs = CodeWithMeReflection.packArgs(dateKey);
      // The result's own date is read here but used below only as a null check when the flag is
      // on.
      Date licenseDate = (Date) invoke(CodeWithMeReflection.resolveMethod(424633508800955660L, key), result, licenseDateArgs);
      Object[] queryProductArgs = CodeWithMeReflection.packArgs(contextKey);
      String queryProductCode = (String) invoke(CodeWithMeReflection.resolveMethod(378217239708799777L, key), context, queryProductArgs);
      Object[] dateQueryArgs = CodeWithMeReflection.packArgs(queryKey, new DateQuery(dateQueryKey, queryProductCode));
      // The same resolved query method as the validity check is used; the DateQuery argument
      // decides what it answers, here a Date cast from the answer.
      Object limitValue = invoke(CodeWithMeReflection.resolveMethod(424721699701567498L, key), settings, dateQueryArgs);
      Date limit = (Date) limitValue;

      // value first holds the date limit and later holds the summary text, so its type changes
      // across the steps below.
      Object value = limit;
      boolean lookupName;
      // With the flag on and no limit, the notice step is skipped and the summary is looked up
      // directly.
      if (flag && limit == null) {
        lookupName = true;
      }
      else {
        // With the flag on, the notice decision depends on whether the result has its own date
        // rather than on the limit.
        if (flag) {
          value = licenseDate;
        }
        // A keyLow of zero or below skips both the notice and the summary lookup.
        if (keyLow <= 0) {
          lookupName = false;
        }
        else {
          // The notice is added only when value is non-null. For example, with the flag off and no
          // limit, no notice is added but the summary is still looked up.
          if (value != null) {
            Date now = new Date();
            Object[] afterArgs = CodeWithMeReflection.packArgs(limit);
            // The resolved boolean method is called on the current time with the limit as its
            // argument, and its answer picks one of two notice patterns.
            boolean passed = (Boolean) invoke(CodeWithMeReflection.resolveMethod(424563783691960153L, key), now, afterArgs);
            String noticePattern = passed
                                   ? decryptString(-447341910 + -(char) -989, -447341910 + -(char) -16662, (int) key)
                                   : decryptString(-447341910 + -(char) -986, 447341910 + (char) -14055, (int) key);
            Object[] noticeArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, noticePattern,
              (short) messageLow, new Object[]{});
            String notice = (String) invoke(CodeWithMeReflection.resolveMethod(423931169844109366L, key), null, noticeArgs);
            Object[] addArgs = CodeWithMeReflection.packArgs(notice);
            // The notice is appended through the list's resolved method, so it comes before the
            // summary line.
            invoke(CodeWithMeReflection.resolveMethod(423073517532336387L, key), list, addArgs);
          }
          lookupName = true;
        }
      }
      if (lookupName) {
        Object[] nameArgs = CodeWithMeReflection.packArgs((char) nameHigh, nameMiddle, (short) nameLow);
        // The summary replaces whatever date value was held, before the cast to String below.
        value = invoke(CodeWithMeReflection.resolveMethod(422083782891037674L, key), result, nameArgs);
      }
      String summary = (String) value;

      // StringUtil.isEmpty is true for both null and "", so a missing summary adds no line.
      if (!StringUtil.isEmpty(summary)) {
        String line;
        if (flag && summary.endsWith("")) {
          line = summary;
        }
        else {
          line = summary + "";
        }
        Object[] addArgs = CodeWithMeReflection.packArgs(line);
        invoke(CodeWithMeReflection.resolveMethod(423073517532336387L, key), list, addArgs);
      }
      // The list is handed to a resolved static method, and its return value, not the list itself,
      // is what the caller receives.
      Object[] listArgs = CodeWithMeReflection.packArgs(list);
      return (List) invoke(CodeWithMeReflection.resolveMethod(439495273488240232L, key), null, listArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a URL from the owner, shows a two-button error dialog on the event dispatch thread,
   * logs an event, and opens the URL only for the second button. It returns a Channel2 read from a
   * resolved static field whatever the user picks.
   */
  @Override
  public Channel2 showBrowseDialog(ActionContext context, boolean desktop, long key, boolean license) {
    try {
      // The three derived keys serve the context lookup, the product URL lookup and the default
      // URL lookup.
      long contextKey = key ^ 0x26eeab7b60e8L;
      long urlKey = key ^ 0x458048173239L;
      long defaultUrlKey = key ^ 0x3aa66c20b4c8L;
      // A one-element array lets the lambda pass the exit code back. The -1 stays in place if the
      // dialog code fails, so nothing is opened.
      int[] exitCode = {-1};
      String url;
      // Desktop mode asks the context for a product object and builds the owner's URL from it;
      // otherwise a default URL comes from the owner.
      if (desktop) {
        Object[] contextArgs = CodeWithMeReflection.packArgs(contextKey);
        Object product = invoke(CodeWithMeReflection.resolveMethod(-645814495007186665L, key), context, contextArgs);
        Object[] urlArgs = CodeWithMeReflection.packArgs(product, urlKey);
        url = (String) invoke(CodeWithMeReflection.resolveMethod(-728106145445240630L, key), this.owner, urlArgs);
      }
      else {
        Object[] urlArgs = CodeWithMeReflection.packArgs(defaultUrlKey);
        url = (String) invoke(CodeWithMeReflection.resolveMethod(-727941352180885269L, key), this.owner, urlArgs);
      }

      try {
        // A failure inside the dialog code is swallowed by the surrounding catch, and the method
        // goes on with the initial exit code.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // Like showErrorDialog, the dialog uses a fixed key of its own instead of the caller's
            // key.
            long dialogKey = 41511737868951L;
            long productKey = dialogKey ^ 0x3b3e55e438caL;
            long messageKey = dialogKey ^ 0x7de82af6f105L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMiddle = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long dialogArgKey = dialogKey ^ 0xfdb8478385fL;
            boolean flag = FeatureFlags.enabled();
            Object[] productArgs = CodeWithMeReflection.packArgs(context, productKey, desktop);
            // The product name is produced by a resolved static method that takes the context, a
            // derived key and the desktop flag, and fills the title placeholder.
            String productName = (String) invoke(CodeWithMeReflection.resolveMethod(-4467593269536521432L, dialogKey), null, productArgs);

            String titlePattern;
            // Title choice: with the flag on and desktop true, license picks between two entries.
            // Otherwise the flag chooses which of license or desktop decides. For example, flag
            // on, desktop false and license true reach the shared entry below.
            if (flag && desktop) {
              titlePattern = license
                             ? decryptString(878955420 + 3355, -878955420 - 7783, (int) dialogKey)
                             : decryptString(878955420 + 3352, -878955420 - 931, (int) dialogKey);
            }
            else if (flag ? license : desktop) {
              titlePattern = decryptString(878955420 + 3353, -878955420 - -6085, (int) dialogKey);
            }
            else {
              titlePattern = decryptString(878955420 + 3310, 878955420 - 11378, (int) dialogKey);
            }
            Object[] titlePatternArgs = {productName};
            Object[] titleArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, titlePattern,
              (short) messageLow, titlePatternArgs);
            String title = (String) invoke(CodeWithMeReflection.resolveMethod(-4337408135813601766L, dialogKey), null, titleArgs);

            // A license dialog first takes one message, but when the flag is off the second block
            // runs too and its text wins. With license false, only the second block sets it.
            String message = null;
            if (license) {
              Object[] messageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
                decryptString(878955420 + 3312, -878955420 - 10448, (int) dialogKey), (short) messageLow, new Object[]{});
              message = (String) invoke(CodeWithMeReflection.resolveMethod(-4337408135813601766L, dialogKey), null, messageArgs);
            }
            if (!license || !flag) {
              Object[] messageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
                decryptString(878955420 + 3313, -878955420 - -10427, (int) dialogKey), (short) messageLow, new Object[]{});
              message = (String) invoke(CodeWithMeReflection.resolveMethod(-4337408135813601766L, dialogKey), null, messageArgs);
            }

            // Both button labels come from table entries. The dialog gets index 0 as its default
            // button.
            String[] buttons = new String[2];
            Object[] firstButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
              decryptString(878955420 + 3302, -878955420 - -11840, (int) dialogKey), (short) messageLow, new Object[0]);
            buttons[0] = (String) invoke(CodeWithMeReflection.resolveMethod(-4337408135813601766L, dialogKey), null, firstButtonArgs);
            Object[] secondButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
              decryptString(878955420 + 3314, -878955420 - -17491, (int) dialogKey), (short) messageLow, new Object[0]);
            buttons[1] = (String) invoke(CodeWithMeReflection.resolveMethod(-4337408135813601766L, dialogKey), null, secondButtonArgs);

            // The dialog gets its own derived key, the root frame, the texts, the buttons and the
            // error icon.
            ErrorOptionsDialog dialog = new ErrorOptionsDialog(dialogArgKey, JOptionPane.getRootFrame(), message, title, buttons, 0,
              Messages.getErrorIcon());
            ((EventId2) CodeWithMeReflection.resolveField(-4467946414415679520L, dialogKey).get(null)).log(desktop, license);
            // The dialog is shown through a resolved no-argument method, and the exit code is read
            // only after that call returns.
            Object[] showArgs = CodeWithMeReflection.emptyArgs();
            invoke(CodeWithMeReflection.resolveMethod(-4467855335861605189L, dialogKey), dialog, showArgs);
            exitCode[0] = dialog.getExitCode();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable ignored) {
      }

      // The URL is opened only when the caller's key is non-negative and the exit code is 1. A
      // failed dialog leaves -1 and opens nothing.
      int choice = exitCode[0];
      if (key >= 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      // The returned Channel2 is read from a static field, so the same value comes back for every
      // choice.
      return (Channel2) CodeWithMeReflection.resolveField(-727531669467159622L, key).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a three-button dialog on the event dispatch thread and may open a URL from inside it.
   * The return value is computed afterwards from the chosen index and the flag.
   */
  @Override
  public boolean confirmAndBrowse(ActionContext context, boolean desktop, long key, boolean license) {
    try {
      // This flag is read again inside the lambda; the two reads decide different things, the
      // return value here and the URL flow there.
      boolean disabled = FeatureFlags.disabled();
      // The Ref carries the chosen button index out of the lambda for the return value at the end.
      Ref<Integer> result = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 103841854663684L;
            long productKey = dialogKey ^ 0x408ef15bd659L;
            long messageKey = dialogKey ^ 0x6588e491f96L;
            int messageHigh = (int) (messageKey >>> 48);
            int messageMiddle = (int) (messageKey << 16 >>> 32);
            int messageLow = (int) (messageKey << 48 >>> 48);
            long contextKey = dialogKey ^ 0x18ef07bba61L;
            long urlKey = dialogKey ^ 0x168d9faa5c59L;
            int urlHigh = (int) (urlKey >>> 48);
            int urlMiddle = (int) (urlKey << 16 >>> 32);
            int urlLow = (int) (urlKey << 48 >>> 48);
            long defaultUrlKey = dialogKey ^ 0x680a43265a7L;
            int defaultUrlHigh = (int) (defaultUrlKey >>> 48);
            int defaultUrlMiddle = (int) (defaultUrlKey << 16 >>> 32);
            int defaultUrlLow = (int) (defaultUrlKey << 48 >>> 48);
            boolean flowDisabled = FeatureFlags.disabled();
            Object[] productArgs = CodeWithMeReflection.packArgs(context, productKey, desktop);
            String productName = (String) invoke(CodeWithMeReflection.resolveMethod(3417264718151577019L, dialogKey), null, productArgs);

            String titlePattern;
            // Title choice mirrors showBrowseDialog with the test inverted: when the flow is
            // disabled, desktop chooses between the two entries; otherwise license does.
            if (!flowDisabled && desktop) {
              titlePattern = license
                             ? decryptString(-1864601820 - 14592, 1864601820 + 27282, (int) dialogKey)
                             : decryptString(-1864601820 - 14589, 1864601820 + 19830, (int) dialogKey);
            }
            else if (flowDisabled ? desktop : license) {
              titlePattern = decryptString(-1864601820 - 14590, 1864601820 + 4574, (int) dialogKey);
            }
            else {
              titlePattern = decryptString(-1864601820 - 14603, -1864601820 - -661, (int) dialogKey);
            }
            Object[] titlePatternArgs = {productName};
            Object[] titleArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, titlePattern,
              (short) messageLow, titlePatternArgs);
            String title = (String) invoke(CodeWithMeReflection.resolveMethod(3268793056589973641L, dialogKey), null, titleArgs);

            String messagePattern;
            // The message pattern depends only on license; the product name fills its placeholder.
            if (license) {
              messagePattern = decryptString(-1864601820 - 14604, 1864601820 + 28107, (int) dialogKey);
            }
            else {
              messagePattern = decryptString(-1864601820 - 14601, 1864601820 - 1039, (int) dialogKey);
            }
            Object[] messagePatternArgs = {productName};
            Object[] messageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, messagePattern,
              (short) messageLow, messagePatternArgs);
            String message = (String) invoke(CodeWithMeReflection.resolveMethod(3268793056589973641L, dialogKey), null, messageArgs);

            Frame rootFrame = JOptionPane.getRootFrame();
            // Three labels come from table entries, and index 0 is the default button.
            String[] buttons = new String[3];
            Object[] firstButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
              decryptString(-1864601820 - 14602, -1864601820 - 25582, (int) dialogKey), (short) messageLow, new Object[0]);
            buttons[0] = (String) invoke(CodeWithMeReflection.resolveMethod(3268793056589973641L, dialogKey), null, firstButtonArgs);
            Object[] secondButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
              decryptString(-1864601820 - 14599, 1864601820 + 1352, (int) dialogKey), (short) messageLow, new Object[0]);
            buttons[1] = (String) invoke(CodeWithMeReflection.resolveMethod(3268793056589973641L, dialogKey), null, secondButtonArgs);
            Object[] thirdButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
              decryptString(-1864601820 - 14600, 1864601820 + 8634, (int) dialogKey), (short) messageLow, new Object[0]);
            buttons[2] = (String) invoke(CodeWithMeReflection.resolveMethod(3268793056589973641L, dialogKey), null, thirdButtonArgs);
            result.set(Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon()));

            int choice = result.get();
            // With the flow enabled, only button 1 continues. The URL is then chosen by desktop,
            // so desktop true opens the product URL and false opens the default one.
            if (!flowDisabled) {
              if (choice != 1) {
                return;
              }
              choice = desktop ? 1 : 0;
            }

            String url;
            // With the flow disabled, the raw index decides: 0 opens the default URL and any other
            // index opens the product URL built from the context.
            if (choice != 0) {
              Object[] contextArgs = CodeWithMeReflection.packArgs(contextKey);
              Object product = invoke(CodeWithMeReflection.resolveMethod(3278827525367446430L, dialogKey), context, contextArgs);
              Object[] urlArgs = CodeWithMeReflection.packArgs((char) urlHigh, urlMiddle, product, (short) urlLow);
              url = (String) invoke(CodeWithMeReflection.resolveMethod(3417495705045640124L, dialogKey), this.owner, urlArgs);
            }
            else {
              Object[] urlArgs = CodeWithMeReflection.packArgs((char) defaultUrlHigh, defaultUrlMiddle, (short) defaultUrlLow);
              url = (String) invoke(CodeWithMeReflection.resolveMethod(3417438677901088235L, dialogKey), this.owner, urlArgs);
            }
            // Browsing happens inside the dialog lambda, before the return value below is
            // computed.
            BrowserUtil.browse(url);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      catch (Throwable ignored) {
      }

      // The index stored inside the lambda is read back here.
      int choice = result.get();
      // When the flow is enabled the index is flipped: 0 becomes 1, and any other value becomes 0.
      // So index 0 returns true and 1 or 2 return false.
      if (!disabled) {
        choice = choice == 0 ? 1 : 0;
      }
      // Only the lowest bit counts. With the flow disabled, index 1 returns true, while 0 and 2
      // return false.
      return (choice & 1) != 0;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the title and message, shows a two-button dialog on the calling thread rather than
   * through the dispatch helper, and may open a URL. A positive key combined with an enabled flow
   * adds a confirmation step before browsing.
   */
  @Override
  public void showOptionDialog(ActionContext context, boolean desktop, long key, boolean license) {
    try {
      long productKey = key ^ 0x6d68d3d64651L;
      long messageKey = key ^ 0x2bbeacc48f9eL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long contextKey = key ^ 0x2c68d2f62a69L;
      long urlKey = key ^ 0x4f06319a78b8L;
      long defaultUrlKey = key ^ 0x302015adfe49L;
      // Only a positive key with this flag off enables the confirmation path and the
      // license-driven texts.
      boolean flowDisabled = FeatureFlags.disabled();
      Object[] productArgs = CodeWithMeReflection.packArgs(context, productKey, desktop);
      // The product name fills the placeholder in both the title and the message.
      String productName = (String) invoke(CodeWithMeReflection.resolveMethod(-4655387473899422285L, key), null, productArgs);

      String titlePattern;
      // With a positive key, an enabled flow and desktop true, license picks one of two title
      // entries.
      if (key > 0L && !flowDisabled && desktop) {
        titlePattern = license
                       ? decryptString(-1303229010 + -(char) -22669, 1303229010 + (char) -30453, (int) key)
                       : decryptString(-1303229010 + -(char) -22668, 1303229010 + 28834, (int) key);
      }
      else {
        // choice is license when the key is positive and the flow is enabled, and desktop
        // otherwise, as 0 or 1.
        int choice = key > 0L && !flowDisabled ? (license ? 1 : 0) : (desktop ? 1 : 0);
        if (key > 0L) {
          titlePattern = choice != 0
                         ? decryptString(-1303229010 + -(char) -22671, -1303229010 - 21820, (int) key)
                         : decryptString(-1303229010 + -(char) -22670, 1303229010 + (char) -24065, (int) key);
        }
        else {
          // For a key of zero or below, choice itself becomes the first decryptString argument, so
          // the entry picked varies with it.
          titlePattern = decryptString(choice, 1303229010 + (char) -24065, (int) key);
        }
      }
      Object[] titlePatternArgs = {productName};
      Object[] titleArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, titlePattern,
        (short) messageLow, titlePatternArgs);
      String title = (String) invoke(CodeWithMeReflection.resolveMethod(-4803871779896256383L, key), null, titleArgs);

      String messagePattern;
      if (key > 0L && !flowDisabled && desktop) {
        messagePattern = license
                         ? decryptString(-1303229010 + -(char) -22673, 1303229010 + (char) -27172, (int) key)
                         : decryptString(-1303229010 + -(char) -22672, -1303229010 - 31336, (int) key);
      }
      else {
        int choice = key > 0L && !flowDisabled ? (license ? 1 : 0) : (desktop ? 1 : 0);
        // The message uses key >= 0 where the title used key > 0, so a key of exactly 0 takes the
        // title's direct-choice entry but the message's paired entries.
        if (key >= 0L) {
          messagePattern = choice != 0
                           ? decryptString(-1303229010 + -(char) -22643, -1303229010 - 31110, (int) key)
                           : decryptString(-1303229010 + -(char) -22642, 1303229010 + (char) -32244, (int) key);
        }
        else {
          messagePattern = decryptString(choice, 1303229010 + (char) -32244, (int) key);
        }
      }
      Object[] messagePatternArgs = {productName};
      Object[] messageArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, messagePattern,
        (short) messageLow, messagePatternArgs);
      String message = (String) invoke(CodeWithMeReflection.resolveMethod(-4803871779896256383L, key), null, messageArgs);

      // If building or showing the dialog throws, selection stays 1 and the method carries on.
      int selection = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
          decryptString(-1303229010 + -(char) -22645, -1303229010 - 28289, (int) key), (short) messageLow, new Object[0]);
        buttons[0] = (String) invoke(CodeWithMeReflection.resolveMethod(-4803871779896256383L, key), null, firstButtonArgs);
        Object[] secondButtonArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
          decryptString(-1303229010 + -(char) -22644, 1303229010 + (char) -13798, (int) key), (short) messageLow, new Object[0]);
        buttons[1] = (String) invoke(CodeWithMeReflection.resolveMethod(-4803871779896256383L, key), null, secondButtonArgs);
        selection = Messages.showDialog(rootFrame, message, title, buttons, 0, Messages.getErrorIcon());
      }
      catch (Throwable ignored) {
      }

      int target = selection;
      // On the confirmation path only button 0 continues, and desktop then picks the URL. A failed
      // dialog leaves 1 here and returns without browsing.
      if (key > 0L && !flowDisabled) {
        if (target != 0) {
          return;
        }
        target = desktop ? 1 : 0;
      }

      String url;
      // Outside that path the selection is used directly: 0 opens the default URL and anything
      // else, including the fallback 1 from a failed dialog, opens the product URL.
      if (target != 0) {
        Object[] contextArgs = CodeWithMeReflection.packArgs(contextKey);
        Object product = invoke(CodeWithMeReflection.resolveMethod(-4789418065655682154L, key), context, contextArgs);
        Object[] urlArgs = CodeWithMeReflection.packArgs(product, urlKey);
        url = (String) invoke(CodeWithMeReflection.resolveMethod(-4655536913091368373L, key), this.owner, urlArgs);
      }
      else {
        Object[] urlArgs = CodeWithMeReflection.packArgs(defaultUrlKey);
        url = (String) invoke(CodeWithMeReflection.resolveMethod(-4655350150263369110L, key), this.owner, urlArgs);
      }
      // Browsing happens on the calling thread after the dialog has returned.
      BrowserUtil.browse(url);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns one of two footer texts, both formatted by the same resolved static method.
   */
  @Override
  public String getFooterText(long key, ActionContext context, boolean withProductName) {
    try {
      long productKey = key ^ 0x2f7256cfc4c3L;
      long messageKey = key ^ 0x69a429dd0d0cL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      String text;
      // With the product name, a one-placeholder table pattern is filled with the name. Without
      // it, a fixed entry is formatted with no arguments.
      if (withProductName) {
        String pattern = decryptString(927451320 + 23551, 927451320 + 32121, (int) key);
        Object[] patternArgs = new Object[1];
        // The product-name call always passes false as its third argument.
        Object[] productArgs = CodeWithMeReflection.packArgs(context, productKey, false);
        patternArgs[0] = (String) invoke(CodeWithMeReflection.resolveMethod(4465037398718447393L, key), null, productArgs);
        Object[] textArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle, pattern, (short) messageLow, patternArgs);
        text = (String) invoke(CodeWithMeReflection.resolveMethod(4595776136475777555L, key), null, textArgs);
      }
      else {
        Object[] textArgs = CodeWithMeReflection.packArgs((char) messageHigh, messageMiddle,
          decryptString(927451320 + 23550, -927451320 + -(char) -20201, (int) key), (short) messageLow, new Object[0]);
        text = (String) invoke(CodeWithMeReflection.resolveMethod(4595776136475777555L, key), null, textArgs);
      }
      return text;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The locale is pinned to English, so the output does not change with the user's default locale.
   * The LONG style writes the month out by name.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Returns a URL from the owner without opening it: the product URL when useContext is true,
   * otherwise the default URL.
   */
  @Override
  public String getReportText(long key, ActionContext context, boolean useContext) {
    try {
      long contextKey = key ^ 0x59f6ca62e03dL;
      long urlKey = key ^ 0x3a98290eb2ecL;
      long defaultUrlKey = key ^ 0x45be0d39341dL;
      // The context lookup and the product URL lookup each use their own derived key, as in the
      // browse dialogs.
      if (useContext) {
        Object[] contextArgs = CodeWithMeReflection.packArgs(contextKey);
        Object product = invoke(CodeWithMeReflection.resolveMethod(8637029127768367554L, key), context, contextArgs);
        Object[] urlArgs = CodeWithMeReflection.packArgs(product, urlKey);
        return (String) invoke(CodeWithMeReflection.resolveMethod(8444319987370074143L, key), this.owner, urlArgs);
      }
      Object[] urlArgs = CodeWithMeReflection.packArgs(defaultUrlKey);
      return (String) invoke(CodeWithMeReflection.resolveMethod(8444436398901647422L, key), this.owner, urlArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats one fixed table entry with no arguments; the key split is done inline instead of
   * through named parts.
   */
  @Override
  public String getHeaderText(long key, ActionContext context, boolean useContext) {
    try {
      long messageKey = key ^ 0x6f0bd2e8eb0cL;
      // The char, int and short casts take bits 48 to 63, 16 to 47 and 0 to 15 of the derived key,
      // in the order the resolved method expects.
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(-864144510 - 28877, -864144510 + -(char) -27557, (int) key), (short) (int) (messageKey << 48 >>> 48),
        new Object[0]);
      return (String) invoke(CodeWithMeReflection.resolveMethod(-2754095603113853933L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as getHeaderText, with its own key constant, table entry and resolved method.
   */
  @Override
  public String getHintText(long key, ActionContext context, boolean useContext) {
    try {
      long messageKey = key ^ 0x454cfc9a9881L;
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(-502260240 - 27831, -502260240 + -(char) -28019, (int) key), (short) (int) (messageKey << 48 >>> 48),
        new Object[0]);
      return (String) invoke(CodeWithMeReflection.resolveMethod(-6176028405413408866L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the instance given to the constructor.
   */
  @Override
  public ActionText getOwner(long key) {
    return this.owner;
  }

  /**
   * Returns a product name, either from the context through a resolved method or from
   * ApplicationNamesInfo.
   */
  private static String getProductName(ActionContext context, long key, boolean useContextName) {
    try {
      long nameKey = key ^ 0x4a46e83f4aceL;
      int nameHigh = (int) (nameKey >>> 48);
      int nameMiddle = (int) (nameKey << 16 >>> 32);
      int nameLow = (int) (nameKey << 48 >>> 48);
      // When the flag is off, the first lookup is returned even if it is null.
      boolean flag = FeatureFlags.enabled();
      String productName;
      if (useContextName) {
        Object[] nameArgs = CodeWithMeReflection.packArgs((char) nameHigh, nameMiddle, (short) nameLow);
        productName = (String) invoke(CodeWithMeReflection.resolveMethod(-350867008319385139L, key), context, nameArgs);
      }
      else {
        // The full product name comes from the application's name info when the context is not to
        // be asked.
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // A null name with the flag on falls back to the context lookup. For example, useContextName
      // false with a null application name yields the context's name.
      if (!flag || productName != null) {
        return productName;
      }
      Object[] nameArgs = CodeWithMeReflection.packArgs((char) nameHigh, nameMiddle, (short) nameLow);
      return (String) invoke(CodeWithMeReflection.resolveMethod(-350867008319385139L, key), context, nameArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as getHeaderText, with its own key constant, table entry and resolved method.
   */
  @Override
  public String getTitleText(ActionContext context, long key) {
    try {
      long messageKey = key ^ 0x357e4d2259f2L;
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(1404546120 - 15363, -1404546120 - -11474, (int) key), (short) (int) (messageKey << 48 >>> 48),
        new Object[0]);
      return (String) invoke(CodeWithMeReflection.resolveMethod(7726249317323001581L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the key as char, int and short parts like collectMessageLines, and rebuilds the long
   * before deriving the message key.
   */
  @Override
  public String getSubtitleText(char keyHigh, int keyMiddle, ActionContext context, short keyLow) {
    try {
      // This assembly is the inverse of the split below, so the parts 0x0001, 0x23456789 and
      // (short) 0xABCD give 0x0001_2345_6789_ABCDL.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x619cda48d1daL;
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(-992068830 - 17078, -992068830 - 27129, (int) key), (short) (int) (messageKey << 48 >>> 48), new Object[0]);
      return (String) invoke(CodeWithMeReflection.resolveMethod(-2084759589088213307L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as getHeaderText, with its own key constant, table entry and resolved method.
   */
  @Override
  public String getFooterNote(long key, ActionContext context) {
    try {
      long messageKey = key ^ 0x65286c5cca6bL;
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(1925811510 + 22184, -1925811510 - -2981, (int) key), (short) (int) (messageKey << 48 >>> 48),
        new Object[0]);
      return (String) invoke(CodeWithMeReflection.resolveMethod(-531294430811202188L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats one fixed table entry with no format arguments, so the text shown depends only on the
   * key.
   */
  @Override
  public String getLinkLabel(ActionContext context, long key, String text) {
    try {
      long messageKey = key ^ 0x563b9ecfc030L;
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(-2141552730 - -27102, -2141552730 - -15817, (int) key), (short) (int) (messageKey << 48 >>> 48),
        new Object[]{});
      return (String) invoke(CodeWithMeReflection.resolveMethod(-938079594231507153L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats one fixed table entry with no format arguments through its own resolved method.
   */
  @Override
  public String getFormattedLabel(String text, long key) {
    try {
      long messageKey = key ^ 0x76a8645004feL;
      Object[] textArgs = CodeWithMeReflection.packArgs((char) (int) (messageKey >>> 48), (int) (messageKey << 16 >>> 32),
        decryptString(2059765050 - 22509, 2059765050 - 32723, (int) key), (short) (int) (messageKey << 48 >>> 48),
        new Object[]{});
      return (String) invoke(CodeWithMeReflection.resolveMethod(3906139335712707553L, key), null, textArgs);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes a resolved method and rethrows the exception thrown by its target.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Other reflection failures, such as IllegalAccessException, are not caught here and reach
      // the caller unchanged.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Callers see the target's own exception, not the reflection wrapper. Every caller in this
      // class passes it on through sneakyThrow.
      throw e.getTargetException();
    }
  }

  // Decrypts and caches the string table entry selected by id and salt.
  private static String decryptString(int id, int seed, int salt) {
    // Only the low 16 bits of id ^ salt ^ 0x1a3d count. For example, if id ^ salt has low 16 bits
    // 0x1a3d, the index is 0. The table has 45 slots, so only indexes 0 to 44 are valid.
    int index = (id ^ salt ^ 0x1a3d) & 0xffff;
    // The first request decodes and stores the entry; later requests return the stored String
    // without decoding.
    if (decryptedStrings[index] == null) {
      // The table entry itself is left intact; decoding works on a copy of its chars.
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the first still-encoded char selects a value from this table, which
      // offsets both starting keys.
      switch (chars[0] & 0xff) {
        case 0: shift = 37; break;
        case 1: shift = 14; break;
        case 2: shift = 206; break;
        case 3: shift = 231; break;
        case 4: shift = 193; break;
        case 5: shift = 36; break;
        case 6: shift = 83; break;
        case 7: shift = 74; break;
        case 8: shift = 147; break;
        case 9: shift = 64; break;
        case 10: shift = 133; break;
        case 11: shift = 40; break;
        case 12: shift = 99; break;
        case 13: shift = 191; break;
        case 14: shift = 98; break;
        case 15: shift = 161; break;
        case 16: shift = 6; break;
        case 17: shift = 248; break;
        case 18: shift = 13; break;
        case 19: shift = 227; break;
        case 20: shift = 47; break;
        case 21: shift = 71; break;
        case 22: shift = 188; break;
        case 23: shift = 63; break;
        case 24: shift = 155; break;
        case 25: shift = 166; break;
        case 26: shift = 151; break;
        case 27: shift = 210; break;
        case 28: shift = 70; break;
        case 29: shift = 30; break;
        case 30: shift = 49; break;
        case 31: shift = 102; break;
        case 32: shift = 237; break;
        case 33: shift = 60; break;
        case 34: shift = 3; break;
        case 35: shift = 72; break;
        case 36: shift = 120; break;
        case 37: shift = 175; break;
        case 38: shift = 186; break;
        case 39: shift = 35; break;
        case 40: shift = 82; break;
        case 41: shift = 75; break;
        case 42: shift = 150; break;
        case 43: shift = 103; break;
        case 44: shift = 142; break;
        case 45: shift = 113; break;
        case 46: shift = 254; break;
        case 47: shift = 11; break;
        case 48: shift = 95; break;
        case 49: shift = 94; break;
        case 50: shift = 7; break;
        case 51: shift = 207; break;
        case 52: shift = 111; break;
        case 53: shift = 202; break;
        case 54: shift = 198; break;
        case 55: shift = 53; break;
        case 56: shift = 199; break;
        case 57: shift = 100; break;
        case 58: shift = 158; break;
        case 59: shift = 18; break;
        case 60: shift = 234; break;
        case 61: shift = 164; break;
        case 62: shift = 78; break;
        case 63: shift = 168; break;
        case 64: shift = 110; break;
        case 65: shift = 129; break;
        case 66: shift = 232; break;
        case 67: shift = 51; break;
        case 68: shift = 55; break;
        case 69: shift = 249; break;
        case 70: shift = 141; break;
        case 71: shift = 197; break;
        case 72: shift = 66; break;
        case 73: shift = 222; break;
        case 74: shift = 91; break;
        case 75: shift = 182; break;
        case 76: shift = 50; break;
        case 77: shift = 21; break;
        case 78: shift = 8; break;
        case 79: shift = 109; break;
        case 80: shift = 114; break;
        case 81: shift = 42; break;
        case 82: shift = 225; break;
        case 83: shift = 146; break;
        case 84: shift = 128; break;
        case 85: shift = 127; break;
        case 86: shift = 178; break;
        case 87: shift = 171; break;
        case 88: shift = 122; break;
        case 89: shift = 84; break;
        case 90: shift = 12; break;
        case 91: shift = 192; break;
        case 92: shift = 187; break;
        case 93: shift = 244; break;
        case 94: shift = 143; break;
        case 95: shift = 255; break;
        case 96: shift = 23; break;
        case 97: shift = 253; break;
        case 98: shift = 212; break;
        case 99: shift = 44; break;
        case 100: shift = 31; break;
        case 101: shift = 1; break;
        case 102: shift = 230; break;
        case 103: shift = 29; break;
        case 104: shift = 136; break;
        case 105: shift = 16; break;
        case 106: shift = 96; break;
        case 107: shift = 41; break;
        case 108: shift = 247; break;
        case 109: shift = 62; break;
        case 110: shift = 203; break;
        case 111: shift = 139; break;
        case 112: shift = 228; break;
        case 113: shift = 22; break;
        case 114: shift = 190; break;
        case 115: shift = 89; break;
        case 116: shift = 154; break;
        case 117: shift = 172; break;
        case 118: shift = 45; break;
        case 119: shift = 43; break;
        case 120: shift = 10; break;
        case 121: shift = 132; break;
        case 122: shift = 108; break;
        case 123: shift = 246; break;
        case 124: shift = 65; break;
        case 125: shift = 77; break;
        case 126: shift = 252; break;
        case 127: shift = 215; break;
        case 128: shift = 90; break;
        case 129: shift = 57; break;
        case 130: shift = 73; break;
        case 131: shift = 104; break;
        case 132: shift = 181; break;
        case 133: shift = 117; break;
        case 134: shift = 235; break;
        case 135: shift = 218; break;
        case 136: shift = 176; break;
        case 137: shift = 183; break;
        case 138: shift = 15; break;
        case 139: shift = 20; break;
        case 140: shift = 226; break;
        case 141: shift = 115; break;
        case 142: shift = 204; break;
        case 143: shift = 179; break;
        case 144: shift = 118; break;
        case 145: shift = 69; break;
        case 146: shift = 4; break;
        case 147: shift = 28; break;
        case 148: shift = 220; break;
        case 149: shift = 194; break;
        case 150: shift = 33; break;
        case 151: shift = 130; break;
        case 152: shift = 152; break;
        case 153: shift = 124; break;
        case 154: shift = 145; break;
        case 155: shift = 58; break;
        case 156: shift = 167; break;
        case 157: shift = 24; break;
        case 158: shift = 213; break;
        case 159: shift = 250; break;
        case 160: shift = 46; break;
        case 161: shift = 67; break;
        case 162: shift = 170; break;
        case 163: shift = 52; break;
        case 164: shift = 240; break;
        case 165: shift = 85; break;
        case 166: shift = 97; break;
        case 167: shift = 180; break;
        case 168: shift = 134; break;
        case 169: shift = 243; break;
        case 170: shift = 214; break;
        case 171: shift = 223; break;
        case 172: shift = 209; break;
        case 173: shift = 156; break;
        case 174: shift = 149; break;
        case 175: shift = 211; break;
        case 176: shift = 101; break;
        case 177: shift = 131; break;
        case 178: shift = 92; break;
        case 179: shift = 76; break;
        case 180: shift = 165; break;
        case 181: shift = 48; break;
        case 182: shift = 54; break;
        case 183: shift = 39; break;
        case 184: shift = 241; break;
        case 185: shift = 229; break;
        case 186: shift = 106; break;
        case 187: shift = 157; break;
        case 188: shift = 2; break;
        case 189: shift = 221; break;
        case 190: shift = 88; break;
        case 191: shift = 148; break;
        case 192: shift = 27; break;
        case 193: shift = 195; break;
        case 194: shift = 25; break;
        case 195: shift = 245; break;
        case 196: shift = 107; break;
        case 197: shift = 86; break;
        case 198: shift = 224; break;
        case 199: shift = 159; break;
        case 200: shift = 5; break;
        case 201: shift = 251; break;
        case 202: shift = 200; break;
        case 203: shift = 208; break;
        case 204: shift = 119; break;
        case 205: shift = 80; break;
        case 206: shift = 38; break;
        case 207: shift = 239; break;
        case 208: shift = 105; break;
        case 209: shift = 125; break;
        case 210: shift = 217; break;
        case 211: shift = 79; break;
        case 212: shift = 177; break;
        case 213: shift = 17; break;
        case 214: shift = 160; break;
        case 215: shift = 184; break;
        case 216: shift = 153; break;
        case 217: shift = 26; break;
        case 218: shift = 112; break;
        case 219: shift = 174; break;
        case 220: shift = 61; break;
        case 221: shift = 238; break;
        case 222: shift = 196; break;
        case 223: shift = 189; break;
        case 224: shift = 19; break;
        case 225: shift = 242; break;
        case 226: shift = 87; break;
        case 227: shift = 93; break;
        case 228: shift = 201; break;
        case 229: shift = 126; break;
        case 230: shift = 144; break;
        case 231: shift = 162; break;
        case 232: shift = 173; break;
        case 233: shift = 137; break;
        case 234: shift = 216; break;
        case 235: shift = 68; break;
        case 236: shift = 116; break;
        case 237: shift = 233; break;
        case 238: shift = 169; break;
        case 239: shift = 140; break;
        case 240: shift = 236; break;
        case 241: shift = 59; break;
        case 242: shift = 56; break;
        case 243: shift = 32; break;
        case 244: shift = 219; break;
        case 245: shift = 9; break;
        case 246: shift = 163; break;
        case 247: shift = 81; break;
        case 248: shift = 205; break;
        case 249: shift = 123; break;
        case 250: shift = 121; break;
        case 251: shift = 135; break;
        case 252: shift = 185; break;
        case 253: shift = 138; break;
        case 254: shift = 34; break;
        // The low byte ranges from 0 to 255 and the cases cover 0 to 254, so default is hit only
        // for 255.
        default: shift = 0; break;
      }
      // Both starting keys come from seed ^ salt, so the same entry decodes differently under a
      // different seed or salt.
      int mixed = seed ^ salt;
      // The low byte minus the table value, wrapped into 0 to 255. For example, a low byte of 16
      // with a table value of 37 gives -21, then 235.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of mixed is treated the same way, giving the key for odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, and each key depends on the char just decoded at
      // its position, so decoding must run from the start in order.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotating right by 3 within 8 bits and then XORing in the decoded char gives the next
          // key. A key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so equal entries share one instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, so the compiler accepts the throw. Because
    // of erasure the cast does nothing at runtime, and the original Throwable is thrown as is. The
    // RuntimeException return type lets callers write throw sneakyThrow(t); the method never
    // actually returns.
    throw (T) thrown;
  }
}

/*
 * Supplies the text and dialog callbacks of the licensing Controller: each method derives further
 * keys from its key argument by XOR with fixed constants, resolves a method or field through
 * ReflectionAccess with those keys, calls it through invoke, and either returns the resulting text
 * or shows it in a modal Messages dialog, mostly on the event dispatch thread. Titles, messages
 * and button labels come from decodeString, which decodes entries of the table built by the static
 * initializer on first request and caches them in decodedStrings. Some keys travel as three parts,
 * a high int, a middle byte and a low 24-bit int, split from a long and rebuilt in
 * getOptionalText. Branches depend on FlowState.mode(), FlowState.variant() and the sign of the
 * key, and any Throwable from inside a method is passed on unchanged through sneakyThrow.
 */
package com.intellij.ide.codewithme;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ClientInstance;
import com.intellij.ide.licensing.Controller;
import com.intellij.ide.licensing.ResultChannel;
import com.intellij.ide.licensing.model.DateRequest;
import com.intellij.ide.licensing.DateTextArgs;
import com.intellij.ide.licensing.FeedbackConsent;
import com.intellij.ide.licensing.LogCategory;
import com.intellij.ide.licensing.ProxyResult;
import com.intellij.ide.licensing.ReflectionFailure;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.licensing.model.CompletionHandler;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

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
 * Error and choice dialogs together with the texts shown in them.
 * Fields, methods and message texts are reached through keyed reflective lookups and encoded strings.
 */
public class ErrorReportDialogs implements Controller {
  /**
   * Feedback filter handed to the constructor; no shown method names this field directly, since
   * the constructor and getDelegate reach fields only through ReflectionAccess.field lookups keyed
   * by a constant and the call's key.
   */
  protected FeedbackFilter delegate;
  /**
   * Encoded table of 48 texts filled once by the static initializer; decodeString picks an entry
   * by index and decodes it with per-call values, so entries here are never shown as they are.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes that
   * index, after which the interned result is returned for every later request of the same index.
   */
  private static final String[] decodedStrings;

  // Decodes two packed blocks; the first chunk length is fixed, later chunk lengths are read from the data.
  static {
    // Fixed size of 48 slots, matching the decode cache; if the two blocks together held more
    // chunks, the base++ store would throw ArrayIndexOutOfBoundsException during class
    // initialization.
    String[] strings = new String[48];
    String encodedDataSeed = "";
    int encodingDataSeedLength = "".length();
    int base = 0;
    // Length of the first chunk only; every later chunk length is read from the character just
    // before that chunk.
    char offset = '<';
    // Starts at -1 because the loop increments it first; after a chunk the index lands on the next
    // length character, and the increment at the top of the loop steps past it.
    int encodedDataSeedIdx = -1;
    // Per-block base value; each mask from the seven-step cycle below is XORed with it before
    // being applied to a character.
    int seedOffset = 68;
    // Acts as a block marker: -1 while the first block is read, set to 0 when the second block
    // starts, so the loop ends exactly when the second block runs out of data.
    int stringTagsMask = -1;
    while (true) {
      encodedDataSeedIdx++;
      // Chunk of offset characters starting just after its length character; the substring throws
      // if the stated length runs past the end of the data.
      String seedString = encodedDataSeed.substring(encodedDataSeedIdx, encodedDataSeedIdx + offset);
      char[] chars = seedString.toCharArray();
      int idx = 0;
      // The do-while touches chars[0] before testing the length, so every chunk must hold at least
      // one character or the loop throws.
      do {
        int mask;
        // The mask repeats every seven characters; position 9, for example, uses the case for 9 %
        // 7 = 2.
        switch (idx % 7) {
          case 0 -> mask = 122;
          case 1 -> mask = 38;
          case 2 -> mask = 23;
          case 3 -> mask = 2;
          case 4 -> mask = 85;
          case 5 -> mask = 82;
          default -> mask = 120;
        }
        // The effective key is seedOffset ^ mask, so the same position decodes differently in the
        // two blocks because seedOffset changes between them.
        chars[idx] = (char)(chars[idx] ^ (seedOffset ^ mask));
        idx++;
      }
      while (idx < chars.length);
      // Interned so that equal texts share one instance; base keeps counting across both blocks,
      // so the second block's chunks fill the slots after the first block's.
      String str = new String(chars).intern();
      strings[base++] = str;
      encodedDataSeedIdx += offset;
      // More data left in this block: read the next chunk's length from the character at the new
      // index and continue.
      if (encodedDataSeedIdx < encodingDataSeedLength) {
        offset = encodedDataSeed.charAt(encodedDataSeedIdx);
        continue;
      }
      // Reached at the end of a block; only the second block, with the marker already 0, ends the
      // loop.
      if (stringTagsMask == 0) {
        break;
      }
      // Second block setup: new data, a new first-chunk length, the index reset to -1 and a new
      // base value, then the marker is cleared so the next block end stops the loop.
      encodedDataSeed = "";
      encodingDataSeedLength = "".length();
      offset = '\u001c';
      encodedDataSeedIdx = -1;
      seedOffset = 59;
      stringTagsMask = 0;
    }
    encodedStrings = strings;
    // Same length as encodedStrings, so any valid index into one is valid for the other.
    decodedStrings = new String[48];
  }

  /**
   * Stores d through the field that ReflectionAccess.field resolves for the fixed constant and
   * key; any failure of the lookup or the write, checked or not, is rethrown unchanged by
   * sneakyThrow, so construction fails rather than leaving the field unset.
   */
  public ErrorReportDialogs(long key, FeedbackFilter d) {
    try {
      ReflectionAccess.field(-8255598952979651818L, key).set(this, d);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a modal error message and waits for it. Neither argument is used: the keys are constants
   * inside the lambda. The outer catch discards every failure, so a lookup or display error leaves
   * the caller with no dialog and no exception.
   */
  @Override
  public void showErrorMessage(ClientInstance client, long key) {
    try {
      // invokeAndWaitIfNeeded runs the lambda directly when already on the event dispatch thread
      // and otherwise blocks until it has run there.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // Fixed key for this dialog; messageKey is derived from it by XOR, and its low 32 bits,
          // through the int cast, feed every decodeString call below.
          long dialogKey = 53047520816094L;
          long messageKey = dialogKey ^ 0x66fd65c97fc2L;
          Frame mainWindow = JOptionPane.getRootFrame();
          // Message and title come from the same reflected static method, called with the derived
          // key, a decoded pattern and an empty parameter array; only the pattern differs between
          // the two calls.
          Object[] messageArgs = ReflectionAccess.args(messageKey,
                                                       decodeString(379709790 + (char)-28755, -379709790 + -(char)-28830, (int)dialogKey),
                                                       new Object[0]);
          String message = (String)invoke(ReflectionAccess.method(7690468053388308583L, dialogKey), null, messageArgs);
          Object[] titleArgs = ReflectionAccess.args(messageKey,
                                                     decodeString(379709790 + (char)-28756, -379709790 - 11442, (int)dialogKey),
                                                     new Object[0]);
          String title = (String)invoke(ReflectionAccess.method(7690468053388308583L, dialogKey), null, titleArgs);
          // The parent is Swing's shared root frame, so no project window is needed to show the
          // dialog.
          Messages.showMessageDialog(mainWindow, message, title, Messages.getErrorIcon());
        }
        catch (Throwable thrown) {
          // Lets checked exceptions from the reflective calls leave the lambda, which cannot
          // declare them; the outer catch then drops them.
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable ignored) {
    }
  }

  /**
   * Shows an error dialog for a ReflectionFailure on the event dispatch thread. The three key
   * parts and the client are not used; fixed keys inside the lambda drive the lookups. Unlike
   * showErrorMessage there is no outer catch, so a failure inside the lambda is not swallowed by
   * this method.
   */
  @Override
  public void showThrowableDialog(int keyHigh, byte keyMiddle, int keyLow, ClientInstance c, ReflectionFailure t) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long dialogKey = 25453249967648L;
        long messageKey = dialogKey ^ 0x41e43887223cL;
        int mode = FlowState.mode();
        Throwable cause = t.getCause();
        String causeMessage = mode == 0 && cause == null ? t.getMessage() : cause.getMessage();
        Frame mainWindow = JOptionPane.getRootFrame();
        Object[] messageArgs = ReflectionAccess.args(messageKey,
                                                     decodeString(1273738260 + 28899, -1273738260 + -(char)-27260, (int)dialogKey),
                                                     new Object[]{});
        // Message and title use the same reflected formatter with different decoded patterns and
        // no parameters.
        String message = (String)invoke(ReflectionAccess.method(3982344166406188441L, dialogKey), null, messageArgs);
        Object[] titleArgs = ReflectionAccess.args(messageKey,
                                                   decodeString(1273738260 + 28898, 1273738260 + 23223, (int)dialogKey),
                                                   new Object[0]);
        String title = (String)invoke(ReflectionAccess.method(3982344166406188441L, dialogKey), null, titleArgs);
        Messages.showMessageDialog(mainWindow, message, title, Messages.getErrorIcon());
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
  }

  /**
   * Builds the report lines for client and result. With mode 0 and a result that is not a
   * LogCategory, it assembles one text in a StringBuilder from date and state checks on result and
   * converts it to a list through a reflected static method. Otherwise it treats result as a
   * LogCategory, queries an error result object for a check value and a date, adds lines to
   * reportLines one by one through a reflected method and converts that list.
   */
  @Override
  public List collectReportLines(ClientInstance client, long key, CompletionHandler result) {
    try {
      // Every derived key is key XOR a constant, so a caller must pass the matching key for the
      // lookups to resolve; those split into high, middle and low parts are passed in that
      // three-argument form.
      long resultKey = key ^ 0x1f7ba7e49848L;
      long clientKey = key ^ 0x1874c3185b56L;
      // Split of a long into three parts: bits 32 to 63 as an int, bits 24 to 31 as the middle
      // byte and bits 0 to 23 as the low int. For 0x123456789ABCL that gives 0x1234, 0x56 and
      // 0x789ABC.
      int clientKeyHigh = (int)(clientKey >>> 32);
      int clientKeyMiddle = (int)(clientKey << 32 >>> 56);
      int clientKeyLow = (int)(clientKey << 40 >>> 40);
      long eventDateKey = key ^ 0x77c39ee0061eL;
      long checkKey = key ^ 0x12c5e2331f94L;
      long queryKey = key ^ 0x56d84491ff76L;
      long messageKey = key ^ 0x1e3bf2fe9036L;
      long dateKey = key ^ 0x316a53cb6922L;
      int dateKeyHigh = (int)(dateKey >>> 32);
      int dateKeyMiddle = (int)(dateKey << 32 >>> 56);
      int dateKeyLow = (int)(dateKey << 40 >>> 40);
      long requestKey = key ^ 0x1e9ba3b1da9dL;
      long infoKey = key ^ 0x7804dbcae9ceL;
      int infoKeyHigh = (int)(infoKey >>> 32);
      int infoKeyMiddle = (int)(infoKey << 32 >>> 56);
      int infoKeyLow = (int)(infoKey << 40 >>> 40);
      long firstStateKey = key ^ 0x43988e4b2c5cL;
      long secondStateKey = key ^ 0x229fb624acbeL;
      long thirdStateKey = key ^ 0x3df19d41d93eL;
      int mode = FlowState.mode();
      ArrayList reportLines = new ArrayList<>();

      // Condition for the single-text path; a LogCategory result takes the list path below
      // whatever the mode, and so does any result when mode is nonzero.
      if (mode == 0 && !(result instanceof LogCategory)) {
        final StringBuilder res = new StringBuilder();
        Object[] dateArgs = ReflectionAccess.args(dateKeyHigh, (byte)dateKeyMiddle, dateKeyLow);
        // Date read from result through a reflected instance method; a null date sends control to
        // the key-sign branches that do not use a date.
        final Date d = (Date)invoke(ReflectionAccess.method(-8780104818434845336L, key), result, dateArgs);
        int infoHigh = infoKeyHigh;
        // Date branch. Example: a positive key and a date present; if the first state check on
        // result is true, one fixed line is appended whose pattern depends on whether result is a
        // FeedbackConsent.
        if (key >= 0L && d != null) {
          final boolean isCheck = result instanceof FeedbackConsent;
          // The date formatted by a reflected static method is the single parameter of
          // dateMessage; that message is only used later, when no state line is written and result
          // is not a FeedbackConsent.
          String datePattern = decodeString(-2120843670 + -(char)-6248, -2120843670 + -(char)-15244, (int)key);
          Object[] dateParams = new Object[1];
          Object[] formatArgs = ReflectionAccess.args(d);
          dateParams[0] = (String)invoke(ReflectionAccess.method(-8671850274437315881L, key), null, formatArgs);
          Object[] dateMessageArgs = ReflectionAccess.args(messageKey, datePattern, dateParams);
          String dateMessage = (String)invoke(ReflectionAccess.method(-8840989155933233261L, key), null, dateMessageArgs);
          Object[] firstStateArgs = ReflectionAccess.args(firstStateKey);
          boolean state = (Boolean)invoke(ReflectionAccess.method(-8775212539024704134L, key), result, firstStateArgs);

          // First state true with a positive key: exactly one state line, chosen by isCheck, and
          // the date message is dropped.
          if (key > 0L && state) {
            String pattern = isCheck
                             ? decodeString(-2120843670 + -(char)-6250, -2120843670 + -(char)-30514, (int)key)
                             : decodeString(-2120843670 + -(char)-6251, 2120843670 + (char)-28913, (int)key);
            Object[] lineArgs = ReflectionAccess.args(messageKey, pattern, new Object[0]);
            res.append((String)invoke(ReflectionAccess.method(-8840989155933233261L, key), null, lineArgs));
          }
          else {
            // For a positive key a second state check replaces state; for key 0 the first check's
            // result is kept and decides on its own.
            if (key > 0L) {
              Object[] secondStateArgs = ReflectionAccess.args(secondStateKey);
              state = (Boolean)invoke(ReflectionAccess.method(-8775002953951929171L, key), result, secondStateArgs);
            }
            if (state) {
              String pattern = isCheck
                               ? decodeString(-2120843670 + -(char)-6252, 2120843670 + 32727, (int)key)
                               : decodeString(-2120843670 + -(char)-6253, 2120843670 + (char)-15630, (int)key);
              Object[] lineArgs = ReflectionAccess.args(messageKey, pattern, new Object[0]);
              res.append((String)invoke(ReflectionAccess.method(-8840989155933233261L, key), null, lineArgs));
            }
            else if (!isCheck) {
              res.append(dateMessage);
            }
          }
        }
        else if (key > 0L) {
          Object[] thirdStateArgs = ReflectionAccess.args(thirdStateKey);
          if ((Boolean)invoke(ReflectionAccess.method(-8774441519907962294L, key), result, thirdStateArgs)) {
            Object[] lineArgs = ReflectionAccess.args(messageKey,
                                                      decodeString(-2120843670 + -(char)-6255, 2120843670 + (char)-9768, (int)key),
                                                      new Object[0]);
            res.append((String)invoke(ReflectionAccess.method(-8840989155933233261L, key), null, lineArgs));
          }
        }
        else {
          // Remaining case, a negative key or key 0 with no date: the high key part for the info
          // lookup is replaced by mode, which is 0 on this path, so the lookup gets a different
          // three-part key.
          infoHigh = mode;
        }

        Object[] infoArgs = ReflectionAccess.args(infoHigh, (byte)infoKeyMiddle, infoKeyLow);
        // Info text read from result with the three-part key; a null or empty answer leaves the
        // builder unchanged.
        String info = (String)invoke(ReflectionAccess.method(-8784168945254277621L, key), result, infoArgs);
        if (info != null && !info.isEmpty()) {
          boolean hasText = !res.isEmpty();
          // For key 0 or more the info is appended, with a decoded separator in front only when
          // the builder already held text.
          if (key >= 0L) {
            if (hasText) {
              res.append(decodeString(-2120843670 + -(char)-6254, -2120843670 + -(char)-9227, (int)key));
            }
            res.append(info);
          }
          if (hasText) {
            if (key <= 0L) {
              return (List)(Object)info;
            }
            if (!info.endsWith("")) {
              res.append("");
            }
          }
        }
        // The finished text is handed to a reflected static method whose return value is the list
        // given back; an empty builder still goes through this call.
        Object text = res.toString();
        Object[] textArgs = ReflectionAccess.args(text);
        return (List)invoke(ReflectionAccess.method(-8759724627210858005L, key), null, textArgs);
      }

      // List path: result must be a LogCategory here, otherwise the cast throws
      // ClassCastException, which sneakyThrow passes on unchanged.
      LogCategory errorEvent = (LogCategory)result;
      Object[] resultArgs = ReflectionAccess.args(resultKey);
      // The error result object answers both queries below: first a check built from the client id
      // and event date, then a date request.
      ProxyResult errorResult = (ProxyResult)invoke(ReflectionAccess.method(-8840484578804431174L, key), errorEvent, resultArgs);

      Boolean expected = Boolean.TRUE;
      Object[] clientArgs = ReflectionAccess.args(clientKeyHigh, (byte)clientKeyMiddle, clientKeyLow);
      String clientId = (String)invoke(ReflectionAccess.method(-8836567106113718500L, key), client, clientArgs);
      Object[] eventDateArgs = ReflectionAccess.args(eventDateKey);
      Date eventDate = (Date)invoke(ReflectionAccess.method(-8839128735804065719L, key), errorEvent, eventDateArgs);
      Object[] checkArgs = ReflectionAccess.args(new DateTextArgs(checkKey, clientId, eventDate), queryKey);
      Object checkResult = invoke(ReflectionAccess.method(-8840529705670829317L, key), errorResult, checkArgs);
      // Boolean.TRUE.equals treats null or any non-Boolean answer as no match, so only a real true
      // can add the line.
      boolean matches = expected.equals(checkResult);
      // A matching check in mode 0 adds one fixed line first, so it always precedes the date line
      // added below.
      if (mode == 0 && matches) {
        Object[] lineArgs = ReflectionAccess.args(messageKey,
                                                  decodeString(-2120843670 + -(char)-6247, -2120843670 + -(char)-4886, (int)key),
                                                  new Object[0]);
        Object line = invoke(ReflectionAccess.method(-8840989155933233261L, key), null, lineArgs);
        Object[] addArgs = ReflectionAccess.args(line);
        ((Boolean)invoke(ReflectionAccess.method(-8825591850698663923L, key), reportLines, addArgs)).booleanValue();
      }

      Object[] dateArgs = ReflectionAccess.args(dateKeyHigh, (byte)dateKeyMiddle, dateKeyLow);
      // Same date lookup as the text path; reportDate only takes part when mode is 0 and the
      // request returned a date.
      Date reportDate = (Date)invoke(ReflectionAccess.method(-8780104818434845336L, key), result, dateArgs);
      Object[] idArgs = ReflectionAccess.args(clientKeyHigh, (byte)clientKeyMiddle, clientKeyLow);
      // The client id is fetched again with the same key parts as clientId above.
      String id = (String)invoke(ReflectionAccess.method(-8836567106113718500L, key), client, idArgs);
      Object[] requestArgs = ReflectionAccess.args(new DateRequest(id, requestKey), queryKey);
      // Date answered by the error result for a DateRequest carrying the id and requestKey.
      Date resultDate = (Date)invoke(ReflectionAccess.method(-8840529705670829317L, key), errorResult, requestArgs);

      Object infoValue = resultDate;
      // Positive key only: add a date-state line and re-read the info text; for key 0 or a
      // negative key infoValue keeps the requested date.
      if (key > 0L) {
        Date checkedDate = resultDate;
        // checkedDate only gates the comparison; resultDate is what gets compared. checkedDate
        // becomes reportDate only when resultDate is non-null and is resultDate otherwise, so
        // resultDate is never null inside the gate. Example: mode 0, resultDate present and
        // reportDate null adds no line.
        if (mode == 0 && resultDate != null) {
          checkedDate = reportDate;
        }
        if (checkedDate != null) {
          Date now = new Date();
          Object[] compareArgs = ReflectionAccess.args(resultDate);
          // The current time is the receiver and resultDate the argument of the reflected
          // comparison; its Boolean picks one of two decoded patterns.
          boolean afterDate = (Boolean)invoke(ReflectionAccess.method(-8783153591328809275L, key), now, compareArgs);
          String pattern = afterDate
                           ? decodeString(-2120843670 + -(char)-6246, 2120843670 + (char)-21644, (int)key)
                           : decodeString(-2120843670 + -(char)-6249, -2120843670 + -(char)-22792, (int)key);
          Object[] lineArgs = ReflectionAccess.args(messageKey, pattern, new Object[]{});
          String line = (String)invoke(ReflectionAccess.method(-8840989155933233261L, key), null, lineArgs);
          Object[] addArgs = ReflectionAccess.args(line);
          invoke(ReflectionAccess.method(-8825591850698663923L, key), reportLines, addArgs);
        }
        Object[] infoArgs = ReflectionAccess.args(infoKeyHigh, (byte)infoKeyMiddle, infoKeyLow);
        // Info text read with the unchanged high key part, unlike the text path, which may replace
        // it with mode.
        infoValue = invoke(ReflectionAccess.method(-8784168945254277621L, key), result, infoArgs);
      }

      String infoText = (String)infoValue;
      if (key <= 0L) {
        return (List)(Object)infoText;
      }
      // StringUtil.isEmpty treats null and empty alike, so no line is added when the info text is
      // missing.
      if (!StringUtil.isEmpty(infoText)) {
        String line;
        if (mode == 0 && infoText.endsWith("")) {
          line = infoText;
        }
        else {
          line = infoText + "";
        }
        Object[] addArgs = ReflectionAccess.args(line);
        invoke(ReflectionAccess.method(-8825591850698663923L, key), reportLines, addArgs);
      }
      Object[] linesArgs = ReflectionAccess.args(reportLines);
      // The collected lines go through a reflected static method whose return value is this
      // method's result.
      return (List)invoke(ReflectionAccess.method(-8749508865979072188L, key), null, linesArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-button error dialog and, for button index 1 with a key of 0 or more, opens a URL
   * in the browser. The URL is resolved before the dialog, so a lookup failure reaches the caller
   * and nothing is shown. Returns a ResultChannel read from a static field.
   */
  @Override
  public ResultChannel showReportDialog(long key, ClientInstance client, boolean doNotShowFor, boolean reportGiven) {
    try {
      long clientKey = key ^ 0x549920f9b47aL;
      int clientKeyHigh = (int)(clientKey >>> 32);
      int clientKeyMiddle = (int)(clientKey << 32 >>> 56);
      int clientKeyLow = (int)(clientKey << 40 >>> 40);
      long urlKey = key ^ 0x51335368adeeL;
      long defaultUrlKey = key ^ 0x32bc9c3980afL;

      // One-element array so the lambda can hand back the exit code; -1 remains when the dialog
      // fails and never matches the browse condition.
      final int[] result = {-1};
      String url;
      // doNotShowFor picks a client-specific URL built from a value the client yields; otherwise a
      // default URL comes from the same target object read from a field of this.
      if (doNotShowFor) {
        Object target = ReflectionAccess.field(7533234309949966067L, key).get(this);
        Object[] clientArgs = ReflectionAccess.args(clientKeyHigh, (byte)clientKeyMiddle, clientKeyLow);
        Object clientValue = invoke(ReflectionAccess.method(7670327140320106544L, key), client, clientArgs);
        Object[] urlArgs = ReflectionAccess.args(urlKey, clientValue);
        url = (String)invoke(ReflectionAccess.method(7533319531250141478L, key), target, urlArgs);
      }
      else {
        Object target = ReflectionAccess.field(7533234309949966067L, key).get(this);
        Object[] urlArgs = ReflectionAccess.args(defaultUrlKey);
        url = (String)invoke(ReflectionAccess.method(7533345942228136620L, key), target, urlArgs);
      }

      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 37497754936354L;
            long nameKey = dialogKey ^ 0x352529582561L;
            long messageKey = dialogKey ^ 0x74d8d337f03eL;
            long dialogIdKey = dialogKey ^ 0x16413b49acabL;
            int variant = FlowState.variant();
            Object[] nameArgs = ReflectionAccess.args(client, doNotShowFor, nameKey);
            String productName = (String)invoke(ReflectionAccess.method(-1752969719945600557L, dialogKey), null, nameArgs);

            String titlePattern;
            // Title choice. Nonzero variant with doNotShowFor true: reportGiven decides. Otherwise
            // the decider is doNotShowFor for variant 0 and reportGiven for any other variant.
            // Example: variant 1, doNotShowFor false and reportGiven true select the first pattern
            // of the second pair.
            if (variant != 0 && doNotShowFor) {
              titlePattern = reportGiven
                             ? decodeString(-1604558940 - -(char)-26845, -1604558940 - -(char)-30690, (int)dialogKey)
                             : decodeString(-1604558940 - -(char)-26846, -1604558940 - -10395, (int)dialogKey);
            }
            else {
              boolean choice = variant == 0 ? doNotShowFor : reportGiven;
              titlePattern = choice
                             ? decodeString(-1604558940 - -(char)-26795, 1604558940 - 28720, (int)dialogKey)
                             : decodeString(-1604558940 - -(char)-26796, -1604558940 - -31158, (int)dialogKey);
            }
            Object[] titleArgs = ReflectionAccess.args(messageKey, titlePattern, new Object[]{});
            String title = (String)invoke(ReflectionAccess.method(-1925827775742230629L, dialogKey), null, titleArgs);

            String message = null;
            // The reportGiven text is set first but overwritten for variant 0, so it is shown only
            // when reportGiven is true and variant is nonzero; every other combination shows the
            // second text.
            if (reportGiven) {
              Object[] messageArgs = ReflectionAccess.args(messageKey,
                                                           decodeString(-1604558940 - -(char)-26804, -1604558940 - -(char)-32518, (int)dialogKey),
                                                           new Object[]{});
              message = (String)invoke(ReflectionAccess.method(-1925827775742230629L, dialogKey), null, messageArgs);
            }
            if (!reportGiven || variant == 0) {
              Object[] messageArgs = ReflectionAccess.args(messageKey,
                                                           decodeString(-1604558940 - -(char)-26801, 1604558940 - 20018, (int)dialogKey),
                                                           new Object[]{});
              message = (String)invoke(ReflectionAccess.method(-1925827775742230629L, dialogKey), null, messageArgs);
            }

            // Button indexes follow this array order; index 1 is the one that leads to browsing
            // after the dialog.
            String[] buttons = new String[2];
            Object[] firstButtonArgs = ReflectionAccess.args(messageKey,
                                                             decodeString(-1604558940 - -(char)-26802, -1604558940 - -8284, (int)dialogKey),
                                                             new Object[0]);
            buttons[0] = (String)invoke(ReflectionAccess.method(-1925827775742230629L, dialogKey), null, firstButtonArgs);
            Object[] secondButtonArgs = ReflectionAccess.args(messageKey,
                                                              decodeString(-1604558940 - -(char)-26792, -1604558940 - -14852, (int)dialogKey),
                                                              new Object[0]);
            buttons[1] = (String)invoke(ReflectionAccess.method(-1925827775742230629L, dialogKey), null, secondButtonArgs);

            // Initial button is index 0; dialogIdKey is passed to the dialog itself.
            ErrorChoiceDialog dialog = new ErrorChoiceDialog(JOptionPane.getRootFrame(), message, title, buttons, 0,
                                                             Messages.getErrorIcon(), dialogIdKey);
            ((EventId2)ReflectionAccess.field(-1752848430495406543L, dialogKey).get(null)).log(doNotShowFor, reportGiven);
            Object[] showArgs = ReflectionAccess.noArgs();
            invoke(ReflectionAccess.method(-1752786223005519537L, dialogKey), dialog, showArgs);
            // The exit code is read right after the reflected show call returns.
            result[0] = dialog.getExitCode();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      catch (Throwable ignored) {
      }

      // A negative key never browses; otherwise only exit code 1 opens the URL chosen before the
      // dialog.
      if (key >= 0L && result[0] == 1) {
        BrowserUtil.browse(url);
      }

      return (ResultChannel)ReflectionAccess.field(7532559152988916205L, key).get(null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows one or two dialogs, may open a URL, then turns the last chosen button index into a
   * boolean. The outer catch swallows failures inside the lambda.
   */
  @Override
  public boolean showChoiceDialog(int keyHigh, byte keyMiddle, int keyLow, ClientInstance client, boolean sendErrorReport,
                                  boolean canRetry) {
    int mode = FlowState.mode();
    Ref<Integer> res = new Ref<>();
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long dialogKey = 28823479782618L;
          long nameKey = dialogKey ^ 0xd097442cd99L;
          long messageKey = dialogKey ^ 0x4cf48e2d18c6L;
          long clientKey = dialogKey ^ 0x4abbbfcbd3a6L;
          int clientKeyHigh = (int)(clientKey >>> 32);
          int clientKeyMiddle = (int)(clientKey << 32 >>> 56);
          int clientKeyLow = (int)(clientKey << 40 >>> 40);
          long urlKey = dialogKey ^ 0x2bfb20be9db6L;
          int urlKeyHigh = (int)(urlKey >>> 32);
          int urlKeyMiddle = (int)(urlKey << 32 >>> 56);
          int urlKeyLow = (int)(urlKey << 40 >>> 40);
          int variant = FlowState.variant();
          Object[] nameArgs = ReflectionAccess.args(client, sendErrorReport, nameKey);
          String productName = (String)invoke(ReflectionAccess.method(1104520451146287403L, dialogKey), null, nameArgs);

          String titlePattern;
          // Title choice by the same rule as showReportDialog, with sendErrorReport and canRetry
          // in place of doNotShowFor and reportGiven.
          if (variant != 0 && sendErrorReport) {
            titlePattern = canRetry
                           ? decodeString(-45743430 - -7045, -45743430 - -3200, (int)dialogKey)
                           : decodeString(-45743430 - -7044, -45743430 - -24077, (int)dialogKey);
          }
          else {
            boolean choice = variant == 0 ? sendErrorReport : canRetry;
            titlePattern = choice
                           ? decodeString(-45743430 - -6983, 45743430 - 9330, (int)dialogKey)
                           : decodeString(-45743430 - -6982, -45743430 - -12008, (int)dialogKey);
          }
          Object[] titleArgs = ReflectionAccess.args(messageKey, titlePattern, new Object[]{});
          final String title = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, titleArgs);

          // The message depends only on canRetry and is shared by both dialogs below.
          String messagePattern = canRetry
                                  ? decodeString(-45743430 - -6985, -45743430 - -5417, (int)dialogKey)
                                  : decodeString(-45743430 - -6984, 45743430 - 23112, (int)dialogKey);
          Object[] messageArgs = ReflectionAccess.args(messageKey, messagePattern, new Object[]{});
          final String message = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, messageArgs);

          // sendErrorReport with nonzero variant: a three-button dialog first, and only button 1
          // goes on to browse, after which the lambda ends with res 1. sendErrorReport with
          // variant 0: browse first, then the two-button dialog. No sendErrorReport with a nonzero
          // variant: only the two-button dialog.
          if (sendErrorReport) {
            if (variant != 0) {
              final Frame mainWindow = JOptionPane.getRootFrame();
              String[] buttons = new String[3];
              Object[] firstArgs = ReflectionAccess.args(messageKey, decodeString(-45743430 - -6987, 45743430 - 28945, (int)dialogKey),
                                                         new Object[0]);
              buttons[0] = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, firstArgs);
              Object[] secondArgs = ReflectionAccess.args(messageKey, decodeString(-45743430 - -6986, -45743430 - -28310, (int)dialogKey),
                                                          new Object[0]);
              buttons[1] = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, secondArgs);
              Object[] thirdArgs = ReflectionAccess.args(messageKey, decodeString(-45743430 - -6989, -45743430 - -8053, (int)dialogKey),
                                                         new Object[0]);
              buttons[2] = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, thirdArgs);
              res.set(Messages.showDialog(mainWindow, message, title, buttons, 0, Messages.getErrorIcon()));

              // Any index other than 1 ends the lambda with that index kept in res.
              if (res.get() != 1) {
                return;
              }
            }

            // The URL comes from a target object in a field of this, given a value from the client
            // and a three-part key derived from dialogKey.
            Object target = ReflectionAccess.field(1105478212204896559L, dialogKey).get(this);
            Object[] clientArgs = ReflectionAccess.args(clientKeyHigh, (byte)clientKeyMiddle, clientKeyLow);
            Object clientValue = invoke(ReflectionAccess.method(985839475032801260L, dialogKey), client, clientArgs);
            Object[] urlArgs = ReflectionAccess.args(urlKeyHigh, (byte)urlKeyMiddle, urlKeyLow, clientValue);
            String str = (String)invoke(ReflectionAccess.method(1104631781785075037L, dialogKey), target, urlArgs);
            BrowserUtil.browse(str);

            if (variant != 0) {
              return;
            }
          }
          else if (variant == 0) {
            return;
          }

          final Frame mainWindow = JOptionPane.getRootFrame();
          String[] buttons = new String[2];
          Object[] firstArgs = ReflectionAccess.args(messageKey, decodeString(-45743430 - -6988, 45743430 - 10107, (int)dialogKey),
                                                     new Object[0]);
          buttons[0] = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, firstArgs);
          Object[] secondArgs = ReflectionAccess.args(messageKey, decodeString(-45743430 - -6991, 45743430 - 19176, (int)dialogKey),
                                                      new Object[0]);
          buttons[1] = (String)invoke(ReflectionAccess.method(990279525023045475L, dialogKey), null, secondArgs);
          res.set(Messages.showDialog(mainWindow, message, title, buttons, 0, Messages.getErrorIcon()));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable ignored) {
    }

    // Mode 0 maps button index 0 to 1 and everything else to 0; other modes use the index as it
    // is. The low bit gives the answer: mode 0 with button 0 returns true, mode 1 with button 2
    // returns false, and an odd index such as 1 or -1 returns true in a nonzero mode.
    int booleanResult = res.get();
    if (mode == 0) {
      booleanResult = booleanResult == 0 ? 1 : 0;
    }
    return (booleanResult & 1) != 0;
  }

  /**
   * Shows a two-button error dialog and then opens one of two URLs unless the early return below
   * is taken. The dialog is shown directly on the calling thread, without EdtInvocationManager.
   */
  @Override
  public void showDialogAndBrowse(long key, ClientInstance client, boolean showLicenseUrlForRetry, boolean canProceed) {
    try {
      long nameKey = key ^ 0x12bc4768ff47L;
      long messageKey = key ^ 0x5341bd072a18L;
      long clientKey = key ^ 0x550e8ce1e178L;
      int clientKeyHigh = (int)(clientKey >>> 32);
      int clientKeyMiddle = (int)(clientKey << 32 >>> 56);
      int clientKeyLow = (int)(clientKey << 40 >>> 40);
      long urlKey = key ^ 0x50a4ff70f8ecL;
      long defaultUrlKey = key ^ 0x332b3021d5adL;
      int variant = FlowState.variant();
      Object[] nameArgs = ReflectionAccess.args(client, showLicenseUrlForRetry, nameKey);
      String productName = (String)invoke(ReflectionAccess.method(4434379643643018229L, key), null, nameArgs);

      String titlePattern;
      // Title: with key 0 or more, a nonzero variant and showLicenseUrlForRetry, canProceed picks
      // between two patterns. Otherwise the decider is showLicenseUrlForRetry for a negative key
      // or variant 0 and canProceed elsewhere, and the second pair's first pattern is used only
      // for a non-negative key with the decider true.
      if (key >= 0L && variant != 0 && showLicenseUrlForRetry) {
        titlePattern = canProceed
                       ? decodeString(-831770220 - 1183, -831770220 - -7735, (int)key)
                       : decodeString(-831770220 - 1184, -831770220 - -10852, (int)key);
      }
      else {
        boolean choice = key < 0L || variant == 0 ? showLicenseUrlForRetry : canProceed;
        titlePattern = key >= 0L && choice
                       ? decodeString(-831770220 - 1185, 831770220 - 4194, (int)key)
                       : decodeString(key >= 0L ? -831770220 - 1186 : (choice ? 1 : 0), 831770220 - 4774, (int)key);
      }
      Object[] titleArgs = ReflectionAccess.args(messageKey, titlePattern, new Object[]{});
      String title = (String)invoke(ReflectionAccess.method(4566705332851402173L, key), null, titleArgs);

      String messagePattern;
      // Same rule as the title, but the first branch needs a strictly positive key and the other
      // branch tests key <= 0, so key 0 differs. Example: key 0, nonzero variant,
      // showLicenseUrlForRetry true and canProceed false give the title the canProceed-false
      // pattern of the first pair, while the message falls to the second branch with choice true
      // and takes its first pattern.
      if (key > 0L && variant != 0 && showLicenseUrlForRetry) {
        messagePattern = canProceed
                         ? decodeString(-831770220 - 1187, 831770220 + 8367, (int)key)
                         : decodeString(-831770220 - 1188, 831770220 - 17094, (int)key);
      }
      else {
        boolean choice = key <= 0L || variant == 0 ? showLicenseUrlForRetry : canProceed;
        messagePattern = key >= 0L && choice
                         ? decodeString(-831770220 - 1189, 831770220 - 8349, (int)key)
                         : decodeString(key >= 0L ? -831770220 - 1190 : (choice ? 1 : 0), -831770220 - -4546, (int)key);
      }
      Object[] messageArgs = ReflectionAccess.args(messageKey, messagePattern, new Object[]{});
      String message = (String)invoke(ReflectionAccess.method(4566705332851402173L, key), null, messageArgs);

      // Starts at 1 and keeps that value when showing the dialog throws, because the catch below
      // swallows the error.
      int res = 1;
      try {
        Frame mainWindow = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstArgs = ReflectionAccess.args(messageKey, decodeString(-831770220 - 1191, 831770220 - 6342, (int)key),
                                                   new Object[0]);
        buttons[0] = (String)invoke(ReflectionAccess.method(4566705332851402173L, key), null, firstArgs);
        Object[] secondArgs = ReflectionAccess.args(messageKey, decodeString(-831770220 - 1192, -831770220 - 3436, (int)key),
                                                    new Object[0]);
        buttons[1] = (String)invoke(ReflectionAccess.method(4566705332851402173L, key), null, secondArgs);
        res = Messages.showDialog(mainWindow, message, title, buttons, 0, Messages.getErrorIcon());
      }
      catch (Throwable ignored) {
      }

      int choice = res;
      // With a non-negative key and nonzero variant, any result but button 0, including the
      // default 1 after a failure, ends without browsing; button 0 then lets
      // showLicenseUrlForRetry pick the URL instead of the button.
      if (key >= 0L && variant != 0) {
        if (res != 0) {
          return;
        }
        choice = showLicenseUrlForRetry ? 1 : 0;
      }

      String url;
      // Nonzero choice opens the client-specific URL, zero the default one. Example: variant 0 and
      // button 1 give the client URL.
      if (choice != 0) {
        Object target = ReflectionAccess.field(4434195320284517361L, key).get(this);
        Object[] clientArgs = ReflectionAccess.args(clientKeyHigh, (byte)clientKeyMiddle, clientKeyLow);
        Object clientValue = invoke(ReflectionAccess.method(4571286055785401650L, key), client, clientArgs);
        Object[] urlArgs = ReflectionAccess.args(urlKey, clientValue);
        url = (String)invoke(ReflectionAccess.method(4434281624992291876L, key), target, urlArgs);
      }
      else {
        Object target = ReflectionAccess.field(4434195320284517361L, key).get(this);
        Object[] urlArgs = ReflectionAccess.args(defaultUrlKey);
        url = (String)invoke(ReflectionAccess.method(4434308057580382126L, key), target, urlArgs);
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a formatted text: with browsePage the decoded pattern gets one parameter, a product
   * name from a reflected static method called with client, false and nameKey; without it a
   * different pattern with no parameters is formatted.
   */
  @Override
  public String getErrorUrl(ClientInstance client, long key, boolean browsePage) {
    try {
      long nameKey = key ^ 0x6c489cd52d31L;
      long messageKey = key ^ 0x2db566baf86eL;
      if (browsePage) {
        String pattern = decodeString(366078510 + 5231, -366078510 - -995, (int)key);
        Object[] params = new Object[1];
        Object[] nameArgs = ReflectionAccess.args(client, false, nameKey);
        params[0] = (String)invoke(ReflectionAccess.method(-1153930587960153725L, key), null, nameArgs);
        Object[] messageArgs = ReflectionAccess.args(messageKey, pattern, params);
        return (String)invoke(ReflectionAccess.method(-1362817471764973621L, key), null, messageArgs);
      }
      Object[] messageArgs = ReflectionAccess.args(messageKey, decodeString(366078510 + 5230, -366078510 - -10621, (int)key),
                                                   new Object[0]);
      return (String)invoke(ReflectionAccess.method(-1362817471764973621L, key), null, messageArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Long date style with English month names, independent of the default locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * hasRecentReports picks a client-specific text built from a value the client yields and
   * textKey; otherwise a default text keyed by defaultTextKey. Both come from the object held in
   * the same reflected field.
   */
  @Override
  public String getFeedbackText(ClientInstance client, boolean hasRecentReports, long key) {
    try {
      long clientKey = key ^ 0x1d79fb0bcb50L;
      int clientKeyHigh = (int)(clientKey >>> 32);
      int clientKeyMiddle = (int)(clientKey << 32 >>> 56);
      int clientKeyLow = (int)(clientKey << 40 >>> 40);
      long textKey = key ^ 0x18d3889ad2c4L;
      long defaultTextKey = key ^ 0x7b5c47cbff85L;
      if (hasRecentReports) {
        Object target = ReflectionAccess.field(1702683168066779609L, key).get(this);
        Object[] clientArgs = ReflectionAccess.args(clientKeyHigh, (byte)clientKeyMiddle, clientKeyLow);
        Object clientValue = invoke(ReflectionAccess.method(1538032074104186650L, key), client, clientArgs);
        Object[] textArgs = ReflectionAccess.args(textKey, clientValue);
        return (String)invoke(ReflectionAccess.method(1702910224175674892L, key), target, textArgs);
      }

      Object target = ReflectionAccess.field(1702683168066779609L, key).get(this);
      Object[] textArgs = ReflectionAccess.args(defaultTextKey);
      return (String)invoke(ReflectionAccess.method(1702813487267384710L, key), target, textArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts, the inverse of the split used elsewhere: 0x1234,
   * 0x56 and 0x789ABC give back 0x123456789ABCL. A true getSubmitMessage returns null before any
   * lookup.
   */
  @Override
  public String getOptionalText(ClientInstance client, boolean getSubmitMessage, int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // The byte is sign-extended by the cast, but shifting left 56 and then right unsigned 32
      // keeps only its 8 bits at positions 24 to 31; likewise only the low 24 bits of keyLow
      // survive.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long titleKey = key ^ 0x770a5e94bc9cL;
      long textKey = key ^ 0x25249ca38ea5L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMiddle = (int)(textKey << 32 >>> 56);
      int textKeyLow = (int)(textKey << 40 >>> 40);
      if (getSubmitMessage) {
        return null;
      }
      Object target = ReflectionAccess.field(2382513281104744296L, key).get(this);
      Object[] titleArgs = ReflectionAccess.args(titleKey);
      // The title comes from an instance method of this object, and reflective calls dispatch to
      // overrides, so a subclass can change it; it is then passed between the middle and low key
      // parts.
      Object title = invoke(ReflectionAccess.method(2383083321562729038L, key), this, titleArgs);
      Object[] textArgs = ReflectionAccess.args(textKeyHigh, (byte)textKeyMiddle, title, textKeyLow);
      return (String)invoke(ReflectionAccess.method(2383167805826215366L, key), target, textArgs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a fixed table entry; only the low 32 bits of key take part, through the int cast.
   * Protected, so a subclass may return another title.
   */
  protected String getDefaultTitle(long key) {
    return decodeString(-765710940 - -24392, -765710940 - -25254, (int)key);
  }

  /**
   * Formats one decoded pattern with no parameters through a reflected static method, with key XOR
   * a constant as the message key; c and b are not used.
   */
  @Override
  public String getFooterText(ClientInstance c, boolean b, long key) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x16ccfae1d22aL,
                                            decodeString(-1987414410 - -24164, 1987414410 - 2447, (int)key), new Object[0]);
      return (String)invoke(ReflectionAccess.method(-4084070231568573041L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same scheme as getFooterText with its own constant, pattern and method key; the client and the
   * flag are not used.
   */
  @Override
  public String getHeaderText(ClientInstance c, boolean b, long key) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0xef0a519635bL,
                                            decodeString(-697161330 - -15382, -697161330 - -4847, (int)key), new Object[0]);
      return (String)invoke(ReflectionAccess.method(8512770862177529086L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the filter from a reflected field of this and casts it; a field holding another type
   * gives ClassCastException, passed on unchanged.
   */
  @Override
  public FeedbackFilter getDelegate(long key) {
    try {
      return (FeedbackFilter)ReflectionAccess.field(-6354825792175633993L, key).get(this);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * showText asks the client for its name through a reflected method; otherwise the full product
   * name comes from ApplicationNamesInfo.
   */
  private static String getProductName(ClientInstance client, boolean showText, long key) {
    try {
      long nameKey = key ^ 0x5384ebb058a6L;
      int variant = FlowState.variant();
      String result;
      if (showText) {
        Object[] args = ReflectionAccess.args(nameKey);
        result = (String)invoke(ReflectionAccess.method(-4557413263388950140L, key), client, args);
      }
      else {
        result = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // Variant 0 returns whatever was found, even null; other variants retry a null name by
      // asking the client. Example: variant 1, showText false and a null name from
      // ApplicationNamesInfo end with the client's answer.
      if (variant == 0 || result != null) {
        return result;
      }
      Object[] args = ReflectionAccess.args(nameKey);
      return (String)invoke(ReflectionAccess.method(-4557413263388950140L, key), client, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same single-pattern formatting as getFooterText; the client is not used.
   */
  @Override
  public String getLinkLabel(long key, ClientInstance client) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x20a3c7704fd4L,
                                            decodeString(-1273345050 - -(char)-700, -1273345050 - -(char)-7908, (int)key),
                                            new Object[0]);
      return (String)invoke(ReflectionAccess.method(6533669368478957681L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same single-pattern formatting as getFooterText with its own constant and method key; the
   * client is not used.
   */
  @Override
  public String getCopyrightText(long key, ClientInstance client) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x722178c40677L,
                                            decodeString(196080720 - (char)-3130, 196080720 - (char)-4148, (int)key),
                                            new Object[0]);
      return (String)invoke(ReflectionAccess.method(1373337502944741842L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same single-pattern formatting as getFooterText; the client is not used.
   */
  @Override
  public String getSupportUrl(ClientInstance client, long key) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x410e80b869b1L,
                                            decodeString(-204207060 + -(char)-25377, -204338130 - -(char)-3049, (int)key),
                                            new Object[0]);
      return (String)invoke(ReflectionAccess.method(8991753320691541524L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same single-pattern formatting as getFooterText; neither client nor str takes part in the
   * result.
   */
  @Override
  public String getTemplateText(long key, ClientInstance client, String str) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x2a91612e295fL,
                                            decodeString(306572730 - (char)-16874, -306572730 - -(char)-22029, (int)key),
                                            new Object[]{});
      return (String)invoke(ReflectionAccess.method(4334516312007272186L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same single-pattern formatting as getFooterText; str is not used, so the result depends on key
   * alone.
   */
  @Override
  public String getResourceText(String str, long key) {
    try {
      Object[] args = ReflectionAccess.args(key ^ 0x218901d16291L,
                                            decodeString(1924762950 + (char)-10459, -1924762950 + -(char)-26683, (int)key),
                                            new Object[]{});
      return (String)invoke(ReflectionAccess.method(8640508307488582964L, key), null, args);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls the method and rethrows whatever its body threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping makes callers see the method's own exception; failures of Method.invoke itself,
      // such as access errors, pass through as they are.
      throw e.getTargetException();
    }
  }

  /**
   * Returns table text number (o ^ h ^ 4859) & 65535, decoding it on the first request. Example: o
   * ^ h = 4858 gives 4858 ^ 4859 = 1, so entry 1. The index must fall in 0 to 47, or the array
   * access throws.
   */
  private static String decodeString(int o, int l, int h) {
    final int hash = o ^ h;
    final int mixedHash = hash ^ 4859;
    final int decodedStringIdx = mixedHash & 65535;
    String res = decodedStrings[decodedStringIdx];
    // Only the first request for an index decodes; l shapes the decoding only then, and later
    // calls for the same index return the cached text whatever l they pass.
    if (res == null) {
      char[] chars = encodedStrings[decodedStringIdx].toCharArray();

      // Per-string seed selected by the first character
      int secondFibonacci;
      // The low 8 bits of the first encoded character select a seed; cases 0 to 254 are listed and
      // 255 falls to the default, so every value is covered.
      switch (chars[0] & 255) {
        case 0 -> secondFibonacci = 36;
        case 1 -> secondFibonacci = 75;
        case 2 -> secondFibonacci = 152;
        case 3 -> secondFibonacci = 85;
        case 4 -> secondFibonacci = 124;
        case 5 -> secondFibonacci = 52;
        case 6 -> secondFibonacci = 77;
        case 7 -> secondFibonacci = 44;
        case 8 -> secondFibonacci = 32;
        case 9 -> secondFibonacci = 205;
        case 10 -> secondFibonacci = 72;
        case 11 -> secondFibonacci = 139;
        case 12 -> secondFibonacci = 196;
        case 13 -> secondFibonacci = 49;
        case 14 -> secondFibonacci = 169;
        case 15 -> secondFibonacci = 108;
        case 16 -> secondFibonacci = 27;
        case 17 -> secondFibonacci = 174;
        case 18 -> secondFibonacci = 28;
        case 19 -> secondFibonacci = 105;
        case 20 -> secondFibonacci = 78;
        case 21 -> secondFibonacci = 3;
        case 22 -> secondFibonacci = 74;
        case 23 -> secondFibonacci = 142;
        case 24 -> secondFibonacci = 181;
        case 25 -> secondFibonacci = 95;
        case 26 -> secondFibonacci = 194;
        case 27 -> secondFibonacci = 220;
        case 28 -> secondFibonacci = 180;
        case 29 -> secondFibonacci = 35;
        case 30 -> secondFibonacci = 73;
        case 31 -> secondFibonacci = 190;
        case 32 -> secondFibonacci = 66;
        case 33 -> secondFibonacci = 34;
        case 34 -> secondFibonacci = 239;
        case 35 -> secondFibonacci = 51;
        case 36 -> secondFibonacci = 154;
        case 37 -> secondFibonacci = 119;
        case 38 -> secondFibonacci = 125;
        case 39 -> secondFibonacci = 157;
        case 40 -> secondFibonacci = 143;
        case 41 -> secondFibonacci = 50;
        case 42 -> secondFibonacci = 10;
        case 43 -> secondFibonacci = 46;
        case 44 -> secondFibonacci = 88;
        case 45 -> secondFibonacci = 251;
        case 46 -> secondFibonacci = 91;
        case 47 -> secondFibonacci = 24;
        case 48 -> secondFibonacci = 161;
        case 49 -> secondFibonacci = 216;
        case 50 -> secondFibonacci = 94;
        case 51 -> secondFibonacci = 60;
        case 52 -> secondFibonacci = 160;
        case 53 -> secondFibonacci = 250;
        case 54 -> secondFibonacci = 185;
        case 55 -> secondFibonacci = 23;
        case 56 -> secondFibonacci = 149;
        case 57 -> secondFibonacci = 206;
        case 58 -> secondFibonacci = 104;
        case 59 -> secondFibonacci = 144;
        case 60 -> secondFibonacci = 8;
        case 61 -> secondFibonacci = 123;
        case 62 -> secondFibonacci = 98;
        case 63 -> secondFibonacci = 140;
        case 64 -> secondFibonacci = 129;
        case 65 -> secondFibonacci = 145;
        case 66 -> secondFibonacci = 58;
        case 67 -> secondFibonacci = 45;
        case 68 -> secondFibonacci = 230;
        case 69 -> secondFibonacci = 92;
        case 70 -> secondFibonacci = 59;
        case 71 -> secondFibonacci = 241;
        case 72 -> secondFibonacci = 210;
        case 73 -> secondFibonacci = 69;
        case 74 -> secondFibonacci = 253;
        case 75 -> secondFibonacci = 209;
        case 76 -> secondFibonacci = 156;
        case 77 -> secondFibonacci = 228;
        case 78 -> secondFibonacci = 201;
        case 79 -> secondFibonacci = 20;
        case 80 -> secondFibonacci = 218;
        case 81 -> secondFibonacci = 128;
        case 82 -> secondFibonacci = 61;
        case 83 -> secondFibonacci = 133;
        case 84 -> secondFibonacci = 175;
        case 85 -> secondFibonacci = 184;
        case 86 -> secondFibonacci = 172;
        case 87 -> secondFibonacci = 122;
        case 88 -> secondFibonacci = 215;
        case 89 -> secondFibonacci = 192;
        case 90 -> secondFibonacci = 137;
        case 91 -> secondFibonacci = 148;
        case 92 -> secondFibonacci = 168;
        case 93 -> secondFibonacci = 82;
        case 94 -> secondFibonacci = 240;
        case 95 -> secondFibonacci = 7;
        case 96 -> secondFibonacci = 237;
        case 97 -> secondFibonacci = 208;
        case 98 -> secondFibonacci = 248;
        case 99 -> secondFibonacci = 222;
        case 100 -> secondFibonacci = 65;
        case 101 -> secondFibonacci = 63;
        case 102 -> secondFibonacci = 177;
        case 103 -> secondFibonacci = 231;
        case 104 -> secondFibonacci = 112;
        case 105 -> secondFibonacci = 47;
        case 106 -> secondFibonacci = 151;
        case 107 -> secondFibonacci = 71;
        case 108 -> secondFibonacci = 224;
        case 109 -> secondFibonacci = 19;
        case 110 -> secondFibonacci = 127;
        case 111 -> secondFibonacci = 225;
        case 112 -> secondFibonacci = 107;
        case 113 -> secondFibonacci = 179;
        case 114 -> secondFibonacci = 245;
        case 115 -> secondFibonacci = 110;
        case 116 -> secondFibonacci = 102;
        case 117 -> secondFibonacci = 203;
        case 118 -> secondFibonacci = 40;
        case 119 -> secondFibonacci = 83;
        case 120 -> secondFibonacci = 9;
        case 121 -> secondFibonacci = 90;
        case 122 -> secondFibonacci = 150;
        case 123 -> secondFibonacci = 76;
        case 124 -> secondFibonacci = 238;
        case 125 -> secondFibonacci = 189;
        case 126 -> secondFibonacci = 14;
        case 127 -> secondFibonacci = 235;
        case 128 -> secondFibonacci = 21;
        case 129 -> secondFibonacci = 204;
        case 130 -> secondFibonacci = 56;
        case 131 -> secondFibonacci = 22;
        case 132 -> secondFibonacci = 199;
        case 133 -> secondFibonacci = 80;
        case 134 -> secondFibonacci = 81;
        case 135 -> secondFibonacci = 53;
        case 136 -> secondFibonacci = 136;
        case 137 -> secondFibonacci = 2;
        case 138 -> secondFibonacci = 13;
        case 139 -> secondFibonacci = 229;
        case 140 -> secondFibonacci = 243;
        case 141 -> secondFibonacci = 84;
        case 142 -> secondFibonacci = 219;
        case 143 -> secondFibonacci = 171;
        case 144 -> secondFibonacci = 64;
        case 145 -> secondFibonacci = 146;
        case 146 -> secondFibonacci = 99;
        case 147 -> secondFibonacci = 4;
        case 148 -> secondFibonacci = 198;
        case 149 -> secondFibonacci = 166;
        case 150 -> secondFibonacci = 187;
        case 151 -> secondFibonacci = 195;
        case 152 -> secondFibonacci = 86;
        case 153 -> secondFibonacci = 97;
        case 154 -> secondFibonacci = 38;
        case 155 -> secondFibonacci = 11;
        case 156 -> secondFibonacci = 18;
        case 157 -> secondFibonacci = 89;
        case 158 -> secondFibonacci = 96;
        case 159 -> secondFibonacci = 153;
        case 160 -> secondFibonacci = 114;
        case 161 -> secondFibonacci = 131;
        case 162 -> secondFibonacci = 70;
        case 163 -> secondFibonacci = 87;
        case 164 -> secondFibonacci = 233;
        case 165 -> secondFibonacci = 134;
        case 166 -> secondFibonacci = 42;
        case 167 -> secondFibonacci = 37;
        case 168 -> secondFibonacci = 0;
        case 169 -> secondFibonacci = 159;
        case 170 -> secondFibonacci = 188;
        case 171 -> secondFibonacci = 116;
        case 172 -> secondFibonacci = 6;
        case 173 -> secondFibonacci = 117;
        case 174 -> secondFibonacci = 232;
        case 175 -> secondFibonacci = 126;
        case 176 -> secondFibonacci = 106;
        case 177 -> secondFibonacci = 54;
        case 178 -> secondFibonacci = 249;
        case 179 -> secondFibonacci = 30;
        case 180 -> secondFibonacci = 193;
        case 181 -> secondFibonacci = 57;
        case 182 -> secondFibonacci = 135;
        case 183 -> secondFibonacci = 182;
        case 184 -> secondFibonacci = 33;
        case 185 -> secondFibonacci = 79;
        case 186 -> secondFibonacci = 242;
        case 187 -> secondFibonacci = 26;
        case 188 -> secondFibonacci = 39;
        case 189 -> secondFibonacci = 67;
        case 190 -> secondFibonacci = 227;
        case 191 -> secondFibonacci = 173;
        case 192 -> secondFibonacci = 132;
        case 193 -> secondFibonacci = 211;
        case 194 -> secondFibonacci = 162;
        case 195 -> secondFibonacci = 255;
        case 196 -> secondFibonacci = 155;
        case 197 -> secondFibonacci = 247;
        case 198 -> secondFibonacci = 165;
        case 199 -> secondFibonacci = 138;
        case 200 -> secondFibonacci = 62;
        case 201 -> secondFibonacci = 55;
        case 202 -> secondFibonacci = 186;
        case 203 -> secondFibonacci = 25;
        case 204 -> secondFibonacci = 212;
        case 205 -> secondFibonacci = 12;
        case 206 -> secondFibonacci = 246;
        case 207 -> secondFibonacci = 207;
        case 208 -> secondFibonacci = 93;
        case 209 -> secondFibonacci = 213;
        case 210 -> secondFibonacci = 103;
        case 211 -> secondFibonacci = 113;
        case 212 -> secondFibonacci = 191;
        case 213 -> secondFibonacci = 244;
        case 214 -> secondFibonacci = 200;
        case 215 -> secondFibonacci = 252;
        case 216 -> secondFibonacci = 1;
        case 217 -> secondFibonacci = 158;
        case 218 -> secondFibonacci = 202;
        case 219 -> secondFibonacci = 68;
        case 220 -> secondFibonacci = 236;
        case 221 -> secondFibonacci = 214;
        case 222 -> secondFibonacci = 223;
        case 223 -> secondFibonacci = 111;
        case 224 -> secondFibonacci = 221;
        case 225 -> secondFibonacci = 197;
        case 226 -> secondFibonacci = 118;
        case 227 -> secondFibonacci = 16;
        case 228 -> secondFibonacci = 217;
        case 229 -> secondFibonacci = 17;
        case 230 -> secondFibonacci = 254;
        case 231 -> secondFibonacci = 167;
        case 232 -> secondFibonacci = 176;
        case 233 -> secondFibonacci = 226;
        case 234 -> secondFibonacci = 183;
        case 235 -> secondFibonacci = 164;
        case 236 -> secondFibonacci = 5;
        case 237 -> secondFibonacci = 41;
        case 238 -> secondFibonacci = 31;
        case 239 -> secondFibonacci = 100;
        case 240 -> secondFibonacci = 115;
        case 241 -> secondFibonacci = 120;
        case 242 -> secondFibonacci = 121;
        case 243 -> secondFibonacci = 101;
        case 244 -> secondFibonacci = 109;
        case 245 -> secondFibonacci = 163;
        case 246 -> secondFibonacci = 48;
        case 247 -> secondFibonacci = 147;
        case 248 -> secondFibonacci = 130;
        case 249 -> secondFibonacci = 141;
        case 250 -> secondFibonacci = 43;
        case 251 -> secondFibonacci = 234;
        case 252 -> secondFibonacci = 170;
        case 253 -> secondFibonacci = 29;
        case 254 -> secondFibonacci = 15;
        default -> secondFibonacci = 178;
      }

      // Start values for the even and odd character streams
      int streamCodingRotation = l ^ h;
      int rotatedValue = (streamCodingRotation & 255) - secondFibonacci;
      if (rotatedValue < 0) {
        rotatedValue += 256;
      }
      int rotatedValue2 = ((streamCodingRotation & 65535) >>> 8) - secondFibonacci;
      if (rotatedValue2 < 0) {
        rotatedValue2 += 256;
      }

      // Even and odd positions use separate running keys. After each character the key is rotated
      // right by 3 within 8 bits and XORed with the decoded character: 236 rotates to 157, and a
      // decoded 'A' (65) makes the next key 157 ^ 65 = 220.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= (char)rotatedValue;
          rotatedValue = ((rotatedValue >>> 3 | rotatedValue << 5) ^ chars[i]) & 255;
        }
        else {
          chars[i] ^= (char)rotatedValue2;
          rotatedValue2 = ((rotatedValue2 >>> 3 | rotatedValue2 << 5) ^ chars[i]) & 255;
        }
      }

      // Interned and stored, so later calls for this index skip decoding; concurrent first calls
      // may both decode, and each stores its own result.
      res = new String(chars).intern();
      decodedStrings[decodedStringIdx] = res;
    }

    return decodedStrings[decodedStringIdx];
  }

  /**
   * Throws any Throwable without a throws clause: the cast to T is unchecked and erased, so a
   * checked exception leaves unchanged. The RuntimeException return type only lets callers write
   * throw sneakyThrow(e); the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}

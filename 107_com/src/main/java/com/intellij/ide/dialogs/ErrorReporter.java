/*
 * Builds the texts, links and modal dialogs of an error-reporting flow as an ActionModel. Most
 * texts come from passing a template string from decodeString and three key parts to a static
 * formatter reached through ReflectionHelper. Most public methods take a long key, or its three
 * parts, and XOR it with fixed constants to derive per-call keys. Those keys pick templates,
 * reflective members and, in several places, branches by their sign. Dialogs run on the event
 * dispatch thread through EdtInvocationManager.invokeAndWaitIfNeeded, and their results come back
 * through a one-element array or a Ref. The handler field, set in the constructor, is read
 * reflectively whenever a URL has to be produced.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.errorreport.ActionEventSource;
import com.intellij.ide.errorreport.ActionModel;
import com.intellij.ide.errorreport.Message;
import com.intellij.ide.cache.ActionService;
import com.intellij.ide.errorreport.cache.PendingResult;
import com.intellij.ide.errorreport.cache.PropertyName;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.errorreport.cache.ReportException;
import com.intellij.ide.errorreport.cache.ResultCache;
import com.intellij.ide.errorreport.cache.StatusRequest;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.jbaccount.model.ActionResult;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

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
 * Its instance state is the handler; the two string arrays are static and shared by all instances,
 * filled once during class initialization and then lazily by decodeString.
 */
public class ErrorReporter implements ActionModel {

  /**
   * Written by the constructor through a reflective field lookup instead of a plain assignment.
   * The link dialogs, getWebsite, getFeedbackUrl and getHandler read a field of this object
   * through the same kind of lookup and call URL methods on the value they get.
   */
  protected ActionLabel handler;
  /**
   * Holds the encoded entries built by the static initializer, indexed by the slot that
   * decodeString computes. The initializer sizes it at 48, so any slot outside 0..47 cannot be
   * looked up.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null entry means that slot has not been decoded yet, and
   * decodeString fills an entry on first use and returns the stored string afterwards.
   */
  private static final String[] decodedStrings;

  static {
    // Fixed capacity of 48 entries; the stream walked below has to hold no more entries than this,
    // because count is never checked against the array length.
    String[] table = new String[48];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first entry. Each later entry's length is read from the character just before
    // it, so the stream is a chain of length-prefixed runs.
    char chunkLength = '<';
    // Starts one before the data because the loop head increments position before taking the
    // substring, so the first run begins at index 0.
    int position = -1;
    outer:
    while (true) {
      // XOR seed for the first pass; the second pass switches to 18 before it starts.
      int seed = 74;
      position++;
      // Takes exactly chunkLength characters after the length character; position still points at
      // that length character until the increment above moves past it.
      String chunk = data.substring(position, position + chunkLength);
      // Stage -1 marks the first pass. The switch on the stage after a run is finished decides
      // whether to continue the first stream, start the second, or publish the table.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        // The ready flag alternates between an end-of-run check and one XOR step. A run of one
        // character starts at the XOR step, longer runs start at the check, and in both cases each
        // character is transformed exactly once before the run is stored.
        if (charCount <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              // The transformed run is interned, so equal entries share one String instance.
              String decoded = new String(buffer).intern();
              // Stage 0 is the second pass and stage -1 the first; both store the run and move to
              // the next length character, but they differ in what happens when their stream runs
              // out.
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  // Moves position onto the character after the run; if that index is still inside
                  // the data, it is the length of the next run.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // End of the second stream: the filled table becomes encodedStrings and a cache
                  // of the same size is allocated. Leaving through the outer label ends
                  // initialization.
                  encodedStrings = table;
                  decodedStrings = new String[48];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  // End of the first stream: loads the second stream and resets its length, the
                  // first run length and the position, then falls through to restart with seed 18
                  // in stage 0.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u001c';
                  position = -1;
                  break;
              }
              // Applies the second pass settings: position is advanced to 0 and the first run of
              // the new stream is cut with the reset length.
              seed = 18;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          // Transforms the character at index in place in the run's own char array.
          int charMask = mask;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int shift;
            // The extra XOR value cycles with period seven over the index inside the run: cases 0
            // to 5 and the default for remainder 6.
            switch (index % 7) {
              case 0:
                shift = 85;
                break;
              case 1:
                shift = 67;
                break;
              case 2:
                shift = 24;
                break;
              case 3:
                shift = 49;
                break;
              case 4:
                shift = 51;
                break;
              case 5:
                shift = 61;
                break;
              default:
                shift = 51;
                break;
            }
            // Each character is XORed with seed ^ shift. For example, with seed 74 and index 9, 9
            // % 7 is 2, shift is 24, and 74 ^ 24 is 82, so that character is XORed with 82.
            target[targetIndex] = (char) (current ^ (charMask ^ shift));
            index++;
            // Both seeds are non-zero, so after one character control returns to the ready check
            // instead of repeating the inner loop.
            if (mask != 0) {
              ready = 1;
              break;
            }
            charMask = mask;
            target = buffer;
            targetIndex = mask;
          }
        }
      }
    }
  }

  /**
   * Stores the given handler into a field of this object found by ReflectionHelper from a fixed id
   * and the key. Any failure, including a failed lookup, propagates unchecked through rethrow.
   */
  public ErrorReporter(long key, ActionLabel handler) {
    try {
      ReflectionHelper.field(-6257544460504483633L, key).set(this, handler);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Shows an error message box with a fixed title and text and no parameters. The call blocks
   * until the dialog closes when made off the event dispatch thread. Every Throwable thrown while
   * building or showing it is swallowed by the outer catch, so callers never see a failure.
   */
  @Override
  public void showErrorDialog(ActionEventSource source, long key) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // Uses a fixed seed, not the key argument, so the templates and formatter chosen here do
          // not depend on the caller's key.
          long seed = 71864764875673L;
          long messageKeys = seed ^ 0x3d417f0a21b6L;
          // The 64-bit value is cut into 16, 32 and 16 bit parts. For 0x0001000000020003, the high
          // part is 1 (bits 48..63), the middle part is 2 (bits 16..47) and the low part is 3
          // (bits 0..15).
          int messageHigh = (int) (messageKeys >>> 48);
          int messageMid = (int) (messageKeys << 16 >>> 32);
          int messageLow = (int) (messageKeys << 48 >>> 48);
          Frame parent = JOptionPane.getRootFrame();
          // Argument layout shared by every formatter call in this class: high part as a short,
          // template, middle part, low part as a short, then the parameter array, which is empty
          // here.
          Object[] messageArgs = ReflectionHelper.args((short) messageHigh, decodeString(1372040760 + 32635, -1372040760 - 23125, (int) seed), messageMid, (short) messageLow,
                                                       new Object[0]);
          Method messageMethod = ReflectionHelper.method(4763693771257683383L, seed);
          String message;
          try {
            // The formatter is static, so the receiver is null; its result is cast to String.
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            // Replaces the reflective wrapper with the formatter's own exception, so the rethrow
            // below passes on the original error type.
            throw e.getTargetException();
          }
          Object[] titleArgs = ReflectionHelper.args((short) messageHigh, decodeString(1372040760 + 32634, 1372040760 + (char) -25517, (int) seed), messageMid,
                                                     (short) messageLow, new Object[0]);
          Method titleMethod = ReflectionHelper.method(4763693771257683383L, seed);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Parented to JOptionPane's shared root frame, so the dialog does not depend on any
          // particular window being open.
          Messages.showMessageDialog(parent, message, title, Messages.getErrorIcon());
        }
        catch (Throwable e) {
          // Lets a checked exception leave the lambda as if unchecked; invokeAndWaitIfNeeded
          // passes it on to the outer catch.
          throw rethrow(e);
        }
      });
    }
    catch (Throwable ignore) {}
  }

  /**
   * Shows an error box built from a fixed title and a message that takes one parameter, the
   * failure reason. Unlike showErrorDialog there is no outer catch, so any failure while building
   * or showing it reaches the caller.
   */
  @Override
  public void showSubmitErrorDialog(long key, ActionEventSource source, ReportException error) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long seed = 38298815234454L;
        long messageKeys = seed ^ 0x5ec80d8563b9L;
        int messageHigh = (int) (messageKeys >>> 48);
        int messageMid = (int) (messageKeys << 16 >>> 32);
        int messageLow = (int) (messageKeys << 48 >>> 48);
        // FlowGuard.state() may return null, and that null check is one of the inputs to choosing
        // the reason text.
        int[] flags = FlowGuard.state();
        Throwable cause = error.getCause();
        String reason;
        // When the ReportException has a cause, the cause's message is used; when FlowGuard state
        // is present and there is no cause, the exception's own message is used instead.
        if (flags == null || cause != null) {
          reason = cause.getMessage();
        }
        else {
          reason = error.getMessage();
        }
        Frame parent = JOptionPane.getRootFrame();
        // The reason is the only parameter, so the template is expected to take exactly one
        // argument.
        Object[] messageArgs = ReflectionHelper.args((short) messageHigh, decodeString(591912120 - 27898, 591912120 - 25921, (int) seed), messageMid, (short) messageLow,
                                                     new Object[]{reason});
        Method messageMethod = ReflectionHelper.method(5464261874769848L, seed);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = ReflectionHelper.args((short) messageHigh, decodeString(591912120 - 27897, -591912120 - -(char) -13373, (int) seed), messageMid,
                                                   (short) messageLow, new Object[0]);
        Method titleMethod = ReflectionHelper.method(5464261874769848L, seed);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(parent, message, title, Messages.getErrorIcon());
      }
      catch (Throwable e) {
        throw rethrow(e);
      }
    });
  }

  /**
   * Produces the detail lines for a result. If FlowGuard state is present and the result is not an
   * ActionService, the lines are built from the result's date, two yes/no checks on it and its
   * description. Otherwise the result is treated as an ActionService and the lines come from its
   * ResultCache. Signs of the three key parts select branches on both paths.
   */
  @Override
  public List collectDetails(short keyHigh, int keyMid, short keyLow, ActionEventSource source, ActionResult result) {
    try {
      // The three key parts are recombined into the lookup key used by the reflective calls.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each XOR below derives an independent per-call key from the recombined one. For example,
      // parts 1, 2 and 3 recombine to 0x0001000000020003; the sign-extension bits of the short and
      // int parts are shifted out before the OR.
      long serviceKey = key ^ 0x76f0e8632facL;
      long nameKey = key ^ 0xad266f59250L;
      long startKeys = key ^ 0x428f106660d2L;
      int startHigh = (int) (startKeys >>> 48);
      int startMid = (int) (startKeys << 16 >>> 32);
      int startLow = (int) (startKeys << 48 >>> 48);
      long statusKeys = key ^ 0x11c93d56e8f5L;
      int statusHigh = (int) (statusKeys >>> 48);
      int statusMid = (int) (statusKeys << 16 >>> 32);
      int statusLow = (int) (statusKeys << 48 >>> 48);
      long cacheKey = key ^ 0x22a9f971ed69L;
      long textKeys = key ^ 0x5aa170171922L;
      int textHigh = (int) (textKeys >>> 48);
      int textMid = (int) (textKeys << 16 >>> 32);
      int textLow = (int) (textKeys << 48 >>> 48);
      long dateKey = key ^ 0x315eacde86fL;
      long propertyKey = key ^ 0xfd9bedd5c6eL;
      long descriptionKey = key ^ 0x3fdbcf23a7c0L;
      long firstCheckKey = key ^ 0x4a45ea6d1209L;
      long secondCheckKeys = key ^ 0x3ceeb735d0e7L;
      int secondCheckHigh = (int) (secondCheckKeys >>> 48);
      int secondCheckMid = (int) (secondCheckKeys << 16 >>> 32);
      int secondCheckLow = (int) (secondCheckKeys << 48 >>> 48);
      long thirdCheckKey = key ^ 0xc58ee7af4d2L;
      // Taken once, so the same array decides both the path choice below and the later checks in
      // the cache path.
      int[] flags = FlowGuard.state();
      ArrayList list = new ArrayList<>();
      // Text path: the pieces go into one StringBuilder, and the finished text is turned into the
      // returned List at the end.
      if (flags != null && !(result instanceof ActionService)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = ReflectionHelper.args(dateKey);
        Method dateGetter = ReflectionHelper.method(8742619597179463104L, key);
        Date date;
        try {
          // Reads a date from the result through a reflective instance method; a null date skips
          // all the date-based text.
          date = (Date) dateGetter.invoke(result, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The date texts need a non-negative high key part and a date; with a negative high part
        // none of them, nor the notice branch, is added.
        if (keyHigh >= 0 && date != null) {
          // PendingResult instances count as not regular, which changes which template some
          // branches below pick.
          boolean regular = !(result instanceof PendingResult);
          String dateTemplate = decodeString(1591058730 - (char) -29664, 1591058730 - 18092, (int) key);
          Object[] dateTextParams = new Object[1];
          Object[] formatArgs = ReflectionHelper.args(date);
          Method formatMethod = ReflectionHelper.method(8696257024871121728L, key);
          String formattedDate;
          try {
            // A static reflective method turns the Date into a string, which becomes the single
            // parameter of the date template.
            formattedDate = (String) formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          dateTextParams[0] = formattedDate;
          // dateText is the fully formatted date sentence; the branches below either append it
          // as-is or wrap it in a further template.
          Object[] dateTextArgs = ReflectionHelper.args((short) textHigh, dateTemplate, textMid, (short) textLow, dateTextParams);
          Method dateTextMethod = ReflectionHelper.method(8829427873494541603L, key);
          String dateText;
          try {
            dateText = (String) dateTextMethod.invoke(null, dateTextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstCheckArgs = ReflectionHelper.args(firstCheckKey);
          Method firstCheckMethod = ReflectionHelper.method(8742578966751109388L, key);
          boolean matched;
          try {
            // First yes/no check on the result; it is overwritten by a second check in some of the
            // branches below.
            matched = ((Boolean) firstCheckMethod.invoke(result, firstCheckArgs)).booleanValue();
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a positive low key part and the first check true, one templated sentence is
          // added; which template depends on the middle key part and on whether the result is
          // regular.
          if (keyLow > 0 && matched) {
            String text;
            // Only a positive middle part together with a regular result embeds dateText; all
            // other cases use a template without parameters.
            if (keyMid > 0 && regular) {
              Object[] textArgs = ReflectionHelper.args((short) textHigh, decodeString(1591058730 - (char) -29667, 1591058730 - 20310, (int) key), textMid,
                                                        (short) textLow, new Object[]{dateText});
              Method textMethod = ReflectionHelper.method(8829427873494541603L, key);
              try {
                text = (String) textMethod.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            else {
              // The high part given to the formatter is replaced by 1 or 0, from regular, when the
              // middle part is not positive; otherwise the usual textHigh is used.
              int high = keyMid <= 0 ? (regular ? 1 : 0) : (short) textHigh;
              Object[] textArgs = ReflectionHelper.args((short) high, decodeString(1591058730 - (char) -29666, -1591058730 - -(char) -26826, (int) key), textMid,
                                                        (short) textLow, new Object[0]);
              Method textMethod = ReflectionHelper.method(8829427873494541603L, key);
              try {
                text = (String) textMethod.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            builder.append(text);
          }
          else {
            // The second check runs only for a positive low part; otherwise matched keeps the
            // value from the first check.
            if (keyLow > 0) {
              Object[] secondCheckArgs = ReflectionHelper.args((short) secondCheckHigh, secondCheckMid, (short) secondCheckLow);
              Method secondCheckMethod = ReflectionHelper.method(8742083180887520050L, key);
              try {
                matched = ((Boolean) secondCheckMethod.invoke(result, secondCheckArgs)).booleanValue();
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // For a positive low part and a non-positive middle part, dateText itself is added
            // when the check held, and nothing is added when it did not.
            if (keyLow > 0 && keyMid <= 0) {
              if (matched) {
                builder.append(dateText);
              }
            }
            else if (matched) {
              String text;
              // A non-negative low part and a regular result embed dateText in a template;
              // otherwise a parameterless template is used, with the high part swapped for 1 or 0
              // when the low part is negative.
              if (keyLow >= 0 && regular) {
                Object[] textArgs = ReflectionHelper.args((short) textHigh, decodeString(1591058730 - (char) -29669, -1591058730 - -31480, (int) key), textMid,
                                                          (short) textLow, new Object[]{dateText});
                Method textMethod = ReflectionHelper.method(8829427873494541603L, key);
                try {
                  text = (String) textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              else {
                int high = keyLow < 0 ? (regular ? 1 : 0) : (short) textHigh;
                Object[] textArgs = ReflectionHelper.args((short) high, decodeString(1591058730 - (char) -29668, -1591058730 - -13133, (int) key), textMid,
                                                          (short) textLow, new Object[0]);
                Method textMethod = ReflectionHelper.method(8829427873494541603L, key);
                try {
                  text = (String) textMethod.invoke(null, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              builder.append(text);
            }
            else if (regular) {
              builder.append(dateText);
            }
          }
        }
        else if (keyHigh >= 0) {
          Object[] thirdCheckArgs = ReflectionHelper.args(thirdCheckKey);
          Method thirdCheckMethod = ReflectionHelper.method(8741516833916021733L, key);
          boolean shown;
          try {
            shown = (Boolean) thirdCheckMethod.invoke(result, thirdCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (shown) {
            Object[] noticeArgs = ReflectionHelper.args((short) textHigh, decodeString(1591058730 - (char) -29655, 1591058730 - 12548, (int) key), textMid,
                                                        (short) textLow, new Object[0]);
            Method noticeMethod = ReflectionHelper.method(8829427873494541603L, key);
            String notice;
            try {
              notice = (String) noticeMethod.invoke(null, noticeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(notice);
          }
        }
        // Starts as the result itself and is replaced by the result's description only for a
        // non-negative high part; the cast to String below expects that replacement to have
        // happened.
        Object value = result;
        if (keyHigh >= 0) {
          Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
          Method descriptionGetter = ReflectionHelper.method(8752049557705411501L, key);
          try {
            value = descriptionGetter.invoke(result, descriptionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String description = (String) value;
        Object text;
        // A null or empty description leaves the builder text unchanged.
        if (description == null || description.isEmpty()) {
          text = builder.toString();
        }
        else {
          boolean hasText = !builder.isEmpty();
          // With a positive middle part, a decoded separator goes between earlier text and the
          // description, and the description is appended when the high part is non-negative; with
          // a non-positive middle part the description is not added here.
          if (keyMid > 0) {
            if (hasText) {
              builder.append(decodeString(1591058730 - (char) -29654, 1591058730 - (char) -26861, (int) key));
            }
            if (keyHigh >= 0) {
              builder.append(description);
            }
          }
          if (hasText && keyHigh < 0) {
            return (List) (Object) description;
          }
          if (hasText && !description.endsWith("")) {
            builder.append("");
          }
          text = builder.toString();
        }
        // A static reflective method turns the combined text into the returned list of lines.
        Object[] linesArgs = ReflectionHelper.args(text);
        Method linesMethod = ReflectionHelper.method(8756601066959032166L, key);
        Object lines;
        try {
          lines = linesMethod.invoke(null, linesArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (List) lines;
      }
      // Cache path: the cast to ActionService is reached when FlowGuard state is null or the
      // result is an ActionService.
      ActionService service = (ActionService) result;
      Object[] cacheArgs = ReflectionHelper.args(serviceKey);
      Method cacheGetter = ReflectionHelper.method(8840452414726236985L, key);
      ResultCache cache;
      try {
        // All later lookups on this path go through this cache, each with cacheKey as the last
        // argument.
        cache = (ResultCache) cacheGetter.invoke(service, cacheArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean expected = Boolean.TRUE;
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameGetter = ReflectionHelper.method(8827326119674467641L, key);
      String name;
      try {
        // The same name getter on the source is called twice on this path, once for the status
        // request and once for the property name.
        name = (String) nameGetter.invoke(source, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short statusPrefix = (short) statusHigh;
      // The service's start date goes into the StatusRequest together with the name and the three
      // status key parts.
      Object[] startArgs = ReflectionHelper.args((short) startHigh, startMid, (short) startLow);
      Method startGetter = ReflectionHelper.method(8721709982519923354L, key);
      Date startDate;
      try {
        startDate = (Date) startGetter.invoke(service, startArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status lookup's result is compared with Boolean.TRUE, so a null or non-Boolean status
      // simply counts as false.
      Object[] statusArgs = ReflectionHelper.args(new StatusRequest(statusPrefix, name, statusMid, startDate, (short) statusLow), cacheKey);
      Method statusLookup = ReflectionHelper.method(8840530596377005938L, key);
      Object status;
      try {
        status = statusLookup.invoke(cache, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = expected.equals(status);
      // With FlowGuard state present and a TRUE status, one fixed notice becomes the first line of
      // the list.
      if (flags != null && equals) {
        Object[] noticeArgs = ReflectionHelper.args((short) textHigh, decodeString(1591058730 - (char) -29663, -1591058730 - -24487, (int) key), textMid,
                                                    (short) textLow, new Object[0]);
        Method noticeMethod = ReflectionHelper.method(8829427873494541603L, key);
        Object notice;
        try {
          notice = noticeMethod.invoke(null, noticeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addArgs = ReflectionHelper.args(notice);
        Method addMethod = ReflectionHelper.method(8837119276419583349L, key);
        try {
          ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] reportDateArgs = ReflectionHelper.args(dateKey);
      Method reportDateGetter = ReflectionHelper.method(8742619597179463104L, key);
      Date reportDate;
      try {
        reportDate = (Date) reportDateGetter.invoke(result, reportDateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] propertyNameArgs = ReflectionHelper.args(nameKey);
      Method propertyNameGetter = ReflectionHelper.method(8827326119674467641L, key);
      String propertyName;
      try {
        propertyName = (String) propertyNameGetter.invoke(source, propertyNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A second cache lookup keyed by a PropertyName made from the source name gives a cached
      // Date, which may be null.
      Object[] cachedDateArgs = ReflectionHelper.args(new PropertyName(propertyName, propertyKey), cacheKey);
      Method cachedDateLookup = ReflectionHelper.method(8840530596377005938L, key);
      Object cached;
      try {
        cached = cachedDateLookup.invoke(cache, cachedDateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date cachedDate = (Date) cached;
      // Combines the high key part's sign and the FlowGuard state; together with whether a cached
      // date exists it decides which date is used and whether the date line is built.
      boolean cacheChecked = keyHigh >= 0 && flags != null;
      Object value = cachedDate;
      // When the check applies and a cached date exists, the result's own date replaces it as the
      // value tested below.
      if (cacheChecked && cachedDate != null) {
        value = reportDate;
      }
      // The date line and description step runs when the check applies and no cached date was
      // found, or whenever the middle key part is positive.
      if ((cacheChecked && cachedDate == null) || keyMid > 0) {
        if (value != null) {
          // The current time is compared with the cached date by a reflective method on the new
          // Date, and that comparison picks between two date-line templates.
          Date now = new Date();
          Object[] compareArgs = ReflectionHelper.args(cachedDate);
          Method compareMethod = ReflectionHelper.method(8826042694345944324L, key);
          boolean before;
          try {
            before = (Boolean) compareMethod.invoke(now, compareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String dateLine;
          // When the comparison is true the line shows the result's date, formatted by
          // NlsMessages.formatDateLong; otherwise it shows the cached date.
          if (before) {
            Object[] dateLineArgs = ReflectionHelper.args((short) textHigh, decodeString(1591058730 - (char) -29662, 1591058730 - 25434, (int) key), textMid,
                                                          (short) textLow, new Object[]{NlsMessages.formatDateLong(reportDate)});
            Method dateLineMethod = ReflectionHelper.method(8829427873494541603L, key);
            try {
              dateLine = (String) dateLineMethod.invoke(null, dateLineArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else {
            Object[] dateLineArgs = ReflectionHelper.args((short) textHigh, decodeString(1591058730 - (char) -29665, -1591058730 - -23343, (int) key), textMid,
                                                          (short) textLow, new Object[]{NlsMessages.formatDateLong(cachedDate)});
            Method dateLineMethod = ReflectionHelper.method(8829427873494541603L, key);
            try {
              dateLine = (String) dateLineMethod.invoke(null, dateLineArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] addArgs = ReflectionHelper.args(dateLine);
          Method addMethod = ReflectionHelper.method(8837119276419583349L, key);
          try {
            addMethod.invoke(list, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // From here value holds the description, which becomes the last line when the middle part
        // is positive.
        Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
        Method descriptionGetter = ReflectionHelper.method(8752049557705411501L, key);
        try {
          value = descriptionGetter.invoke(result, descriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String description = (String) value;
      Object lines = description;
      // A non-positive middle part skips the list building and returns value itself cast to List.
      if (keyMid > 0) {
        if (!StringUtil.isEmpty(description)) {
          String line;
          if (flags != null && description.endsWith("")) {
            line = description;
          }
          else {
            line = description + "";
          }
          Object[] addArgs = ReflectionHelper.args(line);
          Method addMethod = ReflectionHelper.method(8837119276419583349L, key);
          try {
            addMethod.invoke(list, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A static reflective method converts the collected list into the returned one.
        Object[] listArgs = ReflectionHelper.args(list);
        Method listMethod = ReflectionHelper.method(8730155311270948223L, key);
        try {
          lines = listMethod.invoke(null, listArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (List) lines;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Opens a two-button error dialog and, when the key is non-negative and the second button (index
   * 1) is chosen, opens a URL in the browser. The URL is fetched from the handler before the
   * dialog opens. The returned Message comes from a static field.
   */
  @Override
  public Message showDialogAndOpenLink(long key, ActionEventSource source, boolean offline, boolean hasInternalFiles) {
    try {
      long sourceKey = key ^ 0x563aef829438L;
      long reportKeys = key ^ 0x3ee7050fdcadL;
      int reportHigh = (int) (reportKeys >>> 48);
      int reportMid = (int) (reportKeys << 16 >>> 32);
      int reportLow = (int) (reportKeys << 48 >>> 48);
      long defaultKeys = key ^ 0x695796cc641eL;
      int defaultHigh = (int) (defaultKeys >>> 48);
      int defaultMid = (int) (defaultKeys << 16 >>> 32);
      int defaultLow = (int) (defaultKeys << 48 >>> 48);
      // A one-element array lets the lambda hand the dialog's exit code back; it keeps -1 when the
      // dialog did not finish, which never triggers browsing.
      int[] exitCode = {-1};
      String url;
      // Offline uses a report URL built from a value read from the source plus the report key
      // parts; otherwise a default URL from the handler's other method.
      if (offline) {
        Object handlerValue = ReflectionHelper.field(9135531461529005856L, key).get(this);
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(9000631591118984017L, key);
        Object sourceValue;
        try {
          sourceValue = sourceMethod.invoke(source, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(sourceValue, (short) reportHigh, reportMid, (short) reportLow);
        Method urlMethod = ReflectionHelper.method(9135443051368667407L, key);
        try {
          url = (String) urlMethod.invoke(handlerValue, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object handlerValue = ReflectionHelper.field(9135531461529005856L, key).get(this);
        Object[] urlArgs = ReflectionHelper.args((short) defaultHigh, defaultMid, (short) defaultLow);
        Method urlMethod = ReflectionHelper.method(9135076812156623524L, key);
        try {
          url = (String) urlMethod.invoke(handlerValue, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long seed = 72728392784591L;
            long productKeys = seed ^ 0x2f12c1d4fc8dL;
            int productHigh = (int) (productKeys >>> 48);
            int productMid = (int) (productKeys << 16 >>> 32);
            int productLow = (int) (productKeys << 48 >>> 48);
            long messageKeys = seed ^ 0x3e3848c638e0L;
            int messageHigh = (int) (messageKeys >>> 48);
            int messageMid = (int) (messageKeys << 16 >>> 32);
            int messageLow = (int) (messageKeys << 48 >>> 48);
            long dialogKey = seed ^ 0x2c9b8595eb1bL;
            // Read inside the lambda, on the dispatch thread, separately from any state read
            // outside it.
            int[] dialogFlags = FlowGuard.state();
            Object[] productArgs = ReflectionHelper.args((short) productHigh, source, offline, productMid, (short) productLow);
            Method productMethod = ReflectionHelper.method(6443560123482618205L, seed);
            String productName;
            try {
              productName = (String) productMethod.invoke(null, productArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String messageTemplate;
            // Template choice: with FlowGuard state and offline, hasInternalFiles picks one of
            // two; otherwise the test is offline when state is null and hasInternalFiles when it
            // is present.
            if (dialogFlags != null && offline) {
              messageTemplate = hasInternalFiles
                                ? decodeString(1711512060 + (char) -25895, -1711512060 + -(char) -31554, (int) seed)
                                : decodeString(1711512060 + (char) -25896, 1711512060 + (char) -8377, (int) seed);
            }
            else if (dialogFlags == null ? offline : hasInternalFiles) {
              messageTemplate = decodeString(1711512060 + (char) -25873, -1711512060 + -(char) -25962, (int) seed);
            }
            else {
              messageTemplate = decodeString(1711512060 + (char) -25874, 1711512060 + (char) -9949, (int) seed);
            }
            Object[] messageArgs = ReflectionHelper.args((short) messageHigh, messageTemplate, messageMid, (short) messageLow, new Object[]{productName});
            Method messageMethod = ReflectionHelper.method(6578080409920341217L, seed);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // hasInternalFiles sets one title, but without FlowGuard state the second title
            // overwrites it, so only with state present and internal files does the first title
            // remain.
            String title = null;
            if (hasInternalFiles) {
              Object[] titleArgs = ReflectionHelper.args((short) messageHigh, decodeString(1711512060 + (char) -25882, 1711512060 + (char) -25158, (int) seed),
                                                         messageMid, (short) messageLow, new Object[]{productName});
              Method titleMethod = ReflectionHelper.method(6578080409920341217L, seed);
              try {
                title = (String) titleMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!hasInternalFiles || dialogFlags == null) {
              Object[] titleArgs = ReflectionHelper.args((short) messageHigh, decodeString(1711512060 + (char) -25883, 1711512060 + (char) -30834, (int) seed),
                                                         messageMid, (short) messageLow, new Object[]{productName});
              Method titleMethod = ReflectionHelper.method(6578080409920341217L, seed);
              try {
                title = (String) titleMethod.invoke(null, titleArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Labels for two buttons, in display order; the exit code refers to their index.
            String[] buttons = new String[2];
            Object[] firstButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(1711512060 + (char) -25884, -1711512060 + -(char) -19966, (int) seed),
                                                             messageMid, (short) messageLow, new Object[0]);
            Method firstButtonMethod = ReflectionHelper.method(6578080409920341217L, seed);
            String firstButton;
            try {
              firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[0] = firstButton;
            Object[] secondButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(1711512060 + (char) -25870, 1711512060 + (char) -12898, (int) seed),
                                                              messageMid, (short) messageLow, new Object[0]);
            Method secondButtonMethod = ReflectionHelper.method(6578080409920341217L, seed);
            String secondButton;
            try {
              secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // Default button index 0 and the error icon are passed; the next statement logs
            // offline and hasInternalFiles through an EventId2 held in a static field before the
            // dialog is shown.
            ReportDialog dialog = new ReportDialog(JOptionPane.getRootFrame(), title, message, dialogKey, buttons, 0, Messages.getErrorIcon());
            ((EventId2) ReflectionHelper.field(6443690645315054147L, seed).get(null)).log(offline, hasInternalFiles);
            Object[] showArgs = ReflectionHelper.noArgs();
            Method showMethod = ReflectionHelper.method(6443365653986343153L, seed);
            try {
              showMethod.invoke(dialog, showArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Read after the show call returns, so it reflects the button the user actually
            // pressed.
            exitCode[0] = dialog.getExitCode();
          }
          catch (Throwable e) {
            throw rethrow(e);
          }
        });
      }
      catch (Throwable ignore) {}
      // Exceptions from the dialog were swallowed above, so a failed dialog leaves choice at -1
      // and nothing is opened.
      int choice = exitCode[0];
      try {
        if (key >= 0L && choice == 1) {
          BrowserUtil.browse(url);
        }
      }
      catch (Throwable e) {
        throw unwrap(e);
      }
      // Return value is independent of the user's choice.
      return (Message) ReflectionHelper.field(9133650257934712109L, key).get(null);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Shows a choice dialog for reporting and returns whether the outcome's low bit is set, with the
   * index flipped when FlowGuard state is present. A three-button dialog may open the browser
   * directly; otherwise a two-button dialog's answer is returned.
   */
  @Override
  public boolean showReportLinkDialog(ActionEventSource source, boolean offline, long key, boolean hasInternalFiles) {
    try {
      int[] flags = FlowGuard.state();
      // Carries the dialog's button index out of the lambda for the final decision.
      Ref ref = new Ref();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long seed = 103550181724429L;
            long productKeys = seed ^ 0x331a001cf74fL;
            int productHigh = (int) (productKeys >>> 48);
            int productMid = (int) (productKeys << 16 >>> 32);
            int productLow = (int) (productKeys << 48 >>> 48);
            long messageKeys = seed ^ 0x2230890e3322L;
            int messageHigh = (int) (messageKeys >>> 48);
            int messageMid = (int) (messageKeys << 16 >>> 32);
            int messageLow = (int) (messageKeys << 48 >>> 48);
            long sourceKey = seed ^ 0x72439fecb850L;
            long urlKey = seed ^ 0x692fc05a8d43L;
            int[] dialogFlags = FlowGuard.state();
            Object[] productArgs = ReflectionHelper.args((short) productHigh, source, offline, productMid, (short) productLow);
            Method productMethod = ReflectionHelper.method(5957703489768764063L, seed);
            String productName;
            try {
              productName = (String) productMethod.invoke(null, productArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleTemplate;
            // Title template: the same offline, hasInternalFiles and FlowGuard rule as in
            // showDialogAndOpenLink, with a different set of templates.
            if (dialogFlags != null && offline) {
              titleTemplate = hasInternalFiles
                              ? decodeString(-1479780300 - 6429, 1479780300 + 17080, (int) seed)
                              : decodeString(-1479780300 - 6430, -1479780300 - -6733, (int) seed);
            }
            else if (dialogFlags == null ? offline : hasInternalFiles) {
              titleTemplate = decodeString(-1479780300 - 6411, 1479780300 + 6368, (int) seed);
            }
            else {
              titleTemplate = decodeString(-1479780300 - 6412, -1479780300 - -8361, (int) seed);
            }
            Object[] titleArgs = ReflectionHelper.args((short) messageHigh, titleTemplate, messageMid, (short) messageLow, new Object[]{productName});
            Method titleMethod = ReflectionHelper.method(5802911549325184803L, seed);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String messageTemplate;
            if (hasInternalFiles) {
              messageTemplate = decodeString(-1479780300 - 6409, -1479780300 - 13129, (int) seed);
            }
            else {
              messageTemplate = decodeString(-1479780300 - 6410, 1479780300 + 19702, (int) seed);
            }
            Object[] messageArgs = ReflectionHelper.args((short) messageHigh, messageTemplate, messageMid, (short) messageLow, new Object[]{productName});
            Method messageMethod = ReflectionHelper.method(5802911549325184803L, seed);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Offline starts the choice at 1; without FlowGuard state the block below is entered
            // regardless of offline.
            int choice = offline ? 1 : 0;
            if (dialogFlags == null || choice != 0) {
              // With FlowGuard state the user picks from three buttons and that index replaces the
              // starting choice.
              if (dialogFlags != null) {
                Frame parent = JOptionPane.getRootFrame();
                String[] buttons = new String[3];
                Object[] firstButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(-1479780300 - 6407, -1479780300 - 21054, (int) seed),
                                                                 messageMid, (short) messageLow, new Object[0]);
                Method firstButtonMethod = ReflectionHelper.method(5802911549325184803L, seed);
                String firstButton;
                try {
                  firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttons[0] = firstButton;
                Object[] secondButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(-1479780300 - 6408, -1479780300 - -5156, (int) seed),
                                                                  messageMid, (short) messageLow, new Object[0]);
                Method secondButtonMethod = ReflectionHelper.method(5802911549325184803L, seed);
                String secondButton;
                try {
                  secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttons[1] = secondButton;
                Object[] thirdButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(-1479780300 - 6405, 1479780300 - 8390, (int) seed),
                                                                 messageMid, (short) messageLow, new Object[0]);
                Method thirdButtonMethod = ReflectionHelper.method(5802911549325184803L, seed);
                String thirdButton;
                try {
                  thirdButton = (String) thirdButtonMethod.invoke(null, thirdButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttons[2] = thirdButton;
                ref.set(Messages.showDialog(parent, message, title, buttons, 0, Messages.getErrorIcon()));
                choice = (Integer) ref.get();
              }
              // Any choice other than 1 ends the lambda with the Ref holding that choice, or with
              // the Ref untouched when no dialog ran.
              if (choice != 1) {
                return;
              }
              // Choice 1 builds a report URL from the handler and a value read from the source,
              // and opens it.
              Object handlerValue = ReflectionHelper.field(5958201899348476744L, seed).get(this);
              Object[] sourceArgs = ReflectionHelper.args(sourceKey);
              Method sourceMethod = ReflectionHelper.method(5800793309003677497L, seed);
              Object sourceValue;
              try {
                sourceValue = sourceMethod.invoke(source, sourceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] urlArgs = ReflectionHelper.args(sourceValue, urlKey);
              Method urlMethod = ReflectionHelper.method(5957944274858544820L, seed);
              String url;
              try {
                url = (String) urlMethod.invoke(handlerValue, urlArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              BrowserUtil.browse(url);
              // With FlowGuard state the method ends after browsing; without it the two-button
              // dialog below still opens.
              if (dialogFlags != null) {
                return;
              }
            }
            Frame parent = JOptionPane.getRootFrame();
            String[] buttons = new String[2];
            Object[] firstButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(-1479780300 - 6406, -1479780300 - 8789, (int) seed), messageMid,
                                                             (short) messageLow, new Object[0]);
            Method firstButtonMethod = ReflectionHelper.method(5802911549325184803L, seed);
            String firstButton;
            try {
              firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[0] = firstButton;
            Object[] secondButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(-1479780300 - 6419, -1479780300 - 21739, (int) seed), messageMid,
                                                              (short) messageLow, new Object[0]);
            Method secondButtonMethod = ReflectionHelper.method(5802911549325184803L, seed);
            String secondButton;
            try {
              secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttons[1] = secondButton;
            // The selected index is stored for the caller's decision.
            ref.set(Messages.showDialog(parent, message, title, buttons, 0, Messages.getErrorIcon()));
          }
          catch (Throwable e) {
            throw rethrow(e);
          }
        });
      }
      catch (Throwable ignore) {}
      try {
        int choice = (Integer) ref.get();
        if (flags != null) {
          // Flips the meaning when FlowGuard state is present: index 0 becomes 1 and any other
          // index becomes 0. For example, choosing index 2 gives 0, so the method returns false.
          choice = choice == 0 ? 1 : 0;
        }
        // Only the lowest bit is tested, so without flipping, index 1 returns true and indexes 0
        // and 2 return false.
        return (choice & 1) != 0;
      }
      catch (Throwable e) {
        throw unwrap(e);
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Shows a two-button dialog titled and worded by product name, then opens either a report URL or
   * a default URL. Key sign and FlowGuard state choose the templates and whether the choice can
   * cancel browsing.
   */
  @Override
  public void showOpenLinkDialog(ActionEventSource source, boolean offline, boolean hasInternalFiles, long key) {
    try {
      long productKeys = key ^ 0xe4bdeb3169L;
      int productHigh = (int) (productKeys >>> 48);
      int productMid = (int) (productKeys << 16 >>> 32);
      int productLow = (int) (productKeys << 48 >>> 48);
      long messageKeys = key ^ 0x11ce34f9f504L;
      int messageHigh = (int) (messageKeys >>> 48);
      int messageMid = (int) (messageKeys << 16 >>> 32);
      int messageLow = (int) (messageKeys << 48 >>> 48);
      long sourceKey = key ^ 0x41bd221b7e76L;
      long reportKeys = key ^ 0x2960c89636e3L;
      int reportHigh = (int) (reportKeys >>> 48);
      int reportMid = (int) (reportKeys << 16 >>> 32);
      int reportLow = (int) (reportKeys << 48 >>> 48);
      long defaultKeys = key ^ 0x7ed05b558e50L;
      int defaultHigh = (int) (defaultKeys >>> 48);
      int defaultMid = (int) (defaultKeys << 16 >>> 32);
      int defaultLow = (int) (defaultKeys << 48 >>> 48);
      int[] flags = FlowGuard.state();
      Object[] productArgs = ReflectionHelper.args((short) productHigh, source, offline, productMid, (short) productLow);
      Method productMethod = ReflectionHelper.method(-7743886522772720455L, key);
      String productName;
      try {
        productName = (String) productMethod.invoke(null, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleTemplate;
      // Positive key, FlowGuard state and offline: hasInternalFiles picks between two titles;
      // other combinations fall through to the selector below.
      if (key > 0L && flags != null && offline) {
        titleTemplate = hasInternalFiles
                        ? decodeString(440133060 + 4961, -440133060 - -15016, (int) key)
                        : decodeString(440133060 + 4960, -440133060 - -7734, (int) key);
      }
      else {
        // With a positive key and state the selector is hasInternalFiles, otherwise offline, as 1
        // or 0.
        int titleSelector = key > 0L && flags != null ? (hasInternalFiles ? 1 : 0) : (offline ? 1 : 0);
        if (key > 0L) {
          titleTemplate = titleSelector != 0
                          ? decodeString(440133060 + 4959, 440133060 - 12526, (int) key)
                          : decodeString(440133060 + 4958, -440133060 - -593, (int) key);
        }
        else {
          // For a non-positive key the selector itself is passed as the index to decodeString, so
          // the slot comes from 0 or 1 mixed with the key.
          titleTemplate = decodeString(titleSelector, -440133060 - -593, (int) key);
        }
      }
      Object[] titleArgs = ReflectionHelper.args((short) messageHigh, titleTemplate, messageMid, (short) messageLow, new Object[]{productName});
      Method titleMethod = ReflectionHelper.method(-7589085777645156091L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String messageTemplate;
      // Same structure for the message, but the first branch also admits a zero key, and a
      // non-positive key again uses the selector as the index.
      if (key >= 0L && flags != null && offline) {
        if (key > 0L) {
          messageTemplate = hasInternalFiles
                            ? decodeString(440133060 + 4957, 440133060 - 4262, (int) key)
                            : decodeString(440133060 + 4956, -440133060 - 2500, (int) key);
        }
        else {
          messageTemplate = decodeString(hasInternalFiles ? 1 : 0, -440133060 - 2500, (int) key);
        }
      }
      else {
        int messageSelector = key >= 0L && flags != null ? (hasInternalFiles ? 1 : 0) : (offline ? 1 : 0);
        if (key > 0L) {
          messageTemplate = messageSelector != 0
                            ? decodeString(440133060 + 4987, 440133060 - 2528, (int) key)
                            : decodeString(440133060 + 4986, 440133060 - 3955, (int) key);
        }
        else {
          messageTemplate = decodeString(messageSelector, 440133060 - 3955, (int) key);
        }
      }
      Object[] messageArgs = ReflectionHelper.args((short) messageHigh, messageTemplate, messageMid, (short) messageLow, new Object[]{productName});
      Method messageMethod = ReflectionHelper.method(-7589085777645156091L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stays 1 if building or showing the dialog throws, because that catch swallows the error.
      int choice = 1;
      try {
        Frame parent = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(440133060 + 4985, -440133060 - -451, (int) key), messageMid,
                                                         (short) messageLow, new Object[0]);
        Method firstButtonMethod = ReflectionHelper.method(-7589085777645156091L, key);
        String firstButton;
        try {
          firstButton = (String) firstButtonMethod.invoke(null, firstButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[0] = firstButton;
        Object[] secondButtonArgs = ReflectionHelper.args((short) messageHigh, decodeString(440133060 + 4984, -440133060 - -19511, (int) key), messageMid,
                                                          (short) messageLow, new Object[0]);
        Method secondButtonMethod = ReflectionHelper.method(-7589085777645156091L, key);
        String secondButton;
        try {
          secondButton = (String) secondButtonMethod.invoke(null, secondButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        buttons[1] = secondButton;
        choice = Messages.showDialog(parent, message, title, buttons, 0, Messages.getErrorIcon());
      }
      catch (Throwable ignore) {}
      int linkSelector = choice;
      // With a positive key and FlowGuard state, any button other than the first ends the method
      // without browsing; the first button then uses offline to choose the URL.
      if (key > 0L && flags != null) {
        if (linkSelector != 0) {
          return;
        }
        linkSelector = offline ? 1 : 0;
      }
      String url;
      // Non-zero selects the report URL built from the source value, zero the default one. For
      // example, without state, choice 1 opens the report URL and choice 0 the default.
      if (linkSelector != 0) {
        Object handlerValue = ReflectionHelper.field(-7743382169089833618L, key).get(this);
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(-7591172067574695649L, key);
        Object sourceValue;
        try {
          sourceValue = sourceMethod.invoke(source, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(sourceValue, (short) reportHigh, reportMid, (short) reportLow);
        Method urlMethod = ReflectionHelper.method(-7743505756909325503L, key);
        try {
          url = (String) urlMethod.invoke(handlerValue, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object handlerValue = ReflectionHelper.field(-7743382169089833618L, key).get(this);
        Object[] urlArgs = ReflectionHelper.args((short) defaultHigh, defaultMid, (short) defaultLow);
        Method urlMethod = ReflectionHelper.method(-7743842313468038934L, key);
        try {
          url = (String) urlMethod.invoke(handlerValue, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      BrowserUtil.browse(url);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns one templated sentence: detailed text takes the product name, looked up as not
   * offline, as its only parameter, and the short form has no parameters.
   */
  @Override
  public String getReportText(ActionEventSource source, boolean detailed, long key) {
    try {
      long productKeys = key ^ 0x746b90f0e38bL;
      int productHigh = (int) (productKeys >>> 48);
      int productMid = (int) (productKeys << 16 >>> 32);
      int productLow = (int) (productKeys << 48 >>> 48);
      long messageKeys = key ^ 0x654119e227e6L;
      int messageHigh = (int) (messageKeys >>> 48);
      int messageMid = (int) (messageKeys << 16 >>> 32);
      int messageLow = (int) (messageKeys << 48 >>> 48);
      String text;
      if (detailed) {
        String template = decodeString(924829920 + 25337, -924829920 - 27910, (int) key);
        Object[] params = new Object[1];
        Object[] productArgs = ReflectionHelper.args((short) productHigh, source, false, productMid, (short) productLow);
        Method productMethod = ReflectionHelper.method(5073943468597421659L, key);
        String productName;
        try {
          productName = (String) productMethod.invoke(null, productArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        params[0] = productName;
        Object[] messageArgs = ReflectionHelper.args((short) messageHigh, template, messageMid, (short) messageLow, params);
        Method messageMethod = ReflectionHelper.method(4921398921338952679L, key);
        try {
          text = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] messageArgs = ReflectionHelper.args((short) messageHigh, decodeString(924829920 + 25336, 924829920 + 22214, (int) key), messageMid,
                                                     (short) messageLow, new Object[0]);
        Method messageMethod = ReflectionHelper.method(4921398921338952679L, key);
        try {
          text = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Formats with the long English date style; creating the DateFormat per call means no instance
   * is shared between callers.
   */
  private static String formatDate(Date date) {
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH);
    return dateFormat.format(date);
  }

  /**
   * Returns the same two kinds of URL as the link dialogs without showing anything: the report URL
   * for offline, else the default URL.
   */
  @Override
  public String getWebsite(short keyHigh, ActionEventSource source, int keyMid, boolean offline, short keyLow) {
    try {
      // Reassembles the key from its parts as collectDetails does; derived keys then come from XOR
      // with constants.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long sourceKey = key ^ 0xc3d19a80833L;
      long reportKeys = key ^ 0x64e0f32540a6L;
      int reportHigh = (int) (reportKeys >>> 48);
      int reportMid = (int) (reportKeys << 16 >>> 32);
      int reportLow = (int) (reportKeys << 48 >>> 48);
      long defaultKeys = key ^ 0x335060e6f815L;
      int defaultHigh = (int) (defaultKeys >>> 48);
      int defaultMid = (int) (defaultKeys << 16 >>> 32);
      int defaultLow = (int) (defaultKeys << 48 >>> 48);
      if (offline) {
        Object handlerValue = ReflectionHelper.field(-2104105226826026197L, key).get(this);
        Object[] sourceArgs = ReflectionHelper.args(sourceKey);
        Method sourceMethod = ReflectionHelper.method(-2241683510783586470L, key);
        Object sourceValue;
        try {
          sourceValue = sourceMethod.invoke(source, sourceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(sourceValue, (short) reportHigh, reportMid, (short) reportLow);
        Method urlMethod = ReflectionHelper.method(-2104088079042525948L, key);
        try {
          return (String) urlMethod.invoke(handlerValue, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object handlerValue = ReflectionHelper.field(-2104105226826026197L, key).get(this);
      Object[] urlArgs = ReflectionHelper.args((short) defaultHigh, defaultMid, (short) defaultLow);
      Method urlMethod = ReflectionHelper.method(-2104001321942497617L, key);
      try {
        return (String) urlMethod.invoke(handlerValue, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns null when offline; otherwise asks the handler for a URL built from this object's
   * description and a derived key.
   */
  @Override
  public String getFeedbackUrl(long key, ActionEventSource source, boolean offline) {
    try {
      long descriptionKey = key ^ 0x1c2ef80936b0L;
      long urlKey = key ^ 0x2a87ab0d94c1L;
      if (offline) {
        return null;
      }
      Object handlerValue = ReflectionHelper.field(-6905715501467717170L, key).get(this);
      Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
      Method descriptionMethod = ReflectionHelper.method(-6904051738834785549L, key);
      Object description;
      try {
        // The description method is invoked on this object, so subclasses that change its
        // behaviour change the URL.
        description = descriptionMethod.invoke(this, descriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(description, urlKey);
      Method urlMethod = ReflectionHelper.method(-6904144285120965501L, key);
      try {
        return (String) urlMethod.invoke(handlerValue, urlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Decodes one fixed template entry with the key; its result goes unformatted to callers.
   */
  protected String getDescription(long key) {
    return decodeString(-2039973480 - 32367, 2039973480 + (char) -26035, (int) key);
  }

  /**
   * Formats one fixed template with no parameters, using key parts derived from the key; source
   * and offline are not used.
   */
  @Override
  public String getBody(ActionEventSource source, boolean offline, long key) {
    try {
      long messageKeys = key ^ 0x1ca0d2c16159L;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48),
                                                   decodeString(-66845700 + -(char) -26985, 66845700 + (char) -1496, (int) key), (int) (messageKeys << 16 >>> 32),
                                                   (short) (int) (messageKeys << 48 >>> 48), new Object[0]);
      Method messageMethod = ReflectionHelper.method(212561845322866008L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Same pattern as getBody with its own template, derived key and formatter; source and offline
   * are not used.
   */
  @Override
  public String getFooter(ActionEventSource source, long key, boolean offline) {
    try {
      long messageKeys = key ^ 0xe49c51548bcL;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48),
                                                   decodeString(-338160600 + -(char) -12391, -338160600 + -(char) -24537, (int) key), (int) (messageKeys << 16 >>> 32),
                                                   (short) (int) (messageKeys << 48 >>> 48), new Object[0]);
      Method messageMethod = ReflectionHelper.method(3104731898628371645L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Reads the handler field reflectively instead of returning it directly; lookup failures
   * propagate unchecked.
   */
  @Override
  public ActionLabel getHandler(long key) {
    try {
      return (ActionLabel) ReflectionHelper.field(-5501225136049315264L, key).get(this);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns the source's name when offline and the IDE's full product name otherwise. With
   * FlowGuard state present, a null name falls back to asking the source.
   */
  private static String getProductName(short keyHigh, ActionEventSource source, boolean offline, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x4d823108f015L;
      int[] flags = FlowGuard.state();
      String name;
      if (offline) {
        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.method(-6356917237826096408L, key);
        try {
          name = (String) nameMethod.invoke(source, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // Without FlowGuard state, a null name is returned as-is.
      if (flags == null || name != null) {
        return name;
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-6356917237826096408L, key);
      try {
        return (String) nameMethod.invoke(source, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Same fixed-template pattern as getBody; source is not used.
   */
  @Override
  public String getSubtitle(ActionEventSource source, long key) {
    try {
      long messageKeys = key ^ 0x70eb0dcb216dL;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48),
                                                   decodeString(587848950 - (char) -20585, 587848950 - (char) -15295, (int) key), (int) (messageKeys << 16 >>> 32),
                                                   (short) (int) (messageKeys << 48 >>> 48), new Object[0]);
      Method messageMethod = ReflectionHelper.method(4811893430471826796L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Same fixed-template pattern with its own template and formatter; source is not used.
   */
  @Override
  public String getSupportEmail(ActionEventSource source, long key) {
    try {
      long messageKeys = key ^ 0x5c7d96fee54aL;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48), decodeString(-1204009020 - -(char) -24137, 1204009020 - 30996, (int) key),
                                                   (int) (messageKeys << 16 >>> 32), (short) (int) (messageKeys << 48 >>> 48), new Object[0]);
      Method messageMethod = ReflectionHelper.method(-8727858421384423093L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Rebuilds the key from its parts and formats a fixed parameterless template; source is not
   * used.
   */
  @Override
  public String getHelpUrl(short keyHigh, ActionEventSource source, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKeys = key ^ 0xa87765a2321L;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48),
                                                   decodeString(1486333800 + (char) -30807, -1486333800 + -(char) -28208, (int) key), (int) (messageKeys << 16 >>> 32),
                                                   (short) (int) (messageKeys << 48 >>> 48), new Object[0]);
      Method messageMethod = ReflectionHelper.method(4650879179441446688L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Formats a template with endpointUrl passed as both of its two parameters.
   */
  @Override
  public String buildUrl(long key, ActionEventSource source, String endpointUrl) {
    try {
      long messageKeys = key ^ 0x11df2ba2d46eL;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48), decodeString(90176160 + (char) -8775, 90176160 + (char) -12070, (int) key),
                                                   (int) (messageKeys << 16 >>> 32), (short) (int) (messageKeys << 48 >>> 48), new Object[]{endpointUrl, endpointUrl});
      Method messageMethod = ReflectionHelper.method(-5204992797573715857L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Formats a template whose single parameter is the given url.
   */
  @Override
  public String buildSearchUrl(String url, long key) {
    try {
      long messageKeys = key ^ 0x6a55047ddf60L;
      Object[] messageArgs = ReflectionHelper.args((short) (int) (messageKeys >>> 48), decodeString(717215040 - 490, 717215040 - 12438, (int) key),
                                                   (int) (messageKeys << 16 >>> 32), (short) (int) (messageKeys << 48 >>> 48), new Object[]{url});
      Method messageMethod = ReflectionHelper.method(-4842956011797355679L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) rethrows the same Throwable, letting the
   * outer rethrow handle it.
   */
  private static Throwable unwrap(Throwable thrown) {
    return thrown;
  }

  /**
   * Returns the string for a slot derived from index and key, decoding it on the first request and
   * caching it. Later calls for the same slot return the cached string whatever mix they pass, so
   * the first call's mix decides the result.
   */
  private static String decodeString(int index, int mix, int key) {
    // Only the low 16 bits are kept, and the result must fall inside the 48-entry tables. For
    // example, index 0x6e05 with key 0 gives slot 1.
    int slot = (index ^ key ^ 0x6e04) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character picks an offset below 256; the default covers
      // 255 and, after the mask, nothing else.
      switch (chars[0] & 0xff) {
        case 0: offset = 84; break;
        case 1: offset = 241; break;
        case 2: offset = 102; break;
        case 3: offset = 1; break;
        case 4: offset = 121; break;
        case 5: offset = 29; break;
        case 6: offset = 195; break;
        case 7: offset = 178; break;
        case 8: offset = 226; break;
        case 9: offset = 86; break;
        case 10: offset = 92; break;
        case 11: offset = 248; break;
        case 12: offset = 253; break;
        case 13: offset = 175; break;
        case 14: offset = 158; break;
        case 15: offset = 51; break;
        case 16: offset = 208; break;
        case 17: offset = 145; break;
        case 18: offset = 198; break;
        case 19: offset = 183; break;
        case 20: offset = 203; break;
        case 21: offset = 78; break;
        case 22: offset = 143; break;
        case 23: offset = 130; break;
        case 24: offset = 54; break;
        case 25: offset = 221; break;
        case 26: offset = 53; break;
        case 27: offset = 247; break;
        case 28: offset = 180; break;
        case 29: offset = 188; break;
        case 30: offset = 209; break;
        case 31: offset = 34; break;
        case 32: offset = 191; break;
        case 33: offset = 100; break;
        case 34: offset = 24; break;
        case 35: offset = 41; break;
        case 36: offset = 134; break;
        case 37: offset = 88; break;
        case 38: offset = 144; break;
        case 39: offset = 159; break;
        case 40: offset = 122; break;
        case 41: offset = 105; break;
        case 42: offset = 210; break;
        case 43: offset = 71; break;
        case 44: offset = 231; break;
        case 45: offset = 116; break;
        case 46: offset = 207; break;
        case 47: offset = 194; break;
        case 48: offset = 244; break;
        case 49: offset = 64; break;
        case 50: offset = 182; break;
        case 51: offset = 45; break;
        case 52: offset = 97; break;
        case 53: offset = 176; break;
        case 54: offset = 17; break;
        case 55: offset = 50; break;
        case 56: offset = 14; break;
        case 57: offset = 202; break;
        case 58: offset = 177; break;
        case 59: offset = 160; break;
        case 60: offset = 32; break;
        case 61: offset = 220; break;
        case 62: offset = 107; break;
        case 63: offset = 225; break;
        case 64: offset = 168; break;
        case 65: offset = 80; break;
        case 66: offset = 139; break;
        case 67: offset = 115; break;
        case 68: offset = 109; break;
        case 69: offset = 81; break;
        case 70: offset = 206; break;
        case 71: offset = 157; break;
        case 72: offset = 37; break;
        case 73: offset = 224; break;
        case 74: offset = 131; break;
        case 75: offset = 28; break;
        case 76: offset = 110; break;
        case 77: offset = 21; break;
        case 78: offset = 174; break;
        case 79: offset = 229; break;
        case 80: offset = 77; break;
        case 81: offset = 234; break;
        case 82: offset = 48; break;
        case 83: offset = 141; break;
        case 84: offset = 114; break;
        case 85: offset = 171; break;
        case 86: offset = 212; break;
        case 87: offset = 12; break;
        case 88: offset = 87; break;
        case 89: offset = 44; break;
        case 90: offset = 186; break;
        case 91: offset = 235; break;
        case 92: offset = 243; break;
        case 93: offset = 10; break;
        case 94: offset = 70; break;
        case 95: offset = 6; break;
        case 96: offset = 151; break;
        case 97: offset = 93; break;
        case 98: offset = 33; break;
        case 99: offset = 239; break;
        case 100: offset = 119; break;
        case 101: offset = 213; break;
        case 102: offset = 140; break;
        case 103: offset = 43; break;
        case 104: offset = 249; break;
        case 105: offset = 211; break;
        case 106: offset = 74; break;
        case 107: offset = 181; break;
        case 108: offset = 250; break;
        case 109: offset = 42; break;
        case 110: offset = 56; break;
        case 111: offset = 11; break;
        case 112: offset = 67; break;
        case 113: offset = 135; break;
        case 114: offset = 197; break;
        case 115: offset = 252; break;
        case 116: offset = 142; break;
        case 117: offset = 200; break;
        case 118: offset = 79; break;
        case 119: offset = 170; break;
        case 120: offset = 31; break;
        case 121: offset = 127; break;
        case 122: offset = 101; break;
        case 123: offset = 9; break;
        case 124: offset = 245; break;
        case 125: offset = 189; break;
        case 126: offset = 36; break;
        case 127: offset = 242; break;
        case 128: offset = 120; break;
        case 129: offset = 149; break;
        case 130: offset = 63; break;
        case 131: offset = 40; break;
        case 132: offset = 73; break;
        case 133: offset = 185; break;
        case 134: offset = 232; break;
        case 135: offset = 254; break;
        case 136: offset = 72; break;
        case 137: offset = 172; break;
        case 138: offset = 7; break;
        case 139: offset = 169; break;
        case 140: offset = 27; break;
        case 141: offset = 8; break;
        case 142: offset = 25; break;
        case 143: offset = 137; break;
        case 144: offset = 222; break;
        case 145: offset = 15; break;
        case 146: offset = 153; break;
        case 147: offset = 58; break;
        case 148: offset = 162; break;
        case 149: offset = 128; break;
        case 150: offset = 82; break;
        case 151: offset = 237; break;
        case 152: offset = 3; break;
        case 153: offset = 75; break;
        case 154: offset = 83; break;
        case 155: offset = 147; break;
        case 156: offset = 124; break;
        case 157: offset = 94; break;
        case 158: offset = 165; break;
        case 159: offset = 129; break;
        case 160: offset = 238; break;
        case 161: offset = 89; break;
        case 162: offset = 76; break;
        case 163: offset = 148; break;
        case 164: offset = 138; break;
        case 165: offset = 0; break;
        case 166: offset = 49; break;
        case 167: offset = 133; break;
        case 168: offset = 20; break;
        case 169: offset = 68; break;
        case 170: offset = 18; break;
        case 171: offset = 228; break;
        case 172: offset = 95; break;
        case 173: offset = 161; break;
        case 174: offset = 35; break;
        case 175: offset = 251; break;
        case 176: offset = 201; break;
        case 177: offset = 215; break;
        case 178: offset = 167; break;
        case 179: offset = 204; break;
        case 180: offset = 108; break;
        case 181: offset = 23; break;
        case 182: offset = 199; break;
        case 183: offset = 65; break;
        case 184: offset = 69; break;
        case 185: offset = 230; break;
        case 186: offset = 192; break;
        case 187: offset = 164; break;
        case 188: offset = 90; break;
        case 189: offset = 85; break;
        case 190: offset = 61; break;
        case 191: offset = 113; break;
        case 192: offset = 154; break;
        case 193: offset = 118; break;
        case 194: offset = 184; break;
        case 195: offset = 227; break;
        case 196: offset = 233; break;
        case 197: offset = 173; break;
        case 198: offset = 163; break;
        case 199: offset = 217; break;
        case 200: offset = 125; break;
        case 201: offset = 98; break;
        case 202: offset = 19; break;
        case 203: offset = 193; break;
        case 204: offset = 46; break;
        case 205: offset = 99; break;
        case 206: offset = 38; break;
        case 207: offset = 152; break;
        case 208: offset = 47; break;
        case 209: offset = 155; break;
        case 210: offset = 179; break;
        case 211: offset = 30; break;
        case 212: offset = 205; break;
        case 213: offset = 216; break;
        case 214: offset = 187; break;
        case 215: offset = 2; break;
        case 216: offset = 16; break;
        case 217: offset = 214; break;
        case 218: offset = 246; break;
        case 219: offset = 13; break;
        case 220: offset = 55; break;
        case 221: offset = 117; break;
        case 222: offset = 150; break;
        case 223: offset = 255; break;
        case 224: offset = 104; break;
        case 225: offset = 106; break;
        case 226: offset = 123; break;
        case 227: offset = 91; break;
        case 228: offset = 22; break;
        case 229: offset = 62; break;
        case 230: offset = 60; break;
        case 231: offset = 126; break;
        case 232: offset = 4; break;
        case 233: offset = 132; break;
        case 234: offset = 236; break;
        case 235: offset = 146; break;
        case 236: offset = 196; break;
        case 237: offset = 223; break;
        case 238: offset = 103; break;
        case 239: offset = 112; break;
        case 240: offset = 136; break;
        case 241: offset = 218; break;
        case 242: offset = 26; break;
        case 243: offset = 190; break;
        case 244: offset = 66; break;
        case 245: offset = 59; break;
        case 246: offset = 57; break;
        case 247: offset = 111; break;
        case 248: offset = 5; break;
        case 249: offset = 240; break;
        case 250: offset = 219; break;
        case 251: offset = 52; break;
        case 252: offset = 156; break;
        case 253: offset = 96; break;
        case 254: offset = 166; break;
        default: offset = 39; break;
      }
      int combined;
      // The low byte of mix ^ key minus the offset starts the mask for even positions, wrapped
      // into 0..255. For example, low byte 0x34 with offset 0x40 gives -12, which becomes 244.
      int evenMask = ((combined = mix ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // The second byte of mix ^ key, minus the same offset and wrapped the same way, starts the
      // mask for odd positions.
      int oddMask = ((combined & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions each keep their own running mask, so every character depends on all
      // earlier characters of the same parity.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char current = chars[i];
        if (parity == 0) {
          chars[i] = (char) (current ^ evenMask);
          // The mask is rotated right by three bits within a byte and mixed with the character
          // just produced, so changing one output character changes every later one of that
          // parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, so equal results share one instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Because T is inferred as an unchecked type at each call site, a checked exception leaves
   * without being declared; the declared return type lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

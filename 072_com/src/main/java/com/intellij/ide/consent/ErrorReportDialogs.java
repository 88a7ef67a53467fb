/*
 * Implements ErrorReporter by building the error, status and confirmation dialogs, status line
 * lists and URLs for a reporting and consent flow. Every piece of text comes from a masked string
 * table that the static initializer fills once and decodeString unmasks on first use. Most
 * formatting and model calls go through Method and Field objects from ReflectionHelper, looked up
 * by a long id plus a key that each method derives by XORing constants into its key argument. Each
 * such call unwraps InvocationTargetException so the target's own exception surfaces, and rethrow
 * then passes it out unchecked. Dialogs run on the event dispatch thread through
 * EdtInvocationManager.invokeAndWaitIfNeeded, and choices leave the lambda through a one-element
 * array or a Ref.
 */
package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.reporting.Context;
import com.intellij.ide.reporting.ErrorReporter;
import com.intellij.ide.reporting.RemoteResult;
import com.intellij.ide.asset.ActionAware;
import com.intellij.ide.asset.ActionHandle;
import com.intellij.ide.asset.Entry;
import com.intellij.ide.asset.ErrorReport;
import com.intellij.ide.asset.Item;
import com.intellij.ide.reporting.asset.ReflectionHelper;
import com.intellij.ide.asset.TicketFailure;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.proxy.DateService;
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
 * Public methods share one shape: derive keys from the key argument, resolve a method or field,
 * invoke it, unwrap any InvocationTargetException, and route every throwable through rethrow. The
 * key arguments take part in string decoding and member lookup, so the values callers pass must
 * match what ReflectionHelper and the string table expect.
 */
public class ErrorReportDialogs implements ErrorReporter {
  /**
   * Protected so subclasses can reach the handler, but no code in this class names it directly:
   * the handler is written and read only through fields that ReflectionHelper resolves.
   */
  protected ErrorReportHandler callback;
  /**
   * Masked string table of 48 slots, filled once by the static initializer and only read
   * afterwards; decodeString picks a slot and unmasks a copy of it.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache for decodeString, the same size as encodedStrings; a null slot means that entry
   * has not been unmasked yet, and a filled slot is returned from then on without decoding again.
   */
  private static final String[] decodedStrings;

  // Splits the packed blobs into chunks and unmasks each chunk into the string table
  static {
    // Fixed capacity of 48; the two blobs together must not yield more chunks than this, or the
    // store at count++ goes past the end of the array.
    String[] strings = new String[48];
    int count = 0;
    String blob = "";
    int blobLength = ""
        .length();
    // The first chunk length is the char value of '<', which is 60. Every later length is read
    // from the blob character that directly follows the previous chunk.
    int chunkLength = '<';
    // Starts at -1 because each pass increments position before taking the substring, so the first
    // chunk starts at 0 and each later chunk starts one past its length character.
    int position = -1;
    int xorBase = 48;
    boolean secondBlob = false;
    // Loops once per chunk. It switches blobs once, when the first blob is used up, and ends when
    // the second blob is used up.
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters of a chunk and is XORed with xorBase, which is 48
        // for the first blob and 19 for the second. For example, index 8 gives 8 % 7 = 1 and mask
        // 95, so with xorBase 48 the character is XORed with 48 ^ 95 = 111.
        switch (index % 7) {
          case 0:
            mask = 111;
            break;
          case 1:
            mask = 95;
            break;
          case 2:
            mask = 93;
            break;
          case 3:
            mask = 38;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 80;
            break;
          default:
            mask = 81;
            break;
        }
        // XOR undoes itself, so applying the same position-dependent value twice returns the
        // stored character; the result is still masked a second time by decodeString.
        chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read, so position now points at the character holding the next
      // chunk's length.
      position += chunkLength;
      // A length character is read only while position is still inside the blob; reaching the end
      // means this blob is used up.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Ends the loop only after the second blob is used up; the first time the end is reached,
      // the loop switches blobs instead.
      if (secondBlob) {
        break;
      }
      // The second blob restarts with its own first length (the char value 28), its own xorBase of
      // 19, and position -1 for the same increment-first reason as before.
      blob = "";
      blobLength = ""
          .length();
      chunkLength = '\u001c';
      position = -1;
      xorBase = 19;
      secondBlob = true;
    }
    // Both tables are assigned only after the loop finishes, so decodeString sees a filled
    // encodedStrings and an empty cache of the same length.
    encodedStrings = strings;
    decodedStrings = new String[48];
  }

  /**
   * Stores handler in the field that ReflectionHelper.field returns for a fixed id and the
   * caller's key. Any failure of the lookup or of the set leaves unchanged through rethrow.
   */
  public ErrorReportDialogs(ErrorReportHandler handler, long key) {
    try {
      ReflectionHelper.field(-8216488756593340229L, key).set(this, handler);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Shows a modal error message whose text and title are both table patterns formatted with no
   * arguments. It blocks until the dialog closes when called off the event thread. The outer catch
   * swallows every throwable, so this method never reports a failure to its caller.
   */
  @Override
  public void showErrorMessage(long key, Context context) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The decode key here is a fixed constant rather than the key parameter, and formatKey
          // is derived from it by XOR, so both strings decode and format with matching keys.
          long dialogKey = 70792805339245L;
          long formatKey = dialogKey ^ 0x7a2d040f92b2L;
          Frame frame = JOptionPane.getRootFrame();
          Object[] arguments = ReflectionHelper.args(formatKey,
              decodeString(1140571140 + (char) -31575, 1140571140 + (char) -32061, (int) dialogKey), new Object[0]);
          // The same format method id is resolved for both the message and the title. It is
          // invoked with a null receiver, so it must be static.
          Method method = ReflectionHelper.method(-3321316408400533622L, dialogKey);
          String message;
          try {
            // Unwrapping InvocationTargetException means the catch at the end of the lambda sees
            // the formatter's own exception, not the reflection wrapper.
            message = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          arguments = ReflectionHelper.args(formatKey,
              decodeString(1140571140 + (char) -31576, 1140571140 + (char) -29501, (int) dialogKey), new Object[0]);
          method = ReflectionHelper.method(-3321316408400533622L, dialogKey);
          String title;
          try {
            title = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          // Parented to JOptionPane's root frame, so the dialog does not depend on any particular
          // IDE window having focus.
          Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Shows a modal error describing failure. Unlike showErrorMessage there is no outer catch, so
   * whatever invokeAndWaitIfNeeded lets out of the lambda reaches the caller.
   */
  @Override
  public void showFailure(Context context, long key, TicketFailure failure) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // A fixed decode key, like the other dialog lambdas, so this method's string ids stay
        // valid whatever key the caller passes.
        long dialogKey = 9650356833445L;
        long formatKey = dialogKey ^ 0x32895e1b0e7aL;
        String[] strings = NotificationUtil.getStrings();
        Throwable cause = failure.getCause();
        String reason;
        // Takes the cause's message when getStrings() returns null or a cause is present; only
        // when strings are available and there is no cause does it use the failure's own message.
        if (strings == null || cause != null) {
          reason = cause.getMessage();
        } else {
          reason = failure.getMessage();
        }
        Frame frame = JOptionPane.getRootFrame();
        Object[] arguments = ReflectionHelper.args(formatKey,
            decodeString(434628120 + (char) -2481, -434628120 + -(char) -6365, (int) dialogKey), new Object[]{reason});
        Method method = ReflectionHelper.method(5557469387172657986L, dialogKey);
        String message;
        try {
          message = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        arguments = ReflectionHelper.args(formatKey,
            decodeString(434628120 + (char) -2482, 434628120 + (char) -2948, (int) dialogKey), new Object[0]);
        method = ReflectionHelper.method(5557469387172657986L, dialogKey);
        String title;
        try {
          title = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
      } catch (Throwable throwable) {
        throw rethrow(throwable);
      }
    });
  }

  /**
   * Builds status text for service and context. When getStrings() is non-null and service is not
   * ActionAware, all text is joined into one string and handed to a static method whose List
   * result is returned. Otherwise the ActionAware path queries an Item for a match flag and an
   * expiration date and collects lines into a list. The sign of key decides which branches run.
   */
  @Override
  public List describeStatus(Context context, DateService service, long key) {
    try {
      // Every derived key is key XORed with its own constant, so a single caller key fixes all
      // lookups in this method.
      long itemKey = key ^ 0x778504bb4f55L;
      // Some keys are passed split: the upper 32 bits as a long and the lower 32 bits as an int.
      // For example, 0x0000123456789ABC splits into 0x1234 and 0x56789ABC.
      long itemKeyHigh = itemKey >>> 32;
      // Shifting left then unsigned right by 32 clears the upper half, so the int keeps exactly
      // the low 32 bits even when bit 31 is set and the int comes out negative.
      int itemKeyLow = (int) (itemKey << 32 >>> 32);
      long contextKey = key ^ 0x31adbd09fa1cL;
      long dateKey = key ^ 0x4d949a565e3bL;
      long reportKey = key ^ 0x361fed8f8f6fL;
      long queryKey = key ^ 0x47ea24c4ad14L;
      long queryKeyHigh = queryKey >>> 32;
      int queryKeyLow = (int) (queryKey << 32 >>> 32);
      long formatKey = key ^ 0x636fb8f276a1L;
      long serviceDateKey = key ^ 0x5dd4d8983e06L;
      long serviceDateKeyHigh = serviceDateKey >>> 32;
      int serviceDateKeyLow = (int) (serviceDateKey << 32 >>> 32);
      long entryKey = key ^ 0x345b00920330L;
      long textKey = key ^ 0x4be28e81722eL;
      long primaryFlagKey = key ^ 0x65db228df5f1L;
      long secondaryFlagKey = key ^ 0x6aff4b786af8L;
      long extraFlagKey = key ^ 0x2f9d8322643cL;
      String[] strings = NotificationUtil.getStrings();
      ArrayList list = new ArrayList<>();
      // The joined-text path runs only with strings available and a service that is not
      // ActionAware; every other case falls through to the ActionAware path.
      if (strings != null && !(service instanceof ActionAware)) {
        StringBuilder builder = new StringBuilder();
        // The service date method takes the split key pair rather than one long.
        Object[] arguments = ReflectionHelper.args(serviceDateKeyHigh, serviceDateKeyLow);
        Method method = ReflectionHelper.method(3901954279835148317L, key);
        Date date;
        try {
          // A null date skips the dated lines; with a positive key it falls through to the
          // extra-flag check instead.
          date = (Date) method.invoke(service, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (key > 0L && date != null) {
          // ActionHandle services get the dateless variants of the flagged lines, and for them an
          // unflagged date adds nothing.
          boolean notHandle = !(service instanceof ActionHandle);
          // datePattern is decoded before the date is formatted, so the formatted date can be
          // wrapped in it once it is ready.
          String datePattern = decodeString(-16645890 - 23659, -16645890 - 24687, (int) key);
          Object[] dateArgs = new Object[1];
          arguments = ReflectionHelper.args(date);
          method = ReflectionHelper.method(4025204004957977885L, key);
          String formattedDate;
          try {
            // The date is formatted by a static method first; the result then becomes the single
            // argument of datePattern.
            formattedDate = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          dateArgs[0] = formattedDate;
          arguments = ReflectionHelper.args(formatKey, datePattern, dateArgs);
          method = ReflectionHelper.method(3889783037950542745L, key);
          String dateText;
          try {
            dateText = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          arguments = ReflectionHelper.args(primaryFlagKey);
          method = ReflectionHelper.method(3900345450023629069L, key);
          boolean primaryFlag;
          try {
            // The primary flag is checked first and takes precedence; the secondary flag is
            // queried only when the primary flag is false.
            primaryFlag = (Boolean) method.invoke(service, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (primaryFlag) {
            // Non-ActionHandle services get a pattern that embeds dateText; ActionHandle services
            // get a fixed line with no date.
            if (notHandle) {
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(-16645890 - 23658, 16645890 + 22073, (int) key), new Object[]{dateText});
            } else {
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(-16645890 - 23657, -16645890 - 19582, (int) key), new Object[0]);
            }
            method = ReflectionHelper.method(3889783037950542745L, key);
            String line;
            try {
              line = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            builder.append(line);
          } else {
            // Reached only when the primary flag is false; it follows the same dated versus
            // undated split as the primary branch, with its own two patterns.
            arguments = ReflectionHelper.args(secondaryFlagKey);
            method = ReflectionHelper.method(3900308158689301386L, key);
            boolean secondaryFlag;
            try {
              secondaryFlag = (Boolean) method.invoke(service, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (secondaryFlag) {
              if (notHandle) {
                arguments = ReflectionHelper.args(formatKey,
                    decodeString(-16645890 - 23656, 16645890 + 19311, (int) key), new Object[]{dateText});
              } else {
                arguments = ReflectionHelper.args(formatKey,
                    decodeString(-16645890 - 23655, 16645890 + 3646, (int) key), new Object[0]);
              }
              method = ReflectionHelper.method(3889783037950542745L, key);
              String line;
              try {
                line = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              builder.append(line);
            } else if (notHandle) {
              builder.append(dateText);
            }
          }
        } else if (key > 0L) {
          arguments = ReflectionHelper.args(extraFlagKey);
          method = ReflectionHelper.method(3900872233936712313L, key);
          boolean extraFlag;
          try {
            extraFlag = (Boolean) method.invoke(service, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          if (extraFlag) {
            arguments = ReflectionHelper.args(formatKey,
                decodeString(-16645890 - 23654, -16645890 - 24955, (int) key), new Object[0]);
            method = ReflectionHelper.method(3889783037950542745L, key);
            String line;
            try {
              line = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            builder.append(line);
          }
        }
        // A non-positive key passes the strings array itself as the reflective argument list;
        // otherwise the text method gets textKey.
        Object[] textArgs = key <= 0L ? strings : ReflectionHelper.args(textKey);
        method = ReflectionHelper.method(3892842564833714881L, key);
        String text;
        try {
          text = (String) method.invoke(service, textArgs);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        // Only non-empty text is merged. The separator is appended only when the builder already
        // has content, so a lone text line gets no leading separator.
        if (text != null && !text.isEmpty()) {
          boolean hasContent = !builder.isEmpty();
          // A zero key appends the separator but never the text, since the text is added only when
          // the key is positive.
          if (key >= 0L) {
            if (hasContent) {
              builder.append(decodeString(-16645890 - 23653, 16645890 + 31183, (int) key));
            }
            if (key > 0L) {
              builder.append(text);
            }
          }
          if (hasContent) {
            if (key <= 0L) {
              Object value = text;
              return (List) value;
            }
            if (!text.endsWith("")) {
              builder.append("");
            }
          }
        }
        // The finished string goes to a static method, and its result is returned as this branch's
        // List.
        arguments = ReflectionHelper.args(builder.toString());
        method = ReflectionHelper.method(3960371833435092679L, key);
        Object result;
        try {
          result = method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        return (List) result;
      }
      // Reached when getStrings() is null or the service is ActionAware; the service is used as
      // ActionAware from here on.
      ActionAware actionAware = (ActionAware) service;
      Object[] arguments = ReflectionHelper.args(itemKeyHigh, itemKeyLow);
      Method method = ReflectionHelper.method(3881019859380475331L, key);
      Item item;
      try {
        // The Item comes from the service through the split item key and is queried twice below:
        // once with an ErrorReport, once with an Entry.
        item = (Item) method.invoke(actionAware, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Boolean expected = Boolean.TRUE;
      arguments = ReflectionHelper.args(contextKey);
      method = ReflectionHelper.method(3887700261959561723L, key);
      String contextValue;
      try {
        // The context value is read here for the report and again further down for the Entry,
        // through the same method and key.
        contextValue = (String) method.invoke(context, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      arguments = ReflectionHelper.args(dateKey);
      method = ReflectionHelper.method(3925462682419465311L, key);
      Date reportDate;
      try {
        reportDate = (Date) method.invoke(actionAware, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The report bundles reportKey, the context value and the service's date, and is the
      // argument of the first Item query.
      ErrorReport report = new ErrorReport(reportKey, contextValue, reportDate);
      arguments = ReflectionHelper.args(queryKeyHigh, queryKeyLow, report);
      method = ReflectionHelper.method(3881222456192761122L, key);
      Object answer;
      try {
        answer = method.invoke(item, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // Only Boolean.TRUE counts as a match; null or any other answer leaves matches false.
      boolean matches = expected.equals(answer);
      // The match line is added only with strings available. Its text comes from a fixed pattern
      // with no arguments, and the boolean that add returns is discarded.
      if (strings != null && matches) {
        arguments = ReflectionHelper.args(formatKey,
            decodeString(-16645890 - 23662, 16645890 + 5689, (int) key), new Object[0]);
        method = ReflectionHelper.method(3889783037950542745L, key);
        Object line;
        try {
          line = method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        arguments = ReflectionHelper.args(line);
        method = ReflectionHelper.method(3877846128303228891L, key);
        try {
          ((Boolean) method.invoke(list, arguments)).booleanValue();
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      arguments = ReflectionHelper.args(serviceDateKeyHigh, serviceDateKeyLow);
      method = ReflectionHelper.method(3901954279835148317L, key);
      Date serviceDate;
      try {
        serviceDate = (Date) method.invoke(service, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      arguments = ReflectionHelper.args(contextKey);
      method = ReflectionHelper.method(3887700261959561723L, key);
      String entryValue;
      try {
        entryValue = (String) method.invoke(context, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The second query passes an Entry built from entryKey and the context value; its answer is
      // used as the expiration Date.
      arguments = ReflectionHelper.args(queryKeyHigh, queryKeyLow, new Entry(entryKey, entryValue));
      method = ReflectionHelper.method(3881222456192761122L, key);
      Object queried;
      try {
        queried = method.invoke(item, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Date expiration = (Date) queried;
      Object textValue = expiration;
      // With a non-negative key and strings available, a non-null expiration is replaced by
      // serviceDate for the null check below. So in that case the dated line depends on both
      // values being non-null; otherwise it depends on expiration alone.
      if (key >= 0L && strings != null && textValue != null) {
        textValue = serviceDate;
      }
      if (key >= 0L) {
        if (textValue != null) {
          Date now = new Date();
          arguments = ReflectionHelper.args(expiration);
          method = ReflectionHelper.method(3823366232748921577L, key);
          boolean passed;
          try {
            // The boolean comes from a Date method called on the current time with expiration as
            // its argument.
            passed = (Boolean) method.invoke(now, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          // True selects the pattern filled with serviceDate, and false the one filled with
          // expiration; both dates are formatted by NlsMessages.formatDateLong.
          if (passed) {
            arguments = ReflectionHelper.args(formatKey, decodeString(-16645890 - 23661, 16645890 + 395, (int) key),
                new Object[]{NlsMessages.formatDateLong(serviceDate)});
          } else {
            arguments = ReflectionHelper.args(formatKey, decodeString(-16645890 - 23660, -16645890 - 25114, (int) key),
                new Object[]{NlsMessages.formatDateLong(expiration)});
          }
          method = ReflectionHelper.method(3889783037950542745L, key);
          String line;
          try {
            line = (String) method.invoke(null, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          arguments = ReflectionHelper.args(line);
          method = ReflectionHelper.method(3877846128303228891L, key);
          try {
            method.invoke(list, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        // Overwrites textValue with the service text, so for non-negative keys the date values
        // above only decide whether a dated line is added.
        arguments = ReflectionHelper.args(textKey);
        method = ReflectionHelper.method(3892842564833714881L, key);
        try {
          textValue = method.invoke(service, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      String text = (String) textValue;
      Object result = text;
      // For a positive key, non-empty text is appended as the last line and the whole list goes to
      // a static method whose result is returned. For other keys the text value itself is
      // returned.
      if (key > 0L) {
        if (!StringUtil.isEmpty(text)) {
          String line = strings != null && text.endsWith("") ? text : text + "";
          arguments = ReflectionHelper.args(line);
          method = ReflectionHelper.method(3877846128303228891L, key);
          try {
            method.invoke(list, arguments);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        // The finished list is passed as the single argument of a static method, and that method's
        // return value becomes the result.
        arguments = ReflectionHelper.args(list);
        method = ReflectionHelper.method(3914807098413490595L, key);
        try {
          result = method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      return (List) result;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Shows a two-button error dialog and opens a URL when the user picks the second button. The URL
   * is computed before the dialog appears, so a failure in the handler aborts the call before
   * anything is shown. The method always ends by returning the same static RemoteResult field,
   * whatever the user chose.
   */
  @Override
  public RemoteResult showActionDialog(long key, Context context, int keyPart, boolean contextual, boolean alternate) {
    try {
      // Recombines the two key parts. The mask on keyPart drops its sign-extension bits, so
      // keyPart -1 contributes 0xFFFFFFFF; for example, key 0x12 gives a fullKey of 0x12FFFFFFFF.
      long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
      long contextUrlKey = fullKey ^ 0x1416cf98e769L;
      long handlerUrlKey = fullKey ^ 0x2df2506dae5aL;
      long defaultUrlKey = fullKey ^ 0x3696c09c7979L;
      // A one-element array lets the lambda hand back the exit code. It stays -1 when the dialog
      // code fails, because the outer catch swallows that failure and the URL is then not opened.
      int[] exitCode = {-1};
      String url;
      // Contextual calls build the URL from a value read off the context; other calls use the
      // handler's default URL. actionUrl makes the same choice.
      if (contextual) {
        // The handler object is read from this through a resolved field, the same field the
        // constructor wrote.
        Object handler = ReflectionHelper.field(3074048419982604267L, fullKey).get(this);
        Object[] arguments = ReflectionHelper.args(contextUrlKey);
        Method method = ReflectionHelper.method(2920240697109638286L, fullKey);
        Object value;
        try {
          value = method.invoke(context, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        arguments = ReflectionHelper.args(handlerUrlKey, value);
        method = ReflectionHelper.method(3074258397025980996L, fullKey);
        try {
          url = (String) method.invoke(handler, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      } else {
        Object handler = ReflectionHelper.field(3074048419982604267L, fullKey).get(this);
        Object[] arguments = ReflectionHelper.args(defaultUrlKey);
        Method method = ReflectionHelper.method(3074191105548617640L, fullKey);
        try {
          url = (String) method.invoke(handler, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 121165161527671L;
            long nameKey = dialogKey ^ 0x50eaa975a7b4L;
            long nameKeyHigh = nameKey >>> 32;
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long formatKey = dialogKey ^ 0x547d4e653ba8L;
            long dialogOptionsKey = dialogKey ^ 0x69fd4b87113L;
            long dialogOptionsHigh = dialogOptionsKey >>> 32;
            int dialogOptionsLow = (int) (dialogOptionsKey << 32 >>> 32);
            String[] strings = NotificationUtil.getStrings();
            // The key pair rebuilds nameKey when recombined as high << 32 | low 32 bits, the same
            // shape productName takes, along with context and the contextual flag.
            Object[] arguments = ReflectionHelper.args(context, nameKeyHigh, nameKeyLow, contextual);
            Method method = ReflectionHelper.method(8850794937213639100L, dialogKey);
            String productName;
            try {
              productName = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            String pattern;
            // The title pattern has four choices. With strings available and a contextual call,
            // alternate picks one of two. Otherwise the middle pattern is used when strings are
            // missing and the call is contextual, or when strings are present and alternate is
            // set; for example, strings present, contextual false and alternate true selects the
            // middle pattern.
            if (strings != null && contextual) {
              if (alternate) {
                pattern = decodeString(160822890 + (char) -3299, 160953960 - (char) -731, (int) dialogKey);
              } else {
                pattern = decodeString(160822890 + (char) -3300, 160822890 + (char) -26236, (int) dialogKey);
              }
            } else if (strings == null ? contextual : alternate) {
              pattern = decodeString(160822890 + (char) -3249, 160822890 + (char) -23931, (int) dialogKey);
            } else {
              pattern = decodeString(160822890 + (char) -3250, 160822890 + (char) -12012, (int) dialogKey);
            }
            // All patterns take the product name as their one argument.
            arguments = ReflectionHelper.args(formatKey, pattern, new Object[]{productName});
            method = ReflectionHelper.method(8715166778402442896L, dialogKey);
            String title;
            try {
              title = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            String message = null;
            // The alternate message is set first, but the next block replaces it when strings are
            // missing, so it survives only when alternate is set and strings are available.
            if (alternate) {
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(160822890 + (char) -3258, 160822890 + (char) -25066, (int) dialogKey),
                  new Object[]{productName});
              method = ReflectionHelper.method(8715166778402442896L, dialogKey);
              try {
                message = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            }
            // Runs when alternate is off or strings are missing; in the second case it overrides
            // the alternate message just built.
            if (!alternate || strings == null) {
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(160822890 + (char) -3255, -160822890 + -(char) -18908, (int) dialogKey),
                  new Object[]{productName});
              method = ReflectionHelper.method(8715166778402442896L, dialogKey);
              try {
                message = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
            }
            // Option 0 and option 1 are both fixed labels. The exit code compared later against 1
            // refers to the second of these.
            String[] options = new String[2];
            arguments = ReflectionHelper.args(formatKey,
                decodeString(160822890 + (char) -3256, -160822890 + -(char) -22636, (int) dialogKey), new Object[0]);
            method = ReflectionHelper.method(8715166778402442896L, dialogKey);
            try {
              options[0] = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            arguments = ReflectionHelper.args(formatKey,
                decodeString(160822890 + (char) -3246, 160822890 + (char) -27734, (int) dialogKey), new Object[0]);
            method = ReflectionHelper.method(8715166778402442896L, dialogKey);
            try {
              options[1] = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            // The dialog gets both options, the split options key and 0 as further constructor
            // arguments, and the error icon.
            ErrorDialog dialog = new ErrorDialog(JOptionPane.getRootFrame(), message, title, options, dialogOptionsHigh,
                0, dialogOptionsLow, Messages.getErrorIcon());
            ((EventId2) ReflectionHelper.field(8850939579653174298L, dialogKey).get(null)).log(contextual, alternate);
            arguments = ReflectionHelper.noArgs();
            // Invoked with no arguments on the dialog; the exit code is read only after this call
            // returns.
            method = ReflectionHelper.method(8850901798479811001L, dialogKey);
            try {
              method.invoke(dialog, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
      } catch (Throwable ignored) {
      }
      int choice = exitCode[0];
      // A negative keyPart suppresses opening the browser even when the second button was chosen.
      if (keyPart >= 0 && choice == 1) {
        BrowserUtil.browse(url);
      }
      // The return value comes from a static field and does not depend on the user's choice.
      return (RemoteResult) ReflectionHelper.field(3075780675360179037L, fullKey).get(null);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Asks the user to confirm, may open a URL, and returns the decision. With strings available,
   * the boolean is true when the user picked option 0; without them, it is true when the stored
   * index is odd. The outer strings value controls that mapping, while a second getStrings() call
   * inside the lambda controls which dialogs appear.
   */
  @Override
  public boolean confirmAction(Context context, boolean contextual, boolean alternate, long key, int keyPart) {
    try {
      String[] strings = NotificationUtil.getStrings();
      // Holds the index of the last dialog shown; it is left unset when no dialog runs.
      Ref<Integer> ref = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 46919471453843L;
            long nameKey = dialogKey ^ 0x147415710850L;
            long nameKeyHigh = nameKey >>> 32;
            int nameKeyLow = (int) (nameKey << 32 >>> 32);
            long formatKey = dialogKey ^ 0x10e3f261944cL;
            long contextUrlKey = dialogKey ^ 0x4221f79a18f1L;
            long handlerUrlKey = dialogKey ^ 0x6850891bc201L;
            long handlerUrlKeyHigh = handlerUrlKey >>> 32;
            int handlerUrlKeyLow = (int) (handlerUrlKey << 32 >>> 32);
            String[] dialogStrings = NotificationUtil.getStrings();
            // The split name key is passed the same way as in showActionDialog, so productName
            // gets back its combined key.
            Object[] arguments = ReflectionHelper.args(context, nameKeyHigh, nameKeyLow, contextual);
            Method method = ReflectionHelper.method(-3084944284265908648L, dialogKey);
            String productName;
            try {
              productName = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            String pattern;
            // Title selection has the same four-way shape as showActionDialog, decided by
            // dialogStrings, contextual and alternate.
            if (dialogStrings != null && contextual) {
              if (alternate) {
                pattern = decodeString(-1248703890 - 1035, -1248703890 - -3129, (int) dialogKey);
              } else {
                pattern = decodeString(-1248703890 - 1036, -1248703890 - 10852, (int) dialogKey);
              }
            } else if (dialogStrings == null ? contextual : alternate) {
              pattern = decodeString(-1248703890 - 1041, -1248703890 - 4963, (int) dialogKey);
            } else {
              pattern = decodeString(-1248703890 - 1042, -1248703890 - -7724, (int) dialogKey);
            }
            arguments = ReflectionHelper.args(formatKey, pattern, new Object[]{productName});
            method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
            String title;
            try {
              title = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            String messagePattern;
            // alternate alone picks the message pattern; both variants take the product name.
            if (alternate) {
              messagePattern = decodeString(-1248703890 - 1039, -1248703890 - 11059, (int) dialogKey);
            } else {
              messagePattern = decodeString(-1248703890 - 1040, 1248703890 - 8691, (int) dialogKey);
            }
            arguments = ReflectionHelper.args(formatKey, messagePattern, new Object[]{productName});
            method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
            String message;
            try {
              message = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            // Without the three-option dialog, a contextual call counts as choice 1 and a
            // non-contextual call as 0.
            int choice = contextual ? 1 : 0;
            // With strings available, contextual calls get a three-option dialog, and its index
            // replaces the default choice.
            if (dialogStrings != null && contextual) {
              Frame frame = JOptionPane.getRootFrame();
              String[] options = new String[3];
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(-1248703890 - 1045, -1248703890 - 5471, (int) dialogKey), new Object[0]);
              method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
              try {
                options[0] = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(-1248703890 - 1046, -1248703890 - 9342, (int) dialogKey), new Object[0]);
              method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
              try {
                options[1] = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              arguments = ReflectionHelper.args(formatKey,
                  decodeString(-1248703890 - 1043, -1248703890 - -2831, (int) dialogKey), new Object[0]);
              method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
              try {
                options[2] = (String) method.invoke(null, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              ref.set(Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon()));
              choice = (Integer) ref.get();
            }
            // Entered when strings are missing or the call is contextual. Any choice other than 1
            // returns at once, and choice 1 opens the context URL built through the handler.
            if (dialogStrings == null || contextual) {
              if (choice != 1) {
                return;
              }
              Object handler = ReflectionHelper.field(-3084577655674435469L, dialogKey).get(this);
              arguments = ReflectionHelper.args(contextUrlKey);
              method = ReflectionHelper.method(-2945757375986330858L, dialogKey);
              Object value;
              try {
                value = method.invoke(context, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              arguments = ReflectionHelper.args(handlerUrlKeyHigh, value, handlerUrlKeyLow);
              method = ReflectionHelper.method(-3084847629283524430L, dialogKey);
              String url;
              try {
                url = (String) method.invoke(handler, arguments);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              BrowserUtil.browse(url);
              // With strings available, the call ends after the browser opens. Without strings,
              // the two-option dialog below still follows.
              if (dialogStrings != null) {
                return;
              }
            }
            // Shown for non-contextual calls with strings available, or after browsing when
            // strings are missing; its index overwrites the ref.
            Frame frame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            arguments = ReflectionHelper.args(formatKey,
                decodeString(-1248703890 - 1044, -1248703890 - 10553, (int) dialogKey), new Object[0]);
            method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
            try {
              options[0] = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            arguments = ReflectionHelper.args(formatKey,
                decodeString(-1248703890 - 1049, 1248703890 - 1161, (int) dialogKey), new Object[0]);
            method = ReflectionHelper.method(-2948104463624035980L, dialogKey);
            try {
              options[1] = (String) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            ref.set(Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon()));
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
      } catch (Throwable ignored) {
      }
      int result = (Integer) ref.get();
      // With strings available, 0 becomes 1 and any other index becomes 0. For example, picking
      // option 0 gives 1, which returns true, and picking option 2 gives 0, which returns false.
      if (strings != null) {
        result = result == 0 ? 1 : 0;
      }
      // Tests only the lowest bit, so without strings an index of 1 returns true and 0 or 2
      // returns false.
      return (result & 1) != 0;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Shows a two-button dialog and then opens either the context URL or the handler's default URL.
   * The sign of key and whether strings are available decide the patterns and how the chosen
   * button maps to a URL.
   */
  @Override
  public void showBrowseDialog(long key, Context context, boolean contextual, boolean alternate) {
    try {
      long nameKey = key ^ 0x6ff2ba5bbc90L;
      long nameKeyHigh = nameKey >>> 32;
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long formatKey = key ^ 0x6b655d4b208cL;
      long contextUrlKey = key ^ 0x39a758b0ac31L;
      long handlerUrlKey = key ^ 0x43c745e502L;
      long defaultUrlKey = key ^ 0x1b2757b43221L;
      String[] strings = NotificationUtil.getStrings();
      Object[] arguments = ReflectionHelper.args(context, nameKeyHigh, nameKeyLow, contextual);
      Method method = ReflectionHelper.method(7057254974012506776L, key);
      String productName;
      try {
        productName = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      int patternId;
      String pattern;
      // For a non-negative key with strings available and a contextual call, alternate picks
      // between two dedicated title patterns.
      if (key >= 0L && strings != null && contextual) {
        if (alternate) {
          pattern = decodeString(448390470 - (char) -3441, -448259400 + -(char) -4661, (int) key);
        } else {
          pattern = decodeString(448390470 - (char) -3440, 448259400 + (char) -8747, (int) key);
        }
      } else {
        // Otherwise patternId is 1 or 0: it follows contextual when the key is negative or strings
        // are missing, and alternate in every other case.
        patternId = key < 0L || strings == null ? (contextual ? 1 : 0) : (alternate ? 1 : 0);
        // A non-negative key with patternId 1 selects a fixed pattern.
        if (key >= 0L && patternId != 0) {
          pattern = decodeString(448390470 - (char) -3435, -448259400 + -(char) -25508, (int) key);
        } else {
          // A non-negative key with patternId 0 replaces patternId with a fixed table id. A
          // negative key passes 0 or 1 itself as the id, which decodeString then combines with
          // seed and key.
          if (key >= 0L) {
            patternId = 448390470 - (char) -3434;
          }
          pattern = decodeString(patternId, 448390470 - (char) -1782, (int) key);
        }
      }
      arguments = ReflectionHelper.args(formatKey, pattern, new Object[]{productName});
      method = ReflectionHelper.method(7194009036907910580L, key);
      String title;
      try {
        title = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // Message selection mirrors the title selection but tests key > 0 rather than key >= 0, so a
      // zero key takes different branches for the title and the message.
      if (key >= 0L && strings != null && contextual) {
        patternId = alternate ? 1 : 0;
        if (key > 0L && patternId != 0) {
          pattern = decodeString(448390470 - (char) -3437, -448259400 + -(char) -288, (int) key);
        } else {
          if (key > 0L) {
            patternId = 448390470 - (char) -3436;
          }
          pattern = decodeString(patternId, -448259400 + -(char) -6515, (int) key);
        }
      } else {
        patternId = key < 0L || strings == null ? (contextual ? 1 : 0) : (alternate ? 1 : 0);
        if (key > 0L && patternId != 0) {
          pattern = decodeString(448390470 - (char) -3431, -448259400 + -(char) -21161, (int) key);
        } else {
          if (key > 0L) {
            patternId = 448390470 - (char) -3430;
          }
          pattern = decodeString(patternId, 448259400 + (char) -22838, (int) key);
        }
      }
      arguments = ReflectionHelper.args(formatKey, pattern, new Object[]{productName});
      method = ReflectionHelper.method(7194009036907910580L, key);
      String message;
      try {
        message = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // If building or showing the dialog throws, the failure is swallowed and choice stays 1.
      int choice = 1;
      try {
        Frame frame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        arguments = ReflectionHelper.args(formatKey,
            decodeString(448390470 - (char) -3433, 448259400 + (char) -24059, (int) key), new Object[0]);
        method = ReflectionHelper.method(7194009036907910580L, key);
        try {
          options[0] = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        arguments = ReflectionHelper.args(formatKey,
            decodeString(448390470 - (char) -3432, -448259400 + -(char) -11099, (int) key), new Object[0]);
        method = ReflectionHelper.method(7194009036907910580L, key);
        try {
          options[1] = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        choice = Messages.showDialog(frame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      int selection = choice;
      // With a non-negative key and strings available, any button other than 0 ends the call
      // without browsing; button 0 then picks the context URL for contextual calls and the default
      // URL otherwise.
      if (key >= 0L && strings != null) {
        if (selection != 0) {
          return;
        }
        selection = contextual ? 1 : 0;
      }
      String url;
      // A non-zero selection builds the URL from the context value; zero uses the handler's
      // default URL.
      if (selection != 0) {
        Object handler = ReflectionHelper.field(7057452266034412723L, key).get(this);
        arguments = ReflectionHelper.args(contextUrlKey);
        method = ReflectionHelper.method(7196447368008673238L, key);
        Object value;
        try {
          value = method.invoke(context, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        arguments = ReflectionHelper.args(handlerUrlKey, value);
        method = ReflectionHelper.method(7057659623181293852L, key);
        try {
          url = (String) method.invoke(handler, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      } else {
        Object handler = ReflectionHelper.field(7057452266034412723L, key).get(this);
        arguments = ReflectionHelper.args(defaultUrlKey);
        method = ReflectionHelper.method(7057586142824910064L, key);
        try {
          url = (String) method.invoke(handler, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      // Reached on every path that did not return early, so a URL always opens once this point is
      // reached.
      BrowserUtil.browse(url);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns one formatted line: for contextual calls a pattern that includes the product name,
   * otherwise a fixed text with no arguments.
   */
  @Override
  public String productMessage(Context context, long key, boolean contextual) {
    try {
      long nameKey = key ^ 0xad8b52cde9L;
      long nameKeyHigh = nameKey >>> 32;
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      long formatKey = key ^ 0x43a6c4251f5L;
      if (contextual) {
        String pattern = decodeString(733074510 - 20606, -733074510 - -3442, (int) key);
        Object[] patternArgs = new Object[1];
        // Passes false as the boolean argument even though this branch handles the contextual
        // case.
        Object[] arguments = ReflectionHelper.args(context, nameKeyHigh, nameKeyLow, false);
        Method method = ReflectionHelper.method(1191491673341211617L, key);
        String productName;
        try {
          productName = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        patternArgs[0] = productName;
        arguments = ReflectionHelper.args(formatKey, pattern, patternArgs);
        method = ReflectionHelper.method(1346345690494788813L, key);
        try {
          return (String) method.invoke(null, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      Object[] arguments = ReflectionHelper.args(formatKey,
          decodeString(733074510 - 20605, 733074510 - 10080, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(1346345690494788813L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Style 1 is DateFormat.LONG, so the month is spelled out, and Locale.ENGLISH keeps the output
   * independent of the JVM default locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns the URL that showActionDialog opens, chosen the same way: the context value passed
   * through the handler for contextual calls, or the handler's default URL otherwise.
   */
  @Override
  public String actionUrl(long key, Context context, boolean contextual) {
    try {
      long contextUrlKey = key ^ 0x541fc3ce89c4L;
      long handlerUrlKey = key ^ 0x6dfb5c3bc0f7L;
      long defaultUrlKey = key ^ 0x769fccca17d4L;
      if (contextual) {
        Object handler = ReflectionHelper.field(4901172901006252358L, key).get(this);
        Object[] arguments = ReflectionHelper.args(contextUrlKey);
        Method method = ReflectionHelper.method(5056283956883587619L, key);
        Object value;
        try {
          value = method.invoke(context, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        arguments = ReflectionHelper.args(handlerUrlKey, value);
        method = ReflectionHelper.method(4901242063517433065L, key);
        try {
          return (String) method.invoke(handler, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      Object handler = ReflectionHelper.field(4901172901006252358L, key).get(this);
      Object[] arguments = ReflectionHelper.args(defaultUrlKey);
      Method method = ReflectionHelper.method(4901315578384509189L, key);
      try {
        return (String) method.invoke(handler, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns null for contextual calls. Otherwise a value from a method invoked on this instance
   * with parameterKey is passed to the handler, which returns the URL.
   */
  @Override
  public String alternativeUrl(long key, Context context, boolean contextual) {
    try {
      long parameterKey = key ^ 0x42dbb2b20cd0L;
      long handlerUrlKey = key ^ 0x508857560b6eL;
      if (contextual) {
        return null;
      }
      Object handler = ReflectionHelper.field(5847447439030389860L, key).get(this);
      Object[] arguments = ReflectionHelper.args(parameterKey);
      Method method = ReflectionHelper.method(5845785561053125229L, key);
      Object value;
      try {
        // The receiver is this rather than the handler or the context, so the method is resolved
        // against this class or a subclass. linkParameter has the matching shape of a long in and
        // a String out.
        value = method.invoke(this, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      arguments = ReflectionHelper.args(handlerUrlKey, value);
      method = ReflectionHelper.method(5845859034731730646L, key);
      try {
        return (String) method.invoke(handler, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns one fixed table entry decoded with the given key; protected, so a subclass can supply
   * a different parameter.
   */
  protected String linkParameter(long key) {
    return decodeString(-160953960 - 15084, 160953960 + 28188, (int) key);
  }

  /**
   * Fixed table text formatted with no arguments; context and contextual do not change the result.
   */
  @Override
  public String actionText(long key, Context context, boolean contextual) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x2ba9f7e05fdcL,
          decodeString(-1340846100 + -(char) -15886, -1340846100 + -(char) -25958, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(2055332299271301860L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Fixed text in the same way, with its own format key and method id.
   */
  @Override
  public String hintText(Context context, long key, boolean contextual) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x79a798b94710L,
          decodeString(-548790090 - -29827, 548790090 - (char) -26162, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(309151712783561256L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Reads the handler field using the same high and low recombination as showActionDialog, so key
   * and keyPart must be split the same way.
   */
  @Override
  public ErrorReportHandler getHandler(long key, int keyPart) {
    try {
      return (ErrorReportHandler) ReflectionHelper.field(7854655681101475907L, key << 32 | (long) keyPart << 32 >>> 32)
          .get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Resolves the product name shown in dialog titles and messages. Contextual calls read it from
   * the context. Others use ApplicationNamesInfo, and when that is null and strings are available,
   * they fall back to the context. For example, a non-contextual call with a null product name and
   * strings present returns the context's name.
   */
  private static String productName(Context context, long key, int keyPart, boolean contextual) {
    try {
      long fullKey = key << 32 | (long) keyPart << 32 >>> 32;
      long nameKey = fullKey ^ 0x6d3fcc785311L;
      long nameKeyHigh = nameKey >>> 32;
      int nameKeyLow = (int) (nameKey << 32 >>> 32);
      String[] strings = NotificationUtil.getStrings();
      String name;
      if (contextual) {
        Object[] arguments = ReflectionHelper.args(nameKeyHigh, nameKeyLow);
        Method method = ReflectionHelper.method(-2358039216525473501L, fullKey);
        try {
          name = (String) method.invoke(context, arguments);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      } else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // Returns at once when strings are missing, even with a null name, or when a name was found;
      // only a null name with strings present reaches the second lookup.
      if (strings == null || name != null) {
        return name;
      }
      Object[] arguments = ReflectionHelper.args(nameKeyHigh, nameKeyLow);
      Method method = ReflectionHelper.method(-2358039216525473501L, fullKey);
      try {
        return (String) method.invoke(context, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Title text taken directly from the table, with no arguments.
   */
  @Override
  public String titleText(Context context, long key) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x2b53f1895f41L,
          decodeString(-1233499770 - -17379, 1233499770 - (char) -31850, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(2025213746713651833L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Details text taken directly from the table, with no arguments.
   */
  @Override
  public String detailsText(long key, Context context) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0xbc2a137e65L,
          decodeString(1843499550 - (char) -6704, -1843499550 - -(char) -20691, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(4413293180955446109L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Footer text taken directly from the table, with no arguments.
   */
  @Override
  public String footerText(long key, Context context) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0xcb40ead2c7eL,
          decodeString(1231009440 - (char) -18356, 1231009440 - (char) -11868, (int) key), new Object[0]);
      Method method = ReflectionHelper.method(8008568694185564486L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Passes value twice, so the pattern can refer to it in two places.
   */
  @Override
  public String repeatedValueText(Context context, long key, String value) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x2c3fcde39a95L,
          decodeString(-1978632720 - 11576, 1978632720 + 19747, (int) key), new Object[]{value, value});
      Method method = ReflectionHelper.method(-2751973975026290771L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * value is the single format argument.
   */
  @Override
  public String valueText(String value, long key) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x37c7a1213e7bL,
          decodeString(-422438610 - -(char) -11479, -422438610 - -(char) -7696, (int) key), new Object[]{value});
      Method method = ReflectionHelper.method(9016520607226039107L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Lazily unmasks an entry of the string table and caches the result
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits matter, so ids that differ only above bit 15 reach the same slot. For
    // example, when id ^ key has 0x90EF in its low half, the index is 0x90EF ^ 0x90EE = 1. The
    // result must fall in 0..47.
    int index = (id ^ key ^ 0xffff90ee) & 0xffff;
    // Decoding happens only for an empty slot; later calls for the same index return the cached
    // string, whatever seed they pass.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int base;
      // The low 8 bits of the first stored character select a base from a fixed 256-way table; the
      // default branch covers value 255.
      switch (chars[0] & 0xff) {
        case 0: base = 151; break;
        case 1: base = 138; break;
        case 2: base = 226; break;
        case 3: base = 219; break;
        case 4: base = 64; break;
        case 5: base = 130; break;
        case 6: base = 252; break;
        case 7: base = 122; break;
        case 8: base = 141; break;
        case 9: base = 191; break;
        case 10: base = 105; break;
        case 11: base = 140; break;
        case 12: base = 8; break;
        case 13: base = 103; break;
        case 14: base = 84; break;
        case 15: base = 148; break;
        case 16: base = 124; break;
        case 17: base = 95; break;
        case 18: base = 74; break;
        case 19: base = 175; break;
        case 20: base = 91; break;
        case 21: base = 208; break;
        case 22: base = 114; break;
        case 23: base = 71; break;
        case 24: base = 238; break;
        case 25: base = 75; break;
        case 26: base = 198; break;
        case 27: base = 81; break;
        case 28: base = 106; break;
        case 29: base = 230; break;
        case 30: base = 169; break;
        case 31: base = 68; break;
        case 32: base = 90; break;
        case 33: base = 144; break;
        case 34: base = 13; break;
        case 35: base = 216; break;
        case 36: base = 110; break;
        case 37: base = 207; break;
        case 38: base = 31; break;
        case 39: base = 100; break;
        case 40: base = 156; break;
        case 41: base = 85; break;
        case 42: base = 48; break;
        case 43: base = 136; break;
        case 44: base = 14; break;
        case 45: base = 200; break;
        case 46: base = 36; break;
        case 47: base = 212; break;
        case 48: base = 251; break;
        case 49: base = 244; break;
        case 50: base = 158; break;
        case 51: base = 160; break;
        case 52: base = 112; break;
        case 53: base = 194; break;
        case 54: base = 236; break;
        case 55: base = 157; break;
        case 56: base = 189; break;
        case 57: base = 170; break;
        case 58: base = 5; break;
        case 59: base = 115; break;
        case 60: base = 147; break;
        case 61: base = 20; break;
        case 62: base = 78; break;
        case 63: base = 248; break;
        case 64: base = 132; break;
        case 65: base = 77; break;
        case 66: base = 121; break;
        case 67: base = 232; break;
        case 68: base = 97; break;
        case 69: base = 22; break;
        case 70: base = 197; break;
        case 71: base = 177; break;
        case 72: base = 38; break;
        case 73: base = 190; break;
        case 74: base = 222; break;
        case 75: base = 23; break;
        case 76: base = 53; break;
        case 77: base = 204; break;
        case 78: base = 242; break;
        case 79: base = 167; break;
        case 80: base = 223; break;
        case 81: base = 9; break;
        case 82: base = 225; break;
        case 83: base = 214; break;
        case 84: base = 2; break;
        case 85: base = 41; break;
        case 86: base = 181; break;
        case 87: base = 143; break;
        case 88: base = 96; break;
        case 89: base = 159; break;
        case 90: base = 60; break;
        case 91: base = 43; break;
        case 92: base = 239; break;
        case 93: base = 108; break;
        case 94: base = 33; break;
        case 95: base = 63; break;
        case 96: base = 113; break;
        case 97: base = 3; break;
        case 98: base = 89; break;
        case 99: base = 152; break;
        case 100: base = 183; break;
        case 101: base = 221; break;
        case 102: base = 44; break;
        case 103: base = 59; break;
        case 104: base = 46; break;
        case 105: base = 201; break;
        case 106: base = 116; break;
        case 107: base = 6; break;
        case 108: base = 16; break;
        case 109: base = 127; break;
        case 110: base = 67; break;
        case 111: base = 12; break;
        case 112: base = 49; break;
        case 113: base = 247; break;
        case 114: base = 101; break;
        case 115: base = 174; break;
        case 116: base = 231; break;
        case 117: base = 142; break;
        case 118: base = 215; break;
        case 119: base = 185; break;
        case 120: base = 178; break;
        case 121: base = 83; break;
        case 122: base = 171; break;
        case 123: base = 66; break;
        case 124: base = 129; break;
        case 125: base = 146; break;
        case 126: base = 27; break;
        case 127: base = 126; break;
        case 128: base = 93; break;
        case 129: base = 26; break;
        case 130: base = 133; break;
        case 131: base = 139; break;
        case 132: base = 65; break;
        case 133: base = 42; break;
        case 134: base = 196; break;
        case 135: base = 234; break;
        case 136: base = 184; break;
        case 137: base = 179; break;
        case 138: base = 10; break;
        case 139: base = 109; break;
        case 140: base = 125; break;
        case 141: base = 107; break;
        case 142: base = 50; break;
        case 143: base = 92; break;
        case 144: base = 173; break;
        case 145: base = 246; break;
        case 146: base = 172; break;
        case 147: base = 137; break;
        case 148: base = 195; break;
        case 149: base = 88; break;
        case 150: base = 111; break;
        case 151: base = 56; break;
        case 152: base = 255; break;
        case 153: base = 203; break;
        case 154: base = 35; break;
        case 155: base = 206; break;
        case 156: base = 135; break;
        case 157: base = 128; break;
        case 158: base = 118; break;
        case 159: base = 17; break;
        case 160: base = 21; break;
        case 161: base = 134; break;
        case 162: base = 218; break;
        case 163: base = 217; break;
        case 164: base = 243; break;
        case 165: base = 233; break;
        case 166: base = 55; break;
        case 167: base = 228; break;
        case 168: base = 34; break;
        case 169: base = 210; break;
        case 170: base = 94; break;
        case 171: base = 209; break;
        case 172: base = 87; break;
        case 173: base = 79; break;
        case 174: base = 76; break;
        case 175: base = 0; break;
        case 176: base = 254; break;
        case 177: base = 19; break;
        case 178: base = 188; break;
        case 179: base = 237; break;
        case 180: base = 192; break;
        case 181: base = 155; break;
        case 182: base = 11; break;
        case 183: base = 54; break;
        case 184: base = 205; break;
        case 185: base = 154; break;
        case 186: base = 250; break;
        case 187: base = 182; break;
        case 188: base = 40; break;
        case 189: base = 28; break;
        case 190: base = 163; break;
        case 191: base = 245; break;
        case 192: base = 187; break;
        case 193: base = 39; break;
        case 194: base = 18; break;
        case 195: base = 72; break;
        case 196: base = 70; break;
        case 197: base = 153; break;
        case 198: base = 80; break;
        case 199: base = 241; break;
        case 200: base = 86; break;
        case 201: base = 32; break;
        case 202: base = 211; break;
        case 203: base = 165; break;
        case 204: base = 166; break;
        case 205: base = 4; break;
        case 206: base = 99; break;
        case 207: base = 150; break;
        case 208: base = 213; break;
        case 209: base = 193; break;
        case 210: base = 51; break;
        case 211: base = 52; break;
        case 212: base = 229; break;
        case 213: base = 61; break;
        case 214: base = 1; break;
        case 215: base = 176; break;
        case 216: base = 58; break;
        case 217: base = 164; break;
        case 218: base = 123; break;
        case 219: base = 186; break;
        case 220: base = 30; break;
        case 221: base = 73; break;
        case 222: base = 104; break;
        case 223: base = 15; break;
        case 224: base = 117; break;
        case 225: base = 131; break;
        case 226: base = 253; break;
        case 227: base = 7; break;
        case 228: base = 161; break;
        case 229: base = 29; break;
        case 230: base = 24; break;
        case 231: base = 168; break;
        case 232: base = 102; break;
        case 233: base = 119; break;
        case 234: base = 57; break;
        case 235: base = 199; break;
        case 236: base = 45; break;
        case 237: base = 37; break;
        case 238: base = 220; break;
        case 239: base = 25; break;
        case 240: base = 235; break;
        case 241: base = 120; break;
        case 242: base = 69; break;
        case 243: base = 82; break;
        case 244: base = 47; break;
        case 245: base = 180; break;
        case 246: base = 98; break;
        case 247: base = 202; break;
        case 248: base = 240; break;
        case 249: base = 149; break;
        case 250: base = 162; break;
        case 251: base = 224; break;
        case 252: base = 227; break;
        case 253: base = 62; break;
        case 254: base = 145; break;
        default: base = 249; break;
      }
      // Two starting masks come from seed ^ key: one from the low byte, used for even positions,
      // and one from the second byte, used for odd positions.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - base;
      // Wraps the subtraction into 0..255; for example, byte 16 with base 40 gives -24, which
      // becomes 232.
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions run separate mask chains. After each character the mask is rotated
      // right by 3 within 8 bits and XORed with the character just decoded, so decoding must go
      // front to back and a wrong starting mask corrupts every later character.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          // For example, a mask of 1 rotates to (1 >>> 3 | 1 << 5) & 0xff = 32 before the XOR.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Stored interned in the cache so later calls return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Builds the texts and dialogs shown for license details, errors and feedback requests, and opens
 * browser pages for the user. Almost every method turns its long argument into per-call keys by
 * XORing it with constants. It takes message patterns from a static string table through decrypt,
 * then looks up the methods and fields it calls through ReflectionHelper by numeric id and key.
 * Each reflective call unwraps InvocationTargetException so the real cause surfaces, and
 * sneakyThrow rethrows any Throwable unchecked. Dialogs run on the event dispatch thread through
 * EdtInvocationManager.invokeAndWaitIfNeeded, and their results come back out of the lambda
 * through a one-element array or a Ref. Whether InProductNotifications.getKey() returns null is
 * the main switch between branches in most methods.
 */
package com.intellij.ide.confirm;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.BrowserLauncher;
import com.intellij.ide.license.Context;
import com.intellij.ide.license.DialogResult;
import com.intellij.ide.license.Asset;
import com.intellij.ide.license.DateHolder;
import com.intellij.ide.license.Entity;
import com.intellij.ide.license.LicenseSource;
import com.intellij.ide.license.LogEntry;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.license.StoreException;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.jba.model.LicenseData;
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
 * Holds no state of its own beyond the delegate and the two static string arrays, so every method
 * derives what it needs from its arguments on each call.
 */
public class FeedbackReporter implements BrowserLauncher {
  /**
   * Assigned only through the reflective field write in the constructor. Later methods read a
   * field of this instance through ReflectionHelper and use the result as the receiver for URL and
   * contact lookups.
   */
  protected ProjectNode delegate;

  /**
   * Raw entries produced by the static block, one per slot. decrypt decodes an entry the first
   * time its slot is asked for.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same length as encodedStrings. A slot stays null until decrypt first
   * decodes it, and later calls return the cached instance.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table
  static {
    // The size 48 matches decodedStrings, so one slot index addresses both arrays.
    String[] strings = new String[48];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk. The length of each later chunk is read from the packed text
    // itself, from the char just before that chunk.
    char chunkLength = '<';
    // Starts at -1 because the loop pre-increments it, so the first chunk begins at position 0.
    int offset = -1;
    int mask = 2;
    // Becomes true once the second packed source is being read. When that source runs out, the
    // loop ends.
    boolean lastPart = false;
    while (true) {
      offset++;
      // Copies the current chunk so it can be transformed in place without touching the packed
      // source.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt repeats with period 7 over each char's position inside its chunk, and it
        // restarts at 0 for every chunk. For example, position 9 gives 9 % 7 = 2 and uses the
        // case-2 salt.
        switch (index % 7) {
          case 0:
            salt = 124;
            break;
          case 1:
            salt = 78;
            break;
          case 2:
            salt = 8;
            break;
          case 3:
            salt = 46;
            break;
          case 4:
            salt = 99;
            break;
          case 5:
            salt = 95;
            break;
          default:
            salt = 80;
            break;
        }
        // Each char is XORed with the current mask combined with the positional salt. A chunk
        // decoded from the second source therefore uses a different key than the same position in
        // the first source.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance. count moves forward once per
      // chunk, so the entries fill the array in the order they are packed.
      strings[count++] = new String(chars).intern();
      // Moves past the finished chunk. If data remains, the char at the new offset is the next
      // chunk's length, and the loop's pre-increment then skips that length char.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Stops after the second source is used up. After the first source, the state below switches
      // over to the second one.
      if (lastPart) {
        break;
      }
      // Resets for the second source: a new text and its length, a new first-chunk length, offset
      // back to -1, and mask 8 in place of 2.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      offset = -1;
      mask = 8;
      lastPart = true;
    }
    // Publishes the unpacked entries and allocates the empty cache only after both sources are
    // consumed.
    encodedStrings = strings;
    decodedStrings = new String[48];
  }

  /**
   * Writes delegate into a field resolved by ReflectionHelper from a fixed id and the caller's
   * key. Any failure, such as a key that does not resolve, is rethrown unchecked through
   * sneakyThrow.
   */
  public FeedbackReporter(ProjectNode delegate, long key) {
    try {
      ReflectionHelper.field(-7804533083113954085L, key).set(this, delegate);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows an error dialog whose two texts both come from the same resolved static method, each
   * built from its own table pattern with no format arguments. Any Throwable raised while doing so
   * is caught and dropped, so the caller never sees a failure, and keyPart, key and context are
   * not read.
   */
  @Override
  public void showError(byte keyPart, long key, Context context) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // The lambda uses its own fixed key in place of the parameter. lf, derived from it, is
          // the key handed to ReflectionHelper.args together with each pattern.
          long l = 114607484631588L;
          long lf = l ^ 0x5733d7e5a221L;
          // The shared root frame serves as the dialog parent, so the dialog does not depend on
          // any project window.
          Frame frame = JOptionPane.getRootFrame();
          Object[] titleArgs = ReflectionHelper.args(decrypt(-577232280 + -(char) -19114, 577232280 + (char) -6588, (int) l), lf,
                  new Object[0]);
          Method titleMethod = ReflectionHelper.method(-314892543632751047L, l);
          String title;
          try {
            // The call is static, so the receiver is null. Unwrapping InvocationTargetException
            // hands the outer catch the exception the target actually threw, not the reflection
            // wrapper.
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] messageArgs = ReflectionHelper.args(decrypt(-577232280 + -(char) -19115, -577232280 + -(char) -9333, (int) l), lf,
                  new Object[0]);
          Method messageMethod = ReflectionHelper.method(-314892543632751047L, l);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Messages.showMessageDialog(frame, title, message, Messages.getErrorIcon());
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
    } catch (Throwable ignored) {}
  }

  /**
   * Shows an error dialog about a StoreException. The first text is formatted with a message taken
   * from the exception, and the second has no arguments. Unlike showError, this method has no
   * outer catch around the EDT call.
   */
  @Override
  public void showExceptionDialog(Context context, byte keyPart, long key, StoreException e) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long l = 30753987517046L;
        long lf = l ^ 0x24f78d0d0273L;
        // getKey() is read on the calling side of the lambda at each call, so the branch below
        // follows its value at the time the dialog opens.
        String group = InProductNotifications.getKey();
        Throwable cause = e.getCause();
        // Uses the cause's message unless a notification key exists and there is no cause; in that
        // case the exception's own message is used.
        final String message = group == null || cause != null ? cause.getMessage() : e.getMessage();
        Frame frame = JOptionPane.getRootFrame();
        // The chosen message is the only format argument for the first text.
        Object[] firstArgs = ReflectionHelper.args(decrypt(-2021623680 + -(char) -21698, 2021623680 + (char) -21966, (int) l), lf,
                new Object[]{message});
        Method firstMethod = ReflectionHelper.method(6625697897888441963L, l);
        String s1;
        try {
          s1 = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] secondArgs = ReflectionHelper.args(decrypt(-2021623680 + -(char) -21699, 2021623680 + (char) -22718, (int) l), lf,
                new Object[0]);
        Method secondMethod = ReflectionHelper.method(6625697897888441963L, l);
        String s2;
        try {
          s2 = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Messages.showMessageDialog(frame, s1, s2, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  /**
   * Returns display lines describing a license. When a notification key exists and the license is
   * not a LicenseSource, it builds one summary string and converts it to a list. Every other input
   * goes to the LicenseSource path below, which queries the source's entity for a match and a
   * limit date.
   */
  @Override
  public List getLicenseDetails(long key, Context context, LicenseData license) {
    try {
      // Each value is the caller's key XORed with a fixed constant. Each one is handed to
      // ReflectionHelper.args for a particular reflective call.
      long sourceKey = key ^ 0x61bd693f517eL;
      long nameKey = key ^ 0x41514f69d1fbL;
      long sourceDateKey = key ^ 0x5aafd957e319L;
      long entryKey = key ^ 0x51686570ccf7L;
      long queryKey = key ^ 0x3093b2cdb5f0L;
      long messageKey = key ^ 0x4ad615dfe43bL;
      long dateKey = key ^ 0x63acc0920a43L;
      long holderKey = key ^ 0x4e4fe1406a04L;
      long textKey = key ^ 0x2121d6ee6dcfL;
      long flagKey = key ^ 0x7367fe4548bfL;
      long secondFlagKey = key ^ 0x2aa32c71fdfbL;
      // The two-part keys split into the top byte and the low 56 bits, matching the (byte, long)
      // argument pair used elsewhere. For example, 0x0100000000000005 gives byte 1 and rest 5.
      int secondFlagByte = (int) (secondFlagKey >>> 56);
      long secondFlagRest = secondFlagKey << 8 >>> 8;
      long extraFlagKey = key ^ 0x1127d1559225L;
      int extraFlagByte = (int) (extraFlagKey >>> 56);
      long extraFlagRest = extraFlagKey << 8 >>> 8;
      String group = InProductNotifications.getKey();
      // Used only on the LicenseSource path. The summary path returns its own list built from a
      // single string.
      List<String> result = new ArrayList<>();

      // Reached only when a notification key exists. instanceof is false for null, so a null
      // license also enters this branch.
      if (group != null && !(license instanceof LicenseSource)) {
        StringBuilder sb = new StringBuilder();
        Object[] dateArgs = ReflectionHelper.args(dateKey);
        // Reads the license's date through a resolved method. The result may be null, and that
        // changes which of the branches below runs.
        Method getDate = ReflectionHelper.method(-4726865496202076095L, key);
        Date expiredOn;
        try {
          expiredOn = (Date) getDate.invoke(license, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object details = license;
        // The header is based on the date only for a positive key with a date present. The else
        // branch runs when the key is zero, or positive with no date.
        if (key > 0L && expiredOn != null) {
          // Decides whether the formatted date line appears in the headers. Asset licenses get
          // headers without it.
          boolean notAsset = !(license instanceof Asset);
          // The date is formatted through a resolved static method. The result is the single
          // argument of this table pattern, which gives the reusable dateLine.
          String pattern = decrypt(531488850 - (char) -19155, -531488850 - -(char) -12396, (int) key);
          Object[] patternArgs = new Object[1];
          Object[] formatArgs = ReflectionHelper.args(expiredOn);
          Method formatMethod = ReflectionHelper.method(-4638752666183640109L, key);
          String formatted;
          try {
            formatted = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          patternArgs[0] = formatted;
          Object[] dateLineArgs = ReflectionHelper.args(pattern, messageKey, patternArgs);
          Method dateLineMethod = ReflectionHelper.method(-4775122908762374109L, key);
          String dateLine;
          try {
            dateLine = (String) dateLineMethod.invoke(null, dateLineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = ReflectionHelper.args(flagKey);
          Method getFlag = ReflectionHelper.method(-4728675676620989104L, key);
          boolean flag;
          try {
            flag = ((Boolean) getFlag.invoke(license, flagArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // If the first flag is set, a header is chosen. Non-Asset licenses get a pattern that
          // embeds dateLine, and Asset licenses get a pattern with no arguments.
          if (flag) {
            Object[] headerArgs;
            if (notAsset) {
              headerArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19152, -531488850 - -(char) -13816, (int) key),
                      messageKey, new Object[]{dateLine});
            } else {
              headerArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19153, 531488850 - (char) -28579, (int) key),
                      messageKey, new Object[0]);
            }
            Method headerMethod = ReflectionHelper.method(-4775122908762374109L, key);
            String header;
            try {
              header = (String) headerMethod.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            sb.append(header);
          } else {
            // Checked only when the first flag is false. The flag key is passed as its split byte
            // and its 56-bit rest.
            Object[] secondFlagArgs = ReflectionHelper.args((byte) secondFlagByte, secondFlagRest);
            Method getSecondFlag = ReflectionHelper.method(-4728760045047599877L, key);
            boolean secondFlag;
            try {
              secondFlag = ((Boolean) getSecondFlag.invoke(license, secondFlagArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (secondFlag) {
              Object[] headerArgs;
              if (notAsset) {
                headerArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19150, 531488850 - (char) -12671, (int) key),
                        messageKey, new Object[]{dateLine});
              } else {
                headerArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19151, -531488850 - -(char) -15615, (int) key),
                        messageKey, new Object[0]);
              }
              Method headerMethod = ReflectionHelper.method(-4775122908762374109L, key);
              String header;
              try {
                header = (String) headerMethod.invoke(null, headerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              sb.append(header);
            } else if (notAsset) {
              sb.append(dateLine);
            }
          }
        } else if (key >= 0L) {
          // With no date shown, an extra flag can still add a note with no arguments to the
          // header.
          Object[] extraFlagArgs = ReflectionHelper.args((byte) extraFlagByte, extraFlagRest);
          Method getExtraFlag = ReflectionHelper.method(-4728182127838524761L, key);
          boolean extraFlag;
          try {
            extraFlag = (Boolean) getExtraFlag.invoke(license, extraFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (extraFlag) {
            Object[] noteArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19164, -531488850 - -(char) -11998, (int) key),
                    messageKey, new Object[0]);
            Method noteMethod = ReflectionHelper.method(-4775122908762374109L, key);
            String note;
            try {
              note = (String) noteMethod.invoke(null, noteArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            sb.append(note);
          }
        }
        // For a non-negative key, details becomes the text read from the license, and it is then
        // used as a String below.
        if (key >= 0L) {
          Object[] textArgs = ReflectionHelper.args(textKey);
          Method getText = ReflectionHelper.method(-4735080267661219045L, key);
          try {
            details = getText.invoke(license, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        String customer = (String) details;

        String summary;
        // A null or empty text leaves the summary as the accumulated header alone.
        if (customer == null || customer.isEmpty()) {
          summary = sb.toString();
        } else {
          // Captured before the text is appended, so the separator is added only when a header
          // already exists. For example, header H and text T give H, separator, T, while an empty
          // header gives just T.
          boolean hasDetails = !sb.isEmpty();
          if (key >= 0L) {
            if (hasDetails) {
              sb.append(decrypt(531488850 - (char) -19165, 531488850 - (char) -23205, (int) key));
            }
            sb.append(customer);
          }
          if (hasDetails) {
            if (key <= 0L) {
              return (List) (Object) customer;
            }
            if (!customer.endsWith("")) {
              sb.append("");
            }
          }
          summary = sb.toString();
        }
        // Turns the finished summary string into the returned list through a resolved static
        // method.
        Object[] summaryArgs = ReflectionHelper.args(summary);
        Method toList = ReflectionHelper.method(-4703528605692154973L, key);
        try {
          return (List) toList.invoke(null, summaryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // This path needs a LicenseSource. A license of any other type fails here with
      // ClassCastException, which is rethrown unchecked.
      LicenseSource source = (LicenseSource) license;
      Object[] entityArgs = ReflectionHelper.args(sourceKey);
      // Gets the entity from the source. Both queries below are sent to this entity.
      Method getEntity = ReflectionHelper.method(-4783902350268053849L, key);
      Entity entity;
      try {
        entity = (Entity) getEntity.invoke(source, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The match result is compared with expected.equals, so a null or non-Boolean result counts
      // as no match and does not throw.
      Boolean expected = Boolean.TRUE;
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method getName = ReflectionHelper.method(-4777205438064864304L, key);
      String name;
      try {
        // Reads a name from the context. It becomes part of the LogEntry together with the
        // source's date.
        name = (String) getName.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceDateArgs = ReflectionHelper.args(sourceDateKey);
      Method getSourceDate = ReflectionHelper.method(-4739360089434370979L, key);
      Date sourceDate;
      try {
        sourceDate = (Date) getSourceDate.invoke(source, sourceDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Builds a LogEntry from the name, its key and the source date, and sends it with queryKey
      // to the entity's query method.
      Object[] entryArgs = ReflectionHelper.args(queryKey, new LogEntry(name, entryKey, sourceDate));
      Method query = ReflectionHelper.method(-4783678814926835936L, key);
      Object matched;
      try {
        matched = query.invoke(entity, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equals = expected.equals(matched);
      // A notice with no arguments becomes the first line, but only when a notification key exists
      // and the query matched.
      if (group != null && equals) {
        Object[] noticeArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19156, -531488850 - -28408, (int) key), messageKey,
                new Object[0]);
        Method noticeMethod = ReflectionHelper.method(-4775122908762374109L, key);
        Object notice;
        try {
          notice = noticeMethod.invoke(null, noticeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addArgs = ReflectionHelper.args(notice);
        Method add = ReflectionHelper.method(-4787052056431605971L, key);
        try {
          ((Boolean) add.invoke(result, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The license date is read again here because the summary branch, which had read it, does
      // not reach this point.
      Object[] dateArgs = ReflectionHelper.args(dateKey);
      Method getDate = ReflectionHelper.method(-4726865496202076095L, key);
      Date expiredOn;
      try {
        expiredOn = (Date) getDate.invoke(license, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same name lookup as above, repeated to build the DateHolder for the second query.
      Object[] holderNameArgs = ReflectionHelper.args(nameKey);
      Method getHolderName = ReflectionHelper.method(-4777205438064864304L, key);
      String holderName;
      try {
        holderName = (String) getHolderName.invoke(context, holderNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = ReflectionHelper.args(queryKey, new DateHolder(holderKey, holderName));
      Method holderQuery = ReflectionHelper.method(-4783678814926835936L, key);
      Object limitValue;
      try {
        // The same query method, given a DateHolder this time. Its result is used as a Date,
        // possibly null.
        limitValue = holderQuery.invoke(entity, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date limit = (Date) limitValue;

      Object details;
      if (key <= 0L) {
        details = limit;
      } else {
        // A date line is added only when a limit exists and either there is no notification key or
        // the license has a date.
        if (limit != null && (group == null || expiredOn != null)) {
          Date now = new Date();
          Object[] compareArgs = ReflectionHelper.args(limit);
          Method compare = ReflectionHelper.method(-4805519860981474444L, key);
          boolean passed;
          try {
            // Compares the current time against the limit with a method resolved on now. The
            // result selects which date is shown.
            passed = (Boolean) compare.invoke(now, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] lineArgs;
          // When the check is true, the line shows the license's own date in long form. Otherwise
          // it shows the limit date.
          if (passed) {
            lineArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19157, 531488850 - (char) -13472, (int) key), messageKey,
                    new Object[]{NlsMessages.formatDateLong(expiredOn)});
          } else {
            lineArgs = ReflectionHelper.args(decrypt(531488850 - (char) -19154, -531488850 - -31146, (int) key), messageKey,
                    new Object[]{NlsMessages.formatDateLong(limit)});
          }
          Method lineMethod = ReflectionHelper.method(-4775122908762374109L, key);
          String line;
          try {
            line = (String) lineMethod.invoke(null, lineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = ReflectionHelper.args(line);
          Method add = ReflectionHelper.method(-4787052056431605971L, key);
          try {
            add.invoke(result, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The license's text is read last, so it becomes the final line of the list.
        Object[] textArgs = ReflectionHelper.args(textKey);
        Method getText = ReflectionHelper.method(-4735080267661219045L, key);
        try {
          details = getText.invoke(license, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String customer = (String) details;

      if (key <= 0L) {
        return (List) (Object) customer;
      }
      // A null or empty text adds no line, so the list may hold zero, one, two or three entries.
      if (!StringUtil.isEmpty(customer)) {
        String line = group != null && customer.endsWith("") ? customer : customer + "";
        Object[] addArgs = ReflectionHelper.args(line);
        Method add = ReflectionHelper.method(-4787052056431605971L, key);
        try {
          add.invoke(result, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] listArgs = ReflectionHelper.args(result);
      // Converts the collected lines into the returned list through a resolved static method. This
      // is a different method from the one the summary path uses.
      Method toList = ReflectionHelper.method(-4750100075755000814L, key);
      try {
        return (List) toList.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a contact URL from the delegate, shows a two-button error dialog on the EDT, logs an
   * event, and can open the URL in a browser. The returned DialogResult is read from a static
   * field, so it does not depend on the button pressed.
   */
  @Override
  public DialogResult showFeedbackDialog(Context context, boolean isEnterprise, long l, boolean isOverriddenVendorDifferent) {
    try {
      long valCtx = l ^ 0x560e5309b0cL;
      long buildCtx = l ^ 0x3a2d876d7b7bL;
      long contactCtx = l ^ 0x328cf932082dL;
      // A one-element array lets the lambda report the exit code. It keeps -1 if the dialog never
      // ran or failed.
      int[] exitCode = {-1};

      String contact;
      // The enterprise variant passes a value read from the context into the delegate's lookup.
      // The other variant calls a different delegate method with only its key.
      if (isEnterprise) {
        Object delegateValue = ReflectionHelper.field(-763079476850327037L, l).get(this);
        Object[] valueArgs = ReflectionHelper.args(valCtx);
        Method valueMethod = ReflectionHelper.method(-629183677715375833L, l);
        Object value;
        try {
          value = valueMethod.invoke(context, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] contactArgs = ReflectionHelper.args(buildCtx, value);
        Method contactMethod = ReflectionHelper.method(-762504282667748248L, l);
        try {
          contact = (String) contactMethod.invoke(delegateValue, contactArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object delegateValue = ReflectionHelper.field(-763079476850327037L, l).get(this);
        Object[] contactArgs = ReflectionHelper.args(contactCtx);
        Method contactMethod = ReflectionHelper.method(-762387659790265028L, l);
        try {
          contact = (String) contactMethod.invoke(delegateValue, contactArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Failures inside the EDT block are dropped here, which leaves exitCode at -1 so no browser
      // opens.
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // Fixed key for the lambda. All lookups inside it are resolved with this key, not with
            // l.
            long l1 = 5263713796898L;
            long salt = l1 ^ 0x1c1c2c316cc5L;
            long context1 = l1 ^ 0x3bc67847db27L;
            long dialogKey = l1 ^ 0x2291bb754460L;
            String group1 = InProductNotifications.getKey();

            // Gets the product name from a resolved static method, given the context and the
            // enterprise flag. It is the single argument of the text and help patterns.
            Object[] productArgs = ReflectionHelper.args(salt, context, isEnterprise);
            Method productMethod = ReflectionHelper.method(-9187166585012444792L, l1);
            String product;
            try {
              product = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String textPattern;
            // Pattern choice: with a key and enterprise, the vendor flag picks between two
            // patterns. Otherwise the choice follows isEnterprise when no key exists and the
            // vendor flag when one does. For example, no key and isEnterprise false give the last
            // pattern.
            if (group1 != null && isEnterprise) {
              if (isOverriddenVendorDifferent) {
                textPattern = decrypt(1916112330 - 31142, 1916112330 - 28232, (int) l1);
              } else {
                textPattern = decrypt(1916112330 - 31141, 1916112330 - 15205, (int) l1);
              }
            } else {
              boolean choice = group1 == null ? isEnterprise : isOverriddenVendorDifferent;
              if (choice) {
                textPattern = decrypt(1916112330 - 31152, -1916112330 - -26161, (int) l1);
              } else {
                textPattern = decrypt(1916112330 - 31151, -1916112330 - -(char) -32621, (int) l1);
              }
            }
            Object[] textArgs = ReflectionHelper.args(textPattern, context1, new Object[]{product});
            Method textMethod = ReflectionHelper.method(-9032204263119667393L, l1);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String helpText;
            // The labeled block keeps the vendor-specific help text only when the vendor differs
            // and a key exists. In every other case, including a differing vendor with no key, the
            // general help text replaces it.
            chooseHelpText:
            {
              if (isOverriddenVendorDifferent) {
                Object[] helpArgs = ReflectionHelper.args(decrypt(1916112330 - 31159, 1916112330 - 3815, (int) l1), context1,
                        new Object[]{product});
                Method helpMethod = ReflectionHelper.method(-9032204263119667393L, l1);
                try {
                  helpText = (String) helpMethod.invoke(null, helpArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (group1 != null) {
                  break chooseHelpText;
                }
              }
              Object[] helpArgs = ReflectionHelper.args(decrypt(1916112330 - 31162, -1916112330 - -12698, (int) l1), context1,
                      new Object[]{product});
              Method helpMethod = ReflectionHelper.method(-9032204263119667393L, l1);
              try {
                helpText = (String) helpMethod.invoke(null, helpArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            // Two button labels. Index 0 is passed to ErrorDialog as the default.
            String[] buttons = new String[2];
            Object[] firstArgs = ReflectionHelper.args(decrypt(1916112330 - 31161, 1916112330 - 23775, (int) l1), context1, new Object[0]);
            Method firstMethod = ReflectionHelper.method(-9032204263119667393L, l1);
            try {
              buttons[0] = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(decrypt(1916112330 - 31147, -1916112330 - -27191, (int) l1), context1, new Object[0]);
            Method secondMethod = ReflectionHelper.method(-9032204263119667393L, l1);
            try {
              buttons[1] = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            ErrorDialog dialog = new ErrorDialog(JOptionPane.getRootFrame(), helpText, text, dialogKey, buttons, 0,
                    Messages.getErrorIcon());
            ((EventId2) ReflectionHelper.field(-9187057778294925309L, l1).get(null)).log(isEnterprise, isOverriddenVendorDifferent);
            Object[] showArgs = ReflectionHelper.noArgs();
            // Shows the dialog through a resolved method. The exit code is read right after that
            // call returns.
            Method showMethod = ReflectionHelper.method(-9186935906230653496L, l1);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      } catch (Throwable ignored) {}

      int code = exitCode[0];
      // The browser opens only for a positive l and exit code 1, the second button.
      if (l > 0L && code == 1) {
        BrowserUtil.browse(contact);
      }
      return (DialogResult) ReflectionHelper.field(-762593713636532835L, l).get(null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Asks the user whether to give feedback and returns the decision as a boolean. Depending on the
   * notification key and isEnterprise, it may skip the first dialog, show a three-button dialog
   * and open a contact URL, and then show a two-button dialog.
   */
  @Override
  public boolean askFeedback(Context context, byte hc, boolean isEnterprise, long l, boolean tp) {
    try {
      String group = InProductNotifications.getKey();
      // A Ref carries the last dialog's result out of the EDT lambda. It stays unset when no
      // dialog stores a value.
      Ref<Integer> exitCode = new Ref<>();

      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long l1 = 108134715669851L;
            long licenseName = l1 ^ 0x7a8cb2ab52bcL;
            long context1 = l1 ^ 0x5d56e6dde55eL;
            long feedbackCtx = l1 ^ 0x56d1bc6bd09eL;
            long feedbackReportCtx = l1 ^ 0x5215ec61f322L;
            String group1 = InProductNotifications.getKey();

            Object[] productArgs = ReflectionHelper.args(licenseName, context, isEnterprise);
            Method productMethod = ReflectionHelper.method(-4685495983928991759L, l1);
            String product;
            try {
              product = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String textPattern;
            // Pattern choice mirrors showFeedbackDialog, with tp in place of the vendor flag.
            if (group1 != null && isEnterprise) {
              if (tp) {
                textPattern = decrypt(-324005040 + -(char) -5901, -324005040 + -(char) -3755, (int) l1);
              } else {
                textPattern = decrypt(-324005040 + -(char) -5900, -324005040 + -(char) -22732, (int) l1);
              }
            } else {
              boolean choice = group1 == null ? isEnterprise : tp;
              if (choice) {
                textPattern = decrypt(-324005040 + -(char) -5907, 324005040 + (char) -1682, (int) l1);
              } else {
                textPattern = decrypt(-324005040 + -(char) -5906, 324005040 + (char) -8192, (int) l1);
              }
            }
            Object[] textArgs = ReflectionHelper.args(textPattern, context1, new Object[]{product});
            Method textMethod = ReflectionHelper.method(-4837344822826008250L, l1);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            String helpPattern;
            // The help pattern depends only on tp. Unlike showFeedbackDialog, there is no key
            // check and no fallback.
            if (tp) {
              helpPattern = decrypt(-324005040 + -(char) -5905, -324005040 + -(char) -6697, (int) l1);
            } else {
              helpPattern = decrypt(-324005040 + -(char) -5904, 324005040 + (char) -24432, (int) l1);
            }
            Object[] helpArgs = ReflectionHelper.args(helpPattern, context1, new Object[]{product});
            Method helpMethod = ReflectionHelper.method(-4837344822826008250L, l1);
            String helpText;
            try {
              helpText = (String) helpMethod.invoke(null, helpArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The first stage runs when no key exists, or when a key exists and the user is
            // enterprise. With no key, the code comes from isEnterprise alone and no dialog is
            // shown.
            if (group1 == null || isEnterprise) {
              int code;
              if (group1 == null) {
                code = isEnterprise ? 1 : 0;
              } else {
                Frame frame = JOptionPane.getRootFrame();
                String[] buttons = new String[3];
                Object[] firstArgs = ReflectionHelper.args(decrypt(-324005040 + -(char) -5911, -324005040 + -(char) -9880, (int) l1),
                        context1, new Object[0]);
                Method firstMethod = ReflectionHelper.method(-4837344822826008250L, l1);
                try {
                  buttons[0] = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(decrypt(-324005040 + -(char) -5910, 324005040 + (char) -2716, (int) l1),
                        context1, new Object[0]);
                Method secondMethod = ReflectionHelper.method(-4837344822826008250L, l1);
                try {
                  buttons[1] = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] thirdArgs = ReflectionHelper.args(decrypt(-324005040 + -(char) -5909, -324005040 + -(char) -10426, (int) l1),
                        context1, new Object[0]);
                Method thirdMethod = ReflectionHelper.method(-4837344822826008250L, l1);
                try {
                  buttons[2] = (String) thirdMethod.invoke(null, thirdArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Messages.showDialog returns the index of the chosen button, and index 0 is the
                // default.
                exitCode.set(Messages.showDialog(frame, helpText, text, buttons, 0, Messages.getErrorIcon()));
                code = exitCode.get();
              }
              // Only code 1 goes on to resolve and open the contact URL. Any other code leaves the
              // lambda at once.
              if (code != 1) {
                return;
              }
              Object delegateValue = ReflectionHelper.field(-4685242300909401711L, l1).get(this);
              Object[] valueArgs = ReflectionHelper.args(feedbackCtx);
              Method valueMethod = ReflectionHelper.method(-4839430653381029195L, l1);
              Object value;
              try {
                value = valueMethod.invoke(context, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] contactArgs = ReflectionHelper.args(feedbackReportCtx, value);
              Method contactMethod = ReflectionHelper.method(-4685514895926616448L, l1);
              String contact;
              try {
                contact = (String) contactMethod.invoke(delegateValue, contactArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              BrowserUtil.browse(contact);
              // With a key, the flow ends after opening the URL. With no key, it goes on to the
              // second dialog.
              if (group1 != null) {
                return;
              }
            }

            // The two-button dialog is reached when a key exists and the user is not enterprise,
            // or when no key exists and the first stage opened the URL.
            Frame frame = JOptionPane.getRootFrame();
            String[] buttons = new String[2];
            Object[] firstArgs = ReflectionHelper.args(decrypt(-324005040 + -(char) -5908, -324136110 - -(char) -1246, (int) l1),
                    context1, new Object[0]);
            Method firstMethod = ReflectionHelper.method(-4837344822826008250L, l1);
            try {
              buttons[0] = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(decrypt(-324005040 + -(char) -5915, 324005040 + (char) -6969, (int) l1),
                    context1, new Object[0]);
            Method secondMethod = ReflectionHelper.method(-4837344822826008250L, l1);
            try {
              buttons[1] = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exitCode.set(Messages.showDialog(frame, helpText, text, buttons, 0, Messages.getErrorIcon()));
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      } catch (Throwable ignored) {}

      int code = exitCode.get();
      // With a key the code is inverted: 0 becomes 1 and anything else becomes 0. So pressing the
      // first button returns true.
      if (group != null) {
        code = code == 0 ? 1 : 0;
      }
      // Only the lowest bit decides the result. Without a key, code 1 gives true and code 0 gives
      // false.
      return (code & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a two-button message titled from the product name, then opens one of two delegate URLs,
   * or returns without browsing. The title pattern, the message pattern and the final choice each
   * depend on the sign of t, the notification key, p1 and hasFeedback.
   */
  @Override
  public void showMessage(Context context, boolean p1, long t, boolean hasFeedback) {
    try {
      // Keys derived from t. t1 goes to the product-name call, t2 to every pattern, ctx to the
      // context lookup, and ctx1 and feedbackContext to the two URL lookups.
      long t1 = t ^ 0x6b2c77628bb4L;
      long t2 = t ^ 0x4cf623143c56L;
      long ctx = t ^ 0x477179a20996L;
      long ctx1 = t ^ 0x783c1bffe9e1L;
      long feedbackContext = t ^ 0x709d65a09ab7L;
      String group2 = InProductNotifications.getKey();

      Object[] productArgs = ReflectionHelper.args(t1, context, p1);
      Method productMethod = ReflectionHelper.method(7490004715957995257L, t);
      String product;
      try {
        product = (String) productMethod.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String titlePattern;
      // Title choice: for a positive t with a key and p1, hasFeedback picks between two patterns.
      // Otherwise the choice uses hasFeedback when there is a positive t with a key, and p1 in all
      // other cases.
      if (t > 0L && group2 != null && p1) {
        if (hasFeedback) {
          titlePattern = decrypt(694671000 - (char) -7337, 694539930 + (char) -5728, (int) t);
        } else {
          titlePattern = decrypt(694671000 - (char) -7336, 694671000 - (char) -4222, (int) t);
        }
      } else {
        boolean choice = t > 0L && group2 != null ? hasFeedback : p1;
        if (t > 0L && choice) {
          titlePattern = decrypt(694671000 - (char) -7343, 694539930 + (char) -8026, (int) t);
        } else {
          // For a positive t the slot argument is a computed constant. For zero or negative t it
          // becomes 0 or 1 from choice instead.
          int index = t > 0L ? 694671000 - (char) -7342 : (choice ? 1 : 0);
          titlePattern = decrypt(index, -694539930 + -(char) -2578, (int) t);
        }
      }
      Object[] titleArgs = ReflectionHelper.args(titlePattern, t2, new Object[]{product});
      Method titleMethod = ReflectionHelper.method(7338155050279655502L, t);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String messagePattern;
      // Message choice follows the same shape as the title but checks t >= 0, so a zero t counts
      // as having the key path here and not for the title.
      if (t >= 0L && group2 != null && p1) {
        if (t > 0L && hasFeedback) {
          messagePattern = decrypt(694671000 - (char) -7341, -694539930 + -(char) -20761, (int) t);
        } else {
          int index = t > 0L ? 694671000 - (char) -7340 : (hasFeedback ? 1 : 0);
          messagePattern = decrypt(index, -694671000 - -(char) -9770, (int) t);
        }
      } else {
        boolean choice = t >= 0L && group2 != null ? hasFeedback : p1;
        if (t >= 0L && choice) {
          messagePattern = decrypt(694671000 - (char) -7363, 694539930 + (char) -3450, (int) t);
        } else {
          int index = t >= 0L ? 694671000 - (char) -7362 : (choice ? 1 : 0);
          messagePattern = decrypt(index, -694671000 - -(char) -5094, (int) t);
        }
      }
      Object[] messageArgs = ReflectionHelper.args(messagePattern, t2, new Object[]{product});
      Method messageMethod = ReflectionHelper.method(7338155050279655502L, t);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Defaults to 1, so if building or showing the dialog fails, the flow continues as if the
      // second button had been pressed.
      int choice = 1;
      try {
        Frame frame = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstArgs = ReflectionHelper.args(decrypt(694671000 - (char) -7361, 694671000 - (char) -7712, (int) t), t2, new Object[0]);
        Method firstMethod = ReflectionHelper.method(7338155050279655502L, t);
        try {
          buttons[0] = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionHelper.args(decrypt(694671000 - (char) -7360, -694671000 - -(char) -9418, (int) t), t2,
                new Object[0]);
        Method secondMethod = ReflectionHelper.method(7338155050279655502L, t);
        try {
          buttons[1] = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        choice = Messages.showDialog(frame, message, title, buttons, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {}

      int openFlag = choice;
      // For a non-negative t with a key, any non-zero choice returns without browsing. Choice 0
      // then uses p1 to pick the URL.
      if (t >= 0L && group2 != null) {
        if (openFlag != 0) {
          return;
        }
        openFlag = p1 ? 1 : 0;
      }

      String url;
      // A non-zero flag opens the URL built from a context value. Zero opens the URL from the
      // feedback lookup with no context value.
      if (openFlag != 0) {
        Object delegateValue = ReflectionHelper.field(7490257297174728857L, t).get(this);
        Object[] valueArgs = ReflectionHelper.args(ctx);
        Method valueMethod = ReflectionHelper.method(7340571447017835453L, t);
        Object value;
        try {
          value = valueMethod.invoke(context, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(ctx1, value);
        Method urlMethod = ReflectionHelper.method(7489847320751466226L, t);
        try {
          url = (String) urlMethod.invoke(delegateValue, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object delegateValue = ReflectionHelper.field(7490257297174728857L, t).get(this);
        Object[] urlArgs = ReflectionHelper.args(feedbackContext);
        Method urlMethod = ReflectionHelper.method(7489827475222808486L, t);
        try {
          url = (String) urlMethod.invoke(delegateValue, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      BrowserUtil.browse(url);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns a dialog title. For enterprise, a table pattern is formatted with the product name,
   * which is fetched with the enterprise flag false. Otherwise a pattern with no arguments is
   * used.
   */
  @Override
  public String getTitle(byte p2, Context context, long p4, boolean isEnterprise) {
    try {
      // Rebuilds one key from p2 as the top byte and the low 56 bits of p4. For example, p2 = 1
      // and p4 = 0xFF00000000000007 give 0x0100000000000007.
      long l = (long) p2 << 56 | p4 << 8 >>> 8;
      long productKey = l ^ 0x31360afcf224L;
      long messageKey = l ^ 0x16ec5e8a45c6L;
      if (isEnterprise) {
        String pattern = decrypt(1425517320 + (char) -8249, 1425648390 - (char) -20083, (int) l);
        Object[] patternArgs = new Object[1];
        Object[] productArgs = ReflectionHelper.args(productKey, context, false);
        Method productMethod = ReflectionHelper.method(2189186476941721449L, l);
        String product;
        try {
          product = (String) productMethod.invoke(null, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        patternArgs[0] = product;
        Object[] titleArgs = ReflectionHelper.args(pattern, messageKey, patternArgs);
        Method titleMethod = ReflectionHelper.method(2037323826772451806L, l);
        try {
          return (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = ReflectionHelper.args(decrypt(1425517320 + (char) -8250, -1425648390 - -(char) -16897, (int) l), messageKey,
              new Object[0]);
      Method titleMethod = ReflectionHelper.method(2037323826772451806L, l);
      try {
        return (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a date in LONG style with the English locale, so the text does not change with the
   * default locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Returns a string from the delegate. When p2 is true, it first reads a value from the context
   * and passes it with its key. Otherwise it calls a different delegate method with only a key.
   */
  @Override
  public String getMessage(Context context, long l, boolean p2) {
    try {
      long valueKey = l ^ 0x7cdf9baf4bcbL;
      long enterpriseKey = l ^ 0x4392f9f2abbcL;
      long defaultKey = l ^ 0x4b3387add8eaL;
      if (p2) {
        Object delegateValue = ReflectionHelper.field(2715537522593485508L, l).get(this);
        Object[] valueArgs = ReflectionHelper.args(valueKey);
        Method valueMethod = ReflectionHelper.method(2847340907363224032L, l);
        Object value;
        try {
          value = valueMethod.invoke(context, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = ReflectionHelper.args(enterpriseKey, value);
        Method messageMethod = ReflectionHelper.method(2714672057370551471L, l);
        try {
          return (String) messageMethod.invoke(delegateValue, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object delegateValue = ReflectionHelper.field(2715537522593485508L, l).get(this);
      Object[] messageArgs = ReflectionHelper.args(defaultKey);
      Method messageMethod = ReflectionHelper.method(2714559832531174907L, l);
      try {
        return (String) messageMethod.invoke(delegateValue, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null whenever p3 is true. Otherwise it calls a resolved method on this instance to get
   * a help value and passes it with contactKey to a method on the delegate field's value.
   */
  @Override
  public String getContact(byte p1, Context context, boolean p3, long p5) {
    try {
      // Rebuilds the key from p1 as the top byte and the low 56 bits of p5, the same way getTitle
      // does.
      long l = (long) p1 << 56 | p5 << 8 >>> 8;
      long helpKey = l ^ 0x15ea3c28319cL;
      long contactKey = l ^ 0x1858080539caL;
      if (p3) {
        return null;
      }
      Object delegateValue = ReflectionHelper.field(-6245426243784319432L, l).get(this);
      Object[] helpArgs = ReflectionHelper.args(helpKey);
      Method helpMethod = ReflectionHelper.method(-6245973847897256067L, l);
      Object help;
      try {
        help = helpMethod.invoke(this, helpArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contactArgs = ReflectionHelper.args(help, contactKey);
      Method contactMethod = ReflectionHelper.method(-6244775301681214829L, l);
      try {
        return (String) contactMethod.invoke(delegateValue, contactArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the table string selected by l. Being protected, it can be overridden in a subclass.
   */
  protected String getHelpText(long l) {
    return decrypt(1937476740 - (char) -32732, -1937476740 - -18735, (int) l);
  }

  /**
   * Formats a fixed table pattern with no arguments through a resolved static method. context and
   * b are not read.
   */
  @Override
  public String getLabel(Context context, long l, boolean b) {
    try {
      Object[] labelArgs = ReflectionHelper.args(decrypt(-1136376900 - -(char) -13487, 1136245830 + (char) -12029, (int) l),
              l ^ 0x4e98b637c007L, new Object[0]);
      Method labelMethod = ReflectionHelper.method(-7383828279674035169L, l);
      try {
        return (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from p1 and p3, then formats a fixed pattern with no arguments. context and
   * p5 are not read.
   */
  @Override
  public String getTooltip(byte p1, Context context, long p3, boolean p5) {
    try {
      long l = (long) p1 << 56 | p3 << 8 >>> 8;
      Object[] tooltipArgs = ReflectionHelper.args(decrypt(1493280510 - 18796, -1493280510 - -15191, (int) l), l ^ 0x57bd53739297L,
              new Object[0]);
      Method tooltipMethod = ReflectionHelper.method(-3812501143182903665L, l);
      try {
        return (String) tooltipMethod.invoke(null, tooltipArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a field of this instance resolved by id and casts it to ProjectNode. Any lookup failure
   * is rethrown unchecked.
   */
  @Override
  public ProjectNode getDelegate(long l) {
    try {
      return (ProjectNode) ReflectionHelper.field(-7924667696238140050L, l).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a product name. When a3 is true the name comes from the context, and otherwise from
   * the full product name in ApplicationNamesInfo. If a notification key exists and the name is
   * null, it falls back to the context lookup.
   */
  private static String getProductName(long l, Context a2, boolean a3) {
    try {
      long l22 = l ^ 0x29489008ed87L;
      // The derived key splits into its top byte and its low 56 bits, the (byte, long) pair the
      // context's name method takes.
      int xhashCode = (int) (l22 >>> 56);
      long la2 = l22 << 8 >>> 8;
      String group1 = InProductNotifications.getKey();

      String productName;
      if (a3) {
        Object[] nameArgs = ReflectionHelper.args((byte) xhashCode, la2);
        Method nameMethod = ReflectionHelper.method(-1269256884117607156L, l);
        try {
          productName = (String) nameMethod.invoke(a2, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }

      // Without a key the first result is returned even when null. With a key, only a non-null
      // name returns here. For example, a3 false, a key present and a null full name lead to the
      // context lookup.
      if (group1 == null || productName != null) {
        return productName;
      }
      Object[] nameArgs = ReflectionHelper.args((byte) xhashCode, la2);
      Method nameMethod = ReflectionHelper.method(-1269256884117607156L, l);
      try {
        return (String) nameMethod.invoke(a2, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a fixed pattern with no arguments. ctx is not read.
   */
  @Override
  public String getVersion(long l, Context ctx) {
    try {
      Object[] versionArgs = ReflectionHelper.args(decrypt(-682219350 - -17552, -682219350 - -9360, (int) l), l ^ 0x67e1dd24a23eL,
              new Object[0]);
      Method versionMethod = ReflectionHelper.method(-306677757149395418L, l);
      try {
        return (String) versionMethod.invoke(null, versionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a fixed pattern with no arguments. ctx is not read.
   */
  @Override
  public String getPlatform(long l, Context ctx) {
    try {
      Object[] platformArgs = ReflectionHelper.args(decrypt(-1472571450 - 22016, -1472571450 - -8158, (int) l), l ^ 0x44aca248cec1L,
              new Object[0]);
      Method platformMethod = ReflectionHelper.method(-7547657521914926375L, l);
      try {
        return (String) platformMethod.invoke(null, platformArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from hc and hm as the top byte and the low 56 bits, then formats a fixed
   * pattern with no arguments. p1 is not read.
   */
  @Override
  public String getBuildNumber(Context p1, byte hc, long hm) {
    try {
      long l = (long) hc << 56 | hm << 8 >>> 8;
      Object[] buildArgs = ReflectionHelper.args(decrypt(-1758566190 + -(char) -13834, 1758566190 + (char) -25089, (int) l),
              l ^ 0x27d09d5f51daL, new Object[0]);
      Method buildMethod = ReflectionHelper.method(601852895996097986L, l);
      try {
        return (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The same message is passed twice, so the pattern can use it as either or both of its two
   * arguments.
   */
  @Override
  public String formatMessage(Context context, String message, byte hc, long hm) {
    try {
      long l = (long) hc << 56 | hm << 8 >>> 8;
      Object[] formatArgs = ReflectionHelper.args(decrypt(-1208072190 - -(char) -26092, -1208072190 - -30263, (int) l),
              l ^ 0x5727bd8c2d17L, new Object[]{message, message});
      Method formatMethod = ReflectionHelper.method(8401261635216361743L, l);
      try {
        return (String) formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a fixed pattern with resName as its only argument.
   */
  @Override
  public String getLocalized(long l, String resName) {
    try {
      Object[] localizedArgs = ReflectionHelper.args(decrypt(-58981500 - -(char) -16192, -58981500 - -(char) -12806, (int) l),
              l ^ 0x436ff60e0b44L, new Object[]{resName});
      Method localizedMethod = ReflectionHelper.method(5963982766498541404L, l);
      try {
        return (String) localizedMethod.invoke(null, localizedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches the string stored at the slot selected by the arguments
  private static String decrypt(int p1, int p2, int p3) {
    // Only the low 16 bits of p1 ^ p3 ^ constant choose the slot, and the result must fall within
    // the 48 entries or the array access throws. p2 is not used for the slot; it only affects the
    // decoding keys.
    int slot = (p1 ^ p3 ^ 0xffff9718) & 0xffff;
    if (decodedStrings[slot] == null) {
      // Works on a copy of the entry's chars. The encoded entry stays as it is, and only the cache
      // receives the decoded text.
      char[] achar = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift from a 256-entry table. It is read
      // before the loop below overwrites that char.
      switch (achar[0] & 0xff) {
        case 0: shift = 187; break;
        case 1: shift = 139; break;
        case 2: shift = 28; break;
        case 3: shift = 193; break;
        case 4: shift = 72; break;
        case 5: shift = 222; break;
        case 6: shift = 14; break;
        case 7: shift = 38; break;
        case 8: shift = 217; break;
        case 9: shift = 239; break;
        case 10: shift = 242; break;
        case 11: shift = 117; break;
        case 12: shift = 221; break;
        case 13: shift = 135; break;
        case 14: shift = 197; break;
        case 15: shift = 67; break;
        case 16: shift = 176; break;
        case 17: shift = 43; break;
        case 18: shift = 115; break;
        case 19: shift = 207; break;
        case 20: shift = 24; break;
        case 21: shift = 39; break;
        case 22: shift = 7; break;
        case 23: shift = 126; break;
        case 24: shift = 185; break;
        case 25: shift = 188; break;
        case 26: shift = 125; break;
        case 27: shift = 76; break;
        case 28: shift = 101; break;
        case 29: shift = 87; break;
        case 30: shift = 234; break;
        case 31: shift = 246; break;
        case 32: shift = 230; break;
        case 33: shift = 229; break;
        case 34: shift = 66; break;
        case 35: shift = 161; break;
        case 36: shift = 120; break;
        case 37: shift = 133; break;
        case 38: shift = 137; break;
        case 39: shift = 31; break;
        case 40: shift = 157; break;
        case 41: shift = 36; break;
        case 42: shift = 44; break;
        case 43: shift = 107; break;
        case 44: shift = 52; break;
        case 45: shift = 10; break;
        case 46: shift = 82; break;
        case 47: shift = 113; break;
        case 48: shift = 74; break;
        case 49: shift = 33; break;
        case 50: shift = 2; break;
        case 51: shift = 186; break;
        case 52: shift = 8; break;
        case 53: shift = 216; break;
        case 54: shift = 219; break;
        case 55: shift = 114; break;
        case 56: shift = 116; break;
        case 57: shift = 238; break;
        case 58: shift = 227; break;
        case 59: shift = 23; break;
        case 60: shift = 108; break;
        case 61: shift = 90; break;
        case 62: shift = 155; break;
        case 63: shift = 158; break;
        case 64: shift = 145; break;
        case 65: shift = 99; break;
        case 66: shift = 81; break;
        case 67: shift = 253; break;
        case 68: shift = 209; break;
        case 69: shift = 240; break;
        case 70: shift = 245; break;
        case 71: shift = 164; break;
        case 72: shift = 215; break;
        case 73: shift = 15; break;
        case 74: shift = 243; break;
        case 75: shift = 11; break;
        case 76: shift = 53; break;
        case 77: shift = 210; break;
        case 78: shift = 212; break;
        case 79: shift = 182; break;
        case 80: shift = 127; break;
        case 81: shift = 149; break;
        case 82: shift = 96; break;
        case 83: shift = 59; break;
        case 84: shift = 154; break;
        case 85: shift = 46; break;
        case 86: shift = 224; break;
        case 87: shift = 50; break;
        case 88: shift = 195; break;
        case 89: shift = 102; break;
        case 90: shift = 165; break;
        case 91: shift = 22; break;
        case 92: shift = 235; break;
        case 93: shift = 194; break;
        case 94: shift = 159; break;
        case 95: shift = 37; break;
        case 96: shift = 163; break;
        case 97: shift = 79; break;
        case 98: shift = 233; break;
        case 99: shift = 48; break;
        case 100: shift = 45; break;
        case 101: shift = 63; break;
        case 102: shift = 192; break;
        case 103: shift = 85; break;
        case 104: shift = 178; break;
        case 105: shift = 3; break;
        case 106: shift = 205; break;
        case 107: shift = 184; break;
        case 108: shift = 86; break;
        case 109: shift = 151; break;
        case 110: shift = 232; break;
        case 111: shift = 196; break;
        case 112: shift = 130; break;
        case 113: shift = 71; break;
        case 114: shift = 26; break;
        case 115: shift = 42; break;
        case 116: shift = 225; break;
        case 117: shift = 104; break;
        case 118: shift = 237; break;
        case 119: shift = 29; break;
        case 120: shift = 208; break;
        case 121: shift = 148; break;
        case 122: shift = 69; break;
        case 123: shift = 32; break;
        case 124: shift = 119; break;
        case 125: shift = 57; break;
        case 126: shift = 68; break;
        case 127: shift = 110; break;
        case 128: shift = 51; break;
        case 129: shift = 218; break;
        case 130: shift = 189; break;
        case 131: shift = 169; break;
        case 132: shift = 132; break;
        case 133: shift = 228; break;
        case 134: shift = 250; break;
        case 135: shift = 138; break;
        case 136: shift = 47; break;
        case 137: shift = 142; break;
        case 138: shift = 73; break;
        case 139: shift = 18; break;
        case 140: shift = 162; break;
        case 141: shift = 156; break;
        case 142: shift = 206; break;
        case 143: shift = 100; break;
        case 144: shift = 61; break;
        case 145: shift = 254; break;
        case 146: shift = 95; break;
        case 147: shift = 199; break;
        case 148: shift = 200; break;
        case 149: shift = 153; break;
        case 150: shift = 247; break;
        case 151: shift = 9; break;
        case 152: shift = 16; break;
        case 153: shift = 191; break;
        case 154: shift = 213; break;
        case 155: shift = 223; break;
        case 156: shift = 17; break;
        case 157: shift = 65; break;
        case 158: shift = 203; break;
        case 159: shift = 236; break;
        case 160: shift = 202; break;
        case 161: shift = 172; break;
        case 162: shift = 147; break;
        case 163: shift = 21; break;
        case 164: shift = 94; break;
        case 165: shift = 25; break;
        case 166: shift = 190; break;
        case 167: shift = 19; break;
        case 168: shift = 131; break;
        case 169: shift = 105; break;
        case 170: shift = 106; break;
        case 171: shift = 80; break;
        case 172: shift = 4; break;
        case 173: shift = 83; break;
        case 174: shift = 241; break;
        case 175: shift = 41; break;
        case 176: shift = 175; break;
        case 177: shift = 6; break;
        case 178: shift = 166; break;
        case 179: shift = 144; break;
        case 180: shift = 5; break;
        case 181: shift = 109; break;
        case 182: shift = 91; break;
        case 183: shift = 248; break;
        case 184: shift = 70; break;
        case 185: shift = 103; break;
        case 186: shift = 93; break;
        case 187: shift = 62; break;
        case 188: shift = 0; break;
        case 189: shift = 20; break;
        case 190: shift = 1; break;
        case 191: shift = 249; break;
        case 192: shift = 140; break;
        case 193: shift = 136; break;
        case 194: shift = 122; break;
        case 195: shift = 27; break;
        case 196: shift = 12; break;
        case 197: shift = 170; break;
        case 198: shift = 49; break;
        case 199: shift = 150; break;
        case 200: shift = 60; break;
        case 201: shift = 89; break;
        case 202: shift = 174; break;
        case 203: shift = 179; break;
        case 204: shift = 177; break;
        case 205: shift = 128; break;
        case 206: shift = 173; break;
        case 207: shift = 54; break;
        case 208: shift = 183; break;
        case 209: shift = 121; break;
        case 210: shift = 124; break;
        case 211: shift = 112; break;
        case 212: shift = 118; break;
        case 213: shift = 231; break;
        case 214: shift = 55; break;
        case 215: shift = 214; break;
        case 216: shift = 171; break;
        case 217: shift = 141; break;
        case 218: shift = 244; break;
        case 219: shift = 134; break;
        case 220: shift = 123; break;
        case 221: shift = 64; break;
        case 222: shift = 30; break;
        case 223: shift = 77; break;
        case 224: shift = 143; break;
        case 225: shift = 92; break;
        case 226: shift = 84; break;
        case 227: shift = 35; break;
        case 228: shift = 160; break;
        case 229: shift = 168; break;
        case 230: shift = 98; break;
        case 231: shift = 88; break;
        case 232: shift = 226; break;
        case 233: shift = 78; break;
        case 234: shift = 181; break;
        case 235: shift = 111; break;
        case 236: shift = 167; break;
        case 237: shift = 58; break;
        case 238: shift = 75; break;
        case 239: shift = 40; break;
        case 240: shift = 251; break;
        case 241: shift = 204; break;
        case 242: shift = 34; break;
        case 243: shift = 220; break;
        case 244: shift = 13; break;
        case 245: shift = 255; break;
        case 246: shift = 97; break;
        case 247: shift = 129; break;
        case 248: shift = 152; break;
        case 249: shift = 180; break;
        case 250: shift = 211; break;
        case 251: shift = 201; break;
        case 252: shift = 252; break;
        case 253: shift = 146; break;
        case 254: shift = 56; break;
        default: shift = 198; break;
      }
      // The two starting keys come from p2 ^ p3: i from the low byte and k from the second byte,
      // each reduced by shift modulo 256.
      int mixed = p2 ^ p3;
      int i = (mixed & 0xff) - shift;
      // Brings a negative difference back into 0..255. For example, a low byte of 16 with shift 20
      // gives -4, and then 252.
      if (i < 0) {
        i += 256;
      }
      int k = ((mixed & 0xffff) >>> 8) - shift;
      if (k < 0) {
        k += 256;
      }
      // Even positions use i and odd positions use k, so the two keys change independently as they
      // alternate.
      for (int j = 0; j < achar.length; j++) {
        char c = achar[j];
        if (j % 2 == 0) {
          achar[j] = (char) (c ^ i);
          // Rotates the 8-bit key right by 3 and mixes in the decoded char. Each later key
          // therefore depends on the chars before it, and the chars must be decoded in order.
          i = ((i >>> 3 | i << 5) ^ achar[j]) & 0xff;
        } else {
          achar[j] = (char) (c ^ k);
          k = ((k >>> 3 | k << 5) ^ achar[j]) & 0xff;
        }
      }
      // Caches the interned result, so later calls for this slot skip decoding and return the same
      // instance.
      decodedStrings[slot] = new String(achar).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as an unchecked type at each call site, so any Throwable, checked or not, passes
   * without a throws clause. The return type lets callers write throw sneakyThrow(t), so the
   * compiler knows that path ends.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Shows error, feedback, choice and report dialogs, opens URLs in the browser, and builds lines of
 * report text from a client result plus validity and expiry checks. Most work goes through methods
 * and fields found by a numeric id and a long key through ReflectionBridge, invoked by call, with
 * every throwable passed on unchecked by rethrow. Message texts come from decodeString, which
 * reads the tables unpacked once by the static initializer and caches each decoded entry in a
 * shared static array. Dialogs mostly run on the event dispatch thread through
 * invokeAndWaitIfNeeded, with results carried back in an array or a Ref. Branches throughout
 * depend on whether NotificationBridge.getTokenBuffer returns null and on the sign of the key.
 */
package com.intellij.ide.feedback;

import com.intellij.account.model.ClientResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.feedback.ClientId2;
import com.intellij.ide.feedback.Delegate;
import com.intellij.ide.feedback.Result;
import com.intellij.ide.remote.Credential;
import com.intellij.ide.remote.DateRange;
import com.intellij.ide.remote.DirectEntry;
import com.intellij.ide.remote.LinkRecord;
import com.intellij.ide.feedback.remote.ReportException;
import com.intellij.ide.feedback.remote.ValidityQuery;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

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
 * Implements the Delegate callbacks on an instance whose only state is the owner link item; the
 * string tables and the decode cache are static and shared by every instance.
 */
public class ErrorReporter implements Delegate {
  /**
   * Written only by the reflective field set in the constructor, then read back by getOwner and by
   * the URL lookups that fetch a field of this instance.
   */
  protected LinkItem owner;

  /**
   * Holds the 41 entries unpacked by the static initializer; decodeString indexes it with a value
   * it computes from its arguments, so that value has to fall in 0 to 40.
   */
  private static final String[] encodedStrings;

  /**
   * Lazy cache parallel to encodedStrings: a null slot means the entry has not been decoded yet,
   * and once filled the slot is returned as is on every later call.
   */
  private static final String[] decodedStrings;

  // Unpacks the two packed string tables into the encoded string array.
  static {
    // The array size has to match the total count of chunks in both packed tables, since count
    // indexes it with no bounds check of its own.
    String[] strings = new String[41];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk only; each later chunk length is read from the char that follows
    // the previous chunk.
    char chunkLength = '<';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at offset
    // 0.
    int position = -1;
    int mask = 113;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with a period of 7 over the chunk's positions, and each char is XORed
        // with mask ^ salt; XOR is its own inverse, so the same step both packs and unpacks a
        // char.
        switch (index % 7) {
          case 0:
            salt = 68;
            break;
          case 1:
            salt = 94;
            break;
          case 2:
            salt = 50;
            break;
          case 3:
            salt = 65;
            break;
          case 4:
            salt = 10;
            break;
          case 5:
            salt = 71;
            break;
          default:
            salt = 120;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interning lets equal unpacked entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Skips past the chunk so position points at the length char of the next chunk, or at or
      // past the end once the table is used up.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The loop covers exactly two tables: when the first is used up the second is loaded with
      // its own starting length and mask, and using up the second ends the loop.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      mask = 88;
      secondPart = true;
    }
    // decodedStrings gets the same size so both arrays share one index space.
    encodedStrings = strings;
    decodedStrings = new String[41];
  }

  public ErrorReporter(long key, LinkItem owner) {
    try {
      // The key together with the numeric id selects the field to write; any failure, checked or
      // not, leaves the constructor unwrapped through rethrow.
      ReflectionBridge.field(3495654236234389845L, key).set(this, owner);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs the dialog on the event dispatch thread and waits for it; every throwable from a lookup
   * or the dialog is swallowed by the outer catch, so the method returns normally and a failure
   * only means no dialog appears.
   */
  @Override
  public void showError(long key, ClientId2 id) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(
        () -> {
          try {
            // The lambda uses its own fixed seed rather than the key argument, so the lookups here
            // do not depend on what the caller passes.
            long seed = 26747889316027L;
            // The message key is derived from the seed by XOR; message and title share it and the
            // same looked-up static method, differing only in the decoded entry.
            long messageKey = seed ^ 0x95fbc5f2eadL;
            Frame rootFrame = JOptionPane.getRootFrame();
            String message = (String) call(
              ReflectionBridge.args(decodeString(1167047280 - 32117, 1167047280 - 15033, (int) seed), messageKey, new Object[0]),
              ReflectionBridge.method(-1017165309393254703L, seed),
              null);
            String title = (String) call(
              ReflectionBridge.args(decodeString(1167047280 - 32124, 1167047280 - 16198, (int) seed), messageKey, new Object[0]),
              ReflectionBridge.method(-1017165309393254703L, seed),
              null);
            // Parented to the shared root frame from JOptionPane, so no project window is needed
            // to show it.
            Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }
      );
    } catch (Throwable ignored) {
    }
  }

  /**
   * Unlike showError there is no outer catch here, so a throwable rethrown inside the lambda is
   * left to invokeAndWaitIfNeeded to pass on.
   */
  @Override
  public void showThrowableDetails(ClientId2 id, long key, ReportException adaptedException) {
    EdtInvocationManager.invokeAndWaitIfNeeded(
      () -> {
        try {
          long seed = 9629677436988L;
          long messageKey = seed ^ 0x19ce13af1e2aL;
          int[] buffer = NotificationBridge.getTokenBuffer();
          Throwable cause = adaptedException.getCause();
          // With a non-null buffer the cause's message is chosen when a cause exists and the
          // adapted exception's own message otherwise; with a null buffer the cause's message is
          // taken directly.
          String exceptionText =
            buffer == null || cause != null ? cause.getMessage() : adaptedException.getMessage();
          Frame rootFrame = JOptionPane.getRootFrame();
          // Message and title come from the same looked-up static method with a shared message
          // key, differing only in the decoded entry.
          String message = (String) call(
            ReflectionBridge.args(decodeString(-360835710 - -(char) -2308, 360704640 + (char) -2456, (int) seed), messageKey, new Object[]{}),
            ReflectionBridge.method(-4511097077434681770L, seed),
            null);
          String title = (String) call(
            ReflectionBridge.args(decodeString(-360835710 - -(char) -2309, 360704640 + (char) -3254, (int) seed), messageKey, new Object[0]),
            ReflectionBridge.method(-4511097077434681770L, seed),
            null);
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }
    );
  }

  /**
   * Two paths: with the token buffer present and cr not a LinkRecord, a status sentence plus
   * summary is assembled in a StringBuilder; otherwise cr is handled as a LinkRecord and lines are
   * collected in output from validity and expiry checks.
   */
  @Override
  public List buildReportLines(ClientId2 id, long key, ClientResult cr) {
    try {
      // Each purpose gets its own value, key XOR a constant; several are then split into three
      // pieces for lookups that take int, short and int arguments.
      long recordKey = key ^ 0x5870eff65e0fL;
      // Split of a 64-bit value: high is bits 32 to 63, mid is bits 16 to 31 by shifting left 32
      // then unsigned right 48, low is bits 0 to 15. For 0x0000_0001_0002_0003 this gives high 1,
      // mid 2, low 3; getMessage does the inverse.
      int recordKeyHigh = (int) (recordKey >>> 32);
      int recordKeyMid = (int) (recordKey << 32 >>> 48);
      int recordKeyLow = (int) (recordKey << 48 >>> 48);
      long codeKey = key ^ 0x653069bb6302L;
      int codeKeyHigh = (int) (codeKey >>> 32);
      int codeKeyMid = (int) (codeKey << 32 >>> 48);
      int codeKeyLow = (int) (codeKey << 48 >>> 48);
      long recordDateKey = key ^ 0x622aae4cfa30L;
      long queryKey = key ^ 0x2aea680a0810L;
      long requestKey = key ^ 0x37ad1cbf0847L;
      long messageKey = key ^ 0x3a8b39ef8fc0L;
      long dateKey = key ^ 0x1c65d8d0acfbL;
      long rangeKey = key ^ 0x7655a4749690L;
      int rangeKeyHigh = (int) (rangeKey >>> 32);
      int rangeKeyMid = (int) (rangeKey << 32 >>> 48);
      int rangeKeyLow = (int) (rangeKey << 48 >>> 48);
      long summaryKey = key ^ 0x73ecdd545074L;
      long firstCheckKey = key ^ 0x1b1a1835d204L;
      int firstCheckKeyHigh = (int) (firstCheckKey >>> 32);
      int firstCheckKeyMid = (int) (firstCheckKey << 32 >>> 48);
      int firstCheckKeyLow = (int) (firstCheckKey << 48 >>> 48);
      long secondCheckKey = key ^ 0x1d13aa3b7d07L;
      long thirdCheckKey = key ^ 0x2ce349dbf9eL;
      int thirdCheckKeyHigh = (int) (thirdCheckKey >>> 32);
      int thirdCheckKeyMid = (int) (thirdCheckKey << 32 >>> 48);
      int thirdCheckKeyLow = (int) (thirdCheckKey << 48 >>> 48);
      // Read once here so every branch below sees the same null or non-null state.
      int[] buffer = NotificationBridge.getTokenBuffer();
      ArrayList output = new ArrayList<>();

      // Both conditions are needed for this path; with a null buffer every cr falls through to the
      // LinkRecord path, so callers in that state must pass a LinkRecord.
      if (buffer != null && !(cr instanceof LinkRecord)) {
        StringBuilder builder = new StringBuilder();
        // The date fetched from cr decides the branch: a positive key with a non-null date leads
        // to the three-way check, anything else to the third check below.
        Date date = (Date) call(ReflectionBridge.args(dateKey), ReflectionBridge.method(5815361396558168163L, key), cr);
        if (key > 0L && date != null) {
          String pattern = decodeString(-1069531200 + -(char) -24050, 1069531200 + 19499, (int) key);
          Object[] params = new Object[1];
          // The date is rendered by a looked-up static formatter and becomes the single parameter
          // of the pattern entry.
          params[0] = (String) call(ReflectionBridge.args(date), ReflectionBridge.method(5998814053482178200L, key), null);
          String dateText = (String) call(
            ReflectionBridge.args(pattern, messageKey, params),
            ReflectionBridge.method(5804997390292445116L, key),
            null);
          // The checks run in order and the first true one wins: first check, then second check,
          // then the formatted date text unless cr is a DirectEntry, in which case nothing is
          // appended.
          boolean firstCheck = (Boolean) call(
            ReflectionBridge.args(firstCheckKeyHigh, (short) firstCheckKeyMid, firstCheckKeyLow),
            ReflectionBridge.method(6048164276741439943L, key),
            cr);
          if (firstCheck) {
            builder.append((String) call(
              ReflectionBridge.args(decodeString(-1069531200 + -(char) -24053, 1069531200 + (char) -21185, (int) key), messageKey, new Object[]{}),
              ReflectionBridge.method(5804997390292445116L, key),
              null));
          }
          else if ((Boolean) call(ReflectionBridge.args(secondCheckKey), ReflectionBridge.method(6048203003448626657L, key), cr)) {
            builder.append((String) call(
              ReflectionBridge.args(decodeString(-1069531200 + -(char) -24052, 1069531200 + 32072, (int) key), messageKey, new Object[]{}),
              ReflectionBridge.method(5804997390292445116L, key),
              null));
          }
          else if (!(cr instanceof DirectEntry)) {
            builder.append(dateText);
          }
        }
        else if (key > 0L && (Boolean) call(
          ReflectionBridge.args(thirdCheckKeyHigh, (short) thirdCheckKeyMid, thirdCheckKeyLow),
          ReflectionBridge.method(6044278104383396194L, key),
          cr)) {
          builder.append((String) call(
            ReflectionBridge.args(decodeString(-1069531200 + -(char) -24055, 1069531200 + (char) -30724, (int) key), messageKey, new Object[0]),
            ReflectionBridge.method(5804997390292445116L, key),
            null));
        }
        // With a non-positive key the summary is taken as cr itself rather than fetched from it.
        Object summaryValue = cr;
        if (key > 0L) {
          summaryValue = call(ReflectionBridge.args(summaryKey), ReflectionBridge.method(5815676568978419176L, key), cr);
        }
        String summary = (String) summaryValue;

        Object lines;
        // An empty or missing summary yields lines built from the status text alone, which may
        // itself be empty.
        if (summary == null || summary.isEmpty()) {
          lines = call(ReflectionBridge.args(builder.toString()), ReflectionBridge.method(5809875073500039187L, key), null);
        }
        else {
          // Captured before the summary is appended, so it reflects only whether a status sentence
          // was written.
          boolean hasText = !builder.isEmpty();
          // For a non-negative key a separator entry goes between status and summary only when a
          // status exists, so a lone summary gets no leading separator.
          if (key >= 0L) {
            if (hasText) {
              builder.append(decodeString(-1069531200 + -(char) -24054, -1069531200 + -(char) -27653, (int) key));
            }
            builder.append(summary);
          }
          if (hasText && key <= 0L) {
            lines = summary;
          }
          else {
            if (hasText && !summary.endsWith("")) {
              builder.append("");
            }
            // The assembled text becomes the returned list through a looked-up static method given
            // the whole builder string.
            lines = call(ReflectionBridge.args(builder.toString()), ReflectionBridge.method(5809875073500039187L, key), null);
          }
        }
        return (List) lines;
      }

      // From here on cr must be a LinkRecord; the credential is fetched from it with the
      // three-part record key.
      LinkRecord record = (LinkRecord) cr;
      Credential credential = (Credential) call(
        ReflectionBridge.args(recordKeyHigh, (short) recordKeyMid, recordKeyLow),
        ReflectionBridge.method(5816335385228467083L, key),
        record);
      // Comparing through Boolean.TRUE.equals makes a null or non-Boolean validity result count as
      // not valid instead of failing on unboxing.
      Boolean expected = Boolean.TRUE;
      String code = (String) call(
        ReflectionBridge.args(codeKeyHigh, (short) codeKeyMid, codeKeyLow),
        ReflectionBridge.method(5787953748736433871L, key),
        id);
      Date recordDate = (Date) call(ReflectionBridge.args(recordDateKey), ReflectionBridge.method(5770688364170177430L, key), record);
      // The validity query bundles the product code from id, the record's date and a derived key,
      // and is run against the credential.
      Object validity = call(
        ReflectionBridge.args(new ValidityQuery(code, recordDate, queryKey), requestKey),
        ReflectionBridge.method(5815290455310843223L, key),
        credential);
      boolean valid = expected.equals(validity);
      // A valid record adds its fixed message to output only when the buffer is present.
      if (buffer != null && valid) {
        Object text = call(
          ReflectionBridge.args(decodeString(-1069531200 + -(char) -24049, 1069531200 + (char) -17427, (int) key), messageKey, new Object[0]),
          ReflectionBridge.method(5804997390292445116L, key),
          null);
        ((Boolean) call(ReflectionBridge.args(text), ReflectionBridge.method(5804247793023651578L, key), output)).booleanValue();
      }

      // The date from cr is fetched again here for the status step below.
      Date date = (Date) call(ReflectionBridge.args(dateKey), ReflectionBridge.method(5815361396558168163L, key), cr);
      String productCode = (String) call(
        ReflectionBridge.args(codeKeyHigh, (short) codeKeyMid, codeKeyLow),
        ReflectionBridge.method(5787953748736433871L, key),
        id);
      // Expiry is asked of the same credential through the same looked-up method as validity, but
      // with a DateRange carrying the product code and the three-part range key.
      Date expiry = (Date) call(
        ReflectionBridge.args(new DateRange(rangeKeyHigh, productCode, (short) rangeKeyMid, rangeKeyLow), requestKey),
        ReflectionBridge.method(5815290455310843223L, key),
        credential);
      Object value = expiry;
      // For a non-negative key with a buffer and a non-null expiry, value becomes the date from
      // cr; value is only tested for null below, while the comparison itself still uses expiry.
      if (key >= 0L && buffer != null && value != null) {
        value = date;
      }
      if (key >= 0L) {
        // A null value skips the status line entirely and goes straight to fetching the summary.
        if (value != null) {
          Date now = new Date();
          String status;
          // The looked-up method is called on now with expiry as its argument, and its Boolean
          // picks one of the two status messages appended to output.
          if ((Boolean) call(ReflectionBridge.args(expiry), ReflectionBridge.method(5816309841904524395L, key), now)) {
            status = (String) call(
              ReflectionBridge.args(decodeString(-1069531200 + -(char) -24048, 1069531200 + (char) -32554, (int) key), messageKey, new Object[]{}),
              ReflectionBridge.method(5804997390292445116L, key),
              null);
          }
          else {
            status = (String) call(
              ReflectionBridge.args(decodeString(-1069531200 + -(char) -24051, 1069531200 + (char) -19884, (int) key), messageKey, new Object[]{}),
              ReflectionBridge.method(5804997390292445116L, key),
              null);
          }
          call(ReflectionBridge.args(status), ReflectionBridge.method(5804247793023651578L, key), output);
        }
        // For a non-negative key the summary fetched from cr replaces value.
        value = call(ReflectionBridge.args(summaryKey), ReflectionBridge.method(5815676568978419176L, key), cr);
      }
      String summary = (String) value;

      Object lines = summary;
      // Only a positive key appends the non-empty summary to output and converts output into the
      // returned list through a looked-up static method.
      if (key > 0L) {
        if (!StringUtil.isEmpty(summary)) {
          String line = buffer != null && summary.endsWith("") ? summary : summary + "";
          call(ReflectionBridge.args(line), ReflectionBridge.method(5804247793023651578L, key), output);
        }
        lines = call(ReflectionBridge.args(output), ReflectionBridge.method(5999858482779075684L, key), null);
      }
      return (List) lines;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The URL is fixed before anything is shown; the two-option dialog then runs on the event
   * dispatch thread, and the URL is opened only for exit code 1.
   */
  @Override
  public Result showFeedbackDialog(ClientId2 id, boolean appendAttachments, boolean sendDescription, long key) {
    try {
      // Three-part key for the lookup of the client value; the two URL keys are passed whole.
      long clientKey = key ^ 0x2a8741667200L;
      int clientKeyHigh = (int) (clientKey >>> 32);
      int clientKeyMid = (int) (clientKey << 32 >>> 48);
      int clientKeyLow = (int) (clientKey << 48 >>> 48);
      long clientUrlKey = key ^ 0x7455fb3d34e6L;
      long defaultUrlKey = key ^ 0xaf98bb88357L;
      // One-element array so the lambda can write the exit code back; -1 is what remains when the
      // dialog never completes, and it never matches the code that opens the browser.
      int[] exitCode = {-1};
      String url;
      // With attachments the URL is built from the links field and a value fetched from id;
      // otherwise the links object supplies its default URL from a single-key lookup.
      if (appendAttachments) {
        // Read from this instance, so the URL depends on the object that owns this reporter.
        Object links = ReflectionBridge.field(4774442682248227732L, key).get(this);
        Object clientValue = call(
          ReflectionBridge.args(clientKeyHigh, (short) clientKeyMid, clientKeyLow),
          ReflectionBridge.method(4706471565398527949L, key),
          id);
        url = (String) call(ReflectionBridge.args(clientUrlKey, clientValue), ReflectionBridge.method(4774636338929055981L, key), links);
      }
      else {
        Object links = ReflectionBridge.field(4774442682248227732L, key).get(this);
        url = (String) call(ReflectionBridge.args(defaultUrlKey), ReflectionBridge.method(4774534411290771582L, key), links);
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(
          () -> {
            try {
              long seed = 17096861533114L;
              long productKey = seed ^ 0x34d439d63e73L;
              long messageKey = seed ^ 0x1e80aa741dacL;
              long dialogKey = seed ^ 0x5002d508bf28L;
              // Read inside the lambda, separately from any read by the caller.
              int[] token = NotificationBridge.getTokenBuffer();
              String product = (String) call(
                ReflectionBridge.args(productKey, id, appendAttachments),
                ReflectionBridge.method(-4526941299475956722L, seed),
                null);
              // Title choice: token present with attachments on takes one of two entries by
              // sendDescription; otherwise the test is attachments when the token is null and
              // sendDescription when not, so token null with attachments off, or token present
              // with both flags off, reaches the last entry.
              String titleKey;
              if (token != null && appendAttachments) {
                titleKey = sendDescription
                           ? decodeString(1403235420 + 25448, -1403235420 + -(char) -20324, (int) seed)
                           : decodeString(1403235420 + 25451, 1403235420 + 27537, (int) seed);
              }
              else if (token == null ? appendAttachments : sendDescription) {
                titleKey = decodeString(1403235420 + 25450, 1403235420 + 23748, (int) seed);
              }
              else {
                titleKey = decodeString(1403235420 + 25445, 1403235420 + 31128, (int) seed);
              }
              String title = (String) call(
                ReflectionBridge.args(titleKey, messageKey, new Object[]{}),
                ReflectionBridge.method(-4403576688011053616L, seed),
                null);
              // The message is the first entry only when sendDescription is set and the token
              // buffer is present; in every other case it is the second entry.
              String message;
              if (sendDescription) {
                message = (String) call(
                  ReflectionBridge.args(decodeString(1403235420 + 25507, 1403235420 + (char) -21977, (int) seed), messageKey, new Object[]{}),
                  ReflectionBridge.method(-4403576688011053616L, seed),
                  null);
                if (token == null) {
                  message = (String) call(
                    ReflectionBridge.args(decodeString(1403235420 + 25506, -1403235420 + -(char) -25710, (int) seed), messageKey, new Object[]{}),
                    ReflectionBridge.method(-4403576688011053616L, seed),
                    null);
                }
              }
              else {
                message = (String) call(
                  ReflectionBridge.args(decodeString(1403235420 + 25506, -1403235420 + -(char) -25710, (int) seed), messageKey, new Object[]{}),
                  ReflectionBridge.method(-4403576688011053616L, seed),
                  null);
              }
              // Two button labels; the exit code is compared with 1 after the dialog closes.
              String[] options = new String[2];
              options[0] = (String) call(
                ReflectionBridge.args(decodeString(1403235420 + 25501, -1403235420 + -(char) -16683, (int) seed), messageKey, new Object[0]),
                ReflectionBridge.method(-4403576688011053616L, seed),
                null);
              options[1] = (String) call(
                ReflectionBridge.args(decodeString(1403235420 + 25505, -1403235420 + -(char) -15153, (int) seed), messageKey, new Object[0]),
                ReflectionBridge.method(-4403576688011053616L, seed),
                null);
              FeedbackDialog feedback = new FeedbackDialog(
                JOptionPane.getRootFrame(),
                message,
                title,
                options,
                0,
                Messages.getErrorIcon(),
                dialogKey
              );
              ((EventId2) ReflectionBridge.field(-4526748882286779655L, seed).get(null)).log(appendAttachments, sendDescription);
              // Shows the dialog through a looked-up no-argument method on it; the exit code is
              // read only after that call returns.
              call(ReflectionBridge.noArgs(), ReflectionBridge.method(-4530038295282737649L, seed), feedback);
              exitCode[0] = feedback.getExitCode();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
        );
      } catch (Throwable ignored) {
      }
      // A failure inside the lambda was swallowed above and left -1, so nothing is opened.
      int code = exitCode[0];
      // The browser opens only for a non-negative key together with exit code 1.
      if (key >= 0L && code == 1) {
        BrowserUtil.browse(url);
      }
      // The returned Result is read from a static field and does not depend on the dialog's
      // outcome.
      return (Result) ReflectionBridge.field(4777223366873861373L, key).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key arrives split into int, short and int parts while the dialog lambda uses its own seed;
   * the result is whether the low bit of the final value is set, after the buffer-dependent flip
   * below.
   */
  @Override
  public boolean showChoiceDialog(
    ClientId2 id,
    int keyHigh,
    boolean appendAttachments,
    short keyMid,
    boolean sendDescription,
    int keyLow)
  {
    try {
      // This read drives the flip after the dialog; the lambda makes its own read for choosing the
      // URL.
      int[] buffer = NotificationBridge.getTokenBuffer();
      // Ref carries the showDialog result out of the lambda so the return value can be computed
      // after the dialog.
      Ref ref = new Ref();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(
          () -> {
            try {
              long seed = 87105358053726L;
              long productKey = seed ^ 0x74605e613c97L;
              long messageKey = seed ^ 0x5e34cdc31f48L;
              long clientKey = seed ^ 0x18f9d97f38aL;
              int clientKeyHigh = (int) (clientKey >>> 32);
              int clientKeyMid = (int) (clientKey << 32 >>> 48);
              int clientKeyLow = (int) (clientKey << 48 >>> 48);
              long clientUrlKey = seed ^ 0x15f1fda7fa94L;
              int clientUrlKeyHigh = (int) (clientUrlKey >>> 32);
              int clientUrlKeyMid = (int) (clientUrlKey << 32 >>> 48);
              int clientUrlKeyLow = (int) (clientUrlKey << 48 >>> 48);
              long defaultUrlKey = seed ^ 0x658eb092c50eL;
              int defaultUrlKeyHigh = (int) (defaultUrlKey >>> 32);
              int defaultUrlKeyMid = (int) (defaultUrlKey << 32 >>> 48);
              int defaultUrlKeyLow = (int) (defaultUrlKey << 48 >>> 48);
              int[] token = NotificationBridge.getTokenBuffer();
              String product = (String) call(
                ReflectionBridge.args(productKey, id, appendAttachments),
                ReflectionBridge.method(-4338846146177286422L, seed),
                null);
              String titleKey;
              // Same four-way title choice as in showFeedbackDialog, driven by the two flags and
              // whether the token buffer is null.
              if (token != null && appendAttachments) {
                titleKey = sendDescription
                           ? decodeString(873712620 - (char) -16692, -873712620 - -28120, (int) seed)
                           : decodeString(873712620 - (char) -16695, 873712620 - (char) -18717, (int) seed);
              }
              else if (token == null ? appendAttachments : sendDescription) {
                titleKey = decodeString(873712620 - (char) -16694, 873712620 - (char) -16344, (int) seed);
              }
              else {
                titleKey = decodeString(873712620 - (char) -16697, 873712620 - (char) -23332, (int) seed);
              }
              String title = (String) call(
                ReflectionBridge.args(titleKey, messageKey, new Object[]{}),
                ReflectionBridge.method(-4609686138873972940L, seed),
                null);
              // The message entry depends only on sendDescription.
              String messageTextKey = sendDescription
                                      ? decodeString(873712620 - (char) -16696, -873712620 - -(char) -19346, (int) seed)
                                      : decodeString(873712620 - (char) -16699, 873712620 - (char) -30481, (int) seed);
              String message = (String) call(
                ReflectionBridge.args(messageTextKey, messageKey, new Object[]{}),
                ReflectionBridge.method(-4609686138873972940L, seed),
                null);
              Frame rootFrame = JOptionPane.getRootFrame();
              // Three button labels; showDialog yields the index of the chosen option.
              String[] options = new String[3];
              options[0] = (String) call(
                ReflectionBridge.args(decodeString(873712620 - (char) -16698, -873712620 - -31473, (int) seed), messageKey, new Object[0]),
                ReflectionBridge.method(-4609686138873972940L, seed),
                null);
              options[1] = (String) call(
                ReflectionBridge.args(decodeString(873712620 - (char) -16685, -873712620 - -22557, (int) seed), messageKey, new Object[0]),
                ReflectionBridge.method(-4609686138873972940L, seed),
                null);
              options[2] = (String) call(
                ReflectionBridge.args(decodeString(873712620 - (char) -16684, 873712620 - 20840, (int) seed), messageKey, new Object[0]),
                ReflectionBridge.method(-4609686138873972940L, seed),
                null);
              ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
              // With the token buffer present only choice 1 continues, and the URL kind then
              // follows appendAttachments; without it, choice 0 opens the default URL and any
              // other value opens the client URL.
              int choice = (Integer) ref.get();
              int openClientUrl = choice;
              if (token != null) {
                if (choice != 1) {
                  return;
                }
                openClientUrl = appendAttachments ? 1 : 0;
              }
              String url;
              if (openClientUrl != 0) {
                // Inside the lambda this still refers to the enclosing ErrorReporter, so the links
                // field is read from this instance.
                Object links = ReflectionBridge.field(-4339199162337727970L, seed).get(this);
                Object clientValue = call(
                  ReflectionBridge.args(clientKeyHigh, (short) clientKeyMid, clientKeyLow),
                  ReflectionBridge.method(-4550159567329178041L, seed),
                  id);
                url = (String) call(
                  ReflectionBridge.args(clientUrlKeyHigh, clientValue, (short) clientUrlKeyMid, clientUrlKeyLow),
                  ReflectionBridge.method(-4338915279779941265L, seed),
                  links);
              }
              else {
                Object links = ReflectionBridge.field(-4339199162337727970L, seed).get(this);
                url = (String) call(
                  ReflectionBridge.args(defaultUrlKeyHigh, (short) defaultUrlKeyMid, defaultUrlKeyLow),
                  ReflectionBridge.method(-4338688062038455700L, seed),
                  links);
              }
              // The browser is opened from inside the lambda, on the event dispatch thread.
              BrowserUtil.browse(url);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
        );
      } catch (Throwable ignored) {
      }
      // Example: with no buffer, choice 1 gives true and 2 gives false; with a buffer, 0 becomes 1
      // and gives true while any other choice becomes 0 and gives false.
      int value = (Integer) ref.get();
      if (buffer != null) {
        value = value == 0 ? 1 : 0;
      }
      return (value & 1) != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Follows the same pattern as showChoiceDialog with two options, but uses the caller's key and
   * shows the dialog without the invokeAndWaitIfNeeded wrapper.
   */
  @Override
  public void showReportDialog(ClientId2 id, boolean appendAttachments, boolean sendDescription, long key) {
    try {
      long productKey = key ^ 0x53e1abc93cfbL;
      long messageKey = key ^ 0x79b5386b1f24L;
      long clientKey = key ^ 0x260e683ff3e6L;
      int clientKeyHigh = (int) (clientKey >>> 32);
      int clientKeyMid = (int) (clientKey << 32 >>> 48);
      int clientKeyLow = (int) (clientKey << 48 >>> 48);
      long clientUrlKey = key ^ 0x78dcd264b500L;
      long defaultUrlKey = key ^ 0x670a2e102b1L;
      // Read once and reused by the title, message and URL choices below.
      int[] buffer = NotificationBridge.getTokenBuffer();
      String product = (String) call(
        ReflectionBridge.args(productKey, id, appendAttachments),
        ReflectionBridge.method(-4348940213386494330L, key),
        null);

      String titleKey;
      // A positive key, a present buffer and attachments on pick one of two title entries by
      // sendDescription; otherwise a selector taken from sendDescription (positive key with
      // buffer) or appendAttachments (else) chooses, for a non-negative key, between a third and a
      // fourth entry.
      if (key > 0L && buffer != null && appendAttachments) {
        titleKey = sendDescription
                   ? decodeString(-1044758970 - -(char) -12521, 1044758970 - (char) -3149, (int) key)
                   : decodeString(-1044758970 - -(char) -12522, 1044758970 - (char) -9244, (int) key);
      }
      else {
        int selector = key > 0L && buffer != null ? (sendDescription ? 1 : 0) : (appendAttachments ? 1 : 0);
        if (key >= 0L && selector != 0) {
          titleKey = decodeString(-1044758970 - -(char) -12519, -1044627900 + -(char) -11287, (int) key);
        }
        else {
          if (key >= 0L) {
            selector = -1044758970 - -(char) -12520;
          }
          titleKey = decodeString(selector, 1044627900 + (char) -68, (int) key);
        }
      }
      String title = (String) call(
        ReflectionBridge.args(titleKey, messageKey, new Object[]{}),
        ReflectionBridge.method(-4581500709971167400L, key),
        null);

      // The message entry is chosen the same way as the title, except the third entry needs a
      // strictly positive key rather than a non-negative one.
      String messageTextKey;
      if (key > 0L && buffer != null && appendAttachments) {
        messageTextKey = sendDescription
                         ? decodeString(-1044758970 - -(char) -12525, -1044627900 + -(char) -398, (int) key)
                         : decodeString(-1044758970 - -(char) -12526, 1044758970 - (char) -12590, (int) key);
      }
      else {
        int selector = key > 0L && buffer != null ? (sendDescription ? 1 : 0) : (appendAttachments ? 1 : 0);
        if (key > 0L && selector != 0) {
          messageTextKey = decodeString(-1044758970 - -(char) -12523, 1044758970 - (char) -5389, (int) key);
        }
        else {
          if (key > 0L) {
            selector = -1044758970 - -(char) -12524;
          }
          messageTextKey = decodeString(selector, 1044627900 + (char) -6566, (int) key);
        }
      }
      String message = (String) call(
        ReflectionBridge.args(messageTextKey, messageKey, new Object[]{}),
        ReflectionBridge.method(-4581500709971167400L, key),
        null);

      // Starts at 1 so that if building or showing the dialog throws, the code below proceeds as
      // if option 1 were chosen.
      int choice = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        options[0] = (String) call(
          ReflectionBridge.args(decodeString(-1044758970 - -(char) -12545, -1044758970 - -(char) -654, (int) key), messageKey, new Object[0]),
          ReflectionBridge.method(-4581500709971167400L, key),
          null);
        options[1] = (String) call(
          ReflectionBridge.args(decodeString(-1044758970 - -(char) -12546, 1044627900 + (char) -16047, (int) key), messageKey, new Object[0]),
          ReflectionBridge.method(-4581500709971167400L, key),
          null);
        choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      int openClientUrl = choice;
      // With a non-negative key and a buffer only choice 0 continues and appendAttachments then
      // picks the URL; otherwise the choice itself does, nonzero meaning the client URL. Example:
      // no buffer and a failed dialog leave 1, so the client URL is opened.
      if (key >= 0L && buffer != null) {
        if (choice != 0) {
          return;
        }
        openClientUrl = appendAttachments ? 1 : 0;
      }
      String url;
      if (openClientUrl != 0) {
        Object links = ReflectionBridge.field(-4349291022106760590L, key).get(this);
        Object clientValue = call(
          ReflectionBridge.args(clientKeyHigh, (short) clientKeyMid, clientKeyLow),
          ReflectionBridge.method(-4560261332383314389L, key),
          id);
        url = (String) call(ReflectionBridge.args(clientUrlKey, clientValue), ReflectionBridge.method(-4349097365147207413L, key), links);
      }
      else {
        Object links = ReflectionBridge.field(-4349291022106760590L, key).get(this);
        url = (String) call(ReflectionBridge.args(defaultUrlKey), ReflectionBridge.method(-4349209189440814696L, key), links);
      }
      // Unlike showChoiceDialog, this browse runs on whatever thread called the method.
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Both branches return a message from the same looked-up static method with a key-derived
   * message key; only the exceptional branch fills the pattern's single parameter.
   */
  @Override
  public String getReportUrl(ClientId2 id, long key, boolean isExceptional) {
    try {
      long productKey = key ^ 0x4f0881b56034L;
      long messageKey = key ^ 0x655c121743ebL;
      if (isExceptional) {
        String pattern = decodeString(-339209160 + -(char) -15696, -339209160 + -(char) -2101, (int) key);
        Object[] params = new Object[1];
        // Passing false makes getProductName take the application's full product name rather than
        // the id-based one.
        params[0] = (String) call(
          ReflectionBridge.args(productKey, id, false),
          ReflectionBridge.method(-6959634809088646583L, key),
          null);
        return (String) call(
          ReflectionBridge.args(pattern, messageKey, params),
          ReflectionBridge.method(-7159560631533982825L, key),
          null);
      }
      return (String) call(
        ReflectionBridge.args(decodeString(-339209160 + -(char) -15697, -339209160 + -(char) -10889, (int) key), messageKey, new Object[0]),
        ReflectionBridge.method(-7159560631533982825L, key),
        null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Style 1 is DateFormat.LONG, so the month is spelled out; the fixed English locale keeps the
   * text the same whatever the user's locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  @Override
  public String getDescription(ClientId2 id, long key, boolean sendDescription) {
    try {
      long clientKey = key ^ 0x4baee85ab66cL;
      int clientKeyHigh = (int) (clientKey >>> 32);
      int clientKeyMid = (int) (clientKey << 32 >>> 48);
      int clientKeyLow = (int) (clientKey << 48 >>> 48);
      long clientUrlKey = key ^ 0x157c5201f08aL;
      long defaultUrlKey = key ^ 0x6bd02284473bL;
      // sendDescription selects the client-specific URL, built from the links field and a value
      // fetched from id, as in the dialogs; otherwise the links object's default URL is returned.
      if (sendDescription) {
        Object links = ReflectionBridge.field(-8777978038200389640L, key).get(this);
        Object clientValue = call(
          ReflectionBridge.args(clientKeyHigh, (short) clientKeyMid, clientKeyLow),
          ReflectionBridge.method(-8845949439589577823L, key),
          id);
        return (String) call(ReflectionBridge.args(clientUrlKey, clientValue), ReflectionBridge.method(-8777925389319832447L, key), links);
      }
      Object links = ReflectionBridge.field(-8777978038200389640L, key).get(this);
      return (String) call(ReflectionBridge.args(defaultUrlKey), ReflectionBridge.method(-8777818135913741294L, key), links);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public LinkItem getOwner(long key) {
    try {
      // Reads the field written in the constructor through the same reflective bridge, so it fails
      // the same way if the lookup does.
      return (LinkItem) ReflectionBridge.field(7637884463083307049L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Resolves the product name used in titles and patterns: includeId takes it from id through a
   * looked-up method, otherwise it comes from ApplicationNamesInfo.
   */
  private static String getProductName(long key, ClientId2 id, boolean includeId) {
    try {
      long nameKey = key ^ 0x247228bc4402L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      int[] buffer = NotificationBridge.getTokenBuffer();
      String text;
      if (includeId) {
        text = (String) call(
          ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow),
          ReflectionBridge.method(-237186470390084899L, key),
          id);
      }
      else {
        text = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // Only a present buffer with a null first result leads on to the id-based lookup. Example:
      // includeId false, buffer present and a null full product name returns the id-based name
      // instead.
      if (buffer == null || text != null) {
        return text;
      }
      return (String) call(
        ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow),
        ReflectionBridge.method(-237186470390084899L, key),
        id);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getFooter(ClientId2 id, long key) {
    try {
      // Returns one fixed message entry from a looked-up static method; the message key is the
      // caller's key XOR a constant.
      return (String) call(
        ReflectionBridge.args(decodeString(-280620870 - 22736, -280620870 - 32363, (int) key), key ^ 0x7bd21695a58fL, new Object[0]),
        ReflectionBridge.method(8845138971295567347L, key),
        null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getActionLabel(ClientId2 id, long key) {
    try {
      // Same shape as getFooter, with its own entry, constant and method id.
      return (String) call(
        ReflectionBridge.args(decodeString(1802212500 + (char) -10340, 1802212500 + (char) -19199, (int) key), key ^ 0x4f4192bc7e54L, new Object[0]),
        ReflectionBridge.method(-6837858877319375320L, key),
        null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getSubject(ClientId2 id, long key) {
    try {
      // Same shape as getFooter, with its own entry, constant and method id.
      return (String) call(
        ReflectionBridge.args(decodeString(222294720 - (char) -2234, 222163650 + (char) -6388, (int) key), key ^ 0x7daf4eee91dL, new Object[0]),
        ReflectionBridge.method(3914264757966864737L, key),
        null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getMessage(int keyHigh, ClientId2 id, short keyMid, int keyLow, String details) {
    try {
      // Inverse of the split used elsewhere: keyHigh fills bits 32 to 63; keyMid is shifted up 48
      // then unsigned down 32, placing its 16 bits at 16 to 31 and dropping the short's sign
      // extension; keyLow keeps its low 16 bits. Example: high 1, mid -1, low 3 gives
      // 0x0000_0001_FFFF_0003.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      return (String) call(
        ReflectionBridge.args(decodeString(727176360 + (char) -16052, 727176360 + (char) -20414, (int) key), key ^ 0x59d4d2888792L, new Object[]{}),
        ReflectionBridge.method(6403306135877873646L, key),
        null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getPrefix(String product, long key) {
    try {
      // Same shape as getFooter, with its own entry, constant and method id.
      return (String) call(
        ReflectionBridge.args(decodeString(1944423450 - 31615, 1944423450 - 14067, (int) key), key ^ 0x28838a3502f2L, new Object[]{}),
        ReflectionBridge.method(-2468697902064997746L, key),
        null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Invokes a method looked up by id and rethrows the exception thrown inside it.
  private static Object call(Object[] arguments, Method method, Object target) throws Throwable {
    try {
      // A null target invokes a static method, as most callers here pass.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers' catch blocks and rethrow see the invoked method's own throwable
      // rather than the reflection wrapper.
      throw e.getTargetException();
    }
  }

  // Decodes one of the encoded strings once and caches the result.
  private static String decodeString(int i, int j, int k) {
    // Index into both arrays: i XOR k XOR a constant, low 16 bits; k is the caller's key cut to an
    // int, so a given i reaches the intended entry only with the matching key.
    int v = (i ^ k ^ 0xffffcc67) & 0xFFFF;
    // Decoding runs only while the slot is empty; later calls return the cached string.
    if (decodedStrings[v] == null) {
      char[] cs = encodedStrings[v].toCharArray();
      int x;
      // The low byte of the entry's first char selects a byte s from a fixed 256-way table; s
      // offsets both stream keys below, and the first char is read before any char is changed.
      switch (cs[0] & 0xFF) {
        case 0:
          x = 84;
          break;

        case 1:
          x = 122;
          break;

        case 2:
          x = 75;
          break;

        case 3:
          x = 5;
          break;

        case 4:
          x = 199;
          break;

        case 5:
          x = 57;
          break;

        case 6:
          x = 117;
          break;

        case 7:
          x = 153;
          break;

        case 8:
          x = 28;
          break;

        case 9:
          x = 25;
          break;

        case 10:
          x = 41;
          break;

        case 11:
          x = 206;
          break;

        case 12:
          x = 1;
          break;

        case 13:
          x = 232;
          break;

        case 14:
          x = 217;
          break;

        case 15:
          x = 107;
          break;

        case 16:
          x = 81;
          break;

        case 17:
          x = 73;
          break;

        case 18:
          x = 31;
          break;

        case 19:
          x = 244;
          break;

        case 20:
          x = 80;
          break;

        case 21:
          x = 14;
          break;

        case 22:
          x = 195;
          break;

        case 23:
          x = 95;
          break;

        case 24:
          x = 16;
          break;

        case 25:
          x = 126;
          break;

        case 26:
          x = 103;
          break;

        case 27:
          x = 224;
          break;

        case 28:
          x = 58;
          break;

        case 29:
          x = 131;
          break;

        case 30:
          x = 213;
          break;

        case 31:
          x = 61;
          break;

        case 32:
          x = 86;
          break;

        case 33:
          x = 253;
          break;

        case 34:
          x = 36;
          break;

        case 35:
          x = 110;
          break;

        case 36:
          x = 194;
          break;

        case 37:
          x = 72;
          break;

        case 38:
          x = 44;
          break;

        case 39:
          x = 218;
          break;

        case 40:
          x = 142;
          break;

        case 41:
          x = 129;
          break;

        case 42:
          x = 4;
          break;

        case 43:
          x = 18;
          break;

        case 44:
          x = 163;
          break;

        case 45:
          x = 87;
          break;

        case 46:
          x = 211;
          break;

        case 47:
          x = 228;
          break;

        case 48:
          x = 160;
          break;

        case 49:
          x = 226;
          break;

        case 50:
          x = 173;
          break;

        case 51:
          x = 106;
          break;

        case 52:
          x = 171;
          break;

        case 53:
          x = 85;
          break;

        case 54:
          x = 24;
          break;

        case 55:
          x = 77;
          break;

        case 56:
          x = 111;
          break;

        case 57:
          x = 8;
          break;

        case 58:
          x = 186;
          break;

        case 59:
          x = 143;
          break;

        case 60:
          x = 29;
          break;

        case 61:
          x = 215;
          break;

        case 62:
          x = 214;
          break;

        case 63:
          x = 174;
          break;

        case 64:
          x = 161;
          break;

        case 65:
          x = 114;
          break;

        case 66:
          x = 46;
          break;

        case 67:
          x = 23;
          break;

        case 68:
          x = 93;
          break;

        case 69:
          x = 146;
          break;

        case 70:
          x = 164;
          break;

        case 71:
          x = 48;
          break;

        case 72:
          x = 233;
          break;

        case 73:
          x = 139;
          break;

        case 74:
          x = 191;
          break;

        case 75:
          x = 90;
          break;

        case 76:
          x = 51;
          break;

        case 77:
          x = 241;
          break;

        case 78:
          x = 50;
          break;

        case 79:
          x = 60;
          break;

        case 80:
          x = 134;
          break;

        case 81:
          x = 167;
          break;

        case 82:
          x = 124;
          break;

        case 83:
          x = 239;
          break;

        case 84:
          x = 132;
          break;

        case 85:
          x = 70;
          break;

        case 86:
          x = 119;
          break;

        case 87:
          x = 65;
          break;

        case 88:
          x = 172;
          break;

        case 89:
          x = 236;
          break;

        case 90:
          x = 17;
          break;

        case 91:
          x = 193;
          break;

        case 92:
          x = 12;
          break;

        case 93:
          x = 188;
          break;

        case 94:
          x = 147;
          break;

        case 95:
          x = 184;
          break;

        case 96:
          x = 54;
          break;

        case 97:
          x = 47;
          break;

        case 98:
          x = 21;
          break;

        case 99:
          x = 66;
          break;

        case 100:
          x = 249;
          break;

        case 101:
          x = 178;
          break;

        case 102:
          x = 35;
          break;

        case 103:
          x = 82;
          break;

        case 104:
          x = 7;
          break;

        case 105:
          x = 197;
          break;

        case 106:
          x = 207;
          break;

        case 107:
          x = 56;
          break;

        case 108:
          x = 53;
          break;

        case 109:
          x = 109;
          break;

        case 110:
          x = 52;
          break;

        case 111:
          x = 154;
          break;

        case 112:
          x = 0;
          break;

        case 113:
          x = 237;
          break;

        case 114:
          x = 189;
          break;

        case 115:
          x = 209;
          break;

        case 116:
          x = 43;
          break;

        case 117:
          x = 145;
          break;

        case 118:
          x = 55;
          break;

        case 119:
          x = 148;
          break;

        case 120:
          x = 169;
          break;

        case 121:
          x = 34;
          break;

        case 122:
          x = 121;
          break;

        case 123:
          x = 120;
          break;

        case 124:
          x = 32;
          break;

        case 125:
          x = 223;
          break;

        case 126:
          x = 92;
          break;

        case 127:
          x = 39;
          break;

        case 128:
          x = 98;
          break;

        case 129:
          x = 202;
          break;

        case 130:
          x = 102;
          break;

        case 131:
          x = 208;
          break;

        case 132:
          x = 221;
          break;

        case 133:
          x = 192;
          break;

        case 134:
          x = 6;
          break;

        case 135:
          x = 79;
          break;

        case 136:
          x = 11;
          break;

        case 137:
          x = 68;
          break;

        case 138:
          x = 220;
          break;

        case 139:
          x = 245;
          break;

        case 140:
          x = 135;
          break;

        case 141:
          x = 149;
          break;

        case 142:
          x = 123;
          break;

        case 143:
          x = 97;
          break;

        case 144:
          x = 59;
          break;

        case 145:
          x = 22;
          break;

        case 146:
          x = 181;
          break;

        case 147:
          x = 156;
          break;

        case 148:
          x = 234;
          break;

        case 149:
          x = 250;
          break;

        case 150:
          x = 20;
          break;

        case 151:
          x = 170;
          break;

        case 152:
          x = 155;
          break;

        case 153:
          x = 42;
          break;

        case 154:
          x = 96;
          break;

        case 155:
          x = 240;
          break;

        case 156:
          x = 105;
          break;

        case 157:
          x = 254;
          break;

        case 158:
          x = 26;
          break;

        case 159:
          x = 205;
          break;

        case 160:
          x = 144;
          break;

        case 161:
          x = 45;
          break;

        case 162:
          x = 150;
          break;

        case 163:
          x = 151;
          break;

        case 164:
          x = 101;
          break;

        case 165:
          x = 229;
          break;

        case 166:
          x = 251;
          break;

        case 167:
          x = 238;
          break;

        case 168:
          x = 10;
          break;

        case 169:
          x = 67;
          break;

        case 170:
          x = 133;
          break;

        case 171:
          x = 187;
          break;

        case 172:
          x = 255;
          break;

        case 173:
          x = 62;
          break;

        case 174:
          x = 125;
          break;

        case 175:
          x = 91;
          break;

        case 176:
          x = 159;
          break;

        case 177:
          x = 219;
          break;

        case 178:
          x = 183;
          break;

        case 179:
          x = 204;
          break;

        case 180:
          x = 222;
          break;

        case 181:
          x = 2;
          break;

        case 182:
          x = 182;
          break;

        case 183:
          x = 40;
          break;

        case 184:
          x = 242;
          break;

        case 185:
          x = 200;
          break;

        case 186:
          x = 13;
          break;

        case 187:
          x = 225;
          break;

        case 188:
          x = 212;
          break;

        case 189:
          x = 88;
          break;

        case 190:
          x = 99;
          break;

        case 191:
          x = 136;
          break;

        case 192:
          x = 227;
          break;

        case 193:
          x = 116;
          break;

        case 194:
          x = 76;
          break;

        case 195:
          x = 118;
          break;

        case 196:
          x = 185;
          break;

        case 197:
          x = 198;
          break;

        case 198:
          x = 235;
          break;

        case 199:
          x = 64;
          break;

        case 200:
          x = 69;
          break;

        case 201:
          x = 78;
          break;

        case 202:
          x = 137;
          break;

        case 203:
          x = 246;
          break;

        case 204:
          x = 15;
          break;

        case 205:
          x = 100;
          break;

        case 206:
          x = 108;
          break;

        case 207:
          x = 247;
          break;

        case 208:
          x = 166;
          break;

        case 209:
          x = 168;
          break;

        case 210:
          x = 165;
          break;

        case 211:
          x = 157;
          break;

        case 212:
          x = 196;
          break;

        case 213:
          x = 203;
          break;

        case 214:
          x = 152;
          break;

        case 215:
          x = 83;
          break;

        case 216:
          x = 216;
          break;

        case 217:
          x = 113;
          break;

        case 218:
          x = 37;
          break;

        case 219:
          x = 30;
          break;

        case 220:
          x = 210;
          break;

        case 221:
          x = 248;
          break;

        case 222:
          x = 231;
          break;

        case 223:
          x = 104;
          break;

        case 224:
          x = 138;
          break;

        case 225:
          x = 94;
          break;

        case 226:
          x = 179;
          break;

        case 227:
          x = 49;
          break;

        case 228:
          x = 115;
          break;

        case 229:
          x = 175;
          break;

        case 230:
          x = 63;
          break;

        case 231:
          x = 180;
          break;

        case 232:
          x = 112;
          break;

        case 233:
          x = 33;
          break;

        case 234:
          x = 252;
          break;

        case 235:
          x = 9;
          break;

        case 236:
          x = 38;
          break;

        case 237:
          x = 27;
          break;

        case 238:
          x = 74;
          break;

        case 239:
          x = 158;
          break;

        case 240:
          x = 128;
          break;

        case 241:
          x = 71;
          break;

        case 242:
          x = 141;
          break;

        case 243:
          x = 89;
          break;

        case 244:
          x = 127;
          break;

        case 245:
          x = 3;
          break;

        case 246:
          x = 162;
          break;

        case 247:
          x = 140;
          break;

        case 248:
          x = 201;
          break;

        case 249:
          x = 243;
          break;

        case 250:
          x = 230;
          break;

        case 251:
          x = 177;
          break;

        case 252:
          x = 130;
          break;

        case 253:
          x = 19;
          break;

        case 254:
          x = 190;
          break;

        default:
          x = 176;
          break;
      }
      int s = x;
      // j XOR k supplies two starting bytes, its low byte for even positions and its second byte
      // for odd ones, each reduced by s modulo 256. Example: a low byte of 10 with s of 20 gives
      // -10, which wraps to 246.
      int mixed = j ^ k;
      int k1 = (mixed & 0xFF) - s;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((mixed & 0xFFFF) >>> 8) - s;
      if (k2 < 0) {
        k2 += 256;
      }

      // Two interleaved byte streams: each char is XORed with its stream's current key, then that
      // key is rotated right by 3 within 8 bits and XORed with the decoded char, so each output
      // char depends on all earlier chars of the same parity.
      for (int i2 = 0; i2 < cs.length; i2++) {
        if (i2 % 2 == 0) {
          cs[i2] = (char) (cs[i2] ^ k1);
          k1 = ((k1 >>> 3 | k1 << 5) ^ cs[i2]) & 0xFF;
        } else {
          cs[i2] = (char) (cs[i2] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ cs[i2]) & 0xFF;
        }
      }
      // Interned and cached so repeated lookups of the same entry return one instance without
      // decoding again.
      decodedStrings[v] = new String(cs).intern();
    }
    return decodedStrings[v];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The cast to T is erased, so any throwable, checked or not, leaves unchanged and undeclared;
    // callers write throw rethrow(t) so the compiler treats the call site as ending the block,
    // though this method never returns normally.
    throw (T) t;
  }
}

/*
 * Builds license-related error and consent dialogs, report lines and URLs, and shows them through
 * the IntelliJ Messages API and a MessageDialog. Almost every step resolves a method or field
 * through ReflectionHelper from a constant plus a long key, invokes it, and unwraps
 * InvocationTargetException so the real cause propagates; most failures then leave through
 * sneakyThrow. Text and bundle identifiers come from decrypt, which reads a 48-slot string table
 * filled by the static initializer and caches each decoded slot. Most methods pack three key parts
 * into one long and derive per-purpose sub-keys by XOR with constants, and many branches depend on
 * whether ReminderTask.getCurrentValue() returns null.
 */
package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.Accessor;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ErrorConsentUI;
import com.intellij.ide.licensing.AssetError;
import com.intellij.ide.licensing.BuildInfo;
import com.intellij.ide.licensing.LicenseCheck;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.ReportEntry;
import com.intellij.ide.licensing.ReportSection;
import com.intellij.ide.licensing.TextRef;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.jbaaccount.asset.AssetResource;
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
 * Instance state is myField plus whatever fields ReflectionHelper resolves on this; the two string
 * tables are static and shared by every instance.
 */
public class ErrorDialogPresenter implements ErrorConsentUI {

  /**
   * Protected, so subclasses can reach it directly; the methods shown here read and write instance
   * fields only through ReflectionHelper lookups and never by this name.
   */
  protected MyField myField;
  /**
   * Encoded source strings, one per slot, filled once by the static initializer in chunk order; a
   * slot number identifies a string only through that order.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings. decrypt writes a slot the first time that
   * slot is requested and returns the stored value afterwards, so the text in a slot is fixed by
   * whichever seed and key first decoded it.
   */
  private static final String[] decryptedStrings;

  static {
    // The size 48 must match decryptedStrings and bounds every slot index that decrypt may
    // compute.
    String[] table = new String[48];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk only; each later chunk length is read from the packed data, stored
    // as the single character just before its chunk.
    char chunkLength = '<';
    int position = -1;
    int mask = 30;
    boolean secondPart = false;
    // Walks two packed sources in turn: the first with mask 30 and the initial length, then, once
    // that source is exhausted, the second with its own initial length and mask 97. The secondPart
    // flag stops the loop when the second source runs out.
    while (true) {
      position++;
      // position was advanced past the length character by the increment above, so the chunk
      // starts right after its prefix; for the first chunk the increment moves position from -1 to
      // 0.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period 7 over a chunk's characters, so character 7 uses the same
        // salt as character 0; each character is XORed with mask ^ salt, and applying the same XOR
        // again would restore it.
        switch (index % 7) {
          case 0:
            salt = 123;
            break;
          case 1:
            salt = 11;
            break;
          case 2:
            salt = 4;
            break;
          case 3:
            salt = 78;
            break;
          case 4:
            salt = 28;
            break;
          case 5:
            salt = 72;
            break;
          default:
            salt = 68;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // Interned so equal strings share one instance. count rises by one per chunk, so the two
      // sources together must produce at most 48 chunks or the table store throws.
      table[count++] = new String(chars).intern();
      position += chunkLength;
      // More data remains in the current source: the character at position is the next chunk's
      // length, and the loop decodes again.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Switches to the second source; position goes back to -1 so the next increment starts it at
      // index 0.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      position = -1;
      mask = 97;
      secondPart = true;
    }
    encryptedStrings = table;
    decryptedStrings = new String[48];
  }

  public ErrorDialogPresenter(char keyHigh, int keyMid, int keyLow, MyField field) {
    // Packs keyHigh into bits 48 to 63, the low 32 bits of keyMid into bits 16 to 47 and the low
    // 16 bits of keyLow into bits 0 to 15. For keyHigh 1, keyMid 2 and keyLow 3 the key is
    // 0x0001000000020003. The field resolved on this with that key is then set to the given
    // MyField, and any failure is rethrown unchanged through sneakyThrow.
    try {
      // the three key parts form the 48-bit member lookup key
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      ReflectionHelper.findField(-1670362030458745142L, key).set(this, field);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a modal error message whose body and title are both localized texts produced by a static
   * lookup method. The outer catch discards every Throwable, so if a lookup or the dialog fails
   * the user sees nothing and the caller gets no exception.
   */
  @Override
  public void showErrorDialog(char keyHigh, ActionContext context, int keyMid, int keyLow) {
    try {
      // invokeAndWaitIfNeeded runs the lambda at once when already on the Swing event thread and
      // otherwise blocks until it has run there, so the caller waits for the dialog to close.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // Fixed key for this dialog: its low 32 bits feed decrypt, and XOR with a constant gives
          // the bundle key that travels with each text id.
          long dialogKey = 79350049277206L;
          long bundleKey = dialogKey ^ 0x43c0971c54a8L;
          Frame parentComponent = JOptionPane.getRootFrame();
          // ReflectionHelper.args packs the text id, the bundle key and an empty parameter array;
          // the static method resolved next is invoked with a null receiver and returns the
          // finished String.
          Object[] messageArgs = ReflectionHelper.args(decrypt(-528474240 - 23931, -528474240 + -(char) -31449, (int) dialogKey), bundleKey, new Object[0]);
          Method messageMethod = ReflectionHelper.findMethod(329710933773149609L, dialogKey);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] titleArgs = ReflectionHelper.args(decrypt(-528474240 - 23932, -528474240 + -(char) -31111, (int) dialogKey), bundleKey, new Object[0]);
          Method titleMethod = ReflectionHelper.findMethod(329710933773149609L, dialogKey);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The shared JOptionPane root frame serves as parent, so the dialog does not depend on
          // any particular window being open.
          Messages.showMessageDialog(parentComponent, message, title, Messages.getErrorIcon());
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Shows the error's text inside a localized message with a localized title. When ReminderTask
   * has a current value and the error has no cause, the error's own message is used; in every
   * other case the cause's message is used. Unlike showErrorDialog there is no outer catch, so
   * whatever the lambda rethrows through sneakyThrow is left to EdtInvocationManager and the
   * caller.
   */
  @Override
  public void showExceptionDialog(ActionContext context, AssetError error, long key) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long dialogKey = 113618761057574L;
        long bundleKey = dialogKey ^ 0x6cbe6578d498L;
        // The ReminderTask value is read inside the lambda, so it reflects the state at the moment
        // the dialog is built on the event thread.
        String flag = ReminderTask.getCurrentValue();
        Throwable cause = error.getCause();
        String exception;
        if (flag == null || cause != null) {
          exception = cause.getMessage();
        } else {
          exception = error.getMessage();
        }
        Frame parentComponent = JOptionPane.getRootFrame();
        // The single message parameter is the chosen exception text, which the static lookup
        // substitutes into the localized template.
        Object[] messageArgs = ReflectionHelper.args(decrypt(303820260 - (char) -21587, -303820260 - -(char) -9659, (int) dialogKey), bundleKey,
            new Object[]{exception});
        Method messageMethod = ReflectionHelper.findMethod(-8889136830998846055L, dialogKey);
        String msg;
        try {
          msg = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = ReflectionHelper.args(decrypt(303820260 - (char) -21586, 303820260 - (char) -7912, (int) dialogKey), bundleKey, new Object[0]);
        Method titleMethod = ReflectionHelper.findMethod(-8889136830998846055L, dialogKey);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(parentComponent, msg, title, Messages.getErrorIcon());
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
  }

  /**
   * Builds the lines of a report about resource. If ReminderTask has a current value and resource
   * is not a LicenseCheck, one text is assembled in a StringBuilder and passed to a static method
   * whose List is returned. Otherwise resource is cast to LicenseCheck, an entry is added to its
   * report section, optional notes and a detail line are gathered in entries, and a static method
   * turns entries into the result. Without a ReminderTask value, resource must therefore be a
   * LicenseCheck or the cast fails.
   */
  @Override
  public List collectReport(char keyHigh, int keyMid, ActionContext context, AssetResource resource, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Each sub-key is the packed key XOR a fixed constant, so every reflective call gets its own
      // key while all of them stay determined by the three key arguments.
      long sectionKey = key ^ 0x54438e19367dL;
      // Splits sectionKey back into three parts: bits 48 to 63 as the char part, bits 16 to 47 as
      // the middle int, bits 0 to 15 as the low part. For 0x0001000000020003 this yields 1, 2 and
      // 3, the inverse of the packing above.
      int sectionKeyHigh = (int) (sectionKey >>> 48);
      int sectionKeyMid = (int) (sectionKey << 16 >>> 32);
      int sectionKeyLow = (int) (sectionKey << 48 >>> 48);
      long productKey = key ^ 0x4f38dffaf7acL;
      long expirationKey = key ^ 0x66594233c406L;
      long entryKey = key ^ 0x7452547a1384L;
      int entryKeyHigh = (int) (entryKey >>> 48);
      int entryKeyMid = (int) (entryKey << 16 >>> 32);
      int entryKeyLow = (int) (entryKey << 48 >>> 48);
      long sectionCallKey = key ^ 0x30de4bbbec8cL;
      long bundleKey = key ^ 0x4bb7323fa031L;
      long versionDateKey = key ^ 0x678ccd3e7992L;
      long textKey = key ^ 0x5ee0f047ef72L;
      long detailsKey = key ^ 0x743779b7deffL;
      long checkKey = key ^ 0x543714708628L;
      int checkKeyHigh = (int) (checkKey >>> 48);
      int checkKeyMid = (int) (checkKey << 16 >>> 32);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long fallbackCheckKey = key ^ 0x28da65dc43ecL;
      long extraCheckKey = key ^ 0x46e6333b0c5bL;
      // Read once and reused by every branch below; a null value sends every resource down the
      // LicenseCheck path.
      String flag = ReminderTask.getCurrentValue();
      // Filled only on the LicenseCheck path; the text path returns before using it.
      ArrayList<Object> entries = new ArrayList<>();
      if (flag != null && !(resource instanceof LicenseCheck)) {
        StringBuilder builder = new StringBuilder();
        Object[] versionDateArgs = ReflectionHelper.args(versionDateKey);
        Method versionDateMethod = ReflectionHelper.findMethod(-875955109270345484L, key);
        Date versionDate;
        try {
          // The Date comes from an instance method of resource; a null date sends the code to the
          // extra check in the else branch instead of the date-based texts.
          versionDate = (Date) versionDateMethod.invoke(resource, versionDateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (versionDate != null) {
          // Kept as 0 or 1 so it can serve directly as a text id for decrypt when keyMid or keyLow
          // is not positive.
          int notBuildInfo = resource instanceof BuildInfo ? 0 : 1;
          String dateTemplate = decrypt(1163639460 + 31757, -1163639460 + -(char) -28769, (int) key);
          Object[] params = new Object[1];
          Object[] formatArgs = ReflectionHelper.args(versionDate);
          Method formatMethod = ReflectionHelper.findMethod(-995610780422303012L, key);
          String formattedDate;
          try {
            // The date is first formatted by a static method and then substituted into
            // dateTemplate, giving dateMessage, which several branches below append as is or wrap
            // in another text.
            formattedDate = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          params[0] = formattedDate;
          Object[] dateMessageArgs = ReflectionHelper.args(dateTemplate, bundleKey, params);
          Method dateMessageMethod = ReflectionHelper.findMethod(-1150011993713831632L, key);
          String dateMessage;
          try {
            dateMessage = (String) dateMessageMethod.invoke(null, dateMessageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The check key is split into char, int and int again because the matched instance
          // method takes the key in three parts.
          Object[] matchArgs = ReflectionHelper.args((char) checkKeyHigh, checkKeyMid, checkKeyLow);
          Method matchMethod = ReflectionHelper.findMethod(-877810872000281420L, key);
          boolean matches;
          try {
            matches = (Boolean) matchMethod.invoke(resource, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A match picks the main text. With keyMid positive and resource not a BuildInfo, the
          // text wraps dateMessage; otherwise the id is a second constant when keyMid is positive,
          // or notBuildInfo itself, 0 for a BuildInfo and 1 for anything else, when keyMid is zero
          // or negative.
          if (matches) {
            Object[] textArgs;
            if (keyMid > 0 && notBuildInfo != 0) {
              textArgs = ReflectionHelper.args(decrypt(1163639460 + 31762, 1163639460 + (char) -28762, (int) key), bundleKey,
                  new Object[]{dateMessage});
            } else {
              int textId = keyMid > 0 ? 1163639460 + 31763 : notBuildInfo;
              textArgs = ReflectionHelper.args(decrypt(textId, 1163639460 + 25402, (int) key), bundleKey, new Object[0]);
            }
            Method textMethod = ReflectionHelper.findMethod(-1150011993713831632L, key);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(text);
          } else {
            // Without a match, a second boolean check on resource decides. For negative keyLow
            // only dateMessage itself can be appended, and only when that check passes. For
            // non-negative keyLow a passing check appends a text chosen by keyLow the same way
            // keyMid chose above, and a failing check appends dateMessage only for resources that
            // are not BuildInfo.
            Object[] fallbackArgs = ReflectionHelper.args(fallbackCheckKey);
            Method fallbackMethod = ReflectionHelper.findMethod(-877876654634664881L, key);
            boolean fallbackMatches;
            try {
              fallbackMatches = (Boolean) fallbackMethod.invoke(resource, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (keyLow < 0) {
              if (fallbackMatches) {
                builder.append(dateMessage);
              }
            } else if (fallbackMatches) {
              Object[] textArgs;
              if (keyLow > 0 && notBuildInfo != 0) {
                textArgs = ReflectionHelper.args(decrypt(1163639460 + 31760, 1163639460 + 28962, (int) key), bundleKey,
                    new Object[]{dateMessage});
              } else {
                int textId = keyLow > 0 ? 1163639460 + 31761 : notBuildInfo;
                textArgs = ReflectionHelper.args(decrypt(textId, 1163639460 + (char) -19726, (int) key), bundleKey, new Object[0]);
              }
              Method textMethod = ReflectionHelper.findMethod(-1150011993713831632L, key);
              String text;
              try {
                text = (String) textMethod.invoke(null, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(text);
            } else if (notBuildInfo != 0) {
              builder.append(dateMessage);
            }
          }
        } else {
          // No version date: a third boolean check on resource decides whether one fixed text is
          // appended; if it fails the builder stays empty.
          Object[] extraArgs = ReflectionHelper.args(extraCheckKey);
          Method extraMethod = ReflectionHelper.findMethod(-877315839387070837L, key);
          boolean extra;
          try {
            extra = (Boolean) extraMethod.invoke(resource, extraArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (extra) {
            Object[] extraTextArgs = ReflectionHelper.args(decrypt(1163639460 + 31766, 1163639460 + 22580, (int) key), bundleKey,
                new Object[0]);
            Method extraTextMethod = ReflectionHelper.findMethod(-1150011993713831632L, key);
            String extraText;
            try {
              extraText = (String) extraTextMethod.invoke(null, extraTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(extraText);
          }
        }
        // Details from resource are joined to the assembled text; null or empty details leave the
        // builder's text as the whole report.
        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
        Method detailsMethod = ReflectionHelper.findMethod(-866756193788602816L, key);
        String details;
        try {
          details = (String) detailsMethod.invoke(resource, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String reportText;
        if (details == null || details.isEmpty()) {
          reportText = builder.toString();
        } else {
          // hasText is captured before the separator is added. The separator goes in only between
          // existing text and details, and details are added only when keyMid is non-negative;
          // with negative keyLow neither is added.
          boolean hasText = !builder.isEmpty();
          if (keyLow >= 0) {
            if (hasText) {
              builder.append(decrypt(1163639460 + 31767, 1163639460 + (char) -29600, (int) key));
            }
            if (keyMid >= 0) {
              builder.append(details);
            }
          }
          if (hasText && !details.endsWith("")) {
            builder.append("");
          }
          reportText = builder.toString();
        }
        // The result is whatever List the static method makes of the single text; entries plays no
        // part on this path.
        Object[] listArgs = ReflectionHelper.args(reportText);
        Method listMethod = ReflectionHelper.findMethod(-934301090159955868L, key);
        try {
          return (List) listMethod.invoke(null, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached when ReminderTask has no value or resource is a LicenseCheck; from here resource
      // is used both through LicenseCheck methods and through its own instance methods.
      LicenseCheck licenseCheck = (LicenseCheck) resource;
      // The report section comes from licenseCheck, called with the section key split into its
      // three parts.
      Object[] sectionArgs = ReflectionHelper.args((char) sectionKeyHigh, sectionKeyMid, sectionKeyLow);
      Method sectionMethod = ReflectionHelper.findMethod(-1140185075563067616L, key);
      ReportSection section;
      try {
        section = (ReportSection) sectionMethod.invoke(licenseCheck, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHelper.args(productKey);
      Method productMethod = ReflectionHelper.findMethod(-1152120998063242770L, key);
      String product;
      try {
        product = (String) productMethod.invoke(context, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char entryHigh = (char) entryKeyHigh;
      Object[] expirationArgs = ReflectionHelper.args(expirationKey);
      Method expirationMethod = ReflectionHelper.findMethod(-897551505326432593L, key);
      Date expirationDate;
      try {
        expirationDate = (Date) expirationMethod.invoke(licenseCheck, expirationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The new ReportEntry combines the split entry key, the product string from context and the
      // expiration date from licenseCheck; the section method's return value decides whether a
      // note follows.
      Object[] entryArgs = ReflectionHelper.args(new ReportEntry(entryHigh, entryKeyMid, product, entryKeyLow, expirationDate), sectionCallKey);
      Method addEntryMethod = ReflectionHelper.findMethod(-1139989571881803608L, key);
      Object added;
      try {
        added = addEntryMethod.invoke(section, entryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.TRUE.equals treats a null or non-Boolean return as not added; the note goes into
      // entries only when ReminderTask also has a value.
      if (flag != null && Boolean.TRUE.equals(added)) {
        Object[] noteArgs = ReflectionHelper.args(decrypt(1163639460 + 31758, 1163639460 + (char) -23224, (int) key), bundleKey, new Object[0]);
        Method noteMethod = ReflectionHelper.findMethod(-1150011993713831632L, key);
        Object note;
        try {
          note = noteMethod.invoke(null, noteArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addNoteArgs = ReflectionHelper.args(note);
        Method listAddMethod = ReflectionHelper.findMethod(-1143416526416156686L, key);
        try {
          ((Boolean) listAddMethod.invoke(entries, addNoteArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The version date and the product code are fetched here because this path skipped the
      // fetches of the text path; the product code uses the same context call as product above.
      Object[] versionDateArgs = ReflectionHelper.args(versionDateKey);
      Method versionDateMethod = ReflectionHelper.findMethod(-875955109270345484L, key);
      Date versionDate;
      try {
        versionDate = (Date) versionDateMethod.invoke(resource, versionDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productCodeArgs = ReflectionHelper.args(productKey);
      Method productCodeMethod = ReflectionHelper.findMethod(-1152120998063242770L, key);
      String productCode;
      try {
        productCode = (String) productCodeMethod.invoke(context, productCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section method used for the ReportEntry is called again, now with a TextRef, and its
      // result is treated as a Date; null means there is no issue date.
      Object[] issueArgs = ReflectionHelper.args(new TextRef(productCode, textKey), sectionCallKey);
      Method issueMethod = ReflectionHelper.findMethod(-1139989571881803608L, key);
      Object issue;
      try {
        issue = issueMethod.invoke(section, issueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date issueDate = (Date) issue;
      Object details;
      // Two labeled blocks steer the flow: break dateNote skips the date note but still fetches
      // details from resource, while break detailsLookup skips both and keeps details as the date
      // chosen so far.
      detailsLookup:
      {
        dateNote:
        {
          Object shownDate = issueDate;
          // With a ReminderTask value, a missing issue date skips the note; otherwise the version
          // date becomes the date shown.
          if (flag != null) {
            if (shownDate == null) {
              break dateNote;
            }
            shownDate = versionDate;
          }
          // Zero or negative keyMid ends here with details set to shownDate, so neither the note
          // nor the resource lookup below runs.
          if (keyMid <= 0) {
            details = shownDate;
            break detailsLookup;
          }
          if (shownDate == null) {
            break dateNote;
          }
          // A boolean method on the current Date is called with issueDate; true selects a note
          // with the long-formatted version date, false a note with the long-formatted issue date.
          Date now = new Date();
          Object[] compareArgs = ReflectionHelper.args(issueDate);
          Method compareMethod = ReflectionHelper.findMethod(-1081309304171666745L, key);
          boolean reached;
          try {
            reached = (Boolean) compareMethod.invoke(now, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] noteArgs;
          if (reached) {
            noteArgs = ReflectionHelper.args(decrypt(1163639460 + 31759, 1163639460 + (char) -25743, (int) key), bundleKey,
                new Object[]{NlsMessages.formatDateLong(versionDate)});
          } else {
            noteArgs = ReflectionHelper.args(decrypt(1163639460 + 31756, 1163639460 + (char) -28797, (int) key), bundleKey,
                new Object[]{NlsMessages.formatDateLong(issueDate)});
          }
          Method noteMethod = ReflectionHelper.findMethod(-1150011993713831632L, key);
          String note;
          try {
            note = (String) noteMethod.invoke(null, noteArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addNoteArgs = ReflectionHelper.args(note);
          Method listAddMethod = ReflectionHelper.findMethod(-1143416526416156686L, key);
          try {
            listAddMethod.invoke(entries, addNoteArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached after the note has been added or skipped; details then comes from an instance
        // method of resource.
        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
        Method detailsMethod = ReflectionHelper.findMethod(-866756193788602816L, key);
        try {
          details = detailsMethod.invoke(resource, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String detailsText = (String) details;
      // StringUtil.isEmpty covers both null and empty, so neither adds a line to entries.
      if (!StringUtil.isEmpty(detailsText)) {
        String line;
        if (flag != null && detailsText.endsWith("")) {
          line = detailsText;
        } else {
          line = detailsText + "";
        }
        Object[] lineArgs = ReflectionHelper.args(line);
        Method listAddMethod = ReflectionHelper.findMethod(-1143416526416156686L, key);
        try {
          listAddMethod.invoke(entries, lineArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // entries may be empty when no note and no detail line were added; the static method's List
      // is returned either way.
      Object[] resultArgs = ReflectionHelper.args(entries);
      Method resultMethod = ReflectionHelper.findMethod(-890227830461722553L, key);
      try {
        return (List) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Resolves a URL first, then shows a two-option MessageDialog on the event thread, and opens the
   * URL in the browser only when the exit code is 1 and key is positive. The URL comes from the
   * field resolved on this: with showDetails, from a value obtained from context plus urlKey;
   * otherwise from a default-URL method. The returned Accessor is a static field looked up by key,
   * whatever the user chose.
   */
  @Override
  public Accessor showLinkDialog(long key, ActionContext context, boolean showDetails, boolean allowCancel) {
    try {
      long detailsUrlKey = key ^ 0x1da98d2a76a2L;
      long urlKey = key ^ 0x551173fc87d1L;
      long defaultUrlKey = key ^ 0x25b415f8c72fL;
      // A one-element array lets the lambda report the exit code; it stays -1 when the dialog
      // never ran or failed, which is never 1, so nothing is opened then.
      int[] exitCode = {-1};
      String url;
      if (showDetails) {
        Object field = ReflectionHelper.findField(8295911439696287035L, key).get(this);
        Object[] detailsArgs = ReflectionHelper.args(detailsUrlKey);
        Method detailsMethod = ReflectionHelper.findMethod(8146038242164900064L, key);
        Object details;
        try {
          details = detailsMethod.invoke(context, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(details, urlKey);
        Method urlMethod = ReflectionHelper.findMethod(8296521158310575726L, key);
        try {
          url = (String) urlMethod.invoke(field, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object field = ReflectionHelper.findField(8295911439696287035L, key).get(this);
        Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
        Method urlMethod = ReflectionHelper.findMethod(8296593581371355391L, key);
        try {
          url = (String) urlMethod.invoke(field, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 137226709107836L;
            long productKey = dialogKey ^ 0x47bfe6b3a77bL;
            long bundleKey = dialogKey ^ 0x77251ddc55c2L;
            long dialogIdKey = dialogKey ^ 0xf290bdb6565L;
            String flag = ReminderTask.getCurrentValue();
            Object[] productArgs = ReflectionHelper.args(context, productKey, showDetails);
            Method productMethod = ReflectionHelper.findMethod(567128909563823998L, dialogKey);
            String productName;
            try {
              productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleKey;
            // Title rule: with a ReminderTask value and showDetails true, allowCancel picks one
            // key of a first pair. Otherwise the selector is showDetails when there is no value
            // and allowCancel when there is one, picking from a second pair; for example, no
            // value, showDetails false and allowCancel true gives selector false.
            if (flag != null && showDetails) {
              if (allowCancel) {
                titleKey = decrypt(1790940480 + 11807, -1790940480 - 22544, (int) dialogKey);
              } else {
                titleKey = decrypt(1790940480 + 11806, -1790940480 - 24906, (int) dialogKey);
              }
            } else {
              boolean selector = flag == null ? showDetails : allowCancel;
              if (selector) {
                titleKey = decrypt(1790940480 + 11809, -1790940480 - 5225, (int) dialogKey);
              } else {
                titleKey = decrypt(1790940480 + 11808, 1790940480 + 4689, (int) dialogKey);
              }
            }
            Object[] titleArgs = ReflectionHelper.args(titleKey, bundleKey, new Object[]{productName});
            Method titleMethod = ReflectionHelper.findMethod(430492601064121539L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String message;
            messageSelection:
            {
              // With allowCancel true the first message is built, but it is kept only when
              // ReminderTask has a value; otherwise control falls through and the second message
              // replaces it, so without a value the second message is always shown.
              if (allowCancel) {
                Object[] messageArgs = ReflectionHelper.args(decrypt(1790940480 + 11816, 1790940480 + 23507, (int) dialogKey), bundleKey,
                    new Object[]{productName});
                Method messageMethod = ReflectionHelper.findMethod(430492601064121539L, dialogKey);
                try {
                  message = (String) messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flag != null) {
                  break messageSelection;
                }
              }
              Object[] messageArgs = ReflectionHelper.args(decrypt(1790940480 + 11819, 1790940480 + 4532, (int) dialogKey), bundleKey,
                  new Object[]{productName});
              Method messageMethod = ReflectionHelper.findMethod(430492601064121539L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Both option labels are localized texts with no parameters, placed in this fixed
            // order.
            String[] options = new String[2];
            Object[] firstArgs = ReflectionHelper.args(decrypt(1790940480 + 11818, 1790940480 + 16952, (int) dialogKey), bundleKey, new Object[0]);
            Method firstMethod = ReflectionHelper.findMethod(430492601064121539L, dialogKey);
            try {
              options[0] = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(decrypt(1790940480 + 11812, 1790940480 + 11466, (int) dialogKey), bundleKey, new Object[0]);
            Method secondMethod = ReflectionHelper.findMethod(430492601064121539L, dialogKey);
            try {
              options[1] = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The static EventId2 field logs showDetails and allowCancel before the dialog is
            // shown, so the event is recorded even if showing then fails.
            MessageDialog dialog = new MessageDialog(JOptionPane.getRootFrame(), message, title, options, dialogIdKey, 0, Messages.getErrorIcon());
            ((EventId2) ReflectionHelper.findField(567304397301105116L, dialogKey).get(null)).log(showDetails, allowCancel);
            Object[] showArgs = ReflectionHelper.noArgs();
            Method showMethod = ReflectionHelper.findMethod(567207910568438392L, dialogKey);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The exit code is read only after the reflective show call returns.
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      } catch (Throwable ignored) {
      }
      int choice = exitCode[0];
      // A zero or negative key never opens the browser, even when choice is 1.
      if (key > 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      // Read from a static field with a null receiver, so the result does not depend on this
      // instance or on the dialog outcome.
      return (Accessor) ReflectionHelper.findField(8296389630007245323L, key).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Asks the user to confirm and returns a boolean derived from a button index. Depending on
   * ReminderTask and showDetails it may first show a three-option dialog or open a page URL
   * directly, and it may then show a two-option dialog; result keeps the index of the last dialog
   * shown. Afterwards a ReminderTask value inverts the index, 0 becoming 1 and any other index 0,
   * and the method returns true when the final index has its low bit set.
   */
  @Override
  public boolean confirmDialog(char keyHigh, int keyMid, ActionContext context, boolean showDetails, boolean allowCancel, int keyLow) {
    try {
      String flag = ReminderTask.getCurrentValue();
      // Ref carries the button index out of the lambda; it is set only where a dialog is actually
      // shown.
      final Ref<Integer> result = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 18732717798183L;
            long productKey = dialogKey ^ 0x2a78ff0ed020L;
            long bundleKey = dialogKey ^ 0x1ae204612299L;
            long pageKey = dialogKey ^ 0x1e6de9a47504L;
            long urlKey = dialogKey ^ 0x6635e118f4acL;
            String currentFlag = ReminderTask.getCurrentValue();
            Object[] productArgs = ReflectionHelper.args(context, productKey, showDetails);
            Method productMethod = ReflectionHelper.findMethod(8108086240107393061L, dialogKey);
            String productName;
            try {
              productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleKey;
            // Same title rule as in showLinkDialog, read from the value fetched inside the lambda:
            // with a value and showDetails, allowCancel picks the key; otherwise showDetails or
            // allowCancel selects one of the second pair.
            if (currentFlag != null && showDetails) {
              if (allowCancel) {
                titleKey = decrypt(1929612540 - (char) -9992, -1929612540 - -(char) -3353, (int) dialogKey);
              } else {
                titleKey = decrypt(1929612540 - (char) -9993, -1929481470 + -(char) -2859, (int) dialogKey);
              }
            } else {
              boolean selector = currentFlag == null ? showDetails : allowCancel;
              if (selector) {
                titleKey = decrypt(1929612540 - (char) -10046, -1929612540 - -(char) -20984, (int) dialogKey);
              } else {
                titleKey = decrypt(1929612540 - (char) -10047, 1929612540 - (char) -17358, (int) dialogKey);
              }
            }
            Object[] titleArgs = ReflectionHelper.args(titleKey, bundleKey, new Object[]{productName});
            Method titleMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String messageKey;
            if (allowCancel) {
              messageKey = decrypt(1929612540 - (char) -10044, 1929612540 - (char) -18148, (int) dialogKey);
            } else {
              messageKey = decrypt(1929612540 - (char) -10045, -1929612540 - -(char) -28623, (int) dialogKey);
            }
            Object[] messageArgs = ReflectionHelper.args(messageKey, bundleKey, new Object[]{productName});
            Method messageMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Entered when ReminderTask has no value, or when it has one and showDetails is true.
            if (currentFlag == null || showDetails) {
              int selected;
              // With a value the user chooses among three options; without one no dialog appears
              // here and selected is 1 when showDetails is true, 0 otherwise.
              if (currentFlag != null) {
                Frame parentComponent = JOptionPane.getRootFrame();
                String[] options = new String[3];
                Object[] firstArgs = ReflectionHelper.args(decrypt(1929612540 - (char) -10050, -1929612540 - -(char) -2917, (int) dialogKey),
                    bundleKey, new Object[0]);
                Method firstMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
                try {
                  options[0] = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(decrypt(1929612540 - (char) -10051, 1929612540 - (char) -10325, (int) dialogKey),
                    bundleKey, new Object[0]);
                Method secondMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
                try {
                  options[1] = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] thirdArgs = ReflectionHelper.args(decrypt(1929612540 - (char) -10048, 1929612540 - (char) -10044, (int) dialogKey),
                    bundleKey, new Object[0]);
                Method thirdMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
                try {
                  options[2] = (String) thirdMethod.invoke(null, thirdArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // showDialog returns the chosen option index, which is both stored in result and
                // used at once as selected.
                result.set(Messages.showDialog(parentComponent, message, title, options, 0, Messages.getErrorIcon()));
                selected = result.get();
              } else {
                selected = showDetails ? 1 : 0;
              }
              // Any selection other than 1 ends the event-thread work here, without the two-option
              // dialog.
              if (selected != 1) {
                return;
              }
              // Selection 1 opens a page URL built by the field resolved on this from urlKey and a
              // page object from context. With a ReminderTask value the work stops after opening
              // it; without one the two-option dialog still follows.
              Object field = ReflectionHelper.findField(8108445549587093149L, dialogKey).get(this);
              Object[] pageArgs = ReflectionHelper.args(pageKey);
              Method pageMethod = ReflectionHelper.findMethod(8262567491414426438L, dialogKey);
              Object page;
              try {
                page = pageMethod.invoke(context, pageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] urlArgs = ReflectionHelper.args(urlKey, page);
              Method urlMethod = ReflectionHelper.findMethod(8108151315837157782L, dialogKey);
              String url;
              try {
                url = (String) urlMethod.invoke(field, urlArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              BrowserUtil.browse(url);
              if (currentFlag != null) {
                return;
              }
            }
            Frame parentComponent = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstArgs = ReflectionHelper.args(decrypt(1929612540 - (char) -10049, -1929612540 - -(char) -13216, (int) dialogKey),
                bundleKey, new Object[0]);
            Method firstMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
            try {
              options[0] = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.args(decrypt(1929612540 - (char) -10038, -1929612540 - -(char) -9410, (int) dialogKey),
                bundleKey, new Object[0]);
            Method secondMethod = ReflectionHelper.findMethod(8260172889221829528L, dialogKey);
            try {
              options[1] = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The two-option dialog's index replaces any earlier value in result.
            result.set(Messages.showDialog(parentComponent, message, title, options, 0, Messages.getErrorIcon()));
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      } catch (Throwable ignored) {
      }
      int res = result.get();
      // The inversion maps 0 to 1 and every other index, 2 included, to 0; for example, with a
      // value and option 0 chosen the method returns true.
      if (flag != null) {
        res = res == 0 ? 1 : 0;
      }
      // Only the low bit counts: indexes 1 and 3 give true, 0 and 2 give false.
      return (res & 1) != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-option dialog with a localized title and body, then opens one of two URLs in the
   * browser. The title and body keys depend on showDetails, allowCancel, the ReminderTask value
   * and the signs of keyMid and keyLow. Without a ReminderTask value any non-zero choice opens the
   * page-based URL and 0 opens the default URL; with a value only choice 0 goes on, and
   * showDetails then picks which URL.
   */
  @Override
  public void showMessageAndBrowse(char keyHigh, ActionContext context, boolean showDetails, int keyMid, boolean allowCancel, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long productKey = key ^ 0x109c51274c1cL;
      long bundleKey = key ^ 0x2006aa48bea5L;
      long pageKey = key ^ 0x2489478de938L;
      long detailsUrlKey = key ^ 0x6c31b95b184bL;
      long defaultUrlKey = key ^ 0x1c94df5f58b5L;
      String flag = ReminderTask.getCurrentValue();
      Object[] productArgs = ReflectionHelper.args(context, productKey, showDetails);
      Method productMethod = ReflectionHelper.findMethod(-1388921098145567719L, key);
      String productName;
      try {
        productName = (String) productMethod.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleKey;
      // Title rule: with keyMid non-negative, a ReminderTask value and showDetails true,
      // allowCancel gives the variant; positive keyLow then picks one of two constant ids, while
      // keyLow of 0 or less passes the variant itself, 0 or 1, as the id. Otherwise the selector
      // is showDetails, replaced by allowCancel when keyMid is non-negative and a value exists;
      // positive keyMid picks a constant id and zero or negative keyMid passes the selector as the
      // id.
      if (keyMid >= 0 && flag != null && showDetails) {
        int variant = allowCancel ? 1 : 0;
        if (keyLow > 0) {
          if (variant != 0) {
            titleKey = decrypt(-584310060 + -(char) -1368, 584310060 + (char) -7937, (int) key);
          } else {
            titleKey = decrypt(-584310060 + -(char) -1369, -584441130 - -(char) -3250, (int) key);
          }
        } else {
          titleKey = decrypt(variant, -584441130 - -(char) -3250, (int) key);
        }
      } else {
        int selector = showDetails ? 1 : 0;
        if (keyMid >= 0 && flag != null) {
          selector = allowCancel ? 1 : 0;
        }
        if (keyMid > 0) {
          if (selector != 0) {
            titleKey = decrypt(-584310060 + -(char) -1366, -584441130 - -(char) -2074, (int) key);
          } else {
            titleKey = decrypt(-584310060 + -(char) -1367, 584441130 - (char) -8731, (int) key);
          }
        } else {
          titleKey = decrypt(selector, 584441130 - (char) -8731, (int) key);
        }
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey, bundleKey, new Object[]{productName});
      Method titleMethod = ReflectionHelper.findMethod(-1252495894003544156L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String bodyKey;
      // Body rule mirrors the title rule but tests keyLow in every condition. In the second branch
      // non-negative keyLow picks one of two constant ids, while negative keyLow passes the 0 or 1
      // selector itself as the id.
      if (keyLow >= 0 && flag != null && showDetails) {
        int variant = allowCancel ? 1 : 0;
        if (keyLow > 0) {
          if (variant != 0) {
            bodyKey = decrypt(-584310060 + -(char) -1364, 584310060 + (char) -11440, (int) key);
          } else {
            bodyKey = decrypt(-584310060 + -(char) -1365, -584310060 + -(char) -5703, (int) key);
          }
        } else {
          bodyKey = decrypt(variant, -584310060 + -(char) -5703, (int) key);
        }
      } else {
        int selector = showDetails ? 1 : 0;
        if (keyLow >= 0 && flag != null) {
          selector = allowCancel ? 1 : 0;
        }
        if (keyLow >= 0) {
          if (selector != 0) {
            bodyKey = decrypt(-584310060 + -(char) -1378, 584310060 + (char) -6811, (int) key);
          } else {
            bodyKey = decrypt(-584310060 + -(char) -1379, 584310060 + (char) -4528, (int) key);
          }
        } else {
          bodyKey = decrypt(selector, 584310060 + (char) -4528, (int) key);
        }
      }
      Object[] bodyArgs = ReflectionHelper.args(bodyKey, bundleKey, new Object[]{productName});
      Method bodyMethod = ReflectionHelper.findMethod(-1252495894003544156L, key);
      String body;
      try {
        body = (String) bodyMethod.invoke(null, bodyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // choice starts at 1, so a failure while building the labels or showing the dialog counts as
      // choice 1: the page-based URL opens without a ReminderTask value, and nothing opens with
      // one.
      int choice = 1;
      try {
        Frame parentComponent = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] firstArgs = ReflectionHelper.args(decrypt(-584310060 + -(char) -1376, 584310060 + (char) -8329, (int) key), bundleKey, new Object[0]);
        Method firstMethod = ReflectionHelper.findMethod(-1252495894003544156L, key);
        try {
          options[0] = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionHelper.args(decrypt(-584310060 + -(char) -1377, -584310060 + -(char) -7291, (int) key), bundleKey,
            new Object[0]);
        Method secondMethod = ReflectionHelper.findMethod(-1252495894003544156L, key);
        try {
          options[1] = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        choice = Messages.showDialog(parentComponent, body, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      int openDetails = choice;
      if (flag != null) {
        if (openDetails != 0) {
          return;
        }
        openDetails = showDetails ? 1 : 0;
      }
      String url;
      // Both URLs come from the same field resolved on this; only the page-based one also needs a
      // page object from context.
      if (openDetails != 0) {
        Object field = ReflectionHelper.findField(-1388579140405966175L, key).get(this);
        Object[] pageArgs = ReflectionHelper.args(pageKey);
        Method pageMethod = ReflectionHelper.findMethod(-1254617809290584198L, key);
        Object page;
        try {
          page = pageMethod.invoke(context, pageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(page, detailsUrlKey);
        Method urlMethod = ReflectionHelper.findMethod(-1389057940396531212L, key);
        try {
          url = (String) urlMethod.invoke(field, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object field = ReflectionHelper.findField(-1388579140405966175L, key).get(this);
        Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
        Method urlMethod = ReflectionHelper.findMethod(-1388987993707286683L, key);
        try {
          url = (String) urlMethod.invoke(field, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every path that reaches this line opens the browser; only the early return for a
      // ReminderTask value with a non-zero choice avoids it.
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a localized title. With withProduct, a template is filled with a product name from a
   * static method given context, a derived key and false; otherwise a fixed title with no
   * parameters is returned.
   */
  @Override
  public String getDialogTitle(long key, ActionContext context, boolean withProduct) {
    try {
      long productKey = key ^ 0x44461c9a6eddL;
      long bundleKey = key ^ 0x74dce7f59c64L;
      if (withProduct) {
        String template = decrypt(-1869189270 - 25719, -1869189270 - 21970, (int) key);
        Object[] params = new Object[1];
        Object[] productArgs = ReflectionHelper.args(context, productKey, false);
        Method productMethod = ReflectionHelper.findMethod(-3568861615455351080L, key);
        String productName;
        try {
          productName = (String) productMethod.invoke(null, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        params[0] = productName;
        Object[] titleArgs = ReflectionHelper.args(template, bundleKey, params);
        Method titleMethod = ReflectionHelper.findMethod(-3720139023739146907L, key);
        try {
          return (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = ReflectionHelper.args(decrypt(-1869189270 - 25720, -1869189270 - 24109, (int) key), bundleKey, new Object[0]);
      Method titleMethod = ReflectionHelper.findMethod(-3720139023739146907L, key);
      try {
        return (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the long date style with the English locale, so the output does not follow the user's
   * default locale.
   */
  private static String dateFormat(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Builds a URL without showing any dialog: showDetails selects the URL made from a page object
   * of context and detailsUrlKey, otherwise the default URL; both come from the field resolved on
   * this.
   */
  @Override
  public String getLinkUrl(char keyHigh, ActionContext context, boolean showDetails, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long pageKey = key ^ 0x286b1a225377L;
      long detailsUrlKey = key ^ 0x60d3e4f4a204L;
      long defaultUrlKey = key ^ 0x107682f0e2faL;
      if (showDetails) {
        Object field = ReflectionHelper.findField(6266136844127858926L, key).get(this);
        Object[] pageArgs = ReflectionHelper.args(pageKey);
        Method pageMethod = ReflectionHelper.findMethod(6114128378270623029L, key);
        Object page;
        try {
          page = pageMethod.invoke(context, pageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(page, detailsUrlKey);
        Method urlMethod = ReflectionHelper.findMethod(6266230892425190331L, key);
        try {
          return (String) urlMethod.invoke(field, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object field = ReflectionHelper.findField(6266136844127858926L, key).get(this);
      Object[] urlArgs = ReflectionHelper.args(defaultUrlKey);
      Method urlMethod = ReflectionHelper.findMethod(6266299445485557034L, key);
      try {
        return (String) urlMethod.invoke(field, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns null at once when skip is true, before any reflective lookup. Otherwise the page
   * object comes from a method invoked on this rather than on context, and the field resolved on
   * this turns page and urlKey into the URL.
   */
  @Override
  public String getHelpUrl(char keyHigh, int keyMid, ActionContext context, int keyLow, boolean skip) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long pageKey = key ^ 0x606005a5f8c5L;
      long urlKey = key ^ 0xb7a2d39bbffL;
      if (skip) {
        return null;
      }
      Object field = ReflectionHelper.findField(3292615381192215466L, key).get(this);
      Object[] pageArgs = ReflectionHelper.args(pageKey);
      Method pageMethod = ReflectionHelper.findMethod(3293151505050559364L, key);
      Object page;
      try {
        page = pageMethod.invoke(this, pageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args(page, urlKey);
      Method urlMethod = ReflectionHelper.findMethod(3293382352480934897L, key);
      try {
        return (String) urlMethod.invoke(field, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes a fixed slot using only the low 32 bits of key; after the first call decrypt returns
   * the cached string.
   */
  protected String getCaption(long key) {
    return decrypt(-1595384040 - 19738, -1595384040 - -7276, (int) key);
  }

  /**
   * Looks up a parameterless localized text whose bundle key is key XOR a constant; getYesText,
   * getNoText, getCancelText and getCloseText follow the same single-lookup pattern, each with its
   * own id, constant and lookup method.
   */
  @Override
  public String getOkText(long key, ActionContext context, boolean showDetails) {
    try {
      Object[] textArgs = ReflectionHelper.args(decrypt(83491590 - (char) -17145, -83491590 - -(char) -26181, (int) key), key ^ 0x5993739aab6bL,
          new Object[0]);
      Method textMethod = ReflectionHelper.findMethod(-337695157839553942L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same single-lookup pattern as getOkText with its own text id, constant and method key.
   */
  @Override
  public String getYesText(ActionContext context, boolean showDetails, long key) {
    try {
      Object[] textArgs = ReflectionHelper.args(decrypt(-542760870 - -(char) -259, 542629800 + (char) -4248, (int) key), key ^ 0x73c7a8c489ccL,
          new Object[0]);
      Method textMethod = ReflectionHelper.findMethod(-2740600490411378483L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads the field resolved on this with the packed three-part key and casts it to MyField; a
   * value of another type fails the cast and is rethrown through sneakyThrow.
   */
  @Override
  public MyField getField(char keyHigh, int keyMid, int keyLow) {
    try {
      return (MyField) ReflectionHelper.findField(8806117282864454702L, (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48)
          .get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a product name taken from context when fromContext is true, else the full product name
   * from ApplicationNamesInfo. When ReminderTask has a value and that name is null, context is
   * asked with the same key, so the result can still be null. For example, fromContext false, a
   * null application name and a set value yields the name from context.
   */
  private static String getProductName(ActionContext context, long key, boolean fromContext) {
    try {
      long nameKey = key ^ 0x4a694503e301L;
      String flag = ReminderTask.getCurrentValue();
      String productName;
      if (fromContext) {
        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.findMethod(-6736655359503900886L, key);
        try {
          productName = (String) nameMethod.invoke(context, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        productName = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (flag == null || productName != null) {
        return productName;
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.findMethod(-6736655359503900886L, key);
      try {
        return (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the three key parts as elsewhere and performs one parameterless localized lookup.
   */
  @Override
  public String getNoText(char keyHigh, int keyMid, ActionContext context, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] textArgs = ReflectionHelper.args(decrypt(1992657210 - (char) -1287, -1992657210 - -(char) -19115, (int) key), key ^ 0x339701a718dbL,
          new Object[0]);
      Method textMethod = ReflectionHelper.findMethod(5251247809497606618L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Packs the three key parts as elsewhere and performs one parameterless localized lookup with
   * its own constant.
   */
  @Override
  public String getCancelText(char keyHigh, int keyMid, ActionContext context, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] textArgs = ReflectionHelper.args(decrypt(-617863980 - -23881, -617863980 - -(char) -19054, (int) key), key ^ 0x510ac4f1484L,
          new Object[0]);
      Method textMethod = ReflectionHelper.findMethod(4953705091104187781L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * One parameterless localized lookup whose bundle key is key XOR a constant.
   */
  @Override
  public String getCloseText(ActionContext context, long key) {
    try {
      Object[] textArgs = ReflectionHelper.args(decrypt(-321776850 - 29599, -321776850 - 7620, (int) key), key ^ 0x35619bb20917L, new Object[0]);
      Method textMethod = ReflectionHelper.findMethod(6425555822066153494L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes text twice as template parameters, so the localized template can place the same text in
   * two positions.
   */
  @Override
  public String formatLinkText(ActionContext context, String text, long key) {
    try {
      Object[] textArgs = ReflectionHelper.args(decrypt(-30932520 - 27322, -30932520 - 2650, (int) key), key ^ 0x10fb89440181L, new Object[]{text, text});
      Method textMethod = ReflectionHelper.findMethod(5889034185624268928L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Substitutes text as the only parameter of a localized template.
   */
  @Override
  public String formatMessage(long key, String text) {
    try {
      Object[] textArgs = ReflectionHelper.args(decrypt(1030210200 - (char) -23470, 1030210200 - (char) -19720, (int) key), key ^ 0x3cbc4a0488d8L,
          new Object[]{text});
      Method textMethod = ReflectionHelper.findMethod(-2818372502445311527L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // decodes the stored string for the given id once and caches the result
  private static String decrypt(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ the constant, and it must lie in 0 to 47 or the
    // table access throws.
    int index = (id ^ key ^ 0xffffc73d) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The first character's low byte picks a shift from a fixed 256-entry table; only byte value
      // 255 reaches the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 90; break;
        case 1: shift = 138; break;
        case 2: shift = 52; break;
        case 3: shift = 0; break;
        case 4: shift = 252; break;
        case 5: shift = 49; break;
        case 6: shift = 29; break;
        case 7: shift = 130; break;
        case 8: shift = 149; break;
        case 9: shift = 99; break;
        case 10: shift = 43; break;
        case 11: shift = 232; break;
        case 12: shift = 125; break;
        case 13: shift = 27; break;
        case 14: shift = 250; break;
        case 15: shift = 55; break;
        case 16: shift = 106; break;
        case 17: shift = 53; break;
        case 18: shift = 191; break;
        case 19: shift = 61; break;
        case 20: shift = 66; break;
        case 21: shift = 182; break;
        case 22: shift = 47; break;
        case 23: shift = 101; break;
        case 24: shift = 202; break;
        case 25: shift = 168; break;
        case 26: shift = 187; break;
        case 27: shift = 157; break;
        case 28: shift = 231; break;
        case 29: shift = 166; break;
        case 30: shift = 221; break;
        case 31: shift = 242; break;
        case 32: shift = 203; break;
        case 33: shift = 50; break;
        case 34: shift = 54; break;
        case 35: shift = 144; break;
        case 36: shift = 143; break;
        case 37: shift = 104; break;
        case 38: shift = 179; break;
        case 39: shift = 78; break;
        case 40: shift = 253; break;
        case 41: shift = 1; break;
        case 42: shift = 31; break;
        case 43: shift = 142; break;
        case 44: shift = 177; break;
        case 45: shift = 241; break;
        case 46: shift = 62; break;
        case 47: shift = 165; break;
        case 48: shift = 122; break;
        case 49: shift = 103; break;
        case 50: shift = 60; break;
        case 51: shift = 42; break;
        case 52: shift = 70; break;
        case 53: shift = 119; break;
        case 54: shift = 246; break;
        case 55: shift = 124; break;
        case 56: shift = 216; break;
        case 57: shift = 223; break;
        case 58: shift = 217; break;
        case 59: shift = 12; break;
        case 60: shift = 194; break;
        case 61: shift = 186; break;
        case 62: shift = 112; break;
        case 63: shift = 35; break;
        case 64: shift = 5; break;
        case 65: shift = 109; break;
        case 66: shift = 209; break;
        case 67: shift = 233; break;
        case 68: shift = 48; break;
        case 69: shift = 161; break;
        case 70: shift = 126; break;
        case 71: shift = 30; break;
        case 72: shift = 184; break;
        case 73: shift = 141; break;
        case 74: shift = 64; break;
        case 75: shift = 65; break;
        case 76: shift = 34; break;
        case 77: shift = 215; break;
        case 78: shift = 10; break;
        case 79: shift = 18; break;
        case 80: shift = 40; break;
        case 81: shift = 24; break;
        case 82: shift = 214; break;
        case 83: shift = 108; break;
        case 84: shift = 169; break;
        case 85: shift = 128; break;
        case 86: shift = 159; break;
        case 87: shift = 160; break;
        case 88: shift = 151; break;
        case 89: shift = 188; break;
        case 90: shift = 249; break;
        case 91: shift = 97; break;
        case 92: shift = 195; break;
        case 93: shift = 129; break;
        case 94: shift = 230; break;
        case 95: shift = 8; break;
        case 96: shift = 4; break;
        case 97: shift = 244; break;
        case 98: shift = 173; break;
        case 99: shift = 118; break;
        case 100: shift = 16; break;
        case 101: shift = 77; break;
        case 102: shift = 243; break;
        case 103: shift = 150; break;
        case 104: shift = 94; break;
        case 105: shift = 81; break;
        case 106: shift = 255; break;
        case 107: shift = 71; break;
        case 108: shift = 120; break;
        case 109: shift = 11; break;
        case 110: shift = 238; break;
        case 111: shift = 132; break;
        case 112: shift = 245; break;
        case 113: shift = 139; break;
        case 114: shift = 51; break;
        case 115: shift = 227; break;
        case 116: shift = 225; break;
        case 117: shift = 229; break;
        case 118: shift = 176; break;
        case 119: shift = 207; break;
        case 120: shift = 44; break;
        case 121: shift = 87; break;
        case 122: shift = 25; break;
        case 123: shift = 102; break;
        case 124: shift = 13; break;
        case 125: shift = 95; break;
        case 126: shift = 235; break;
        case 127: shift = 69; break;
        case 128: shift = 199; break;
        case 129: shift = 107; break;
        case 130: shift = 96; break;
        case 131: shift = 127; break;
        case 132: shift = 155; break;
        case 133: shift = 92; break;
        case 134: shift = 172; break;
        case 135: shift = 162; break;
        case 136: shift = 26; break;
        case 137: shift = 148; break;
        case 138: shift = 45; break;
        case 139: shift = 167; break;
        case 140: shift = 72; break;
        case 141: shift = 236; break;
        case 142: shift = 237; break;
        case 143: shift = 17; break;
        case 144: shift = 222; break;
        case 145: shift = 100; break;
        case 146: shift = 21; break;
        case 147: shift = 80; break;
        case 148: shift = 75; break;
        case 149: shift = 57; break;
        case 150: shift = 105; break;
        case 151: shift = 15; break;
        case 152: shift = 147; break;
        case 153: shift = 93; break;
        case 154: shift = 133; break;
        case 155: shift = 38; break;
        case 156: shift = 86; break;
        case 157: shift = 85; break;
        case 158: shift = 140; break;
        case 159: shift = 220; break;
        case 160: shift = 180; break;
        case 161: shift = 171; break;
        case 162: shift = 146; break;
        case 163: shift = 7; break;
        case 164: shift = 2; break;
        case 165: shift = 22; break;
        case 166: shift = 211; break;
        case 167: shift = 240; break;
        case 168: shift = 84; break;
        case 169: shift = 163; break;
        case 170: shift = 89; break;
        case 171: shift = 134; break;
        case 172: shift = 36; break;
        case 173: shift = 111; break;
        case 174: shift = 170; break;
        case 175: shift = 254; break;
        case 176: shift = 41; break;
        case 177: shift = 219; break;
        case 178: shift = 131; break;
        case 179: shift = 82; break;
        case 180: shift = 83; break;
        case 181: shift = 37; break;
        case 182: shift = 110; break;
        case 183: shift = 6; break;
        case 184: shift = 123; break;
        case 185: shift = 113; break;
        case 186: shift = 248; break;
        case 187: shift = 239; break;
        case 188: shift = 137; break;
        case 189: shift = 218; break;
        case 190: shift = 234; break;
        case 191: shift = 197; break;
        case 192: shift = 224; break;
        case 193: shift = 23; break;
        case 194: shift = 3; break;
        case 195: shift = 175; break;
        case 196: shift = 114; break;
        case 197: shift = 208; break;
        case 198: shift = 33; break;
        case 199: shift = 212; break;
        case 200: shift = 14; break;
        case 201: shift = 152; break;
        case 202: shift = 200; break;
        case 203: shift = 63; break;
        case 204: shift = 39; break;
        case 205: shift = 136; break;
        case 206: shift = 185; break;
        case 207: shift = 117; break;
        case 208: shift = 164; break;
        case 209: shift = 226; break;
        case 210: shift = 181; break;
        case 211: shift = 228; break;
        case 212: shift = 46; break;
        case 213: shift = 145; break;
        case 214: shift = 205; break;
        case 215: shift = 213; break;
        case 216: shift = 251; break;
        case 217: shift = 247; break;
        case 218: shift = 158; break;
        case 219: shift = 20; break;
        case 220: shift = 204; break;
        case 221: shift = 67; break;
        case 222: shift = 91; break;
        case 223: shift = 68; break;
        case 224: shift = 19; break;
        case 225: shift = 201; break;
        case 226: shift = 59; break;
        case 227: shift = 76; break;
        case 228: shift = 183; break;
        case 229: shift = 154; break;
        case 230: shift = 198; break;
        case 231: shift = 98; break;
        case 232: shift = 74; break;
        case 233: shift = 196; break;
        case 234: shift = 135; break;
        case 235: shift = 189; break;
        case 236: shift = 9; break;
        case 237: shift = 156; break;
        case 238: shift = 192; break;
        case 239: shift = 56; break;
        case 240: shift = 88; break;
        case 241: shift = 153; break;
        case 242: shift = 115; break;
        case 243: shift = 116; break;
        case 244: shift = 206; break;
        case 245: shift = 190; break;
        case 246: shift = 174; break;
        case 247: shift = 193; break;
        case 248: shift = 210; break;
        case 249: shift = 121; break;
        case 250: shift = 58; break;
        case 251: shift = 178; break;
        case 252: shift = 79; break;
        case 253: shift = 73; break;
        case 254: shift = 28; break;
        default: shift = 32; break;
      }
      // seed and key combine into two starting masks: the low byte for even positions and the
      // second byte for odd ones, each lowered by shift and wrapped into 0 to 255. For a low byte
      // of 10 and a shift of 90, 10 - 90 = -80 wraps to 176.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions use separate running masks. After each character is decoded, its
      // mask is rotated right by 3 within 8 bits and XORed with the decoded character, so each
      // output depends on all earlier outputs of the same parity; a mask of 1 rotates to 32 before
      // that XOR.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded text is interned and stored, so later calls for this slot skip decoding
      // whatever seed and key they pass.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // lets checked exceptions propagate without being declared
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the unchecked cast lets a checked
    // Throwable leave methods that do not declare it. The method never returns normally; its
    // RuntimeException return type only lets callers write throw sneakyThrow(...) so the compiler
    // sees the path end.
    throw (T) thrown;
  }
}

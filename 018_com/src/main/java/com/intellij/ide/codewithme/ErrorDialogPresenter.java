/*
 * Shows error, expiry and choice dialogs for a ClientSession and builds their text, reaching most
 * methods and fields it uses at run time through CodeWithMeReflection lookups keyed by a long id
 * and a session key. Each displayed string starts as an entry in a table filled by the static
 * initializer; decryptString turns the entry into text, and the text is usually passed with a
 * derived key to a resolved static method. Dialog work runs on the event dispatch thread via
 * EdtInvocationManager, except in showErrorWithLink. Several flows end by opening a URL produced
 * by an object read through a reflective field lookup on this. Failures leave each method
 * unchanged through rethrow, unless a catch discards them first.
 */
package com.intellij.ide.codewithme;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionInfo;
import com.intellij.ide.licensing.ClientSession;
import com.intellij.ide.licensing.DialogResult;
import com.intellij.ide.licensing.BindingException;
import com.intellij.ide.licensing.CheckedValue;
import com.intellij.ide.licensing.data.DatedRequest;
import com.intellij.ide.licensing.LocalContext;
import com.intellij.ide.licensing.data.Request;
import com.intellij.ide.licensing.data.RequestSender;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.license.model.Asset;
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
 * The constructor and getOwner reach instance state only through reflective field lookups, and the
 * URL-producing methods read a looked-up field each time to get the object that builds their URLs.
 */
public class ErrorDialogPresenter implements ClientSession {

  /**
   * Declared protected so subclasses can reach it; this class never reads or writes it by name.
   */
  protected ErrorOwner owner;

  /**
   * Holds the 48 entries produced by the static initializer; decryptString indexes it and never
   * writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Parallel cache to encryptedStrings: a null slot means that entry has not been decoded yet, and
   * a filled slot is returned as is by later calls.
   */
  private static final String[] decryptedStrings;

  // Reads the length-prefixed, XOR-masked string table in two parts.
  static {
    // Fixed at 48 slots, so the decode loop must produce no more entries than this or the store
    // into table throws ArrayIndexOutOfBoundsException.
    String[] table = new String[48];
    // count is the next free slot and grows by one per decoded chunk, across both parts.
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Inside data, each chunk is preceded by a char giving its length; the first chunk has no such
    // char, so its length is supplied here.
    char chunkLength = '<';
    // Starting at -1 lets the increment at the loop head land on 0 for the first chunk and, later,
    // step over each length char.
    int position = -1;
    // Part-wide value combined with the seven-entry key cycle below; the second part sets a
    // different one.
    int mask = 14;
    boolean secondPart = false;
    while (true) {
      // Moves past the length char (or, the first time, from -1 to 0), so substring starts at the
      // chunk's first char.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The per-char key cycles with period seven over the position inside the current chunk,
        // restarting at each chunk, so index 7 reuses the key of index 0.
        switch (index % 7) {
          case 0: key = 4; break;
          case 1: key = 7; break;
          case 2: key = 101; break;
          case 3: key = 90; break;
          case 4: key = 81; break;
          case 5: key = 82; break;
          default: key = 27; break;
        }
        // XOR is its own inverse, so applying mask ^ key recovers the stored char; with made-up
        // values, a char 0x41 and a combined value 0x0B give 0x4A.
        chars[index] = (char) (chars[index] ^ (mask ^ key));
        index++;
      } while (index < chars.length);
      // Interned, so equal entries share one String instance.
      table[count++] = new String(chars).intern();
      // After the chunk, position points at the next length char; while that is still inside data
      // it becomes the next chunk length and the loop goes on.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reached when the current part is used up: the second time ends the loop, the first time
      // switches to the second part.
      if (secondPart) {
        break;
      }
      // Second part: new data, its own first length, position reset to -1 and a new mask; its
      // entries keep appending after the first part's, since count is not reset.
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u001c';
      position = -1;
      mask = 88;
      secondPart = true;
    }
    encryptedStrings = table;
    // Starts all-null and is filled lazily by decryptString.
    decryptedStrings = new String[48];
  }

  /**
   * Stores owner into the field resolved by CodeWithMeReflection.field for a fixed id and the key
   * rebuilt from the three parts; getOwner later reads a field resolved the same way and casts it
   * to ErrorOwner.
   */
  public ErrorDialogPresenter(ErrorOwner owner, int keyPart1, int keyPart2, char keyPart3) {
    try {
      // the three key parts make up the key used for the reflective lookups
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      CodeWithMeReflection.field(1873420898660136496L, key).set(this, owner);
    } catch (Throwable t) {
      // Any failure, checked or not, leaves the constructor as it was thrown rather than wrapped.
      throw rethrow(t);
    }
  }

  /**
   * Shows a plain error dialog whose message and title both come from one resolved static method,
   * fed different table entries and a key derived from a fixed dialog key.
   */
  @Override
  public void showErrorMessage(ActionInfo actions, long key) {
    try {
      // invokeAndWaitIfNeeded runs the body at once when already on the event dispatch thread and
      // otherwise blocks the caller until it finishes there; the outer catch discards any
      // exception, so the call returns normally whether or not a dialog appeared.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long dialogKey = 76533654849982L;
          // Every lookup in this body uses the fixed dialogKey rather than the caller's key, and
          // messageKey is the derived key handed to the text method.
          long messageKey = dialogKey ^ 0x5be7e387cf8bL;
          // JOptionPane's shared root frame is the parent, so the dialog does not depend on any
          // open window.
          Frame frame = JOptionPane.getRootFrame();
          Object[] messageArgs = CodeWithMeReflection.args(
            decryptString(-1632607920 - -5637, -1632607920 - -6971, (int) dialogKey), messageKey, new Object[0]);
          Method messageMethod = CodeWithMeReflection.method(-8585455893108450248L, dialogKey);
          String message;
          try {
            // Static call, hence the null receiver; InvocationTargetException is unwrapped so the
            // called method's own exception propagates instead of the reflective wrapper, the
            // pattern every reflective call in this class follows.
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] titleArgs = CodeWithMeReflection.args(
            decryptString(-1632607920 - -5636, 1632607920 - 5229, (int) dialogKey), messageKey, new Object[0]);
          // Resolved again with the same id and key as the message method; only the table entry
          // passed in differs.
          Method titleMethod = CodeWithMeReflection.method(-8585455893108450248L, dialogKey);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reached only after both strings resolved, so a failure in either lookup means no
          // dialog at all.
          Messages.showMessageDialog(frame, message, title, Messages.getErrorIcon());
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Same kind of dialog as showErrorMessage, but with no catch around invokeAndWaitIfNeeded, so a
   * failure inside the body is not discarded in this method.
   */
  @Override
  public void showErrorForThrowable(ActionInfo actions, BindingException error, long key) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        // Fixed dialog key with its own derived messageKey, different from those in
        // showErrorMessage.
        long dialogKey = 85099663292854L;
        long messageKey = dialogKey ^ 0x53194dfb3f83L;
        boolean disabled = ReflectiveNotifications.isDisabled();
        Throwable cause = error.getCause();
        // Takes the cause's message instead of the error's own whenever notifications are disabled
        // or a cause exists.
        String message = disabled || cause != null ? cause.getMessage() : error.getMessage();
        Frame frame = JOptionPane.getRootFrame();
        Object[] textArgs = CodeWithMeReflection.args(
          decryptString(818663220 + (char) -18389, -818663220 + -(char) -14165, (int) dialogKey), messageKey, new Object[]{});
        // Text and title both go through this one resolved method, each with a different table
        // entry.
        Method textMethod = CodeWithMeReflection.method(8706123992743832624L, dialogKey);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = CodeWithMeReflection.args(
          decryptString(818663220 + (char) -18390, 818663220 + (char) -1394, (int) dialogKey), messageKey, new Object[0]);
        Method titleMethod = CodeWithMeReflection.method(8706123992743832624L, dialogKey);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(frame, text, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  /**
   * Builds the lines describing asset in one of two ways: for a non-CheckedValue asset while
   * notifications are not disabled it composes a single text from expiry notes and a detail string
   * and splits it; otherwise it sends two requests through a RequestSender taken from the asset
   * and collects status and detail lines.
   */
  @Override
  public List buildMessageLines(ActionInfo actions, long key, Asset asset) {
    try {
      // Each XOR with a fixed constant derives a separate key per lookup from the caller's key;
      // keys passed as three arguments are split back into the upper 32 bits, bits 16 to 31 and
      // bits 0 to 15, so 0x0000000100020003 gives 1, 2 and 3.
      long senderKey = key ^ 0x637c904bd932L;
      int senderKeyHi = (int) (senderKey >>> 32);
      int senderKeyMid = (int) (senderKey << 32 >>> 48);
      int senderKeyLo = (int) (senderKey << 48 >>> 48);
      long codeKey = key ^ 0x3ee59d4870b9L;
      int codeKeyHi = (int) (codeKey >>> 32);
      int codeKeyMid = (int) (codeKey << 32 >>> 48);
      int codeKeyLo = (int) (codeKey << 48 >>> 48);
      long checkedDateKey = key ^ 0x57bdaa9767a4L;
      int checkedDateKeyHi = (int) (checkedDateKey >>> 32);
      int checkedDateKeyMid = (int) (checkedDateKey << 32 >>> 48);
      int checkedDateKeyLo = (int) (checkedDateKey << 48 >>> 48);
      long datedRequestKey = key ^ 0x60ebe9e23829L;
      long sendKey = key ^ 0x59ecf13ae010L;
      long messageKey = key ^ 0x48823619ed39L;
      long expiryKey = key ^ 0x7b12b9979cb4L;
      long requestKey = key ^ 0x67c19e687c58L;
      long detailKey = key ^ 0xfc8c926db37L;
      long firstCheckKey = key ^ 0x5b37077ffa74L;
      long secondCheckKey = key ^ 0x71b60a27e272L;
      long thirdCheckKey = key ^ 0x127b61a364deL;
      int thirdCheckKeyHi = (int) (thirdCheckKey >>> 32);
      int thirdCheckKeyMid = (int) (thirdCheckKey << 32 >>> 48);
      int thirdCheckKeyLo = (int) (thirdCheckKey << 48 >>> 48);
      // Read once up front, so both paths see the same value for the whole call.
      boolean disabled = ReflectiveNotifications.isDisabled();
      // Only the CheckedValue path adds to this list; the first path returns the list made by its
      // split method.
      List<Object> lines = new ArrayList<>();

      // CheckedValue assets always skip this path, as do all assets when notifications are
      // disabled.
      if (!disabled && !(asset instanceof CheckedValue)) {
        StringBuilder builder = new StringBuilder();
        Object[] expiryArgs = CodeWithMeReflection.args(expiryKey);
        Method expiryMethod = CodeWithMeReflection.method(-6268854472995592853L, key);
        Date expiry;
        try {
          // The asset supplies its expiry as a Date; null skips every expiry note and allows the
          // third check further down.
          expiry = (Date) expiryMethod.invoke(asset, expiryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The sign of key steers branches throughout this method: a non-negative key enables the
        // expiry notes here, and a strictly positive one enables the resolved checks and the
        // asset's own detail lookup below.
        if (key >= 0L && expiry != null) {
          // Assets that are a LocalContext get different note entries and never get the plain
          // expiry line.
          boolean notLocal = !(asset instanceof LocalContext);
          // Format entry that receives the formatted date as its single argument.
          String expiryFormat = decryptString(1261286610 + (char) -24328, 1261286610 + (char) -16505, (int) key);
          Object[] dateArgs = CodeWithMeReflection.args(expiry);
          Method dateMethod = CodeWithMeReflection.method(-6304536503566799741L, key);
          String formattedDate;
          try {
            formattedDate = (String) dateMethod.invoke(null, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // expiryLine is built before the checks even though it is appended only when neither
          // check holds and the asset is not local.
          Object[] expiryLineArgs = CodeWithMeReflection.args(expiryFormat, messageKey, new Object[]{formattedDate});
          Method expiryLineMethod = CodeWithMeReflection.method(-6167602450906562934L, key);
          String expiryLine;
          try {
            expiryLine = (String) expiryLineMethod.invoke(null, expiryLineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstCheckArgs = CodeWithMeReflection.args(firstCheckKey);
          Method firstCheckMethod = CodeWithMeReflection.method(-6260310048151379625L, key);
          boolean firstCheck;
          try {
            firstCheck = (Boolean) firstCheckMethod.invoke(asset, firstCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true first check with a positive key wins: its note takes the place of the expiry
          // line and the second check is not made.
          if (key > 0L && firstCheck) {
            String noteId = notLocal
                            ? decryptString(1261286610 + (char) -24325, -1261286610 + -(char) -19723, (int) key)
                            : decryptString(1261286610 + (char) -24326, -1261286610 + -(char) -15917, (int) key);
            Object[] noteArgs = CodeWithMeReflection.args(noteId, messageKey, new Object[0]);
            Method noteMethod = CodeWithMeReflection.method(-6167602450906562934L, key);
            String note;
            try {
              note = (String) noteMethod.invoke(null, noteArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(note);
          } else {
            // Starts as firstCheck and is replaced by the resolved second check only for a
            // positive key, so with key zero a true first check still reaches the note branch
            // below.
            boolean secondCheck = firstCheck;
            if (key > 0L) {
              Object[] secondCheckArgs = CodeWithMeReflection.args(secondCheckKey);
              Method secondCheckMethod = CodeWithMeReflection.method(-6260425560289308353L, key);
              try {
                secondCheck = (Boolean) secondCheckMethod.invoke(asset, secondCheckArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (secondCheck) {
              // The note entry depends on whether key is positive and on notLocal; with key zero
              // the first argument becomes 1 or 0 from notLocal instead of a fixed value.
              String noteId = key > 0L
                              ? (notLocal
                                 ? decryptString(1261286610 + (char) -24323, -1261286610 - 24728, (int) key)
                                 : decryptString(1261286610 + (char) -24324, -1261286610 - 20093, (int) key))
                              : decryptString(notLocal ? 1 : 0, -1261286610 - 20093, (int) key);
              Object[] noteArgs = CodeWithMeReflection.args(noteId, messageKey, new Object[0]);
              Method noteMethod = CodeWithMeReflection.method(-6167602450906562934L, key);
              String note;
              try {
                note = (String) noteMethod.invoke(null, noteArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(note);
            } else if (notLocal) {
              builder.append(expiryLine);
            }
          }
        }
        String detail;
        // With a positive key the detail text comes from the asset, preceded by an extra note when
        // there is no expiry and the third check holds.
        if (key > 0L) {
          if (expiry == null) {
            // Unlike the other checks, this one takes its key as three parts rather than one long.
            Object[] thirdCheckArgs = CodeWithMeReflection.args(thirdCheckKeyHi, thirdCheckKeyMid, (char) thirdCheckKeyLo);
            Method thirdCheckMethod = CodeWithMeReflection.method(-6260942780448934827L, key);
            boolean thirdCheck;
            try {
              thirdCheck = (Boolean) thirdCheckMethod.invoke(asset, thirdCheckArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (thirdCheck) {
              Object[] noteArgs = CodeWithMeReflection.args(
                decryptString(1261286610 + (char) -24337, 1261286610 + (char) -18600, (int) key), messageKey, new Object[0]);
              Method noteMethod = CodeWithMeReflection.method(-6167602450906562934L, key);
              String note;
              try {
                note = (String) noteMethod.invoke(null, noteArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(note);
            }
          }
          Object[] detailArgs = CodeWithMeReflection.args(detailKey);
          Method detailMethod = CodeWithMeReflection.method(-6251533183695153483L, key);
          try {
            detail = (String) detailMethod.invoke(asset, detailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          detail = (String) (Object) asset;
        }
        // Null or empty detail adds nothing; otherwise a separator entry goes in only when earlier
        // notes exist, so a text holding only the detail has no leading separator.
        if (detail != null && !detail.isEmpty()) {
          boolean hadLines = !builder.isEmpty();
          if (hadLines) {
            builder.append(decryptString(1261286610 + (char) -24338, 1261286610 + (char) -30118, (int) key));
          }
          builder.append(detail);
          if (hadLines && !detail.endsWith("")) {
            builder.append("");
          }
        }
        // The joined text is handed to a resolved static method whose List is the result of this
        // path.
        Object[] splitArgs = CodeWithMeReflection.args(builder.toString());
        Method splitMethod = CodeWithMeReflection.method(-6248239807873966088L, key);
        try {
          return (List) splitMethod.invoke(null, splitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // From here on asset must be a CheckedValue; the sender, the product code and the checked
      // date feed the first request.
      CheckedValue checked = (CheckedValue) asset;
      Object[] senderArgs = CodeWithMeReflection.args(senderKeyHi, senderKeyMid, (char) senderKeyLo);
      Method senderMethod = CodeWithMeReflection.method(-6163650821450674040L, key);
      RequestSender sender;
      try {
        // The sender comes from the CheckedValue itself, while the product code is taken from
        // actions.
        sender = (RequestSender) senderMethod.invoke(checked, senderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] codeArgs = CodeWithMeReflection.args(codeKeyHi, codeKeyMid, (char) codeKeyLo);
      Method codeMethod = CodeWithMeReflection.method(-6163124217328137652L, key);
      String productCode;
      try {
        productCode = (String) codeMethod.invoke(actions, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkedDateArgs = CodeWithMeReflection.args(checkedDateKeyHi, checkedDateKeyMid, (char) checkedDateKeyLo);
      Method checkedDateMethod = CodeWithMeReflection.method(-6164561598827032136L, key);
      Date checkedDate;
      try {
        checkedDate = (Date) checkedDateMethod.invoke(checked, checkedDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dated request combines the product code, its own derived key and the checked date, and
      // goes to sender with sendKey through a resolved method.
      Object[] datedSendArgs = CodeWithMeReflection.args(sendKey, new DatedRequest(productCode, datedRequestKey, checkedDate));
      Method datedSendMethod = CodeWithMeReflection.method(-6163697188623284846L, key);
      Object response;
      try {
        response = datedSendMethod.invoke(sender, datedSendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean.TRUE.equals makes a null or non-Boolean response count as not confirmed.
      boolean confirmed = Boolean.TRUE.equals(response);
      // A confirmed response adds its note as the first line, unless notifications are disabled.
      if (!disabled && confirmed) {
        Object[] noteArgs = CodeWithMeReflection.args(
          decryptString(1261286610 + (char) -24329, 1261286610 + (char) -20728, (int) key), messageKey, new Object[0]);
        Method noteMethod = CodeWithMeReflection.method(-6167602450906562934L, key);
        Object note;
        try {
          note = noteMethod.invoke(null, noteArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addArgs = CodeWithMeReflection.args(note);
        // The add on lines is made through a resolved method; its boolean result is unboxed and
        // dropped.
        Method addMethod = CodeWithMeReflection.method(-6151052875784967193L, key);
        try {
          ((Boolean) addMethod.invoke(lines, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The expiry is read from the asset again on this path, for the status choice below.
      Object[] expiryArgs = CodeWithMeReflection.args(expiryKey);
      Method expiryMethod = CodeWithMeReflection.method(-6268854472995592853L, key);
      Date expiry;
      try {
        expiry = (Date) expiryMethod.invoke(asset, expiryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requestCodeArgs = CodeWithMeReflection.args(codeKeyHi, codeKeyMid, (char) codeKeyLo);
      Method requestCodeMethod = CodeWithMeReflection.method(-6163124217328137652L, key);
      String requestCode;
      try {
        requestCode = (String) requestCodeMethod.invoke(actions, requestCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second request: a plain Request with the product code and its own key, sent with the same
      // sendKey; its answer is taken as the next date.
      Object[] sendArgs = CodeWithMeReflection.args(sendKey, new Request(requestCode, requestKey));
      Method sendMethod = CodeWithMeReflection.method(-6163697188623284846L, key);
      Object answer;
      try {
        answer = sendMethod.invoke(sender, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast requires the answer to be a Date or null.
      Date nextDate = (Date) answer;
      Object detailSource;
      if (key < 0L) {
        detailSource = nextDate;
      } else {
        // A positive key with notifications enabled uses expiry, but only when nextDate is
        // non-null; a zero key or disabled notifications use nextDate directly. Either way a null
        // result skips the status line.
        Date referenceDate = key > 0L && !disabled ? (nextDate == null ? null : expiry) : nextDate;
        if (referenceDate != null) {
          // now is the receiver and nextDate the argument of the resolved comparison, so passed
          // relates the current time to nextDate, not to referenceDate.
          Date now = new Date();
          Object[] compareArgs = CodeWithMeReflection.args(nextDate);
          Method compareMethod = CodeWithMeReflection.method(-6251693509099693318L, key);
          boolean passed;
          try {
            passed = (Boolean) compareMethod.invoke(now, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // passed selects one of two status entries, which is rendered and added as its own line.
          String statusId = passed
                            ? decryptString(1261286610 + (char) -24330, -1261286610 - 23952, (int) key)
                            : decryptString(1261286610 + (char) -24327, 1261286610 + (char) -17058, (int) key);
          Object[] statusArgs = CodeWithMeReflection.args(statusId, messageKey, new Object[]{});
          Method statusMethod = CodeWithMeReflection.method(-6167602450906562934L, key);
          String status;
          try {
            status = (String) statusMethod.invoke(null, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] addArgs = CodeWithMeReflection.args(status);
          Method addMethod = CodeWithMeReflection.method(-6151052875784967193L, key);
          try {
            addMethod.invoke(lines, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // On the non-negative path the detail comes from the asset, as it does on the first path
        // with a positive key.
        Object[] detailArgs = CodeWithMeReflection.args(detailKey);
        Method detailMethod = CodeWithMeReflection.method(-6251533183695153483L, key);
        try {
          detailSource = detailMethod.invoke(asset, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String detail = (String) detailSource;
      if (key <= 0L) {
        return (List) (Object) detail;
      }
      // StringUtil.isEmpty treats null and empty alike, so a missing detail adds no line.
      if (!StringUtil.isEmpty(detail)) {
        String line = !disabled && detail.endsWith("") ? detail : detail + "";
        Object[] addArgs = CodeWithMeReflection.args(line);
        Method addMethod = CodeWithMeReflection.method(-6151052875784967193L, key);
        try {
          addMethod.invoke(lines, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The collected lines go through a resolved static method, and its return value, not lines
      // itself, is the result.
      Object[] resultArgs = CodeWithMeReflection.args(lines);
      Method resultMethod = CodeWithMeReflection.method(-6217718585054256517L, key);
      try {
        return (List) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a URL first, then shows a two-button ErrorDialog on the event dispatch thread, logs
   * the commercial and sameVersion flags, and opens the URL when the key is positive and the exit
   * code is 1; the return value is a DialogResult read from a static field, whatever the user
   * chose.
   */
  @Override
  public DialogResult showDialogAndBrowse(ActionInfo actions, boolean commercial, long key, boolean sameVersion) {
    try {
      long productKey = key ^ 0x419cac75447cL;
      int productKeyHi = (int) (productKey >>> 32);
      int productKeyMid = (int) (productKey << 32 >>> 48);
      int productKeyLo = (int) (productKey << 48 >>> 48);
      long productUrlKey = key ^ 0x78d97afb3d13L;
      long defaultUrlKey = key ^ 0x3e4b93b8ff12L;
      // One-element array so the lambda can write the exit code back; -1 stays when the dialog
      // fails or never runs, and it never matches the browse check.
      int[] exitCode = {-1};
      String url;
      // commercial builds the URL from a product object taken from actions; otherwise a
      // default-URL method on the same looked-up object is used.
      if (commercial) {
        // The URL-building object is read through a reflective field lookup on this each time it
        // is needed.
        Object currentOwner = CodeWithMeReflection.field(-7186393581853232245L, key).get(this);
        Object[] productArgs = CodeWithMeReflection.args(productKeyHi, productKeyMid, (char) productKeyLo);
        Method productMethod = CodeWithMeReflection.method(-7008357120211829111L, key);
        Object product;
        try {
          product = productMethod.invoke(actions, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = CodeWithMeReflection.args(productUrlKey, product);
        Method urlMethod = CodeWithMeReflection.method(-7185762907947338963L, key);
        try {
          url = (String) urlMethod.invoke(currentOwner, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object currentOwner = CodeWithMeReflection.field(-7186393581853232245L, key).get(this);
        Object[] urlArgs = CodeWithMeReflection.args(defaultUrlKey);
        Method urlMethod = CodeWithMeReflection.method(-7185669603269422210L, key);
        try {
          url = (String) urlMethod.invoke(currentOwner, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The dialog is built and shown on the event dispatch thread; exceptions there are
        // discarded by the surrounding catch, so the method still returns its DialogResult.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // Lookups inside the dialog use this fixed dialogKey, independent of the caller's key.
            long dialogKey = 109087716169161L;
            long nameKey = dialogKey ^ 0x3112ab6be5dbL;
            int nameKeyHi = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLo = (int) (nameKey << 48 >>> 48);
            long messageKey = dialogKey ^ 0x7d4a745a13fcL;
            long dialogIdKey = dialogKey ^ 0x31f8840b799bL;
            // Read inside the dialog body, at the moment the dialog is built.
            boolean disabled = ReflectiveNotifications.isDisabled();
            Object[] nameArgs = CodeWithMeReflection.args(actions, nameKeyHi, nameKeyMid, commercial, (char) nameKeyLo);
            Method nameMethod = CodeWithMeReflection.method(6217152000778206733L, dialogKey);
            String productName;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String messageId;
            // Enabled notifications with commercial pick the message by sameVersion; otherwise
            // disabled notifications pick by commercial and enabled ones by sameVersion, so
            // disabled, commercial true and sameVersion false select the first entry of the second
            // pair.
            if (!disabled && commercial) {
              messageId = sameVersion
                          ? decryptString(158201490 - 19328, 158201490 - 1493, (int) dialogKey)
                          : decryptString(158201490 - 19327, 158201490 - 28046, (int) dialogKey);
            } else {
              boolean choice = disabled ? commercial : sameVersion;
              messageId = choice
                          ? decryptString(158201490 - 19302, 158201490 + 1838, (int) dialogKey)
                          : decryptString(158201490 - 19301, -158201490 - -2969, (int) dialogKey);
            }
            Object[] messageArgs = CodeWithMeReflection.args(messageId, messageKey, new Object[]{});
            Method messageMethod = CodeWithMeReflection.method(6101660578334457935L, dialogKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // title starts null; a true sameVersion sets the first entry, then a false sameVersion
            // or disabled notifications set the second, so when both blocks run the second one
            // wins.
            String title = null;
            if (sameVersion) {
              Object[] titleArgs = CodeWithMeReflection.args(
                decryptString(158201490 - 19309, 158201490 - 21744, (int) dialogKey), messageKey, new Object[]{});
              Method titleMethod = CodeWithMeReflection.method(6101660578334457935L, dialogKey);
              try {
                title = (String) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!sameVersion || disabled) {
              Object[] titleArgs = CodeWithMeReflection.args(
                decryptString(158201490 - 19308, 158201490 - 8289, (int) dialogKey), messageKey, new Object[]{});
              Method titleMethod = CodeWithMeReflection.method(6101660578334457935L, dialogKey);
              try {
                title = (String) titleMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Index 0 is passed as the default button, while the browse check after the dialog
            // looks for exit code 1.
            String[] buttons = new String[2];
            Object[] firstButtonArgs = CodeWithMeReflection.args(
              decryptString(158201490 - 19307, -158201490 - -4124, (int) dialogKey), messageKey, new Object[0]);
            Method firstButtonMethod = CodeWithMeReflection.method(6101660578334457935L, dialogKey);
            try {
              buttons[0] = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondButtonArgs = CodeWithMeReflection.args(
              decryptString(158201490 - 19305, 158201490 - 27689, (int) dialogKey), messageKey, new Object[0]);
            Method secondButtonMethod = CodeWithMeReflection.method(6101660578334457935L, dialogKey);
            try {
              buttons[1] = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // ErrorDialog gets the root frame as parent, the two button labels, default index 0
            // and dialogIdKey.
            ErrorDialog dialog = new ErrorDialog(JOptionPane.getRootFrame(), title, message, buttons, 0, dialogIdKey,
                                                 Messages.getErrorIcon());
            ((EventId2) CodeWithMeReflection.field(6216794427442987577L, dialogKey).get(null)).log(commercial, sameVersion);
            Object[] showArgs = CodeWithMeReflection.noArgs();
            Method showMethod = CodeWithMeReflection.method(6216721529601226562L, dialogKey);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Read after the resolved show call returns, then carried out of the lambda through
            // the array.
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable ignored) {
      }
      int choice = exitCode[0];
      // Only a positive key together with exit code 1 opens the browser, and this happens on the
      // calling thread after the event dispatch work is done.
      if (key > 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      return (DialogResult) CodeWithMeReflection.field(-7185896826484355903L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a two- or three-button dialog chosen from notification state and commercial, may open a
   * product URL from inside the dialog body, and turns the recorded button index into a boolean.
   */
  @Override
  public boolean showYesNoDialog(int keyPart1, ActionInfo actions, int keyPart2, boolean commercial, boolean sameVersion,
                                 char keyPart3) {
    try {
      // disabled is read on the calling thread and governs only the final mapping; enabled is read
      // separately inside the dialog body and governs which dialogs appear.
      boolean disabled = ReflectiveNotifications.isDisabled();
      // Ref carries the button index out of the lambda.
      Ref<Integer> result = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 82515599388906L;
            long nameKey = dialogKey ^ 0x19287504c0f8L;
            int nameKeyHi = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLo = (int) (nameKey << 48 >>> 48);
            long messageKey = dialogKey ^ 0x5570aa3536dfL;
            long productKey = dialogKey ^ 0x23170164ab5fL;
            int productKeyHi = (int) (productKey >>> 32);
            int productKeyMid = (int) (productKey << 32 >>> 48);
            int productKeyLo = (int) (productKey << 48 >>> 48);
            long urlKey = dialogKey ^ 0x3aeaa99277adL;
            boolean enabled = ReflectiveNotifications.isEnabled();
            Object[] nameArgs = CodeWithMeReflection.args(actions, nameKeyHi, nameKeyMid, commercial, (char) nameKeyLo);
            Method nameMethod = CodeWithMeReflection.method(8315029149325548334L, dialogKey);
            String productName;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleId;
            // Enabled notifications with commercial pick the title by sameVersion; otherwise
            // enabled picks by sameVersion and not-enabled by commercial, from a second pair of
            // entries.
            if (enabled && commercial) {
              titleId = sameVersion
                        ? decryptString(-687724290 - -25907, -687724290 - -(char) -21344, (int) dialogKey)
                        : decryptString(-687724290 - -25906, -687724290 - -(char) -31959, (int) dialogKey);
            } else {
              boolean choice = enabled ? sameVersion : commercial;
              titleId = choice
                        ? decryptString(-687724290 - -25873, -687724290 - -(char) -20507, (int) dialogKey)
                        : decryptString(-687724290 - -25872, 687724290 - (char) -22818, (int) dialogKey);
            }
            Object[] titleArgs = CodeWithMeReflection.args(titleId, messageKey, new Object[]{});
            Method titleMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The message entry depends only on sameVersion.
            String messageId = sameVersion
                               ? decryptString(-687724290 - -25871, -687724290 - -(char) -20442, (int) dialogKey)
                               : decryptString(-687724290 - -25870, 687724290 - (char) -22250, (int) dialogKey);
            Object[] messageArgs = CodeWithMeReflection.args(messageId, messageKey, new Object[]{});
            Method messageMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Commercial sessions, and any session while notifications are not enabled, pass
            // through this block; with enabled notifications a three-button dialog sets choice,
            // otherwise choice is 1 for commercial and 0 for non-commercial.
            if (!enabled || commercial) {
              int choice = commercial ? 1 : 0;
              if (enabled) {
                Frame frame = JOptionPane.getRootFrame();
                String[] buttons = new String[3];
                Object[] firstButtonArgs = CodeWithMeReflection.args(
                  decryptString(-687724290 - -25869, 687724290 - (char) -23572, (int) dialogKey), messageKey, new Object[0]);
                Method firstButtonMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
                try {
                  buttons[0] = (String) firstButtonMethod.invoke(null, firstButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondButtonArgs = CodeWithMeReflection.args(
                  decryptString(-687724290 - -25868, -687724290 - -(char) -31156, (int) dialogKey), messageKey, new Object[0]);
                Method secondButtonMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
                try {
                  buttons[1] = (String) secondButtonMethod.invoke(null, secondButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] thirdButtonArgs = CodeWithMeReflection.args(
                  decryptString(-687724290 - -25867, 687724290 - 27113, (int) dialogKey), messageKey, new Object[0]);
                Method thirdButtonMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
                try {
                  buttons[2] = (String) thirdButtonMethod.invoke(null, thirdButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The pressed index is stored in result and becomes choice; only index 1 continues
                // to the browser.
                result.set(Messages.showDialog(frame, message, title, buttons, 0, Messages.getErrorIcon()));
                choice = result.get();
              }
              // Any other index ends the dialog body here without opening a URL.
              if (choice != 1) {
                return;
              }
              // Index 1 resolves a product from actions and a URL from the looked-up object, and
              // opens it while still on the event dispatch thread.
              Object currentOwner = CodeWithMeReflection.field(8315808301722655912L, dialogKey).get(this);
              Object[] productArgs = CodeWithMeReflection.args(productKeyHi, productKeyMid, (char) productKeyLo);
              Method productMethod = CodeWithMeReflection.method(8187037106294509994L, dialogKey);
              Object product;
              try {
                product = productMethod.invoke(actions, productArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] urlArgs = CodeWithMeReflection.args(product, urlKey);
              Method urlMethod = CodeWithMeReflection.method(8314914677394442535L, dialogKey);
              String url;
              try {
                url = (String) urlMethod.invoke(currentOwner, urlArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              BrowserUtil.browse(url);
              // With enabled notifications the three-button dialog was the only one shown;
              // otherwise the two-button dialog below follows the browse.
              if (enabled) {
                return;
              }
            }
            // Reached when notifications are enabled and the session is not commercial, or after
            // the browse when notifications are not enabled.
            Frame frame = JOptionPane.getRootFrame();
            String[] buttons = new String[2];
            Object[] firstButtonArgs = CodeWithMeReflection.args(
              decryptString(-687724290 - -25866, -687724290 - -(char) -27388, (int) dialogKey), messageKey, new Object[0]);
            Method firstButtonMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
            try {
              buttons[0] = (String) firstButtonMethod.invoke(null, firstButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] secondButtonArgs = CodeWithMeReflection.args(
              decryptString(-687724290 - -25865, -687724290 - -(char) -30888, (int) dialogKey), messageKey, new Object[0]);
            Method secondButtonMethod = CodeWithMeReflection.method(8182578509303932268L, dialogKey);
            try {
              buttons[1] = (String) secondButtonMethod.invoke(null, secondButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result.set(Messages.showDialog(frame, message, title, buttons, 0, Messages.getErrorIcon()));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable ignored) {
      }
      // Unboxes the index recorded by the last dialog shown.
      int choice = result.get();
      // Unless notifications are disabled, index 0 maps to 1 and every other index to 0; disabled
      // keeps the raw index. So enabled and button 0 give true, while disabled gives true for
      // button 1 and false for button 2.
      if (!disabled) {
        choice = choice == 0 ? 1 : 0;
      }
      // Only the lowest bit counts, so with disabled notifications any odd index means true.
      return (choice & 1) != 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a two-button dialog directly on the calling thread and then opens either a product URL
   * or a default URL, unless the chosen branch returns early.
   */
  @Override
  public void showErrorWithLink(ActionInfo actions, int keyPart1, int keyPart2, char keyPart3, boolean commercial,
                                boolean sameVersion) {
    try {
      // Same three-part key layout as in the constructor.
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long nameKey = key ^ 0x21be3194c308L;
      int nameKeyHi = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLo = (int) (nameKey << 48 >>> 48);
      long messageKey = key ^ 0x6de6eea5352fL;
      long productKey = key ^ 0x1b8145f4a8afL;
      int productKeyHi = (int) (productKey >>> 32);
      int productKeyMid = (int) (productKey << 32 >>> 48);
      int productKeyLo = (int) (productKey << 48 >>> 48);
      long productUrlKey = key ^ 0x22c4937ad1c0L;
      long defaultUrlKey = key ^ 0x64567a3913c1L;
      boolean enabled = ReflectiveNotifications.isEnabled();
      Object[] nameArgs = CodeWithMeReflection.args(actions, nameKeyHi, nameKeyMid, commercial, (char) nameKeyLo);
      Method nameMethod = CodeWithMeReflection.method(8112340149599295710L, key);
      String productName;
      try {
        productName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleId;
      // The title test needs keyPart1 > 0 while the message test below uses keyPart1 >= 0, so a
      // zero keyPart1 can take different branches for title and message.
      if (keyPart1 > 0 && enabled && commercial) {
        // A negative keyPart2 replaces the fixed first argument with 1 or 0 from the flag, keeping
        // the second argument of the false case.
        titleId = keyPart2 >= 0
                  ? (sameVersion
                     ? decryptString(-1819120530 - -8551, -1819120530 - -16978, (int) key)
                     : decryptString(-1819120530 - -8550, 1819120530 - 17223, (int) key))
                  : decryptString(sameVersion ? 1 : 0, 1819120530 - 17223, (int) key);
      } else {
        boolean choice = keyPart1 > 0 && enabled ? sameVersion : commercial;
        titleId = keyPart2 >= 0
                  ? (choice
                     ? decryptString(-1819120530 - -8549, 1819120530 - 26325, (int) key)
                     : decryptString(-1819120530 - -8548, -1819120530 - -22048, (int) key))
                  : decryptString(choice ? 1 : 0, -1819120530 - -22048, (int) key);
      }
      Object[] titleArgs = CodeWithMeReflection.args(titleId, messageKey, new Object[]{});
      Method titleMethod = CodeWithMeReflection.method(8250140811314751132L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String messageId;
      if (keyPart1 >= 0 && enabled && commercial) {
        messageId = keyPart2 >= 0
                    ? (sameVersion
                       ? decryptString(-1819120530 - -8547, -1819120530 - -17633, (int) key)
                       : decryptString(-1819120530 - -8546, 1819120530 - 29095, (int) key))
                    : decryptString(sameVersion ? 1 : 0, 1819120530 - 29095, (int) key);
      } else {
        boolean choice = keyPart1 >= 0 && enabled ? sameVersion : commercial;
        // In the fallback branch the message splits on keyPart3 being non-zero, where the title
        // split on keyPart2.
        messageId = keyPart3 > '\0'
                    ? (choice
                       ? decryptString(-1819120530 - -8545, 1819120530 - 28728, (int) key)
                       : decryptString(-1819120530 - -8544, -1819120530 - -31175, (int) key))
                    : decryptString(choice ? 1 : 0, -1819120530 - -31175, (int) key);
      }
      Object[] messageArgs = CodeWithMeReflection.args(messageId, messageKey, new Object[]{});
      Method messageMethod = CodeWithMeReflection.method(8250140811314751132L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Defaults to 1, so if building or showing the dialog throws, the flow continues as if index
      // 1 had been chosen.
      int dialogResult = 1;
      try {
        // No invokeAndWaitIfNeeded here: the dialog is shown on whatever thread called this
        // method.
        Frame frame = JOptionPane.getRootFrame();
        String[] buttons = new String[2];
        Object[] firstButtonArgs = CodeWithMeReflection.args(
          decryptString(-1819120530 - -8543, -1819120530 - -7455, (int) key), messageKey, new Object[0]);
        Method firstButtonMethod = CodeWithMeReflection.method(8250140811314751132L, key);
        try {
          buttons[0] = (String) firstButtonMethod.invoke(null, firstButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondButtonArgs = CodeWithMeReflection.args(
          decryptString(-1819120530 - -8542, 1819120530 - (char) -32622, (int) key), messageKey, new Object[0]);
        Method secondButtonMethod = CodeWithMeReflection.method(8250140811314751132L, key);
        try {
          buttons[1] = (String) secondButtonMethod.invoke(null, secondButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        dialogResult = Messages.showDialog(frame, message, title, buttons, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      int choice = dialogResult;
      // With non-negative keyPart2 and enabled notifications only index 0 goes on, and the URL
      // kind then follows commercial; a failed dialog (1) returns without browsing, while button 0
      // with commercial true opens the product URL.
      if (keyPart2 >= 0 && enabled) {
        if (choice != 0) {
          return;
        }
        choice = commercial ? 1 : 0;
      }
      String url;
      // Otherwise the index decides directly: 0 opens the default URL, and any other value,
      // including the fallback 1, opens the product URL.
      if (choice != 0) {
        Object currentOwner = CodeWithMeReflection.field(8113119284835409752L, key).get(this);
        Object[] productArgs = CodeWithMeReflection.args(productKeyHi, productKeyMid, (char) productKeyLo);
        Method productMethod = CodeWithMeReflection.method(8245539277873631834L, key);
        Object product;
        try {
          product = productMethod.invoke(actions, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = CodeWithMeReflection.args(productUrlKey, product);
        Method urlMethod = CodeWithMeReflection.method(8112197515951939582L, key);
        try {
          url = (String) urlMethod.invoke(currentOwner, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object currentOwner = CodeWithMeReflection.field(8113119284835409752L, key).get(this);
        Object[] urlArgs = CodeWithMeReflection.args(defaultUrlKey);
        Method urlMethod = CodeWithMeReflection.method(8112114930981552045L, key);
        try {
          url = (String) urlMethod.invoke(currentOwner, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Opened on the calling thread after the dialog has closed.
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a title from one format entry filled with the product name, or from a fixed entry when
   * withProductName is false; both go through the same resolved static method.
   */
  @Override
  public String buildTitle(ActionInfo actions, long key, boolean withProductName) {
    try {
      long nameKey = key ^ 0x3a04a8666757L;
      int nameKeyHi = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLo = (int) (nameKey << 48 >>> 48);
      long messageKey = key ^ 0x765c77579170L;
      if (withProductName) {
        String format = decryptString(174060960 + 13300, -174060960 - 28845, (int) key);
        // The argument list matches getProductName's parameter order, with false in the boolean
        // slot.
        Object[] nameArgs = CodeWithMeReflection.args(actions, nameKeyHi, nameKeyMid, false, (char) nameKeyLo);
        Method nameMethod = CodeWithMeReflection.method(-3113172787645907839L, key);
        String productName;
        try {
          productName = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The product name is the only format argument.
        Object[] titleArgs = CodeWithMeReflection.args(format, messageKey, new Object[]{productName});
        Method titleMethod = CodeWithMeReflection.method(-3016997364164672829L, key);
        try {
          return (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] titleArgs = CodeWithMeReflection.args(
        decryptString(174060960 + 13301, -174060960 - 28088, (int) key), messageKey, new Object[0]);
      Method titleMethod = CodeWithMeReflection.method(-3016997364164672829L, key);
      try {
        return (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Uses a fixed English locale and long style, so the output does not follow the JVM default
   * locale; a new DateFormat per call means no formatter instance is shared between calls.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
  }

  /**
   * Returns a URL string from the looked-up object: a product-specific one built from a product
   * resolved on actions when localCall is true, otherwise a default one.
   */
  @Override
  public String getSubtitle(ActionInfo actions, int keyPart1, int keyPart2, char keyPart3, boolean localCall) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long productKey = key ^ 0x3d5a27127f64L;
      int productKeyHi = (int) (productKey >>> 32);
      int productKeyMid = (int) (productKey << 32 >>> 48);
      int productKeyLo = (int) (productKey << 48 >>> 48);
      long productUrlKey = key ^ 0x41ff19c060bL;
      long defaultUrlKey = key ^ 0x428d18dfc40aL;
      if (localCall) {
        // The URL-building object is fetched through a reflective field read on this.
        Object currentOwner = CodeWithMeReflection.field(-6387034620548183917L, key).get(this);
        Object[] productArgs = CodeWithMeReflection.args(productKeyHi, productKeyMid, (char) productKeyLo);
        Method productMethod = CodeWithMeReflection.method(-6510748679814085231L, key);
        Object product;
        try {
          product = productMethod.invoke(actions, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = CodeWithMeReflection.args(productUrlKey, product);
        Method urlMethod = CodeWithMeReflection.method(-6386255512627197899L, key);
        try {
          return (String) urlMethod.invoke(currentOwner, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object currentOwner = CodeWithMeReflection.field(-6387034620548183917L, key).get(this);
      Object[] urlArgs = CodeWithMeReflection.args(defaultUrlKey);
      Method urlMethod = CodeWithMeReflection.method(-6386346887256283034L, key);
      try {
        return (String) urlMethod.invoke(currentOwner, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null at once when suppressed, before any lookup; otherwise it resolves a text through
   * a method invoked on this and passes it with urlKey to a method on the looked-up object,
   * returning that string.
   */
  @Override
  public String describeFailure(int keyPart1, int keyPart2, char keyPart3, ActionInfo actions, boolean suppressed) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long textKey = key ^ 0x1a9ae1d9b5baL;
      long urlKey = key ^ 0x1bb6e3601e3fL;
      if (suppressed) {
        return null;
      }
      Object currentOwner = CodeWithMeReflection.field(-8540597780588484938L, key).get(this);
      Object[] textArgs = CodeWithMeReflection.args(textKey);
      Method textMethod = CodeWithMeReflection.method(-8540037433872673805L, key);
      Object text;
      try {
        // Unlike most lookups here, the receiver is this instance rather than null or the
        // looked-up object.
        text = textMethod.invoke(this, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = CodeWithMeReflection.args(urlKey, text);
      Method urlMethod = CodeWithMeReflection.method(-8546603434886391065L, key);
      try {
        return (String) urlMethod.invoke(currentOwner, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns one fixed table entry decoded with the caller's key; being protected, a subclass can
   * supply different text.
   */
  protected String lookupText(long key) {
    return decryptString(-599776320 - 25123, 599776320 + 17928, (int) key);
  }

  @Override
  public String getTemplate(ActionInfo actions, int keyPart1, int keyPart2, boolean pluralization, char keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      // One fixed entry, a key derived from the rebuilt key and no format arguments make up the
      // whole input to the resolved text method.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(-2021492610 + -(char) -97, 2021623680 - (char) -12820, (int) key), key ^ 0x6ab9fab6c038L,
        new Object[0]);
      Method textMethod = CodeWithMeReflection.method(-8689304036596411509L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getHint(ActionInfo actions, long key, boolean option) {
    try {
      // Same pattern as getTemplate, with the caller's key used directly and its own entry,
      // derived key and method id.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(851299650 - 29346, 851299650 - (char) -20528, (int) key), key ^ 0x10704f8ae248L, new Object[0]);
      Method textMethod = CodeWithMeReflection.method(-6550170313115454981L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Casts the field resolved for this id and key to ErrorOwner, so the lookup must resolve a field
   * holding an ErrorOwner or null.
   */
  @Override
  public ErrorOwner getOwner(long key) {
    try {
      return (ErrorOwner) CodeWithMeReflection.field(3594422152818400814L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Gets a name from actions through a resolved method when fromActions is true, otherwise the
   * full product name from ApplicationNamesInfo; a null name with notifications enabled triggers
   * one more lookup on actions, whose result is returned as is.
   */
  private static String getProductName(ActionInfo actions, int keyPart1, int keyPart2, boolean fromActions, char keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      long nameKey = key ^ 0x71fee1b61811L;
      boolean enabled = ReflectiveNotifications.isEnabled();
      String name;
      if (fromActions) {
        Object[] nameArgs = CodeWithMeReflection.args(nameKey);
        Method nameMethod = CodeWithMeReflection.method(-5651562897740216088L, key);
        try {
          name = (String) nameMethod.invoke(actions, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // Returns at once, even a null name, when notifications are not enabled, and also whenever a
      // name was found.
      if (!enabled || name != null) {
        return name;
      }
      // Fallback lookup on actions with the same key, so a fromActions caller whose first lookup
      // gave null asks actions a second time.
      Object[] nameArgs = CodeWithMeReflection.args(nameKey);
      Method nameMethod = CodeWithMeReflection.method(-5651562897740216088L, key);
      try {
        return (String) nameMethod.invoke(actions, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getFooter(long key, ActionInfo actions) {
    try {
      // Fixed footer entry rendered by a resolved static method with a derived key and no format
      // arguments.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(1424468760 + (char) -22347, -1424468760 - 23679, (int) key), key ^ 0x4c7229dfeb24L, new Object[0]);
      Method textMethod = CodeWithMeReflection.method(-6019831867633256297L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getButtonText(ActionInfo actions, long key) {
    try {
      // Fixed button-label entry rendered the same way, with its own derived key and method id.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(1064157330 + 26948, 1064157330 + (char) -26322, (int) key), key ^ 0x58dc4259913cL, new Object[0]);
      Method textMethod = CodeWithMeReflection.method(-2995643198331501937L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getActionText(ActionInfo actions, int keyPart1, int keyPart2, char keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      // Same rendering pattern, using the key rebuilt from the three parts.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(-205386690 - -5887, -205386690 - -3892, (int) key), key ^ 0x50568ef59bd6L, new Object[0]);
      Method textMethod = CodeWithMeReflection.method(-2555969899208980379L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getCaption(int keyPart1, ActionInfo actions, int keyPart2, String tooltip, char keyPart3) {
    try {
      long key = (long) keyPart1 << 32 | (long) keyPart2 << 48 >>> 32 | (long) keyPart3 << 48 >>> 48;
      // Same rendering pattern with the rebuilt key and an empty argument array.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(879741840 - (char) -12940, -879610770 + -(char) -15450, (int) key), key ^ 0x13a0495946f0L,
        new Object[]{});
      Method textMethod = CodeWithMeReflection.method(117407079750309187L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getMessage(String text, long key) {
    try {
      // Same rendering pattern with the caller's key and its own derived key.
      Object[] textArgs = CodeWithMeReflection.args(
        decryptString(2029487880 + (char) -16803, 2029487880 + (char) -5640, (int) key), key ^ 0x49d305cffd88L,
        new Object[]{});
      Method textMethod = CodeWithMeReflection.method(-4982872971745644997L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decrypts the table entry selected by the arguments once and caches the result.
  private static String decryptString(int indexKey, int seedKey, int key) {
    // Mixes indexKey and key with a fixed constant and keeps 16 bits, so callers must pass values
    // that land inside the 48-entry table or the array access throws; the same indexKey and key
    // always give the same slot.
    int index = (indexKey ^ key ^ 0xfffffec5) & 0xffff;
    // A filled slot returns the cached string without decoding again.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects one of 256 shift values, and that char is
      // then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0: shift = 31; break;
        case 1: shift = 102; break;
        case 2: shift = 135; break;
        case 3: shift = 21; break;
        case 4: shift = 62; break;
        case 5: shift = 216; break;
        case 6: shift = 166; break;
        case 7: shift = 71; break;
        case 8: shift = 46; break;
        case 9: shift = 65; break;
        case 10: shift = 103; break;
        case 11: shift = 200; break;
        case 12: shift = 122; break;
        case 13: shift = 207; break;
        case 14: shift = 199; break;
        case 15: shift = 249; break;
        case 16: shift = 223; break;
        case 17: shift = 116; break;
        case 18: shift = 176; break;
        case 19: shift = 235; break;
        case 20: shift = 171; break;
        case 21: shift = 0; break;
        case 22: shift = 38; break;
        case 23: shift = 94; break;
        case 24: shift = 8; break;
        case 25: shift = 28; break;
        case 26: shift = 254; break;
        case 27: shift = 214; break;
        case 28: shift = 73; break;
        case 29: shift = 187; break;
        case 30: shift = 107; break;
        case 31: shift = 89; break;
        case 32: shift = 136; break;
        case 33: shift = 84; break;
        case 34: shift = 16; break;
        case 35: shift = 91; break;
        case 36: shift = 220; break;
        case 37: shift = 181; break;
        case 38: shift = 114; break;
        case 39: shift = 241; break;
        case 40: shift = 42; break;
        case 41: shift = 184; break;
        case 42: shift = 104; break;
        case 43: shift = 144; break;
        case 44: shift = 80; break;
        case 45: shift = 90; break;
        case 46: shift = 231; break;
        case 47: shift = 191; break;
        case 48: shift = 77; break;
        case 49: shift = 37; break;
        case 50: shift = 233; break;
        case 51: shift = 253; break;
        case 52: shift = 99; break;
        case 53: shift = 140; break;
        case 54: shift = 163; break;
        case 55: shift = 151; break;
        case 56: shift = 173; break;
        case 57: shift = 61; break;
        case 58: shift = 202; break;
        case 59: shift = 160; break;
        case 60: shift = 66; break;
        case 61: shift = 43; break;
        case 62: shift = 189; break;
        case 63: shift = 9; break;
        case 64: shift = 155; break;
        case 65: shift = 178; break;
        case 66: shift = 251; break;
        case 67: shift = 124; break;
        case 68: shift = 245; break;
        case 69: shift = 93; break;
        case 70: shift = 213; break;
        case 71: shift = 236; break;
        case 72: shift = 129; break;
        case 73: shift = 119; break;
        case 74: shift = 177; break;
        case 75: shift = 154; break;
        case 76: shift = 113; break;
        case 77: shift = 67; break;
        case 78: shift = 95; break;
        case 79: shift = 248; break;
        case 80: shift = 228; break;
        case 81: shift = 81; break;
        case 82: shift = 164; break;
        case 83: shift = 206; break;
        case 84: shift = 60; break;
        case 85: shift = 126; break;
        case 86: shift = 219; break;
        case 87: shift = 75; break;
        case 88: shift = 100; break;
        case 89: shift = 106; break;
        case 90: shift = 12; break;
        case 91: shift = 118; break;
        case 92: shift = 152; break;
        case 93: shift = 221; break;
        case 94: shift = 225; break;
        case 95: shift = 83; break;
        case 96: shift = 194; break;
        case 97: shift = 7; break;
        case 98: shift = 40; break;
        case 99: shift = 141; break;
        case 100: shift = 25; break;
        case 101: shift = 54; break;
        case 102: shift = 146; break;
        case 103: shift = 161; break;
        case 104: shift = 147; break;
        case 105: shift = 97; break;
        case 106: shift = 112; break;
        case 107: shift = 229; break;
        case 108: shift = 79; break;
        case 109: shift = 52; break;
        case 110: shift = 179; break;
        case 111: shift = 167; break;
        case 112: shift = 143; break;
        case 113: shift = 101; break;
        case 114: shift = 131; break;
        case 115: shift = 250; break;
        case 116: shift = 211; break;
        case 117: shift = 96; break;
        case 118: shift = 180; break;
        case 119: shift = 148; break;
        case 120: shift = 69; break;
        case 121: shift = 24; break;
        case 122: shift = 14; break;
        case 123: shift = 183; break;
        case 124: shift = 246; break;
        case 125: shift = 45; break;
        case 126: shift = 159; break;
        case 127: shift = 255; break;
        case 128: shift = 218; break;
        case 129: shift = 20; break;
        case 130: shift = 230; break;
        case 131: shift = 132; break;
        case 132: shift = 18; break;
        case 133: shift = 149; break;
        case 134: shift = 86; break;
        case 135: shift = 204; break;
        case 136: shift = 111; break;
        case 137: shift = 197; break;
        case 138: shift = 198; break;
        case 139: shift = 190; break;
        case 140: shift = 109; break;
        case 141: shift = 6; break;
        case 142: shift = 26; break;
        case 143: shift = 68; break;
        case 144: shift = 247; break;
        case 145: shift = 108; break;
        case 146: shift = 88; break;
        case 147: shift = 64; break;
        case 148: shift = 50; break;
        case 149: shift = 123; break;
        case 150: shift = 85; break;
        case 151: shift = 59; break;
        case 152: shift = 3; break;
        case 153: shift = 92; break;
        case 154: shift = 70; break;
        case 155: shift = 217; break;
        case 156: shift = 11; break;
        case 157: shift = 182; break;
        case 158: shift = 169; break;
        case 159: shift = 240; break;
        case 160: shift = 10; break;
        case 161: shift = 139; break;
        case 162: shift = 5; break;
        case 163: shift = 244; break;
        case 164: shift = 47; break;
        case 165: shift = 39; break;
        case 166: shift = 188; break;
        case 167: shift = 238; break;
        case 168: shift = 29; break;
        case 169: shift = 49; break;
        case 170: shift = 76; break;
        case 171: shift = 242; break;
        case 172: shift = 195; break;
        case 173: shift = 35; break;
        case 174: shift = 23; break;
        case 175: shift = 127; break;
        case 176: shift = 105; break;
        case 177: shift = 186; break;
        case 178: shift = 210; break;
        case 179: shift = 121; break;
        case 180: shift = 98; break;
        case 181: shift = 185; break;
        case 182: shift = 57; break;
        case 183: shift = 19; break;
        case 184: shift = 137; break;
        case 185: shift = 22; break;
        case 186: shift = 142; break;
        case 187: shift = 48; break;
        case 188: shift = 63; break;
        case 189: shift = 74; break;
        case 190: shift = 36; break;
        case 191: shift = 1; break;
        case 192: shift = 130; break;
        case 193: shift = 243; break;
        case 194: shift = 172; break;
        case 195: shift = 51; break;
        case 196: shift = 87; break;
        case 197: shift = 209; break;
        case 198: shift = 170; break;
        case 199: shift = 226; break;
        case 200: shift = 153; break;
        case 201: shift = 224; break;
        case 202: shift = 72; break;
        case 203: shift = 58; break;
        case 204: shift = 44; break;
        case 205: shift = 232; break;
        case 206: shift = 165; break;
        case 207: shift = 117; break;
        case 208: shift = 234; break;
        case 209: shift = 193; break;
        case 210: shift = 203; break;
        case 211: shift = 125; break;
        case 212: shift = 110; break;
        case 213: shift = 168; break;
        case 214: shift = 56; break;
        case 215: shift = 205; break;
        case 216: shift = 174; break;
        case 217: shift = 145; break;
        case 218: shift = 32; break;
        case 219: shift = 156; break;
        case 220: shift = 33; break;
        case 221: shift = 138; break;
        case 222: shift = 150; break;
        case 223: shift = 82; break;
        case 224: shift = 13; break;
        case 225: shift = 41; break;
        case 226: shift = 115; break;
        case 227: shift = 120; break;
        case 228: shift = 222; break;
        case 229: shift = 215; break;
        case 230: shift = 15; break;
        case 231: shift = 128; break;
        case 232: shift = 53; break;
        case 233: shift = 158; break;
        case 234: shift = 212; break;
        case 235: shift = 196; break;
        case 236: shift = 252; break;
        case 237: shift = 227; break;
        case 238: shift = 157; break;
        case 239: shift = 17; break;
        case 240: shift = 237; break;
        case 241: shift = 175; break;
        case 242: shift = 27; break;
        case 243: shift = 4; break;
        case 244: shift = 78; break;
        case 245: shift = 55; break;
        case 246: shift = 208; break;
        case 247: shift = 133; break;
        case 248: shift = 2; break;
        case 249: shift = 201; break;
        case 250: shift = 34; break;
        case 251: shift = 239; break;
        case 252: shift = 192; break;
        case 253: shift = 30; break;
        case 254: shift = 162; break;
        default: shift = 134; break;
      }
      // seedKey mixed with key gives two starting keys, its low byte for even positions and its
      // second byte for odd ones, each reduced by shift modulo 256.
      int seed = seedKey ^ key;
      int evenKey = (seed & 0xff) - shift;
      // A low byte of 16 with a shift of 31 gives 16 - 31 = -15, which becomes 241.
      if (evenKey < 0) {
        evenKey += 256;
      }
      // (seed & 0xffff) >>> 8 extracts bits 8 to 15.
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run two independent key streams.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // After each char the key is rotated right by three bits within a byte and XORed with
          // the decoded char, so each later char depends on the earlier ones and decoding must run
          // in order from index 0.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for this slot return this same instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Throws the given throwable unchanged while the compiler infers T as an unchecked type at each
   * call site, so checked exceptions need no declaration; the RuntimeException return type only
   * lets callers write throw rethrow(t), since the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Implements the Channel callbacks that show licensing dialogs and build their texts: an error
 * box, an exception box, a two-choice dialog, a yes/no question, a link dialog, and a set of label
 * and text getters. Nearly every step goes through ReflectionBridge. A method or field is located
 * by a pair of long constants, its arguments are packed by ReflectionBridge.args, and
 * Method.invoke calls it; InvocationTargetException is unwrapped and the original failure is
 * rethrown through sneakyThrow. Message patterns come from $decode, which decrypts entries of a
 * 48-slot string table built once in the static initializer and caches them. Many methods take a
 * char, an int and a short, pack them into one 64-bit key, and derive per-call lookup keys from it
 * by XOR. Dialogs run on the Swing event thread through
 * EdtInvocationManager.invokeAndWaitIfNeeded, and several branches depend on whether
 * NotificationUtil.getActionSets() returns null.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.Channel;
import com.intellij.ide.licensing.ChoiceResult;
import com.intellij.ide.licensing.ProjectContext;
import com.intellij.ide.licensing.BundledPluginKind;
import com.intellij.ide.licensing.model.LicenseRequest;
import com.intellij.ide.licensing.NameRecord;
import com.intellij.ide.licensing.SerializationException;
import com.intellij.ide.licensing.SessionState;
import com.intellij.ide.licensing.TokenHolder;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.licensing.data.ActionHandle;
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
 * Holds one LinkItemMapper as owner. The methods that need URLs or owner strings
 * (showChoiceDialog, askYesNo, showLinkDialog, getLabel, getTooltip) read it back through
 * reflective field lookups and call methods on it. Apart from that field and the static string
 * cache, no method keeps state between calls.
 */
public class RemoteDialogProxy implements Channel {
  /**
   * No method touches this name directly: the constructor and the readers reach instance fields
   * only through ReflectionBridge.field lookups with constants combined with the caller's key.
   */
  protected LinkItemMapper owner;
  /**
   * Encrypted pattern strings, 48 slots, assigned once when the static initializer finishes its
   * second stage; $decode reads a slot by index and never writes to this array.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings. Slot i stays null until the first $decode call that
   * maps to i, then holds the decrypted, interned text for the rest of the run.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table read by $decode.
  static {
    // The table is filled in two stages, each reading its own packed source. In a source, each
    // chunk is a length character followed by that many characters; the first chunk's length is
    // given directly in chunkLength. That is why offset starts at -1: the offset++ at the loop
    // head lands on index 0 for the first chunk and skips the length character for later ones.
    // Each chunk is unscrambled in place and stored in the next slot, so count is always the
    // number of strings read so far.
    String[] table = new String[48];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // The first chunk of the first source has length 60, the value of '<', and has no length
    // character in front of it.
    char chunkLength = '<';
    int offset = -1;
    outer:
    while (true) {
      // The first stage XORs with salt 104; the second stage, set up further down, uses 110. The
      // salt is combined with a mask that depends on the character's position in the chunk.
      int salt = 104;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // stage -1 means the first source is being read. The switch on currentStage uses it to
      // decide what happens once a chunk is fully unscrambled.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int previousStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int end = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int checkEnd;
        // For chunks longer than one character, checkEnd starts at 1, so the end test runs before
        // the first XOR. A one-character chunk goes straight to the XOR. Its result is the same
        // because the test would not have ended the chunk at position 0 anyway.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int previousEnd = end;
            char[] previousBuffer = buffer;
            int previousSalt = currentSalt;
            end = previousEnd;
            // A chunk is complete once position reaches its length. Only then is the buffer turned
            // into an interned String and handed to the switch.
            if (previousEnd <= position) {
              String decoded = new String(buffer).intern();
              int finalEnd = end;
              switch (currentStage) {
                // Second stage: store the string, then read the next length character and keep
                // going. When the second source is used up, publish the filled table and an empty
                // cache of the same size, then leave the initializer through the outer label.
                case 0:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[48];
                  break outer;
                // First stage: continue outer goes back to the loop head, which resets salt to 104
                // and skips the length character just read. When the first source is exhausted,
                // switch to the second source with a first chunk length of 28 and fall through to
                // the stage-0 setup below.
                default:
                  table[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001c';
                  offset = -1;
                  break;
              }
              // Setup for a second-stage chunk: salt 110, step past the length character, cut the
              // chunk, mark stage 0, and break back to the loop that reloads currentStage.
              salt = 110;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          // Each pass unscrambles exactly one character. The character at position is XORed with
          // salt ^ mask, where the mask repeats every seven positions. The salt is 104 or 110,
          // never zero, so the loop below always breaks after one character and control returns to
          // the end test.
          int saltValue = currentSalt;
          char[] source = buffer;
          int index = position;
          while (true) {
            char[] target = source;
            int targetIndex = index;
            int saltAt = saltValue;
            char current = source[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 17;
                break;
              case 1:
                mask = 41;
                break;
              case 2:
                mask = 122;
                break;
              case 3:
                mask = 44;
                break;
              case 4:
                mask = 21;
                break;
              case 5:
                mask = 26;
                break;
              default:
                mask = 105;
                break;
            }
            // Example: at position 9 with salt 104, 9 % 7 is 2, the mask is 122, and 104 ^ 122 is
            // 18, so that character is XORed with 18. Because XOR is its own inverse, applying the
            // same sequence of masks a second time restores the input.
            target[targetIndex] = (char) (current ^ (saltAt ^ mask));
            position++;
            if (currentSalt != 0) {
              checkEnd = 1;
              break;
            }
            saltValue = currentSalt;
            source = buffer;
            index = currentSalt;
          }
        }
      }
    }
  }

  /**
   * Stores owner in an instance field found through ReflectionBridge.field with a constant and the
   * caller's key. Any failure, including one from the lookup itself, is rethrown unchanged through
   * sneakyThrow, so construction fails with the original exception type.
   */
  public RemoteDialogProxy(LinkItemMapper owner, long key) {
    try {
      ReflectionBridge.field(-4755557235324886392L, key).set(this, owner);
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Shows a modal error box on the event thread and waits for it to close. The message and the
   * title are two decoded patterns, each passed with messageKey and an empty parameter array to
   * the same static method. The lambda turns any failure into an unchecked throw, and the outer
   * catch discards it. A failing lookup or dialog therefore never reaches the caller; the method
   * simply returns.
   */
  @Override
  public void showErrorDialog(char seedHigh, ActionContext context, int seedMid, short seedLow) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // Fixed key for this dialog. messageKey is derived from it by XOR, and (int) key, its
          // low 32 bits, is the key argument of $decode.
          long key = 2786876399464L;
          long messageKey = key ^ 0x6ea9494fc6e9L;
          Frame rootFrame = JOptionPane.getRootFrame();
          Object[] messageArgs = ReflectionBridge.args($decode(-557309640 + -(char) -22690,
              -557309640 + -(char) -20413, (int) key), messageKey, new Object[0]);
          Method messageMethod = ReflectionBridge.findMethod(2165189329495815448L, key);
          String message;
          // A reflective call wraps any exception thrown by the target in
          // InvocationTargetException. Rethrowing getTargetException brings back the target's own
          // exception, which the enclosing catch then passes on unchanged through sneakyThrow.
          // Every reflective call in this class follows this pattern.
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          Object[] titleArgs = ReflectionBridge.args($decode(-557309640 + -(char) -22691,
              -557309640 + -(char) -21563, (int) key), messageKey, new Object[0]);
          Method titleMethod = ReflectionBridge.findMethod(2165189329495815448L, key);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          // Uses JOptionPane's shared root frame as the parent rather than a project window, with
          // the standard error icon.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable $failure) {
          throw sneakyThrow($failure);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Same dialog shape as showErrorDialog, with its own key constants and patterns. Unlike
   * showErrorDialog, this method puts no catch of its own around invokeAndWaitIfNeeded, so it does
   * not swallow what the lambda rethrows.
   */
  @Override
  public void showThrowableDialog(char seedHigh, int seedMid, ActionContext context,
      SerializationException error, short seedLow) {
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long key = 131759415279582L;
        long messageKey = key ^ 0x1bf436ac665fL;
        ProjectContext[] flow = NotificationUtil.getActionSets();
        Throwable cause = error.getCause();
        String errorMessage;
        // The error text comes from the cause when action sets are present or a cause exists, and
        // from the exception itself otherwise.
        if (flow != null || cause != null) {
          errorMessage = cause.getMessage();
        } else {
          errorMessage = error.getMessage();
        }
        Frame rootFrame = JOptionPane.getRootFrame();
        Object[] messageArgs = ReflectionBridge.args($decode(-1591451940 - -31378, -1591451940 - -25213, (int) key),
            messageKey, new Object[]{});
        Method messageMethod = ReflectionBridge.findMethod(-4703383757968386642L, key);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        Object[] titleArgs = ReflectionBridge.args($decode(-1591451940 - -31379, 1591451940 - 26620, (int) key),
            messageKey, new Object[0]);
        Method titleMethod = ReflectionBridge.findMethod(-4703383757968386642L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      } catch (Throwable $failure) {
        throw sneakyThrow($failure);
      }
    });
  }

  /**
   * Builds a list of message lines about handle along one of two paths. When getActionSets() is
   * null and handle is not a SessionState, the pieces are concatenated into one StringBuilder, and
   * a static method turns that string into the returned List. Otherwise handle is treated as a
   * SessionState: separate lines are added to an ArrayList, and a static method converts that list
   * at the end. The signs of seedLow and seedMid, plus flags read from handle, decide which pieces
   * appear.
   */
  @Override
  public List collectDateMessages(ActionContext context, char seedHigh, int seedMid, short seedLow,
      ActionHandle handle) {
    try {
      // The three seed parts are packed into one key for the reflective lookups.
      long key = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      // Layout of key: seedHigh sits in bits 48-63; the int seedMid sits in bits 16-47, because
      // the left shift by 32 followed by the unsigned right shift by 16 drops its sign extension;
      // and the low 16 bits of seedLow sit in bits 0-15. For seedHigh 1, seedMid 0x00020003 and
      // seedLow 4, the key is 0x0001000200030004. Each lookup key below is this key XORed with its
      // own constant.
      long holderKey = key ^ 0x31edfbbcfc83L;
      long nameKey = key ^ 0x40c29d2e7240L;
      long sessionDateKey = key ^ 0x45b39e73e0cdL;
      long requestKey = key ^ 0x241551f049c1L;
      long checkKey = key ^ 0x53bf73260de4L;
      long messageKey = key ^ 0x2d0dca50379L;
      long dateKey = key ^ 0x1a98ece32e91L;
      long recordKey = key ^ 0x40149bc1f94aL;
      long textKey = key ^ 0x76efe5509679L;
      long firstFlagKey = key ^ 0x522d40259e92L;
      long secondFlagKey = key ^ 0x149b39a57bd1L;
      long thirdFlagKey = key ^ 0x6038101a442eL;
      // Read once and used by both paths. A null result, together with handle's type, selects the
      // single-string path; it also gates several lines on the session path.
      ProjectContext[] flow = NotificationUtil.getActionSets();
      ArrayList<String> lines = new ArrayList<>();
      if (flow == null && !(handle instanceof SessionState)) {
        StringBuilder builder = new StringBuilder();
        // The handle's date is read with dateKey through a reflective instance method on handle.
        Object[] dateArgs = ReflectionBridge.args(dateKey);
        Method dateMethod = ReflectionBridge.findMethod(-2813211435902195871L, key);
        Date date;
        try {
          date = (Date) dateMethod.invoke(handle, dateArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        boolean checkThirdFlag;
        // With seedLow non-negative or a null date, the whole dated block is skipped, and only the
        // third flag and the handle's text are considered afterwards.
        if (seedLow >= 0 || date == null) {
          checkThirdFlag = true;
        } else {
          // Bundled and unbundled handles get different first and second patterns. unbundled also
          // stands in as the flag when the second flag is false and seedMid is positive.
          boolean unbundled = !(handle instanceof BundledPluginKind);
          // The date is formatted by a static method and becomes the only parameter of
          // datePattern. The resulting datedMessage is appended later only if neither the first
          // nor the second text took its place.
          String datePattern = $decode(1261286610 + 1941, 1261286610 - 6126, (int) key);
          Object[] datedParams = new Object[1];
          Object[] formatArgs = ReflectionBridge.args(date);
          Method formatMethod = ReflectionBridge.findMethod(-2777086869201871156L, key);
          String formattedDate;
          try {
            formattedDate = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          datedParams[0] = formattedDate;
          Object[] datedArgs = ReflectionBridge.args(datePattern, messageKey, datedParams);
          Method datedMethod = ReflectionBridge.findMethod(-2622185420867587960L, key);
          String datedMessage;
          try {
            datedMessage = (String) datedMethod.invoke(null, datedArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          // Priority of the pieces: if the first flag is set, the first text is appended.
          // Otherwise the second flag is read. When seedMid is positive and that flag is set, the
          // second text is appended instead. Example: first flag false, seedMid 5, second flag
          // false, unbundled handle gives flag true, so only the dated message is appended. With
          // seedMid -5 instead, flag keeps the second flag's false, nothing is appended, and
          // checkThirdFlag later becomes true.
          Object[] firstFlagArgs = ReflectionBridge.args(firstFlagKey);
          Method firstFlagMethod = ReflectionBridge.findMethod(-2816269525759995592L, key);
          boolean flag;
          try {
            flag = ((Boolean) firstFlagMethod.invoke(handle, firstFlagArgs)).booleanValue();
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          // appendDated starts true and is cleared when either the first or the second text is
          // appended, so this block adds at most one of the three texts to builder.
          boolean appendDated = true;
          boolean checkRange = true;
          if (seedLow < 0 && flag) {
            String firstPattern;
            if (seedHigh < '\0') {
              firstPattern = $decode(unbundled ? 1 : 0, 1261286610 - 6676, (int) key);
            } else if (unbundled) {
              firstPattern = $decode(1261286610 + 1934, -1261286610 - -4321, (int) key);
            } else {
              firstPattern = $decode(1261286610 + 1935, 1261286610 - 6676, (int) key);
            }
            Object[] firstArgs = ReflectionBridge.args(firstPattern, messageKey, new Object[0]);
            Method firstMethod = ReflectionBridge.findMethod(-2622185420867587960L, key);
            String firstText;
            try {
              firstText = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            builder.append(firstText);
            appendDated = false;
            checkRange = seedHigh >= '\0';
          } else {
            if (seedLow < 0) {
              Object[] secondFlagArgs = ReflectionBridge.args(secondFlagKey);
              Method secondFlagMethod = ReflectionBridge.findMethod(-2816067194466073509L, key);
              try {
                flag = ((Boolean) secondFlagMethod.invoke(handle, secondFlagArgs)).booleanValue();
              } catch (InvocationTargetException p) {
                throw p.getTargetException();
              }
            }
            if (seedLow >= 0 || seedMid > 0) {
              if (flag) {
                String secondPattern;
                if (seedMid < 0) {
                  secondPattern = $decode(unbundled ? 1 : 0, -1261286610 - -8194, (int) key);
                } else if (unbundled) {
                  secondPattern = $decode(1261286610 + 1936, 1261286610 + 11994, (int) key);
                } else {
                  secondPattern = $decode(1261286610 + 1937, -1261286610 - -8194, (int) key);
                }
                Object[] secondArgs = ReflectionBridge.args(secondPattern, messageKey, new Object[0]);
                Method secondMethod = ReflectionBridge.findMethod(-2622185420867587960L, key);
                String secondText;
                try {
                  secondText = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException p) {
                  throw p.getTargetException();
                }
                builder.append(secondText);
                appendDated = false;
                checkRange = seedLow <= 0;
              } else {
                flag = unbundled;
              }
            }
          }
          if (appendDated && flag) {
            builder.append(datedMessage);
          }
          // Within the dated block, the third flag is consulted only when seedMid is negative.
          // That rules it out after the second text, which needs seedMid above zero.
          checkThirdFlag = checkRange && seedMid < 0;
        }
        Object[] textArgs;
        if (checkThirdFlag && seedHigh < '\0') {
          textArgs = flow;
        } else {
          if (checkThirdFlag) {
            // When the third flag read from handle is true, a notice pattern with no parameters is
            // appended after whatever the dated block added.
            Object[] thirdFlagArgs = ReflectionBridge.args(thirdFlagKey);
            Method thirdFlagMethod = ReflectionBridge.findMethod(-2816636982780327718L, key);
            boolean thirdFlag;
            try {
              thirdFlag = (Boolean) thirdFlagMethod.invoke(handle, thirdFlagArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            if (thirdFlag) {
              Object[] noticeArgs = ReflectionBridge.args($decode(1261286610 + 1946,
                  1261286610 + 3797, (int) key), messageKey, new Object[0]);
              Method noticeMethod = ReflectionBridge.findMethod(-2622185420867587960L, key);
              String notice;
              try {
                notice = (String) noticeMethod.invoke(null, noticeArgs);
              } catch (InvocationTargetException p) {
                throw p.getTargetException();
              }
              builder.append(notice);
            }
          }
          textArgs = ReflectionBridge.args(textKey);
        }
        // The handle's text is read with a reflective instance method in every case of this path;
        // textArgs, chosen just above, holds the arguments for that call.
        Method textMethod = ReflectionBridge.findMethod(-2825222933329849954L, key);
        String text;
        try {
          text = (String) textMethod.invoke(handle, textArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        Object result = text;
        // A non-empty text is joined after the collected pieces. A separator pattern goes in first
        // if builder already holds something, and the text itself is added only when seedMid is
        // positive. For a null or empty text, builder's content is converted as collected.
        if (text != null && !text.isEmpty()) {
          boolean notEmpty = !builder.isEmpty();
          if (seedHigh >= '\0') {
            if (notEmpty) {
              builder.append($decode(1261286610 + 1947, 1261286610 + 15316, (int) key));
            }
            if (seedMid > 0) {
              builder.append(text);
            }
          }
          if (notEmpty && seedLow > 0) {
            return (List) result;
          }
          if (notEmpty && !text.endsWith("")) {
            builder.append("");
          }
        }
        // The built string goes to a static method whose return value, cast to List, is what the
        // caller receives.
        result = builder.toString();
        Object[] resultArgs = ReflectionBridge.args(result);
        Method resultMethod = ReflectionBridge.findMethod(-2828919056414799505L, key);
        try {
          result = resultMethod.invoke(null, resultArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        return (List) result;
      }
      // Session path: handle is cast to SessionState, and its token holder is asked two things.
      // The first is a yes/no check built from the context name and the session date. The second
      // is a Date lookup built from a NameRecord carrying the same kind of name.
      SessionState session = (SessionState) handle;
      Object[] holderArgs = ReflectionBridge.args(holderKey);
      Method holderMethod = ReflectionBridge.findMethod(-2629483741071028904L, key);
      TokenHolder holder;
      try {
        holder = (TokenHolder) holderMethod.invoke(session, holderArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      Boolean expected = Boolean.TRUE;
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.findMethod(-2626476231072813595L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      Object[] sessionDateArgs = ReflectionBridge.args(sessionDateKey);
      Method sessionDateMethod = ReflectionBridge.findMethod(-2627906794397391732L, key);
      Date sessionDate;
      try {
        sessionDate = (Date) sessionDateMethod.invoke(session, sessionDateArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      // The LicenseRequest carries the context name, requestKey and the session date. The holder's
      // answer counts as a match only when it equals Boolean.TRUE, so null or any non-Boolean
      // answer is a mismatch.
      Object[] requestArgs = ReflectionBridge.args(new LicenseRequest(name, requestKey, sessionDate), checkKey);
      Method requestMethod = ReflectionBridge.findMethod(-2629267682812477472L, key);
      Object checkResult;
      try {
        checkResult = requestMethod.invoke(holder, requestArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      boolean matches = expected.equals(checkResult);
      // A match adds one fixed message line, but only when action sets are absent.
      if (flow == null && matches) {
        Object[] matchArgs = ReflectionBridge.args($decode(1261286610 + 1938, -1261286610 - -8340, (int) key),
            messageKey, new Object[0]);
        Method matchMethod = ReflectionBridge.findMethod(-2622185420867587960L, key);
        Object matchMessage;
        try {
          matchMessage = matchMethod.invoke(null, matchArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        // The add is invoked reflectively on the local ArrayList; its Boolean result is unboxed
        // and discarded.
        Object[] addArgs = ReflectionBridge.args(matchMessage);
        Method addMethod = ReflectionBridge.findMethod(-2641413438342603504L, key);
        try {
          ((Boolean) addMethod.invoke(lines, addArgs)).booleanValue();
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
      // The issue date is read from handle with dateKey, the same lookup used on the single-string
      // path. Here it only gates the expiry line below.
      Object[] issuedArgs = ReflectionBridge.args(dateKey);
      Method issuedMethod = ReflectionBridge.findMethod(-2813211435902195871L, key);
      Date issued;
      try {
        issued = (Date) issuedMethod.invoke(handle, issuedArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      Object[] recordNameArgs = ReflectionBridge.args(nameKey);
      Method recordNameMethod = ReflectionBridge.findMethod(-2626476231072813595L, key);
      String recordName;
      try {
        recordName = (String) recordNameMethod.invoke(context, recordNameArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      Object[] recordArgs = ReflectionBridge.args(new NameRecord(recordKey, recordName), checkKey);
      Method recordMethod = ReflectionBridge.findMethod(-2629267682812477472L, key);
      Object recordResult;
      try {
        recordResult = recordMethod.invoke(holder, recordArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      // The holder's answer to the NameRecord query is treated as a Date; null means no expiry
      // line is added.
      Date expiry = (Date) recordResult;
      Object textValue = expiry;
      // With seedLow negative, an expiry line is added when an expiry exists and either action
      // sets are present or an issue date was found. A boolean method is called on the current
      // time with the expiry as its argument, and its result picks one of two message patterns.
      if (seedLow < 0) {
        if (expiry != null && (flow != null || issued != null)) {
          Date now = new Date();
          Object[] compareArgs = ReflectionBridge.args(expiry);
          Method compareMethod = ReflectionBridge.findMethod(-2825347353423492520L, key);
          boolean compared;
          try {
            compared = (Boolean) compareMethod.invoke(now, compareArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          Object[] expiryArgs;
          if (compared) {
            expiryArgs = ReflectionBridge.args($decode(1261286610 + 1939,
                1261286610 + 9160, (int) key), messageKey, new Object[]{});
          } else {
            expiryArgs = ReflectionBridge.args($decode(1261286610 + 1940, 1261286610 + 9848,
                (int) key), messageKey, new Object[]{});
          }
          Method expiryMethod = ReflectionBridge.findMethod(-2622185420867587960L, key);
          String expiryMessage;
          try {
            expiryMessage = (String) expiryMethod.invoke(null, expiryArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
          Object[] addArgs = ReflectionBridge.args(expiryMessage);
          Method addMethod = ReflectionBridge.findMethod(-2641413438342603504L, key);
          try {
            addMethod.invoke(lines, addArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
        }
        // Also with seedLow negative, the handle's text replaces the expiry as the value that is
        // converted to a String below.
        Object[] textArgs = ReflectionBridge.args(textKey);
        Method textMethod = ReflectionBridge.findMethod(-2825222933329849954L, key);
        try {
          textValue = textMethod.invoke(handle, textArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
      String text = (String) textValue;
      Object result = text;
      // With seedMid non-negative, a non-empty text becomes the last line, and lines is passed to
      // a static method whose result is returned. StringUtil.isEmpty treats null and the empty
      // string alike, so neither adds a line.
      if (seedMid >= 0) {
        if (!StringUtil.isEmpty(text)) {
          String line;
          if (flow == null && text.endsWith("")) {
            line = text;
          } else {
            line = text + "";
          }
          Object[] addArgs = ReflectionBridge.args(line);
          Method addMethod = ReflectionBridge.findMethod(-2641413438342603504L, key);
          try {
            addMethod.invoke(lines, addArgs);
          } catch (InvocationTargetException p) {
            throw p.getTargetException();
          }
        }
        Object[] linesArgs = ReflectionBridge.args(lines);
        Method linesMethod = ReflectionBridge.findMethod(-2863711393137110043L, key);
        try {
          result = linesMethod.invoke(null, linesArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
      return (List) result;
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Shows a two-option dialog and may then open a URL. The URL is resolved from the owner before
   * the dialog opens. With forContext, a value read from context is passed with contextUrlKey to
   * an owner method; otherwise an owner method taking only defaultUrlKey is called. The dialog
   * runs on the event thread, and its exit code is copied into a one-element array because a
   * lambda can only capture effectively final locals.
   */
  @Override
  public ChoiceResult showChoiceDialog(ActionContext context, long key, boolean forContext,
      boolean alternative) {
    try {
      long contextKey = key ^ 0x4c9d7b7363d2L;
      long contextUrlKey = key ^ 0x660d2de19325L;
      long defaultUrlKey = key ^ 0x4df968e58f31L;
      // -1 stays in place if the dialog code fails, because the catch around invokeAndWaitIfNeeded
      // discards the error. -1 never opens the browser.
      int[] exitCode = {-1};
      String url;
      if (forContext) {
        Object ownerValue = ReflectionBridge.field(-3970001366217223057L, key).get(this);
        Object[] contextArgs = ReflectionBridge.args(contextKey);
        Method contextMethod = ReflectionBridge.findMethod(-3882404593975886729L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        Object[] urlArgs = ReflectionBridge.args(contextUrlKey, contextValue);
        Method urlMethod = ReflectionBridge.findMethod(-3970948365694352597L, key);
        try {
          url = (String) urlMethod.invoke(ownerValue, urlArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      } else {
        Object ownerValue = ReflectionBridge.field(-3970001366217223057L, key).get(this);
        Object[] urlArgs = ReflectionBridge.args(defaultUrlKey);
        Method urlMethod = ReflectionBridge.findMethod(-3971030238514429905L, key);
        try {
          url = (String) urlMethod.invoke(ownerValue, urlArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long dialogKey = 119010808570851L;
            long productKey = dialogKey ^ 0x4265308b1daaL;
            long messageKey = dialogKey ^ 0x1ccb70fa62L;
            long optionsKey = dialogKey ^ 0x21bdc83f22dL;
            // Read again inside the lambda; it drives both the title choice and which message is
            // kept.
            ProjectContext[] flow = NotificationUtil.getActionSets();
            // The product name is fetched through a static method with the same argument shape as
            // getProductName: a key, context and forContext.
            Object[] productArgs = ReflectionBridge.args(productKey, context, forContext);
            Method productMethod = ReflectionBridge.findMethod(2336779363909089623L, dialogKey);
            String productName;
            try {
              productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            String titlePattern;
            // Four title patterns. With no action sets and forContext set, alternative picks
            // between the first two. Otherwise selected picks between the other two: it is
            // forContext when action sets exist and alternative when they do not. Example: action
            // sets null, forContext false and alternative true give selected true and the third
            // pattern.
            if (flow == null && forContext) {
              if (alternative) {
                titlePattern = $decode(1559733000 + (char) -23975, 1559733000 + 25666, (int) dialogKey);
              } else {
                titlePattern = $decode(1559733000 + (char) -23976, 1559733000 + (char) -21309, (int) dialogKey);
              }
            } else {
              boolean selected = flow != null ? forContext : alternative;
              if (selected) {
                titlePattern = $decode(1559733000 + (char) -23977, -1559733000 + -(char) -14351, (int) dialogKey);
              } else {
                titlePattern = $decode(1559733000 + (char) -23978, -1559733000 + -(char) -22916, (int) dialogKey);
              }
            }
            Object[] titleArgs = ReflectionBridge.args(titlePattern, messageKey, new Object[]{});
            Method titleMethod = ReflectionBridge.findMethod(2487995306959915411L, dialogKey);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            // message starts null. The first pattern is set when alternative is true, and the
            // second overwrites it whenever alternative is false or action sets exist. With action
            // sets present, the second message is therefore always the one shown.
            String message = null;
            if (alternative) {
              Object[] messageArgs = ReflectionBridge.args($decode(1559733000 + (char) -23986,
                  -1559733000 + -(char) -15748, (int) dialogKey), messageKey, new Object[]{});
              Method messageMethod = ReflectionBridge.findMethod(2487995306959915411L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException p) {
                throw p.getTargetException();
              }
            }
            if (!alternative || flow != null) {
              Object[] messageArgs = ReflectionBridge.args($decode(1559733000 + (char) -23987,
                  1559733000 + (char) -9999, (int) dialogKey), messageKey, new Object[]{});
              Method messageMethod = ReflectionBridge.findMethod(2487995306959915411L, dialogKey);
              try {
                message = (String) messageMethod.invoke(null, messageArgs);
              } catch (InvocationTargetException p) {
                throw p.getTargetException();
              }
            }
            // Exactly two option labels. Index 1 is the one that opens the URL after the dialog
            // closes.
            String[] options = new String[2];
            Object[] firstOptionArgs = ReflectionBridge.args($decode(1559733000 + (char) -23988,
                1559733000 + 30259, (int) dialogKey), messageKey, new Object[0]);
            Method firstOptionMethod = ReflectionBridge.findMethod(2487995306959915411L, dialogKey);
            String firstOption;
            try {
              firstOption = (String) firstOptionMethod.invoke(null, firstOptionArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            options[0] = firstOption;
            Object[] secondOptionArgs = ReflectionBridge.args($decode(1559733000 + (char) -23982,
                -1559733000 + -(char) -20936, (int) dialogKey), messageKey, new Object[0]);
            Method secondOptionMethod = ReflectionBridge.findMethod(2487995306959915411L, dialogKey);
            String secondOption;
            try {
              secondOption = (String) secondOptionMethod.invoke(null, secondOptionArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            options[1] = secondOption;
            // Built with default option index 0 and the error icon; optionsKey is handed to
            // ChoiceDialog as is. Before the dialog is shown, a statistics event held in a static
            // field is logged with forContext and alternative.
            ChoiceDialog dialog = new ChoiceDialog(JOptionPane.getRootFrame(), message, title, options, optionsKey, 0,
                Messages.getErrorIcon());
            ((EventId2) ReflectionBridge.field(2336335677361058721L, dialogKey).get(null)).log(forContext, alternative);
            // The dialog is shown through a reflective no-argument method, after which getExitCode
            // gives the chosen option index.
            Object[] showArgs = ReflectionBridge.noArgs();
            Method showMethod = ReflectionBridge.findMethod(2336276822474475358L, dialogKey);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable $failure) {
            throw sneakyThrow($failure);
          }
        });
      } catch (Throwable ignored) {
      }
      // Opening the URL needs both a positive key and choice 1; a key of zero or below never opens
      // the browser, whatever the user picked. The returned ChoiceResult is read from a static
      // field and does not depend on the choice.
      int choice = exitCode[0];
      if (key > 0L && choice == 1) {
        BrowserUtil.browse(url);
      }
      return (ChoiceResult) ReflectionBridge.field(-3970546973363160894L, key).get(null);
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Asks a question and returns true or false, possibly opening a URL along the way. Everything
   * visible happens on the event thread, and choice is a Ref so the lambda can report the selected
   * index. With no action sets and forContext set, a three-option dialog comes first, and option 1
   * opens the context URL and ends the sequence. When action sets exist, forContext true opens the
   * context URL and then shows the two-option question, while forContext false leaves the lambda
   * without showing a dialog.
   */
  @Override
  public boolean askYesNo(char seedHigh, int seedMid, short seedLow,
      ActionContext context, boolean forContext, boolean alternative) {
    try {
      ProjectContext[] flow = NotificationUtil.getActionSets();
      Ref<Integer> choice = new Ref<>();
      try {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            // Fixed key for the dialog lookups; the other keys derive from it by XOR, and its low
            // 32 bits feed $decode.
            long key = 80062505275411L;
            long productKey = key ^ 0x66896d5cee5aL;
            long messageKey = key ^ 0x24f096a70992L;
            long contextKey = key ^ 0x66e2d72c78abL;
            long urlKey = key ^ 0x61fb6b7d62c0L;
            ProjectContext[] dialogFlow = NotificationUtil.getActionSets();
            Object[] productArgs = ReflectionBridge.args(productKey, context, forContext);
            Method productMethod = ReflectionBridge.findMethod(-3198175176058189145L, key);
            String productName;
            try {
              productName = (String) productMethod.invoke(null, productArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            String titlePattern;
            // Same four-way title choice as showChoiceDialog, here driven by dialogFlow.
            if (dialogFlow == null && forContext) {
              if (alternative) {
                titlePattern = $decode(19922640 - 18495, 19922640 - 2582, (int) key);
              } else {
                titlePattern = $decode(19922640 - 18496, 19922640 - 17045, (int) key);
              }
            } else {
              boolean selected = dialogFlow != null ? forContext : alternative;
              if (selected) {
                titlePattern = $decode(19922640 - 18465, -19922640 - -26055, (int) key);
              } else {
                titlePattern = $decode(19922640 - 18466, -19922640 - -17500, (int) key);
              }
            }
            Object[] titleArgs = ReflectionBridge.args(titlePattern, messageKey, new Object[]{});
            Method titleMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
            String title;
            try {
              title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            // The message pattern depends only on alternative.
            String messagePattern;
            if (alternative) {
              messagePattern = $decode(19922640 - 18467, -19922640 - -7647, (int) key);
            } else {
              messagePattern = $decode(19922640 - 18468, -19922640 - -20383, (int) key);
            }
            Object[] messageArgs = ReflectionBridge.args(messagePattern, messageKey, new Object[]{});
            Method messageMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            if (dialogFlow != null || forContext) {
              // pressed starts at 1 for forContext and 0 otherwise. That value decides the URL
              // step when action sets exist and no three-option dialog is shown.
              int pressed = forContext ? 1 : 0;
              if (dialogFlow == null) {
                Frame rootFrame = JOptionPane.getRootFrame();
                String[] options = new String[3];
                Object[] firstArgs = ReflectionBridge.args($decode(19922640 - 18469,
                    19922640 - 11111, (int) key), messageKey, new Object[0]);
                Method firstMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
                String first;
                try {
                  first = (String) firstMethod.invoke(null, firstArgs);
                } catch (InvocationTargetException p) {
                  throw p.getTargetException();
                }
                options[0] = first;
                Object[] secondArgs = ReflectionBridge.args($decode(19922640 - 18470,
                    -19922640 - -23552, (int) key), messageKey, new Object[0]);
                Method secondMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
                String second;
                try {
                  second = (String) secondMethod.invoke(null, secondArgs);
                } catch (InvocationTargetException p) {
                  throw p.getTargetException();
                }
                options[1] = second;
                Object[] thirdArgs = ReflectionBridge.args($decode(19922640 - 18471,
                    19922640 - 16078, (int) key), messageKey, new Object[0]);
                Method thirdMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
                String third;
                try {
                  third = (String) thirdMethod.invoke(null, thirdArgs);
                } catch (InvocationTargetException p) {
                  throw p.getTargetException();
                }
                options[2] = third;
                // choice receives the three-option result. Only index 1 continues to the URL step;
                // any other returned index ends the lambda with that index left in choice.
                choice.set(Messages.showDialog(rootFrame, message, title, options, 0,
                    Messages.getErrorIcon()));
                pressed = choice.get();
              }
              if (pressed != 1) {
                return;
              }
              // URL step: a value read from context is passed with urlKey to an owner method, and
              // the URL it returns is opened. With no action sets this ends the sequence, leaving
              // choice at 1.
              Object ownerValue = ReflectionBridge.field(-3197957378417783018L, key).get(this);
              Object[] contextArgs = ReflectionBridge.args(contextKey);
              Method contextMethod = ReflectionBridge.findMethod(-3357495194279221490L, key);
              Object contextValue;
              try {
                contextValue = contextMethod.invoke(context, contextArgs);
              } catch (InvocationTargetException p) {
                throw p.getTargetException();
              }
              Object[] urlArgs = ReflectionBridge.args(contextValue, urlKey);
              Method urlMethod = ReflectionBridge.findMethod(-3198190159962924388L, key);
              String url;
              try {
                url = (String) urlMethod.invoke(ownerValue, urlArgs);
              } catch (InvocationTargetException p) {
                throw p.getTargetException();
              }
              BrowserUtil.browse(url);
              if (dialogFlow == null) {
                return;
              }
            }
            // Two-option question. It is reached when action sets exist (after the URL step) or
            // when neither action sets nor forContext apply, and its index overwrites choice.
            Frame rootFrame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstArgs = ReflectionBridge.args($decode(19922640 - 18472, 19922640 - 29148,
                (int) key), messageKey, new Object[0]);
            Method firstMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
            String first;
            try {
              first = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            options[0] = first;
            Object[] secondArgs = ReflectionBridge.args($decode(19922640 - 18473, 19922640 - 32410,
                (int) key), messageKey, new Object[0]);
            Method secondMethod = ReflectionBridge.findMethod(-3353204384275580317L, key);
            String second;
            try {
              second = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException p) {
              throw p.getTargetException();
            }
            options[1] = second;
            choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
          } catch (Throwable $failure) {
            throw sneakyThrow($failure);
          }
        });
      } catch (Throwable ignored) {
      }
      // With no action sets, index 0 becomes 1 and every other index becomes 0. So option 0 means
      // true, and a three-option result of 1 after opening the URL means false. With action sets,
      // the raw index is used and only its lowest bit counts, so index 1 means true and index 2
      // means false.
      int answer = choice.get();
      if (flow == null) {
        answer = answer == 0 ? 1 : 0;
      }
      return (answer & 1) != 0;
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Shows a two-option dialog and then opens a URL obtained from the owner. The sign of key and
   * the presence of action sets choose the title and message patterns. They also decide how the
   * selection maps to a URL. Errors while building or showing the dialog are discarded, and choice
   * keeps its starting value.
   */
  @Override
  public void showLinkDialog(long key, ActionContext context, boolean forContext, boolean alternative) {
    try {
      long productKey = key ^ 0x9227c13c246L;
      long messageKey = key ^ 0x4b5b87e8258eL;
      long contextKey = key ^ 0x949c66354b7L;
      long contextUrlKey = key ^ 0x23d990f1a440L;
      long defaultUrlKey = key ^ 0x82dd5f5b854L;
      ProjectContext[] flow = NotificationUtil.getActionSets();
      Object[] productArgs = ReflectionBridge.args(productKey, context, forContext);
      Method productMethod = ReflectionBridge.findMethod(-35567877556050245L, key);
      String productName;
      try {
        productName = (String) productMethod.invoke(null, productArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      String titlePattern;
      // With key non-negative, no action sets and forContext: a positive key lets alternative pick
      // one of two patterns, while a zero key passes alternative as 0 or 1 straight into $decode's
      // index. Otherwise selected is alternative when key is non-negative and action sets are
      // absent, else forContext. A non-negative key then uses it to pick one of two patterns, and
      // a negative key passes it as index 0 or 1. Example: key 5, no action sets, forContext
      // false, alternative true give the first pattern of that second pair.
      if (key >= 0L && flow == null && forContext) {
        if (key > 0L) {
          if (alternative) {
            titlePattern = $decode(274722720 + (char) -21767, 274722720 + (char) -24982, (int) key);
          } else {
            titlePattern = $decode(274722720 + (char) -21768, 274722720 + (char) -5943, (int) key);
          }
        } else {
          titlePattern = $decode(alternative ? 1 : 0, 274722720 + (char) -5943, (int) key);
        }
      } else {
        boolean selected = key >= 0L && flow == null ? alternative : forContext;
        if (key >= 0L) {
          if (selected) {
            titlePattern = $decode(274722720 + (char) -21761, 274722720 + (char) -13196, (int) key);
          } else {
            titlePattern = $decode(274722720 + (char) -21762, 274722720 + (char) -28186, (int) key);
          }
        } else {
          titlePattern = $decode(selected ? 1 : 0, 274722720 + (char) -28186, (int) key);
        }
      }
      Object[] titleArgs = ReflectionBridge.args(titlePattern, messageKey, new Object[]{});
      Method titleMethod = ReflectionBridge.findMethod(-185938634867239297L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      String messagePattern;
      // Message choice follows the same scheme, except that a zero key with forContext set is
      // treated like a positive one, and alternative picks between the two patterns.
      if (key >= 0L && flow == null && forContext) {
        if (alternative) {
          messagePattern = $decode(274722720 + (char) -21763, -274853790 - -(char) -344, (int) key);
        } else {
          messagePattern = $decode(274722720 + (char) -21764, 274722720 + (char) -5354, (int) key);
        }
      } else {
        boolean selected = key >= 0L && flow == null ? alternative : forContext;
        if (key >= 0L) {
          if (selected) {
            messagePattern = $decode(274722720 + (char) -21789, 274722720 + (char) -9735, (int) key);
          } else {
            messagePattern = $decode(274722720 + (char) -21790, -274722720 + -(char) -20597, (int) key);
          }
        } else {
          messagePattern = $decode(selected ? 1 : 0, -274722720 + -(char) -20597, (int) key);
        }
      }
      Object[] messageArgs = ReflectionBridge.args(messagePattern, messageKey, new Object[]{});
      Method messageMethod = ReflectionBridge.findMethod(-185938634867239297L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      // 1 remains the selection if building or showing the dialog fails, because the catch below
      // discards the error.
      int choice = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] firstArgs = ReflectionBridge.args($decode(274722720 + (char) -21791,
            -274722720 + -(char) -1492, (int) key), messageKey, new Object[0]);
        Method firstMethod = ReflectionBridge.findMethod(-185938634867239297L, key);
        String first;
        try {
          first = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        options[0] = first;
        Object[] secondArgs = ReflectionBridge.args($decode(274722720 + (char) -21792,
            -274722720 + -(char) -25543, (int) key), messageKey, new Object[0]);
        Method secondMethod = ReflectionBridge.findMethod(-185938634867239297L, key);
        String second;
        try {
          second = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        options[1] = second;
        choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      // With key non-negative and no action sets, only option 0 leads to a URL, and the URL kind
      // then comes from forContext; any other option returns without browsing. In all other cases
      // the selection itself picks the URL: nonzero gives the context URL, 0 the default one.
      // Example: key 3, no action sets, option 0 and forContext true give selection 1 and the
      // context URL.
      int selection = choice;
      if (key >= 0L && flow == null) {
        if (selection != 0) {
          return;
        }
        selection = forContext ? 1 : 0;
      }
      String url;
      // The two URL lookups mirror showChoiceDialog and getLabel. The context variant passes
      // contextUrlKey and a value read from context; the default variant passes only
      // defaultUrlKey.
      if (selection != 0) {
        Object ownerValue = ReflectionBridge.field(-35187541139348726L, key).get(this);
        Object[] contextArgs = ReflectionBridge.args(contextKey);
        Method contextMethod = ReflectionBridge.findMethod(-181366350895592686L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        Object[] urlArgs = ReflectionBridge.args(contextUrlKey, contextValue);
        Method urlMethod = ReflectionBridge.findMethod(-35713973159529394L, key);
        try {
          url = (String) urlMethod.invoke(ownerValue, urlArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      } else {
        Object ownerValue = ReflectionBridge.field(-35187541139348726L, key).get(this);
        Object[] urlArgs = ReflectionBridge.args(defaultUrlKey);
        Method urlMethod = ReflectionBridge.findMethod(-35654013272492214L, key);
        try {
          url = (String) urlMethod.invoke(ownerValue, urlArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
      BrowserUtil.browse(url);
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  @Override
  public String formatText(char seedHigh, ActionContext context, int seedMid, boolean withProduct,
      short seedLow) {
    try {
      // Same packing as collectDateMessages: seedHigh in the top 16 bits, seedMid in bits 16-47,
      // seedLow in the bottom 16.
      long key = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long productKey = key ^ 0x5779b9486696L;
      long messageKey = key ^ 0x150042b3815eL;
      // With withProduct, a product name becomes the only parameter of the pattern. It is fetched
      // with forContext false through a static method with the argument shape of getProductName.
      // Without withProduct, a different pattern is formatted with no parameters.
      if (withProduct) {
        String pattern = $decode(-717477180 + -(char) -5011, 717477180 + (char) -10139, (int) key);
        Object[] params = new Object[1];
        Object[] productArgs = ReflectionBridge.args(productKey, context, false);
        Method productMethod = ReflectionBridge.findMethod(6580319187665732203L, key);
        String productName;
        try {
          productName = (String) productMethod.invoke(null, productArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        params[0] = productName;
        Object[] messageArgs = ReflectionBridge.args(pattern, messageKey, params);
        Method messageMethod = ReflectionBridge.findMethod(6465822782506414767L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
      Object[] messageArgs = ReflectionBridge.args($decode(-717477180 + -(char) -5010, -717477180 + -(char) -2301,
          (int) key), messageKey, new Object[0]);
      Method messageMethod = ReflectionBridge.findMethod(6465822782506414767L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Style 1 is DateFormat.LONG. The English locale keeps month names the same whatever the default
   * locale is. A new formatter is created on each call.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns an owner string, choosing lookups by forContext just like the URL resolution in
   * showChoiceDialog. With forContext, a value read from context is passed with urlKey; otherwise
   * an owner method receives only defaultKey.
   */
  @Override
  public String getLabel(ActionContext context, long key, boolean forContext) {
    try {
      long contextKey = key ^ 0x3825a3db5529L;
      long urlKey = key ^ 0x12b5f549a5deL;
      long defaultKey = key ^ 0x3941b04db9caL;
      if (forContext) {
        Object ownerValue = ReflectionBridge.field(-136009097649151340L, key).get(this);
        Object[] contextArgs = ReflectionBridge.args(contextKey);
        Method contextMethod = ReflectionBridge.findMethod(-223604176438900084L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
        Object[] labelArgs = ReflectionBridge.args(urlKey, contextValue);
        Method labelMethod = ReflectionBridge.findMethod(-135337542978964016L, key);
        try {
          return (String) labelMethod.invoke(ownerValue, labelArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      } else {
        Object ownerValue = ReflectionBridge.field(-136009097649151340L, key).get(this);
        Object[] labelArgs = ReflectionBridge.args(defaultKey);
        Method labelMethod = ReflectionBridge.findMethod(-135277651812452652L, key);
        try {
          return (String) labelMethod.invoke(ownerValue, labelArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Returns null at once when skip is set, before any reflective lookup. Otherwise it derives
   * seedKey from the packed key and splits it back into a char, an int and a short. It calls a
   * method of this instance with those three values, the parameter shape of resolveString, and
   * passes the result with tooltipKey to an owner method.
   */
  @Override
  public String getTooltip(ActionContext context, char seedHigh, boolean skip, int seedMid,
      short seedLow) {
    try {
      long key = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long seedKey = key ^ 0x43f11fb44848L;
      // Inverse of the packing: high takes bits 48-63, mid bits 16-47 and low bits 0-15. The casts
      // in the argument list narrow them again, so a low of 0xFFFF arrives as the short -1.
      int high = (int) (seedKey >>> 48);
      int mid = (int) (seedKey << 16 >>> 32);
      int low = (int) (seedKey << 48 >>> 48);
      long tooltipKey = key ^ 0x27656787a6f0L;
      if (skip) {
        return null;
      }
      Object ownerValue = ReflectionBridge.field(-3430368867348804372L, key).get(this);
      Object[] resolveArgs = ReflectionBridge.args((char) high, mid,
                                                      (short) low);
      Method resolveMethod = ReflectionBridge.findMethod(-3429832176035628287L, key);
      Object resolved;
      try {
        resolved = resolveMethod.invoke(this, resolveArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
      Object[] tooltipArgs = ReflectionBridge.args(tooltipKey, resolved);
      Method tooltipMethod = ReflectionBridge.findMethod(-3424686386890482293L, key);
      try {
        return (String) tooltipMethod.invoke(ownerValue, tooltipArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Decodes one fixed pattern. The packed key is narrowed to int, which keeps only bits 0-31:
   * seedLow and the low half of seedMid. seedHigh and the upper half of seedMid therefore have no
   * effect. Example: seedMid 0x00020003 and seedLow 4 give 0x00030004 for any seedHigh. After the
   * first call the cached string is returned anyway.
   */
  protected String resolveString(char seedHigh, int seedMid, short seedLow) {
    return $decode(-1894223640 - 29629, -1894223640 + -(char) -5620,
        (int) ((long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48));
  }

  /**
   * Formats one fixed pattern with an empty parameter array through a static method. The key
   * supplies the lookup, the XORed messageKey and, through its low 32 bits, the $decode key.
   */
  @Override
  public String getActionText(ActionContext context, long key, boolean forContext) {
    try {
      Object[] textArgs = ReflectionBridge.args($decode(1457367330 - (char) -16774, -1457236260 + -(char) -3359,
          (int) key), key ^ 0x6673c15455a2L, new Object[0]);
      Method textMethod = ReflectionBridge.findMethod(-8266562846313421229L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Same shape as getActionText, with its own pattern, constants and static method.
   */
  @Override
  public String getButtonText(ActionContext context, long key, boolean forContext) {
    try {
      Object[] textArgs = ReflectionBridge.args($decode(1161542340 - (char) -23848, -1161542340 - -22251,
          (int) key), key ^ 0x812d2b3a8e9L, new Object[0]);
      Method textMethod = ReflectionBridge.findMethod(8073874972552731416L, key);
      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Reads an instance field through a reflective lookup with the caller's key and casts it to
   * LinkItemMapper. A failed lookup or a wrong type is rethrown unchanged.
   */
  @Override
  public LinkItemMapper getOwner(long key) {
    try {
      return (LinkItemMapper) ReflectionBridge.field(-4517730833612956219L, key).get(this);
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * With forContext, the name comes from a reflective method on context; otherwise it is the
   * application's full product name from ApplicationNamesInfo. That name is returned when action
   * sets exist or it is non-null. Only with no action sets and a null name is context asked
   * through the same lookup, and its answer is returned even if it is null.
   */
  private static String getProductName(long key, ActionContext context, boolean forContext) {
    try {
      long nameKey = key ^ 0x4da2042f3040L;
      ProjectContext[] flow = NotificationUtil.getActionSets();
      String name;
      if (forContext) {
        Object[] nameArgs = ReflectionBridge.args(nameKey);
        Method nameMethod = ReflectionBridge.findMethod(4597335943526685633L, key);
        try {
          name = (String) nameMethod.invoke(context, nameArgs);
        } catch (InvocationTargetException p) {
          throw p.getTargetException();
        }
      } else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (flow != null || name != null) {
        return name;
      }
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.findMethod(4597335943526685633L, key);
      try {
        return (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Formats one fixed pattern with an empty parameter array, using a messageKey derived from key
   * by XOR.
   */
  @Override
  public String getTitle(long key, ActionContext context) {
    try {
      Object[] titleArgs = ReflectionBridge.args($decode(-912247200 - -(char) -3886, 912116130 + (char) -13497,
          (int) key), key ^ 0x559c5e299836L, new Object[0]);
      Method titleMethod = ReflectionBridge.findMethod(4671208132732922823L, key);
      try {
        return (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Packs the three seeds the same way as formatText, then formats one fixed pattern without
   * parameters. The packed key also locates the static method.
   */
  @Override
  public String getSubtitle(char seedHigh, int seedMid, ActionContext context, short seedLow) {
    try {
      long key = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      Object[] subtitleArgs = ReflectionBridge.args($decode(1355132730 + (char) -12226, -1355132730 + -(char) -21356,
          (int) key), key ^ 0x69b0c74ec07fL, new Object[0]);
      Method subtitleMethod = ReflectionBridge.findMethod(1772812007189345166L, key);
      try {
        return (String) subtitleMethod.invoke(null, subtitleArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Formats one fixed pattern with no parameters; both the lookup and messageKey derive from key.
   */
  @Override
  public String getSubject(long key, ActionContext context) {
    try {
      Object[] subjectArgs = ReflectionBridge.args($decode(-1326035190 - -(char) -12578, 1325904120 + (char) -8764,
          (int) key), key ^ 0x3a4b277fa2eeL, new Object[0]);
      Method subjectMethod = ReflectionBridge.findMethod(8794150027692871967L, key);
      try {
        return (String) subjectMethod.invoke(null, subjectArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Formats one fixed pattern with an empty parameter array through its own static method and
   * returns the result.
   */
  @Override
  public String getTranslation(ActionContext context, String text, long key) {
    try {
      Object[] translationArgs = ReflectionBridge.args($decode(27393630 + (char) -25762, -27393630 + -(char) -6239,
          (int) key), key ^ 0x1867962a26bdL, new Object[]{});
      Method translationMethod = ReflectionBridge.findMethod(-119280553710742196L, key);
      try {
        return (String) translationMethod.invoke(null, translationArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  /**
   * Formats one fixed pattern with no parameters; its low 32 bits of key select and unlock the
   * pattern in $decode.
   */
  @Override
  public String getKeyText(long key, String text) {
    try {
      Object[] keyTextArgs = ReflectionBridge.args($decode(-755618550 - 2587, -755618550 - -16425, (int) key),
          key ^ 0x6637457e9defL, new Object[]{});
      Method keyTextMethod = ReflectionBridge.findMethod(4974864223308951070L, key);
      try {
        return (String) keyTextMethod.invoke(null, keyTextArgs);
      } catch (InvocationTargetException p) {
        throw p.getTargetException();
      }
    } catch (Throwable $failure) {
      throw sneakyThrow($failure);
    }
  }

  // Decrypts and caches one entry of the string table.
  private static String $decode(int index, int seed, int key) {
    // Slot number is (index ^ key ^ 0x669c) & 0xffff and must fall in 0-47, the table size.
    // Example: with key 0x669c, index 5 selects slot 5.
    int encryptedIdx = (index ^ key ^ 0x669c) & 0xffff;
    // Only the first call for a slot decrypts. Later calls return the cached string and do not use
    // seed or key.
    if (decodedStrings[encryptedIdx] == null) {
      char[] cArray = encodedStrings[encryptedIdx].toCharArray();
      int n;
      // The low byte of the first encrypted character selects n through a fixed 256-entry
      // substitution, and n is subtracted from both starting keys. That first character is itself
      // decrypted in the loop below.
      switch (cArray[0] & 0xff) {
        case 0:
          n = 162;
          break;
        case 1:
          n = 111;
          break;
        case 2:
          n = 39;
          break;
        case 3:
          n = 93;
          break;
        case 4:
          n = 74;
          break;
        case 5:
          n = 73;
          break;
        case 6:
          n = 19;
          break;
        case 7:
          n = 141;
          break;
        case 8:
          n = 199;
          break;
        case 9:
          n = 53;
          break;
        case 10:
          n = 253;
          break;
        case 11:
          n = 179;
          break;
        case 12:
          n = 56;
          break;
        case 13:
          n = 50;
          break;
        case 14:
          n = 236;
          break;
        case 15:
          n = 117;
          break;
        case 16:
          n = 177;
          break;
        case 17:
          n = 108;
          break;
        case 18:
          n = 57;
          break;
        case 19:
          n = 105;
          break;
        case 20:
          n = 40;
          break;
        case 21:
          n = 201;
          break;
        case 22:
          n = 89;
          break;
        case 23:
          n = 16;
          break;
        case 24:
          n = 27;
          break;
        case 25:
          n = 97;
          break;
        case 26:
          n = 101;
          break;
        case 27:
          n = 159;
          break;
        case 28:
          n = 6;
          break;
        case 29:
          n = 114;
          break;
        case 30:
          n = 194;
          break;
        case 31:
          n = 135;
          break;
        case 32:
          n = 96;
          break;
        case 33:
          n = 187;
          break;
        case 34:
          n = 128;
          break;
        case 35:
          n = 124;
          break;
        case 36:
          n = 175;
          break;
        case 37:
          n = 109;
          break;
        case 38:
          n = 181;
          break;
        case 39:
          n = 134;
          break;
        case 40:
          n = 204;
          break;
        case 41:
          n = 88;
          break;
        case 42:
          n = 115;
          break;
        case 43:
          n = 95;
          break;
        case 44:
          n = 200;
          break;
        case 45:
          n = 138;
          break;
        case 46:
          n = 46;
          break;
        case 47:
          n = 18;
          break;
        case 48:
          n = 92;
          break;
        case 49:
          n = 103;
          break;
        case 50:
          n = 202;
          break;
        case 51:
          n = 120;
          break;
        case 52:
          n = 249;
          break;
        case 53:
          n = 126;
          break;
        case 54:
          n = 255;
          break;
        case 55:
          n = 192;
          break;
        case 56:
          n = 245;
          break;
        case 57:
          n = 242;
          break;
        case 58:
          n = 142;
          break;
        case 59:
          n = 168;
          break;
        case 60:
          n = 28;
          break;
        case 61:
          n = 212;
          break;
        case 62:
          n = 91;
          break;
        case 63:
          n = 170;
          break;
        case 64:
          n = 15;
          break;
        case 65:
          n = 230;
          break;
        case 66:
          n = 189;
          break;
        case 67:
          n = 54;
          break;
        case 68:
          n = 29;
          break;
        case 69:
          n = 156;
          break;
        case 70:
          n = 241;
          break;
        case 71:
          n = 59;
          break;
        case 72:
          n = 60;
          break;
        case 73:
          n = 123;
          break;
        case 74:
          n = 26;
          break;
        case 75:
          n = 43;
          break;
        case 76:
          n = 47;
          break;
        case 77:
          n = 112;
          break;
        case 78:
          n = 4;
          break;
        case 79:
          n = 174;
          break;
        case 80:
          n = 146;
          break;
        case 81:
          n = 166;
          break;
        case 82:
          n = 223;
          break;
        case 83:
          n = 139;
          break;
        case 84:
          n = 158;
          break;
        case 85:
          n = 62;
          break;
        case 86:
          n = 11;
          break;
        case 87:
          n = 247;
          break;
        case 88:
          n = 231;
          break;
        case 89:
          n = 157;
          break;
        case 90:
          n = 72;
          break;
        case 91:
          n = 164;
          break;
        case 92:
          n = 250;
          break;
        case 93:
          n = 163;
          break;
        case 94:
          n = 238;
          break;
        case 95:
          n = 193;
          break;
        case 96:
          n = 86;
          break;
        case 97:
          n = 207;
          break;
        case 98:
          n = 31;
          break;
        case 99:
          n = 195;
          break;
        case 100:
          n = 149;
          break;
        case 101:
          n = 20;
          break;
        case 102:
          n = 161;
          break;
        case 103:
          n = 171;
          break;
        case 104:
          n = 90;
          break;
        case 105:
          n = 80;
          break;
        case 106:
          n = 145;
          break;
        case 107:
          n = 152;
          break;
        case 108:
          n = 237;
          break;
        case 109:
          n = 77;
          break;
        case 110:
          n = 228;
          break;
        case 111:
          n = 110;
          break;
        case 112:
          n = 52;
          break;
        case 113:
          n = 69;
          break;
        case 114:
          n = 2;
          break;
        case 115:
          n = 188;
          break;
        case 116:
          n = 129;
          break;
        case 117:
          n = 132;
          break;
        case 118:
          n = 173;
          break;
        case 119:
          n = 113;
          break;
        case 120:
          n = 5;
          break;
        case 121:
          n = 153;
          break;
        case 122:
          n = 34;
          break;
        case 123:
          n = 151;
          break;
        case 124:
          n = 64;
          break;
        case 125:
          n = 221;
          break;
        case 126:
          n = 127;
          break;
        case 127:
          n = 30;
          break;
        case 128:
          n = 240;
          break;
        case 129:
          n = 24;
          break;
        case 130:
          n = 7;
          break;
        case 131:
          n = 137;
          break;
        case 132:
          n = 100;
          break;
        case 133:
          n = 65;
          break;
        case 134:
          n = 233;
          break;
        case 135:
          n = 17;
          break;
        case 136:
          n = 254;
          break;
        case 137:
          n = 172;
          break;
        case 138:
          n = 184;
          break;
        case 139:
          n = 98;
          break;
        case 140:
          n = 227;
          break;
        case 141:
          n = 121;
          break;
        case 142:
          n = 178;
          break;
        case 143:
          n = 1;
          break;
        case 144:
          n = 251;
          break;
        case 145:
          n = 99;
          break;
        case 146:
          n = 246;
          break;
        case 147:
          n = 70;
          break;
        case 148:
          n = 150;
          break;
        case 149:
          n = 226;
          break;
        case 150:
          n = 191;
          break;
        case 151:
          n = 190;
          break;
        case 152:
          n = 58;
          break;
        case 153:
          n = 232;
          break;
        case 154:
          n = 196;
          break;
        case 155:
          n = 106;
          break;
        case 156:
          n = 198;
          break;
        case 157:
          n = 131;
          break;
        case 158:
          n = 8;
          break;
        case 159:
          n = 35;
          break;
        case 160:
          n = 167;
          break;
        case 161:
          n = 25;
          break;
        case 162:
          n = 183;
          break;
        case 163:
          n = 239;
          break;
        case 164:
          n = 23;
          break;
        case 165:
          n = 85;
          break;
        case 166:
          n = 203;
          break;
        case 167:
          n = 44;
          break;
        case 168:
          n = 14;
          break;
        case 169:
          n = 12;
          break;
        case 170:
          n = 143;
          break;
        case 171:
          n = 71;
          break;
        case 172:
          n = 206;
          break;
        case 173:
          n = 125;
          break;
        case 174:
          n = 104;
          break;
        case 175:
          n = 155;
          break;
        case 176:
          n = 78;
          break;
        case 177:
          n = 219;
          break;
        case 178:
          n = 66;
          break;
        case 179:
          n = 234;
          break;
        case 180:
          n = 169;
          break;
        case 181:
          n = 147;
          break;
        case 182:
          n = 84;
          break;
        case 183:
          n = 197;
          break;
        case 184:
          n = 154;
          break;
        case 185:
          n = 33;
          break;
        case 186:
          n = 244;
          break;
        case 187:
          n = 76;
          break;
        case 188:
          n = 118;
          break;
        case 189:
          n = 160;
          break;
        case 190:
          n = 205;
          break;
        case 191:
          n = 248;
          break;
        case 192:
          n = 213;
          break;
        case 193:
          n = 215;
          break;
        case 194:
          n = 140;
          break;
        case 195:
          n = 42;
          break;
        case 196:
          n = 217;
          break;
        case 197:
          n = 211;
          break;
        case 198:
          n = 67;
          break;
        case 199:
          n = 116;
          break;
        case 200:
          n = 83;
          break;
        case 201:
          n = 218;
          break;
        case 202:
          n = 214;
          break;
        case 203:
          n = 136;
          break;
        case 204:
          n = 45;
          break;
        case 205:
          n = 63;
          break;
        case 206:
          n = 41;
          break;
        case 207:
          n = 122;
          break;
        case 208:
          n = 182;
          break;
        case 209:
          n = 94;
          break;
        case 210:
          n = 9;
          break;
        case 211:
          n = 224;
          break;
        case 212:
          n = 165;
          break;
        case 213:
          n = 49;
          break;
        case 214:
          n = 216;
          break;
        case 215:
          n = 79;
          break;
        case 216:
          n = 180;
          break;
        case 217:
          n = 252;
          break;
        case 218:
          n = 13;
          break;
        case 219:
          n = 225;
          break;
        case 220:
          n = 51;
          break;
        case 221:
          n = 21;
          break;
        case 222:
          n = 68;
          break;
        case 223:
          n = 176;
          break;
        case 224:
          n = 37;
          break;
        case 225:
          n = 36;
          break;
        case 226:
          n = 235;
          break;
        case 227:
          n = 210;
          break;
        case 228:
          n = 55;
          break;
        case 229:
          n = 82;
          break;
        case 230:
          n = 75;
          break;
        case 231:
          n = 133;
          break;
        case 232:
          n = 38;
          break;
        case 233:
          n = 208;
          break;
        case 234:
          n = 32;
          break;
        case 235:
          n = 87;
          break;
        case 236:
          n = 130;
          break;
        case 237:
          n = 209;
          break;
        case 238:
          n = 243;
          break;
        case 239:
          n = 185;
          break;
        case 240:
          n = 0;
          break;
        case 241:
          n = 61;
          break;
        case 242:
          n = 102;
          break;
        case 243:
          n = 222;
          break;
        case 244:
          n = 229;
          break;
        case 245:
          n = 186;
          break;
        case 246:
          n = 22;
          break;
        case 247:
          n = 119;
          break;
        case 248:
          n = 144;
          break;
        case 249:
          n = 48;
          break;
        case 250:
          n = 148;
          break;
        case 251:
          n = 220;
          break;
        case 252:
          n = 3;
          break;
        case 253:
          n = 81;
          break;
        case 254:
          n = 10;
          break;
        default:
          n = 107;
          break;
      }
      // Starting keys: evenKey is the low byte of seed ^ key minus n, and oddKey is the next byte
      // minus n, both wrapped into 0-255. Example: mixed 0x1234 and n 0x40 give evenKey 0x34 -
      // 0x40 + 256 = 244 and oddKey 0x12 - 0x40 + 256 = 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - n;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - n;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each XOR, that key is rotated
      // right by 3 within 8 bits and XORed with the character just produced. Each output thus
      // depends on all earlier outputs of the same parity, and decryption must run front to back.
      // Example: 244 rotated right by 3 is 158 before that XOR.
      for (int i = 0; i < cArray.length; i++) {
        char c = cArray[i];
        if (i % 2 == 0) {
          cArray[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[i]) & 0xff;
        } else {
          cArray[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[i]) & 0xff;
        }
      }
      // Interned before caching, so every later call for this slot returns the same instance.
      decodedStrings[encryptedIdx] = new String(cArray).intern();
    }
    return decodedStrings[encryptedIdx];
  }

  /**
   * Throws t as it is, checked or not. T is inferred as RuntimeException at each call site, and
   * the cast is unchecked after erasure, so callers need no throws clause. The declared return
   * never happens; it lets callers write throw sneakyThrow(x) so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}

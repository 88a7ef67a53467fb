/*
 * Builds the text, dialogs and browser links used to report errors and status to the user. Most
 * strings come from message templates fetched through reflective calls whose first argument is a
 * key made by XOR from the caller's long key, and the template id is resolved by the private
 * a(int, int, int) from a string table that is decoded lazily and filled in the static
 * initializer. Dialogs go through EdtInvocationManager.invokeAndWaitIfNeeded, so the calling
 * thread blocks until the user answers; results leave each lambda through a one-element array or a
 * Ref. URLs come from an object read from this instance, in a product-specific or default variant
 * chosen by a boolean. Failures are rethrown unchanged through rethrow, except where a catch
 * discards them.
 */
package com.intellij.ide.r.J;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.reflect.JA;
import com.intellij.ide.reflect.JN;
import com.intellij.ide.reflect.gA;
import com.intellij.ide.reflect.h3;
import com.intellij.internal.statistic.eventLog.events.EventId2;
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
 * Each public method takes its key material either as one long or as a char, int and short packed
 * into a long. Those values are XORed with fixed constants to get the per-call keys passed to the
 * reflective lookups and to a(int, int, int). Changing any constant or the packing order therefore
 * changes every value those lookups receive.
 */
public class ri implements com.intellij.ide.r.e {
  protected rK r;
  /**
   * Encoded string table, set once by the static initializer; a(int, int, int) decodes single
   * entries on demand.
   */
  private static final String[] a;
  /**
   * Decode cache parallel to a, with 48 slots; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b;

  static {
    // Receives the unmasked chunks in reading order; count is the next free slot.
    String[] decoded = new String[48];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk ('<' is 60 characters). Each later length is read from the
    // character just after the previous chunk, so position starts at -1 and is advanced once
    // before each substring.
    char chunkLength = '<';
    int position = -1;
    // XOR base for the first section; the second section switches it to 124.
    int mask = 100;
    boolean lastSection = false;
    while (true) {
      position++;
      // Copies exactly chunkLength characters starting just past the length character.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // the first character is unmasked before the length is checked
      do {
        int salt;
        // The salt cycles through seven values by index, so index 7 reuses the salt of index 0.
        // With mask 100 at index 0, each character is XORed with 100 ^ 113 = 21.
        switch (index % 7) {
          case 0: salt = 113; break;
          case 1: salt = 103; break;
          case 2: salt = 84; break;
          case 3: salt = 79; break;
          case 4: salt = 3; break;
          case 5: salt = 22; break;
          default: salt = 31; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
      } while (++index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // position now points at the length character of the next chunk, or past the end of the
      // section.
      position += chunkLength;
      // The current section still has data, so the next chunk length is read here and the loop
      // continues.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Both sections are consumed, so decoding ends.
      if (lastSection) {
        break;
      }
      // Starts the second section: its first chunk length is 28, position is reset to -1 so the
      // pre-increment lands on index 0, the mask becomes 124, and lastSection makes the next end
      // of data leave the loop.
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u001c';
      position = -1;
      mask = 124;
      lastSection = true;
    }
    // Decoded chunks become the table that a(int, int, int) reads; b starts empty and is filled
    // one entry at a time.
    a = decoded;
    b = new String[48];
  }

  /**
   * Packs the key parts into one long and stores data on this instance through the set call on the
   * value h3.c returns for that key.
   */
  public ri(char keyHigh, int keyMid, rK data, short keyLow) {
    try {
      // keyHigh fills bits 48 to 63. keyMid shifted left 32 then unsigned right 16 lands in bits
      // 16 to 47, with its sign extension dropped. keyLow shifted left then right by 48 keeps only
      // its low 16 bits. For example, keyHigh 1, keyMid 2 and keyLow 3 give 0x0001000000020003,
      // and keyLow -1 contributes 0xFFFF.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      h3.c(-3679868938617085322L, key).set(this, data);
    } catch (Throwable t) {
      // rethrow passes any Throwable on unchanged, checked ones included, without wrapping it.
      throw rethrow(t);
    }
  }

  /**
   * Shows an error dialog whose message and title come from two templates that take no format
   * arguments. The work runs on the event dispatch thread and the caller waits for it.
   */
  @Override
  public void r(long key, com.intellij.ide.r.o product) {
    try {
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long seed = 18811157605779L;
          long bundleKey = seed ^ 0x32aee5195645L;
          // The shared root frame of JOptionPane serves as parent, so the dialog does not depend
          // on any open window.
          Frame rootFrame = JOptionPane.getRootFrame();
          // The first value is the bundle key derived from the local seed, the second is the
          // template id resolved by a(int, int, int), and the empty array means the template
          // receives no format arguments.
          Object[] messageArgs = h3.a(bundleKey, a(799133790 + (char) -21870, 799133790 + (char) -30169, (int) seed),
                                      new Object[0]);
          Method messageGetter = h3.d(-1434866120737819921L, seed);
          String message;
          try {
            // The Method is invoked statically (null receiver) and its result is cast to String.
            message = (String) messageGetter.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the invoked method's own exception travels on. The
            // same pattern follows every reflective call in this class.
            throw e.getTargetException();
          }
          Object[] titleArgs = h3.a(bundleKey, a(799133790 + (char) -21869, -799133790 - 26604, (int) seed), new Object[0]);
          Method titleGetter = h3.d(-1434866120737819921L, seed);
          String title;
          try {
            title = (String) titleGetter.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable t) {
          // A Runnable cannot declare checked exceptions, so rethrow lets them escape anyway. The
          // outer catch then drops every Throwable, so a failure here shows no dialog and the
          // method returns normally.
          throw rethrow(t);
        }
      });
    } catch (Throwable ignored) {
    }
  }

  /**
   * Shows an error dialog whose message template receives the failure text of error.
   */
  @Override
  public void r(char keyHigh, com.intellij.ide.r.o product, int keyMid, JA error, short keyLow) {
    // Unlike the previous overload, this call has no catch around it, so a failure inside the
    // lambda reaches the caller.
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long seed = 133561100300279L;
        long bundleKey = seed ^ 0x5acc28b4d421L;
        // The cause's message takes priority. The error's own message is used only when there is
        // no cause, and either one may be null and is passed on as it is.
        Throwable cause = error.getCause();
        String errorMessage = cause != null ? cause.getMessage() : error.getMessage();
        Frame rootFrame = JOptionPane.getRootFrame();
        // errorMessage is the single format argument of the message template; the title template
        // takes none.
        Object[] messageArgs = h3.a(bundleKey, a(-502260240 - 9562, -502260240 + -(char) -28572, (int) seed),
                                    new Object[]{errorMessage});
        Method messageGetter = h3.d(7958490283635667083L, seed);
        String message;
        try {
          message = (String) messageGetter.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = h3.a(bundleKey, a(-502260240 - 9561, 502260240 + 25912, (int) seed), new Object[0]);
        Method titleGetter = h3.d(7958490283635667083L, seed);
        String title;
        try {
          title = (String) titleGetter.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Blocks until the user closes the dialog.
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  /**
   * Builds status lines from status. When status is not a JN, one combined text is produced.
   * Otherwise separate lines are collected for a notice, a date and details. Either result goes
   * through a static reflective call and is returned as a List.
   */
  @Override
  public List r(long key, com.intellij.ide.r.o product, com.intellij.jbaccount.L.g status) {
    try {
      // Each value handed to the reflective calls is key XOR a fixed constant; queryKey is shared
      // by both handler queries, and bundleKey by every template lookup.
      long handlerKey = key ^ 0x5f94d14de321L;
      long productKey = key ^ 0x64b64d10497cL;
      long issueDateKey = key ^ 0x27a303232dbaL;
      long noticeKey = key ^ 0x37c61ceb2e7bL;
      long queryKey = key ^ 0x33401fc77eeL;
      long bundleKey = key ^ 0x2bd2e0587589L;
      long dateKey = key ^ 0x59dc110d5d9fL;
      long lookupKey = key ^ 0x3a31c0da70d3L;
      long detailsKey = key ^ 0x21c72192e62dL;
      long firstFlagKey = key ^ 0x7a678ca4c87eL;
      long secondFlagKey = key ^ 0xeb0e0894ca6L;
      long thirdFlagKey = key ^ 0x7b7094fc5407L;
      // Receives the lines of the JN branch in the order notice, date line, details.
      ArrayList list = new ArrayList<>();
      // Non-JN branch: the whole result is built in one StringBuilder.
      if (!(status instanceof JN)) {
        StringBuilder builder = new StringBuilder();
        Object[] dateArgs = h3.a(dateKey);
        Method dateGetter = h3.d(-3744811375049646769L, key);
        Date date;
        try {
          // An instance call on status with no real arguments besides the derived key; a null
          // result selects the else branch further down.
          date = (Date) dateGetter.invoke(status, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (date != null) {
          // When status is a com.intellij.ide.r.d.u, the date is left out of the chosen texts and
          // the bare date line is never appended.
          boolean withDate = !(status instanceof com.intellij.ide.r.d.u);
          // The template id is resolved before formatting so the date line can be built as soon as
          // the formatted date exists.
          String messageKey = a(719574300 - 31755, -719574300 - -30262, (int) key);
          Object[] formatArgs = h3.a(date);
          Method formatter = h3.d(-3603209846418167821L, key);
          String formattedDate;
          try {
            // Static call that turns the Date into text; that text becomes the only argument of
            // the date-line template.
            formattedDate = (String) formatter.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dateLineArgs = h3.a(bundleKey, messageKey, new Object[]{formattedDate});
          Method dateLineGetter = h3.d(-3469375206761639645L, key);
          String dateLine;
          try {
            dateLine = (String) dateLineGetter.invoke(null, dateLineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstFlagArgs = h3.a(firstFlagKey);
          Method firstFlagGetter = h3.d(-3746629365154167979L, key);
          boolean firstFlag;
          try {
            // The Boolean result is unboxed directly.
            firstFlag = (Boolean) firstFlagGetter.invoke(status, firstFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Checked in order: the first flag wins, the second is read only when the first is
          // false, and with neither set only the bare date line may be used.
          if (firstFlag) {
            Object[] textArgs;
            // withDate picks a template that embeds dateLine; without it the template takes no
            // arguments.
            if (withDate) {
              textArgs = h3.a(bundleKey, a(719574300 - 31750, -719574300 - -(char) -12867, (int) key),
                              new Object[]{dateLine});
            } else {
              textArgs = h3.a(bundleKey, a(719574300 - 31749, 719574300 - (char) -25563, (int) key), new Object[0]);
            }
            Method textGetter = h3.d(-3469375206761639645L, key);
            String text;
            try {
              text = (String) textGetter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(text);
          } else {
            // Read only when the first flag is false, so a status with both flags set gets the
            // first flag's text.
            Object[] secondFlagArgs = h3.a(secondFlagKey);
            Method secondFlagGetter = h3.d(-3746560053023117212L, key);
            boolean secondFlag;
            try {
              secondFlag = (Boolean) secondFlagGetter.invoke(status, secondFlagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Same pattern as above with another pair of template ids.
            if (secondFlag) {
              Object[] textArgs;
              if (withDate) {
                textArgs = h3.a(bundleKey, a(719574300 - 31752, 719574300 - 25414, (int) key), new Object[]{dateLine});
              } else {
                textArgs = h3.a(bundleKey, a(719574300 - 31751, 719574300 - (char) -27092, (int) key), new Object[0]);
              }
              Method textGetter = h3.d(-3469375206761639645L, key);
              String text;
              try {
                text = (String) textGetter.invoke(null, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              builder.append(text);
            } else if (withDate) {
              builder.append(dateLine);
            }
          }
        } else {
          // No date at all: the third flag alone decides whether a text is added, and no date line
          // is built.
          Object[] thirdFlagArgs = h3.a(thirdFlagKey);
          Method thirdFlagGetter = h3.d(-3745962069119271576L, key);
          boolean thirdFlag;
          try {
            thirdFlag = (Boolean) thirdFlagGetter.invoke(status, thirdFlagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (thirdFlag) {
            Object[] textArgs = h3.a(bundleKey, a(719574300 - 31746, 719574300 - 24782, (int) key), new Object[0]);
            Method textGetter = h3.d(-3469375206761639645L, key);
            String text;
            try {
              text = (String) textGetter.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            builder.append(text);
          }
        }
        // The details string is read in every case, after the flag texts, so it always comes last.
        Object[] detailsArgs = h3.a(detailsKey);
        Method detailsGetter = h3.d(-3735960954275267648L, key);
        String details;
        try {
          details = (String) detailsGetter.invoke(status, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Null and empty details add nothing.
        if (details != null && !details.isEmpty()) {
          // The separator goes in only between existing text and details, so details alone start
          // the result without a leading separator.
          boolean hasText = !builder.isEmpty();
          if (hasText) {
            builder.append(a(719574300 - 31745, 719574300 - (char) -22225, (int) key));
          }
          builder.append(details);
          if (hasText && !details.endsWith("")) {
            builder.append("");
          }
        }
        // An empty builder still yields an empty string, which goes to the factory like any other
        // text.
        Object text = builder.toString();
        Object[] resultArgs = h3.a(text);
        Method resultFactory = h3.d(-3686464558393889979L, key);
        try {
          // A static factory turns the single text into the returned List.
          return (List) resultFactory.invoke(null, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // JN branch: status is used both as JN and, for the date and details calls, through its
      // declared type.
      JN jnStatus = (JN) status;
      Object[] handlerArgs = h3.a(handlerKey);
      Method handlerGetter = h3.d(-3459419316604963169L, key);
      com.intellij.ide.r.d.j handler;
      try {
        // The handler obtained here answers both queries below.
        handler = (com.intellij.ide.r.d.j) handlerGetter.invoke(jnStatus, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compared with equals on this constant, so a null or non-Boolean answer counts as not
      // matched.
      Boolean expected = Boolean.TRUE;
      Object[] codeArgs = h3.a(productKey);
      Method codeGetter = h3.d(-3471483655187785798L, key);
      String productCode;
      try {
        // The product code feeds the notice query; the same call is repeated later for the second
        // query.
        productCode = (String) codeGetter.invoke(product, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] issueDateArgs = h3.a(issueDateKey);
      Method issueDateGetter = h3.d(-3721308843404815157L, key);
      Date issueDate;
      try {
        // issueDate may be null; it is passed into the query object as it is.
        issueDate = (Date) issueDateGetter.invoke(jnStatus, issueDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The query object combines product code, a derived key and the issue date, and queryKey
      // goes with it to the handler call.
      Object[] noticeQueryArgs = h3.a(new com.intellij.ide.r.d.r9(productCode, noticeKey, issueDate), queryKey);
      Method noticeQuery = h3.d(-3459378944198991677L, key);
      Object answer;
      try {
        answer = noticeQuery.invoke(handler, noticeQueryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The notice line is added only on a Boolean.TRUE answer, which puts it first in the list.
      if (expected.equals(answer)) {
        Object[] noticeArgs = h3.a(bundleKey, a(719574300 - 31754, 719574300 - (char) -27973, (int) key), new Object[0]);
        Method noticeGetter = h3.d(-3469375206761639645L, key);
        Object notice;
        try {
          notice = noticeGetter.invoke(null, noticeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Adds the notice through a reflective instance call on list.
        Object[] addArgs = h3.a(notice);
        Method adder = h3.d(-3462713156192817857L, key);
        try {
          ((Boolean) adder.invoke(list, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The same date getter as in the non-JN branch, read again here for the comparison below.
      Object[] statusDateArgs = h3.a(dateKey);
      Method statusDateGetter = h3.d(-3744811375049646769L, key);
      Date statusDate;
      try {
        statusDate = (Date) statusDateGetter.invoke(status, statusDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Product code read a second time for the second query.
      Object[] lookupCodeArgs = h3.a(productKey);
      Method lookupCodeGetter = h3.d(-3471483655187785798L, key);
      String lookupCode;
      try {
        lookupCode = (String) lookupCodeGetter.invoke(product, lookupCodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second handler query; its result is cast to Date and may be null.
      Object[] lookupArgs = h3.a(new gA(lookupKey, lookupCode), queryKey);
      Method lookup = h3.d(-3459378944198991677L, key);
      Object lookupResult;
      try {
        lookupResult = lookup.invoke(handler, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A result that is not a Date fails this cast, and the ClassCastException reaches the caller
      // through the outer catch.
      Date lastDate = (Date) lookupResult;
      // The date line needs both dates; if either is missing the list goes straight on to details.
      if (lastDate != null && statusDate != null) {
        Date now = new Date();
        Object[] compareArgs = h3.a(lastDate);
        Method comparison = h3.d(-3517799885415423413L, key);
        boolean passed;
        try {
          // Instance call on the current time with lastDate as argument; its Boolean decides which
          // date is shown.
          passed = (Boolean) comparison.invoke(now, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lineArgs;
        // When the check passes, the status date is shown; otherwise lastDate is. Both are
        // formatted with NlsMessages.formatDateLong.
        if (passed) {
          lineArgs = h3.a(bundleKey, a(719574300 - 31753, -719574300 - -22850, (int) key),
                          new Object[]{NlsMessages.formatDateLong(statusDate)});
        } else {
          lineArgs = h3.a(bundleKey, a(719574300 - 31756, 719574300 - (char) -24148, (int) key),
                          new Object[]{NlsMessages.formatDateLong(lastDate)});
        }
        Method lineGetter = h3.d(-3469375206761639645L, key);
        String line;
        try {
          line = (String) lineGetter.invoke(null, lineArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The date line follows the notice, if there is one.
        Object[] addArgs = h3.a(line);
        Method adder = h3.d(-3462713156192817857L, key);
        try {
          adder.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Details are read last and appended last.
      Object[] detailsArgs = h3.a(detailsKey);
      Method detailsGetter = h3.d(-3735960954275267648L, key);
      String details;
      try {
        details = (String) detailsGetter.invoke(status, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // StringUtil.isEmpty treats null and "" alike, so neither adds a line.
      if (!StringUtil.isEmpty(details)) {
        String line = details.endsWith("") ? details : details + "";
        Object[] addArgs = h3.a(line);
        Method adder = h3.d(-3462713156192817857L, key);
        try {
          adder.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The list, which may be empty, goes through a different static factory than the non-JN
      // text.
      Object[] resultArgs = h3.a(list);
      Method resultFactory = h3.d(-3713952269265772348L, key);
      try {
        return (List) resultFactory.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works out a URL, shows a two-option dialog naming the product, logs an event, and opens the
   * URL in the browser when the dialog's exit code is 1. It returns a static value read through
   * h3.c.
   */
  @Override
  public com.intellij.ide.r.S r(com.intellij.ide.r.o product, long key, boolean forProduct, boolean alternate) {
    try {
      long productUrlKey = key ^ 0xbbfbbaa5cd6L;
      long urlKey = key ^ 0x31b26fd92831L;
      // Splits urlKey back into the char, int and short layout used by the constructor. For urlKey
      // 0x0001000000020003, high is 1, mid is 2 and low is 3.
      int urlKeyHigh = (int) (urlKey >>> 48);
      int urlKeyMid = (int) (urlKey << 16 >>> 32);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x26cf6d6181b1L;
      // One-element array so the lambda can store the exit code; the -1 default stays if the
      // dialog code fails, and the browser then never opens.
      int[] exitCode = {-1};
      String url;
      // The URL is fixed before the dialog, so a failure here means the dialog never shows.
      if (forProduct) {
        // Reads an object held by this instance and uses it as the receiver of the URL call.
        Object data = h3.c(-2857713740651219249L, key).get(this);
        Object[] productArgs = h3.a(productUrlKey);
        Method productGetter = h3.d(-2704201518674935280L, key);
        Object productValue;
        try {
          productValue = productGetter.invoke(product, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Argument order is key high part, key mid part, product value, then key low part.
        Object[] urlArgs = h3.a((char) urlKeyHigh, urlKeyMid, productValue, (short) urlKeyLow);
        Method urlGetter = h3.d(-2857811086917501780L, key);
        try {
          url = (String) urlGetter.invoke(data, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Default variant: no product value is involved, only defaultUrlKey.
        Object data = h3.c(-2857713740651219249L, key).get(this);
        Object[] urlArgs = h3.a(defaultUrlKey);
        Method urlGetter = h3.d(-2857539701132335999L, key);
        try {
          url = (String) urlGetter.invoke(data, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The dialog runs on the event dispatch thread and this thread waits for the exit code.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long seed = 134010212395879L;
            long nameKey = seed ^ 0x59bfbbf176bbL;
            long bundleKey = seed ^ 0x5a549a5f90b1L;
            long dialogKey = seed ^ 0x16db621aa955L;
            // Static call with product, a derived key and forProduct; its String result fills the
            // title and message templates.
            Object[] nameArgs = h3.a(product, nameKey, forProduct);
            Method nameGetter = h3.d(2937904562911122471L, seed);
            String productName;
            try {
              productName = (String) nameGetter.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleKey;
            // The title template depends on both flags (four ids), while the message template
            // depends only on alternate.
            if (forProduct) {
              titleKey = alternate
                         ? a(1357229850 - (char) -3354, 1357229850 - (char) -5147, (int) seed)
                         : a(1357229850 - (char) -3355, -1357229850 - -(char) -12158, (int) seed);
            } else {
              titleKey = alternate
                         ? a(1357229850 - (char) -3312, -1357098780 + -(char) -5630, (int) seed)
                         : a(1357229850 - (char) -3313, 1357098780 + (char) -10298, (int) seed);
            }
            Object[] titleArgs = h3.a(bundleKey, titleKey, new Object[]{productName});
            Method titleGetter = h3.d(3090098436598084635L, seed);
            String title;
            try {
              title = (String) titleGetter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String messageKey = alternate
                                ? a(1357229850 - (char) -3305, -1357229850 - -(char) -3678, (int) seed)
                                : a(1357229850 - (char) -3302, -1357098780 + -(char) -10825, (int) seed);
            Object[] messageArgs = h3.a(bundleKey, messageKey, new Object[]{productName});
            Method messageGetter = h3.d(3090098436598084635L, seed);
            String message;
            try {
              message = (String) messageGetter.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Two options, shown in array order.
            String[] options = new String[2];
            Object[] firstOptionArgs = h3.a(bundleKey, a(1357229850 - (char) -3303, 1357229850 - (char) -16185, (int) seed),
                                            new Object[0]);
            Method firstOptionGetter = h3.d(3090098436598084635L, seed);
            String firstOption;
            try {
              firstOption = (String) firstOptionGetter.invoke(null, firstOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[0] = firstOption;
            Object[] secondOptionArgs = h3.a(bundleKey, a(1357229850 - (char) -3317, -1357098780 + -(char) -1394, (int) seed),
                                             new Object[0]);
            Method secondOptionGetter = h3.d(3090098436598084635L, seed);
            String secondOption;
            try {
              secondOption = (String) secondOptionGetter.invoke(null, secondOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[1] = secondOption;
            // The z instance receives the message, title, options, default index 0 and the error
            // icon. An event is logged with both flags before it is shown, so the log records each
            // attempt even if showing fails.
            z dialog = new z(dialogKey, JOptionPane.getRootFrame(), message, title, options, 0, Messages.getErrorIcon());
            ((EventId2) h3.c(2937474592746144620L, seed).get(null)).log(forProduct, alternate);
            // The show call takes no arguments beyond those returned by h3.d().
            Object[] showArgs = h3.d();
            Method show = h3.d(2937724224770508686L, seed);
            try {
              show.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Read after show returns; only the value 1 leads to the browser below.
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable t) {
            // Rethrown out of the lambda, then dropped by the enclosing catch, leaving exitCode at
            // -1.
            throw rethrow(t);
          }
        });
      } catch (Throwable ignored) {
      }
      // Runs on the calling thread after the dialog has closed.
      if (exitCode[0] == 1) {
        BrowserUtil.browse(url);
      }
      // Static read with a null receiver; the result does not depend on the user's choice.
      return (com.intellij.ide.r.S) h3.c(-2857945858395105575L, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a warning with product-dependent options and returns true only when the first option is
   * chosen. In the product variant, choosing the second option opens a URL and returns false.
   */
  @Override
  public boolean r(com.intellij.ide.r.o product, char keyHigh, boolean forProduct, int keyMid, boolean alternate, short keyLow) {
    try {
      // Carries the dialog result out of the lambda; it stays empty if the lambda fails before a
      // dialog is shown.
      Ref ref = new Ref();
      try {
        // Everything, URL lookup included, runs on the event dispatch thread while the caller
        // waits.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long seed = 102371935204979L;
            long nameKey = seed ^ 0x7d45463f6bafL;
            long bundleKey = seed ^ 0x7eae67918da5L;
            long productUrlKey = seed ^ 0x31cacad9b150L;
            long urlKey = seed ^ 0x3539a94d50afL;
            int urlKeyHigh = (int) (urlKey >>> 48);
            int urlKeyMid = (int) (urlKey << 16 >>> 32);
            int urlKeyLow = (int) (urlKey << 48 >>> 48);
            // Keys here come from the fixed seed inside the lambda, not from the method's
            // parameters.
            Object[] nameArgs = h3.a(product, nameKey, forProduct);
            Method nameGetter = h3.d(3878070250744252723L, seed);
            String productName;
            try {
              productName = (String) nameGetter.invoke(null, nameArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleKey;
            // The title template depends on both flags and the message template on alternate only,
            // as in the exit-code variant.
            if (forProduct) {
              titleKey = alternate
                         ? a(-1389735210 - -20042, -1389735210 - -(char) -29877, (int) seed)
                         : a(-1389735210 - -20043, 1389735210 - 28846, (int) seed);
            } else {
              titleKey = alternate
                         ? a(-1389735210 - -20040, 1389735210 - 12596, (int) seed)
                         : a(-1389735210 - -20041, -1389735210 - -18720, (int) seed);
            }
            Object[] titleArgs = h3.a(bundleKey, titleKey, new Object[]{productName});
            Method titleGetter = h3.d(4032437854086179087L, seed);
            String title;
            try {
              title = (String) titleGetter.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String messageKey = alternate
                                ? a(-1389735210 - -20038, -1389735210 - -(char) -24144, (int) seed)
                                : a(-1389735210 - -20039, -1389735210 - -(char) -25643, (int) seed);
            Object[] messageArgs = h3.a(bundleKey, messageKey, new Object[]{productName});
            Method messageGetter = h3.d(4032437854086179087L, seed);
            String message;
            try {
              message = (String) messageGetter.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The product variant offers three options; the other offers two.
            if (forProduct) {
              Frame rootFrame = JOptionPane.getRootFrame();
              String[] options = new String[3];
              Object[] firstOptionArgs = h3.a(bundleKey, a(-1389735210 - -20036, -1389735210 - -23842, (int) seed),
                                              new Object[0]);
              Method firstOptionGetter = h3.d(4032437854086179087L, seed);
              String firstOption;
              try {
                firstOption = (String) firstOptionGetter.invoke(null, firstOptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              options[0] = firstOption;
              Object[] secondOptionArgs = h3.a(bundleKey, a(-1389735210 - -20037, 1389735210 - 25064, (int) seed),
                                               new Object[0]);
              Method secondOptionGetter = h3.d(4032437854086179087L, seed);
              String secondOption;
              try {
                secondOption = (String) secondOptionGetter.invoke(null, secondOptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              options[1] = secondOption;
              Object[] thirdOptionArgs = h3.a(bundleKey, a(-1389735210 - -20034, 1389735210 - 24741, (int) seed),
                                              new Object[0]);
              Method thirdOptionGetter = h3.d(4032437854086179087L, seed);
              String thirdOption;
              try {
                thirdOption = (String) thirdOptionGetter.invoke(null, thirdOptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              options[2] = thirdOption;
              // Messages.showDialog returns the index of the chosen option, with option 0 as the
              // default.
              ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
              int selected = (Integer) ref.get();
              // Only option 1 leads on to the browser; any other index, including the default 0,
              // just returns and leaves the choice in ref.
              if (selected != 1) {
                return;
              }
              // The URL is resolved only after option 1 is chosen, so declining never touches the
              // URL object.
              Object data = h3.c(3877992951905311561L, seed).get(this);
              Object[] productArgs = h3.a(productUrlKey);
              Method productGetter = h3.d(4034809095188705174L, seed);
              Object productValue;
              try {
                productValue = productGetter.invoke(product, productArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // In this call the short low part comes before the product value, unlike the other
              // URL lookups in this class.
              Object[] urlArgs = h3.a((char) urlKeyHigh, urlKeyMid, (short) urlKeyLow, productValue);
              Method urlGetter = h3.d(3877696211632499018L, seed);
              String url;
              try {
                url = (String) urlGetter.invoke(data, urlArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Opens on the event dispatch thread, inside the lambda, before the caller resumes.
              BrowserUtil.browse(url);
              return;
            }
            // Variant that is not per product: two options and no browser action.
            Frame rootFrame = JOptionPane.getRootFrame();
            String[] options = new String[2];
            Object[] firstOptionArgs = h3.a(bundleKey, a(-1389735210 - -20035, 1389735210 - (char) -26098, (int) seed),
                                            new Object[0]);
            Method firstOptionGetter = h3.d(4032437854086179087L, seed);
            String firstOption;
            try {
              firstOption = (String) firstOptionGetter.invoke(null, firstOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[0] = firstOption;
            Object[] secondOptionArgs = h3.a(bundleKey, a(-1389735210 - -20032, -1389735210 - -(char) -32162, (int) seed),
                                             new Object[0]);
            Method secondOptionGetter = h3.d(4032437854086179087L, seed);
            String secondOption;
            try {
              secondOption = (String) secondOptionGetter.invoke(null, secondOptionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[1] = secondOption;
            // Stores the chosen index; it is read once the lambda is done.
            ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } catch (Throwable ignored) {
      }
      // Read after invokeAndWaitIfNeeded has returned, so it sees the value set on the event
      // dispatch thread.
      int choice = (Integer) ref.get();
      // Only the first option counts as acceptance; the browser option and any other index return
      // false.
      return choice == 0;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Shows a two-option warning on the calling thread and opens the product or default URL when the
   * first option is chosen.
   */
  @Override
  public void r(com.intellij.ide.r.o product, char keyHigh, int keyMid, boolean forProduct, boolean alternate, short keyLow) {
    try {
      // Same packing as the constructor; all derived keys come from this long.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x1b94b5e5c810L;
      long bundleKey = key ^ 0x187f944b2e1aL;
      long productUrlKey = key ^ 0x571b390312efL;
      long urlKey = key ^ 0x6d16ed706608L;
      int urlKeyHigh = (int) (urlKey >>> 48);
      int urlKeyMid = (int) (urlKey << 16 >>> 32);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x7a6befc8cf88L;
      // The product name fills both the title and the message.
      Object[] nameArgs = h3.a(product, nameKey, forProduct);
      Method nameGetter = h3.d(-7606920028972799348L, key);
      String productName;
      try {
        productName = (String) nameGetter.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String titleKey;
      // Unlike the other dialog methods, both the title and the message template here depend on
      // forProduct and alternate, which gives four ids each.
      if (forProduct) {
        titleKey = alternate
                   ? a(1592762640 + 24955, 1592762640 + (char) -22804, (int) key)
                   : a(1592762640 + 24954, 1592762640 + (char) -10429, (int) key);
      } else {
        titleKey = alternate
                   ? a(1592762640 + 24957, -1592762640 + -(char) -9709, (int) key)
                   : a(1592762640 + 24956, 1592762640 + (char) -20850, (int) key);
      }
      Object[] titleArgs = h3.a(bundleKey, titleKey, new Object[]{productName});
      Method titleGetter = h3.d(-7761533888555414864L, key);
      String title;
      try {
        title = (String) titleGetter.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String messageKey;
      if (forProduct) {
        messageKey = alternate
                     ? a(1592762640 + 24959, 1592762640 + (char) -25330, (int) key)
                     : a(1592762640 + 24958, -1592762640 + -(char) -29250, (int) key);
      } else {
        messageKey = alternate
                     ? a(1592762640 + 24961, -1592762640 + -(char) -27687, (int) key)
                     : a(1592762640 + 24960, -1592762640 - 31756, (int) key);
      }
      Object[] messageArgs = h3.a(bundleKey, messageKey, new Object[]{productName});
      Method messageGetter = h3.d(-7761533888555414864L, key);
      String message;
      try {
        message = (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Starts at 1 so that a failure before the dialog returns leaves a value that skips the
      // browser.
      int choice = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] firstOptionArgs = h3.a(bundleKey, a(1592762640 + 24963, 1592762640 + (char) -19556, (int) key),
                                        new Object[0]);
        Method firstOptionGetter = h3.d(-7761533888555414864L, key);
        String firstOption;
        try {
          firstOption = (String) firstOptionGetter.invoke(null, firstOptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        options[0] = firstOption;
        Object[] secondOptionArgs = h3.a(bundleKey, a(1592762640 + 24962, 1592762640 + 28147, (int) key), new Object[0]);
        Method secondOptionGetter = h3.d(-7761533888555414864L, key);
        String secondOption;
        try {
          secondOption = (String) secondOptionGetter.invoke(null, secondOptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        options[1] = secondOption;
        // Called directly on the current thread, not through EdtInvocationManager, so the caller
        // must be on a thread where Swing dialogs may be shown.
        choice = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable ignored) {
      }
      // Any index other than 0 returns without computing a URL.
      if (choice != 0) {
        return;
      }
      String url;
      // URL chosen as in the exit-code variant: product-specific with forProduct, default
      // otherwise.
      if (forProduct) {
        Object data = h3.c(-7607141780520011530L, key).get(this);
        Object[] productArgs = h3.a(productUrlKey);
        Method productGetter = h3.d(-7763673940426863575L, key);
        Object productValue;
        try {
          productValue = productGetter.invoke(product, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = h3.a((char) urlKeyHigh, urlKeyMid, productValue, (short) urlKeyLow);
        Method urlGetter = h3.d(-7607037916070366571L, key);
        try {
          url = (String) urlGetter.invoke(data, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object data = h3.c(-7607141780520011530L, key).get(this);
        Object[] urlArgs = h3.a(defaultUrlKey);
        Method urlGetter = h3.d(-7606959735165211976L, key);
        try {
          url = (String) urlGetter.invoke(data, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The browser opens only after the choice is known and the URL resolved.
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns one message: with forProduct it embeds the product name, otherwise it is a template
   * without arguments.
   */
  @Override
  public String r(com.intellij.ide.r.o product, boolean forProduct, long key) {
    try {
      long nameKey = key ^ 0x24611a3cde95L;
      long bundleKey = key ^ 0x278a3b92389fL;
      if (forProduct) {
        String messageKey = a(-248901930 + -(char) -1338, 248901930 + (char) -26197, (int) key);
        // The name is requested with false as the flag, whatever forProduct says.
        Object[] nameArgs = h3.a(product, nameKey, false);
        Method nameGetter = h3.d(-9156955501154747383L, key);
        String productName;
        try {
          productName = (String) nameGetter.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = h3.a(bundleKey, messageKey, new Object[]{productName});
        Method messageGetter = h3.d(-9021763414423856075L, key);
        try {
          return (String) messageGetter.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // No product name involved; the template is filled with no arguments.
      Object[] messageArgs = h3.a(bundleKey, a(-248901930 + -(char) -1339, -248901930 + -(char) -24909, (int) key),
                                  new Object[0]);
      Method messageGetter = h3.d(-9021763414423856075L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * DateFormat style 1 is DateFormat.LONG, so the month name is spelled out in English whatever
   * the default locale is.
   */
  private static String r(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns the URL without showing anything, chosen by forProduct the same way as the dialog
   * methods.
   */
  @Override
  public String n(char keyHigh, com.intellij.ide.r.o product, boolean forProduct, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long productUrlKey = key ^ 0x31313c01d92dL;
      long urlKey = key ^ 0xb3ce872adcaL;
      int urlKeyHigh = (int) (urlKey >>> 48);
      int urlKeyMid = (int) (urlKey << 16 >>> 32);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      long defaultUrlKey = key ^ 0x1c41eaca044aL;
      // The object read from this is the receiver of both URL calls; only the method and its
      // arguments differ.
      if (forProduct) {
        Object data = h3.c(6749883126342791988L, key).get(this);
        Object[] productArgs = h3.a(productUrlKey);
        Method productGetter = h3.d(6882491463203325931L, key);
        Object productValue;
        try {
          productValue = productGetter.invoke(product, productArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = h3.a((char) urlKeyHigh, urlKeyMid, productValue, (short) urlKeyLow);
        Method urlGetter = h3.d(6749833145030310231L, key);
        try {
          return (String) urlGetter.invoke(data, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Default URL: no product value, only the derived defaultUrlKey.
      Object data = h3.c(6749883126342791988L, key).get(this);
      Object[] urlArgs = h3.a(defaultUrlKey);
      Method urlGetter = h3.d(6749981350981656954L, key);
      try {
        return (String) urlGetter.invoke(data, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns null when forProduct is set; otherwise it builds text from a value obtained on this
   * instance, passed to a call on the stored object.
   */
  @Override
  public String J(com.intellij.ide.r.o product, boolean forProduct, long key) {
    try {
      long localTextKey = key ^ 0x20499f59b496L;
      long textKey = key ^ 0x308e5baf5142L;
      // The null return comes before any reflective work, so no key or object is touched.
      if (forProduct) {
        return null;
      }
      Object data = h3.c(-6956531526067195411L, key).get(this);
      Object[] localTextArgs = h3.a(localTextKey);
      Method localTextGetter = h3.d(-6957145110662210275L, key);
      Object localText;
      try {
        // Instance call on this, so a subclass override of the target can change what is passed
        // on.
        localText = localTextGetter.invoke(this, localTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value from the previous call and textKey are the arguments of the final String call.
      Object[] textArgs = h3.a(localText, textKey);
      Method textGetter = h3.d(-6957152244839676931L, key);
      try {
        return (String) textGetter.invoke(data, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns one table entry chosen by key; protected and not final, so subclasses can supply
   * another value.
   */
  protected String r_3(long key) {
    return a(239989170 + (char) -12952, 239989170 + (char) -15177, (int) key);
  }

  /**
   * Returns one fixed message built from a template without arguments; product and forProduct are
   * not read.
   */
  @Override
  public String d(com.intellij.ide.r.o product, char keyHigh, int keyMid, boolean forProduct, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] messageArgs = h3.a(key ^ 0x24da7f834eddL, a(-1254602040 - -6025, 1254602040 + 4119, (int) key),
                                  new Object[0]);
      Method messageGetter = h3.d(-824648387747386761L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as d, with its own derived key, template id and lookup constant.
   */
  @Override
  public String g(char keyHigh, com.intellij.ide.r.o product, int keyMid, boolean forProduct, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] messageArgs = h3.a(key ^ 0x77c928c529d5L, a(-495051390 - 6188, -495051390 - -22217, (int) key),
                                  new Object[0]);
      Method messageGetter = h3.d(-7816540611603755649L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a value held by this instance through the get call on the value h3.c returns and casts
   * it to rK.
   */
  @Override
  public rK r(long key) {
    try {
      return (rK) h3.c(-2265507912813113833L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a display name: the product's name when forProduct is set, otherwise the IDE's full
   * product name, falling back to the product's name when the first source gives null.
   */
  private static String L(com.intellij.ide.r.o product, long key, boolean forProduct) {
    try {
      long nameKey = key ^ 0x2c7e25e0d297L;
      // The key is split into char, int and short parts, the layout the name call expects.
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      String name;
      if (forProduct) {
        Object[] nameArgs = h3.a((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
        Method nameGetter = h3.d(6654619617272932190L, key);
        try {
          name = (String) nameGetter.invoke(product, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // ApplicationNamesInfo supplies the full name of the running IDE.
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      // A non-null name, even an empty one, is returned as it is.
      if (name != null) {
        return name;
      }
      // Fallback to the product call; when forProduct was set, this repeats the same call with the
      // same arguments.
      Object[] nameArgs = h3.a((char) nameKeyHigh, nameKeyMid, (short) nameKeyLow);
      Method nameGetter = h3.d(6654619617272932190L, key);
      try {
        return (String) nameGetter.invoke(product, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a fixed message without arguments; only the packed key matters.
   */
  @Override
  public String J(char keyHigh, int keyMid, short keyLow, com.intellij.ide.r.o product) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object[] messageArgs = h3.a(key ^ 0x1eabefc9cfa9L, a(628349580 - (char) -2207, -628349580 - -(char) -8128, (int) key),
                                  new Object[0]);
      Method messageGetter = h3.d(8501240118005033731L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Fixed message without arguments, keyed by the long parameter.
   */
  @Override
  public String n(com.intellij.ide.r.o product, long key) {
    try {
      Object[] messageArgs = h3.a(key ^ 0x3d828dbf0daaL, a(1191426300 + 26671, 1191426300 + 21423, (int) key),
                                  new Object[0]);
      Method messageGetter = h3.d(-5190016001071404800L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern with its own XOR constant, template id and lookup constant.
   */
  @Override
  public String g(long key, com.intellij.ide.r.o product) {
    try {
      Object[] messageArgs = h3.a(key ^ 0x427595ca2764L, a(1601282190 - (char) -27478, 1601282190 - 12055, (int) key),
                                  new Object[0]);
      Method messageGetter = h3.d(-7118181073586060338L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * value is passed twice, as the first and second format arguments of the template.
   */
  @Override
  public String r(long key, com.intellij.ide.r.o product, String value) {
    try {
      Object[] messageArgs = h3.a(key ^ 0x6d5a711db634L, a(-1146731430 - -22105, 1146731430 - (char) -27386, (int) key),
                                  new Object[]{value, value});
      Method messageGetter = h3.d(893695322200019614L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * value is the single format argument of the template.
   */
  @Override
  public String r(String value, long key) {
    try {
      Object[] messageArgs = h3.a(key ^ 0x7ffa4b3619ebL,
                                  a(-2121499020 - -(char) -18695, -2121499020 - -(char) -17356, (int) key),
                                  new Object[]{value});
      Method messageGetter = h3.d(-6649536773023941311L, key);
      try {
        return (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Decodes table entry a[index] on first use and caches it in b. id and key pick the index, and
   * seed and key pick the starting masks.
   */
  private static String a(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0xffff974d count; 0x974d is the low half of the constant.
    // If (id ^ key) & 0xffff is 0x974f, the index is 0x974f ^ 0x974d = 2.
    int index = (id ^ key ^ 0xffff974d) & 0xffff;
    // The cache is keyed by index alone, so once filled, later calls get the first decoded result
    // whatever seed or key they pass. Two threads may decode the same slot at the same moment;
    // each writes a complete string.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The shift is chosen from the low byte of the first character before any character is
      // changed, so this must precede the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 233; break;
        case 1: shift = 217; break;
        case 2: shift = 72; break;
        case 3: shift = 48; break;
        case 4: shift = 41; break;
        case 5: shift = 81; break;
        case 6: shift = 141; break;
        case 7: shift = 32; break;
        case 8: shift = 36; break;
        case 9: shift = 113; break;
        case 10: shift = 210; break;
        case 11: shift = 54; break;
        case 12: shift = 202; break;
        case 13: shift = 109; break;
        case 14: shift = 40; break;
        case 15: shift = 252; break;
        case 16: shift = 216; break;
        case 17: shift = 115; break;
        case 18: shift = 136; break;
        case 19: shift = 187; break;
        case 20: shift = 250; break;
        case 21: shift = 228; break;
        case 22: shift = 253; break;
        case 23: shift = 150; break;
        case 24: shift = 46; break;
        case 25: shift = 37; break;
        case 26: shift = 49; break;
        case 27: shift = 38; break;
        case 28: shift = 213; break;
        case 29: shift = 1; break;
        case 30: shift = 30; break;
        case 31: shift = 117; break;
        case 32: shift = 156; break;
        case 33: shift = 132; break;
        case 34: shift = 11; break;
        case 35: shift = 245; break;
        case 36: shift = 244; break;
        case 37: shift = 143; break;
        case 38: shift = 180; break;
        case 39: shift = 108; break;
        case 40: shift = 60; break;
        case 41: shift = 14; break;
        case 42: shift = 170; break;
        case 43: shift = 51; break;
        case 44: shift = 91; break;
        case 45: shift = 103; break;
        case 46: shift = 73; break;
        case 47: shift = 215; break;
        case 48: shift = 3; break;
        case 49: shift = 223; break;
        case 50: shift = 62; break;
        case 51: shift = 138; break;
        case 52: shift = 159; break;
        case 53: shift = 56; break;
        case 54: shift = 97; break;
        case 55: shift = 149; break;
        case 56: shift = 122; break;
        case 57: shift = 179; break;
        case 58: shift = 204; break;
        case 59: shift = 64; break;
        case 60: shift = 12; break;
        case 61: shift = 58; break;
        case 62: shift = 88; break;
        case 63: shift = 24; break;
        case 64: shift = 238; break;
        case 65: shift = 128; break;
        case 66: shift = 106; break;
        case 67: shift = 239; break;
        case 68: shift = 107; break;
        case 69: shift = 84; break;
        case 70: shift = 42; break;
        case 71: shift = 120; break;
        case 72: shift = 78; break;
        case 73: shift = 169; break;
        case 74: shift = 195; break;
        case 75: shift = 172; break;
        case 76: shift = 142; break;
        case 77: shift = 55; break;
        case 78: shift = 130; break;
        case 79: shift = 75; break;
        case 80: shift = 236; break;
        case 81: shift = 200; break;
        case 82: shift = 211; break;
        case 83: shift = 8; break;
        case 84: shift = 237; break;
        case 85: shift = 15; break;
        case 86: shift = 47; break;
        case 87: shift = 158; break;
        case 88: shift = 52; break;
        case 89: shift = 249; break;
        case 90: shift = 194; break;
        case 91: shift = 70; break;
        case 92: shift = 111; break;
        case 93: shift = 155; break;
        case 94: shift = 28; break;
        case 95: shift = 114; break;
        case 96: shift = 43; break;
        case 97: shift = 100; break;
        case 98: shift = 173; break;
        case 99: shift = 16; break;
        case 100: shift = 177; break;
        case 101: shift = 101; break;
        case 102: shift = 118; break;
        case 103: shift = 154; break;
        case 104: shift = 184; break;
        case 105: shift = 148; break;
        case 106: shift = 10; break;
        case 107: shift = 196; break;
        case 108: shift = 157; break;
        case 109: shift = 71; break;
        case 110: shift = 18; break;
        case 111: shift = 87; break;
        case 112: shift = 25; break;
        case 113: shift = 232; break;
        case 114: shift = 247; break;
        case 115: shift = 189; break;
        case 116: shift = 229; break;
        case 117: shift = 140; break;
        case 118: shift = 0; break;
        case 119: shift = 135; break;
        case 120: shift = 207; break;
        case 121: shift = 230; break;
        case 122: shift = 9; break;
        case 123: shift = 161; break;
        case 124: shift = 191; break;
        case 125: shift = 34; break;
        case 126: shift = 199; break;
        case 127: shift = 176; break;
        case 128: shift = 65; break;
        case 129: shift = 95; break;
        case 130: shift = 86; break;
        case 131: shift = 242; break;
        case 132: shift = 57; break;
        case 133: shift = 2; break;
        case 134: shift = 133; break;
        case 135: shift = 181; break;
        case 136: shift = 102; break;
        case 137: shift = 53; break;
        case 138: shift = 145; break;
        case 139: shift = 146; break;
        case 140: shift = 251; break;
        case 141: shift = 137; break;
        case 142: shift = 241; break;
        case 143: shift = 226; break;
        case 144: shift = 125; break;
        case 145: shift = 83; break;
        case 146: shift = 174; break;
        case 147: shift = 218; break;
        case 148: shift = 214; break;
        case 149: shift = 39; break;
        case 150: shift = 197; break;
        case 151: shift = 235; break;
        case 152: shift = 96; break;
        case 153: shift = 165; break;
        case 154: shift = 246; break;
        case 155: shift = 98; break;
        case 156: shift = 68; break;
        case 157: shift = 225; break;
        case 158: shift = 6; break;
        case 159: shift = 185; break;
        case 160: shift = 243; break;
        case 161: shift = 127; break;
        case 162: shift = 178; break;
        case 163: shift = 77; break;
        case 164: shift = 17; break;
        case 165: shift = 153; break;
        case 166: shift = 4; break;
        case 167: shift = 171; break;
        case 168: shift = 22; break;
        case 169: shift = 23; break;
        case 170: shift = 74; break;
        case 171: shift = 5; break;
        case 172: shift = 164; break;
        case 173: shift = 116; break;
        case 174: shift = 182; break;
        case 175: shift = 190; break;
        case 176: shift = 220; break;
        case 177: shift = 69; break;
        case 178: shift = 193; break;
        case 179: shift = 61; break;
        case 180: shift = 221; break;
        case 181: shift = 93; break;
        case 182: shift = 99; break;
        case 183: shift = 198; break;
        case 184: shift = 162; break;
        case 185: shift = 94; break;
        case 186: shift = 89; break;
        case 187: shift = 188; break;
        case 188: shift = 121; break;
        case 189: shift = 105; break;
        case 190: shift = 183; break;
        case 191: shift = 92; break;
        case 192: shift = 206; break;
        case 193: shift = 168; break;
        case 194: shift = 13; break;
        case 195: shift = 66; break;
        case 196: shift = 85; break;
        case 197: shift = 134; break;
        case 198: shift = 26; break;
        case 199: shift = 163; break;
        case 200: shift = 254; break;
        case 201: shift = 44; break;
        case 202: shift = 139; break;
        case 203: shift = 45; break;
        case 204: shift = 27; break;
        case 205: shift = 63; break;
        case 206: shift = 240; break;
        case 207: shift = 227; break;
        case 208: shift = 29; break;
        case 209: shift = 7; break;
        case 210: shift = 50; break;
        case 211: shift = 192; break;
        case 212: shift = 123; break;
        case 213: shift = 20; break;
        case 214: shift = 147; break;
        case 215: shift = 167; break;
        case 216: shift = 79; break;
        case 217: shift = 152; break;
        case 218: shift = 76; break;
        case 219: shift = 126; break;
        case 220: shift = 212; break;
        case 221: shift = 248; break;
        case 222: shift = 234; break;
        case 223: shift = 201; break;
        case 224: shift = 104; break;
        case 225: shift = 19; break;
        case 226: shift = 82; break;
        case 227: shift = 186; break;
        case 228: shift = 119; break;
        case 229: shift = 222; break;
        case 230: shift = 209; break;
        case 231: shift = 35; break;
        case 232: shift = 255; break;
        case 233: shift = 80; break;
        case 234: shift = 110; break;
        case 235: shift = 112; break;
        case 236: shift = 166; break;
        case 237: shift = 90; break;
        case 238: shift = 151; break;
        case 239: shift = 31; break;
        case 240: shift = 59; break;
        case 241: shift = 205; break;
        case 242: shift = 160; break;
        case 243: shift = 21; break;
        case 244: shift = 129; break;
        case 245: shift = 144; break;
        case 246: shift = 208; break;
        case 247: shift = 124; break;
        case 248: shift = 203; break;
        case 249: shift = 67; break;
        case 250: shift = 219; break;
        case 251: shift = 175; break;
        case 252: shift = 131; break;
        case 253: shift = 224; break;
        case 254: shift = 231; break;
        default: shift = 33; break;
      }
      // Only the low 16 bits of seed ^ key matter: the low byte starts the even-position mask and
      // the next byte the odd one.
      int mixed = seed ^ key;
      // The subtraction wraps into 0..255: a low byte of 16 with shift 48 gives 16 - 48 + 256 =
      // 224.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Masks chain from character to character, so decoding must go front to back; even and odd
      // positions keep separate chains.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenMask);
          // Rotates the 8-bit mask right by 3 and mixes in the decoded character, keeping 8 bits.
          // From 224 (0xE0), the rotation gives 0x1C; after a decoded 0x20 the next even mask is
          // 0x3C.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls skip decoding.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * Throws thrown unchanged, checked exceptions included, because the cast to T is erased at run
   * time. The RuntimeException return type exists only so callers can write throw rethrow(t) and
   * the compiler sees the path end; the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

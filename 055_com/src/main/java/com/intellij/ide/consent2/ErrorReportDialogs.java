package com.intellij.ide.consent2;

import com.intellij.account.data.Handle;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.reporting.ErrorContext;
import com.intellij.ide.reporting.ErrorReporter;
import com.intellij.ide.remote.AssetHandle;
import com.intellij.ide.remote.CertificateChecker;
import com.intellij.ide.remote.ErrorInfo;
import com.intellij.ide.remote.ErrorLink;
import com.intellij.ide.remote.ErrorSubmission;
import com.intellij.ide.remote.LicenseInfo;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class ErrorReportDialogs implements ErrorReporter {
  protected ReportSettings report;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table; single entries are decoded on demand by decodeString.
    String[] table = new String[36];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '<';
    int offset = -1;
    int mask = 45;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0: salt = 38; break;
          case 1: salt = 39; break;
          case 2: salt = 85; break;
          case 3: salt = 101; break;
          case 4: salt = 2; break;
          case 5: salt = 101; break;
          default: salt = 20; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u001c';
      offset = -1;
      mask = 111;
      secondPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[36];
  }

  public ErrorReportDialogs(long key, ReportSettings reportSettings) {
    try {
      ReflectionHelper.field(7658272592843209707L, key).set(this, reportSettings);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showErrorMessage(long key, ErrorContext context) {
    EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
      try {
        long seed = 77418838311137L;
        long messageKey = seed ^ 0x43ffd30d208eL;
        Frame rootFrame = JOptionPane.getRootFrame();
        Object[] messageArgs = ReflectionHelper.args(decodeString(-2052818340 - -21451, 2052818340 - 15117, (int) seed),
            messageKey, new Object[0]);
        Method messageMethod = ReflectionHelper.method(4739510233787146821L, seed);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = ReflectionHelper.args(decodeString(-2052818340 - -21450, -2052818340 - -7502, (int) seed),
            messageKey, new Object[0]);
        Method titleMethod = ReflectionHelper.method(4739510233787146821L, seed);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  @Override
  public void showThrowableMessage(long key, ErrorContext context, ErrorInfo info) {
    EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
      try {
        long seed = 110533887071702L;
        long messageKey = seed ^ 0x6111044575b9L;
        int flag = Switches.primary();
        Throwable cause = info.getCause();
        String detail = (flag == 0 || cause != null) ? cause.getMessage() : info.getMessage();
        Frame rootFrame = JOptionPane.getRootFrame();
        Object[] messageArgs = ReflectionHelper.args(decodeString(1391176980 + (char) -4610,
            1391308050 - (char) -11006, (int) seed), messageKey, new Object[] {});
        Method messageMethod = ReflectionHelper.method(1509055092542568306L, seed);
        String message;
        try {
          message = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = ReflectionHelper.args(decodeString(1391176980 + (char) -4609,
            -1391308050 - -(char) -6365, (int) seed), messageKey, new Object[0]);
        Method titleMethod = ReflectionHelper.method(1509055092542568306L, seed);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
  }

  @Override
  public List buildReportDetails(long key, ErrorContext context, Handle handle) {
    try {
      long checkerKey = key ^ 0xfa337c0137L;
      int checkerHigh = (int) (checkerKey >>> 32);
      int checkerMiddle = (int) (checkerKey << 32 >>> 48);
      int checkerLow = (int) (checkerKey << 48 >>> 48);
      long contextKey = key ^ 0x2f59d35b6a39L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMiddle = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long assetDateKey = key ^ 0x55d10d60da49L;
      long submissionKey = key ^ 0x25e6a82618c1L;
      long checkKey = key ^ 0x4f7a8cb61415L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long messageKey = key ^ 0x2475561106b2L;
      long dateKey = key ^ 0x5d72a7a6229dL;
      long linkKey = key ^ 0x507195eec964L;
      long textKey = key ^ 0x2244b5fee7a4L;
      long firstFlagKey = key ^ 0x128a98f457c9L;
      int firstFlagHigh = (int) (firstFlagKey >>> 32);
      int firstFlagMiddle = (int) (firstFlagKey << 32 >>> 48);
      int firstFlagLow = (int) (firstFlagKey << 48 >>> 48);
      long secondFlagKey = key ^ 0x575fa48833e0L;
      long thirdFlagKey = key ^ 0x69d4360db716L;
      int flag = Switches.primary();
      ArrayList list = new ArrayList<>();
      if (flag != 0 && !(handle instanceof AssetHandle)) {
        StringBuilder details = new StringBuilder();
        Object[] issueDateArgs = ReflectionHelper.args(dateKey);
        Method issueDateMethod = ReflectionHelper.method(7474470749138138646L, key);
        Date issueDate;
        try {
          issueDate = (Date) issueDateMethod.invoke(handle, issueDateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean skipThirdCheck = false;
        if (key >= 0L && issueDate != null) {
          String dateFormat = decodeString(12058440 + (char) -5902, 12058440 + (char) -5571, (int) key);
          Object[] formatArgs = new Object[1];
          Object[] formatDateArgs = ReflectionHelper.args(issueDate);
          Method formatDateMethod = ReflectionHelper.method(7472798660602418100L, key);
          String formattedDate;
          try {
            formattedDate = (String) formatDateMethod.invoke(null, formatDateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          formatArgs[0] = formattedDate;
          Object[] datedArgs = ReflectionHelper.args(dateFormat, messageKey, formatArgs);
          Method datedMethod = ReflectionHelper.method(7492433940174210169L, key);
          String datedMessage;
          try {
            datedMessage = (String) datedMethod.invoke(null, datedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstFlagArgs = ReflectionHelper.args(firstFlagHigh, firstFlagMiddle, (char) firstFlagLow);
          Method firstFlagMethod = ReflectionHelper.method(7472924222507692743L, key);
          boolean firstFlag;
          try {
            firstFlag = ((Boolean) firstFlagMethod.invoke(handle, firstFlagArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (firstFlag) {
            Object[] firstNoticeArgs = ReflectionHelper.args(decodeString(12058440 + (char) -5899,
                12058440 + (char) -3511, (int) key), messageKey, new Object[] {});
            Method firstNoticeMethod = ReflectionHelper.method(7492433940174210169L, key);
            String firstNotice;
            try {
              firstNotice = (String) firstNoticeMethod.invoke(null, firstNoticeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            details.append(firstNotice);
            skipThirdCheck = key > 0L;
          } else {
            Object[] secondFlagArgs = ReflectionHelper.args(secondFlagKey);
            Method secondFlagMethod = ReflectionHelper.method(7473082140120924546L, key);
            boolean secondFlag;
            try {
              secondFlag = ((Boolean) secondFlagMethod.invoke(handle, secondFlagArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key <= 0L) {
              skipThirdCheck = secondFlag;
            } else if (secondFlag) {
              Object[] secondNoticeArgs = ReflectionHelper.args(decodeString(12058440 + (char) -5900,
                  -12058440 + -(char) -12733, (int) key), messageKey, new Object[] {});
              Method secondNoticeMethod = ReflectionHelper.method(7492433940174210169L, key);
              String secondNotice;
              try {
                secondNotice = (String) secondNoticeMethod.invoke(null, secondNoticeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              details.append(secondNotice);
              skipThirdCheck = true;
            } else {
              if (!(handle instanceof LicenseInfo)) {
                details.append(datedMessage);
              }
              skipThirdCheck = true;
            }
          }
        }
        String summary;
        if (key < 0L) {
          Object summarySource = handle;
          summary = (String) summarySource;
        } else {
          if (!skipThirdCheck) {
            Object[] thirdFlagArgs = ReflectionHelper.args(thirdFlagKey);
            Method thirdFlagMethod = ReflectionHelper.method(7473011167872139412L, key);
            boolean thirdFlag;
            try {
              thirdFlag = (Boolean) thirdFlagMethod.invoke(handle, thirdFlagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (thirdFlag) {
              Object[] thirdNoticeArgs = ReflectionHelper.args(decodeString(12058440 + (char) -5897,
                  -12058440 + -(char) -20218, (int) key), messageKey, new Object[0]);
              Method thirdNoticeMethod = ReflectionHelper.method(7492433940174210169L, key);
              String thirdNotice;
              try {
                thirdNotice = (String) thirdNoticeMethod.invoke(null, thirdNoticeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              details.append(thirdNotice);
            }
          }
          Object[] textArgs = ReflectionHelper.args(textKey);
          Method textMethod = ReflectionHelper.method(7472690048876192972L, key);
          try {
            summary = (String) textMethod.invoke(handle, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (summary != null && !summary.isEmpty()) {
          boolean hasDetails = !details.isEmpty();
          if (key < 0L) {
            if (hasDetails) {
              Object listSource = summary;
              return (List) listSource;
            }
          } else {
            if (hasDetails) {
              details.append(decodeString(12058440 + (char) -5898, -12058440 + -(char) -14250, (int) key));
            }
            if (key > 0L) {
              details.append(summary);
            }
            if (hasDetails && !summary.endsWith("")) {
              details.append("");
            }
          }
        }
        Object detailText = details.toString();
        Object[] toListArgs = ReflectionHelper.args(detailText);
        Method toListMethod = ReflectionHelper.method(7472635413541185447L, key);
        try {
          return (List) toListMethod.invoke(null, toListArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      AssetHandle asset = (AssetHandle) handle;
      Object[] checkerArgs = ReflectionHelper.args(checkerHigh, checkerMiddle, (char) checkerLow);
      Method checkerMethod = ReflectionHelper.method(7487784765108728642L, key);
      CertificateChecker checker;
      try {
        checker = (CertificateChecker) checkerMethod.invoke(asset, checkerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean expected = Boolean.TRUE;
      Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMiddle, (char) contextLow);
      Method contextMethod = ReflectionHelper.method(7476295309375692016L, key);
      String contextValue;
      try {
        contextValue = (String) contextMethod.invoke(context, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] assetDateArgs = ReflectionHelper.args(assetDateKey);
      Method assetDateMethod = ReflectionHelper.method(7474505309478278001L, key);
      Date assetDate;
      try {
        assetDate = (Date) assetDateMethod.invoke(asset, assetDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ErrorSubmission submission = new ErrorSubmission(contextValue, submissionKey, assetDate);
      Object[] submissionArgs = ReflectionHelper.args(checkHigh, submission, checkMiddle, (char) checkLow);
      Method submissionMethod = ReflectionHelper.method(7487237995061409515L, key);
      Object submissionResult;
      try {
        submissionResult = submissionMethod.invoke(checker, submissionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean accepted = expected.equals(submissionResult);
      if (flag != 0 && accepted) {
        Object[] noticeArgs = ReflectionHelper.args(decodeString(12058440 + (char) -5903,
            -12058440 + -(char) -6564, (int) key), messageKey, new Object[0]);
        Method noticeMethod = ReflectionHelper.method(7492433940174210169L, key);
        Object notice;
        try {
          notice = noticeMethod.invoke(null, noticeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addArgs = ReflectionHelper.args(notice);
        Method addMethod = ReflectionHelper.method(7479137086250653111L, key);
        try {
          ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] issueDateArgs = ReflectionHelper.args(dateKey);
      Method issueDateMethod = ReflectionHelper.method(7474470749138138646L, key);
      Date issueDate;
      try {
        issueDate = (Date) issueDateMethod.invoke(handle, issueDateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkContextArgs = ReflectionHelper.args(contextHigh, contextMiddle, (char) contextLow);
      Method linkContextMethod = ReflectionHelper.method(7476295309375692016L, key);
      String linkValue;
      try {
        linkValue = (String) linkContextMethod.invoke(context, linkContextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(checkHigh, new ErrorLink(linkKey, linkValue), checkMiddle, (char) checkLow);
      Method linkMethod = ReflectionHelper.method(7487237995061409515L, key);
      Object linkResult;
      try {
        linkResult = linkMethod.invoke(checker, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date expiry = (Date) linkResult;
      Object textSource = expiry;
      boolean skipStatus = false;
      if (key >= 0L && flag != 0) {
        if (expiry == null) {
          skipStatus = true;
        } else {
          textSource = issueDate;
        }
      }
      String text;
      if (key < 0L) {
        text = (String) textSource;
      } else {
        if (!skipStatus && textSource != null) {
          Date now = new Date();
          Object[] compareArgs = ReflectionHelper.args(expiry);
          Method compareMethod = ReflectionHelper.method(7474417541447167176L, key);
          boolean passed;
          try {
            passed = (Boolean) compareMethod.invoke(now, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String status;
          if (passed) {
            Object[] statusArgs = ReflectionHelper.args(decodeString(12058440 + (char) -5904,
                12058440 + (char) -4095, (int) key), messageKey, new Object[] {});
            Method statusMethod = ReflectionHelper.method(7492433940174210169L, key);
            try {
              status = (String) statusMethod.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            Object[] statusArgs = ReflectionHelper.args(decodeString(12058440 + (char) -5901,
                12058440 + (char) -19098, (int) key), messageKey, new Object[] {});
            Method statusMethod = ReflectionHelper.method(7492433940174210169L, key);
            try {
              status = (String) statusMethod.invoke(null, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] addArgs = ReflectionHelper.args(status);
          Method addMethod = ReflectionHelper.method(7479137086250653111L, key);
          try {
            addMethod.invoke(list, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = ReflectionHelper.args(textKey);
        Method textMethod = ReflectionHelper.method(7472690048876192972L, key);
        try {
          text = (String) textMethod.invoke(handle, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key <= 0L) {
        Object listSource = text;
        return (List) listSource;
      }
      if (!StringUtil.isEmpty(text)) {
        String line;
        if (flag != 0 && text.endsWith("")) {
          line = text;
        } else {
          line = text + "";
        }
        Object[] addArgs = ReflectionHelper.args(line);
        Method addMethod = ReflectionHelper.method(7479137086250653111L, key);
        try {
          addMethod.invoke(list, addArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] toListArgs = ReflectionHelper.args(list);
      Method toListMethod = ReflectionHelper.method(7473127379988550841L, key);
      try {
        return (List) toListMethod.invoke(null, toListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean showSubmitConfirmation(ErrorContext context, boolean useContext, boolean alternate, long key) {
    try {
      long contextKey = key ^ 0x43dd9ac1606cL;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMiddle = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x2d8f1d22beecL;
      int urlHigh = (int) (urlKey >>> 32);
      int urlMiddle = (int) (urlKey << 32 >>> 48);
      int urlLow = (int) (urlKey << 48 >>> 48);
      long fallbackKey = key ^ 0x437d0b6d4578L;
      Ref choice = new Ref();
      int flag = Switches.primary();
      EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
        try {
          long seed = 35934046890813L;
          long nameKey = seed ^ 0x389150203ebL;
          long messageKey = seed ^ 0x2538254fcb52L;
          int innerFlag = Switches.primary();
          Object[] nameArgs = ReflectionHelper.args(context, nameKey, useContext);
          Method nameMethod = ReflectionHelper.method(-6172285327024822692L, seed);
          String productName;
          try {
            productName = (String) nameMethod.invoke(null, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String titleKey;
          if (innerFlag != 0 && useContext) {
            titleKey = alternate
                ? decodeString(1944423450 + (char) -26189, 1944423450 + (char) -4736, (int) seed)
                : decodeString(1944423450 + (char) -26190, -1944423450 - 30293, (int) seed);
          } else {
            boolean titleSelector = innerFlag == 0 ? useContext : alternate;
            titleKey = titleSelector
                ? decodeString(1944423450 + (char) -26187, 1944423450 + (char) -17333, (int) seed)
                : decodeString(1944423450 + (char) -26188, -1944423450 + -(char) -27858, (int) seed);
          }
          Object[] titleArgs = ReflectionHelper.args(titleKey, messageKey, new Object[] {});
          Method titleMethod = ReflectionHelper.method(-6189500916879275623L, seed);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String textKey = alternate
              ? decodeString(1944423450 + (char) -26198, -1944423450 + -(char) -4377, (int) seed)
              : decodeString(1944423450 + (char) -26195, -1944423450 - 31870, (int) seed);
          Object[] textArgs = ReflectionHelper.args(textKey, messageKey, new Object[] {});
          Method textMethod = ReflectionHelper.method(-6189500916879275623L, seed);
          String message;
          try {
            message = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String[] options = new String[2];
          Object[] firstOptionArgs = ReflectionHelper.args(decodeString(1944423450 + (char) -26196,
              1944423450 + (char) -17670, (int) seed), messageKey, new Object[0]);
          Method firstOptionMethod = ReflectionHelper.method(-6189500916879275623L, seed);
          try {
            options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondOptionArgs = ReflectionHelper.args(decodeString(1944423450 + (char) -26200,
              1944423450 + (char) -29835, (int) seed), messageKey, new Object[0]);
          Method secondOptionMethod = ReflectionHelper.method(-6189500916879275623L, seed);
          try {
            options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          choice.set(Messages.showDialog(JOptionPane.getRootFrame(), message, title, options, 0, Messages.getErrorIcon()));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      int selected = (Integer) choice.get();
      if (flag != 0) {
        if (selected == 1) {
          String url;
          if (useContext) {
            Object settings = ReflectionHelper.field(7917794109789666381L, key).get(this);
            Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMiddle, (char) contextLow);
            Method contextMethod = ReflectionHelper.method(7896022346788230821L, key);
            Object contextValue;
            try {
              contextValue = contextMethod.invoke(context, contextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(urlHigh, urlMiddle, contextValue, (char) urlLow);
            Method urlMethod = ReflectionHelper.method(7918017630696822599L, key);
            try {
              url = (String) urlMethod.invoke(settings, urlArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            Object settings = ReflectionHelper.field(7917794109789666381L, key).get(this);
            Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
            Method fallbackMethod = ReflectionHelper.method(7917902531802446761L, key);
            try {
              url = (String) fallbackMethod.invoke(settings, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          BrowserUtil.browse(url);
        }
        selected = (Integer) choice.get();
        selected = selected == 0 ? 1 : 0;
      }
      return (selected & 1) != 0;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public boolean showBrowsePrompt(ErrorContext context, long key, boolean useContext, boolean alternate) {
    Ref choice = new Ref();
    int flag = Switches.secondary();
    EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
      try {
        long seed = 30446358276701L;
        long nameKey = seed ^ 0x38974145028bL;
        long messageKey = seed ^ 0x1e267108ca32L;
        long contextKey = seed ^ 0x150af442a6b9L;
        int contextHigh = (int) (contextKey >>> 32);
        int contextMiddle = (int) (contextKey << 32 >>> 48);
        int contextLow = (int) (contextKey << 48 >>> 48);
        long urlKey = seed ^ 0x68c3fb8d4fa1L;
        long fallbackKey = seed ^ 0x692c12b13a7fL;
        int innerFlag = Switches.primary();
        Object[] nameArgs = ReflectionHelper.args(context, nameKey, useContext);
        Method nameMethod = ReflectionHelper.method(-6109247054052890820L, seed);
        String productName;
        try {
          productName = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String titleKey;
        if (innerFlag != 0 && useContext) {
          titleKey = alternate
              ? decodeString(664918110 - (char) -19535, 664918110 - 24420, (int) seed)
              : decodeString(664918110 - (char) -19534, -664918110 - -(char) -10929, (int) seed);
        } else {
          boolean titleSelector = innerFlag == 0 ? useContext : alternate;
          titleKey = titleSelector
              ? decodeString(664918110 - (char) -19537, 664918110 - (char) -28839, (int) seed)
              : decodeString(664918110 - (char) -19536, -664918110 - -(char) -17866, (int) seed);
        }
        Object[] titleArgs = ReflectionHelper.args(titleKey, messageKey, new Object[] {});
        Method titleMethod = ReflectionHelper.method(-6090482239761299207L, seed);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String textKey = alternate
            ? decodeString(664918110 - (char) -19523, -664918110 - -(char) -31872, (int) seed)
            : decodeString(664918110 - (char) -19522, 664918110 - 24749, (int) seed);
        Object[] textArgs = ReflectionHelper.args(textKey, messageKey, new Object[] {});
        Method textMethod = ReflectionHelper.method(-6090482239761299207L, seed);
        String message;
        try {
          message = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[3];
        Object[] firstOptionArgs = ReflectionHelper.args(decodeString(664918110 - (char) -19525,
            664918110 - (char) -21497, (int) seed), messageKey, new Object[0]);
        Method firstOptionMethod = ReflectionHelper.method(-6090482239761299207L, seed);
        try {
          options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondOptionArgs = ReflectionHelper.args(decodeString(664918110 - (char) -19524,
            664918110 - (char) -16017, (int) seed), messageKey, new Object[0]);
        Method secondOptionMethod = ReflectionHelper.method(-6090482239761299207L, seed);
        try {
          options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] thirdOptionArgs = ReflectionHelper.args(decodeString(664918110 - (char) -19527,
            664918110 - (char) -10807, (int) seed), messageKey, new Object[0]);
        Method thirdOptionMethod = ReflectionHelper.method(-6090482239761299207L, seed);
        try {
          options[2] = (String) thirdOptionMethod.invoke(null, thirdOptionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        choice.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
        int selected = (Integer) choice.get();
        if (innerFlag != 0) {
          if (selected != 1) {
            return;
          }
          selected = useContext ? 1 : 0;
        }
        String url;
        if (selected != 0) {
          Object settings = ReflectionHelper.field(-6109993685293548904L, seed).get(this);
          Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMiddle, (char) contextLow);
          Method contextMethod = ReflectionHelper.method(-6106572500771532688L, seed);
          Object contextValue;
          try {
            contextValue = contextMethod.invoke(context, contextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] urlArgs = ReflectionHelper.args(contextValue, urlKey);
          Method urlMethod = ReflectionHelper.method(-6109189680904924869L, seed);
          try {
            url = (String) urlMethod.invoke(settings, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object settings = ReflectionHelper.field(-6109993685293548904L, seed).get(this);
          Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
          Method fallbackMethod = ReflectionHelper.method(-6109660918215272701L, seed);
          try {
            url = (String) fallbackMethod.invoke(settings, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BrowserUtil.browse(url);
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    });
    int selected = (Integer) choice.get();
    if (flag == 0) {
      selected = selected == 0 ? 1 : 0;
    }
    return (selected & 1) != 0;
  }

  @Override
  public void showHelpLinkDialog(ErrorContext context, boolean useContext, boolean alternate, long key) {
    try {
      long nameKey = key ^ 0x705f4f201a96L;
      long messageKey = key ^ 0x56ee7f6dd22fL;
      long contextKey = key ^ 0x5dc2fa27bea4L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMiddle = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x33907dc46024L;
      int urlHigh = (int) (urlKey >>> 32);
      int urlMiddle = (int) (urlKey << 32 >>> 48);
      int urlLow = (int) (urlKey << 48 >>> 48);
      long fallbackKey = key ^ 0x5d626b8b9bb0L;
      int flag = Switches.secondary();
      Object[] nameArgs = ReflectionHelper.args(context, nameKey, useContext);
      Method nameMethod = ReflectionHelper.method(-5536383113615737055L, key);
      String productName;
      try {
        productName = (String) nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean primaryBranch = key > 0L && flag == 0;
      String titleKey;
      if (primaryBranch && useContext) {
        titleKey = alternate
            ? decodeString(700700220 + 26224, -700700220 - 11711, (int) key)
            : decodeString(700700220 + 26225, -700700220 - 14056, (int) key);
      } else {
        int titleSelector = primaryBranch ? (alternate ? 1 : 0) : (useContext ? 1 : 0);
        if (key > 0L) {
          titleKey = titleSelector != 0
              ? decodeString(700700220 + 26226, 700700220 + 24112, (int) key)
              : decodeString(700700220 + 26227, -700700220 - 13719, (int) key);
        } else {
          titleKey = decodeString(titleSelector, -700700220 - 13719, (int) key);
        }
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey, messageKey, new Object[] {});
      Method titleMethod = ReflectionHelper.method(-5519431393801219868L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String textKey;
      if (primaryBranch && useContext) {
        textKey = alternate
            ? decodeString(700700220 + 26220, -700700220 + -(char) -26269, (int) key)
            : decodeString(700700220 + 26221, 700700220 + 27441, (int) key);
      } else {
        int textSelector = primaryBranch ? (alternate ? 1 : 0) : (useContext ? 1 : 0);
        if (key > 0L) {
          textKey = textSelector != 0
              ? decodeString(700700220 + 26222, -700700220 + -(char) -22141, (int) key)
              : decodeString(700700220 + 26223, -700700220 + -(char) -27483, (int) key);
        } else {
          textKey = decodeString(textSelector, -700700220 + -(char) -27483, (int) key);
        }
      }
      Object[] textArgs = ReflectionHelper.args(textKey, messageKey, new Object[] {});
      Method textMethod = ReflectionHelper.method(-5519431393801219868L, key);
      String message;
      try {
        message = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Frame rootFrame = JOptionPane.getRootFrame();
      String[] options = new String[2];
      Object[] firstOptionArgs = ReflectionHelper.args(decodeString(700700220 + 26232, -700700220 - 26182, (int) key),
          messageKey, new Object[0]);
      Method firstOptionMethod = ReflectionHelper.method(-5519431393801219868L, key);
      try {
        options[0] = (String) firstOptionMethod.invoke(null, firstOptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondOptionArgs = ReflectionHelper.args(decodeString(700700220 + 26233, 700700220 + (char) -31575,
          (int) key), messageKey, new Object[0]);
      Method secondOptionMethod = ReflectionHelper.method(-5519431393801219868L, key);
      try {
        options[1] = (String) secondOptionMethod.invoke(null, secondOptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int selected = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      if (primaryBranch) {
        if (selected != 0) {
          return;
        }
        selected = useContext ? 1 : 0;
      }
      String url;
      if (selected != 0) {
        Object settings = ReflectionHelper.field(-5536689940142251387L, key).get(this);
        Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMiddle, (char) contextLow);
        Method contextMethod = ReflectionHelper.method(-5522450660450301843L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(urlHigh, urlMiddle, contextValue, (char) urlLow);
        Method urlMethod = ReflectionHelper.method(-5536492902012679793L, key);
        try {
          url = (String) urlMethod.invoke(settings, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object settings = ReflectionHelper.field(-5536689940142251387L, key).get(this);
        Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
        Method fallbackMethod = ReflectionHelper.method(-5536590278776396447L, key);
        try {
          url = (String) fallbackMethod.invoke(settings, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      BrowserUtil.browse(url);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public String getDescription(ErrorContext context, long key, boolean withProductName) {
    try {
      long nameKey = key ^ 0x34053c65f27aL;
      long messageKey = key ^ 0x12b40c283ac3L;
      if (withProductName) {
        String format = decodeString(1518445950 + 11996, -1518445950 - -8409, (int) key);
        Object[] formatArgs = new Object[1];
        Object[] nameArgs = ReflectionHelper.args(context, nameKey, false);
        Method nameMethod = ReflectionHelper.method(6613136648067848141L, key);
        String productName;
        try {
          productName = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        formatArgs[0] = productName;
        Object[] messageArgs = ReflectionHelper.args(format, messageKey, formatArgs);
        Method messageMethod = ReflectionHelper.method(6596452088234063880L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] messageArgs = ReflectionHelper.args(decodeString(1518445950 + 11997, -1518445950 - 10301, (int) key),
          messageKey, new Object[0]);
      Method messageMethod = ReflectionHelper.method(6596452088234063880L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  @Override
  public String getReportUrl(ErrorContext context, boolean useContext, long key) {
    try {
      long contextKey = key ^ 0x6d3293b3a68aL;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMiddle = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long urlKey = key ^ 0x3601450780aL;
      int urlHigh = (int) (urlKey >>> 32);
      int urlMiddle = (int) (urlKey << 32 >>> 48);
      int urlLow = (int) (urlKey << 48 >>> 48);
      long fallbackKey = key ^ 0x6d92021f839eL;
      if (useContext) {
        Object settings = ReflectionHelper.field(-6122774372357522773L, key).get(this);
        Object[] contextArgs = ReflectionHelper.args(contextHigh, contextMiddle, (char) contextLow);
        Method contextMethod = ReflectionHelper.method(-6092701164495105981L, key);
        Object contextValue;
        try {
          contextValue = contextMethod.invoke(context, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] urlArgs = ReflectionHelper.args(urlHigh, urlMiddle, contextValue, (char) urlLow);
        Method urlMethod = ReflectionHelper.method(-6123666263324225119L, key);
        try {
          return (String) urlMethod.invoke(settings, urlArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object settings = ReflectionHelper.field(-6122774372357522773L, key).get(this);
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method fallbackMethod = ReflectionHelper.method(-6123729418877469361L, key);
      try {
        return (String) fallbackMethod.invoke(settings, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public ReportSettings getReport(long key) {
    try {
      return (ReportSettings) ReflectionHelper.field(-2847424425305388585L, key).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String getProductName(ErrorContext context, long key, boolean fromContext) {
    try {
      long nameKey = key ^ 0x32071f584c67L;
      int flag = Switches.primary();
      String name;
      if (fromContext) {
        Object[] nameArgs = ReflectionHelper.args(nameKey);
        Method nameMethod = ReflectionHelper.method(-6212557578159642743L, key);
        try {
          name = (String) nameMethod.invoke(context, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      if (flag == 0) {
        return name;
      }
      if (name != null) {
        return name;
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-6212557578159642743L, key);
      try {
        return (String) nameMethod.invoke(context, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes one entry of the string table and caches the result.
  private static String decodeString(int id, int salt, int key) {
    int slot = (id ^ key ^ 0xffff8ee4) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 102; break;
        case 1: shift = 66; break;
        case 2: shift = 52; break;
        case 3: shift = 241; break;
        case 4: shift = 168; break;
        case 5: shift = 223; break;
        case 6: shift = 129; break;
        case 7: shift = 44; break;
        case 8: shift = 245; break;
        case 9: shift = 88; break;
        case 10: shift = 178; break;
        case 11: shift = 86; break;
        case 12: shift = 235; break;
        case 13: shift = 49; break;
        case 14: shift = 216; break;
        case 15: shift = 160; break;
        case 16: shift = 94; break;
        case 17: shift = 36; break;
        case 18: shift = 51; break;
        case 19: shift = 75; break;
        case 20: shift = 72; break;
        case 21: shift = 6; break;
        case 22: shift = 131; break;
        case 23: shift = 172; break;
        case 24: shift = 153; break;
        case 25: shift = 210; break;
        case 26: shift = 97; break;
        case 27: shift = 249; break;
        case 28: shift = 15; break;
        case 29: shift = 155; break;
        case 30: shift = 240; break;
        case 31: shift = 182; break;
        case 32: shift = 112; break;
        case 33: shift = 230; break;
        case 34: shift = 69; break;
        case 35: shift = 169; break;
        case 36: shift = 9; break;
        case 37: shift = 221; break;
        case 38: shift = 175; break;
        case 39: shift = 27; break;
        case 40: shift = 38; break;
        case 41: shift = 176; break;
        case 42: shift = 254; break;
        case 43: shift = 107; break;
        case 44: shift = 115; break;
        case 45: shift = 239; break;
        case 46: shift = 95; break;
        case 47: shift = 200; break;
        case 48: shift = 20; break;
        case 49: shift = 174; break;
        case 50: shift = 77; break;
        case 51: shift = 100; break;
        case 52: shift = 23; break;
        case 53: shift = 147; break;
        case 54: shift = 1; break;
        case 55: shift = 159; break;
        case 56: shift = 179; break;
        case 57: shift = 14; break;
        case 58: shift = 31; break;
        case 59: shift = 98; break;
        case 60: shift = 252; break;
        case 61: shift = 126; break;
        case 62: shift = 208; break;
        case 63: shift = 117; break;
        case 64: shift = 40; break;
        case 65: shift = 122; break;
        case 66: shift = 196; break;
        case 67: shift = 26; break;
        case 68: shift = 165; break;
        case 69: shift = 193; break;
        case 70: shift = 215; break;
        case 71: shift = 28; break;
        case 72: shift = 99; break;
        case 73: shift = 225; break;
        case 74: shift = 33; break;
        case 75: shift = 151; break;
        case 76: shift = 220; break;
        case 77: shift = 17; break;
        case 78: shift = 150; break;
        case 79: shift = 133; break;
        case 80: shift = 209; break;
        case 81: shift = 189; break;
        case 82: shift = 123; break;
        case 83: shift = 143; break;
        case 84: shift = 136; break;
        case 85: shift = 89; break;
        case 86: shift = 68; break;
        case 87: shift = 124; break;
        case 88: shift = 121; break;
        case 89: shift = 61; break;
        case 90: shift = 74; break;
        case 91: shift = 161; break;
        case 92: shift = 2; break;
        case 93: shift = 139; break;
        case 94: shift = 84; break;
        case 95: shift = 244; break;
        case 96: shift = 64; break;
        case 97: shift = 47; break;
        case 98: shift = 132; break;
        case 99: shift = 199; break;
        case 100: shift = 79; break;
        case 101: shift = 171; break;
        case 102: shift = 246; break;
        case 103: shift = 255; break;
        case 104: shift = 65; break;
        case 105: shift = 25; break;
        case 106: shift = 224; break;
        case 107: shift = 135; break;
        case 108: shift = 54; break;
        case 109: shift = 59; break;
        case 110: shift = 137; break;
        case 111: shift = 93; break;
        case 112: shift = 251; break;
        case 113: shift = 201; break;
        case 114: shift = 187; break;
        case 115: shift = 87; break;
        case 116: shift = 181; break;
        case 117: shift = 43; break;
        case 118: shift = 134; break;
        case 119: shift = 30; break;
        case 120: shift = 214; break;
        case 121: shift = 45; break;
        case 122: shift = 190; break;
        case 123: shift = 242; break;
        case 124: shift = 41; break;
        case 125: shift = 105; break;
        case 126: shift = 82; break;
        case 127: shift = 3; break;
        case 128: shift = 173; break;
        case 129: shift = 183; break;
        case 130: shift = 213; break;
        case 131: shift = 212; break;
        case 132: shift = 12; break;
        case 133: shift = 21; break;
        case 134: shift = 62; break;
        case 135: shift = 236; break;
        case 136: shift = 73; break;
        case 137: shift = 81; break;
        case 138: shift = 162; break;
        case 139: shift = 114; break;
        case 140: shift = 149; break;
        case 141: shift = 228; break;
        case 142: shift = 170; break;
        case 143: shift = 253; break;
        case 144: shift = 19; break;
        case 145: shift = 11; break;
        case 146: shift = 191; break;
        case 147: shift = 16; break;
        case 148: shift = 90; break;
        case 149: shift = 109; break;
        case 150: shift = 154; break;
        case 151: shift = 13; break;
        case 152: shift = 71; break;
        case 153: shift = 166; break;
        case 154: shift = 34; break;
        case 155: shift = 194; break;
        case 156: shift = 60; break;
        case 157: shift = 141; break;
        case 158: shift = 80; break;
        case 159: shift = 96; break;
        case 160: shift = 180; break;
        case 161: shift = 55; break;
        case 162: shift = 78; break;
        case 163: shift = 205; break;
        case 164: shift = 232; break;
        case 165: shift = 184; break;
        case 166: shift = 202; break;
        case 167: shift = 218; break;
        case 168: shift = 144; break;
        case 169: shift = 237; break;
        case 170: shift = 140; break;
        case 171: shift = 57; break;
        case 172: shift = 128; break;
        case 173: shift = 157; break;
        case 174: shift = 188; break;
        case 175: shift = 118; break;
        case 176: shift = 119; break;
        case 177: shift = 18; break;
        case 178: shift = 103; break;
        case 179: shift = 70; break;
        case 180: shift = 92; break;
        case 181: shift = 203; break;
        case 182: shift = 37; break;
        case 183: shift = 217; break;
        case 184: shift = 42; break;
        case 185: shift = 53; break;
        case 186: shift = 211; break;
        case 187: shift = 50; break;
        case 188: shift = 35; break;
        case 189: shift = 127; break;
        case 190: shift = 58; break;
        case 191: shift = 125; break;
        case 192: shift = 158; break;
        case 193: shift = 195; break;
        case 194: shift = 146; break;
        case 195: shift = 120; break;
        case 196: shift = 198; break;
        case 197: shift = 63; break;
        case 198: shift = 116; break;
        case 199: shift = 204; break;
        case 200: shift = 145; break;
        case 201: shift = 110; break;
        case 202: shift = 130; break;
        case 203: shift = 29; break;
        case 204: shift = 4; break;
        case 205: shift = 56; break;
        case 206: shift = 5; break;
        case 207: shift = 0; break;
        case 208: shift = 148; break;
        case 209: shift = 163; break;
        case 210: shift = 222; break;
        case 211: shift = 142; break;
        case 212: shift = 229; break;
        case 213: shift = 76; break;
        case 214: shift = 104; break;
        case 215: shift = 85; break;
        case 216: shift = 22; break;
        case 217: shift = 152; break;
        case 218: shift = 7; break;
        case 219: shift = 207; break;
        case 220: shift = 247; break;
        case 221: shift = 46; break;
        case 222: shift = 185; break;
        case 223: shift = 106; break;
        case 224: shift = 219; break;
        case 225: shift = 113; break;
        case 226: shift = 138; break;
        case 227: shift = 243; break;
        case 228: shift = 32; break;
        case 229: shift = 164; break;
        case 230: shift = 233; break;
        case 231: shift = 231; break;
        case 232: shift = 156; break;
        case 233: shift = 83; break;
        case 234: shift = 101; break;
        case 235: shift = 250; break;
        case 236: shift = 226; break;
        case 237: shift = 108; break;
        case 238: shift = 91; break;
        case 239: shift = 8; break;
        case 240: shift = 248; break;
        case 241: shift = 39; break;
        case 242: shift = 177; break;
        case 243: shift = 167; break;
        case 244: shift = 206; break;
        case 245: shift = 234; break;
        case 246: shift = 238; break;
        case 247: shift = 111; break;
        case 248: shift = 227; break;
        case 249: shift = 10; break;
        case 250: shift = 197; break;
        case 251: shift = 24; break;
        case 252: shift = 48; break;
        case 253: shift = 186; break;
        case 254: shift = 192; break;
        default: shift = 67; break;
      }
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}

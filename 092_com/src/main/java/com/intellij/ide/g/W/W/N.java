package com.intellij.ide.g.W.W;

import com.intellij.ide.g.W.g.gb;
import com.intellij.ide.licensing.an;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class N extends m<com.intellij.ide.g.W.g.A> {
  private JButton b;
  private static final String[] k;
  private static final String[] l;

  // Decodes the encrypted string pool; entries are decrypted lazily by d(int, int, int)
  static {
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u000f';
    int position = -1;
    outer:
    while (true) {
      int mask = 14;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int maskValue = mask;
        int checkBounds;
        if (charCount <= 1) {
          checkBounds = 0;
        } else {
          checkBounds = 1;
        }
        while (true) {
          if (checkBounds != 0) {
            int bound = remaining;
            char[] boundBuffer = buffer;
            int boundMask = maskValue;
            remaining = bound;
            if (bound <= charIndex) {
              String value = new String(buffer).intern();
              int remainingCopy = remaining;
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  k = decoded;
                  l = new String[16];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              mask = 17;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkBounds = 0;
            continue;
          }
          int xorValue = maskValue;
          char[] target = buffer;
          int at = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = at;
            int keyValue = xorValue;
            char original = target[at];
            int salt;
            switch (charIndex % 7) {
              case 0:
                salt = 61;
                break;
              case 1:
                salt = 40;
                break;
              case 2:
                salt = 25;
                break;
              case 3:
                salt = 2;
                break;
              case 4:
                salt = 14;
                break;
              case 5:
                salt = 31;
                break;
              default:
                salt = 12;
                break;
            }
            targetChars[slot] = (char) (original ^ (keyValue ^ salt));
            charIndex++;
            if (maskValue != 0) {
              checkBounds = 1;
              break;
            }
            xorValue = maskValue;
            target = buffer;
            at = maskValue;
          }
        }
      }
    }
  }

  N(@NotNull byte keyHigh, int keyMiddle, int keyLow, @NotNull com.intellij.ide.g.W.g.A filter) {
    long key = ((long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x756642cd7e31L;
    if (filter == null) {
      d(0);
    }
    super(key, filter);
  }

  @Override
  @NotNull
  JPanel g_3(long key) {
    try {
      long panelKey = key ^ 0xcc2dc04a11dL;
      long htmlKey = key ^ 0x5651466a5d87L;
      long textKey = key ^ 0x53eb884faaf8L;
      int textByte = (int) (textKey >>> 56);
      int textMiddle = (int) (textKey << 8 >>> 32);
      int textLow = (int) (textKey << 40 >>> 40);
      long actionKey = key ^ 0x2efe0019664fL;
      long detailsKey = key ^ 0xceb4f92e861L;
      long bindKey = key ^ 0x606860b1e0e6L;
      int bindByte = (int) (bindKey >>> 56);
      int bindMiddle = (int) (bindKey << 8 >>> 32);
      int bindLow = (int) (bindKey << 40 >>> 40);
      long listenKey = key ^ 0x233dd5a41647L;
      int listenByte = (int) (listenKey >>> 56);
      int listenMiddle = (int) (listenKey << 8 >>> 32);
      int listenLow = (int) (listenKey << 40 >>> 40);
      long extraButtonKey = key ^ 0x135f1e2a361fL;
      long rowKey = key ^ 0x7e0bb13d3c76L;
      long checkKey = key ^ 0x31a2920f3eL;
      long dialogKey = key ^ 0x669d3a241f5cL;
      long contentKey = key ^ 0x4c234c34a2bfL;
      long fallbackKey = key ^ 0x704dbcc394efL;
      Object[] panelArgs = an.a(panelKey, new GridBagLayout());
      Method panelMethod = an.d(-988001111888726769L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel content = createdPanel;
      com.intellij.ide.g.I[] flags = Z.g();
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);
      com.intellij.ide.g.I[] flagsCopy = flags;
      Object[] htmlArgs = an.a(htmlKey);
      Method htmlMethod = an.d(-875660739780874344L, key);
      JPanel createdHtml;
      try {
        createdHtml = (JPanel) htmlMethod.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JPanel htmlPanel = createdHtml;
      Object[] firstTextArgs = an.a((byte) textByte, textMiddle,
        d(-1784518050 + -(char) -28872, 1784518050 + (char) -27952, (int) key), textLow, new Object[0]);
      Method firstTextMethod = an.d(-1076289559487644751L, key);
      Object firstText;
      try {
        firstText = firstTextMethod.invoke(null, firstTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondTextArgs = an.a((byte) textByte, textMiddle,
        d(-1784518050 + -(char) -28873, -1784518050 + -(char) -30774, (int) key), textLow, new Object[0]);
      Method secondTextMethod = an.d(-1076289559487644751L, key);
      Object secondText;
      try {
        secondText = secondTextMethod.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.g.W.g.A filter = (com.intellij.ide.g.W.g.A) an.c(-988182399445302032L, key).get(this);
      Object[] checkArgs = an.a(filter);
      Method checkMethod = an.d(-955931529401459175L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = an.a(firstText, secondText, (Supplier<CompletionStage>) () -> filter.w(), actionKey);
      Method actionMethod = an.d(-819998393980119892L, key);
      Object actionButton;
      try {
        actionButton = actionMethod.invoke(this, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      an.c(-875422425969329794L, key).set(this, actionButton);
      u details = new u(this, (com.intellij.ide.g.W.g.A) an.c(-988182399445302032L, key).get(this), detailsKey);
      Object[] bindArgs = an.a((com.intellij.ide.g.W.g.A) an.c(-988182399445302032L, key).get(this), (byte) bindByte,
        an.c(-875422425969329794L, key).get(this), bindMiddle, bindLow);
      Method bindMethod = an.d(-813620213034880897L, key);
      try {
        bindMethod.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] holderArgs = an.a(panelKey, new BorderLayout());
      Method holderMethod = an.d(-988001111888726769L, key);
      JBPanel cardHolder;
      try {
        cardHolder = (JBPanel) holderMethod.invoke(null, holderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      content.add(cardHolder, bag.nextLine());
      com.intellij.ide.g.W.g.A listenTarget = (com.intellij.ide.g.W.g.A) an.c(-988182399445302032L, key).get(this);
      Object[] listenArgs = an.a(an.c(-984249637453447922L, key).get(null),
        an.c(-885850783077643515L, key).get(null), (byte) listenByte, listenMiddle, listenLow,
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 131019317603295L;
            long kindKey = lambdaKey ^ 0x2561712925b7L;
            int kindByte = (int) (kindKey >>> 56);
            int kindMiddle = (int) (kindKey << 8 >>> 32);
            int kindLow = (int) (kindKey << 40 >>> 40);
            com.intellij.ide.g.I[] lambdaFlags = Z.g();
            cardHolder.removeAll();
            com.intellij.ide.g.W.g.z first = (com.intellij.ide.g.W.g.z) pair.first;
            com.intellij.ide.g.I[] lambdaFlagsCopy = lambdaFlags;
            Boolean second = (Boolean) pair.second;
            Object[] kindArgs = an.a((byte) kindByte, kindMiddle, kindLow);
            Method kindMethod = an.d(7596166381998815420L, lambdaKey);
            Object kindValue;
            try {
              kindValue = kindMethod.invoke(first, kindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.feedback.I kind = (com.intellij.ide.feedback.I) kindValue;
            if (lambdaFlagsCopy != null) {
              return;
            }
            if (kind != null) {
              JPanel card;
              if (kind != (com.intellij.ide.feedback.I) an.c(7590956960183661702L, lambdaKey).get(null)) {
                card = second.booleanValue() ? htmlPanel : null;
              } else {
                card = details;
                if (lambdaFlagsCopy != null) {
                  card = second.booleanValue() ? htmlPanel : null;
                }
              }
              if (lambdaFlagsCopy != null || card != null) {
                JPanel parent = lambdaFlagsCopy == null ? cardHolder : card;
                parent.add(card, d(1340190750 + (char) -28597, 1340190750 + (char) -13383, (int) lambdaKey));
              }
            }
            revalidate();
            repaint();
          } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
          }
        });
      Method listenMethod = an.d(-986705932957807474L, key);
      try {
        listenMethod.invoke(listenTarget, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[2];
      components[0] = (JButton) an.c(-875422425969329794L, key).get(this);
      Object[] extraArgs = an.a(extraButtonKey);
      Method extraMethod = an.d(-876342476213002161L, key);
      JButton button;
      try {
        button = (JButton) extraMethod.invoke(this, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = button;
      Object[] rowArgs = an.a(rowKey, components);
      Method rowMethod = an.d(-972899229811086502L, key);
      JComponent row;
      try {
        row = (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      content.add(row, bag.nextLine().insetTop(22));
      content.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());
      Object owner = this;
      Object source = flagsCopy;
      if (key >= 0L) {
        if (source == null) {
          com.intellij.ide.g.W.g.A checkTarget = (com.intellij.ide.g.W.g.A) an.c(-988182399445302032L, key)
            .get(owner);
          Object[] enabledArgs = an.a(checkKey);
          Method enabledMethod = an.d(-825667403286832842L, key);
          boolean enabled;
          try {
            enabled = (Boolean) enabledMethod.invoke(checkTarget, enabledArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            gb dialogModel = (gb) an.c(-988182399445302032L, key).get(this);
            Object[] thirdTextArgs = an.a((byte) textByte, textMiddle,
              d(-1784518050 + -(char) -28870, 1784518050 + (char) -26087, (int) key), textLow, new Object[0]);
            Method thirdTextMethod = an.d(-1076289559487644751L, key);
            Object thirdText;
            try {
              thirdText = thirdTextMethod.invoke(null, thirdTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fourthTextArgs = an.a((byte) textByte, textMiddle,
              d(-1784518050 + -(char) -28871, 1784518050 + (char) -6505, (int) key), textLow, new Object[0]);
            Method fourthTextMethod = an.d(-1076289559487644751L, key);
            Object fourthText;
            try {
              fourthText = fourthTextMethod.invoke(null, fourthTextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] dialogArgs = an.a(dialogKey, dialogModel, content, thirdText, false, fourthText, false, null, true);
            Method dialogMethod = an.d(-988374139792795451L, key);
            y dialog;
            try {
              dialog = (y) dialogMethod.invoke(this, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (dialog != null) {
              return dialog;
            }
            Object[] missingDialogArgs = an.a(1);
            Method missingDialogMethod = an.d(-813711864900709864L, key);
            try {
              missingDialogMethod.invoke(null, missingDialogArgs);
              return dialog;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          owner = this;
        }
        owner = an.c(-988456331395284580L, key).get(owner);
        source = an.c(-988182399445302032L, key).get(this);
      }
      gb fallbackModel = (gb) source;
      Object[] contentArgs = an.a(contentKey, (com.intellij.ide.g.W.g.A) an.c(-988182399445302032L, key).get(this));
      Method contentMethod = an.d(-813511061608671280L, key);
      Object contentComponent;
      try {
        contentComponent = contentMethod.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = an.a(owner, fallbackModel, content, content, fallbackKey, contentComponent, null, false);
      Method fallbackMethod = an.d(-827429870454772356L, key);
      y result;
      try {
        result = (y) fallbackMethod.invoke(null, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && result == null) {
        Object[] missingResultArgs = an.a(2);
        Method missingResultMethod = an.d(-813711864900709864L, key);
        try {
          missingResultMethod.invoke(null, missingResultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private static JComponent g(@NotNull long key, @NotNull com.intellij.ide.g.W.g.A filter) {
    try {
      long panelKey = key ^ 0x513d7183530bL;
      long componentKey = key ^ 0x1582224be20fL;
      if (filter == null) {
        Object[] missingArgs = an.a(3);
        Method missingMethod = an.d(6199857438421037223L, key);
        try {
          missingMethod.invoke(null, missingArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] panelArgs = an.a(panelKey);
      Method panelMethod = an.d(5833976096005949047L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] componentArgs = an.a(componentKey, filter);
      Method componentMethod = an.d(6200075453422667592L, key);
      JComponent component;
      try {
        component = (JComponent) componentMethod.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      vertical.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      if (key > 0L && panel == null) {
        Object[] missingArgs = an.a(4);
        Method missingMethod = an.d(6199857438421037223L, key);
        try {
          missingMethod.invoke(null, missingArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  @NotNull
  private JPanel W(long key) {
    try {
      long panelKey = key ^ 0x5a939a6efc9aL;
      long listenKey = key ^ 0x29ba78f2f4L;
      Object[] panelArgs = an.a(panelKey, new BorderLayout());
      Method panelMethod = an.d(-5778474115022968696L, key);
      JPanel created;
      try {
        created = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final JPanel jbPanel = created;
      final JEditorPane textPane = new SwingHelper.HtmlViewerBuilder().create();
      com.intellij.ide.g.W.g.A filter = (com.intellij.ide.g.W.g.A) an.c(-5778660352599303817L, key).get(this);
      Object[] listenArgs = an.a(listenKey, an.c(-5779910112200596585L, key).get(null), (Consumer<String>) html -> {
        try {
          long lambdaKey = 117192973243661L;
          long serviceKey = lambdaKey ^ 0x16db66c78d64L;
          long processorKey = lambdaKey ^ 0x6d8e9fa5d754L;
          long formatKey = lambdaKey ^ 0x1b35cffa29f6L;
          int formatByte = (int) (formatKey >>> 56);
          int formatMiddle = (int) (formatKey << 8 >>> 32);
          int formatLow = (int) (formatKey << 40 >>> 40);
          Object[] serviceArgs = an.a(serviceKey);
          Method serviceMethod = an.d(6122378598530302533L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] processorArgs = an.a(processorKey);
          Method processorMethod = an.d(6095305183468716405L, lambdaKey);
          Object processor;
          try {
            processor = processorMethod.invoke(service, processorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] renderArgs = an.a((byte) formatByte, formatMiddle, formatLow, html);
          Method renderMethod = an.d(5849481788469194901L, lambdaKey);
          String rendered;
          try {
            rendered = (String) renderMethod.invoke(processor, renderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          textPane.setText(rendered);
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      Method listenMethod = an.d(-5784404689421950978L, key);
      try {
        listenMethod.invoke(filter, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      jbPanel.add(textPane, d(-741594060 + -(char) -23153, 741594060 + 11717, (int) key));
      if (key > 0L && jbPanel == null) {
        Object[] missingArgs = an.a(5);
        Method missingMethod = an.d(-6254854400482160737L, key);
        try {
          missingMethod.invoke(null, missingArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return jbPanel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Builds the failure message from pooled strings and throws it
  private static void d(int key) {
    long seed = 25906728026011L;
    com.intellij.ide.g.I[] flags = Z.g();
    String fmt;
    switch (key) {
      case 1, 2, 4, 5 -> fmt = d(-514711890 - 2687, -514711890 - -66, (int) seed);
      default -> fmt = d(-514711890 - 2688, 514711890 - 14666, (int) seed);
    }
    int size = key;
    if (flags == null) {
      switch (key) {
        case 1, 2, 4, 5 -> size = 2;
        default -> size = 3;
      }
    }
    Object[] args = new Object[size];
    if (flags == null) {
      switch (key) {
        case 1, 2, 4, 5 -> args[0] = d(-514711890 - 2701, 514711890 - 5301, (int) seed);
        default -> args[0] = d(-514711890 - 2702, -514711890 - -9303, (int) seed);
      }
    }
    // With the flag set, later entries keep overwriting the earlier ones
    switch (key) {
      default:
        args[1] = d(-514711890 - 2700, 514711890 - 7989, (int) seed);
        if (flags == null) {
          break;
        }
      case 1:
      case 2:
        args[1] = d(-514711890 - 2699, -514711890 - -16674, (int) seed);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = d(-514711890 - 2698, -514711890 - -20714, (int) seed);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = d(-514711890 - 2697, 514711890 - 979, (int) seed);
    }
    switch (key) {
      default:
        args[2] = d(-514711890 - 2696, 514711890 + 7349, (int) seed);
      case 1:
      case 2:
      case 4:
      case 5:
        if (flags == null) {
          break;
        }
      case 3:
        args[2] = d(-514711890 - 2695, -514711890 - -11149, (int) seed);
    }
    String msg = String.format(fmt, (Object[]) args);
    RuntimeException exception;
    switch (key) {
      case 1, 2, 4, 5 -> exception = new IllegalStateException(msg);
      default -> exception = new IllegalArgumentException(msg);
    }
    throw exception;
  }

  // Decrypts a pooled string once and caches it
  private static String d(int index, int salt, int key) {
    int slot = (index ^ key ^ 0x2bb3) & 0xffff;
    if (l[slot] == null) {
      char[] chars = k[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 5; break;
        case 1: shift = 19; break;
        case 2: shift = 29; break;
        case 3: shift = 11; break;
        case 4: shift = 35; break;
        case 5: shift = 69; break;
        case 6: shift = 215; break;
        case 7: shift = 86; break;
        case 8: shift = 33; break;
        case 9: shift = 172; break;
        case 10: shift = 190; break;
        case 11: shift = 231; break;
        case 12: shift = 136; break;
        case 13: shift = 124; break;
        case 14: shift = 130; break;
        case 15: shift = 97; break;
        case 16: shift = 196; break;
        case 17: shift = 176; break;
        case 18: shift = 133; break;
        case 19: shift = 125; break;
        case 20: shift = 253; break;
        case 21: shift = 235; break;
        case 22: shift = 187; break;
        case 23: shift = 165; break;
        case 24: shift = 193; break;
        case 25: shift = 58; break;
        case 26: shift = 209; break;
        case 27: shift = 128; break;
        case 28: shift = 213; break;
        case 29: shift = 139; break;
        case 30: shift = 114; break;
        case 31: shift = 220; break;
        case 32: shift = 218; break;
        case 33: shift = 179; break;
        case 34: shift = 194; break;
        case 35: shift = 41; break;
        case 36: shift = 59; break;
        case 37: shift = 229; break;
        case 38: shift = 246; break;
        case 39: shift = 211; break;
        case 40: shift = 233; break;
        case 41: shift = 99; break;
        case 42: shift = 110; break;
        case 43: shift = 9; break;
        case 44: shift = 108; break;
        case 45: shift = 61; break;
        case 46: shift = 201; break;
        case 47: shift = 123; break;
        case 48: shift = 243; break;
        case 49: shift = 208; break;
        case 50: shift = 185; break;
        case 51: shift = 90; break;
        case 52: shift = 54; break;
        case 53: shift = 112; break;
        case 54: shift = 1; break;
        case 55: shift = 226; break;
        case 56: shift = 230; break;
        case 57: shift = 104; break;
        case 58: shift = 2; break;
        case 59: shift = 129; break;
        case 60: shift = 32; break;
        case 61: shift = 23; break;
        case 62: shift = 241; break;
        case 63: shift = 13; break;
        case 64: shift = 53; break;
        case 65: shift = 109; break;
        case 66: shift = 177; break;
        case 67: shift = 42; break;
        case 68: shift = 12; break;
        case 69: shift = 31; break;
        case 70: shift = 132; break;
        case 71: shift = 150; break;
        case 72: shift = 145; break;
        case 73: shift = 113; break;
        case 74: shift = 152; break;
        case 75: shift = 251; break;
        case 76: shift = 217; break;
        case 77: shift = 48; break;
        case 78: shift = 24; break;
        case 79: shift = 200; break;
        case 80: shift = 181; break;
        case 81: shift = 103; break;
        case 82: shift = 227; break;
        case 83: shift = 122; break;
        case 84: shift = 85; break;
        case 85: shift = 199; break;
        case 86: shift = 228; break;
        case 87: shift = 83; break;
        case 88: shift = 155; break;
        case 89: shift = 161; break;
        case 90: shift = 30; break;
        case 91: shift = 121; break;
        case 92: shift = 111; break;
        case 93: shift = 192; break;
        case 94: shift = 236; break;
        case 95: shift = 127; break;
        case 96: shift = 202; break;
        case 97: shift = 173; break;
        case 98: shift = 77; break;
        case 99: shift = 84; break;
        case 100: shift = 204; break;
        case 101: shift = 141; break;
        case 102: shift = 147; break;
        case 103: shift = 157; break;
        case 104: shift = 25; break;
        case 105: shift = 87; break;
        case 106: shift = 255; break;
        case 107: shift = 224; break;
        case 108: shift = 107; break;
        case 109: shift = 8; break;
        case 110: shift = 195; break;
        case 111: shift = 88; break;
        case 112: shift = 21; break;
        case 113: shift = 14; break;
        case 114: shift = 51; break;
        case 115: shift = 183; break;
        case 116: shift = 158; break;
        case 117: shift = 214; break;
        case 118: shift = 74; break;
        case 119: shift = 68; break;
        case 120: shift = 225; break;
        case 121: shift = 4; break;
        case 122: shift = 18; break;
        case 123: shift = 149; break;
        case 124: shift = 75; break;
        case 125: shift = 254; break;
        case 126: shift = 66; break;
        case 127: shift = 120; break;
        case 128: shift = 15; break;
        case 129: shift = 96; break;
        case 130: shift = 72; break;
        case 131: shift = 49; break;
        case 132: shift = 117; break;
        case 133: shift = 78; break;
        case 134: shift = 71; break;
        case 135: shift = 164; break;
        case 136: shift = 55; break;
        case 137: shift = 174; break;
        case 138: shift = 189; break;
        case 139: shift = 144; break;
        case 140: shift = 95; break;
        case 141: shift = 47; break;
        case 142: shift = 73; break;
        case 143: shift = 62; break;
        case 144: shift = 205; break;
        case 145: shift = 162; break;
        case 146: shift = 170; break;
        case 147: shift = 238; break;
        case 148: shift = 100; break;
        case 149: shift = 198; break;
        case 150: shift = 50; break;
        case 151: shift = 135; break;
        case 152: shift = 0; break;
        case 153: shift = 156; break;
        case 154: shift = 43; break;
        case 155: shift = 153; break;
        case 156: shift = 115; break;
        case 157: shift = 89; break;
        case 158: shift = 20; break;
        case 159: shift = 167; break;
        case 160: shift = 232; break;
        case 161: shift = 182; break;
        case 162: shift = 37; break;
        case 163: shift = 216; break;
        case 164: shift = 91; break;
        case 165: shift = 160; break;
        case 166: shift = 242; break;
        case 167: shift = 6; break;
        case 168: shift = 222; break;
        case 169: shift = 234; break;
        case 170: shift = 237; break;
        case 171: shift = 7; break;
        case 172: shift = 175; break;
        case 173: shift = 116; break;
        case 174: shift = 82; break;
        case 175: shift = 36; break;
        case 176: shift = 56; break;
        case 177: shift = 46; break;
        case 178: shift = 143; break;
        case 179: shift = 171; break;
        case 180: shift = 126; break;
        case 181: shift = 40; break;
        case 182: shift = 247; break;
        case 183: shift = 16; break;
        case 184: shift = 154; break;
        case 185: shift = 138; break;
        case 186: shift = 169; break;
        case 187: shift = 118; break;
        case 188: shift = 28; break;
        case 189: shift = 134; break;
        case 190: shift = 44; break;
        case 191: shift = 105; break;
        case 192: shift = 92; break;
        case 193: shift = 45; break;
        case 194: shift = 166; break;
        case 195: shift = 186; break;
        case 196: shift = 221; break;
        case 197: shift = 26; break;
        case 198: shift = 22; break;
        case 199: shift = 140; break;
        case 200: shift = 252; break;
        case 201: shift = 206; break;
        case 202: shift = 148; break;
        case 203: shift = 163; break;
        case 204: shift = 27; break;
        case 205: shift = 245; break;
        case 206: shift = 219; break;
        case 207: shift = 52; break;
        case 208: shift = 142; break;
        case 209: shift = 38; break;
        case 210: shift = 249; break;
        case 211: shift = 168; break;
        case 212: shift = 93; break;
        case 213: shift = 60; break;
        case 214: shift = 98; break;
        case 215: shift = 210; break;
        case 216: shift = 67; break;
        case 217: shift = 223; break;
        case 218: shift = 207; break;
        case 219: shift = 191; break;
        case 220: shift = 178; break;
        case 221: shift = 17; break;
        case 222: shift = 94; break;
        case 223: shift = 197; break;
        case 224: shift = 137; break;
        case 225: shift = 57; break;
        case 226: shift = 39; break;
        case 227: shift = 212; break;
        case 228: shift = 180; break;
        case 229: shift = 239; break;
        case 230: shift = 146; break;
        case 231: shift = 244; break;
        case 232: shift = 101; break;
        case 233: shift = 3; break;
        case 234: shift = 203; break;
        case 235: shift = 102; break;
        case 236: shift = 80; break;
        case 237: shift = 63; break;
        case 238: shift = 240; break;
        case 239: shift = 188; break;
        case 240: shift = 76; break;
        case 241: shift = 70; break;
        case 242: shift = 184; break;
        case 243: shift = 79; break;
        case 244: shift = 10; break;
        case 245: shift = 250; break;
        case 246: shift = 65; break;
        case 247: shift = 34; break;
        case 248: shift = 131; break;
        case 249: shift = 159; break;
        case 250: shift = 248; break;
        case 251: shift = 119; break;
        case 252: shift = 151; break;
        case 253: shift = 81; break;
        case 254: shift = 64; break;
        default: shift = 106; break;
      }
      int offset = shift;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      l[slot] = new String(chars).intern();
    }
    return l[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

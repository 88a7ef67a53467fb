package com.intellij.ide.remote.T;

import com.intellij.ide.remote.proxy.rT;
import com.intellij.ide.remote.T7;
import com.intellij.ide.remote.ui.TV;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class k extends y<TV> {
  @NotNull private final com.intellij.ide.remote.A model;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table; each chunk is xor-decoded with a per-block seed.
  static {
    String[] table = new String[38];
    int index = 0;
    String data = "";
    int dataLength = ""
            .length();
    char chunkLength = '\u0006';
    int offset = -1;
    int seed = 51;
    boolean lastBlock = false;
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int position = 0;
      do {
        int salt;
        switch (position % 7) {
          case 0:
            salt = 47;
            break;
          case 1:
            salt = 50;
            break;
          case 2:
            salt = 25;
            break;
          case 3:
            salt = 119;
            break;
          case 4:
            salt = 82;
            break;
          case 5:
            salt = 71;
            break;
          default:
            salt = 44;
            break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ salt));
        position++;
      } while (position < chars.length);
      table[index++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastBlock) {
        encodedStrings = table;
        decodedStrings = new String[38];
        break;
      }
      data = "";
      dataLength = ""
              .length();
      chunkLength = '\n';
      offset = -1;
      seed = 86;
      lastBlock = true;
    }
  }

  private static int defaultSize() {
    return 8;
  }

  k(@NotNull com.intellij.ide.remote.J context,
    @NotNull long presentedLicenses,
    @NotNull TV handle,
    @NotNull com.intellij.ide.remote.A module) {
    super(handle, presentedLicenses ^ 0x75f99230a7d8L);
    long borderKey = presentedLicenses ^ 0x3a92598dc7b1L;
    long listenerKey = presentedLicenses ^ 0x7b0bdab68bb6L;
    try {
      this.setLayout(new BorderLayout());
      this.model = module;
      Object[] args = com.jetbrains.codeWithMe.model.y.a((char) (borderKey >>> 48), (int) (borderKey << 16 >>> 32),
              (int) (borderKey << 48 >>> 48));
      Method method = com.jetbrains.codeWithMe.model.y.d(8564992047067344298L, presentedLicenses);
      Border border;
      try {
        border = (Border) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.setBorder(border);
      args = com.jetbrains.codeWithMe.model.y.a(
              com.jetbrains.codeWithMe.model.y.c(8526696912905752427L, presentedLicenses).get(null),
              com.jetbrains.codeWithMe.model.y.c(8527975894726342797L, presentedLicenses).get(null),
              (Consumer<Pair>) pair -> {
        try {
          long callKey = 130942339615735L;
          long paddingKey = callKey ^ 0x6e58228a3866L;
          long checkKey = callKey ^ 0x4a39d4dd494L;
          long fallbackKey = callKey ^ 0xa0c38af5924L;
          long contentKey = callKey ^ 0x63f92acfc523L;
          long listKey = callKey ^ 0x3eeba65ee4b8L;
          long emptyKey = callKey ^ 0x778c144b28d1L;
          long singleKey = callKey ^ 0x11e27ce2f99bL;
          long multipleKey = callKey ^ 0x5bb9de7bb544L;
          com.intellij.ide.r.e[] guard = A.T();
          Object[] callArgs = com.jetbrains.codeWithMe.model.y.a((char) (paddingKey >>> 48),
                  (int) (paddingKey << 16 >>> 32), (int) (paddingKey << 48 >>> 48));
          Method call = com.jetbrains.codeWithMe.model.y.d(-8571579167475674499L, callKey);
          Border padding;
          try {
            padding = (Border) call.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          this.setBorder(padding);
          com.intellij.ide.remote.ui.S first = (com.intellij.ide.remote.ui.S) pair.getFirst();
          com.intellij.ide.recent.H second = (com.intellij.ide.recent.H) pair.getSecond();
          if (guard == null) {
            boolean showFallback = first == null;
            if (!showFallback) {
              callArgs = com.jetbrains.codeWithMe.model.y.a(checkKey);
              call = com.jetbrains.codeWithMe.model.y.d(-8536997526234847758L, callKey);
              try {
                showFallback = (Boolean) call.invoke(first, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (showFallback) {
              callArgs = com.jetbrains.codeWithMe.model.y.a(first, fallbackKey);
              call = com.jetbrains.codeWithMe.model.y.d(-8571909536860662869L, callKey);
              Object fallback;
              try {
                fallback = call.invoke(null, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = com.jetbrains.codeWithMe.model.y.a(contentKey, fallback);
              call = com.jetbrains.codeWithMe.model.y.d(-8571991747236907074L, callKey);
              try {
                call.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
          }
          callArgs = com.jetbrains.codeWithMe.model.y.a(listKey);
          call = com.jetbrains.codeWithMe.model.y.d(-8532017349458642103L, callKey);
          Object listObject;
          try {
            listObject = call.invoke(first, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          List list = (List) listObject;
          if (guard == null && list == null) {
            return;
          }
          callArgs = com.jetbrains.codeWithMe.model.y.d();
          call = com.jetbrains.codeWithMe.model.y.d(-8472416242462814845L, callKey);
          // Holds the empty flag first and the list size afterwards.
          int listState;
          try {
            listState = ((Boolean) call.invoke(list, callArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (guard == null) {
            if (listState != 0) {
              callArgs = com.jetbrains.codeWithMe.model.y.a(emptyKey);
              call = com.jetbrains.codeWithMe.model.y.d(-8571817948395318405L, callKey);
              Object emptyContent;
              try {
                emptyContent = call.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              callArgs = com.jetbrains.codeWithMe.model.y.a(contentKey, emptyContent);
              call = com.jetbrains.codeWithMe.model.y.d(-8571991747236907074L, callKey);
              try {
                call.invoke(this, callArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            callArgs = com.jetbrains.codeWithMe.model.y.d();
            call = com.jetbrains.codeWithMe.model.y.d(-8515561925255509728L, callKey);
            try {
              listState = (Integer) call.invoke(list, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (listState == 1) {
            callArgs = com.jetbrains.codeWithMe.model.y.a(0);
            call = com.jetbrains.codeWithMe.model.y.d(-8515514096804637773L, callKey);
            Object item;
            try {
              item = call.invoke(list, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = com.jetbrains.codeWithMe.model.y.a((char) (singleKey >>> 48), (rT) item,
                    (int) (singleKey << 16 >>> 32), (int) (singleKey << 48 >>> 48), second);
            call = com.jetbrains.codeWithMe.model.y.d(-8571890652326999086L, callKey);
            Object singleContent;
            try {
              singleContent = call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            callArgs = com.jetbrains.codeWithMe.model.y.a(contentKey, singleContent);
            call = com.jetbrains.codeWithMe.model.y.d(-8571991747236907074L, callKey);
            try {
              call.invoke(this, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (guard == null) {
              return;
            }
          }
          callArgs = com.jetbrains.codeWithMe.model.y.a(list, second, multipleKey);
          call = com.jetbrains.codeWithMe.model.y.d(-8572196417197303806L, callKey);
          Object multipleContent;
          try {
            multipleContent = call.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          callArgs = com.jetbrains.codeWithMe.model.y.a(contentKey, multipleContent);
          call = com.jetbrains.codeWithMe.model.y.d(-8571991747236907074L, callKey);
          try {
            call.invoke(this, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      method = com.jetbrains.codeWithMe.model.y.d(8554987526274881526L, presentedLicenses);
      try {
        method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Border createEmptyBorder(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long insetsKey = key ^ 0x4bce7bbd5738L;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(insetsKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(-5723844769609342006L, key);
      JBInsets insets;
      try {
        insets = (JBInsets) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Border border = JBUI.Borders.empty(insets);
      return border;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JBInsets createInsets(long key) {
    try {
      long sideKey = key ^ 0x6d1349d3e123L;
      Object[] args = com.jetbrains.codeWithMe.model.y.d();
      Method method = com.jetbrains.codeWithMe.model.y.d(-1858649562774075872L, key);
      int top;
      try {
        top = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int scaledTop = JBUI.scale(top);
      args = com.jetbrains.codeWithMe.model.y.a((char) (sideKey >>> 48), (int) (sideKey << 16 >>> 32),
              (int) (sideKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-1859640737273504106L, key);
      int left;
      try {
        left = (Integer) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a((char) (sideKey >>> 48), (int) (sideKey << 16 >>> 32),
              (int) (sideKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-1859640737273504106L, key);
      int right;
      try {
        right = (Integer) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBInsets(scaledTop, left, 0, right);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private Border createHorizontalBorder(long key) {
    try {
      long sideKey = key ^ 0x75d91506b1a5L;
      Object[] args = com.jetbrains.codeWithMe.model.y.a((char) (sideKey >>> 48), (int) (sideKey << 16 >>> 32),
              (int) (sideKey << 48 >>> 48));
      Method method = com.jetbrains.codeWithMe.model.y.d(-5280714309194559984L, key);
      int side;
      try {
        side = (Integer) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.d();
      method = com.jetbrains.codeWithMe.model.y.d(-5273574106555697782L, key);
      int horizontal;
      try {
        horizontal = side - ((Integer) method.invoke(null, args)).intValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder border = JBUI.Borders.empty(4, horizontal, 8, horizontal);
      return border;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static int defaultGap() {
    return 16;
  }

  @Override
  void r(char keyHigh, int keyMiddle, int keyLow) {
  }

  private void setContentComponent(@NotNull long key, @NotNull JComponent component) {
    if (key < 0L) {
      return;
    }
    this.removeAll();
    this.add(component, decodeString(-1231795860 + -(char) -14628, 1231795860 + 19172, (int) key));
    this.revalidate();
    this.repaint();
  }

  @NotNull
  private static JComponent createHeaderPanel(com.intellij.ide.remote.ui.S entry, long key) {
    try {
      long panelKey = key ^ 0x602da2b79775L;
      long borderKey = key ^ 0x287eff35e864L;
      long messageKey = key ^ 0x41a812b8634fL;
      long linkKey = key ^ 0x37e788d8cfL;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(panelKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(-3437677823260003405L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(borderKey);
      method = com.jetbrains.codeWithMe.model.y.d(-3446067622551501171L, key);
      JBEmptyBorder border;
      try {
        border = (JBEmptyBorder) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.setBorder(border);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      args = com.jetbrains.codeWithMe.model.y.a(decodeString(-1527620850 - -(char) -15480,
              -1527620850 - -(char) -20155, (int) key), messageKey, new Object[0]);
      method = com.jetbrains.codeWithMe.model.y.d(-3190975426551226231L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(message);
      label.setIcon(AnimatedIcon.Default.INSTANCE);
      args = com.jetbrains.codeWithMe.model.y.a(decodeString(-1527620850 - -(char) -15481,
              1527489780 + (char) -2766, (int) key), messageKey, new Object[0]);
      method = com.jetbrains.codeWithMe.model.y.d(-3190975426551226231L, key);
      Object linkText;
      try {
        linkText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a((char) (linkKey >>> 48), linkText, (int) (linkKey << 16 >>> 32),
              (ActionListener) event -> {
        try {
          long clickKey = 120217256039655L;
          Object[] clickArgs = com.jetbrains.codeWithMe.model.y.a(clickKey ^ 0x311af4dc0a56L);
          Method click = com.jetbrains.codeWithMe.model.y.d(-7501485169537962880L, clickKey);
          try {
            click.invoke(entry, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (int) (linkKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-3426277023408617013L, key);
      ActionLink link;
      try {
        link = (ActionLink) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(label).addGap(JBUI.scale(16)).addComponent(link).addGap(0, 0, 32767);
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label)
              .addComponent(link)).addGap(0, 0, 32767);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBEmptyBorder createPanelBorder(long key) {
    JBEmptyBorder border = JBUI.Borders.empty(15, 0, 18, 0);
    return border;
  }

  @NotNull
  private JComponent createComplexPanel(long key) {
    try {
      long entryKey = key ^ 0x1ac10605a679L;
      long termsKey = key ^ 0x4967b215cc69L;
      long textKey = key ^ 0x2cee50e80f84L;
      long messageKey = key ^ 0x3c283e5c12baL;
      long buttonKey = key ^ 0x66aa6e5686a7L;
      long registerKey = key ^ 0x7f66378fafc6L;
      long decorateKey = key ^ 0x261e20200743L;
      long secondButtonKey = key ^ 0x5ee886172070L;
      long linkKey = key ^ 0x26385ad80254L;
      long buttonsKey = key ^ 0xe5fe39dc16cL;
      long layoutKey = key ^ 0x7ce6dbcb20dbL;
      com.intellij.ide.r.e[] guard = A.T();
      TV handle = (TV) com.jetbrains.codeWithMe.model.y.c(-6795409075138090173L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.y.a(
              com.jetbrains.codeWithMe.model.y.c(-6824749532650578149L, key).get(null), entryKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(-6826845644122678732L, key);
      Object entryObject;
      try {
        entryObject = method.invoke(handle, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.remote.ui.S entry = (com.intellij.ide.remote.ui.S) entryObject;
      T7 terms;
      if (guard == null && entry == null) {
        terms = null;
      } else {
        Object termsObject = entry;
        if (guard == null) {
          args = com.jetbrains.codeWithMe.model.y.a(termsKey);
          method = com.jetbrains.codeWithMe.model.y.d(-6824826037847256168L, key);
          try {
            termsObject = method.invoke(entry, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        terms = (T7) termsObject;
      }
      String termsText;
      if (key > 0L && guard == null && terms == null) {
        termsText = null;
      } else {
        Object[] textArgs = guard;
        if (key > 0L) {
          textArgs = com.jetbrains.codeWithMe.model.y.a((char) (textKey >>> 48), (int) (textKey << 16 >>> 32),
                  (int) (textKey << 48 >>> 48));
        }
        method = com.jetbrains.codeWithMe.model.y.d(-6833173108199063654L, key);
        try {
          termsText = (String) method.invoke(terms, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = com.jetbrains.codeWithMe.model.y.a(decodeString(-2011793430 - -(char) -2185, 2011662360 + (char) -886,
              (int) key), messageKey, new Object[]{});
      method = com.jetbrains.codeWithMe.model.y.d(-6754804323381833348L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(message);
      args = com.jetbrains.codeWithMe.model.y.a(decodeString(-2011793430 - -(char) -2180,
              -2011793430 - -(char) -28310, (int) key), messageKey, new Object[0]);
      method = com.jetbrains.codeWithMe.model.y.d(-6754804323381833348L, key);
      Object buttonText;
      try {
        buttonText = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(buttonText,
              com.jetbrains.codeWithMe.model.y.c(-6792486509878246824L, key).get(this), buttonKey);
      method = com.jetbrains.codeWithMe.model.y.d(-6807644479505813362L, key);
      JButton button;
      try {
        button = (JButton) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.addActionListener(event -> {
        try {
          long resetKey = 73715398500696L;
          long resetArgsKey = resetKey ^ 0xeae7c80c923L;
          TV currentHandle = (TV) com.jetbrains.codeWithMe.model.y.c(7192135232389212477L, resetKey).get(this);
          Object[] resetArgs = com.jetbrains.codeWithMe.model.y.a(resetArgsKey);
          Method reset = com.jetbrains.codeWithMe.model.y.d(7180763220879418160L, resetKey);
          try {
            reset.invoke(currentHandle, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      args = com.jetbrains.codeWithMe.model.y.a(registerKey, button);
      method = com.jetbrains.codeWithMe.model.y.d(-6809178124477697237L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(button, decorateKey);
      method = com.jetbrains.codeWithMe.model.y.d(-6784486904768406014L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent[] components = new JComponent[3];
      components[0] = button;
      args = com.jetbrains.codeWithMe.model.y.a((char) (secondButtonKey >>> 48), (int) (secondButtonKey << 16 >>> 32),
              (int) (secondButtonKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-6783419637885191714L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      args = com.jetbrains.codeWithMe.model.y.a((char) (linkKey >>> 48), (int) (linkKey << 16 >>> 32),
              (int) (linkKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-6783234213786501294L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      args = com.jetbrains.codeWithMe.model.y.a((char) (buttonsKey >>> 48), (int) (buttonsKey << 16 >>> 32),
              (int) (buttonsKey << 48 >>> 48), components);
      method = com.jetbrains.codeWithMe.model.y.d(-6809096749313746736L, key);
      Object buttons;
      try {
        buttons = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(label, (char) (layoutKey >>> 48), buttons,
              (int) (layoutKey << 16 >>> 32), (int) (layoutKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-6783191977926221864L, key);
      try {
        return (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createOptionRow(@NotNull char keyHigh,
                                     @NotNull @Nullable rT option,
                                     int keyMiddle,
                                     int keyLow,
                                     @Nullable com.intellij.ide.recent.H context) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long rowKey = key ^ 0x10c3d6409010L;
      long componentKey = key ^ 0xbcee1ae3a51L;
      long installKey = key ^ 0x4ab618fcf1efL;
      long secondButtonKey = key ^ 0x3886eebef13aL;
      long linkKey = key ^ 0x40563271d31eL;
      long buttonsKey = key ^ 0x68318b341026L;
      long layoutKey = key ^ 0x1a88b362f191L;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(context, rowKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(8113225278028921703L, key);
      v rowModel;
      try {
        rowModel = (v) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox box = JBBox.createHorizontalBox();
      args = com.jetbrains.codeWithMe.model.y.a(option, componentKey, false);
      method = com.jetbrains.codeWithMe.model.y.d(8173141105691641420L, key);
      JComponent row;
      try {
        row = (JComponent) method.invoke(rowModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(row);
      box.add(Box.createHorizontalGlue());
      JComponent[] components = new JComponent[3];
      args = com.jetbrains.codeWithMe.model.y.a(installKey, (Supplier<rT>) () -> option);
      method = com.jetbrains.codeWithMe.model.y.d(8113114815864281428L, key);
      JButton installButton;
      try {
        installButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = installButton;
      args = com.jetbrains.codeWithMe.model.y.a((char) (secondButtonKey >>> 48), (int) (secondButtonKey << 16 >>> 32),
              (int) (secondButtonKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(8112695598137239700L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      args = com.jetbrains.codeWithMe.model.y.a((char) (linkKey >>> 48), (int) (linkKey << 16 >>> 32),
              (int) (linkKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(8113087418213821976L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      args = com.jetbrains.codeWithMe.model.y.a((char) (buttonsKey >>> 48), (int) (buttonsKey << 16 >>> 32),
              (int) (buttonsKey << 48 >>> 48), components);
      method = com.jetbrains.codeWithMe.model.y.d(8127692186957040026L, key);
      Object buttons;
      try {
        buttons = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(box, (char) (layoutKey >>> 48), buttons,
              (int) (layoutKey << 16 >>> 32), (int) (layoutKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(8112993642140159634L, key);
      try {
        return (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private v createRowModel(@Nullable com.intellij.ide.recent.H context, long key) {
    try {
      long rowKey = key ^ 0x540dde35d239L;
      long installKey = key ^ 0x19e531bf5488L;
      long visibilityKey = key ^ 0x7e31c069980eL;
      long actionKey = key ^ 0x65c48cc2c211L;
      v rowModel = new v(rowKey,
              (com.intellij.ide.remote.A) com.jetbrains.codeWithMe.model.y.c(-2198493647814077003L, key).get(this));
      Object[] args = com.jetbrains.codeWithMe.model.y.a(installKey, context);
      Method method = com.jetbrains.codeWithMe.model.y.d(-2198732205308321652L, key);
      Object installed;
      try {
        installed = method.invoke(rowModel, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(visibilityKey);
      method = com.jetbrains.codeWithMe.model.y.d(-2198574039480042066L, key);
      Object checked;
      try {
        checked = method.invoke(installed, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(actionKey);
      method = com.jetbrains.codeWithMe.model.y.d(-2198322520439240949L, key);
      try {
        return (v) method.invoke(checked, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createRadioGroupPanel(@NotNull List list, @Nullable com.intellij.ide.recent.H context, long key) {
    try {
      long rowKey = key ^ 0x5a9874d9dccfL;
      long rowModelKey = key ^ 0x2ab7ad5f06e1L;
      long panelKey = key ^ 0x319844637b15L;
      long optionKey = key ^ 0x5094f459c1ceL;
      long installKey = key ^ 0xedba65bd30L;
      long secondButtonKey = key ^ 0x72dd4c27bde5L;
      long linkKey = key ^ 0xa0d90e89fc1L;
      long buttonsKey = key ^ 0x226a29ad5cf9L;
      long wrapKey = key ^ 0xd0860ef9fd2L;
      long splitKey = key ^ 0x2d4b890c74c6L;
      long layoutKey = key ^ 0x50d311fbbd4eL;
      com.intellij.ide.r.e[] guard = A.T();
      Object[] args = com.jetbrains.codeWithMe.model.y.a(context, rowKey);
      Method method = com.jetbrains.codeWithMe.model.y.d(4343929906887620536L, key);
      Object rowBuilder;
      try {
        rowBuilder = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(rowModelKey);
      method = com.jetbrains.codeWithMe.model.y.d(4345758461853282026L, key);
      v rowModel;
      try {
        rowModel = (v) method.invoke(rowBuilder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(panelKey);
      method = com.jetbrains.codeWithMe.model.y.d(4335483811376504787L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      ButtonGroup buttonGroup = new ButtonGroup();
      AtomicReference<rT> selected = new AtomicReference<>();
      int index = 0;
      options:
      while (true) {
        args = com.jetbrains.codeWithMe.model.y.d();
        method = com.jetbrains.codeWithMe.model.y.d(4365956379487665252L, key);
        int size;
        try {
          size = (Integer) method.invoke(list, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean pastEnd = index >= size;
        while (true) {
          if (!pastEnd) {
            args = com.jetbrains.codeWithMe.model.y.a(index);
            method = com.jetbrains.codeWithMe.model.y.d(4365829386199066359L, key);
            Object item;
            try {
              item = method.invoke(list, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            rT option = (rT) item;
            args = com.jetbrains.codeWithMe.model.y.d();
            method = com.jetbrains.codeWithMe.model.y.d(4345822159192453958L, key);
            int gapBefore;
            try {
              gapBefore = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            verticalGroup.addGap(JBUI.scale(gapBefore));
            args = com.jetbrains.codeWithMe.model.y.a(option, layout, horizontalGroup, verticalGroup, optionKey, false);
            method = com.jetbrains.codeWithMe.model.y.d(4344153179427726828L, key);
            Object row;
            try {
              row = method.invoke(rowModel, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = com.jetbrains.codeWithMe.model.y.a(row);
            method = com.jetbrains.codeWithMe.model.y.d(4337838681818826412L, key);
            Object wrapped;
            try {
              wrapped = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JRadioButton button = (JRadioButton) wrapped;
            buttonGroup.add(button);
            if (key >= 0L && guard == null) {
              if (index == 0) {
                button.setSelected(true);
                args = com.jetbrains.codeWithMe.model.y.a(option);
                method = com.jetbrains.codeWithMe.model.y.d(4573829996678804113L, key);
                try {
                  method.invoke(selected, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              button.addActionListener(event -> {
                try {
                  long selectKey = 57391987692184L;
                  Object[] selectArgs = com.jetbrains.codeWithMe.model.y.a(option);
                  Method select = com.jetbrains.codeWithMe.model.y.d(1392345359401017018L, selectKey);
                  try {
                    select.invoke(selected, selectArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
              args = com.jetbrains.codeWithMe.model.y.d();
              method = com.jetbrains.codeWithMe.model.y.d(4345822159192453958L, key);
              int gapAfter;
              try {
                gapAfter = (Integer) method.invoke(null, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              verticalGroup.addGap(JBUI.scale(gapAfter));
              index++;
            }
            if (guard != null) {
              pastEnd = true;
              continue;
            }
            continue options;
          }
          if (key <= 0L) {
            pastEnd = false;
            continue;
          }
          break options;
        }
      }
      JComponent[] components = new JComponent[3];
      args = com.jetbrains.codeWithMe.model.y.a(selected);
      method = com.jetbrains.codeWithMe.model.y.d(4337838681818826412L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(installKey, (Supplier<rT>) () -> selected.get());
      method = com.jetbrains.codeWithMe.model.y.d(4343960070608246155L, key);
      JButton installButton;
      try {
        installButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[0] = installButton;
      args = com.jetbrains.codeWithMe.model.y.a((char) (secondButtonKey >>> 48), (int) (secondButtonKey << 16 >>> 32),
              (int) (secondButtonKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(4344108809690621003L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      args = com.jetbrains.codeWithMe.model.y.a((char) (linkKey >>> 48), (int) (linkKey << 16 >>> 32),
              (int) (linkKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(4343775021836673735L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[2] = link;
      args = com.jetbrains.codeWithMe.model.y.a((char) (buttonsKey >>> 48), (int) (buttonsKey << 16 >>> 32),
              (int) (buttonsKey << 48 >>> 48), components);
      method = com.jetbrains.codeWithMe.model.y.d(4329110022250530117L, key);
      JComponent buttons;
      try {
        buttons = (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(panel, wrapKey);
      method = com.jetbrains.codeWithMe.model.y.d(4344003806507714853L, key);
      Object wrappedPanel;
      try {
        wrappedPanel = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(splitKey, wrappedPanel, buttons);
      method = com.jetbrains.codeWithMe.model.y.d(4345893821596032255L, key);
      Object content;
      try {
        content = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(content, (char) (layoutKey >>> 48), buttons,
              (int) (layoutKey << 16 >>> 32), (int) (layoutKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(4343843749124440653L, key);
      try {
        return (JComponent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createSplitPane(@NotNull long key, @NotNull JScrollPane pane, @NotNull JComponent component) {
    try {
      long panelKey = key ^ 0x1cd3cd6f0fd3L;
      long separatorKey = key ^ 0x47c44e7ef3adL;
      long scrollBorderKey = key ^ 0x4bae5295fe5aL;
      long plainBorderKey = key ^ 0x18aa75fdf9e4L;
      long viewBorderKey = key ^ 0x7b41f79a1ed6L;
      com.intellij.ide.r.e[] guard = A.T();
      Object panelObject = guard != null ? pane : component;
      Object[] args;
      Method method;
      if (key >= 0L) {
        args = com.jetbrains.codeWithMe.model.y.a(panelKey);
        method = com.jetbrains.codeWithMe.model.y.d(5254740641635756821L, key);
        try {
          panelObject = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelObject;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      JScrollBar scrollBar = pane.getVerticalScrollBar();
      args = com.jetbrains.codeWithMe.model.y.a(scrollBar.isVisible(), separatorKey);
      method = com.jetbrains.codeWithMe.model.y.d(5227151149437997445L, key);
      JSeparator topSeparator;
      try {
        topSeparator = (JSeparator) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(scrollBar.isVisible(), separatorKey);
      method = com.jetbrains.codeWithMe.model.y.d(5227151149437997445L, key);
      JSeparator bottomSeparator;
      try {
        bottomSeparator = (JSeparator) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int separatorHeight = JBUI.scale(1);
      args = com.jetbrains.codeWithMe.model.y.d();
      method = com.jetbrains.codeWithMe.model.y.d(5253611100186487036L, key);
      int outerInset;
      try {
        outerInset = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.d();
      method = com.jetbrains.codeWithMe.model.y.d(5226809383675201408L, key);
      int innerInset;
      try {
        innerInset = (Integer) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBEmptyBorder topBorder = JBUI.Borders.emptyTop(outerInset - innerInset);
      Border ownBorder;
      if (key >= 0L && scrollBar.isVisible()) {
        args = com.jetbrains.codeWithMe.model.y.a(scrollBorderKey);
        method = com.jetbrains.codeWithMe.model.y.d(5293162851417691376L, key);
        try {
          ownBorder = (Border) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object borderObject = scrollBar;
        if (key >= 0L) {
          args = com.jetbrains.codeWithMe.model.y.a((char) (plainBorderKey >>> 48),
                  (int) (plainBorderKey << 16 >>> 32), (int) (plainBorderKey << 48 >>> 48));
          method = com.jetbrains.codeWithMe.model.y.d(5226942880023483391L, key);
          try {
            borderObject = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ownBorder = (Border) borderObject;
      }
      this.setBorder(ownBorder);
      JBEmptyBorder viewBorder = scrollBar.isVisible() ? topBorder : null;
      args = com.jetbrains.codeWithMe.model.y.a(viewBorderKey, pane, viewBorder);
      method = com.jetbrains.codeWithMe.model.y.d(5293226048026012880L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int verticalInset = scrollBar.isVisible() ? 1 : 0;
      JBEmptyBorder paneBorder;
      if (key >= 0L && guard == null && verticalInset == 0) {
        paneBorder = null;
      } else {
        Object horizontalInset = guard;
        if (key >= 0L) {
          if (guard == null) {
            verticalInset = 0;
          }
          args = com.jetbrains.codeWithMe.model.y.d();
          method = com.jetbrains.codeWithMe.model.y.d(5227214498579434448L, key);
          try {
            horizontalInset = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        paneBorder = JBUI.Borders.empty(verticalInset, (Integer) horizontalInset);
      }
      pane.setBorder(paneBorder);
      verticalInset = scrollBar.isVisible() ? 1 : 0;
      JBEmptyBorder componentBorder;
      if (key >= 0L && guard == null && verticalInset == 0) {
        componentBorder = null;
      } else {
        Object horizontalInset = guard;
        if (key >= 0L) {
          if (guard == null) {
            verticalInset = 0;
          }
          args = com.jetbrains.codeWithMe.model.y.d();
          method = com.jetbrains.codeWithMe.model.y.d(5227214498579434448L, key);
          try {
            horizontalInset = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        componentBorder = JBUI.Borders.empty(verticalInset, (Integer) horizontalInset);
      }
      component.setBorder(componentBorder);
      scrollBar.addComponentListener(new S(this, topSeparator, bottomSeparator, pane, topBorder, component));
      horizontalGroup.addComponent(topSeparator).addComponent(pane, -1, -1, 32767).addComponent(bottomSeparator);
      verticalGroup.addComponent(topSeparator, separatorHeight, separatorHeight, separatorHeight).addComponent(pane)
              .addComponent(bottomSeparator, separatorHeight, separatorHeight, separatorHeight);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void applyScrollBorder(@NotNull long key, @NotNull @Nullable JScrollPane pane, @Nullable Border border) {
    com.intellij.ide.r.e[] guard = A.T();
    Component view = pane;
    if (guard == null) {
      view = pane.getViewport().getView();
      if (!(view instanceof JComponent)) {
        return;
      }
    }
    ((JComponent) view).setBorder(border);
  }

  @NotNull
  static JSeparator createSeparator(boolean visible, long key) {
    try {
      JSeparator separator = new JSeparator(0);
      separator.setBackground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getSeparatorColor());
      com.intellij.ide.r.e[] guard = A.T();
      separator.setVisible(visible);
      if (key < 0L) {
        return separator;
      }
      if (guard == null) {
        separator.setOpaque(true);
        return separator;
      }
      Object[] args = com.jetbrains.codeWithMe.model.y.a(1);
      Method method = com.jetbrains.codeWithMe.model.y.d(-4962194209201689961L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return separator;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSplitPanel(@NotNull JComponent top,
                                             @NotNull char keyHigh,
                                             @NotNull JComponent bottom,
                                             int keyMiddle,
                                             int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x614b5598c65bL;
      com.intellij.ide.r.e[] guard = A.T();
      Object panelObject = guard != null ? top : bottom;
      if (keyLow > 0) {
        Object[] args = com.jetbrains.codeWithMe.model.y.a(panelKey);
        Method method = com.jetbrains.codeWithMe.model.y.d(-9122908159215263075L, key);
        try {
          panelObject = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelObject;
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(top).addComponent(bottom);
      verticalGroup.addComponent(top, -1, -1, -2).addGap(JBUI.scale(16)).addComponent(bottom, -1, -1, -2);
      if (guard == null && !(top instanceof JScrollPane)) {
        verticalGroup.addGap(0, 0, 32767);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createActionButton(@NotNull long key, @NotNull Supplier supplier) {
    try {
      long messageKey = key ^ 0x10f04e09321fL;
      long buttonKey = key ^ 0x3ae108b29d09L;
      long decorateKey = key ^ 0xac6507527e6L;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(decodeString(-129890370 - -18436, 129890370 + 1870, (int) key),
              messageKey, new Object[0]);
      Method method = com.jetbrains.codeWithMe.model.y.d(-9014181592438361639L, key);
      Object text;
      try {
        text = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(buttonKey, text, (Runnable) () -> {
        try {
          long runKey = 67322743125356L;
          long selectKey = runKey ^ 0x323c3b332aa1L;
          TV currentHandle = (TV) com.jetbrains.codeWithMe.model.y.c(8645757701956402441L, runKey).get(this);
          Object[] getArgs = com.jetbrains.codeWithMe.model.y.d();
          Method get = com.jetbrains.codeWithMe.model.y.d(8364310126465302676L, runKey);
          Object option;
          try {
            option = get.invoke(supplier, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] selectArgs = com.jetbrains.codeWithMe.model.y.a(selectKey, (rT) option);
          Method select = com.jetbrains.codeWithMe.model.y.d(8616252392908024892L, runKey);
          try {
            select.invoke(currentHandle, selectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = com.jetbrains.codeWithMe.model.y.d(-9115886508939154080L, key);
      JButton button;
      try {
        button = (JButton) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a(button, decorateKey);
      method = com.jetbrains.codeWithMe.model.y.d(-9115982996390248793L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return button;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createLinkComponent(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x1a10648410eeL;
      long linkKey = key ^ 0x5b8f91b4ab6eL;
      Object[] args = com.jetbrains.codeWithMe.model.y.a(decodeString(-758108880 + -(char) -16384,
              -758108880 + -(char) -7179, (int) key), messageKey, new Object[0]);
      Method method = com.jetbrains.codeWithMe.model.y.d(-6911271183059676376L, key);
      Object text;
      try {
        text = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = com.jetbrains.codeWithMe.model.y.a((char) (linkKey >>> 48), text, (int) (linkKey << 16 >>> 32),
              (ActionListener) event -> {
        try {
          long clickKey = 59095687159262L;
          long clickArgsKey = clickKey ^ 0x4da7574fb863L;
          TV currentHandle = (TV) com.jetbrains.codeWithMe.model.y.c(-2357090872078248517L, clickKey).get(this);
          Object[] clickArgs = com.jetbrains.codeWithMe.model.y.a(clickArgsKey);
          Method click = com.jetbrains.codeWithMe.model.y.d(-2352525558510086084L, clickKey);
          try {
            click.invoke(currentHandle, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (int) (linkKey << 48 >>> 48));
      method = com.jetbrains.codeWithMe.model.y.d(-6642193125859526038L, key);
      ActionLink link;
      try {
        link = (ActionLink) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return link;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table and caches the result.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ '\uCC44') & '\uffff';
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 255) {
        case 0:
          shift = 175;
          break;
        case 1:
          shift = 123;
          break;
        case 2:
          shift = 15;
          break;
        case 3:
          shift = 57;
          break;
        case 4:
          shift = 237;
          break;
        case 5:
          shift = 88;
          break;
        case 6:
          shift = 187;
          break;
        case 7:
          shift = 179;
          break;
        case 8:
          shift = 65;
          break;
        case 9:
          shift = 172;
          break;
        case 10:
          shift = 140;
          break;
        case 11:
          shift = 206;
          break;
        case 12:
          shift = 180;
          break;
        case 13:
          shift = 242;
          break;
        case 14:
          shift = 245;
          break;
        case 15:
          shift = 249;
          break;
        case 16:
          shift = 161;
          break;
        case 17:
          shift = 82;
          break;
        case 18:
          shift = 24;
          break;
        case 19:
          shift = 113;
          break;
        case 20:
          shift = 186;
          break;
        case 21:
          shift = 94;
          break;
        case 22:
          shift = 178;
          break;
        case 23:
          shift = 184;
          break;
        case 24:
          shift = 147;
          break;
        case 25:
          shift = 192;
          break;
        case 26:
          shift = 105;
          break;
        case 27:
          shift = 209;
          break;
        case 28:
          shift = 62;
          break;
        case 29:
          shift = 73;
          break;
        case 30:
          shift = 136;
          break;
        case 31:
          shift = 141;
          break;
        case 32:
          shift = 254;
          break;
        case 33:
          shift = 114;
          break;
        case 34:
          shift = 220;
          break;
        case 35:
          shift = 181;
          break;
        case 36:
          shift = 255;
          break;
        case 37:
          shift = 112;
          break;
        case 38:
          shift = 76;
          break;
        case 39:
          shift = 149;
          break;
        case 40:
          shift = 143;
          break;
        case 41:
          shift = 61;
          break;
        case 42:
          shift = 126;
          break;
        case 43:
          shift = 231;
          break;
        case 44:
          shift = 27;
          break;
        case 45:
          shift = 125;
          break;
        case 46:
          shift = 109;
          break;
        case 47:
          shift = 142;
          break;
        case 48:
          shift = 159;
          break;
        case 49:
          shift = 36;
          break;
        case 50:
          shift = 227;
          break;
        case 51:
          shift = 241;
          break;
        case 52:
          shift = 144;
          break;
        case 53:
          shift = 50;
          break;
        case 54:
          shift = 196;
          break;
        case 55:
          shift = 190;
          break;
        case 56:
          shift = 89;
          break;
        case 57:
          shift = 1;
          break;
        case 58:
          shift = 157;
          break;
        case 59:
          shift = 16;
          break;
        case 60:
          shift = 12;
          break;
        case 61:
          shift = 135;
          break;
        case 62:
          shift = 58;
          break;
        case 63:
          shift = 134;
          break;
        case 64:
          shift = 223;
          break;
        case 65:
          shift = 37;
          break;
        case 66:
          shift = 75;
          break;
        case 67:
          shift = 90;
          break;
        case 68:
          shift = 26;
          break;
        case 69:
          shift = 106;
          break;
        case 70:
          shift = 38;
          break;
        case 71:
          shift = 225;
          break;
        case 72:
          shift = 253;
          break;
        case 73:
          shift = 100;
          break;
        case 74:
          shift = 69;
          break;
        case 75:
          shift = 188;
          break;
        case 76:
          shift = 198;
          break;
        case 77:
          shift = 34;
          break;
        case 78:
          shift = 6;
          break;
        case 79:
          shift = 218;
          break;
        case 80:
          shift = 101;
          break;
        case 81:
          shift = 47;
          break;
        case 82:
          shift = 53;
          break;
        case 83:
          shift = 97;
          break;
        case 84:
          shift = 17;
          break;
        case 85:
          shift = 248;
          break;
        case 86:
          shift = 79;
          break;
        case 87:
          shift = 210;
          break;
        case 88:
          shift = 232;
          break;
        case 89:
          shift = 39;
          break;
        case 90:
          shift = 238;
          break;
        case 91:
          shift = 250;
          break;
        case 92:
          shift = 95;
          break;
        case 93:
          shift = 43;
          break;
        case 94:
          shift = 102;
          break;
        case 95:
          shift = 176;
          break;
        case 96:
          shift = 167;
          break;
        case 97:
          shift = 72;
          break;
        case 98:
          shift = 66;
          break;
        case 99:
          shift = 226;
          break;
        case 100:
          shift = 203;
          break;
        case 101:
          shift = 182;
          break;
        case 102:
          shift = 213;
          break;
        case 103:
          shift = 194;
          break;
        case 104:
          shift = 166;
          break;
        case 105:
          shift = 115;
          break;
        case 106:
          shift = 51;
          break;
        case 107:
          shift = 25;
          break;
        case 108:
          shift = 5;
          break;
        case 109:
          shift = 56;
          break;
        case 110:
          shift = 121;
          break;
        case 111:
          shift = 202;
          break;
        case 112:
          shift = 71;
          break;
        case 113:
          shift = 64;
          break;
        case 114:
          shift = 55;
          break;
        case 115:
          shift = 104;
          break;
        case 116:
          shift = 171;
          break;
        case 117:
          shift = 207;
          break;
        case 118:
          shift = 29;
          break;
        case 119:
          shift = 60;
          break;
        case 120:
          shift = 156;
          break;
        case 121:
          shift = 120;
          break;
        case 122:
          shift = 80;
          break;
        case 123:
          shift = 107;
          break;
        case 124:
          shift = 169;
          break;
        case 125:
          shift = 155;
          break;
        case 126:
          shift = 212;
          break;
        case 127:
          shift = 124;
          break;
        case 128:
          shift = 152;
          break;
        case 129:
          shift = 228;
          break;
        case 130:
          shift = 122;
          break;
        case 131:
          shift = 235;
          break;
        case 132:
          shift = 42;
          break;
        case 133:
          shift = 174;
          break;
        case 134:
          shift = 224;
          break;
        case 135:
          shift = 240;
          break;
        case 136:
          shift = 2;
          break;
        case 137:
          shift = 78;
          break;
        case 138:
          shift = 83;
          break;
        case 139:
          shift = 70;
          break;
        case 140:
          shift = 219;
          break;
        case 141:
          shift = 131;
          break;
        case 142:
          shift = 87;
          break;
        case 143:
          shift = 20;
          break;
        case 144:
          shift = 191;
          break;
        case 145:
          shift = 158;
          break;
        case 146:
          shift = 163;
          break;
        case 147:
          shift = 28;
          break;
        case 148:
          shift = 19;
          break;
        case 149:
          shift = 148;
          break;
        case 150:
          shift = 145;
          break;
        case 151:
          shift = 243;
          break;
        case 152:
          shift = 9;
          break;
        case 153:
          shift = 233;
          break;
        case 154:
          shift = 133;
          break;
        case 155:
          shift = 252;
          break;
        case 156:
          shift = 117;
          break;
        case 157:
          shift = 251;
          break;
        case 158:
          shift = 244;
          break;
        case 159:
          shift = 74;
          break;
        case 160:
          shift = 151;
          break;
        case 161:
          shift = 8;
          break;
        case 162:
          shift = 11;
          break;
        case 163:
          shift = 31;
          break;
        case 164:
          shift = 129;
          break;
        case 165:
          shift = 49;
          break;
        case 166:
          shift = 67;
          break;
        case 167:
          shift = 139;
          break;
        case 168:
          shift = 13;
          break;
        case 169:
          shift = 208;
          break;
        case 170:
          shift = 201;
          break;
        case 171:
          shift = 10;
          break;
        case 172:
          shift = 98;
          break;
        case 173:
          shift = 195;
          break;
        case 174:
          shift = 137;
          break;
        case 175:
          shift = 146;
          break;
        case 176:
          shift = 217;
          break;
        case 177:
          shift = 63;
          break;
        case 178:
          shift = 84;
          break;
        case 179:
          shift = 138;
          break;
        case 180:
          shift = 3;
          break;
        case 181:
          shift = 41;
          break;
        case 182:
          shift = 108;
          break;
        case 183:
          shift = 211;
          break;
        case 184:
          shift = 59;
          break;
        case 185:
          shift = 247;
          break;
        case 186:
          shift = 93;
          break;
        case 187:
          shift = 35;
          break;
        case 188:
          shift = 173;
          break;
        case 189:
          shift = 32;
          break;
        case 190:
          shift = 236;
          break;
        case 191:
          shift = 91;
          break;
        case 192:
          shift = 118;
          break;
        case 193:
          shift = 197;
          break;
        case 194:
          shift = 185;
          break;
        case 195:
          shift = 170;
          break;
        case 196:
          shift = 119;
          break;
        case 197:
          shift = 165;
          break;
        case 198:
          shift = 81;
          break;
        case 199:
          shift = 215;
          break;
        case 200:
          shift = 193;
          break;
        case 201:
          shift = 216;
          break;
        case 202:
          shift = 77;
          break;
        case 203:
          shift = 23;
          break;
        case 204:
          shift = 221;
          break;
        case 205:
          shift = 229;
          break;
        case 206:
          shift = 18;
          break;
        case 207:
          shift = 162;
          break;
        case 208:
          shift = 222;
          break;
        case 209:
          shift = 92;
          break;
        case 210:
          shift = 164;
          break;
        case 211:
          shift = 44;
          break;
        case 212:
          shift = 30;
          break;
        case 213:
          shift = 110;
          break;
        case 214:
          shift = 127;
          break;
        case 215:
          shift = 205;
          break;
        case 216:
          shift = 200;
          break;
        case 217:
          shift = 177;
          break;
        case 218:
          shift = 154;
          break;
        case 219:
          shift = 189;
          break;
        case 220:
          shift = 111;
          break;
        case 221:
          shift = 160;
          break;
        case 222:
          shift = 7;
          break;
        case 223:
          shift = 68;
          break;
        case 224:
          shift = 86;
          break;
        case 225:
          shift = 230;
          break;
        case 226:
          shift = 246;
          break;
        case 227:
          shift = 46;
          break;
        case 228:
          shift = 14;
          break;
        case 229:
          shift = 204;
          break;
        case 230:
          shift = 168;
          break;
        case 231:
          shift = 96;
          break;
        case 232:
          shift = 130;
          break;
        case 233:
          shift = 54;
          break;
        case 234:
          shift = 48;
          break;
        case 235:
          shift = 153;
          break;
        case 236:
          shift = 85;
          break;
        case 237:
          shift = 0;
          break;
        case 238:
          shift = 199;
          break;
        case 239:
          shift = 128;
          break;
        case 240:
          shift = 116;
          break;
        case 241:
          shift = 4;
          break;
        case 242:
          shift = 103;
          break;
        case 243:
          shift = 214;
          break;
        case 244:
          shift = 183;
          break;
        case 245:
          shift = 132;
          break;
        case 246:
          shift = 22;
          break;
        case 247:
          shift = 239;
          break;
        case 248:
          shift = 40;
          break;
        case 249:
          shift = 33;
          break;
        case 250:
          shift = 52;
          break;
        case 251:
          shift = 21;
          break;
        case 252:
          shift = 234;
          break;
        case 253:
          shift = 99;
          break;
        case 254:
          shift = 150;
          break;
        default:
          shift = 45;
          break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}

package com.intellij.ide.banner;

import com.intellij.ide.actions.CardType;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.ide.actionrunner.CardContent;
import com.intellij.ide.actionrunner.CardEvent;
import com.intellij.ide.actionrunner.Presenter;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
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

class SettingsPanel extends NotificationBannerPanel<Presenter> {
  private JButton actionButton;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the encoded string table from its chunked blobs.
  static {
    String[] strings = new String[16];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u000f';
    int offset = -1;
    int seed = 23;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0: mask = 40; break;
          case 1: mask = 82; break;
          case 2: mask = 72; break;
          case 3: mask = 55; break;
          case 4: mask = 104; break;
          case 5: mask = 89; break;
          default: mask = 9; break;
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 119;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  SettingsPanel(@NotNull Presenter presenter, long la) {
    super(la ^ 0x145cf1fc6e8aL, presenter);
    if (presenter == null) {
      reportNull(0);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long l) {
    try {
      long l2 = l ^ 0x4da4a0d60cf7L;
      long l3 = l ^ 0x285f4346b590L;
      long l4 = l ^ 0x756f1d4725aaL;
      long l5 = l ^ 0x4ec363b5e0a2L;
      int i = (int)(l5 >>> 48);
      int i1 = (int)(l5 << 16 >>> 32);
      int i2 = (int)(l5 << 48 >>> 48);
      long l6 = l ^ 0x73b4dca5ace5L;
      long l7 = l ^ 0x4689c19c75f4L;
      long l8 = l ^ 0x59c3a95a3f17L;
      long l9 = l ^ 0x67ffb2944b2cL;
      int i3 = (int)(l9 >>> 48);
      int i4 = (int)(l9 << 16 >>> 32);
      int i5 = (int)(l9 << 48 >>> 48);
      long l10 = l ^ 0x18b0cebc155eL;
      long l11 = l ^ 0x285dde81460fL;
      long l12 = l ^ 0x580e3c2b2e61L;
      long l13 = l ^ 0x3f5d0dcc05aeL;
      long l14 = l ^ 0x343a4f5ad359L;
      Object[] args = ReflectionHelper.args(l2, new GridBagLayout());
      Method method = ReflectionHelper.findMethod(3013671653395154035L, l);
      JBPanel jBPanel;
      try {
        jBPanel = (JBPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      JBPanel contentPanel = jBPanel;
      GridBag gridBag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
      Object[] args2 = ReflectionHelper.args(l3);
      Method method2 = ReflectionHelper.findMethod(2901159584866155058L, l);
      JPanel jPanel;
      try {
        jPanel = (JPanel)method2.invoke(this, args2);
      }
      catch (InvocationTargetException invocationTargetException2) {
        throw invocationTargetException2.getTargetException();
      }
      JPanel jPanel2 = jPanel;
      String[] guard = FlowGuard.state();
      Object[] args3 = ReflectionHelper.args(decodeString(-1543087110 - -(char) -13141, -1543087110 - -(char) -13067, (int)l), l4, new Object[0]);
      Method method3 = ReflectionHelper.findMethod(3065602174860861064L, l);
      Object object;
      try {
        object = method3.invoke(null, args3);
      }
      catch (InvocationTargetException invocationTargetException3) {
        throw invocationTargetException3.getTargetException();
      }
      char c = (char)i;
      Object[] args4 = ReflectionHelper.args(decodeString(-1543087110 - -(char) -13142, 1542956040 + (char) -7557, (int)l), l4, new Object[0]);
      Method method4 = ReflectionHelper.findMethod(3065602174860861064L, l);
      Object object2;
      try {
        object2 = method4.invoke(null, args4);
      }
      catch (InvocationTargetException invocationTargetException4) {
        throw invocationTargetException4.getTargetException();
      }
      Presenter presenter = (Presenter)ReflectionHelper.findField(3013507166536268041L, l).get(this);
      Object[] args5 = ReflectionHelper.args(presenter);
      Method method5 = ReflectionHelper.findMethod(2963564423869198571L, l);
      try {
        method5.invoke(null, args5);
      }
      catch (InvocationTargetException invocationTargetException5) {
        throw invocationTargetException5.getTargetException();
      }
      Object[] args6 = ReflectionHelper.args(c, object, object2, i1, (short)i2, (Supplier<CompletionStage>)() -> presenter.runAction());
      Method method6 = ReflectionHelper.findMethod(3388263529813928288L, l);
      Object object3;
      try {
        object3 = method6.invoke(this, args6);
      }
      catch (InvocationTargetException invocationTargetException6) {
        throw invocationTargetException6.getTargetException();
      }
      ReflectionHelper.findField(2901074041614576964L, l).set(this, object3);
      ExpandableOptionsPanel expandableOptionsPanel = new ExpandableOptionsPanel(this, l6, (Presenter)ReflectionHelper.findField(3013507166536268041L, l).get(this));
      Object[] args7 = ReflectionHelper.args((Presenter)ReflectionHelper.findField(3013507166536268041L, l).get(this), l7, ReflectionHelper.findField(2901074041614576964L, l).get(this));
      Method method7 = ReflectionHelper.findMethod(3399685801949000731L, l);
      try {
        method7.invoke(null, args7);
      }
      catch (InvocationTargetException invocationTargetException7) {
        throw invocationTargetException7.getTargetException();
      }
      Object[] args8 = ReflectionHelper.args(l2, new BorderLayout());
      Method method8 = ReflectionHelper.findMethod(3013671653395154035L, l);
      JBPanel jBPanel2;
      try {
        jBPanel2 = (JBPanel)method8.invoke(null, args8);
      }
      catch (InvocationTargetException invocationTargetException8) {
        throw invocationTargetException8.getTargetException();
      }
      JBPanel jBPanel3 = jBPanel2;
      contentPanel.add(jBPanel3, gridBag.nextLine());
      Presenter presenter2 = (Presenter)ReflectionHelper.findField(3013507166536268041L, l).get(this);
      Object[] args9 = ReflectionHelper.args(l8, ReflectionHelper.findField(3012011799564486045L, l).get(null), ReflectionHelper.findField(2895714271679085926L, l).get(null), (Consumer<Pair>)pair -> {
        try {
          long l15 = 90706105686752L;
          long l16 = l15 ^ 0x7af051f621b5L;
          jBPanel3.removeAll();
          CardEvent first = (CardEvent)pair.first;
          Boolean second = (Boolean)pair.second;
          String[] guard2 = FlowGuard.state();
          Object[] args20 = ReflectionHelper.args(l16);
          Method method20 = ReflectionHelper.findMethod(6364984062427678550L, l15);
          Object object7;
          try {
            object7 = method20.invoke(first, args20);
          }
          catch (InvocationTargetException invocationTargetException20) {
            throw invocationTargetException20.getTargetException();
          }
          CardType cardType = (CardType)object7;
          if (guard2 == null) {
            return;
          }
          if (cardType != null) {
            // The options panel for the matching card type, otherwise the HTML panel when requested.
            JPanel shownPanel;
            if (cardType == (CardType)ReflectionHelper.findField(6370076449524557763L, l15).get(null)) {
              shownPanel = expandableOptionsPanel;
            }
            else {
              shownPanel = second.booleanValue() ? jPanel2 : null;
            }
            if (shownPanel != null) {
              jBPanel3.add(shownPanel, decodeString(691394250 - 32124, -691394250 - -28133, (int)l15));
            }
          }
          revalidate();
          repaint();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method method9 = ReflectionHelper.findMethod(3013544106220068709L, l);
      try {
        method9.invoke(presenter2, args9);
      }
      catch (InvocationTargetException invocationTargetException9) {
        throw invocationTargetException9.getTargetException();
      }
      JComponent[] arrjComponent = new JComponent[2];
      arrjComponent[0] = (JButton)ReflectionHelper.findField(2901074041614576964L, l).get(this);
      Object[] args10 = ReflectionHelper.args((char)i3, i4, (short)i5);
      Method method10 = ReflectionHelper.findMethod(2903226741680330400L, l);
      JButton jButton;
      try {
        jButton = (JButton)method10.invoke(this, args10);
      }
      catch (InvocationTargetException invocationTargetException10) {
        throw invocationTargetException10.getTargetException();
      }
      arrjComponent[1] = jButton;
      Object[] args11 = ReflectionHelper.args(l10, arrjComponent);
      Method method11 = ReflectionHelper.findMethod(3018952005058867178L, l);
      JComponent jComponent;
      try {
        jComponent = (JComponent)method11.invoke(null, args11);
      }
      catch (InvocationTargetException invocationTargetException11) {
        throw invocationTargetException11.getTargetException();
      }
      JComponent jComponent2 = jComponent;
      contentPanel.add(jComponent2, gridBag.nextLine().insetTop(22));
      try {
        contentPanel.add(Box.createVerticalGlue(), gridBag.nextLine().weighty(1.0).fillCell());
        Object owner = this;
        Object content = guard;
        if (l >= 0L) {
          if (guard != null) {
            Presenter presenter3 = (Presenter)ReflectionHelper.findField(3013507166536268041L, l).get(owner);
            Object[] args12 = ReflectionHelper.args(l11);
            Method method12 = ReflectionHelper.findMethod(3399742767342658659L, l);
            boolean enabled;
            try {
              enabled = (Boolean)method12.invoke(presenter3, args12);
            }
            catch (InvocationTargetException invocationTargetException12) {
              throw invocationTargetException12.getTargetException();
            }
            if (enabled) {
              CardContent cardContent = (CardContent)ReflectionHelper.findField(3013507166536268041L, l).get(this);
              Object[] args13 = ReflectionHelper.args(decodeString(-1543087110 - -(char) -13139, 1542956040 + (char) -1424, (int)l), l4, new Object[0]);
              Method method13 = ReflectionHelper.findMethod(3065602174860861064L, l);
              Object object4;
              try {
                object4 = method13.invoke(null, args13);
              }
              catch (InvocationTargetException invocationTargetException13) {
                throw invocationTargetException13.getTargetException();
              }
              Object[] args14 = ReflectionHelper.args(decodeString(-1543087110 - -(char) -13140, 1543087110 - (char) -16975, (int)l), l4, new Object[0]);
              Method method14 = ReflectionHelper.findMethod(3065602174860861064L, l);
              Object object5;
              try {
                object5 = method14.invoke(null, args14);
              }
              catch (InvocationTargetException invocationTargetException14) {
                throw invocationTargetException14.getTargetException();
              }
              Object[] args15 = ReflectionHelper.args(cardContent, contentPanel, object4, false, l12, object5, false, null, true);
              Method method15 = ReflectionHelper.findMethod(3013038063035992953L, l);
              CardPanel cardPanel;
              try {
                cardPanel = (CardPanel)method15.invoke(this, args15);
              }
              catch (InvocationTargetException invocationTargetException15) {
                throw invocationTargetException15.getTargetException();
              }
              if (cardPanel != null) {
                return cardPanel;
              }
              Object[] args16 = ReflectionHelper.args(1);
              Method method16 = ReflectionHelper.findMethod(3399874193920365594L, l);
              try {
                method16.invoke(null, args16);
                return cardPanel;
              }
              catch (InvocationTargetException invocationTargetException16) {
                throw invocationTargetException16.getTargetException();
              }
            }
          }
          owner = ReflectionHelper.findField(3013820510457957600L, l).get(this);
          content = ReflectionHelper.findField(3013507166536268041L, l).get(this);
        }
        CardContent cardContent2 = (CardContent)content;
        Object[] args17 = ReflectionHelper.args(l13, (Presenter)ReflectionHelper.findField(3013507166536268041L, l).get(this));
        Method method17 = ReflectionHelper.findMethod(3399830906638317131L, l);
        Object object6;
        try {
          object6 = method17.invoke(null, args17);
        }
        catch (InvocationTargetException invocationTargetException17) {
          throw invocationTargetException17.getTargetException();
        }
        Object[] args18 = ReflectionHelper.args(owner, l14, cardContent2, contentPanel, contentPanel, object6, null, false);
        Method method18 = ReflectionHelper.findMethod(3395459081023179065L, l);
        CardPanel cardPanel2;
        try {
          cardPanel2 = (CardPanel)method18.invoke(null, args18);
        }
        catch (InvocationTargetException invocationTargetException18) {
          throw invocationTargetException18.getTargetException();
        }
        if (l >= 0L && cardPanel2 == null) {
          Object[] args19 = ReflectionHelper.args(2);
          Method method19 = ReflectionHelper.findMethod(3399874193920365594L, l);
          try {
            method19.invoke(null, args19);
          }
          catch (InvocationTargetException invocationTargetException19) {
            throw invocationTargetException19.getTargetException();
          }
        }
        return cardPanel2;
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw propagate(illegalArgumentException);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createGroupPanel(@NotNull long l, @NotNull Presenter presenter) {
    try {
      long l2 = l ^ 0x237a363ceb31L;
      long l3 = l ^ 0x7fa142c766e7L;
      int i = (int)(l3 >>> 48);
      int i1 = (int)(l3 << 16 >>> 32);
      int i2 = (int)(l3 << 48 >>> 48);
      try {
        if (presenter == null) {
          Object[] args = ReflectionHelper.args(3);
          Method method = ReflectionHelper.findMethod(3062721309795946932L, l);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw propagate(illegalArgumentException);
      }
      Object[] args2 = ReflectionHelper.args(l2);
      Method method2 = ReflectionHelper.findMethod(3205669707283739619L, l);
      JBPanel jBPanel;
      try {
        jBPanel = (JBPanel)method2.invoke(null, args2);
      }
      catch (InvocationTargetException invocationTargetException2) {
        throw invocationTargetException2.getTargetException();
      }
      JBPanel jBPanel2 = jBPanel;
      GroupLayout groupLayout = new GroupLayout(jBPanel2);
      jBPanel2.setLayout(groupLayout);
      GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup sequentialGroup2 = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(sequentialGroup);
      groupLayout.setVerticalGroup(sequentialGroup2);
      Object[] args3 = ReflectionHelper.args((char)i, presenter, i1, (short)i2);
      Method method3 = ReflectionHelper.findMethod(3062743390377302251L, l);
      JComponent jComponent;
      try {
        jComponent = (JComponent)method3.invoke(null, args3);
      }
      catch (InvocationTargetException invocationTargetException3) {
        throw invocationTargetException3.getTargetException();
      }
      JComponent jComponent2 = jComponent;
      try {
        sequentialGroup.addComponent(jComponent2, -1, -1, -2).addGap(0, 0, 32767);
        sequentialGroup2.addComponent(jComponent2, -1, -1, -2).addGap(0, 0, 32767);
        if (l >= 0L && jBPanel2 == null) {
          Object[] args4 = ReflectionHelper.args(4);
          Method method4 = ReflectionHelper.findMethod(3062721309795946932L, l);
          try {
            method4.invoke(null, args4);
          }
          catch (InvocationTargetException invocationTargetException4) {
            throw invocationTargetException4.getTargetException();
          }
        }
        return jBPanel2;
      }
      catch (IllegalArgumentException illegalArgumentException2) {
        throw propagate(illegalArgumentException2);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long la) {
    try {
      long l = la ^ 0x65fbe390b967L;
      long l2 = la ^ 0x340949b89681L;
      int i = (int)(l2 >>> 48);
      int i1 = (int)(l2 << 16 >>> 32);
      int i2 = (int)(l2 << 48 >>> 48);
      Object[] args = ReflectionHelper.args(l, new BorderLayout());
      Method method = ReflectionHelper.findMethod(-7187008085245890077L, la);
      JPanel jPanel;
      try {
        jPanel = (JBPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      JPanel jPanel2 = jPanel;
      SwingHelper.HtmlViewerBuilder htmlViewerBuilder = new SwingHelper.HtmlViewerBuilder();
      JEditorPane jEditorPane = htmlViewerBuilder.create();
      try {
        Presenter presenter = (Presenter)ReflectionHelper.findField(-7187172630053892967L, la).get(this);
        Object[] args2 = ReflectionHelper.args((char)i, i1, ReflectionHelper.findField(-7186196481890372941L, la).get(null), (Consumer<String>)s -> {
          try {
            long l3 = 96003063881500L;
            long l4 = l3 ^ 0x103d4e247ffbL;
            int i3 = (int)(l4 >>> 48);
            int i4 = (int)(l4 << 16 >>> 32);
            int i5 = (int)(l4 << 48 >>> 48);
            long l5 = l3 ^ 0x6f954156d87dL;
            int i6 = (int)(l5 >>> 48);
            int i7 = (int)(l5 << 16 >>> 32);
            int i8 = (int)(l5 << 48 >>> 48);
            long l6 = l3 ^ 0x2616d7cee235L;
            Object[] args4 = ReflectionHelper.args((char)i3, i4, (short)i5);
            Method method4 = ReflectionHelper.findMethod(2226707961259452975L, l3);
            Object object;
            try {
              object = method4.invoke(null, args4);
            }
            catch (InvocationTargetException invocationTargetException4) {
              throw invocationTargetException4.getTargetException();
            }
            Object[] args5 = ReflectionHelper.args((char)i6, i7, (short)i8);
            Method method5 = ReflectionHelper.findMethod(2199915605415323508L, l3);
            Object object2;
            try {
              object2 = method5.invoke(object, args5);
            }
            catch (InvocationTargetException invocationTargetException5) {
              throw invocationTargetException5.getTargetException();
            }
            Object[] args6 = ReflectionHelper.args(l6, s);
            Method method6 = ReflectionHelper.findMethod(1962865537530501439L, l3);
            String text;
            try {
              text = (String)method6.invoke(object2, args6);
            }
            catch (InvocationTargetException invocationTargetException6) {
              throw invocationTargetException6.getTargetException();
            }
            jEditorPane.setText(text);
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, (short)i2);
        Method method2 = ReflectionHelper.findMethod(-7190643339337221812L, la);
        try {
          method2.invoke(presenter, args2);
        }
        catch (InvocationTargetException invocationTargetException2) {
          throw invocationTargetException2.getTargetException();
        }
        jPanel2.add(jEditorPane, decodeString(-415098690 - 31629, 415098690 + 22344, (int)la));
        if (la >= 0L && jPanel2 == null) {
          Object[] args3 = ReflectionHelper.args(5);
          Method method3 = ReflectionHelper.findMethod(-7296130671089376886L, la);
          try {
            method3.invoke(null, args3);
          }
          catch (InvocationTargetException invocationTargetException3) {
            throw invocationTargetException3.getTargetException();
          }
        }
        return jPanel2;
      }
      catch (IllegalArgumentException illegalArgumentException) {
        throw propagate(illegalArgumentException);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the exception for a null argument (0, 3) or a null return value (1, 2, 4, 5).
  private static void reportNull(int index) {
    long l = 57308829195886L;
    String[] guard = FlowGuard.state();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 4:
      case 5:
        format = decodeString(1080541080 + 24106, 1080541080 + 16832, (int)l);
        break;
      default:
        format = decodeString(1080541080 + 24107, 1080541080 + (char) -19424, (int)l);
        break;
    }
    int size = index;
    if (guard != null) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 5:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] arrobject = new Object[size];
    if (guard != null) {
      switch (index) {
        case 1:
        case 2:
        case 4:
        case 5:
          arrobject[0] = decodeString(1080541080 + 24116, -1080541080 - 24435, (int)l);
          break;
        default:
          arrobject[0] = decodeString(1080541080 + 24117, -1080541080 + -(char) -23308, (int)l);
          break;
      }
    }
    switch (index) {
      default:
        arrobject[1] = decodeString(1080541080 + 24119, 1080541080 + 24777, (int)l);
        if (guard != null) {
          break;
        }
      case 1:
      case 2:
        arrobject[1] = decodeString(1080541080 + 24118, 1080541080 + (char) -31597, (int)l);
        if (guard != null) {
          break;
        }
      case 4:
        arrobject[1] = decodeString(1080541080 + 24113, 1080541080 + (char) -23147, (int)l);
        if (guard != null) {
          break;
        }
      case 5:
        arrobject[1] = decodeString(1080541080 + 24112, 1080541080 + (char) -27204, (int)l);
        break;
    }
    switch (index) {
      default:
        arrobject[2] = decodeString(1080541080 + 24115, -1080541080 - 18193, (int)l);
        if (guard != null) {
          break;
        }
      case 1:
      case 2:
      case 4:
      case 5:
        if (guard != null) {
          break;
        }
      case 3:
        arrobject[2] = decodeString(1080541080 + 24114, 1080541080 + 19725, (int)l);
        break;
    }
    String message = String.format(format, arrobject);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 4:
      case 5:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException propagate(IllegalArgumentException illegalArgumentException) {
    return illegalArgumentException;
  }

  // Decodes the table entry selected by the keys and caches the result.
  private static String decodeString(int id, int seedA, int seedB) {
    int slot = (id ^ seedB ^ 0x3ab) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 102; break;
        case 1: shift = 60; break;
        case 2: shift = 45; break;
        case 3: shift = 160; break;
        case 4: shift = 186; break;
        case 5: shift = 83; break;
        case 6: shift = 213; break;
        case 7: shift = 191; break;
        case 8: shift = 235; break;
        case 9: shift = 151; break;
        case 10: shift = 48; break;
        case 11: shift = 62; break;
        case 12: shift = 243; break;
        case 13: shift = 238; break;
        case 14: shift = 135; break;
        case 15: shift = 4; break;
        case 16: shift = 127; break;
        case 17: shift = 219; break;
        case 18: shift = 133; break;
        case 19: shift = 38; break;
        case 20: shift = 63; break;
        case 21: shift = 107; break;
        case 22: shift = 231; break;
        case 23: shift = 227; break;
        case 24: shift = 11; break;
        case 25: shift = 199; break;
        case 26: shift = 132; break;
        case 27: shift = 41; break;
        case 28: shift = 105; break;
        case 29: shift = 136; break;
        case 30: shift = 26; break;
        case 31: shift = 185; break;
        case 32: shift = 69; break;
        case 33: shift = 159; break;
        case 34: shift = 43; break;
        case 35: shift = 18; break;
        case 36: shift = 80; break;
        case 37: shift = 110; break;
        case 38: shift = 16; break;
        case 39: shift = 86; break;
        case 40: shift = 202; break;
        case 41: shift = 99; break;
        case 42: shift = 169; break;
        case 43: shift = 37; break;
        case 44: shift = 245; break;
        case 45: shift = 54; break;
        case 46: shift = 244; break;
        case 47: shift = 21; break;
        case 48: shift = 115; break;
        case 49: shift = 192; break;
        case 50: shift = 79; break;
        case 51: shift = 44; break;
        case 52: shift = 239; break;
        case 53: shift = 167; break;
        case 54: shift = 210; break;
        case 55: shift = 65; break;
        case 56: shift = 218; break;
        case 57: shift = 53; break;
        case 58: shift = 91; break;
        case 59: shift = 206; break;
        case 60: shift = 25; break;
        case 61: shift = 5; break;
        case 62: shift = 175; break;
        case 63: shift = 200; break;
        case 64: shift = 9; break;
        case 65: shift = 194; break;
        case 66: shift = 240; break;
        case 67: shift = 66; break;
        case 68: shift = 13; break;
        case 69: shift = 162; break;
        case 70: shift = 209; break;
        case 71: shift = 241; break;
        case 72: shift = 205; break;
        case 73: shift = 52; break;
        case 74: shift = 121; break;
        case 75: shift = 182; break;
        case 76: shift = 33; break;
        case 77: shift = 47; break;
        case 78: shift = 46; break;
        case 79: shift = 174; break;
        case 80: shift = 148; break;
        case 81: shift = 29; break;
        case 82: shift = 3; break;
        case 83: shift = 14; break;
        case 84: shift = 78; break;
        case 85: shift = 144; break;
        case 86: shift = 59; break;
        case 87: shift = 100; break;
        case 88: shift = 128; break;
        case 89: shift = 10; break;
        case 90: shift = 177; break;
        case 91: shift = 108; break;
        case 92: shift = 129; break;
        case 93: shift = 208; break;
        case 94: shift = 28; break;
        case 95: shift = 36; break;
        case 96: shift = 2; break;
        case 97: shift = 76; break;
        case 98: shift = 255; break;
        case 99: shift = 34; break;
        case 100: shift = 113; break;
        case 101: shift = 187; break;
        case 102: shift = 141; break;
        case 103: shift = 145; break;
        case 104: shift = 50; break;
        case 105: shift = 15; break;
        case 106: shift = 168; break;
        case 107: shift = 147; break;
        case 108: shift = 157; break;
        case 109: shift = 189; break;
        case 110: shift = 101; break;
        case 111: shift = 195; break;
        case 112: shift = 236; break;
        case 113: shift = 55; break;
        case 114: shift = 140; break;
        case 115: shift = 179; break;
        case 116: shift = 217; break;
        case 117: shift = 92; break;
        case 118: shift = 228; break;
        case 119: shift = 216; break;
        case 120: shift = 67; break;
        case 121: shift = 188; break;
        case 122: shift = 156; break;
        case 123: shift = 61; break;
        case 124: shift = 250; break;
        case 125: shift = 165; break;
        case 126: shift = 23; break;
        case 127: shift = 84; break;
        case 128: shift = 155; break;
        case 129: shift = 184; break;
        case 130: shift = 123; break;
        case 131: shift = 118; break;
        case 132: shift = 220; break;
        case 133: shift = 112; break;
        case 134: shift = 224; break;
        case 135: shift = 74; break;
        case 136: shift = 242; break;
        case 137: shift = 183; break;
        case 138: shift = 222; break;
        case 139: shift = 81; break;
        case 140: shift = 106; break;
        case 141: shift = 225; break;
        case 142: shift = 134; break;
        case 143: shift = 90; break;
        case 144: shift = 142; break;
        case 145: shift = 87; break;
        case 146: shift = 139; break;
        case 147: shift = 30; break;
        case 148: shift = 215; break;
        case 149: shift = 234; break;
        case 150: shift = 0; break;
        case 151: shift = 68; break;
        case 152: shift = 64; break;
        case 153: shift = 49; break;
        case 154: shift = 7; break;
        case 155: shift = 35; break;
        case 156: shift = 176; break;
        case 157: shift = 221; break;
        case 158: shift = 109; break;
        case 159: shift = 249; break;
        case 160: shift = 93; break;
        case 161: shift = 88; break;
        case 162: shift = 237; break;
        case 163: shift = 198; break;
        case 164: shift = 146; break;
        case 165: shift = 254; break;
        case 166: shift = 17; break;
        case 167: shift = 246; break;
        case 168: shift = 171; break;
        case 169: shift = 19; break;
        case 170: shift = 1; break;
        case 171: shift = 12; break;
        case 172: shift = 201; break;
        case 173: shift = 119; break;
        case 174: shift = 6; break;
        case 175: shift = 233; break;
        case 176: shift = 31; break;
        case 177: shift = 173; break;
        case 178: shift = 125; break;
        case 179: shift = 75; break;
        case 180: shift = 223; break;
        case 181: shift = 197; break;
        case 182: shift = 85; break;
        case 183: shift = 149; break;
        case 184: shift = 20; break;
        case 185: shift = 95; break;
        case 186: shift = 226; break;
        case 187: shift = 232; break;
        case 188: shift = 126; break;
        case 189: shift = 131; break;
        case 190: shift = 70; break;
        case 191: shift = 73; break;
        case 192: shift = 248; break;
        case 193: shift = 207; break;
        case 194: shift = 137; break;
        case 195: shift = 111; break;
        case 196: shift = 122; break;
        case 197: shift = 96; break;
        case 198: shift = 130; break;
        case 199: shift = 253; break;
        case 200: shift = 22; break;
        case 201: shift = 124; break;
        case 202: shift = 190; break;
        case 203: shift = 158; break;
        case 204: shift = 97; break;
        case 205: shift = 104; break;
        case 206: shift = 170; break;
        case 207: shift = 57; break;
        case 208: shift = 103; break;
        case 209: shift = 203; break;
        case 210: shift = 154; break;
        case 211: shift = 178; break;
        case 212: shift = 164; break;
        case 213: shift = 212; break;
        case 214: shift = 161; break;
        case 215: shift = 24; break;
        case 216: shift = 153; break;
        case 217: shift = 196; break;
        case 218: shift = 143; break;
        case 219: shift = 214; break;
        case 220: shift = 27; break;
        case 221: shift = 166; break;
        case 222: shift = 51; break;
        case 223: shift = 98; break;
        case 224: shift = 42; break;
        case 225: shift = 117; break;
        case 226: shift = 32; break;
        case 227: shift = 40; break;
        case 228: shift = 204; break;
        case 229: shift = 94; break;
        case 230: shift = 229; break;
        case 231: shift = 138; break;
        case 232: shift = 150; break;
        case 233: shift = 116; break;
        case 234: shift = 82; break;
        case 235: shift = 247; break;
        case 236: shift = 211; break;
        case 237: shift = 56; break;
        case 238: shift = 39; break;
        case 239: shift = 180; break;
        case 240: shift = 230; break;
        case 241: shift = 172; break;
        case 242: shift = 71; break;
        case 243: shift = 152; break;
        case 244: shift = 72; break;
        case 245: shift = 193; break;
        case 246: shift = 77; break;
        case 247: shift = 120; break;
        case 248: shift = 181; break;
        case 249: shift = 252; break;
        case 250: shift = 251; break;
        case 251: shift = 8; break;
        case 252: shift = 89; break;
        case 253: shift = 163; break;
        case 254: shift = 114; break;
        default: shift = 58; break;
      }
      int mixed = seedA ^ seedB;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

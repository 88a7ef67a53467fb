package com.intellij.ide.settings.ui;

import com.intellij.ide.settings.data.PolicyType;
import com.intellij.ide.settings.ui.model.ConsentInfo;
import com.intellij.ide.settings.ui.model.ConsentModel;
import com.intellij.ide.session.ConsentSettings;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.CallHelper;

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

class RemoteAccessPanel extends AbstractBannerPanel<ConsentSettings> {
  private JButton myAcceptButton;
    private static final String[] strings2;
    private static final String[] decodedStrings;

    // Builds the encoded string table that decrypt2 reads from.
    static {
        String[] strings = new String[16];
        int index = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunk = '\u000f';
        int pos = -1;
        block1:
        while (true) {
            int seed = 43;
            pos++;
            String piece = source.substring(pos, pos + chunk);
            int mode = -1;
            while (true) {
                int sel = mode;
                int mode2 = mode;

                char[] chars = piece.toCharArray();
                int len = chars.length;
                int start = 0;
                int remaining = len;
                char[] chars1 = chars;
                int seed2 = seed;
                int loop;
                if (len <= 1) {
                    loop = 0;
                } else {
                    loop = 1;
                }
                while (true) {
                    if (loop != 0) {
                        int remaining2 = remaining;
                        char[] chars2 = chars1;
                        int idx2 = seed2;
                        remaining = remaining2;
                        if (remaining2 > start) {
                            loop = 0;
                        } else {
                            String str = new String(chars1).intern();
                            int remaining3 = remaining;
                            switch (sel) {
                                case 0: {
                                    strings[index++] = str;
                                    if ((pos += chunk) < sourceLength) {
                                        chunk = source.charAt(pos);
                                    } else {
                                        strings2 = strings;
                                        decodedStrings = new String[16];
                                        break block1;
                                    }
                                    break;
                                }
                                default: {
                                    strings[index++] = str;
                                    if ((pos += chunk) < sourceLength) {
                                        chunk = source.charAt(pos);
                                        continue block1;
                                    } else {
                                        source = "";
                                        sourceLength = ""
                                                .length();
                                        chunk = '\u0006';
                                        pos = -1;
                                    }
                                }
                            }
                            seed = 23;
                            pos++;
                            piece = source.substring(pos, pos + chunk);
                            mode = 0;
                            break;
                        }
                        continue;
                    }
                    int remaining2 = seed2;
                    char[] chars2 = chars1;
                    int idx2 = start;
                    while (true) {
                        char[] chars3 = chars2;
                        int idx3 = idx2;
                        int key2 = remaining2;
                        char c = chars2[idx2];
                        int mask;
                        switch (start % 7) {
                            case 0: {
                                mask = 12;
                                break;
                            }
                            case 1: {
                                mask = 78;
                                break;
                            }
                            case 2: {
                                mask = 86;
                                break;
                            }
                            case 3: {
                                mask = 97;
                                break;
                            }
                            case 4: {
                                mask = 49;
                                break;
                            }
                            case 5: {
                                mask = 79;
                                break;
                            }
                            default: {
                                mask = 3;
                            }
                        }
                        chars3[idx3] = (char) (c ^ (key2 ^ mask));
                        start += 1;
                        if (seed2 != 0) {
                            loop = 1;
                            break;
                        }
                        remaining2 = seed2;
                        chars2 = chars1;
                        idx2 = seed2;
                    }
                }
            }
        }
    }

  RemoteAccessPanel(@NotNull long key, @NotNull ConsentSettings consentSettings) {
    // The key is split into an int, a short and an int for the superclass.
    super(consentSettings, (int) ((key ^ 0x783feb3b633eL) >>> 32), (short) ((key ^ 0x783feb3b633eL) << 32 >>> 48),
          (int) ((key ^ 0x783feb3b633eL) << 48 >>> 48));
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x5837e48117e3L;
      long htmlPanelKey = key ^ 0x40ade6f1bdb4L;
      long messageKey = key ^ 0x7c04a2baa174L;
      long buttonKey = key ^ 0x48b21e545da5L;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyMiddle = (int) (buttonKey << 32 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long noticeKey = key ^ 0x73b9c8e41f21L;
      long bindKey = key ^ 0x7f4f87acebb6L;
      long listenerKey = key ^ 0x4d88dabc9b97L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMiddle = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long extraButtonKey = key ^ 0x143acf5ee8f0L;
      long buttonRowKey = key ^ 0x79143e62d923L;
      int buttonRowKeyHigh = (int) (buttonRowKey >>> 32);
      int buttonRowKeyMiddle = (int) (buttonRowKey << 32 >>> 48);
      int buttonRowKeyLow = (int) (buttonRowKey << 48 >>> 48);
      long checkKey = key ^ 0x13b6110209ebL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMiddle = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long cardKey = key ^ 0x3017c56e1187L;
      long footerKey = key ^ 0x547b11ba5fd8L;
      long defaultCardKey = key ^ 0x3576ef9ae90cL;

      Object[] panelArgs = CallHelper.args(new GridBagLayout(), panelKey);
      Method panelFactory = CallHelper.method(-4713659527872210959L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      var bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      boolean flag = FeatureFlags.isEnabled();

      Object[] htmlArgs = CallHelper.args(htmlPanelKey);
      Method htmlPanelFactory = CallHelper.method(-4661450611260788621L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) htmlPanelFactory.invoke(this, htmlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] textArgs = CallHelper.args(decrypt2(1382657430 - 32487, -1382657430 - -19760, (int) key), messageKey,
                                          new Object[0]);
      Method textLookup = CallHelper.method(-4798271968973991184L, key);
      Object buttonText;
      try {
        buttonText = textLookup.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = CallHelper.args(decrypt2(1382657430 - 32488, 1382657430 - (char) -23493, (int) key),
                                                 messageKey, new Object[0]);
      Method descriptionLookup = CallHelper.method(-4798271968973991184L, key);
      Object buttonDescription;
      try {
        buttonDescription = descriptionLookup.invoke(null, descriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short buttonKeyShort = (short) buttonKeyMiddle;

      ConsentSettings settings = (ConsentSettings) CallHelper.field(-4713584504350756617L, key).get(this);
      Object[] prepareArgs = CallHelper.args(settings);
      Method prepare = CallHelper.method(-4715921365675825503L, key);
      try {
        prepare.invoke(null, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] buttonArgs = CallHelper.args(buttonKeyHigh, buttonText, buttonKeyShort, buttonDescription,
                                            (Supplier<CompletionStage>) () -> settings.accept(), buttonKeyLow);
      Method buttonFactory = CallHelper.method(-4611862056965022785L, key);
      Object acceptButton;
      try {
        acceptButton = buttonFactory.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CallHelper.field(-4661285975160341980L, key).set(this, acceptButton);

      UsageConsentPanel notice = new UsageConsentPanel(this, noticeKey,
                                                       (ConsentSettings) CallHelper.field(-4713584504350756617L, key).get(this));
      Object[] bindArgs = CallHelper.args(bindKey, (ConsentSettings) CallHelper.field(-4713584504350756617L, key).get(this),
                                          CallHelper.field(-4661285975160341980L, key).get(this));
      Method bind = CallHelper.method(-5184778151315418113L, key);
      try {
        bind.invoke(null, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] holderArgs = CallHelper.args(new BorderLayout(), panelKey);
      Method holderFactory = CallHelper.method(-4713659527872210959L, key);
      JBPanel holder;
      try {
        holder = (JBPanel) holderFactory.invoke(null, holderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(holder, bag.nextLine());

      ConsentSettings listenedSettings = (ConsentSettings) CallHelper.field(-4713584504350756617L, key).get(this);
      Object[] listenerArgs = CallHelper.args(CallHelper.field(-4723319927592083935L, key).get(null), listenerKeyHigh,
                                              (short) listenerKeyMiddle,
                                              CallHelper.field(-4677794813451391522L, key).get(null),
                                              (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 16544574207142L;
          long typeKey = lambdaKey ^ 0x6a12f0a17bdfL;
          boolean skip = FeatureFlags.isEnabled();
          holder.removeAll();
          ConsentInfo info = (ConsentInfo) pair.first;
          Boolean visible = (Boolean) pair.second;
          Object[] typeArgs = CallHelper.args(typeKey);
          Method typeGetter = CallHelper.method(-660325213028230315L, lambdaKey);
          Object typeResult;
          try {
            typeResult = typeGetter.invoke(info, typeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          PolicyType type = (PolicyType) typeResult;
          if (skip) {
            return;
          }
          if (type != null) {
            // One policy type shows the usage notice, the others the HTML text when visible.
            JPanel content;
            if (type == (PolicyType) CallHelper.field(-656656606713607949L, lambdaKey).get(null)) {
              content = notice;
            }
            else {
              content = visible.booleanValue() ? htmlPanel : null;
            }
            if (content != null) {
              holder.add(content, decrypt2(-360180360 - -20617, -360180360 - 2219, (int) lambdaKey));
            }
          }
          revalidate();
          repaint();
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKeyLow);
      Method addListener = CallHelper.method(-4713198658441086400L, key);
      try {
        addListener.invoke(listenedSettings, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) CallHelper.field(-4661285975160341980L, key).get(this);
      Object[] extraButtonArgs = CallHelper.args(extraButtonKey);
      Method extraButtonFactory = CallHelper.method(-4686307705439959332L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) extraButtonFactory.invoke(this, extraButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = extraButton;

      Object[] rowArgs = CallHelper.args(buttonRowKeyHigh, (short) buttonRowKeyMiddle, buttonRowKeyLow, buttons);
      Method rowFactory = CallHelper.method(-4707742245001733045L, key);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) rowFactory.invoke(null, rowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(buttonRow, bag.nextLine().insetTop(22));
      panel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

      // The owner of the default card is this panel or, for a non-negative key, one of its fields.
      Object owner = this;
      if (key >= 0L) {
        if (!flag) {
          ConsentSettings checkedSettings = (ConsentSettings) CallHelper.field(-4713584504350756617L, key).get(owner);
          Object[] checkArgs = CallHelper.args(checkKeyHigh, (short) checkKeyMiddle, checkKeyLow);
          Method check = CallHelper.method(-5185009840082624447L, key);
          boolean checked;
          try {
            checked = (Boolean) check.invoke(checkedSettings, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checked) {
            ConsentModel model = (ConsentModel) CallHelper.field(-4713584504350756617L, key).get(this);
            Object[] titleArgs = CallHelper.args(decrypt2(1382657430 - 32489, 1382657430 - 29759, (int) key), messageKey,
                                                 new Object[0]);
            Method titleLookup = CallHelper.method(-4798271968973991184L, key);
            Object title;
            try {
              title = titleLookup.invoke(null, titleArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hintArgs = CallHelper.args(decrypt2(1382657430 - 32490, 1382657430 - (char) -23854, (int) key),
                                                messageKey, new Object[0]);
            Method hintLookup = CallHelper.method(-4798271968973991184L, key);
            Object hint;
            try {
              hint = hintLookup.invoke(null, hintArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] cardArgs = CallHelper.args(model, panel, title, false, hint, cardKey, false, null, true);
            Method cardFactory = CallHelper.method(-4713343853040573907L, key);
            CardPanel card;
            try {
              card = (CardPanel) cardFactory.invoke(this, cardArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return card;
          }
        }
        owner = CallHelper.field(-4713146529254319209L, key).get(owner);
      }

      ConsentModel model = (ConsentModel) CallHelper.field(-4713584504350756617L, key).get(this);
      Object[] footerArgs = CallHelper.args((ConsentSettings) CallHelper.field(-4713584504350756617L, key).get(this), footerKey);
      Method footerFactory = CallHelper.method(-5185193206054826597L, key);
      Object footer;
      try {
        footer = footerFactory.invoke(null, footerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] defaultCardArgs = CallHelper.args(owner, model, panel, panel, defaultCardKey, footer, null, false);
      Method defaultCardFactory = CallHelper.method(-4613121456158883505L, key);
      CardPanel card;
      try {
        card = (CardPanel) defaultCardFactory.invoke(null, defaultCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return card;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createRemoteDevInfoComponent(@NotNull ConsentSettings settings, long key) {
    try {
      long panelKey = key ^ 0x575b1ad5e347L;
      long infoKey = key ^ 0x665f8d8b580L;
      Object[] panelArgs = CallHelper.args(panelKey);
      Method panelFactory = CallHelper.method(-2211433747189651410L, key);
      JBPanel myComponent;
      try {
        myComponent = (JBPanel) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      var layout = new GroupLayout(myComponent);
      myComponent.setLayout(layout);

      var horizontalGroup = layout.createSequentialGroup();
      var verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] infoArgs = CallHelper.args(settings, infoKey);
      Method infoFactory = CallHelper.method(-1742138587336407440L, key);
      JComponent htmlComponent;
      try {
        htmlComponent = (JComponent) infoFactory.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontalGroup.addComponent(htmlComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(htmlComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);

      return myComponent;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x189a0270aa57L;
      long htmlKey = key ^ 0x69eb3065f92L;
      Object[] panelArgs = CallHelper.args(new BorderLayout(), panelKey);
      Method panelFactory = CallHelper.method(225733103631149637L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();

      ConsentSettings settings = (ConsentSettings) CallHelper.field(225667546216566083L, key).get(this);
      Object[] htmlArgs = CallHelper.args(htmlKey, CallHelper.field(225416979920885117L, key).get(null), (Consumer<String>) sections -> {
        try {
          long lambdaKey = 72428703748490L;
          long pageKey = lambdaKey ^ 0x40ac1b0d1abdL;
          int pageKeyHigh = (int) (pageKey >>> 32);
          int pageKeyMiddle = (int) (pageKey << 32 >>> 48);
          int pageKeyLow = (int) (pageKey << 48 >>> 48);
          long builderKey = lambdaKey ^ 0x3701af53a728L;
          long renderKey = lambdaKey ^ 0x54b9a100f2d5L;
          Object[] pageArgs = CallHelper.args(pageKeyHigh, (short) pageKeyMiddle, pageKeyLow);
          Method pageFactory = CallHelper.method(-7998541475808518519L, lambdaKey);
          Object page;
          try {
            page = pageFactory.invoke(null, pageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArgs = CallHelper.args(builderKey);
          Method builderFactory = CallHelper.method(-8066491881246293740L, lambdaKey);
          Object builder;
          try {
            builder = builderFactory.invoke(page, builderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] renderArgs = CallHelper.args(renderKey, sections);
          Method render = CallHelper.method(-7670474490426420293L, lambdaKey);
          String htmlText;
          try {
            htmlText = (String) render.invoke(builder, renderArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          htmlPane.setText(htmlText);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method arrangeHtml = CallHelper.method(278730723059243592L, key);
      try {
        arrangeHtml.invoke(settings, htmlArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      htmlPanel.add(htmlPane, decrypt2(-1265087640 - -18359, -1265087640 - -(char) -24475, (int) key));
      return htmlPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

    // Decodes the table entry selected by first and key, caching the result.
    private static String decrypt2(int first, int second, int key) {
        int slot = (first ^ key ^ 0xffff92a2) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = strings2[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0: {
                    base = 162;
                    break;
                }
                case 1: {
                    base = 219;
                    break;
                }
                case 2: {
                    base = 150;
                    break;
                }
                case 3: {
                    base = 233;
                    break;
                }
                case 4: {
                    base = 43;
                    break;
                }
                case 5: {
                    base = 155;
                    break;
                }
                case 6: {
                    base = 194;
                    break;
                }
                case 7: {
                    base = 110;
                    break;
                }
                case 8: {
                    base = 148;
                    break;
                }
                case 9: {
                    base = 62;
                    break;
                }
                case 10: {
                    base = 122;
                    break;
                }
                case 11: {
                    base = 95;
                    break;
                }
                case 12: {
                    base = 91;
                    break;
                }
                case 13: {
                    base = 86;
                    break;
                }
                case 14: {
                    base = 165;
                    break;
                }
                case 15: {
                    base = 130;
                    break;
                }
                case 16: {
                    base = 27;
                    break;
                }
                case 17: {
                    base = 232;
                    break;
                }
                case 18: {
                    base = 143;
                    break;
                }
                case 19: {
                    base = 171;
                    break;
                }
                case 20: {
                    base = 68;
                    break;
                }
                case 21: {
                    base = 188;
                    break;
                }
                case 22: {
                    base = 3;
                    break;
                }
                case 23: {
                    base = 28;
                    break;
                }
                case 24: {
                    base = 161;
                    break;
                }
                case 25: {
                    base = 166;
                    break;
                }
                case 26: {
                    base = 174;
                    break;
                }
                case 27: {
                    base = 163;
                    break;
                }
                case 28: {
                    base = 16;
                    break;
                }
                case 29: {
                    base = 73;
                    break;
                }
                case 30: {
                    base = 67;
                    break;
                }
                case 31: {
                    base = 81;
                    break;
                }
                case 32: {
                    base = 25;
                    break;
                }
                case 33: {
                    base = 173;
                    break;
                }
                case 34: {
                    base = 70;
                    break;
                }
                case 35: {
                    base = 203;
                    break;
                }
                case 36: {
                    base = 179;
                    break;
                }
                case 37: {
                    base = 125;
                    break;
                }
                case 38: {
                    base = 216;
                    break;
                }
                case 39: {
                    base = 26;
                    break;
                }
                case 40: {
                    base = 241;
                    break;
                }
                case 41: {
                    base = 118;
                    break;
                }
                case 42: {
                    base = 77;
                    break;
                }
                case 43: {
                    base = 228;
                    break;
                }
                case 44: {
                    base = 209;
                    break;
                }
                case 45: {
                    base = 107;
                    break;
                }
                case 46: {
                    base = 223;
                    break;
                }
                case 47: {
                    base = 159;
                    break;
                }
                case 48: {
                    base = 127;
                    break;
                }
                case 49: {
                    base = 13;
                    break;
                }
                case 50: {
                    base = 201;
                    break;
                }
                case 51: {
                    base = 176;
                    break;
                }
                case 52: {
                    base = 75;
                    break;
                }
                case 53: {
                    base = 226;
                    break;
                }
                case 54: {
                    base = 196;
                    break;
                }
                case 55: {
                    base = 46;
                    break;
                }
                case 56: {
                    base = 141;
                    break;
                }
                case 57: {
                    base = 187;
                    break;
                }
                case 58: {
                    base = 20;
                    break;
                }
                case 59: {
                    base = 47;
                    break;
                }
                case 60: {
                    base = 115;
                    break;
                }
                case 61: {
                    base = 182;
                    break;
                }
                case 62: {
                    base = 168;
                    break;
                }
                case 63: {
                    base = 120;
                    break;
                }
                case 64: {
                    base = 156;
                    break;
                }
                case 65: {
                    base = 152;
                    break;
                }
                case 66: {
                    base = 103;
                    break;
                }
                case 67: {
                    base = 132;
                    break;
                }
                case 68: {
                    base = 153;
                    break;
                }
                case 69: {
                    base = 32;
                    break;
                }
                case 70: {
                    base = 191;
                    break;
                }
                case 71: {
                    base = 7;
                    break;
                }
                case 72: {
                    base = 181;
                    break;
                }
                case 73: {
                    base = 21;
                    break;
                }
                case 74: {
                    base = 220;
                    break;
                }
                case 75: {
                    base = 136;
                    break;
                }
                case 76: {
                    base = 57;
                    break;
                }
                case 77: {
                    base = 61;
                    break;
                }
                case 78: {
                    base = 30;
                    break;
                }
                case 79: {
                    base = 104;
                    break;
                }
                case 80: {
                    base = 217;
                    break;
                }
                case 81: {
                    base = 247;
                    break;
                }
                case 82: {
                    base = 18;
                    break;
                }
                case 83: {
                    base = 204;
                    break;
                }
                case 84: {
                    base = 19;
                    break;
                }
                case 85: {
                    base = 65;
                    break;
                }
                case 86: {
                    base = 11;
                    break;
                }
                case 87: {
                    base = 10;
                    break;
                }
                case 88: {
                    base = 235;
                    break;
                }
                case 89: {
                    base = 253;
                    break;
                }
                case 90: {
                    base = 134;
                    break;
                }
                case 91: {
                    base = 23;
                    break;
                }
                case 92: {
                    base = 83;
                    break;
                }
                case 93: {
                    base = 123;
                    break;
                }
                case 94: {
                    base = 210;
                    break;
                }
                case 95: {
                    base = 214;
                    break;
                }
                case 96: {
                    base = 255;
                    break;
                }
                case 97: {
                    base = 111;
                    break;
                }
                case 98: {
                    base = 154;
                    break;
                }
                case 99: {
                    base = 131;
                    break;
                }
                case 100: {
                    base = 128;
                    break;
                }
                case 101: {
                    base = 106;
                    break;
                }
                case 102: {
                    base = 6;
                    break;
                }
                case 103: {
                    base = 178;
                    break;
                }
                case 104: {
                    base = 59;
                    break;
                }
                case 105: {
                    base = 250;
                    break;
                }
                case 106: {
                    base = 175;
                    break;
                }
                case 107: {
                    base = 93;
                    break;
                }
                case 108: {
                    base = 49;
                    break;
                }
                case 109: {
                    base = 185;
                    break;
                }
                case 110: {
                    base = 2;
                    break;
                }
                case 111: {
                    base = 36;
                    break;
                }
                case 112: {
                    base = 96;
                    break;
                }
                case 113: {
                    base = 244;
                    break;
                }
                case 114: {
                    base = 135;
                    break;
                }
                case 115: {
                    base = 230;
                    break;
                }
                case 116: {
                    base = 205;
                    break;
                }
                case 117: {
                    base = 50;
                    break;
                }
                case 118: {
                    base = 55;
                    break;
                }
                case 119: {
                    base = 99;
                    break;
                }
                case 120: {
                    base = 66;
                    break;
                }
                case 121: {
                    base = 146;
                    break;
                }
                case 122: {
                    base = 35;
                    break;
                }
                case 123: {
                    base = 34;
                    break;
                }
                case 124: {
                    base = 119;
                    break;
                }
                case 125: {
                    base = 192;
                    break;
                }
                case 126: {
                    base = 105;
                    break;
                }
                case 127: {
                    base = 15;
                    break;
                }
                case 128: {
                    base = 240;
                    break;
                }
                case 129: {
                    base = 74;
                    break;
                }
                case 130: {
                    base = 116;
                    break;
                }
                case 131: {
                    base = 63;
                    break;
                }
                case 132: {
                    base = 138;
                    break;
                }
                case 133: {
                    base = 1;
                    break;
                }
                case 134: {
                    base = 89;
                    break;
                }
                case 135: {
                    base = 145;
                    break;
                }
                case 136: {
                    base = 51;
                    break;
                }
                case 137: {
                    base = 140;
                    break;
                }
                case 138: {
                    base = 24;
                    break;
                }
                case 139: {
                    base = 52;
                    break;
                }
                case 140: {
                    base = 211;
                    break;
                }
                case 141: {
                    base = 76;
                    break;
                }
                case 142: {
                    base = 239;
                    break;
                }
                case 143: {
                    base = 117;
                    break;
                }
                case 144: {
                    base = 80;
                    break;
                }
                case 145: {
                    base = 39;
                    break;
                }
                case 146: {
                    base = 167;
                    break;
                }
                case 147: {
                    base = 109;
                    break;
                }
                case 148: {
                    base = 54;
                    break;
                }
                case 149: {
                    base = 56;
                    break;
                }
                case 150: {
                    base = 79;
                    break;
                }
                case 151: {
                    base = 202;
                    break;
                }
                case 152: {
                    base = 200;
                    break;
                }
                case 153: {
                    base = 225;
                    break;
                }
                case 154: {
                    base = 78;
                    break;
                }
                case 155: {
                    base = 243;
                    break;
                }
                case 156: {
                    base = 151;
                    break;
                }
                case 157: {
                    base = 207;
                    break;
                }
                case 158: {
                    base = 229;
                    break;
                }
                case 159: {
                    base = 238;
                    break;
                }
                case 160: {
                    base = 158;
                    break;
                }
                case 161: {
                    base = 85;
                    break;
                }
                case 162: {
                    base = 84;
                    break;
                }
                case 163: {
                    base = 198;
                    break;
                }
                case 164: {
                    base = 195;
                    break;
                }
                case 165: {
                    base = 45;
                    break;
                }
                case 166: {
                    base = 221;
                    break;
                }
                case 167: {
                    base = 33;
                    break;
                }
                case 168: {
                    base = 206;
                    break;
                }
                case 169: {
                    base = 160;
                    break;
                }
                case 170: {
                    base = 197;
                    break;
                }
                case 171: {
                    base = 169;
                    break;
                }
                case 172: {
                    base = 245;
                    break;
                }
                case 173: {
                    base = 72;
                    break;
                }
                case 174: {
                    base = 124;
                    break;
                }
                case 175: {
                    base = 139;
                    break;
                }
                case 176: {
                    base = 41;
                    break;
                }
                case 177: {
                    base = 87;
                    break;
                }
                case 178: {
                    base = 90;
                    break;
                }
                case 179: {
                    base = 215;
                    break;
                }
                case 180: {
                    base = 38;
                    break;
                }
                case 181: {
                    base = 231;
                    break;
                }
                case 182: {
                    base = 64;
                    break;
                }
                case 183: {
                    base = 102;
                    break;
                }
                case 184: {
                    base = 8;
                    break;
                }
                case 185: {
                    base = 193;
                    break;
                }
                case 186: {
                    base = 97;
                    break;
                }
                case 187: {
                    base = 248;
                    break;
                }
                case 188: {
                    base = 88;
                    break;
                }
                case 189: {
                    base = 180;
                    break;
                }
                case 190: {
                    base = 237;
                    break;
                }
                case 191: {
                    base = 170;
                    break;
                }
                case 192: {
                    base = 9;
                    break;
                }
                case 193: {
                    base = 101;
                    break;
                }
                case 194: {
                    base = 108;
                    break;
                }
                case 195: {
                    base = 42;
                    break;
                }
                case 196: {
                    base = 14;
                    break;
                }
                case 197: {
                    base = 213;
                    break;
                }
                case 198: {
                    base = 5;
                    break;
                }
                case 199: {
                    base = 224;
                    break;
                }
                case 200: {
                    base = 227;
                    break;
                }
                case 201: {
                    base = 199;
                    break;
                }
                case 202: {
                    base = 114;
                    break;
                }
                case 203: {
                    base = 142;
                    break;
                }
                case 204: {
                    base = 236;
                    break;
                }
                case 205: {
                    base = 94;
                    break;
                }
                case 206: {
                    base = 147;
                    break;
                }
                case 207: {
                    base = 82;
                    break;
                }
                case 208: {
                    base = 121;
                    break;
                }
                case 209: {
                    base = 98;
                    break;
                }
                case 210: {
                    base = 40;
                    break;
                }
                case 211: {
                    base = 177;
                    break;
                }
                case 212: {
                    base = 254;
                    break;
                }
                case 213: {
                    base = 71;
                    break;
                }
                case 214: {
                    base = 183;
                    break;
                }
                case 215: {
                    base = 129;
                    break;
                }
                case 216: {
                    base = 100;
                    break;
                }
                case 217: {
                    base = 186;
                    break;
                }
                case 218: {
                    base = 222;
                    break;
                }
                case 219: {
                    base = 58;
                    break;
                }
                case 220: {
                    base = 92;
                    break;
                }
                case 221: {
                    base = 137;
                    break;
                }
                case 222: {
                    base = 12;
                    break;
                }
                case 223: {
                    base = 4;
                    break;
                }
                case 224: {
                    base = 29;
                    break;
                }
                case 225: {
                    base = 218;
                    break;
                }
                case 226: {
                    base = 252;
                    break;
                }
                case 227: {
                    base = 251;
                    break;
                }
                case 228: {
                    base = 112;
                    break;
                }
                case 229: {
                    base = 208;
                    break;
                }
                case 230: {
                    base = 246;
                    break;
                }
                case 231: {
                    base = 126;
                    break;
                }
                case 232: {
                    base = 22;
                    break;
                }
                case 233: {
                    base = 242;
                    break;
                }
                case 234: {
                    base = 113;
                    break;
                }
                case 235: {
                    base = 60;
                    break;
                }
                case 236: {
                    base = 234;
                    break;
                }
                case 237: {
                    base = 48;
                    break;
                }
                case 238: {
                    base = 190;
                    break;
                }
                case 239: {
                    base = 212;
                    break;
                }
                case 240: {
                    base = 0;
                    break;
                }
                case 241: {
                    base = 53;
                    break;
                }
                case 242: {
                    base = 164;
                    break;
                }
                case 243: {
                    base = 144;
                    break;
                }
                case 244: {
                    base = 69;
                    break;
                }
                case 245: {
                    base = 184;
                    break;
                }
                case 246: {
                    base = 37;
                    break;
                }
                case 247: {
                    base = 31;
                    break;
                }
                case 248: {
                    base = 149;
                    break;
                }
                case 249: {
                    base = 172;
                    break;
                }
                case 250: {
                    base = 17;
                    break;
                }
                case 251: {
                    base = 249;
                    break;
                }
                case 252: {
                    base = 133;
                    break;
                }
                case 253: {
                    base = 157;
                    break;
                }
                case 254: {
                    base = 189;
                    break;
                }
                default: {
                    base = 44;
                    break;
                }
            }
            int offset = base;
            int xored;
            int lo = ((xored = second ^ key) & 0xff) - offset;
            if (lo < 0) {
                lo += 256;
            }
            int hi = ((xored & 0xffff) >>> 8) - offset;
            if (hi < 0) {
                hi += 256;
            }
            for (int idx = 0; idx < chars.length; idx++) {
                int parity = idx % 2;
                int index = idx;
                char ch = chars[index];
                if (parity == 0) {
                    chars[index] = (char) (ch ^ lo);
                    lo = (lo >>> 3 | lo << 5) ^ chars[idx];
                    lo &= 0xff;
                } else {
                    chars[index] = (char) (ch ^ hi);
                    hi = (hi >>> 3 | hi << 5) ^ chars[idx];
                    hi &= 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

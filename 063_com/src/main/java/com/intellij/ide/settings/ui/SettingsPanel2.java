package com.intellij.ide.settings.ui;

import com.intellij.ide.asyncactions.BrowserState;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.actionrunner.Descriptor;
import com.intellij.ide.actionrunner.LicenseEntry;
import com.intellij.ide.actionrunner.SettingsModel;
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

class SettingsPanel2 extends BannerPanel<SettingsModel> {
   private JButton actionButton;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Unpacks the encoded string table.
   static {
      String[] strings = new String[16];
      int count = 0;
      String packed = "";
      int length = "".length();
      char chunkLength = '\u000f';
      int pos = -1;
      int xorKey = 77;
      // -1 while reading the first packed string, 0 while reading the second
      int stage = -1;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      while (true) {
         char[] chars = chunk.toCharArray();
         int j = 0;
         do {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 40;
                  break;
               case 1:
                  mask = 5;
                  break;
               case 2:
                  mask = 104;
                  break;
               case 3:
                  mask = 107;
                  break;
               case 4:
                  mask = 4;
                  break;
               case 5:
                  mask = 32;
                  break;
               default:
                  mask = 66;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
            j++;
         } while (j < chars.length);
         strings[count++] = new String(chars).intern();
         pos += chunkLength;
         if (pos < length) {
            chunkLength = packed.charAt(pos);
         } else if (stage == 0) {
            break;
         } else {
            packed = "";
            length = "".length();
            chunkLength = '\u0006';
            pos = -1;
            xorKey = 13;
            stage = 0;
         }
         pos++;
         chunk = packed.substring(pos, pos + chunkLength);
      }
      encodedStrings = strings;
      decodedStrings = new String[16];
   }

   SettingsPanel2(@NotNull SettingsModel model, char keyHi, int keyMid, char keyLo) {
      super(checkedModel(model), ((long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48) ^ 0x2c83d198e255L);
   }

   // Runs the not-null check before the model reaches the superclass constructor.
   private static SettingsModel checkedModel(SettingsModel model) {
      if (model == null) {
         fail(0);
      }
      return model;
   }

   @Override
   @NotNull
   JPanel createContentPanel(char keyHi, int keyMid, char keyLo) {
      try {
         long key = (long) keyHi << 48 | (long) keyMid << 32 >>> 16 | (long) keyLo << 48 >>> 48;
         long panelKey = key ^ 0x24f5e292c083L;
         int panelKeyHi = (int) (panelKey >>> 48);
         int panelKeyMid = (int) (panelKey << 16 >>> 32);
         int panelKeyLo = (int) (panelKey << 48 >>> 48);
         long htmlKey = key ^ 0x3b7a8e2951f4L;
         long messageKey = key ^ 0x46d39ba2401eL;
         long buttonKey = key ^ 0x41b451d17190L;
         int buttonKeyHi = (int) (buttonKey >>> 48);
         int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
         int buttonKeyLo = (int) (buttonKey << 48 >>> 48);
         long expandableKey = key ^ 0x3daaab79e289L;
         int expandableKeyHi = (int) (expandableKey >>> 48);
         int expandableKeyMid = (int) (expandableKey << 16 >>> 32);
         int expandableKeyLo = (int) (expandableKey << 48 >>> 48);
         long bindKey = key ^ 0x36ef4d0bce78L;
         long listenerKey = key ^ 0x459f8c906ed1L;
         long moreButtonKey = key ^ 0x17f5e790a4c4L;
         int moreButtonKeyHi = (int) (moreButtonKey >>> 48);
         int moreButtonKeyMid = (int) (moreButtonKey << 16 >>> 32);
         int moreButtonKeyLo = (int) (moreButtonKey << 48 >>> 48);
         long buttonRowKey = key ^ 0x5ef37114956bL;
         long availabilityKey = key ^ 0x8fa704e3bb3L;
         long primaryKey = key ^ 0x7dfb63649a60L;
         int primaryKeyHi = (int) (primaryKey >>> 48);
         int primaryKeyMid = (int) (primaryKey << 16 >>> 32);
         int primaryKeyLo = (int) (primaryKey << 48 >>> 48);
         long contentKey = key ^ 0x6e46a3c64a64L;
         long fallbackKey = key ^ 0x4e4981bcd62dL;
         int fallbackKeyHi = (int) (fallbackKey >>> 48);
         int fallbackKeyMid = (int) (fallbackKey << 16 >>> 32);
         int fallbackKeyLo = (int) (fallbackKey << 48 >>> 48);

         Object[] panelArgs = ReflectionHelper.args((char) panelKeyHi, panelKeyMid, new GridBagLayout(), (char) panelKeyLo);
         Method createPanel = ReflectionHelper.findMethod(1445501029600311796L, key);
         JBPanel panel;
         try {
            panel = (JBPanel) createPanel.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         GridBag bag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
         Object[] htmlArgs = ReflectionHelper.args(htmlKey);
         Method createHtml = ReflectionHelper.findMethod(1557831818940827427L, key);
         JPanel htmlPanel;
         try {
            htmlPanel = (JPanel) createHtml.invoke(this, htmlArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         boolean flagged = FeatureFlags.isRestricted();
         Object[] labelArgs = ReflectionHelper.args(messageKey, decodeString(-194901090 + -(char) -12664, -195032160 - -(char) -1619, (int) key), new Object[0]);
         Method labelMessage = ReflectionHelper.findMethod(1681942249124987654L, key);
         Object buttonLabel;
         try {
            buttonLabel = labelMessage.invoke(null, labelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] descriptionArgs = ReflectionHelper.args(messageKey, decodeString(-194901090 + -(char) -12665, -194901090 + -(char) -27863, (int) key), new Object[0]);
         Method descriptionMessage = ReflectionHelper.findMethod(1681942249124987654L, key);
         Object buttonDescription;
         try {
            buttonDescription = descriptionMessage.invoke(null, descriptionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         SettingsModel model = (SettingsModel) ReflectionHelper.findField(1445373599717369988L, key).get(this);
         Object[] prepareArgs = ReflectionHelper.args(model);
         Method prepare = ReflectionHelper.findMethod(1512250820488662112L, key);
         try {
            prepare.invoke(null, prepareArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] buttonArgs = ReflectionHelper.args(buttonLabel, buttonDescription, (char) buttonKeyHi, buttonKeyMid, (Supplier<CompletionStage>) () -> model.runAction(), (char) buttonKeyLo);
         Method createButton = ReflectionHelper.findMethod(1359628814225608593L, key);
         Object button;
         try {
            button = createButton.invoke(this, buttonArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ReflectionHelper.findField(1558051443770356091L, key).set(this, button);
         ExpandableSettingsPanel expandablePanel = new ExpandableSettingsPanel((char) expandableKeyHi, this, expandableKeyMid, (SettingsModel) ReflectionHelper.findField(1445373599717369988L, key).get(this), (char) expandableKeyLo);
         Object[] bindArgs = ReflectionHelper.args(bindKey, (SettingsModel) ReflectionHelper.findField(1445373599717369988L, key).get(this), ReflectionHelper.findField(1558051443770356091L, key).get(this));
         Method bind = ReflectionHelper.findMethod(1365379666008101479L, key);
         try {
            bind.invoke(null, bindArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] switcherArgs = ReflectionHelper.args((char) panelKeyHi, panelKeyMid, new BorderLayout(), (char) panelKeyLo);
         Method createSwitcher = ReflectionHelper.findMethod(1445501029600311796L, key);
         JBPanel modeSwitcher;
         try {
            modeSwitcher = (JBPanel) createSwitcher.invoke(null, switcherArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         panel.add(modeSwitcher, bag.nextLine());
         SettingsModel listenedModel = (SettingsModel) ReflectionHelper.findField(1445373599717369988L, key).get(this);
         Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.findField(1445863602096027927L, key).get(null), ReflectionHelper.findField(1580880534290897792L, key).get(null), (Consumer<Pair>) pair -> {
            try {
               long lambdaKey = 28422845674665L;
               long stateKey = lambdaKey ^ 0x6a11863e2f86L;
               boolean skip = FeatureFlags.isRestricted();
               modeSwitcher.removeAll();
               LicenseEntry entry = (LicenseEntry) pair.first;
               Boolean showHtml = (Boolean) pair.second;
               Object[] stateArgs = ReflectionHelper.args(stateKey);
               Method getState = ReflectionHelper.findMethod(-5323872757138140556L, lambdaKey);
               Object stateValue;
               try {
                  stateValue = getState.invoke(entry, stateArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               BrowserState state = (BrowserState) stateValue;
               show: {
                  if (skip) {
                     return;
                  }
                  if (state == null) {
                     break show;
                  }
                  JPanel shown;
                  if (state == (BrowserState) ReflectionHelper.findField(-5319116866488934365L, lambdaKey).get(null)) {
                     shown = expandablePanel;
                     if (skip) {
                        shown = showHtml.booleanValue() ? htmlPanel : null;
                     }
                  } else {
                     shown = showHtml.booleanValue() ? htmlPanel : null;
                  }
                  JPanel target = shown;
                  if (!skip) {
                     if (target == null) {
                        break show;
                     }
                     target = modeSwitcher;
                  }
                  target.add(shown, decodeString(-1247917470 - -21766, 1247917470 - 31467, (int) lambdaKey));
               }
               revalidate();
               repaint();
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         Method addListener = ReflectionHelper.findMethod(1445107578840628162L, key);
         try {
            addListener.invoke(listenedModel, listenerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         JComponent[] components = new JComponent[2];
         components[0] = (JButton) ReflectionHelper.findField(1558051443770356091L, key).get(this);
         Object[] moreButtonArgs = ReflectionHelper.args((char) moreButtonKeyHi, moreButtonKeyMid, (char) moreButtonKeyLo);
         Method createMoreButton = ReflectionHelper.findMethod(1555431385256724846L, key);
         JButton moreButton;
         try {
            moreButton = (JButton) createMoreButton.invoke(this, moreButtonArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         components[1] = moreButton;
         Object[] rowArgs = ReflectionHelper.args(buttonRowKey, components);
         Method createRow = ReflectionHelper.findMethod(1457232719361834817L, key);
         JComponent buttonRow;
         try {
            buttonRow = (JComponent) createRow.invoke(null, rowArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         panel.add(buttonRow, bag.nextLine().insetTop(22));
         panel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

         Object owner = this;
         if (keyHi >= '\0') {
            if (!flagged) {
               SettingsModel availabilityModel = (SettingsModel) ReflectionHelper.findField(1445373599717369988L, key).get(owner);
               Object[] availabilityArgs = ReflectionHelper.args(availabilityKey);
               Method isAvailable = ReflectionHelper.findMethod(1365203585520991018L, key);
               boolean available;
               try {
                  available = (Boolean) isAvailable.invoke(availabilityModel, availabilityArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (available) {
                  Descriptor primaryDescriptor = (Descriptor) ReflectionHelper.findField(1445373599717369988L, key).get(this);
                  Object[] titleArgs = ReflectionHelper.args(messageKey, decodeString(-194901090 + -(char) -12662, 194901090 + (char) -16222, (int) key), new Object[0]);
                  Method titleMessage = ReflectionHelper.findMethod(1681942249124987654L, key);
                  Object primaryTitle;
                  try {
                     primaryTitle = titleMessage.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] textArgs = ReflectionHelper.args(messageKey, decodeString(-194901090 + -(char) -12663, 194901090 + (char) -11801, (int) key), new Object[0]);
                  Method textMessage = ReflectionHelper.findMethod(1681942249124987654L, key);
                  Object primaryMessage;
                  try {
                     primaryMessage = textMessage.invoke(null, textArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] primaryArgs = ReflectionHelper.args(primaryDescriptor, panel, (char) primaryKeyHi, primaryKeyMid, primaryTitle, false, primaryMessage, false, (char) primaryKeyLo, null, true);
                  Method createPrimary = ReflectionHelper.findMethod(1444531823082028098L, key);
                  CardPanel primary;
                  try {
                     primary = (CardPanel) createPrimary.invoke(this, primaryArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (primary != null) {
                     return primary;
                  }
                  Object[] nullArgs = ReflectionHelper.args(1);
                  Method reportNull = ReflectionHelper.findMethod(1365295857848927064L, key);
                  try {
                     reportNull.invoke(null, nullArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  return primary;
               }
            }
            owner = ReflectionHelper.findField(1445592045187077883L, key).get(owner);
         }

         Descriptor descriptor = (Descriptor) ReflectionHelper.findField(1445373599717369988L, key).get(this);
         Object[] contentArgs = ReflectionHelper.args(contentKey, (SettingsModel) ReflectionHelper.findField(1445373599717369988L, key).get(this));
         Method createContent = ReflectionHelper.findMethod(1365538907158371192L, key);
         Object content;
         try {
            content = createContent.invoke(null, contentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] fallbackArgs = ReflectionHelper.args(owner, descriptor, panel, panel, content, (char) fallbackKeyHi, fallbackKeyMid, null, false, (char) fallbackKeyLo);
         Method createFallback = ReflectionHelper.findMethod(1352182713375484332L, key);
         CardPanel result;
         try {
            result = (CardPanel) createFallback.invoke(null, fallbackArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (keyHi >= '\0' && result == null) {
            Object[] nullArgs = ReflectionHelper.args(2);
            Method reportNull = ReflectionHelper.findMethod(1365295857848927064L, key);
            try {
               reportNull.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private static JComponent createModelPanel(@NotNull long key, @NotNull SettingsModel model) {
      try {
         long panelKey = key ^ 0xfe8afcc3d67L;
         long componentKey = key ^ 0x322c5a60e50aL;
         if (model == null) {
            Object[] nullArgs = ReflectionHelper.args(3);
            Method reportNull = ReflectionHelper.findMethod(6383552442556188988L, key);
            try {
               reportNull.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] panelArgs = ReflectionHelper.args(panelKey);
         Method createPanel = ReflectionHelper.findMethod(6803503262534531391L, key);
         JBPanel contentPanel;
         try {
            contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         GroupLayout layout = new GroupLayout(contentPanel);
         contentPanel.setLayout(layout);
         GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
         GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontalGroup);
         layout.setVerticalGroup(verticalGroup);
         Object[] componentArgs = ReflectionHelper.args(componentKey, model);
         Method createComponent = ReflectionHelper.findMethod(6383777766729867827L, key);
         JComponent component;
         try {
            component = (JComponent) createComponent.invoke(null, componentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         horizontalGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
         verticalGroup.addComponent(component, -1, -1, -2).addGap(0, 0, 32767);
         if (key >= 0L && contentPanel == null) {
            Object[] nullArgs = ReflectionHelper.args(4);
            Method reportNull = ReflectionHelper.findMethod(6383552442556188988L, key);
            try {
               reportNull.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return contentPanel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private JPanel createHtmlPanel(long key) {
      try {
         long panelKey = key ^ 0x1f8f6cbb9177L;
         int panelKeyHi = (int) (panelKey >>> 48);
         int panelKeyMid = (int) (panelKey << 16 >>> 32);
         int panelKeyLo = (int) (panelKey << 48 >>> 48);
         long listenerKey = key ^ 0x6e61cc6ceb0aL;
         int listenerKeyHi = (int) (listenerKey >>> 48);
         int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
         int listenerKeyLo = (int) (listenerKey << 48 >>> 48);
         Object[] panelArgs = ReflectionHelper.args((char) panelKeyHi, panelKeyMid, new BorderLayout(), (char) panelKeyLo);
         Method createPanel = ReflectionHelper.findMethod(5042704461682763776L, key);
         JPanel htmlPanel;
         try {
            htmlPanel = (JBPanel) createPanel.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         JEditorPane htmlViewer = new SwingHelper.HtmlViewerBuilder().create();
         SettingsModel settingsModel = (SettingsModel) ReflectionHelper.findField(5042559177751853424L, key).get(this);
         Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.findField(5042463565381881808L, key).get(null), (Consumer<String>) html -> {
            try {
               long lambdaKey = 60951791079304L;
               long serviceKey = lambdaKey ^ 0x3bd03bf8fbfdL;
               long converterKey = lambdaKey ^ 0x99c042c5a6L;
               long convertKey = lambdaKey ^ 0x7dea80084610L;
               Object[] serviceArgs = ReflectionHelper.args(serviceKey);
               Method getService = ReflectionHelper.findMethod(1041101809763386643L, lambdaKey);
               Object service;
               try {
                  service = getService.invoke(null, serviceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] converterArgs = ReflectionHelper.args(converterKey);
               Method getConverter = ReflectionHelper.findMethod(1014297328247294013L, lambdaKey);
               Object converter;
               try {
                  converter = getConverter.invoke(service, converterArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] convertArgs = ReflectionHelper.args(html, convertKey);
               Method convert = ReflectionHelper.findMethod(840287885729476866L, lambdaKey);
               String converted;
               try {
                  converted = (String) convert.invoke(converter, convertArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               htmlViewer.setText(converted);
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }, (char) listenerKeyHi, listenerKeyMid, (char) listenerKeyLo);
         Method addListener = ReflectionHelper.findMethod(5010950816530315030L, key);
         try {
            addListener.invoke(settingsModel, listenerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         htmlPanel.add(htmlViewer, decodeString(2051507640 + (char) -6354, 2051507640 + (char) -14450, (int) key));
         if (key > 0L && htmlPanel == null) {
            Object[] nullArgs = ReflectionHelper.args(5);
            Method reportNull = ReflectionHelper.findMethod(4829752313416290988L, key);
            try {
               reportNull.invoke(null, nullArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return htmlPanel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Throws the exception for a failed not-null check; codes 1, 2, 4 and 5 report a null result,
   // the others a null argument.
   private static void fail(int code) {
      long key = 33863896787176L;
      boolean flag = FeatureFlags.isDefault();
      String format;
      switch (code) {
         case 1:
         case 2:
         case 4:
         case 5:
            format = decodeString(-1920306570 + -(char) -20661, -1920306570 + -(char) -30881, (int) key);
            break;
         default:
            format = decodeString(-1920306570 + -(char) -20660, 1920306570 + (char) -6244, (int) key);
            break;
      }
      int size = code;
      if (flag) {
         switch (code) {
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
      Object[] args = new Object[size];
      if (flag) {
         switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
               args[0] = decodeString(-1920306570 + -(char) -20655, -1920306570 + -(char) -32718, (int) key);
               break;
            default:
               args[0] = decodeString(-1920306570 + -(char) -20654, -1920306570 - 29431, (int) key);
               break;
         }
      }
      switch (code) {
         default:
            args[1] = decodeString(-1920306570 + -(char) -20656, -1920306570 + -(char) -20661, (int) key);
            if (flag) {
               break;
            }
            // falls through
         case 1:
         case 2:
            args[1] = decodeString(-1920306570 + -(char) -20657, -1920306570 + -(char) -30672, (int) key);
            if (flag) {
               break;
            }
            // falls through
         case 4:
            args[1] = decodeString(-1920306570 + -(char) -20650, 1920306570 + (char) -13490, (int) key);
            if (flag) {
               break;
            }
            // falls through
         case 5:
            args[1] = decodeString(-1920306570 + -(char) -20651, -1920306570 + -(char) -14284, (int) key);
            break;
      }
      switch (code) {
         default:
            args[2] = decodeString(-1920306570 + -(char) -20652, -1920306570 + -(char) -22914, (int) key);
            if (flag) {
               break;
            }
            // falls through
         case 1:
         case 2:
         case 4:
         case 5:
            if (flag) {
               break;
            }
            // falls through
         case 3:
            args[2] = decodeString(-1920306570 + -(char) -20653, 1920306570 + (char) -6665, (int) key);
            break;
      }
      String message = String.format(format, args);
      RuntimeException error;
      switch (code) {
         case 1:
         case 2:
         case 4:
         case 5:
            error = new IllegalStateException(message);
            break;
         default:
            error = new IllegalArgumentException(message);
            break;
      }
      throw error;
   }

   // Decodes the string selected by id and key, caching the result.
   private static String decodeString(int id, int seed, int key) {
      int index = (id ^ key ^ 0x2bc4) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0:
               offset = 20;
               break;
            case 1:
               offset = 81;
               break;
            case 2:
               offset = 61;
               break;
            case 3:
               offset = 243;
               break;
            case 4:
               offset = 113;
               break;
            case 5:
               offset = 247;
               break;
            case 6:
               offset = 123;
               break;
            case 7:
               offset = 151;
               break;
            case 8:
               offset = 74;
               break;
            case 9:
               offset = 2;
               break;
            case 10:
               offset = 78;
               break;
            case 11:
               offset = 209;
               break;
            case 12:
               offset = 10;
               break;
            case 13:
               offset = 136;
               break;
            case 14:
               offset = 148;
               break;
            case 15:
               offset = 110;
               break;
            case 16:
               offset = 59;
               break;
            case 17:
               offset = 228;
               break;
            case 18:
               offset = 56;
               break;
            case 19:
               offset = 70;
               break;
            case 20:
               offset = 38;
               break;
            case 21:
               offset = 241;
               break;
            case 22:
               offset = 9;
               break;
            case 23:
               offset = 255;
               break;
            case 24:
               offset = 155;
               break;
            case 25:
               offset = 208;
               break;
            case 26:
               offset = 14;
               break;
            case 27:
               offset = 233;
               break;
            case 28:
               offset = 184;
               break;
            case 29:
               offset = 236;
               break;
            case 30:
               offset = 195;
               break;
            case 31:
               offset = 190;
               break;
            case 32:
               offset = 138;
               break;
            case 33:
               offset = 104;
               break;
            case 34:
               offset = 182;
               break;
            case 35:
               offset = 202;
               break;
            case 36:
               offset = 141;
               break;
            case 37:
               offset = 116;
               break;
            case 38:
               offset = 48;
               break;
            case 39:
               offset = 210;
               break;
            case 40:
               offset = 158;
               break;
            case 41:
               offset = 85;
               break;
            case 42:
               offset = 8;
               break;
            case 43:
               offset = 114;
               break;
            case 44:
               offset = 181;
               break;
            case 45:
               offset = 145;
               break;
            case 46:
               offset = 12;
               break;
            case 47:
               offset = 166;
               break;
            case 48:
               offset = 63;
               break;
            case 49:
               offset = 19;
               break;
            case 50:
               offset = 215;
               break;
            case 51:
               offset = 66;
               break;
            case 52:
               offset = 34;
               break;
            case 53:
               offset = 245;
               break;
            case 54:
               offset = 105;
               break;
            case 55:
               offset = 72;
               break;
            case 56:
               offset = 137;
               break;
            case 57:
               offset = 82;
               break;
            case 58:
               offset = 179;
               break;
            case 59:
               offset = 107;
               break;
            case 60:
               offset = 39;
               break;
            case 61:
               offset = 101;
               break;
            case 62:
               offset = 117;
               break;
            case 63:
               offset = 30;
               break;
            case 64:
               offset = 102;
               break;
            case 65:
               offset = 176;
               break;
            case 66:
               offset = 189;
               break;
            case 67:
               offset = 133;
               break;
            case 68:
               offset = 132;
               break;
            case 69:
               offset = 84;
               break;
            case 70:
               offset = 99;
               break;
            case 71:
               offset = 127;
               break;
            case 72:
               offset = 21;
               break;
            case 73:
               offset = 161;
               break;
            case 74:
               offset = 50;
               break;
            case 75:
               offset = 225;
               break;
            case 76:
               offset = 193;
               break;
            case 77:
               offset = 29;
               break;
            case 78:
               offset = 231;
               break;
            case 79:
               offset = 197;
               break;
            case 80:
               offset = 13;
               break;
            case 81:
               offset = 80;
               break;
            case 82:
               offset = 237;
               break;
            case 83:
               offset = 91;
               break;
            case 84:
               offset = 130;
               break;
            case 85:
               offset = 175;
               break;
            case 86:
               offset = 31;
               break;
            case 87:
               offset = 240;
               break;
            case 88:
               offset = 139;
               break;
            case 89:
               offset = 58;
               break;
            case 90:
               offset = 15;
               break;
            case 91:
               offset = 108;
               break;
            case 92:
               offset = 115;
               break;
            case 93:
               offset = 3;
               break;
            case 94:
               offset = 157;
               break;
            case 95:
               offset = 24;
               break;
            case 96:
               offset = 103;
               break;
            case 97:
               offset = 112;
               break;
            case 98:
               offset = 214;
               break;
            case 99:
               offset = 87;
               break;
            case 100:
               offset = 165;
               break;
            case 101:
               offset = 49;
               break;
            case 102:
               offset = 222;
               break;
            case 103:
               offset = 27;
               break;
            case 104:
               offset = 54;
               break;
            case 105:
               offset = 4;
               break;
            case 106:
               offset = 28;
               break;
            case 107:
               offset = 83;
               break;
            case 108:
               offset = 167;
               break;
            case 109:
               offset = 212;
               break;
            case 110:
               offset = 211;
               break;
            case 111:
               offset = 37;
               break;
            case 112:
               offset = 16;
               break;
            case 113:
               offset = 207;
               break;
            case 114:
               offset = 69;
               break;
            case 115:
               offset = 68;
               break;
            case 116:
               offset = 213;
               break;
            case 117:
               offset = 150;
               break;
            case 118:
               offset = 199;
               break;
            case 119:
               offset = 60;
               break;
            case 120:
               offset = 238;
               break;
            case 121:
               offset = 97;
               break;
            case 122:
               offset = 217;
               break;
            case 123:
               offset = 106;
               break;
            case 124:
               offset = 41;
               break;
            case 125:
               offset = 248;
               break;
            case 126:
               offset = 18;
               break;
            case 127:
               offset = 142;
               break;
            case 128:
               offset = 75;
               break;
            case 129:
               offset = 53;
               break;
            case 130:
               offset = 250;
               break;
            case 131:
               offset = 153;
               break;
            case 132:
               offset = 156;
               break;
            case 133:
               offset = 164;
               break;
            case 134:
               offset = 55;
               break;
            case 135:
               offset = 94;
               break;
            case 136:
               offset = 42;
               break;
            case 137:
               offset = 194;
               break;
            case 138:
               offset = 40;
               break;
            case 139:
               offset = 33;
               break;
            case 140:
               offset = 168;
               break;
            case 141:
               offset = 35;
               break;
            case 142:
               offset = 67;
               break;
            case 143:
               offset = 227;
               break;
            case 144:
               offset = 216;
               break;
            case 145:
               offset = 43;
               break;
            case 146:
               offset = 1;
               break;
            case 147:
               offset = 119;
               break;
            case 148:
               offset = 122;
               break;
            case 149:
               offset = 90;
               break;
            case 150:
               offset = 86;
               break;
            case 151:
               offset = 170;
               break;
            case 152:
               offset = 126;
               break;
            case 153:
               offset = 95;
               break;
            case 154:
               offset = 120;
               break;
            case 155:
               offset = 76;
               break;
            case 156:
               offset = 187;
               break;
            case 157:
               offset = 219;
               break;
            case 158:
               offset = 174;
               break;
            case 159:
               offset = 65;
               break;
            case 160:
               offset = 25;
               break;
            case 161:
               offset = 36;
               break;
            case 162:
               offset = 26;
               break;
            case 163:
               offset = 191;
               break;
            case 164:
               offset = 178;
               break;
            case 165:
               offset = 169;
               break;
            case 166:
               offset = 152;
               break;
            case 167:
               offset = 205;
               break;
            case 168:
               offset = 44;
               break;
            case 169:
               offset = 7;
               break;
            case 170:
               offset = 162;
               break;
            case 171:
               offset = 149;
               break;
            case 172:
               offset = 71;
               break;
            case 173:
               offset = 17;
               break;
            case 174:
               offset = 249;
               break;
            case 175:
               offset = 77;
               break;
            case 176:
               offset = 204;
               break;
            case 177:
               offset = 121;
               break;
            case 178:
               offset = 186;
               break;
            case 179:
               offset = 143;
               break;
            case 180:
               offset = 246;
               break;
            case 181:
               offset = 230;
               break;
            case 182:
               offset = 235;
               break;
            case 183:
               offset = 52;
               break;
            case 184:
               offset = 220;
               break;
            case 185:
               offset = 234;
               break;
            case 186:
               offset = 229;
               break;
            case 187:
               offset = 185;
               break;
            case 188:
               offset = 177;
               break;
            case 189:
               offset = 47;
               break;
            case 190:
               offset = 125;
               break;
            case 191:
               offset = 188;
               break;
            case 192:
               offset = 62;
               break;
            case 193:
               offset = 206;
               break;
            case 194:
               offset = 224;
               break;
            case 195:
               offset = 89;
               break;
            case 196:
               offset = 73;
               break;
            case 197:
               offset = 244;
               break;
            case 198:
               offset = 171;
               break;
            case 199:
               offset = 88;
               break;
            case 200:
               offset = 221;
               break;
            case 201:
               offset = 45;
               break;
            case 202:
               offset = 198;
               break;
            case 203:
               offset = 135;
               break;
            case 204:
               offset = 111;
               break;
            case 205:
               offset = 118;
               break;
            case 206:
               offset = 203;
               break;
            case 207:
               offset = 172;
               break;
            case 208:
               offset = 98;
               break;
            case 209:
               offset = 159;
               break;
            case 210:
               offset = 146;
               break;
            case 211:
               offset = 51;
               break;
            case 212:
               offset = 5;
               break;
            case 213:
               offset = 124;
               break;
            case 214:
               offset = 129;
               break;
            case 215:
               offset = 134;
               break;
            case 216:
               offset = 242;
               break;
            case 217:
               offset = 96;
               break;
            case 218:
               offset = 160;
               break;
            case 219:
               offset = 46;
               break;
            case 220:
               offset = 147;
               break;
            case 221:
               offset = 163;
               break;
            case 222:
               offset = 196;
               break;
            case 223:
               offset = 183;
               break;
            case 224:
               offset = 23;
               break;
            case 225:
               offset = 173;
               break;
            case 226:
               offset = 6;
               break;
            case 227:
               offset = 192;
               break;
            case 228:
               offset = 239;
               break;
            case 229:
               offset = 22;
               break;
            case 230:
               offset = 64;
               break;
            case 231:
               offset = 57;
               break;
            case 232:
               offset = 93;
               break;
            case 233:
               offset = 254;
               break;
            case 234:
               offset = 11;
               break;
            case 235:
               offset = 251;
               break;
            case 236:
               offset = 128;
               break;
            case 237:
               offset = 131;
               break;
            case 238:
               offset = 100;
               break;
            case 239:
               offset = 200;
               break;
            case 240:
               offset = 252;
               break;
            case 241:
               offset = 201;
               break;
            case 242:
               offset = 140;
               break;
            case 243:
               offset = 144;
               break;
            case 244:
               offset = 109;
               break;
            case 245:
               offset = 32;
               break;
            case 246:
               offset = 0;
               break;
            case 247:
               offset = 92;
               break;
            case 248:
               offset = 154;
               break;
            case 249:
               offset = 180;
               break;
            case 250:
               offset = 223;
               break;
            case 251:
               offset = 218;
               break;
            case 252:
               offset = 253;
               break;
            case 253:
               offset = 79;
               break;
            case 254:
               offset = 226;
               break;
            default:
               offset = 232;
               break;
         }
         int mixed = seed ^ key;
         int evenMask = (mixed & 0xff) - offset;
         if (evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mixed & 0xffff) >>> 8) - offset;
         if (oddMask < 0) {
            oddMask += 256;
         }
         for (int j = 0; j < chars.length; j++) {
            char c = chars[j];
            if (j % 2 == 0) {
               chars[j] = (char) (c ^ evenMask);
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[j]) & 0xff;
            } else {
               chars[j] = (char) (c ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[j]) & 0xff;
            }
         }
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

package com.intellij.ide.license.ui;

import com.intellij.ide.license.Flag;
import com.intellij.ide.license.ProductInfo;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Context;
import com.intellij.ide.app.support.SettingsOwner;
import com.intellij.ide.actionsupport.BannerModel;
import com.intellij.ide.actionsupport.PurchaseListener;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends BasePanel<PurchaseListener> implements ListPresenter {
   @NotNull
   private final SettingsOwner settingsOwner;
   @NotNull
   private final DefaultListModel<ProductInfo> listModel = new DefaultListModel<>();
   @NotNull
   private final ItemList itemList;
   @NotNull
   private final JPanel detailsPanel;
   @NotNull
   private final Disposable disposable;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   LicenseListPanel(
      @NotNull byte keyByte,
      @NotNull PurchaseListener listener,
      @NotNull Context context,
      @NotNull SettingsOwner settingsOwner,
      int keyInt,
      int keyLow
   ) throws IllegalAccessException {
      super(
         (byte) ((packKey(keyByte, keyInt, keyLow) ^ 0x26e67f9c2792L) >>> 56),
         (int) ((packKey(keyByte, keyInt, keyLow) ^ 0x26e67f9c2792L) << 8 >>> 32),
         (BannerPlacement) ReflectionHelper.field(4205393570972562277L, packKey(keyByte, keyInt, keyLow)).get(null),
         listener,
         (int) ((packKey(keyByte, keyInt, keyLow) ^ 0x26e67f9c2792L) << 40 >>> 40)
      );
      long key = packKey(keyByte, keyInt, keyLow);
      long panelSeed = key ^ 0x5613eafa394bL;
      long listSeed = key ^ 0x50f613485471L;
      long installSeed = key ^ 0x70ad2c783274L;
      int installHigh = (int) (installSeed >>> 56);
      int installMiddle = (int) (installSeed << 8 >>> 32);
      int installLow = (int) (installSeed << 40 >>> 40);
      long nameSeed = key ^ 0x18e65f026207L;
      int nameHigh = (int) (nameSeed >>> 56);
      int nameMiddle = (int) (nameSeed << 8 >>> 32);
      int nameLow = (int) (nameSeed << 40 >>> 40);
      long scrollSeed = key ^ 0x2e860d4814d1L;
      long subscribeSeed = key ^ 0x1d752b5f678cL;
      if (listener == null) {
         reportNullArgument(0);
      }

      if (context == null) {
         reportNullArgument(1);
      }

      if (settingsOwner == null) {
         reportNullArgument(2);
      }

      try {
         Object[] panelArgs = ReflectionHelper.args(panelSeed);
         Method createPanel = ReflectionHelper.method(4230698057780915255L, key);
         JBPanel panel;
         try {
            panel = (JBPanel) createPanel.invoke(null, panelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.detailsPanel = panel;
         this.disposable = Disposer.newDisposable();
         this.settingsOwner = settingsOwner;
         this.itemList = new ItemList((DefaultListModel) ReflectionHelper.field(4297921252108591038L, key).get(this), listSeed, context);
         Object[] installArgs = ReflectionHelper.args((byte) installHigh, installMiddle, installLow, ReflectionHelper.field(4298017040969451488L, key).get(this));
         Method install = ReflectionHelper.method(4230082764760592904L, key);
         try {
            install.invoke(null, installArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ((ItemList) ReflectionHelper.field(4298017040969451488L, key).get(this)).setSelectionMode(0);
         ((ItemList) ReflectionHelper.field(4298017040969451488L, key).get(this)).setExpandableItemsEnabled(true);
         AccessibleContext accessibleContext = ((ItemList) ReflectionHelper.field(4298017040969451488L, key).get(this)).getAccessibleContext();
         Object[] nameArgs = ReflectionHelper.args(
            (byte) nameHigh, nameMiddle, decodeString(-1122745620 + -(char) -29500, -1122745620 + -(char) -16178, (int) key), nameLow, new Object[0]
         );
         Method message = ReflectionHelper.method(4174567838424183630L, key);
         String accessibleName;
         try {
            accessibleName = (String) message.invoke(null, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         accessibleContext.setAccessibleName(accessibleName);
         Object[] scrollArgs = ReflectionHelper.args(ReflectionHelper.field(4298017040969451488L, key).get(this), scrollSeed);
         Method createScrollPane = ReflectionHelper.method(4263139452298748632L, key);
         JScrollPane scrollPane;
         try {
            scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         scrollPane.setHorizontalScrollBarPolicy(31);
         scrollPane.setBorder(
            JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4))
         );
         ((JPanel) ReflectionHelper.field(4303858595219515784L, key).get(this))
            .setBorder(
               JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20))
            );
         GroupLayout layout = new GroupLayout(this);
         this.setLayout(layout);
         GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
         GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
         layout.setHorizontalGroup(horizontal);
         layout.setVerticalGroup(vertical);
         horizontal.addComponent(scrollPane, -2, -2, -2).addComponent((JPanel) ReflectionHelper.field(4303858595219515784L, key).get(this));
         vertical.addComponent(scrollPane).addComponent((JPanel) ReflectionHelper.field(4303858595219515784L, key).get(this));
         ((ItemList) ReflectionHelper.field(4298017040969451488L, key).get(this)).getSelectionModel().addListSelectionListener(event -> {
            try {
               long seed = 85338851352115L;
               long selectionSeed = seed ^ 0x3787147c3958L;
               Object[] selectionArgs = ReflectionHelper.args(
                  ReflectionHelper.field(-7130905344197810340L, seed).get(null),
                  (byte) (int) (selectionSeed >>> 56),
                  (int) (selectionSeed << 8 >>> 32),
                  (int) (selectionSeed << 40 >>> 40),
                  (ProductInfo) ((ItemList) ReflectionHelper.field(-7062550126718819911L, seed).get(this)).getSelectedValue()
               );
               Method notifySelection = ReflectionHelper.method(-7161206360035451288L, seed);
               try {
                  notifySelection.invoke(listener, selectionArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         });
         Object[] itemsArgs = ReflectionHelper.args(subscribeSeed, ReflectionHelper.field(4274267177747898386L, key).get(null), (Consumer<List>) items -> {
            try {
               long seed = 119764780439859L;
               long applySeed = seed ^ 0x3578e8852a50L;
               Flag[] flags = ConfigGate.get();
               List resolved = items;
               if (flags == null && resolved == null) {
                  Object[] fallbackArgs = ReflectionHelper.noArgs();
                  Method fallback = ReflectionHelper.method(-2836706224739234475L, seed);
                  try {
                     resolved = (List) fallback.invoke(null, fallbackArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               Object[] applyArgs = ReflectionHelper.args(resolved, applySeed);
               Method apply = ReflectionHelper.method(-2674057967249135232L, seed);
               try {
                  apply.invoke(this, applyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         });
         Method subscribeItems = ReflectionHelper.method(4233867201049856646L, key);
         try {
            subscribeItems.invoke(listener, itemsArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] productArgs = ReflectionHelper.args(subscribeSeed, ReflectionHelper.field(4274119391016124677L, key).get(null), (Consumer<ProductInfo>) product -> {
            try {
               long seed = 114083707316781L;
               long selectSeed = seed ^ 0x1d7ba1edf5a4L;
               Object[] selectArgs = ReflectionHelper.args((byte) (int) (selectSeed >>> 56), (int) (selectSeed << 8 >>> 32), product, (int) (selectSeed << 40 >>> 40));
               Method select = ReflectionHelper.method(7637132442245077982L, seed);
               try {
                  select.invoke(this, selectArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         });
         Method subscribeProduct = ReflectionHelper.method(4233867201049856646L, key);
         try {
            subscribeProduct.invoke(listener, productArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] bannerArgs = ReflectionHelper.args(subscribeSeed, ReflectionHelper.field(4274019868993362938L, key).get(null), (Consumer<BannerModel>) banner -> {
            try {
               long seed = 77251344658450L;
               Object[] detailArgs = ReflectionHelper.args(banner, seed ^ 0x68fbd43568bbL);
               Method populate = ReflectionHelper.method(-881615003733804857L, seed);
               try {
                  populate.invoke(this, detailArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable t) {
               throw sneakyThrow(t);
            }
         });
         Method subscribeBanner = ReflectionHelper.method(4233867201049856646L, key);
         try {
            subscribeBanner.invoke(listener, bannerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Joins the three key parts into the 64-bit key used for member lookups.
   private static long packKey(byte keyByte, int keyInt, int keyLow) {
      return (long) keyByte << 56 | (long) keyInt << 32 >>> 8 | (long) keyLow << 40 >>> 40;
   }

   @Override
   void resetSelection(byte keyByte, int keyInt, int keyLow) {
   }

   @Override
   public void removeNotify() {
      try {
         Disposer.dispose((Disposable) ReflectionHelper.field(606049243320393212L, 41427473796024L).get(this));
         super.removeNotify();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public void applyLicense(long seed) {
      try {
         long keyParts = seed ^ 0x6a75b0c5457bL;
         int high = (int) (keyParts >>> 56);
         int middle = (int) (keyParts << 8 >>> 32);
         int low = (int) (keyParts << 40 >>> 40);
         PurchaseListener listener = (PurchaseListener) ReflectionHelper.field(5146547559226192341L, seed).get(this);
         Object[] applyArgs = ReflectionHelper.args((byte) high, middle, low);
         Method apply = ReflectionHelper.method(5071307021265471193L, seed);
         try {
            apply.invoke(listener, applyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void setItems(@NotNull List items, long seed) {
      try {
         long selectedSeed = seed ^ 0x1229ddd3d8aaL;
         long clearSeed = seed ^ 0x2dd16343ccbeL;
         Flag[] flags = ConfigGate.get();
         Object selected = items;
         if (flags == null) {
            if (selected == null) {
               Object[] reportArgs = ReflectionHelper.args(3);
               Method report = ReflectionHelper.method(-1104327355702062467L, seed);
               try {
                  report.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            PurchaseListener listener = (PurchaseListener) ReflectionHelper.field(-1027016438984997114L, seed).get(this);
            Object[] selectedArgs = ReflectionHelper.args(selectedSeed, ReflectionHelper.field(-1127593877940155892L, seed).get(null));
            Method getSelected = ReflectionHelper.method(-1023881512162751353L, seed);
            try {
               selected = getSelected.invoke(listener, selectedArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         ProductInfo product = (ProductInfo) selected;
         ((DefaultListModel) ReflectionHelper.field(-1104495453001476937L, seed).get(this)).clear();
         ((DefaultListModel) ReflectionHelper.field(-1104495453001476937L, seed).get(this)).addAll(items);
         Object list = ReflectionHelper.field(-1104265790043484951L, seed).get(this);
         Object[] clearArgs = ReflectionHelper.args(clearSeed);
         Method clear = ReflectionHelper.method(-1102422216944761639L, seed);
         try {
            clear.invoke(list, clearArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // true when the previous product was restored or there is nothing to select
         boolean keepSelection;
         decided:
         {
            Object result = product;
            if (seed > 0L) {
               if (product != null) {
                  Object[] containsArgs = ReflectionHelper.args(product);
                  Method containsMethod = ReflectionHelper.method(-955958682486683047L, seed);
                  try {
                     keepSelection = (Boolean) containsMethod.invoke(items, containsArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  if (flags != null) {
                     break decided;
                  }

                  if (keepSelection) {
                     ((ItemList) ReflectionHelper.field(-1104265790043484951L, seed).get(this)).setSelectedValue(product, true);
                     return;
                  }
               }

               Object[] emptyArgs = ReflectionHelper.noArgs();
               Method isEmptyMethod = ReflectionHelper.method(-952783459986258370L, seed);
               try {
                  result = isEmptyMethod.invoke(items, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            keepSelection = (Boolean) result;
         }

         try {
            if (!keepSelection) {
               ((ItemList) ReflectionHelper.field(-1104265790043484951L, seed).get(this)).setSelectedIndex(0);
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void selectItem(@Nullable byte keyByte, int keyInt, @Nullable ProductInfo product, int keyLow) {
      try {
         long seed = (long) keyByte << 56 | (long) keyInt << 32 >>> 8 | (long) keyLow << 40 >>> 40;
         try {
            if (product != null) {
               ((ItemList) ReflectionHelper.field(-7185775570169896957L, seed).get(this)).setSelectedValue(product, true);
            }
         } catch (IllegalArgumentException e) {
            throw passThrough(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private void populateDetails(@Nullable BannerModel banner, long seed) {
      try {
         long detailSeed = seed ^ 0x7b5a60c40d93L;
         ((JPanel) ReflectionHelper.field(-7243666046282921653L, seed).get(this)).removeAll();
         Flag[] flags = ConfigGate.get();
         GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(-7243666046282921653L, seed).get(this));
         ((JPanel) ReflectionHelper.field(-7243666046282921653L, seed).get(this)).setLayout(layout);
         GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
         GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontal);
         layout.setVerticalGroup(vertical);
         horizontal.addGap(JBUI.scale(20));
         vertical.addGap(JBUI.scale(20));
         if (flags != null) {
            return;
         }

         Object target = banner;
         if (seed >= 0L) {
            if (banner != null) {
               Object[] detailArgs = ReflectionHelper.args(
                  banner,
                  detailSeed,
                  ReflectionHelper.field(-7243958778579037567L, seed).get(this),
                  ReflectionHelper.field(-7244016329657938195L, seed).get(this)
               );
               Method createDetails = ReflectionHelper.method(-7208576540209587693L, seed);
               ConfigGate details;
               try {
                  details = (ConfigGate) createDetails.invoke(null, detailArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               horizontal.addComponent(details);
               vertical.addComponent(details);
            }

            vertical.addGap(JBUI.scale(8));
            ((JPanel) ReflectionHelper.field(-7243666046282921653L, seed).get(this)).revalidate();
            target = ReflectionHelper.field(-7243666046282921653L, seed).get(this);
         }

         ((JPanel) target).repaint();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Throws the exception for a null @NotNull argument; the index selects the message parts.
   private static void reportNullArgument(int index) {
      long seed = 53602112233421L;
      Flag[] flags = ConfigGate.get();
      String format = decodeString(-920373540 - -6834, -920373540 - 3051, (int) seed);
      Object[] formatArgs = new Object[3];
      if (flags == null) {
         switch (index) {
            case 1:
               formatArgs[0] = decodeString(-920373540 - -6832, 920373540 - 10423, (int) seed);
               break;
            case 2:
               formatArgs[0] = decodeString(-920373540 - -6831, -920373540 - -8765, (int) seed);
               break;
            case 3:
               formatArgs[0] = decodeString(-920373540 - -6830, -920373540 - 13550, (int) seed);
               break;
            default:
               formatArgs[0] = decodeString(-920373540 - -6833, -920373540 - -219, (int) seed);
               break;
         }
      }

      formatArgs[1] = decodeString(-920373540 - -6829, 920373540 - 4492, (int) seed);
      if (flags == null) {
         switch (index) {
            case 3:
               formatArgs[2] = decodeString(-920373540 - -6827, -920373540 - -13691, (int) seed);
               break;
            default:
               formatArgs[2] = decodeString(-920373540 - -6828, 920373540 + 4978, (int) seed);
               break;
         }
      }

      String text = String.format(format, formatArgs);
      throw new IllegalArgumentException(text);
   }

   private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
      return exception;
   }

   // Decodes the string table entry selected by id, caching the result.
   private static String decodeString(int id, int key, int seed) {
      int slot = (id ^ seed ^ 0xffff8e42) & 0xffff;
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 45;
               break;
            case 1:
               shift = 43;
               break;
            case 2:
               shift = 13;
               break;
            case 3:
               shift = 209;
               break;
            case 4:
               shift = 154;
               break;
            case 5:
               shift = 237;
               break;
            case 6:
               shift = 202;
               break;
            case 7:
               shift = 66;
               break;
            case 8:
               shift = 168;
               break;
            case 9:
               shift = 125;
               break;
            case 10:
               shift = 32;
               break;
            case 11:
               shift = 229;
               break;
            case 12:
               shift = 5;
               break;
            case 13:
               shift = 70;
               break;
            case 14:
               shift = 116;
               break;
            case 15:
               shift = 58;
               break;
            case 16:
               shift = 2;
               break;
            case 17:
               shift = 227;
               break;
            case 18:
               shift = 152;
               break;
            case 19:
               shift = 93;
               break;
            case 20:
               shift = 89;
               break;
            case 21:
               shift = 147;
               break;
            case 22:
               shift = 7;
               break;
            case 23:
               shift = 36;
               break;
            case 24:
               shift = 171;
               break;
            case 25:
               shift = 134;
               break;
            case 26:
               shift = 65;
               break;
            case 27:
               shift = 131;
               break;
            case 28:
               shift = 62;
               break;
            case 29:
               shift = 214;
               break;
            case 30:
               shift = 49;
               break;
            case 31:
               shift = 102;
               break;
            case 32:
               shift = 141;
               break;
            case 33:
               shift = 67;
               break;
            case 34:
               shift = 138;
               break;
            case 35:
               shift = 21;
               break;
            case 36:
               shift = 208;
               break;
            case 37:
               shift = 84;
               break;
            case 38:
               shift = 11;
               break;
            case 39:
               shift = 150;
               break;
            case 40:
               shift = 119;
               break;
            case 41:
               shift = 99;
               break;
            case 42:
               shift = 194;
               break;
            case 43:
               shift = 192;
               break;
            case 44:
               shift = 213;
               break;
            case 45:
               shift = 217;
               break;
            case 46:
               shift = 6;
               break;
            case 47:
               shift = 40;
               break;
            case 48:
               shift = 222;
               break;
            case 49:
               shift = 82;
               break;
            case 50:
               shift = 52;
               break;
            case 51:
               shift = 19;
               break;
            case 52:
               shift = 79;
               break;
            case 53:
               shift = 34;
               break;
            case 54:
               shift = 75;
               break;
            case 55:
               shift = 114;
               break;
            case 56:
               shift = 162;
               break;
            case 57:
               shift = 48;
               break;
            case 58:
               shift = 220;
               break;
            case 59:
               shift = 190;
               break;
            case 60:
               shift = 111;
               break;
            case 61:
               shift = 8;
               break;
            case 62:
               shift = 16;
               break;
            case 63:
               shift = 110;
               break;
            case 64:
               shift = 172;
               break;
            case 65:
               shift = 78;
               break;
            case 66:
               shift = 3;
               break;
            case 67:
               shift = 46;
               break;
            case 68:
               shift = 218;
               break;
            case 69:
               shift = 165;
               break;
            case 70:
               shift = 158;
               break;
            case 71:
               shift = 242;
               break;
            case 72:
               shift = 232;
               break;
            case 73:
               shift = 14;
               break;
            case 74:
               shift = 250;
               break;
            case 75:
               shift = 221;
               break;
            case 76:
               shift = 20;
               break;
            case 77:
               shift = 191;
               break;
            case 78:
               shift = 42;
               break;
            case 79:
               shift = 244;
               break;
            case 80:
               shift = 178;
               break;
            case 81:
               shift = 204;
               break;
            case 82:
               shift = 254;
               break;
            case 83:
               shift = 31;
               break;
            case 84:
               shift = 63;
               break;
            case 85:
               shift = 68;
               break;
            case 86:
               shift = 18;
               break;
            case 87:
               shift = 145;
               break;
            case 88:
               shift = 189;
               break;
            case 89:
               shift = 188;
               break;
            case 90:
               shift = 85;
               break;
            case 91:
               shift = 157;
               break;
            case 92:
               shift = 129;
               break;
            case 93:
               shift = 233;
               break;
            case 94:
               shift = 249;
               break;
            case 95:
               shift = 176;
               break;
            case 96:
               shift = 27;
               break;
            case 97:
               shift = 24;
               break;
            case 98:
               shift = 113;
               break;
            case 99:
               shift = 175;
               break;
            case 100:
               shift = 245;
               break;
            case 101:
               shift = 30;
               break;
            case 102:
               shift = 96;
               break;
            case 103:
               shift = 216;
               break;
            case 104:
               shift = 224;
               break;
            case 105:
               shift = 247;
               break;
            case 106:
               shift = 253;
               break;
            case 107:
               shift = 112;
               break;
            case 108:
               shift = 206;
               break;
            case 109:
               shift = 130;
               break;
            case 110:
               shift = 159;
               break;
            case 111:
               shift = 235;
               break;
            case 112:
               shift = 4;
               break;
            case 113:
               shift = 151;
               break;
            case 114:
               shift = 15;
               break;
            case 115:
               shift = 115;
               break;
            case 116:
               shift = 101;
               break;
            case 117:
               shift = 136;
               break;
            case 118:
               shift = 248;
               break;
            case 119:
               shift = 215;
               break;
            case 120:
               shift = 230;
               break;
            case 121:
               shift = 126;
               break;
            case 122:
               shift = 109;
               break;
            case 123:
               shift = 148;
               break;
            case 124:
               shift = 23;
               break;
            case 125:
               shift = 186;
               break;
            case 126:
               shift = 219;
               break;
            case 127:
               shift = 88;
               break;
            case 128:
               shift = 122;
               break;
            case 129:
               shift = 207;
               break;
            case 130:
               shift = 164;
               break;
            case 131:
               shift = 156;
               break;
            case 132:
               shift = 163;
               break;
            case 133:
               shift = 236;
               break;
            case 134:
               shift = 53;
               break;
            case 135:
               shift = 246;
               break;
            case 136:
               shift = 26;
               break;
            case 137:
               shift = 179;
               break;
            case 138:
               shift = 55;
               break;
            case 139:
               shift = 252;
               break;
            case 140:
               shift = 184;
               break;
            case 141:
               shift = 72;
               break;
            case 142:
               shift = 143;
               break;
            case 143:
               shift = 243;
               break;
            case 144:
               shift = 127;
               break;
            case 145:
               shift = 166;
               break;
            case 146:
               shift = 223;
               break;
            case 147:
               shift = 199;
               break;
            case 148:
               shift = 240;
               break;
            case 149:
               shift = 76;
               break;
            case 150:
               shift = 185;
               break;
            case 151:
               shift = 160;
               break;
            case 152:
               shift = 135;
               break;
            case 153:
               shift = 90;
               break;
            case 154:
               shift = 226;
               break;
            case 155:
               shift = 241;
               break;
            case 156:
               shift = 121;
               break;
            case 157:
               shift = 212;
               break;
            case 158:
               shift = 198;
               break;
            case 159:
               shift = 39;
               break;
            case 160:
               shift = 228;
               break;
            case 161:
               shift = 97;
               break;
            case 162:
               shift = 100;
               break;
            case 163:
               shift = 105;
               break;
            case 164:
               shift = 10;
               break;
            case 165:
               shift = 54;
               break;
            case 166:
               shift = 60;
               break;
            case 167:
               shift = 144;
               break;
            case 168:
               shift = 51;
               break;
            case 169:
               shift = 238;
               break;
            case 170:
               shift = 182;
               break;
            case 171:
               shift = 71;
               break;
            case 172:
               shift = 41;
               break;
            case 173:
               shift = 80;
               break;
            case 174:
               shift = 137;
               break;
            case 175:
               shift = 173;
               break;
            case 176:
               shift = 210;
               break;
            case 177:
               shift = 35;
               break;
            case 178:
               shift = 86;
               break;
            case 179:
               shift = 128;
               break;
            case 180:
               shift = 120;
               break;
            case 181:
               shift = 174;
               break;
            case 182:
               shift = 177;
               break;
            case 183:
               shift = 25;
               break;
            case 184:
               shift = 98;
               break;
            case 185:
               shift = 193;
               break;
            case 186:
               shift = 255;
               break;
            case 187:
               shift = 9;
               break;
            case 188:
               shift = 74;
               break;
            case 189:
               shift = 28;
               break;
            case 190:
               shift = 197;
               break;
            case 191:
               shift = 33;
               break;
            case 192:
               shift = 201;
               break;
            case 193:
               shift = 161;
               break;
            case 194:
               shift = 22;
               break;
            case 195:
               shift = 50;
               break;
            case 196:
               shift = 87;
               break;
            case 197:
               shift = 59;
               break;
            case 198:
               shift = 239;
               break;
            case 199:
               shift = 107;
               break;
            case 200:
               shift = 124;
               break;
            case 201:
               shift = 108;
               break;
            case 202:
               shift = 170;
               break;
            case 203:
               shift = 132;
               break;
            case 204:
               shift = 180;
               break;
            case 205:
               shift = 211;
               break;
            case 206:
               shift = 69;
               break;
            case 207:
               shift = 17;
               break;
            case 208:
               shift = 169;
               break;
            case 209:
               shift = 231;
               break;
            case 210:
               shift = 61;
               break;
            case 211:
               shift = 153;
               break;
            case 212:
               shift = 196;
               break;
            case 213:
               shift = 95;
               break;
            case 214:
               shift = 56;
               break;
            case 215:
               shift = 133;
               break;
            case 216:
               shift = 187;
               break;
            case 217:
               shift = 251;
               break;
            case 218:
               shift = 195;
               break;
            case 219:
               shift = 57;
               break;
            case 220:
               shift = 225;
               break;
            case 221:
               shift = 181;
               break;
            case 222:
               shift = 38;
               break;
            case 223:
               shift = 77;
               break;
            case 224:
               shift = 0;
               break;
            case 225:
               shift = 203;
               break;
            case 226:
               shift = 37;
               break;
            case 227:
               shift = 94;
               break;
            case 228:
               shift = 73;
               break;
            case 229:
               shift = 200;
               break;
            case 230:
               shift = 146;
               break;
            case 231:
               shift = 47;
               break;
            case 232:
               shift = 104;
               break;
            case 233:
               shift = 123;
               break;
            case 234:
               shift = 155;
               break;
            case 235:
               shift = 183;
               break;
            case 236:
               shift = 1;
               break;
            case 237:
               shift = 103;
               break;
            case 238:
               shift = 140;
               break;
            case 239:
               shift = 149;
               break;
            case 240:
               shift = 29;
               break;
            case 241:
               shift = 91;
               break;
            case 242:
               shift = 205;
               break;
            case 243:
               shift = 167;
               break;
            case 244:
               shift = 64;
               break;
            case 245:
               shift = 234;
               break;
            case 246:
               shift = 44;
               break;
            case 247:
               shift = 81;
               break;
            case 248:
               shift = 92;
               break;
            case 249:
               shift = 106;
               break;
            case 250:
               shift = 118;
               break;
            case 251:
               shift = 117;
               break;
            case 252:
               shift = 139;
               break;
            case 253:
               shift = 12;
               break;
            case 254:
               shift = 83;
               break;
            default:
               shift = 142;
               break;
         }

         int mixed = key ^ seed;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int position = 0; position < chars.length; position++) {
            char current = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char) (current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // Unpacks the length-prefixed, XOR-masked string table.
   static {
      String[] decoded = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '"';
      int offset = -1;

      outer:
      while (true) {
         int xorKey = 74;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;

         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            int mask = xorKey;
            boolean checkDone = charCount > 1;

            while (true) {
               if (checkDone) {
                  if (limit <= position) {
                     String value = new String(buffer).intern();
                     switch (currentStage) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }

                           encodedStrings = decoded;
                           decodedStrings = new String[9];
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }

                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u0006';
                           offset = -1;
                           break;
                     }

                     xorKey = 36;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }

                  checkDone = false;
                  continue;
               }

               int step = mask;
               char[] target = buffer;
               int index = position;

               while (true) {
                  char current = target[index];
                  int salt;
                  switch (position % 7) {
                     case 0:
                        salt = 51;
                        break;
                     case 1:
                        salt = 81;
                        break;
                     case 2:
                        salt = 88;
                        break;
                     case 3:
                        salt = 76;
                        break;
                     case 4:
                        salt = 87;
                        break;
                     case 5:
                        salt = 16;
                        break;
                     default:
                        salt = 62;
                        break;
                  }

                  target[index] = (char) (current ^ (step ^ salt));
                  position++;
                  if (mask != 0) {
                     checkDone = true;
                     break;
                  }

                  step = mask;
                  target = buffer;
                  index = mask;
               }
            }
         }
      }
   }
}

package com.intellij.ide.agreement;

import com.intellij.client.handler.GuestHandler;
import com.intellij.ide.client.ClientState;
import com.intellij.ide.client.GuestProject;
import com.intellij.ide.guest.GuestBootstrap;
import com.intellij.ide.client.guest.GuestMetadataHandler;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.beans.describe.ClientException;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementFetcher {
  private static final Logger LOG;
  private static final String appKey;
  @NotNull
  private final String clientName;
  @NotNull
  private final String productCode;
  private final long buildDate;
  private final boolean eap;

  public AgreementFetcher(@NotNull String clientName,
                          @NotNull String productCode) {
    long key = 41875182053773L;
    this.clientName = clientName;
    this.productCode = productCode;

    ApplicationInfoEx application = ApplicationInfoImpl.getShadowInstance();

    final SimpleDateFormat dateFormat = new SimpleDateFormat(
      decodeString(-749065050 + -(char) -21488, 749065050 + (char) -31131, (int) key), Locale.US);

    this.buildDate = Long.parseLong(dateFormat.format(application.getMajorReleaseBuildDate().getTime()));
    this.eap = application.isEAP();
  }

  @NotNull
  private Version getAcceptedVersion() {
    return EndUserAgreement.getAcceptedVersion(productCode);
  }

  public void refreshAgreement() {
    long key = 124949492619879L;
    long stateKey = key ^ 0x73a39d05981cL;
    long projectKey = key ^ 0x7543ecec3c53L;
    long handlerKey = key ^ 0x28ae67a7be5eL;
    long bootstrapKey = key ^ 0x502716c43910L;
    long metadataKey = key ^ 0x1199c3c36077L;
    long valueKey = key ^ 0x204ba11e65d0L;
    long installationIdKey = key ^ 0x2d3a5a6acc4aL;
    long eTagKey = key ^ 0x7f87a80c9a33L;

    Version acceptedVersion = getAcceptedVersion();
    if (acceptedVersion.isUnknown()) {
      return;
    } else {
      LOG.info(decodeString(304082400 - (char) -17821, -304082400 - -(char) -30030, (int) key) + productCode
               + decodeString(304082400 - (char) -17822, 304082400 - (char) -8143, (int) key));
    }

    // the calls below are resolved by id through ReflectionHelper; any failure is ignored
    try {
      String eTag = null;
      String installationId = null;

      ClientState clientState = (ClientState) ReflectionHelper.findMethod(6572173930556751714L, key)
        .invoke(null, ReflectionHelper.packArguments(stateKey));
      GuestProject project = (GuestProject) ReflectionHelper.findMethod(6567444630260258166L, key)
        .invoke(clientState, ReflectionHelper.packArguments(projectKey));
      GuestHandler guestHandler = (GuestHandler) ReflectionHelper.findMethod(6567920595118977807L, key)
        .invoke(project, ReflectionHelper.packArguments(handlerKey));
      if (clientState instanceof GuestBootstrap) {
        GuestBootstrap guestBootstrap = (GuestBootstrap)clientState;
        Object bootstrap = ReflectionHelper.findMethod(6577914545496389901L, key)
          .invoke(guestBootstrap, ReflectionHelper.packArguments(bootstrapKey));
        Object metadata = ReflectionHelper.findMethod(6578060226206916436L, key)
          .invoke(bootstrap, ReflectionHelper.packArguments(metadataKey));
        installationId = (String) ReflectionHelper.findMethod(6577980790338299652L, key)
          .invoke(metadata, ReflectionHelper.packArguments(valueKey));
      }
      if (guestHandler instanceof GuestMetadataHandler) {
        GuestMetadataHandler metadataHandler = (GuestMetadataHandler)guestHandler;
        // the bootstrap value, when present, takes precedence
        if (installationId == null) {
          installationId = (String) ReflectionHelper.findMethod(6581548560728336758L, key)
            .invoke(metadataHandler, ReflectionHelper.packArguments(installationIdKey));
        }
        eTag = (String) ReflectionHelper.findMethod(6625337031067723629L, key)
          .invoke(metadataHandler, ReflectionHelper.packArguments(eTagKey));
      }
      try {
        fetchAgreement(acceptedVersion, eTag, installationId);
      } catch (Throwable e) {
      }
    } catch (Throwable e) {
    }
  }

  private void fetchAgreement(@NotNull Version acceptedVersion, @Nullable String eTag, @Nullable String installationId) throws IOException, ClientException {
    long key = 56969422069907L;
    long performKey = key ^ 0x5ba611d19f71L;

    String errorMessage = null;
    try {
      try {
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse) ReflectionHelper.findMethod(7073993643264210464L, key)
            .invoke(null, ReflectionHelper.packArguments(
              clientName,
              productCode,
              acceptedVersion.toString(),
              eTag,
              performKey,
              installationId,
              null,
              buildDate,
              eap
            ));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        ResponseCode responseCode;
        try {
          responseCode = (ResponseCode) ReflectionHelper.findMethod(7073836015519594515L, key)
            .invoke(response, ReflectionHelper.emptyArguments());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (responseCode == ResponseCode.OK) {
          String eUAContent;
          try {
            eUAContent = (String) ReflectionHelper.findMethod(7073478283381297254L, key)
              .invoke(response, ReflectionHelper.emptyArguments());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (eUAContent != null && !eUAContent.isEmpty()) {

            LOG.info(decodeString(975816150 + 17333, -975816150 - 20086, (int) key) + productCode
                     + decodeString(975816150 + 17334, -975816150 + -(char) -22294, (int) key));
            EndUserAgreement.updateContent(productCode, eUAContent);
          } else {
            LOG.info(decodeString(975816150 + 17335, 975816150 + 20114, (int) key) + productCode
                     + decodeString(975816150 + 17336, 975816150 + (char) -31700, (int) key));
          }
        } else {
          try {
            errorMessage = (String) ReflectionHelper.findMethod(7073923845429438001L, key)
              .invoke(response, ReflectionHelper.emptyArguments());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IOException | ClientException e) {
        errorMessage = e.getMessage();
        throw e;
      }
    } catch (Throwable e) {
      if (errorMessage != null) {
        LOG.info(decodeString(975816150 + 17323, 975816150 + (char) -20868, (int) key) + productCode
                 + decodeString(975816150 + 17324, 975816150 + 32038, (int) key) + errorMessage);
      }
      throw rethrow(e);
    }
    if (errorMessage != null) {
      LOG.info(decodeString(975816150 + 17337, -975816150 + -(char) -32467, (int) key) + productCode
               + decodeString(975816150 + 17322, -975816150 + -(char) -32508, (int) key) + errorMessage);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  private static String decodeString(int string, int key, int caller) {
    final int slot = (string ^ caller ^ 0x691b) & 0x000ffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int sum;
      switch (chars[0] & 0x000000ff) {
        case 0x00:
          sum = 0x1e;
          break;
        case 0x01:
          sum = 0x97;
          break;
        case 0x02:
          sum = 0x12;
          break;
        case 0x03:
          sum = 0x57;
          break;
        case 0x04:
          sum = 0x3c;
          break;
        case 0x05:
          sum = 0x09;
          break;
        case 0x06:
          sum = 0x22;
          break;
        case 0x07:
          sum = 0xe2;
          break;
        case 0x08:
          sum = 0xeb;
          break;
        case 0x09:
          sum = 0x27;
          break;
        case 0x0a:
          sum = 0x4c;
          break;
        case 0x0b:
          sum = 0xbf;
          break;
        case 0x0c:
          sum = 0x06;
          break;
        case 0x0d:
          sum = 0x84;
          break;
        case 0x0e:
          sum = 0xf3;
          break;
        case 0x0f:
          sum = 0x95;
          break;
        case 0x10:
          sum = 0x30;
          break;
        case 0x11:
          sum = 0xbc;
          break;
        case 0x12:
          sum = 0xf5;
          break;
        case 0x13:
          sum = 0x65;
          break;
        case 0x14:
          sum = 0xcf;
          break;
        case 0x15:
          sum = 0xab;
          break;
        case 0x16:
          sum = 0x58;
          break;
        case 0x17:
          sum = 0xb6;
          break;
        case 0x18:
          sum = 0x60;
          break;
        case 0x19:
          sum = 0x37;
          break;
        case 0x1a:
          sum = 0x93;
          break;
        case 0x1b:
          sum = 0x73;
          break;
        case 0x1c:
          sum = 0xa4;
          break;
        case 0x1d:
          sum = 0xb5;
          break;
        case 0x1e:
          sum = 0x55;
          break;
        case 0x1f:
          sum = 0x94;
          break;
        case 0x20:
          sum = 0xfb;
          break;
        case 0x21:
          sum = 0x8f;
          break;
        case 0x22:
          sum = 0x16;
          break;
        case 0x23:
          sum = 0x5c;
          break;
        case 0x24:
          sum = 0xb3;
          break;
        case 0x25:
          sum = 0x3e;
          break;
        case 0x26:
          sum = 0x01;
          break;
        case 0x27:
          sum = 0xdb;
          break;
        case 0x28:
          sum = 0xac;
          break;
        case 0x29:
          sum = 0x59;
          break;
        case 0x2a:
          sum = 0x0b;
          break;
        case 0x2b:
          sum = 0xec;
          break;
        case 0x2c:
          sum = 0x85;
          break;
        case 0x2d:
          sum = 0x80;
          break;
        case 0x2e:
          sum = 0x49;
          break;
        case 0x2f:
          sum = 0x52;
          break;
        case 0x30:
          sum = 0x17;
          break;
        case 0x31:
          sum = 0xad;
          break;
        case 0x32:
          sum = 0x8e;
          break;
        case 0x33:
          sum = 0xa5;
          break;
        case 0x34:
          sum = 0x9b;
          break;
        case 0x35:
          sum = 0xf0;
          break;
        case 0x36:
          sum = 0xc4;
          break;
        case 0x37:
          sum = 0xc7;
          break;
        case 0x38:
          sum = 0x6b;
          break;
        case 0x39:
          sum = 0xf2;
          break;
        case 0x3a:
          sum = 0xc2;
          break;
        case 0x3b:
          sum = 0x86;
          break;
        case 0x3c:
          sum = 0x23;
          break;
        case 0x3d:
          sum = 0xc6;
          break;
        case 0x3e:
          sum = 0x71;
          break;
        case 0x3f:
          sum = 0xd6;
          break;
        case 0x40:
          sum = 0x9f;
          break;
        case 0x41:
          sum = 0x66;
          break;
        case 0x42:
          sum = 0x41;
          break;
        case 0x43:
          sum = 0x78;
          break;
        case 0x44:
          sum = 0x4e;
          break;
        case 0x45:
          sum = 0x4f;
          break;
        case 0x46:
          sum = 0xd0;
          break;
        case 0x47:
          sum = 0xb4;
          break;
        case 0x48:
          sum = 0x63;
          break;
        case 0x49:
          sum = 0x3d;
          break;
        case 0x4a:
          sum = 0x02;
          break;
        case 0x4b:
          sum = 0x45;
          break;
        case 0x4c:
          sum = 0x56;
          break;
        case 0x4d:
          sum = 0x5a;
          break;
        case 0x4e:
          sum = 0x1c;
          break;
        case 0x4f:
          sum = 0x89;
          break;
        case 0x50:
          sum = 0x29;
          break;
        case 0x51:
          sum = 0x21;
          break;
        case 0x52:
          sum = 0xd5;
          break;
        case 0x53:
          sum = 0x0e;
          break;
        case 0x54:
          sum = 0x1b;
          break;
        case 0x55:
          sum = 0x7c;
          break;
        case 0x56:
          sum = 0x3f;
          break;
        case 0x57:
          sum = 0x5b;
          break;
        case 0x58:
          sum = 0xcb;
          break;
        case 0x59:
          sum = 0x6a;
          break;
        case 0x5a:
          sum = 0xc0;
          break;
        case 0x5b:
          sum = 0x1a;
          break;
        case 0x5c:
          sum = 0x15;
          break;
        case 0x5d:
          sum = 0x07;
          break;
        case 0x5e:
          sum = 0x96;
          break;
        case 0x5f:
          sum = 0xe6;
          break;
        case 0x60:
          sum = 0x88;
          break;
        case 0x61:
          sum = 0x9a;
          break;
        case 0x62:
          sum = 0x54;
          break;
        case 0x63:
          sum = 0x8b;
          break;
        case 0x64:
          sum = 0x18;
          break;
        case 0x65:
          sum = 0x99;
          break;
        case 0x66:
          sum = 0xee;
          break;
        case 0x67:
          sum = 0x6f;
          break;
        case 0x68:
          sum = 0x34;
          break;
        case 0x69:
          sum = 0x2c;
          break;
        case 0x6a:
          sum = 0x1f;
          break;
        case 0x6b:
          sum = 0x26;
          break;
        case 0x6c:
          sum = 0x98;
          break;
        case 0x6d:
          sum = 0xbe;
          break;
        case 0x6e:
          sum = 0xf7;
          break;
        case 0x6f:
          sum = 0x79;
          break;
        case 0x70:
          sum = 0xc8;
          break;
        case 0x71:
          sum = 0x74;
          break;
        case 0x72:
          sum = 0x50;
          break;
        case 0x73:
          sum = 0xda;
          break;
        case 0x74:
          sum = 0x00;
          break;
        case 0x75:
          sum = 0x70;
          break;
        case 0x76:
          sum = 0x7f;
          break;
        case 0x77:
          sum = 0x10;
          break;
        case 0x78:
          sum = 0x11;
          break;
        case 0x79:
          sum = 0x32;
          break;
        case 0x7a:
          sum = 0x3b;
          break;
        case 0x7b:
          sum = 0x64;
          break;
        case 0x7c:
          sum = 0x62;
          break;
        case 0x7d:
          sum = 0x0d;
          break;
        case 0x7e:
          sum = 0x19;
          break;
        case 0x7f:
          sum = 0xe0;
          break;
        case 0x80:
          sum = 0xc3;
          break;
        case 0x81:
          sum = 0x46;
          break;
        case 0x82:
          sum = 0xd2;
          break;
        case 0x83:
          sum = 0x44;
          break;
        case 0x84:
          sum = 0xe7;
          break;
        case 0x85:
          sum = 0x9d;
          break;
        case 0x86:
          sum = 0xc1;
          break;
        case 0x87:
          sum = 0xf4;
          break;
        case 0x88:
          sum = 0xf1;
          break;
        case 0x89:
          sum = 0xc9;
          break;
        case 0x8a:
          sum = 0x43;
          break;
        case 0x8b:
          sum = 0x6c;
          break;
        case 0x8c:
          sum = 0xde;
          break;
        case 0x8d:
          sum = 0x4b;
          break;
        case 0x8e:
          sum = 0x08;
          break;
        case 0x8f:
          sum = 0xbd;
          break;
        case 0x90:
          sum = 0x87;
          break;
        case 0x91:
          sum = 0xdf;
          break;
        case 0x92:
          sum = 0xa9;
          break;
        case 0x93:
          sum = 0x05;
          break;
        case 0x94:
          sum = 0x5e;
          break;
        case 0x95:
          sum = 0xe8;
          break;
        case 0x96:
          sum = 0xd8;
          break;
        case 0x97:
          sum = 0x31;
          break;
        case 0x98:
          sum = 0x6e;
          break;
        case 0x99:
          sum = 0x8d;
          break;
        case 0x9a:
          sum = 0x51;
          break;
        case 0x9b:
          sum = 0xba;
          break;
        case 0x9c:
          sum = 0x36;
          break;
        case 0x9d:
          sum = 0xa7;
          break;
        case 0x9e:
          sum = 0x4d;
          break;
        case 0x9f:
          sum = 0x13;
          break;
        case 0xa0:
          sum = 0x7e;
          break;
        case 0xa1:
          sum = 0xa3;
          break;
        case 0xa2:
          sum = 0x0f;
          break;
        case 0xa3:
          sum = 0x2b;
          break;
        case 0xa4:
          sum = 0x0c;
          break;
        case 0xa5:
          sum = 0xa1;
          break;
        case 0xa6:
          sum = 0xaf;
          break;
        case 0xa7:
          sum = 0x33;
          break;
        case 0xa8:
          sum = 0x47;
          break;
        case 0xa9:
          sum = 0x38;
          break;
        case 0xaa:
          sum = 0x5f;
          break;
        case 0xab:
          sum = 0x3a;
          break;
        case 0xac:
          sum = 0x76;
          break;
        case 0xad:
          sum = 0xb9;
          break;
        case 0xae:
          sum = 0xed;
          break;
        case 0xaf:
          sum = 0x03;
          break;
        case 0xb0:
          sum = 0xfa;
          break;
        case 0xb1:
          sum = 0xd9;
          break;
        case 0xb2:
          sum = 0x68;
          break;
        case 0xb3:
          sum = 0xaa;
          break;
        case 0xb4:
          sum = 0xe5;
          break;
        case 0xb5:
          sum = 0xf6;
          break;
        case 0xb6:
          sum = 0x35;
          break;
        case 0xb7:
          sum = 0xef;
          break;
        case 0xb8:
          sum = 0xb1;
          break;
        case 0xb9:
          sum = 0x48;
          break;
        case 0xba:
          sum = 0x6d;
          break;
        case 0xbb:
          sum = 0xb0;
          break;
        case 0xbc:
          sum = 0x9c;
          break;
        case 0xbd:
          sum = 0xd4;
          break;
        case 0xbe:
          sum = 0xa8;
          break;
        case 0xbf:
          sum = 0x7a;
          break;
        case 0xc0:
          sum = 0xd1;
          break;
        case 0xc1:
          sum = 0x75;
          break;
        case 0xc2:
          sum = 0x40;
          break;
        case 0xc3:
          sum = 0xfc;
          break;
        case 0xc4:
          sum = 0x61;
          break;
        case 0xc5:
          sum = 0xae;
          break;
        case 0xc6:
          sum = 0x2a;
          break;
        case 0xc7:
          sum = 0x81;
          break;
        case 0xc8:
          sum = 0x0a;
          break;
        case 0xc9:
          sum = 0xce;
          break;
        case 0xca:
          sum = 0x7d;
          break;
        case 0xcb:
          sum = 0x5d;
          break;
        case 0xcc:
          sum = 0xf9;
          break;
        case 0xcd:
          sum = 0xcc;
          break;
        case 0xce:
          sum = 0x9e;
          break;
        case 0xcf:
          sum = 0xb8;
          break;
        case 0xd0:
          sum = 0x67;
          break;
        case 0xd1:
          sum = 0x2e;
          break;
        case 0xd2:
          sum = 0xd7;
          break;
        case 0xd3:
          sum = 0x72;
          break;
        case 0xd4:
          sum = 0x7b;
          break;
        case 0xd5:
          sum = 0x20;
          break;
        case 0xd6:
          sum = 0x25;
          break;
        case 0xd7:
          sum = 0xea;
          break;
        case 0xd8:
          sum = 0x1d;
          break;
        case 0xd9:
          sum = 0x28;
          break;
        case 0xda:
          sum = 0xdc;
          break;
        case 0xdb:
          sum = 0xc5;
          break;
        case 0xdc:
          sum = 0x8c;
          break;
        case 0xdd:
          sum = 0xf8;
          break;
        case 0xde:
          sum = 0x83;
          break;
        case 0xdf:
          sum = 0xbb;
          break;
        case 0xe0:
          sum = 0x91;
          break;
        case 0xe1:
          sum = 0x92;
          break;
        case 0xe2:
          sum = 0x2d;
          break;
        case 0xe3:
          sum = 0x8a;
          break;
        case 0xe4:
          sum = 0x69;
          break;
        case 0xe5:
          sum = 0xa2;
          break;
        case 0xe6:
          sum = 0xe3;
          break;
        case 0xe7:
          sum = 0xfd;
          break;
        case 0xe8:
          sum = 0x14;
          break;
        case 0xe9:
          sum = 0xfe;
          break;
        case 0xea:
          sum = 0x53;
          break;
        case 0xeb:
          sum = 0x77;
          break;
        case 0xec:
          sum = 0xb7;
          break;
        case 0xed:
          sum = 0xca;
          break;
        case 0xee:
          sum = 0x82;
          break;
        case 0xef:
          sum = 0xe4;
          break;
        case 0xf0:
          sum = 0xd3;
          break;
        case 0xf1:
          sum = 0x04;
          break;
        case 0xf2:
          sum = 0xb2;
          break;
        case 0xf3:
          sum = 0xcd;
          break;
        case 0xf4:
          sum = 0xff;
          break;
        case 0xf5:
          sum = 0xa6;
          break;
        case 0xf6:
          sum = 0x42;
          break;
        case 0xf7:
          sum = 0xdd;
          break;
        case 0xf8:
          sum = 0xe9;
          break;
        case 0xf9:
          sum = 0x39;
          break;
        case 0xfa:
          sum = 0xe1;
          break;
        case 0xfb:
          sum = 0x24;
          break;
        case 0xfc:
          sum = 0xa0;
          break;
        case 0xfd:
          sum = 0x2f;
          break;
        case 0xfe:
          sum = 0x90;
          break;
        case 0xff:
        default:
          sum = 0x4a;
          break;
      }
      int xorinit = key ^ caller;
      int xorkey1 = (xorinit & 0xff) - sum;
      if (xorkey1 < 0) {
        xorkey1 += 256;
      }
      int xorkey2 = ((xorinit & 0xffff) >>> 8) - sum;
      if (xorkey2 < 0) {
        xorkey2 += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= xorkey1;
          xorkey1 = ((xorkey1 >>> 3 | xorkey1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] ^= xorkey2;
          xorkey2 = ((xorkey2 >>> 3 | xorkey2 << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // unmasks the length-prefixed string table read by decodeString
  static {
    String[] strings = new String[23];
    int count = 0;
    String[] parts = {"", ""};
    char[] firstLengths = {'\b', '\u000f'};
    int[] seeds = {43, 35};
    for (int part = 0; part < parts.length; part++) {
      String data = parts[part];
      int length = firstLengths[part];
      int index = -1;
      do {
        index++;
        char[] chars = data.substring(index, index + length).toCharArray();
        int pos = 0;
        do {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 90;
              break;
            case 1:
              mask = 77;
              break;
            case 2:
              mask = 39;
              break;
            case 3:
              mask = 107;
              break;
            case 4:
              mask = 110;
              break;
            case 5:
              mask = 46;
              break;
            default:
              mask = 7;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (seeds[part] ^ mask));
          pos++;
        } while (pos < chars.length);
        strings[count++] = new String(chars).intern();
        index += length;
        if (index < data.length()) {
          length = data.charAt(index);
        }
      } while (index < data.length());
    }
    encodedStrings = strings;
    decodedStrings = new String[23];
    long key = 76290115567506L;
    appKey = decodeString(-1388538209, -1388513209, (int) key);
    LOG = Logger.getInstance(decodeString(-1388555580 - -17342, -1388555580 - -24915, (int) key));
  }
}

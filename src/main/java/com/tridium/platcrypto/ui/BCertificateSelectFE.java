/*
 * Workbench field editor that fills a drop-down with aliases from one of the crypto manager's
 * stores, optionally filtered by key purpose. The constructors wire the drop-down's edit and
 * action events to the editor's own signals and record the store, the purpose and an optional
 * extra entry. doLoadValue picks the store, adds the extra entry first and then each alias that
 * passes the purpose check. getText and getItemCount read the selection and size back.
 */
package com.tridium.platcrypto.ui;

import com.tridium.crypto.core.cert.CertUtils;
import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.crypto.core.io.ICoreTrustStore;

import java.util.Enumeration;

import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextDropDown;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BCertificateSelectFE extends BWbFieldEditor
{


  /**
   * Selects which store of the crypto manager doLoadValue lists.
   */
  public enum KeyStoreType
  {
    USER_KEYSTORE,
    SYSTEM_TRUST_STORE,
    USER_TRUST_STORE,
    ALLOWED_HOSTS
  }

////////////////////////////////////////////////////////////////
// BWbFieldEditor
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCertificateSelectFE.class);

  BCertificateSelectFE(ICoreCryptoManager manager, KeyStoreType storeType, KeyPurpose purpose, BString text)
  {
    setContent(field);
    // Editing the text marks the editor modified, and an action in the drop-down fires the
    // editor's own action.
    linkTo("lk0", field, BTextDropDown.valueModified, setModified);
    linkTo("lk1", field, BTextDropDown.actionPerformed, actionPerformed);

    cryptoManager = manager;
    type = storeType;
    keyPurpose = purpose;
    // A non-null text becomes the first drop-down item ahead of any alias.
    fieldText = text;
  }

  BCertificateSelectFE(ICoreCryptoManager manager, KeyStoreType storeType, KeyPurpose purpose)
  {
    this(manager, storeType, purpose, null);
  }

  BCertificateSelectFE(ICoreCryptoManager manager, KeyStoreType storeType)
  {
    this(manager, storeType, null, null);
  }

  /**
   * The value and context arguments are not read; the list comes only from the store and purpose
   * given at construction.
   */
  protected void doLoadValue(BObject v, Context cx)
  {
    try
    {

      ICoreTrustStore keyStore = null;

      switch (type)
      {
        case USER_KEYSTORE:
          keyStore = cryptoManager.getKeyStore();
          break;
        case SYSTEM_TRUST_STORE:
          keyStore = cryptoManager.getSystemTrustStore();
          break;
        case USER_TRUST_STORE:
          keyStore = cryptoManager.getUserTrustStore();
          break;
        case ALLOWED_HOSTS:
          // Allowed hosts are read from the manager's user untrusted store.
          keyStore = cryptoManager.getUserUntrustedStore();
          break;
      }

      Enumeration<String> aliases = keyStore.aliases();

      // If used to add additional items to dropdown
      if (fieldText != null)
      {
        field.addItem(fieldText.encodeToString());
      }

      while (aliases.hasMoreElements())
      {
        String alias = aliases.nextElement();

        // Each purpose uses its own check: CA certs against the selected store, signing certs
        // against its underlying KeyStore, server certs against the manager's key store.
        if (keyPurpose == KeyPurpose.CA_CERT)
        {
          if (CertUtils.isValidCACert(alias, keyStore))
          {
            field.addItem(alias);
          }
        }
        else if (keyPurpose == KeyPurpose.CODE_SIGNING_CERT)
        {
          if (CertUtils.isValidSigningCert(alias, keyStore.getKeyStore()))
          {
            field.addItem(alias);
          }
        }
        else if (keyPurpose == KeyPurpose.SERVER_CERT)
        {

          if (CertUtils.isValidServerCert(alias, cryptoManager.getKeyStore()))
          {
            field.addItem(alias);
          }
        }
        else if (keyPurpose == KeyPurpose.CLIENT_CERT)
        {
          // This exception ends the loop at the first alias, leaving only the items added before
          // it.
          throw new Exception("Listing Client certs not yet implemented.");
        }
        else
        {
          // With no purpose set, every alias is listed unfiltered.
          field.addItem(alias);
        }
      }
    }
    catch (Exception e)
    {
      // Errors are printed and the drop-down keeps whatever items were added before the failure.
      e.printStackTrace();
    }
  }

  public String getText()
  {
    return field.getText();
  }

  public int getItemCount()
  {
    // The count includes the extra text item when one was given.
    return field.getList().getItemCount();
  }

  private BTextDropDown field = new BTextDropDown(false);
  private ICoreCryptoManager cryptoManager = null;
  private KeyStoreType type = KeyStoreType.USER_KEYSTORE;
  private KeyPurpose keyPurpose = null;
  private BString fieldText = null;

}

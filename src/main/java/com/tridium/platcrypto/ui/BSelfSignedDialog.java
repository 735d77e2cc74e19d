/*
 * Collects certificate subject fields, a validity window, a key size and a key purpose in a
 * dialog, then turns them into a self-signed certificate generation request. show builds and opens
 * the dialog and calls getResult right after open returns, so the fields and flags set by the OK
 * handler must be final by then. Edits to the required fields, the dates and the purpose buttons
 * fire setModified, which revalidates and enables or disables OK. OK validates again, settles
 * keySize and keyPurpose, handles an alias collision, may ask for a private key password, and only
 * then clears canceled. getResult deletes a replaced alias and asks the crypto manager to generate
 * the certificate.
 */
package com.tridium.platcrypto.ui;

import com.tridium.crypto.core.cert.CertUtils;
import com.tridium.crypto.core.cert.KeyPurpose;
import com.tridium.crypto.core.cert.NCertificateParameters;
import com.tridium.crypto.core.io.ICoreCryptoManager;
import com.tridium.crypto.core.io.ICoreKeyStore;
import com.tridium.nre.security.SecurityInitializer;
import com.tridium.workbench.fieldeditors.BAbsTimeFE;

import java.security.AccessController;
import java.security.InvalidParameterException;
import java.security.PrivilegedAction;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Locale;

import javax.baja.gx.BImage;
import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRadioButton;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.ToggleCommandGroup;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.event.BWindowEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.util.Lexicon;

/**
 * BSelfSignedDialog is used to generate self-signed certificates.
 *
 */
@SuppressWarnings("unchecked")
public class BSelfSignedDialog
    extends BDialog
{
  //--------------------------------------------------------------------------
  // Slots
  //--------------------------------------------------------------------------

  public static final Action okButtonPressed = newAction(0, new BWidgetEvent(), null);
  /**
   * Invoking this action runs doOkButtonPressed; buildButtons links the OK button's
   * actionPerformed to it.
   */
  public void okButtonPressed(BWidgetEvent event) { invoke(okButtonPressed, event, null); }

  public static final Action cancelButtonPressed = newAction(0, new BWidgetEvent(), null);
  /**
   * Runs doCancelButtonPressed, which closes the dialog without clearing canceled.
   */
  public void cancelButtonPressed(BWidgetEvent event) { invoke(cancelButtonPressed, event, null); }

  /**
   * Linked from field edits in buildBody, and also invoked directly with a null event by
   * setKeyPurpose; doSetModified never reads the event.
   */
  public static final Action setModified = newAction(0, new BWidgetEvent(), null);
  public void setModified(BWidgetEvent event) { invoke(setModified, event, null); }

  //--------------------------------------------------------------------------
  // Define
  //--------------------------------------------------------------------------

  public Type getType() { return TYPE; }
  /**
   * Registers this class with the framework type system; getType returns it.
   */
  public static final Type TYPE = Sys.loadType(BSelfSignedDialog.class);

  //--------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------

  public static BCertsTable.CertGenRequest show(BWidget owner, ICoreCryptoManager mgr, ICoreKeyStore store)
  {
    // The constructor builds every widget, so a caller that needs configureForCAOnly or
    // setKeyPurpose must construct the dialog itself rather than use show.
    BSelfSignedDialog dialog = new BSelfSignedDialog(owner, store);
    dialog.setBoundsCenteredOnOwner();
    dialog.setResizable(false);
    dialog.open();


    // Returns null when the dialog was closed other than through a completed OK, or when
    // generation could not be started.
    return dialog.getResult(mgr);
  }

  public BSelfSignedDialog(BWidget parent, ICoreKeyStore store)
  {
    // The title comes from the platCrypto lexicon.
    super(parent, lex.getText("cert.generate.dialog.title"), true);
    this.store = store;

    BWidget dialog = buildDialog();
    this.setContent(dialog);
    // okButton is assigned inside buildButtons, which buildDialog reaches, so this must follow
    // buildDialog or the default button would be null.
    this.setDefaultButton(okButton);
  }

  //--------------------------------------------------------------------------
  // Layout
  //--------------------------------------------------------------------------
  protected BWidget buildDialog()
  {
    BEdgePane dialogPane = new BEdgePane();

    // Header
    dialogPane.setTop(buildHeader());

    // Body
    dialogPane.setCenter(buildContent());

    return dialogPane;
  }

  protected BWidget buildHeader()
  {
    // The header shows the lock logo, the dialog title and an explanatory lexicon text.
    return new BWizardHeader(logo, getTitle(), lex.getText("cert.generate.dialog.info"));
  }

  protected BWidget buildContent()
  {
    // A single-column grid stacks the entry body above the OK/Cancel row.
    BGridPane contentPane = new BGridPane(1);
    contentPane.setHalign(BHalign.center);
    contentPane.setColumnAlign(BHalign.center);
    contentPane.add(null, buildBody());
    contentPane.add(null, buildButtons());

    return new BBorderPane(contentPane, 7, 7, 7, 7);
  }

  /**
   * Create a text field and a required label grouped together so that the edge
   * effect can be added around the text field only.
   */
  protected BWidget buildDnTextField(BTextField field, boolean required)
  {
    // Column 0 stretches to hold the field; column 1 holds the required marker.
    BGridPane dngrid = new BGridPane(2);
    dngrid.setStretchColumn(0);
    dngrid.setColumnAlign(BHalign.fill);
    dngrid.add(null, field);

    if (required)
    {
      dngrid.add(null, new BLabel(lex.getText("cert.field.required")));
    }
    else
    {
      // An empty label keeps two cells per row, so fields with and without the marker line up.
      dngrid.add(null, new BLabel());
    }

    return dngrid;
  }

  private BWidget buildBody()
  {
    // Create the entry field grid
    BGridPane grid = new BGridPane(2);
    // Two columns, label then editor; column 1 stretches so the editors take the spare width.
    grid.setRowGap(5.0);
    grid.setColumnGap(5.0);
    grid.setColumnAlign(BHalign.left);
    grid.setStretchColumn(1);

    // alias name
    grid.add(null, new BLabel(lex.getText("cert.field.alias")));
    // Each field is stored in its member inside the argument, so later handlers can read it.
    grid.add(null, buildDnTextField(alias = new BTextField("", 40), true));

    // common name
    grid.add(null, new BLabel(lex.getText("cert.field.commonName")));
    grid.add(null, buildDnTextField(commonName = new BTextField("", 40), true));


    // common name description
    grid.add(null, new BLabel(""));
    // A blank label fills the label column, which places the description under the common name
    // field.
    grid.add(null, new BLabel(lex.getText("cert.field.commonName.desc")));

    // organizational unit
    grid.add(null, new BLabel(lex.getText("cert.field.organizationalUnit")));
    grid.add(null, buildDnTextField(organizationalUnit = new BTextField("", 40), false));

    // organization
    grid.add(null, new BLabel(lex.getText("cert.field.organization")));
    grid.add(null, buildDnTextField(organization = new BTextField("", 40), true));

    // locality
    grid.add(null, new BLabel(lex.getText("cert.field.locality")));
    grid.add(null, buildDnTextField(locality = new BTextField("", 40), false));

    // state or province
    grid.add(null, new BLabel(lex.getText("cert.field.stateProvince")));
    grid.add(null, buildDnTextField(stateProvince = new BTextField("", 40), false));

    // country code
    grid.add(null, new BLabel(lex.getText("cert.field.countryCode")));
    // Three columns wide, since only two-letter codes pass isValidCountryCode.
    grid.add(null, buildDnTextField(countryCode = new BTextField("", 3), true));

    // notBefore
    grid.add(null, new BLabel(lex.getText("cert.field.notBefore")));
    notBefore = new BAbsTimeFE();
    // Validity starts at the moment the dialog is built.
    notBefore.loadValue(BAbsTime.now());
    grid.add(null, notBefore);

    // notAfter - default 1 year
    grid.add(null, new BLabel(lex.getText("cert.field.notAfter")));
    notAfter = new BAbsTimeFE();
    // 365 × 24 = 8760 hours is added, not a calendar year, so a span that covers 29 February ends
    // one calendar day earlier.
    notAfter.loadValue(BAbsTime.make(Clock.millis() + BRelTime.makeHours(365 * 24).getMillis()));
    grid.add(null, notAfter);


    // key size radio buttons
    BGridPane keygrid = new BGridPane(4);
    keygrid.setColumnGap(7.0);
    ToggleCommandGroup<? extends ToggleCommand> group = new ToggleCommandGroup<ToggleCommand>();
    // In FIPS mode only the 2048 and 3072 buttons exist, and keySize1024 and keySize4096 stay
    // null; this is why doOkButtonPressed null-checks every key size button.
    if (SecurityInitializer.getInstance().isFips())
    {
      keygrid.add(null, keySize2048 = new BRadioButton(group, lex.getText("cert.field.2048bits"), true));
      keygrid.add(null, keySize3072 = new BRadioButton(group, lex.getText("cert.field.3072bits"), false));
    }
    else
    {
      keygrid.add(null, keySize1024 = new BRadioButton(group, lex.getText("cert.field.1024bits"), false));
      keygrid.add(null, keySize2048 = new BRadioButton(group, lex.getText("cert.field.2048bits"), true));
      keygrid.add(null, keySize3072 = new BRadioButton(group, lex.getText("cert.field.3072bits"), false));
      keygrid.add(null, keySize4096 = new BRadioButton(group, lex.getText("cert.field.4096bits"), false));
    }
    grid.add(null, new BLabel(lex.getText("cert.field.keySize")));
    grid.add(null, keygrid);
    // Keeps 2048 selected in both branches, matching the default of the keySize field.
    keySize2048.setSelected(true);

    // key usage radio buttons
    BGridPane usagegrid = new BGridPane(4);
    // A new group makes the purpose buttons exclusive among themselves, apart from the key size
    // buttons.
    group = new ToggleCommandGroup<ToggleCommand>();
    usagegrid.add(null, serverCert = new BRadioButton(group, lex.getText("cert.field.serverCert"), true));
    usagegrid.add(null, clientCert = new BRadioButton(group, lex.getText("cert.field.clientCert"), false));
    usagegrid.add(null, caCert = new BRadioButton(group, lex.getText("cert.field.caCert"), false));
    usagegrid.add(null, codeSigningCert = new BRadioButton(group, lex.getText("cert.field.codeSigningCert"), false));

    grid.add(null, new BLabel(lex.getText("cert.field.certUsage")));
    grid.add(null, usagegrid);

    // Server alternative names
    grid.add(null, serverLabel = new BLabel(lex.getText("cert.field.serverAltName")));
    // doSetModified enables this field and its label only while the server purpose is selected.
    grid.add(null, this.alternativeServerName = new BTextField("", 40));

    // Email address
    grid.add(null, new BLabel(lex.getText("cert.field.emailAddress")));
    grid.add(null, emailAddress = new BTextField("", 40));

    BGridPane body = new  BGridPane(1);
    body.add(null, grid);

    // Only fields that affect whether OK is allowed are linked. The purpose buttons are linked as
    // well, so the alternative name field follows the server selection.
    linkTo(null, alias, BTextField.textModified, setModified);
    linkTo(null, commonName, BTextField.textModified, setModified);
    linkTo(null, organization, BTextField.textModified, setModified);
    linkTo(null, countryCode, BTextField.textModified, setModified);
    linkTo(null, notBefore, BAbsTimeFE.pluginModified, setModified);
    linkTo(null, notAfter, BAbsTimeFE.pluginModified, setModified);
    linkTo(null, serverCert, BRadioButton.actionPerformed, setModified);
    linkTo(null, clientCert, BRadioButton.actionPerformed, setModified);
    linkTo(null, caCert, BRadioButton.actionPerformed, setModified);
    linkTo(null, codeSigningCert, BRadioButton.actionPerformed, setModified);


    return body;
  }

  private BWidget buildButtons()
  {
    BGridPane buttonPane = new BGridPane(2);
    buttonPane.setColumnAlign(BHalign.fill);
    buttonPane.setUniformColumnWidth(true);

    buttonPane.add(null, okButton = new BButton(UiLexicon.bajaui().getText("dialog.ok")));
    // Link names are given explicitly; the linked actions run the do methods below.
    linkTo("linkA", okButton, BButton.actionPerformed, okButtonPressed);
    // OK starts disabled because the required fields are empty, and it is enabled only after
    // doSetModified finds every check passing.
    okButton.setEnabled(false);

    buttonPane.add(null, cancelButton = new BButton(UiLexicon.bajaui().getText("dialog.cancel")));
    linkTo("linkB", cancelButton, BButton.actionPerformed, cancelButtonPressed);

    return new BBorderPane(buttonPane, 7, 0, 0, 0);
  }

  /**
   * Selecting caCert deselects serverCert in the same group, so later runs of doSetModified keep
   * the alternative name field disabled.
   */
  public void configureForCAOnly()
  {
    // Disable all radiobuttons and select caCert
    this.alternativeServerName.setEnabled(false);
    serverCert.setEnabled(false);
    clientCert.setEnabled(false);
    caCert.setEnabled(false);
    codeSigningCert.setEnabled(false);
    caCert.setSelected(true);
  }

  /**
   * The alternative name field stays enabled because the server purpose stays selected.
   */
  public void configureForServerOnly()
  {
    // Disable all radiobuttons and select serverCert
    serverCert.setEnabled(false);
    clientCert.setEnabled(false);
    caCert.setEnabled(false);
    codeSigningCert.setEnabled(false);
    serverCert.setSelected(true);
  }

  /**
   * Pre-select and disable the key purpose radio buttons.
   *
   * @param purpose The key purpose to select.
   */
  public void setKeyPurpose(KeyPurpose purpose)
  {
    // Maps the purpose to its button. Any other value, null included, throws before any button is
    // disabled.
    if (purpose == KeyPurpose.SERVER_CERT)
    {
      serverCert.setSelected(true);
    }
    else if (purpose == KeyPurpose.CLIENT_CERT)
    {
      clientCert.setSelected(true);
    }
    else if (purpose == KeyPurpose.CA_CERT)
    {
      caCert.setSelected(true);
    }
    else if (purpose == KeyPurpose.CODE_SIGNING_CERT)
    {
      codeSigningCert.setSelected(true);
    }
    else
    {
      throw new InvalidParameterException("Invalid key purpose: " + purpose);
    }

    // Disable selection of the key purpose.
    serverCert.setEnabled(false);
    clientCert.setEnabled(false);
    caCert.setEnabled(false);
    codeSigningCert.setEnabled(false);

    // Refreshes the alternative name state and the OK button for the new selection, since
    // setSelected here fires no linked event.
    setModified(null);
  }

  //--------------------------------------------------------------------------
  // BWindow
  //--------------------------------------------------------------------------
  @Override
  public void windowClosing(BWindowEvent event)
  {
    // Closing the window leaves canceled true, so getResult reports no result.
    close();
  }

  //--------------------------------------------------------------------------
  // Button Pressed
  //--------------------------------------------------------------------------
  public void doOkButtonPressed(BWidgetEvent event) throws Exception
  {
    // Every failed check adds one line, so the user sees all problems in a single error dialog.
    StringBuilder errorMessage = new StringBuilder();

    if (alias.getText().length() <= 0)
    {
      errorMessage.append("- ").append(lex.getText("cert.generate.error.requiredAlias")).append("\n");
    }
    if (commonName.getText().length() <= 0)
    {
      errorMessage.append("- ").append(lex.getText("cert.generate.error.requiredCommonName")).append("\n");
    }

    if (organization.getText().length() <= 0)
    {
      errorMessage.append("- ").append(lex.getText("cert.generate.error.requiredOrganization")).append("\n");
    }

    // Applies the same two-letter ISO check that doSetModified uses to enable OK.
    if (!isValidCountryCode(countryCode.getText()))
    {
      errorMessage.append("- ").append(lex.getText("cert.generate.error.requiredCountryCode")).append("\n");
    }

    if (errorMessage.length() > 0)
    {
      // After the error dialog the method returns and leaves the dialog open for correction.
      BDialog.error(this, lex.getText("cert.generate.error.failure"), lex.getText("cert.generate.error.failure.description"), errorMessage.toString());
      return;
    }
    else if (keySize1024 != null && keySize1024.getSelected())
    {
      // The 1024 button exists only outside FIPS mode. Answering no returns with the dialog still
      // open and keySize unchanged.
      if (open(this,
               lex.getText("cert.generate.warning.weakKeySize"),
              lex.getText("cert.generate.warning.weakKeySize.description"),
               YES_NO,
               WARNING_ICON,
               (String)null) == NO)
      {
        return;
      }
      else
      {
        keySize = 1024;
      }
    }
    else if (keySize2048 != null && keySize2048.getSelected())
    {
      keySize = 2048;
    }
    else if (keySize3072 != null && keySize3072.getSelected())
    {
      keySize = 3072;
    }
    else if (keySize4096 != null && keySize4096.getSelected())
    {
      keySize = 4096;
    }

    // Get the key purpose
    if (serverCert.getSelected())
    {
      keyPurpose = KeyPurpose.SERVER_CERT;
    }
    else if (clientCert.getSelected())
    {
      keyPurpose = KeyPurpose.CLIENT_CERT;
    }
    else if (caCert.getSelected())
    {
      keyPurpose = KeyPurpose.CA_CERT;
    }
    else if (codeSigningCert.getSelected())
    {
      keyPurpose = KeyPurpose.CODE_SIGNING_CERT;
    }

    // Check if the alias is already in use.  If so, ask the user what to do.

    try
    {
      // With no store, the alias collision check is skipped and replaceAlias stays false.
      if (store != null)
      {
        // On "yes" the existing entry is only marked for replacement. getResult deletes it just
        // before the new certificate is generated, so cancelling the key password prompt keeps it.
        // Errors from the lookup are only printed, and the dialog carries on.
        Certificate match = store.getCertificate(alias.getText());
        if (match != null)
        {
          // Answering no keeps the existing entry and leaves the dialog open.
          if (BDialog.open(this,
              lex.getText("cert.generate.warning.matchingAlias"),
              lex.getText("cert.generate.warning.matchingAlias.description", new Object[] { alias.getText() }),
              BDialog.YES_NO,
              BDialog.WARNING_ICON) == BDialog.NO)
          {
            return;
          }
          else
          {
            // Replace the existing entry
            replaceAlias = true;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // CA and code signing certificates need a private key password
    if (keyPurpose == KeyPurpose.CA_CERT || keyPurpose == KeyPurpose.CODE_SIGNING_CERT)
    {
      pkPassword = BPrivateKeyPasswordDialog.open(this);
      if (pkPassword == null)
      {
        close();
        return;
      }
    }

    // The only place canceled becomes false, which marks the inputs as complete for getResult.
    canceled = false;
    close();
  }

  public void doCancelButtonPressed(BWidgetEvent event)
  {
    close();
  }


  //--------------------------------------------------------------------------
  // SetModified
  //--------------------------------------------------------------------------
  public void doSetModified(BWidgetEvent event)
  {
    // ok stays true only if every check below passes; it then drives the OK button.
    boolean ok = true;

    // The alternative name label and field are enabled and editable only for server certificates.
    boolean serverSelected = this.serverCert.getSelected();
    this.serverLabel.setEnabled(serverSelected);
    this.alternativeServerName.setEnabled(serverSelected);
    this.alternativeServerName.setEditable(serverSelected);


    // An exception here, for example from saveValue on a date editor that cannot produce a value,
    // disables OK instead of escaping.
    try
    {
      // Check that all required text fields have at least one character
      if (alias.getText().trim().length() == 0)
      {
        ok = false;
      }
      if (commonName.getText().trim().length() == 0)
      {
        ok = false;
      }
      if (organization.getText().trim().length() == 0)
      {
        ok = false;
      }
      if (!isValidCountryCode(countryCode.getText()))
      {
        ok = false;
      }

      // Check the date ranges
      BAbsTime end = (BAbsTime) notAfter.saveValue();
      BAbsTime start = (BAbsTime) notBefore.saveValue();
      // Equal times are rejected as well, so notBefore must be strictly earlier than notAfter.
      if (end.getMillis() <= start.getMillis())
      {
        ok = false;
      }
    }
    catch (Exception e)
    {
      // there was an exception checking the validity of the fields
      ok = false;
    }

    // Enable the ok button if the fields are valid

    okButton.setEnabled(ok);

  }

  /**
   * Check if a valid 2 character ISO country code was specified.
   *
   * @param countryCode The code to be validated.
   * @return A boolean indicating if the value is a valid country code.
   */
  private static boolean isValidCountryCode(String countryCode)
  {
    // Length is checked on the trimmed text, but the list lookup uses the raw text, so " us"
    // passes the length check and then fails the lookup.
    boolean ok = true;
    if (countryCode.trim().length() <= 0)
    {
      ok = false;
    }
    else if (countryCode.trim().length() != 2)
    {
      ok = false;
    }
    else
    {
      // Locale.getISOCountries returns two-letter ISO 3166 codes. The comparison ignores case, so
      // "us" matches "US".
      String[] countries = Locale.getISOCountries();
      int i;
      for(i=0; i<countries.length; i++)
      {
        if (countryCode.equalsIgnoreCase(countries[i]))
        {
          break;
        }
      }
      // i reaches countries.length only when the loop finished without a break, meaning no code
      // matched.
      if (i == countries.length)
      {
        ok= false;
      }
    }
    return ok;
  }

  //--------------------------------------------------------------------------
  // Properties
  //--------------------------------------------------------------------------

  public NCertificateParameters getCertificateParams()
  {
    try
    {
      // Blank optional parts are passed as null so assembleDN can leave them out. The country code
      // is tested on its raw length, without trimming.
      String dn = CertUtils.assembleDN(
          commonName.getText().trim().length() > 0 ? commonName.getText() : null,         // commonName
          organizationalUnit.getText().trim().length() > 0 ? organizationalUnit.getText() : null, // organizationalUnit
          organization.getText().trim().length() > 0 ? organization.getText() : null,     // organization
          locality.getText().trim().length() > 0 ? locality.getText() : null,             // locality
          stateProvince.getText().trim().length() > 0 ? stateProvince.getText() : null,   // stateProvince
          countryCode.getText().length() > 0 ? countryCode.getText() : null);             // countryCode

      // The same DN is passed twice, consistent with a self-signed certificate whose issuer is its
      // subject. The password text is read inside AccessController.doPrivileged, so the read runs
      // with this class's permissions.
      return new NCertificateParameters(
          alias.getText(),
          dn,
          dn,
          new Date(((BAbsTime)notBefore.saveValue()).getMillis()),
          new Date(((BAbsTime)notAfter.saveValue()).getMillis()),
          keySize,
          keyPurpose,
          alternativeServerName.getText().trim().length() > 0 ? alternativeServerName.getText() : null,
          emailAddress.getText().trim().length() > 0 ? emailAddress.getText() : null,
          pkPassword != null ? AccessController.doPrivileged((PrivilegedAction<String>)pkPassword::getValue) : null);
    }
    catch (Exception e)
    {
      // Any failure while reading the fields is printed, and null is returned as the parameters.
      e.printStackTrace();
      return null;
    }
  }

  public BPassword getPassword()
  {
    // Non-null only after a CA or code signing certificate was confirmed through the password
    // prompt.
    return pkPassword;
  }

  public BCertsTable.CertGenRequest getResult(ICoreCryptoManager mgr)
  {
    if (this.canceled)
    {
      // The canceled flag is only cleared when OK completes.
      return null;
    }
    else
    {
      // Parameters are built before the old entry is deleted, so they reflect the dialog fields as
      // they were when it closed.
      NCertificateParameters certParams = getCertificateParams();
      try
      {
        if (replaceAlias)
        {
          // The old entry is deleted only here, right before generation starts, and only if the
          // user agreed to replace it.
          store.deleteEntry(alias.getText());
        }
        int requestId = mgr.generateSelfSignedCert(certParams);
        // A request id of -1 from the manager is reported to the caller as no result.
        if (requestId == -1)
        {
          return null;
        }
        return new BCertsTable.CertGenRequest(requestId,
                                  this.alias.getText(),
                                  false);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return null;
      }
    }
  }

  //--------------------------------------------------------------------------
  // Attributes
  //--------------------------------------------------------------------------

  private static Lexicon lex = Lexicon.make("platCrypto");
  /**
   * The lexicon can override the icon path; otherwise the x32 lock icon is used.
   */
  private static final BImage logo = BImage.make(lex.get("cert.x32.icon", "module://icons/x32/lock.png"));

  protected BTextField alias = null;
  protected BTextField commonName = null;
  protected BTextField organizationalUnit = null;
  protected BTextField organization = null;
  protected BTextField locality = null;
  protected BTextField stateProvince = null;
  protected BTextField countryCode = null;
  protected BAbsTimeFE notBefore = null;
  protected BAbsTimeFE notAfter = null;
  protected BRadioButton keySize1024 = null;
  protected BRadioButton keySize2048 = null;
  protected BRadioButton keySize3072 = null;
  protected BRadioButton keySize4096 = null;
  protected BRadioButton serverCert = null;
  protected BRadioButton clientCert = null;
  protected BRadioButton caCert = null;
  protected BRadioButton codeSigningCert = null;
  protected BLabel serverLabel = null;
  protected BTextField alternativeServerName = null;
  protected BTextField emailAddress = null;
  /**
   * Set only for CA and code signing certificates; null otherwise.
   */
  protected BPassword pkPassword = null;
  protected BButton okButton = null;
  protected BButton cancelButton = null;
  protected ICoreKeyStore store = null;
  /**
   * Defaults to 2048 to match the preselected button. It keeps its previous value when no key size
   * button is selected.
   */
  protected int keySize = 2048;
  protected KeyPurpose keyPurpose = KeyPurpose.SERVER_CERT;
  /**
   * Starts true, so every close path except a completed OK makes getResult return null.
   */
  protected boolean canceled = true;
  /**
   * Set when the user agrees to overwrite an existing alias; getResult then deletes that entry
   * before generating.
   */
  protected boolean replaceAlias = false;
}

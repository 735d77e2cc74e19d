/*
 * Shows a modal dialog (the true passed to BDialog) with a password field, a confirm field and OK
 * and Cancel buttons, and returns the typed password. Each edit in either field fires the
 * checkFields action, which enables OK only while both texts match and are not empty. OK stores
 * the password in result and closes; Cancel just closes. The static open() reads result once the
 * dialog has closed.
 */
package com.tridium.platcrypto.ui;

import javax.baja.security.BPassword;
import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.util.UiLexicon;
import javax.baja.util.Lexicon;

/**
 * BPrivateKeyPasswordDialog asks for the password that protects a new private key: the password
 * twice; OK is enabled when both are the same and not empty.
 */
public class BPrivateKeyPasswordDialog
  extends BDialog
{
  //--------------------------------------------------------------------------
  // Slots
  //--------------------------------------------------------------------------

  public static final Action okButtonPressed = newAction(0, new BWidgetEvent(), null);
  public static final Action cancelButtonPressed = newAction(0, new BWidgetEvent(), null);
  public static final Action checkFields = newAction(0, new BWidgetEvent(), null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPrivateKeyPasswordDialog.class);

  /**
   * Open the dialog over owner.
   * @return the password, or null when cancelled.
   */
  public static BPassword open(BWidget owner)
  {
    BPrivateKeyPasswordDialog dialog = new BPrivateKeyPasswordDialog(owner);
    dialog.setBoundsCenteredOnOwner();
    // Returns only after the dialog has closed, so result is read after any button action has run.
    dialog.open();
    // Null unless OK was pressed; Cancel or closing the window another way leaves it unset.
    return dialog.result;
  }

  public BPrivateKeyPasswordDialog(BWidget owner)
  {
    super(owner, lex.getText("cert.privateKeyPassword.title"), true);

    BGridPane grid = new BGridPane(2);
    grid.add(null, new BLabel(lex.getText("cert.privateKeyPassword.password")));
    grid.add(null, password = new BTextField("", 30));
    grid.add(null, new BLabel(lex.getText("cert.privateKeyPassword.confirm")));
    grid.add(null, confirm = new BTextField("", 30));
    grid.add(null, okButton = new BButton(UiLexicon.bajaui().getText("dialog.ok")));
    grid.add(null, cancelButton = new BButton(UiLexicon.bajaui().getText("dialog.cancel")));
    // Both fields start empty, so OK starts disabled until doCheckFields sees a match.
    okButton.setEnabled(false);

    // Linking both fields reruns the check on every keystroke, so editing either field after a
    // match disables OK again.
    linkTo(null, password, BTextField.textModified, checkFields);
    linkTo(null, confirm, BTextField.textModified, checkFields);
    linkTo(null, okButton, BButton.actionPerformed, okButtonPressed);
    linkTo(null, cancelButton, BButton.actionPerformed, cancelButtonPressed);

    setContent(grid);
    setDefaultButton(okButton);
  }

  //--------------------------------------------------------------------------
  // Actions
  //--------------------------------------------------------------------------

  public void doCheckFields(BWidgetEvent event)
  {
    // Compares the raw text with no trimming: "abc" and "abc" enable OK, while "abc" and "abd", or
    // two empty fields, leave it disabled.
    okButton.setEnabled(password.getText().length() > 0 && password.getText().equals(confirm.getText()));
  }

  public void doOkButtonPressed(BWidgetEvent event)
  {
    // Only the first field is read; OK could only be pressed after doCheckFields found the confirm
    // field equal to it.
    result = BPassword.make(password.getText());
    close();
  }

  public void doCancelButtonPressed(BWidgetEvent event)
  {
    close();
  }

  //--------------------------------------------------------------------------
  // Attributes
  //--------------------------------------------------------------------------

  private static final Lexicon lex = Lexicon.make("platCrypto");

  private final BTextField password;
  private final BTextField confirm;
  private final BButton okButton;
  private final BButton cancelButton;
  /**
   * Set only by doOkButtonPressed.
   */
  private BPassword result;
}

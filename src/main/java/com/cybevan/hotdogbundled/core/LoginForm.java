/*
 * Shows a login form with an email field and a password field, prefilled from SessionData. On OK
 * it checks the entries and writes them back to SessionData before handing control to the
 * Controller. A new user sees placeholder text in both fields and gets an alert when the entries
 * are rejected. An existing user goes back through closeLogin either way. Cancel sends the
 * Controller to screen 38.
 */
package com.cybevan.hotdogbundled.core;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

final class LoginForm
    implements CommandListener
{

    public LoginForm(Controller controller, boolean newUser)
    {
        username = new String();
        password = new String();
        String st[]=
        {
            ".", "!", "@", "#", "$", "%", "^", "/", "\\", "*", 
            "&", ":", ";", ",", "+", "=", "-", "~", "<", ">", "(", ")", "\uFF0C", "\u3002", "\"", "'", "{", "}", "[", "]", "|", "#", 
            "_", "\u300A", "\u300B"
        };
        this.newUser = false;
         this.controller = controller;
        username = SessionData.email;
        password = SessionData.password;
        SessionData.loginFailed = false;

        this.newUser = newUser;
        strings = controller.getTexts();
        userLabel = strings.getText((byte)83);
        passwordLabel = strings.getText((byte)84);
        // TextField constraint 1 is EMAILADDR, up to 50 characters.
        nameField = new TextField(userLabel, username, 50, 1);
        // 65536 is the PASSWORD modifier on ANY input, limited to 12 characters, so the entry is
        // masked.
        passwordField = new TextField(passwordLabel, password, 12, 65536);
        if(newUser)
        {
            nameField.setString("player@mail.example");
            passwordField.setString("PASSWORD");
        }

        // Command type 4 is OK and type 2 is BACK; the lower priority number, 1, puts OK first.
        okCommand = new Command(strings.getCommandLabel((byte)21), 4, 1);
        cancelCommand = new Command(strings.getCommandLabel((byte)4), 2, 4);
        form = new Form(null, new Item[] {
            nameField, passwordField
        });
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if(d == form)
        {
            if(c == okCommand)
            {
                // An entry passes only if the trimmed username has both '@' and '.' and the
                // trimmed password is not empty. For example, "a@b" fails because it has no dot. A
                // rejected entry also clears the stored email and password.
                if(getUsername() == null || getUsername().equals("") || getUsername().indexOf("@") == -1 || getUsername().indexOf(".") == -1 || getPassword() == null || getPassword().equals("")){
                    SessionData.loginFailed = true;
                    SessionData.email = "";
                    SessionData.password = "";
                    if(!newUser)
                        controller.closeLogin();
                    else
                        controller.showAlert((new Alert(strings.getText((byte)32), strings.getText((byte)33), null, AlertType.INFO)));
                }else
                {
                    SessionData.loginFailed = false;
                    SessionData.email = getUsername();
                    SessionData.password = getPassword();
                    // An existing user returns through closeLogin in both branches, and
                    // loginFailed tells the Controller which case it was. Only a new user goes on
                    // to submitLogin.
                    if(!newUser)
                        controller.closeLogin();
                    else
                        controller.submitLogin();
                }
            }
            if(c == cancelCommand)
            {
                controller.showScreen((byte) 38);
            }
        }
    }

    /**
     * Both getters trim, so surrounding spaces are neither checked nor stored.
     */
    private String getUsername()
    {
        return nameField.getString().trim();
    }

    private String getPassword()
    {
        return passwordField.getString().trim();
    }

    final void show(Display display)
    {
        if(form != null)
            display.setCurrent(form);
    }

    private boolean newUser;
    private Controller controller;
    private TextBundle strings;
    private TextField nameField;
    private TextField passwordField;
    private Form form;
    private Command okCommand;
    private Command cancelCommand;
    private String userLabel;
    private String passwordLabel;
    private String username;
    private String password;
}

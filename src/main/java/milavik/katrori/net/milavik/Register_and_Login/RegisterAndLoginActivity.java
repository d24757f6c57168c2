/*
 * Reads the typed name, email and password and refuses to go on if a needed field is blank.
 * Otherwise it posts them as JSON to the server path "login" or "register" through ServerRequest.
 * The response callback maps the HTTP status to a toast message. On a 200 answer it instead stores
 * the returned name and email in UserSessionManager, then finishes the screen with a fade.
 */
package milavik.katrori.net.milavik.Register_and_Login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import milavik.katrori.net.milavik.Class.BaseActivity;
import milavik.katrori.net.milavik.Class.ServerRequest;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a user in or registers a new one on the server; success starts the session and closes the
 * screen, so the user is back where they came from.
 */
public class RegisterAndLoginActivity extends BaseActivity {

    EditText editTextName, editTextEmail, editTextPassword;
    /**
     * Created in onCreate before any button can be tapped, because the response callback writes
     * the signed-in user through it.
     */
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_login);
        session = new UserSessionManager(this);

        editTextName = (EditText) findViewById(R.id.editTextName);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        Button buttonLogin = (Button) findViewById(R.id.buttonLogin);
        Button buttonRegister = (Button) findViewById(R.id.buttonRegister);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login neither requires nor sends the name field, whatever it holds.
                send("login", false);
            }
        });

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send("register", true);
            }
        });
    }

    /**
     * The path names the server endpoint. withName both makes the name field required and adds it
     * to the body, so "register" posts three keys and "login" posts two.
     */
    private void send(String path, boolean withName) {
        String name = editTextName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        // The password alone is not trimmed, so surrounding spaces stay part of it and a password
        // of only spaces passes the empty check.
        String password = editTextPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty() || (withName && name.isEmpty())) {
            Toast.makeText(this, getResources().getString(R.string.text_fill_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            if (withName) {
                body.put("name", name);
            }
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            // The keys are fixed and the values are non-null strings, so the puts are not expected
            // to fail; if they do, the exception surfaces as an unchecked one instead of a silent
            // empty request.
            throw new IllegalStateException(e);
        }
        ServerRequest.post(this, path, body, new ServerRequest.OnResponseListener() {
            @Override
            public void onResponse(int status, String answer) {
                // Any status other than 401, 409 or 200 keeps this server-error message. So does a
                // 200 whose body cannot be parsed or lacks name or email, because the catch falls
                // through to the toast below.
                int message = R.string.text_server_error;
                if (status == 401) {
                    message = R.string.text_login_failed;
                } else if (status == 409) {
                    message = R.string.text_email_taken;
                } else if (status == 200) {
                    try {
                        JSONObject user = new JSONObject(answer);
                        // Both keys must be present in the answer; getString throws on a missing
                        // one, and then no session is written.
                        session.createUserLoginSession(user.getString("name"), user.getString("email"));
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // Returning here skips the toast, so a successful sign-in shows no
                        // message.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(RegisterAndLoginActivity.this, getResources().getString(message), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

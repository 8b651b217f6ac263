/*
 * Signs a user in and opens Ingresar_Activity. A stored session skips the form. Otherwise the
 * typed user and password go to the server's /login when a network is reported; with no network,
 * or when the request fails, they are checked against users saved by an earlier online login.
 * Every successful path ends in StartSession, which writes the session row and the username and
 * token preferences, then opens the next screen and finishes this one.
 */
package com.example.fullaccess;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.fullaccess.db.DbSessions;
import com.example.fullaccess.db.DbUsuarios;
import com.example.fullaccess.httpRequests.HttpRequests;
import com.example.fullaccess.network.NetInfo;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {

    private TextInputEditText usernameEditText;
    private TextInputEditText passwordEditText;
    Button btn_login;

    NetInfo netInfo;
    HttpRequests httpRequests;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Sesión guardada: no se vuelve a pedir el usuario.
        DbSessions dbSessions = new DbSessions(this);
        // The check runs before setContentView, so with a session no layout is inflated and the
        // fields stay null; nothing after the return may use them.
        if (dbSessions.getSession().length() > 0) {
            OpenIngresar();
            return;
        }

        setContentView(R.layout.activity_login);

        netInfo = new NetInfo(this);
        httpRequests = new HttpRequests(this);
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        usernameEditText = findViewById(R.id.username_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Login();
                } catch (JSONException e) {
                    // Login throws JSONException only while building the request body; it is
                    // rethrown unchecked because onClick cannot declare it.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void Login() throws JSONException {
        String usu_id = usernameEditText.getText().toString();
        String usu_password = passwordEditText.getText().toString();

        if (TextUtils.isEmpty(usu_id) || TextUtils.isEmpty(usu_password)) {
            Toast.makeText(this, R.string.msgErrorEmptyFieldsLogin, Toast.LENGTH_SHORT).show();
            return;
        }

        // With no reported network, the code goes straight to the local check and sends no
        // request.
        if (!netInfo.isNetworkConnected()) {
            LoginOffline(usu_id, usu_password);
            return;
        }

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("usu_id", usu_id);
        jsonBody.put("usu_password", usu_password);
        // The empty token means the Authorization header carries an empty value for login.
        httpRequests.POST(jsonBody, "/login", "", new Ingresar_Activity.HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString gives an empty string when there is no token key, so a refusal body
                // lands in the toast branch and shows the server's own message when one is
                // present.
                String token = jsonObject.optString("token");
                if (TextUtils.isEmpty(token)) {
                    Toast.makeText(Login_Activity.this, jsonObject.optString("message", "El servidor no responde o conexión intermitente"), Toast.LENGTH_SHORT).show();
                    return;
                }
                DbUsuarios dbUsuarios = new DbUsuarios(Login_Activity.this);
                // The user, password and issued token saved here are what LoginOffline later
                // matches against.
                dbUsuarios.insertaUsuario(usu_id, usu_password, token);
                StartSession(usu_id, token);
            }

            @Override
            public void onError(String message) {
                //Sin respuesta del servidor: se valida contra los usuarios guardados.
                LoginOffline(usu_id, usu_password);
            }
        });
    }

    private void LoginOffline(String usu_id, String usu_password) {
        DbUsuarios dbUsuarios = new DbUsuarios(this);
        JSONArray usuarios = dbUsuarios.validateUserPassword(usu_id, usu_password);
        if (usuarios.length() == 0) {
            Toast.makeText(this, "Usuario o contraseña incorrectos", Toast.LENGTH_SHORT).show();
            return;
        }
        // Offline login reuses the token stored at the earlier online login; no new token is made.
        StartSession(usu_id, usuarios.optJSONObject(0).optString("ses_usu_token"));
    }

    private void StartSession(String usu_id, String token) {
        DbSessions dbSessions = new DbSessions(this);
        dbSessions.insertOrReplaceSession(usu_id, token);
        sharedPreferences.edit()
                .putString("username", usu_id)
                .putString("HTTP_TOKEN", token)
                .apply();
        OpenIngresar();
    }

    private void OpenIngresar() {
        Intent intent = new Intent(this, Ingresar_Activity.class);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from Ingresar does not
        // return here.
        finish();
    }
}

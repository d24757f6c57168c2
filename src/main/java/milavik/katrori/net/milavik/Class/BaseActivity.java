package milavik.katrori.net.milavik.Class;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import milavik.katrori.net.milavik.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

/**
 * What the screens share: the saved language applied before the layout is inflated, a toolbar
 * whose up arrow closes the screen with a fade, and the list screens' layout.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadLocale();
        super.onCreate(savedInstanceState);
    }

    protected void setUpToolbar(int titleId) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(titleId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The list screens' layout: a toolbar over a list, with a message for when it is empty.
     */
    protected RecyclerView setUpList(int titleId) {
        setContentView(R.layout.activity_list);
        setUpToolbar(titleId);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        return recyclerView;
    }

    protected interface OnListListener {
        void showList(JSONArray items) throws JSONException;
    }

    /**
     * Fills a list screen from the server: the message when the answer is empty, a toast when no
     * list can be had.
     */
    protected void loadList(String pathAndQuery, final int emptyMessageId, final OnListListener listener) {
        ServerRequest.get(this, pathAndQuery, new ServerRequest.OnResponseListener() {
            @Override
            public void onResponse(int status, String body) {
                try {
                    if (status != 200) {
                        throw new JSONException(body);
                    }
                    JSONArray items = new JSONArray(body);
                    if (items.length() == 0) {
                        TextView textViewMessage = (TextView) findViewById(R.id.textViewMessage);
                        textViewMessage.setText(getResources().getString(emptyMessageId));
                        textViewMessage.setVisibility(View.VISIBLE);
                    } else {
                        listener.showList(items);
                    }
                } catch (JSONException e) {
                    Toast.makeText(BaseActivity.this, getResources().getString(R.string.text_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the language to the process default and to this context's resources, and stores it
     * under "My_Lang" in "Settings", where every screen reads it.
     */
    protected void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        SharedPreferences.Editor editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        setLocale(prefs.getString("My_Lang", Locale.getDefault().getLanguage()));
    }
}

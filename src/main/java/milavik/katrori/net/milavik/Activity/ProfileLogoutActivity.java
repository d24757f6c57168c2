package milavik.katrori.net.milavik.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import milavik.katrori.net.milavik.Class.BaseActivity;
import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.Register_and_Login.RegisterAndLoginActivity;

/**
 * The profile tab when nobody is signed in: the currency and language choices, and a way to log
 * in. ProfileActivity shows the same choices for a signed-in user.
 */
public class ProfileLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setUpToolbar(R.string.title_profile);
        setUpSettings();
        setUpAccount();
    }

    protected int getLayoutId() {
        return R.layout.activity_profile_logout;
    }

    protected void setUpAccount() {
        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileLogoutActivity.this, RegisterAndLoginActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * The currency goes to "myPrefs"/"currency" (EUR, USD); the language to "Settings"/"My_Lang"
     * (en, sq), and the search form and this screen open anew so it shows at once.
     */
    private void setUpSettings() {
        final SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        RadioGroup currency = (RadioGroup) findViewById(R.id.radioGroupCurrency);
        currency.check("USD".equals(prefs.getString("currency", "")) ? R.id.radioButtonUsd : R.id.radioButtonEur);
        currency.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                prefs.edit().putString("currency", checkedId == R.id.radioButtonUsd ? "USD" : "EUR").commit();
            }
        });

        final String language = getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", "");
        RadioGroup languages = (RadioGroup) findViewById(R.id.radioGroupLanguage);
        languages.check("sq".equals(language) ? R.id.radioButtonAlbanian : R.id.radioButtonEnglish);
        languages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String chosen = checkedId == R.id.radioButtonAlbanian ? "sq" : "en";
                if (!chosen.equals(language)) {
                    setLocale(chosen);
                    // Like logging out: the search form below is created afresh in the chosen
                    // language, and this screen again on top of it.
                    startActivity(new Intent(ProfileLogoutActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    startActivity(getIntent());
                    finish();
                }
            }
        });
    }
}

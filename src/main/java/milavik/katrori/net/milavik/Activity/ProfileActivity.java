package milavik.katrori.net.milavik.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import milavik.katrori.net.milavik.R;
import milavik.katrori.net.milavik.SessionManager.UserSessionManager;

/**
 * The profile tab for a signed-in user: name and email, the same currency and language choices as
 * ProfileLogoutActivity, and Log out, which ends the session and returns to MainActivity.
 */
public class ProfileActivity extends ProfileLogoutActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void setUpAccount() {
        final UserSessionManager session = new UserSessionManager(this);
        ((TextView) findViewById(R.id.textViewName)).setText(session.getUserName());
        ((TextView) findViewById(R.id.textViewEmail)).setText(session.getUserEmail());
        findViewById(R.id.buttonLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logoutUser();
                Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}

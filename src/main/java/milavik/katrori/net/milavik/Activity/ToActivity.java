package milavik.katrori.net.milavik.Activity;

import android.support.v7.widget.RecyclerView;

import milavik.katrori.net.milavik.Adapter.ToAdapter;
import milavik.katrori.net.milavik.Model.Airport;
import milavik.katrori.net.milavik.R;

import java.util.List;

/**
 * The same airport list as FromActivity, handing the tapped airport back as the destination.
 */
public class ToActivity extends FromActivity {

    @Override
    protected int getTitleId() {
        return R.string.hint_destination;
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<Airport> airports) {
        return new ToAdapter(this, airports);
    }
}

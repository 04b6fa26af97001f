package d.c.a.g.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every screen: sets the layout, then looks up the views (initData), sets up their
 * listeners (initViews) and loads the content (refresh).
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData();
        initViews();
        refresh();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews();

    public void refresh() {
    }
}

// Stand-in for KJFrame's KJActivity: a support FragmentActivity that builds its screen in three steps.
package org.kymjs.kjframe;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class KJActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        initData();
        initWidget();
    }

    /** Sets the content view (and binds the views). */
    public abstract void setRootView();

    /** Starts loading the screen's data. */
    public void initData() {
    }

    /** Sets up the views. */
    public void initWidget() {
    }
}

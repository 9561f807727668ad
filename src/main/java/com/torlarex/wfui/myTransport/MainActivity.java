/*
 * On first creation it adds a RecordLocationFragment as the whole content; on recreation the
 * fragment manager restores it, so none is added twice.
 */
package com.torlarex.wfui.myTransport;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RecordLocationFragment()).commit();
        }
    }
}

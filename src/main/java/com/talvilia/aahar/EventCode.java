/*
 * Screen that shows the event code layout and only looks up its background image view, without
 * using it further.
 */
package com.talvilia.aahar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class EventCode extends AppCompatActivity {

    ImageView iv_bg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_code);

        widgets();
    }

    private void widgets() {

        iv_bg = (ImageView)findViewById(R.id.iv_bg);
    }
}

/*
 * Launches the AI stock examine screen. The activity only sets a shared common layout and adds one
 * AiExamineFragment, which does all the work. createIntent builds the explicit intent used to open
 * it.
 */
package com.soltetec.newstar.module.quote.select.examine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class AiExamineActivity extends NBBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AiExamineActivity.class);
    }

    /**
     * Returns true so the base activity draws under a transparent status bar; the fragment then
     * colours the title bar itself.
     */
    protected boolean useTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        addFragment(new AiExamineFragment());
    }
}

/*
 * Opens the question screen for one live room: newIntent packs the room number, period number and
 * room name as extras, and onCreate reads them back and hands them to a QuestionFragment that does
 * all the work. The window is set to resize when the soft keyboard appears, so the input at the
 * bottom stays above it.
 */
package com.soltetec.newstar.module.live.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.nortevio.appframework.BaseActivity;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.StatusBarUtil;

/**
 *提问界面
 */
public class QuestionActivity extends BaseActivity {

    /**
     * The extra keys written here must match those read in onCreate; a missing extra comes back as
     * null there and is passed on to the fragment as null.
     */
    public static Intent newIntent(Context context, String roomNo, String periodNo, String roomName) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("roomNo", roomNo);
        intent.putExtra("periodNo", periodNo);
        intent.putExtra("roomName", roomName);
        //A flag you can use when starting an activity from a Context that is not a Activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private String roomNo, periodNo,roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_question);
        ButterKnife.bind(this);

        roomNo = getIntent().getStringExtra("roomNo");
        periodNo = getIntent().getStringExtra("periodNo");
        roomName = getIntent().getStringExtra("roomName");
        QuestionFragment questionFragment = QuestionFragment.newInstance(roomNo, periodNo,roomName);
        addFragment(questionFragment, false);

        //设置 软键盘的显示模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        StatusBarUtil.setStatusBarDarkModeAndroidM(true,false, this);
    }
}

/*
 * A dialog that shows a localized congratulation title, a reward line and a localized button, all
 * from a layout resource. The text is filled in onCreate from the message given to the
 * constructor. The button and the close icon both dismiss the dialog.
 */
package com.prirara.lib.task.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.lib.R;
import com.prirara.lib.task.manager.TaskLanguageManager;

/**
 *  弹窗
 */
class TaskRewardsMsgDialog extends Dialog implements View.OnClickListener {

    private TextView tvRewardsMsg;
    private String mMsg;

    public TaskRewardsMsgDialog(Context context, int themeResId, String msg) {
        super(context, themeResId);
        mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_rewardsmsg_dialog);
        // Touching outside does not close the dialog; a touch closes it only through the button or
        // the close icon.
        setCanceledOnTouchOutside(false);
        initView();
        setRewardsMsg();
    }


    private void initView() {
        TextView tvButton = findViewById(R.id.magic_tvButton);
        TextView tvCongratulations = findViewById(R.id.magic_tv_congratulations);
        ImageView ivClose = findViewById(R.id.magic_ivClose);
        tvRewardsMsg = findViewById(R.id.magic_tv_rewards_msg);

        if (tvCongratulations != null) {
            tvCongratulations.setText(TaskLanguageManager.getInstance().matchCongratulationLang());
        }
        if (tvButton != null) {
            tvButton.setText(TaskLanguageManager.getInstance().matchGotItLang());
            tvButton.setOnClickListener(this);
        }
        ivClose.setOnClickListener(this);
    }


    private void setRewardsMsg() {
        if (tvRewardsMsg != null){
            // The localized prefix is joined to mMsg with no separator. TaskShowMsg supplies
            // messages that start with a space, for example " 3 gems".
            tvRewardsMsg.setText(TaskLanguageManager.getInstance().matchEarnRewardsLang()+mMsg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null ){
            return;
        }
        // Both ids take the same path: the dialog is dismissed and the reward text view reference
        // is dropped.
        int vId = v.getId();
        if (vId == R.id.magic_tvButton) {
            dismiss();
            if (tvRewardsMsg != null){
                tvRewardsMsg = null;
            }
        } else if (vId == R.id.magic_ivClose) {
            dismiss();
            if (tvRewardsMsg != null){
                tvRewardsMsg = null;
            }
        }
    }
}

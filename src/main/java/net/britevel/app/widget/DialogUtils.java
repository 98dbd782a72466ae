/*
 * Shows a floating alarm dialog from a plain Context. It fills the dialog_alarm layout with a
 * count and a message chosen by status, shows it as a system-alert window, and wires dialog_look
 * to open AlarmActivity and dialog_after to simply close the dialog.
 */
package net.britevel.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.britevel.app.R;
import net.britevel.app.activity.AlarmActivity;
import net.britevel.app.utils.CommonUtil;

public class DialogUtils {

    public static void showRouterDialog(final Context context, int status, String num) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alarm, null);
            final TextView alarm_tv = (TextView) view.findViewById(R.id.alarm_tv);
            final TextView alarm_num = (TextView) view.findViewById(R.id.alarm_num);
            final Button dialog_after = (Button) view.findViewById(R.id.dialog_after);
            final Button dialog_look = (Button) view.findViewById(R.id.dialog_look);
            // The count is padded with two spaces on each side. Status 0 and 1 each pick a message
            // string; any other status keeps the text that the layout already has.
            alarm_num.setText("  " + num + "  ");
            if (status == 0) {
                alarm_tv.setText(context.getString(R.string.router_alarm));
            } else if (status == 1) {
                alarm_tv.setText(context.getString(R.string.router_phone));
            }
            builder.setView(view);
            final AlertDialog dlg = builder.create();
            dlg.setCancelable(true);

            // The system-alert window type lets the dialog appear without an activity window
            // behind it; it is set on the window before show is called.
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            dlg.show();

            // Listeners are attached after show, which still works because clicks only arrive
            // later. AlarmActivity is started only when CommonUtil.mActivity is set, and the
            // dialog is dismissed either way.
            dialog_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.mActivity != null) {
                        Intent intent = new Intent();
                        intent.setClass(CommonUtil.mActivity, AlarmActivity.class);
                        CommonUtil.mActivity.startActivity(intent);
                    }
                    dlg.dismiss();
                }
            });
            dialog_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } catch (Exception e) {
        }
    }
}

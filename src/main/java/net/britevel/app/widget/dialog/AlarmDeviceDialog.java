/*
 * Builds a centred, content-sized dialog with two buttons and two text views through a nested
 * Builder. Button texts and listeners are only stored by the setters and applied inside create(),
 * so they must be set before it. After create() the getters hand out the text views so the caller
 * can fill them.
 */
package net.britevel.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.britevel.app.R;

/**
 * 提示警告设备信息dialog
 *
 */

public class AlarmDeviceDialog extends Dialog {

	public AlarmDeviceDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	/* 提示警告设备信息 dialog */

	public static class Builder {
		private Context context;

		private String left, right;

		private Button leftButton, rightButton;

		private TextView txvNum, txvInfo;

		private View.OnClickListener leftOCL, rightOCL;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call inflates a fresh layout and dialog, and rebinds the view fields to that newest
		 * dialog's views.
		 */
		public AlarmDeviceDialog create() {
			AlarmDeviceDialog airDialog = new AlarmDeviceDialog(context);

			View view = LayoutInflater.from(context).inflate(R.layout.dialog_alarm, null);

			leftButton = (Button) view.findViewById(R.id.dialog_after); // left
			rightButton = (Button) view.findViewById(R.id.dialog_look); // right
			txvNum = (TextView) view.findViewById(R.id.alarm_num);
			txvInfo = (TextView) view.findViewById(R.id.alarm_tv);

			// Null or empty text keeps the layout's label. A null listener leaves the button
			// without one, and create adds no dismiss handling of its own.
			if (!TextUtils.isEmpty(left))
				leftButton.setText(left);
			if (!TextUtils.isEmpty(right))
				rightButton.setText(right);
			if (leftOCL != null)
				leftButton.setOnClickListener(leftOCL);

			if (rightOCL != null)
				rightButton.setOnClickListener(rightOCL);

			// The attributes are read, changed and written back with setAttributes so the size
			// takes effect. Zero decor padding lets the content fill the window.
			Window win = airDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			// 可以设置lp.width、lp.x(左右偏移量)、lp.y（上下偏移量）
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			win.setGravity(Gravity.CENTER);// 居中显示
			airDialog.setContentView(view);
			airDialog.setCanceledOnTouchOutside(true);// 点dialog外面可取消

			return airDialog;
		}

		/**
		 * Null until create() has run, then the text view of the latest dialog.
		 */
		public TextView getTxvInfo() {
			return txvInfo;
		}

		/**
		 * create() reassigns this field, so a view passed in beforehand is replaced.
		 */
		public void setTxvInfo(TextView txvInfo) {
			this.txvInfo = txvInfo;
		}

		public TextView getTxvNum() {
			return txvNum;
		}

		public void setTxvNum(TextView txvNum) {
			this.txvNum = txvNum;
		}

		public Builder setLeftOnClick(View.OnClickListener left) {
			this.leftOCL = left;
			return this;
		}

		public Builder setLeftText(String left) {
			this.left = left;
			return this;
		}

		public Builder setRightOnClick(View.OnClickListener right) {
			this.rightOCL = right;
			return this;
		}

		public Builder setRightText(String right) {
			this.right = right;
			return this;
		}

	}

}

/*
 * Builds a centred, content-sized dialog holding two buttons and a text field through a nested
 * Builder. Button texts and listeners are stored by the setters and only applied inside create(),
 * so they must be set first. After create() the caller reads the field's text through
 * getPswContent, typically inside a button listener.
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
import android.widget.EditText;

import net.britevel.app.R;

/**
 * 更改设备名称
 * 
 *
 */
public class ChangeDeviceNameDialog extends Dialog {

	public ChangeDeviceNameDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	/* 更改设备名称 界面的dialog */

	public static class Builder {
		private Context context;

		private String left, right;

		private Button leftButton, rightButton;

		private EditText edtPassword;

		private View.OnClickListener leftOCL, rightOCL;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call makes a fresh layout and dialog, and rebinds leftButton, rightButton and
		 * edtPassword to that newest dialog's views.
		 */
		public ChangeDeviceNameDialog create() {
			ChangeDeviceNameDialog airDialog = new ChangeDeviceNameDialog(context);

			View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_device_name, null);

			leftButton = (Button) view.findViewById(R.id.btn_cancle); // left
			rightButton = (Button) view.findViewById(R.id.btn_ensure); // right
			edtPassword = (EditText) view.findViewById(R.id.edt_password);

			// Null or empty text keeps the layout's label. A null listener leaves the button
			// without one, and create adds no dismiss handling itself.
			if (!TextUtils.isEmpty(left))
				leftButton.setText(left);
			if (!TextUtils.isEmpty(right))
				rightButton.setText(right);
			if (leftOCL != null)
				leftButton.setOnClickListener(leftOCL);

			if (rightOCL != null)
				rightButton.setOnClickListener(rightOCL);

			// The attributes must be written back with setAttributes for the wrap-content size to
			// apply.
			Window win = airDialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = win.getAttributes();
			// 可以设置lp.width、lp.x(左右偏移量)、lp.y（上下偏移量）
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			win.setGravity(Gravity.CENTER);// 居中显示
			airDialog.setContentView(view);
			airDialog.setCanceledOnTouchOutside(true);

			return airDialog;
		}

		public EditText getEdtPassword() {
			return edtPassword;
		}
		
		/**
		 * Needs create() to have run, because edtPassword is only assigned there and stays null
		 * before.
		 */
		public String getPswContent() {
			String content = net.britevel.app.utils.TextUtils.valueOfNoNull(edtPassword.getText());
			return content;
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

/*
 * Builds a centred, content-sized dialog with two buttons and a text field through a nested
 * Builder. Texts and listeners are stored by the setters and applied only inside create(), so they
 * must be set first. After create() the entered text is read with getPswContent, usually from a
 * button listener.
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
 * 请输入路由器密码
 * 
 *
 */
public class PasswordRouterDialog extends Dialog {

	public PasswordRouterDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	/* 请输入路由器密码 */

	public static class Builder {
		private Context context;

		private String left, right;

		private Button leftButton, rightButton;

		private View.OnClickListener leftOCL, rightOCL;

		private EditText edtPassword;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call makes a fresh layout and dialog, and rebinds the button and edtPassword fields
		 * to that newest dialog's views.
		 */
		public PasswordRouterDialog create() {
			PasswordRouterDialog airDialog = new PasswordRouterDialog(context);
	
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_password_router, null);

			leftButton = (Button) view.findViewById(R.id.btn_cancle); // left
			rightButton = (Button) view.findViewById(R.id.btn_ensure); // right
			edtPassword = (EditText) view.findViewById(R.id.edt_password);

			// Null or empty text keeps the layout's label. A null listener leaves the button
			// without one, and create adds no dismiss handling.
			if (!TextUtils.isEmpty(left))
				leftButton.setText(left);
			if (!TextUtils.isEmpty(right))
				rightButton.setText(right);
			if (leftOCL != null)
				leftButton.setOnClickListener(leftOCL);

			if (rightOCL != null)
				rightButton.setOnClickListener(rightOCL);

			// The attributes are read, changed and written back with setAttributes so the size
			// applies. Zero decor padding lets the content fill the window.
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
		 * Requires create() first, since edtPassword is assigned only there and is null before
		 * that.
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

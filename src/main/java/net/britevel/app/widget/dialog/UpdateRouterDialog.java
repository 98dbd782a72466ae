/*
 * Builds a centred, content-sized dialog with two buttons and a text line through a nested
 * Builder. The content string, button texts and listeners are all stored first and only applied
 * inside create(), so they must be set before it. Later changes need a new create().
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
 * 更新路由器dialog
 * 
 *
 */
public class UpdateRouterDialog extends Dialog {

	public UpdateRouterDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	/* 更新路由器dialog */

	public static class Builder {
		private Context context;

		private String left, right;

		private Button leftButton, rightButton;

		private View.OnClickListener leftOCL, rightOCL;
		
		private TextView txvContent;
		
		private String content;
		
		

		public String getContent() {
			return content;
		}

		/**
		 * Returns void rather than the Builder, so it cannot sit in a setter chain. Its value is
		 * only read during create().
		 */
		public void setContent(String content) {
			this.content = content;
		}

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call makes a fresh layout and dialog, and rebinds the view fields to that newest
		 * dialog's views.
		 */
		public UpdateRouterDialog create() {
			UpdateRouterDialog airDialog = new UpdateRouterDialog(context);

			View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_router, null);

			leftButton = (Button) view.findViewById(R.id.btn_cancle); // left
			rightButton = (Button) view.findViewById(R.id.btn_ensure); // right
			txvContent = (TextView) view.findViewById(R.id.txv_version);

			// Null or empty content keeps the layout's own text, and the same holds for the two
			// button labels below. A null listener leaves its button without one.
			if (!TextUtils.isEmpty(content))
				txvContent.setText(content);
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

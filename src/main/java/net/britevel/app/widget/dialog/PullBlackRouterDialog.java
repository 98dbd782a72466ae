/*
 * Builds a centred, content-sized dialog with two buttons and a content text view through a nested
 * Builder. Button texts and listeners are stored by the setters and applied only inside create(),
 * so they must be set first. After create() the caller fills the message through getTxvContent.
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
 * 添加到黑名单
 * 
 *
 */
public class PullBlackRouterDialog extends Dialog {

	public PullBlackRouterDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	/* 添加到黑名单 */

	public static class Builder {
		private Context context;

		private String left, right;

		private Button leftButton, rightButton;

		private TextView txvContent;

		private View.OnClickListener leftOCL, rightOCL;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call makes a fresh layout and dialog, and rebinds the view fields to that newest
		 * dialog's views.
		 */
		public PullBlackRouterDialog create() {
			PullBlackRouterDialog airDialog = new PullBlackRouterDialog(context);

			View view = LayoutInflater.from(context).inflate(R.layout.dialog_pul_black_router, null);

			leftButton = (Button) view.findViewById(R.id.btn_cancle); // left
			rightButton = (Button) view.findViewById(R.id.btn_ensure); // right
			txvContent = (TextView) view.findViewById(R.id.txvContent);

			// Null or empty text keeps the layout's label. A null listener leaves the button
			// without one, and nothing here dismisses the dialog on click.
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

		/**
		 * Null until create() has run.
		 */
		public TextView getTxvContent() {
			return txvContent;
		}

		/**
		 * create() reassigns this field, so a view set before it is replaced.
		 */
		public void setTxvContent(TextView txvContent) {
			this.txvContent = txvContent;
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

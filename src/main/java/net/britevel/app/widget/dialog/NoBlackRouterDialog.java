/*
 * Builds a centred, content-sized two-button confirmation dialog through a nested Builder. Button
 * texts and listeners are stored by the setters and only applied inside create(), so they must be
 * set before it is called.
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

import net.britevel.app.R;

/**
 * 取消黑名单dialog
 *
 */
public class NoBlackRouterDialog extends Dialog {

	public NoBlackRouterDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	/* 取消黑名单询问界面 */

	public static class Builder {
		private Context context;

		private String left, right;

		private Button leftButton, rightButton;

		private View.OnClickListener leftOCL, rightOCL;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each call inflates a new layout and creates a new dialog, rebinding the button fields to
		 * that newest dialog's views.
		 */
		public NoBlackRouterDialog create() {
			NoBlackRouterDialog airDialog = new NoBlackRouterDialog(context);

			View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_black_router, null);

			leftButton = (Button) view.findViewById(R.id.btn_cancle); // left
			rightButton = (Button) view.findViewById(R.id.btn_ensure); // right

			// Null or empty text keeps the layout's label. A null listener leaves the button
			// without one, and create itself never dismisses the dialog on a click.
			if (!TextUtils.isEmpty(left))
				leftButton.setText(left);
			if (!TextUtils.isEmpty(right))
				rightButton.setText(right);
			if (leftOCL != null)
				leftButton.setOnClickListener(leftOCL);

			if (rightOCL != null)
				rightButton.setOnClickListener(rightOCL);

			// The changed attributes only take effect once they are written back with
			// setAttributes. Zero decor padding lets the content size the window.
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

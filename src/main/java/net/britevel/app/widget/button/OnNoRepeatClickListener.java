/*
 * Forwards a click only when more than one second has passed since the last forwarded one.
 */
package net.britevel.app.widget.button;

import android.view.View;

public class OnNoRepeatClickListener implements View.OnClickListener{

	private final long NO_REPEAT_TIME = 1000;
	private long lastClickTime = 0;
	private final View.OnClickListener mListener;

	public OnNoRepeatClickListener(View.OnClickListener listener){
		mListener = listener;
	}

	@Override
	public void onClick(View v) {

		synchronized(this){
			
			// Strict >, so after a pass at t=0, clicks at 500 and 1000 ms drop and 1001 passes.
			// The stamp is taken after the listener returns.
			if (System.currentTimeMillis() - lastClickTime > NO_REPEAT_TIME){
				if(mListener != null)
					mListener.onClick(v);
				lastClickTime = System.currentTimeMillis();
			}
		}
	}
}

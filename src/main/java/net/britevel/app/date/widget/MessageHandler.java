package net.britevel.app.date.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Turns timer messages into LoopView work on the handler's looper thread: 1000 invalidates the
 * view, 2000 calls LoopView.b and 3000 calls c.
 */
final class MessageHandler extends Handler
{

	final LoopView loopView;

	MessageHandler(LoopView loopView)
	{
		this.loopView = loopView;
	}

	public final void handleMessage(Message msg)
	{
		if (msg.what == 1000)
		{
			loopView.invalidate();
		}
		if (msg.what == 2000)
		{
			LoopView.b(loopView);
		} else if (msg.what == 3000)
		{
			loopView.c();
		}
		super.handleMessage(msg);
	}
}

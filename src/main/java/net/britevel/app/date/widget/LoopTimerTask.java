/*
 * Runs a decaying fling on a LoopView: each run lowers totalScrollY by velocity/100, moves
 * velocity 20 closer to zero, and posts message 1000. Once speed is 20 or less, it cancels its own
 * timer and posts 2000 instead.
 */
package net.britevel.app.date.widget;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask
{

	float velocity;
	final float initVelocity;
	final LoopView loopView;
	final Timer timer;

	LoopTimerTask(LoopView output, float initVelocity, Timer timer)
	{
		this.loopView = output;
		this.initVelocity = initVelocity;
		this.timer = timer;
		velocity = 2147483647F;
	}

	public final void run()
	{
		// Integer.MAX_VALUE is the sentinel set by the constructor, so only the first run copies
		// initVelocity, clamped to ±2000 (3500 becomes 2000).
		if (velocity == 2147483647F)
		{
			if (Math.abs(initVelocity) > 2000F)
			{
				if (initVelocity > 0.0F)
				{
					velocity = 2000F;
				} else
				{
					velocity = -2000F;
				}
			} else
			{
				velocity = initVelocity;
			}
		}
		if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F)
		{
			timer.cancel();
			this.loopView.handler.sendEmptyMessage(2000);
			return;
		}
		// Velocity 2000 gives i = 20; magnitudes under 100 truncate to 0, so those runs only decay
		// the speed.
		int i = (int) ((velocity * 10F) / 1000F);
		loopView.totalScrollY = loopView.totalScrollY - i;
		if (!this.loopView.isLoop)
		{
			float itemHeight = this.loopView.l * this.loopView.h;
			if (this.loopView.totalScrollY <= (int) ((float) (-this.loopView.positon) * itemHeight))
			{
				// When not looping, reaching an end clamps the offset and sets speed to ±40; the
				// decay below cuts that to ±20, so the next run stops.
				velocity = 40F;
				this.loopView.totalScrollY = (int) ((float) (-this.loopView.positon) * itemHeight);
			} else if (this.loopView.totalScrollY >= (int) ((float) (this.loopView.arrayList.size() - 1 - this.loopView.positon) * itemHeight))
			{
				this.loopView.totalScrollY = (int) ((float) (this.loopView.arrayList.size() - 1 - this.loopView.positon) * itemHeight);
				velocity = -40F;
			}
		}
		if (velocity < 0.0F)
		{
			velocity = velocity + 20F;
		} else
		{
			velocity = velocity - 20F;
		}
		this.loopView.handler.sendEmptyMessage(1000);
	}
}

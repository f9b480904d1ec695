package com.xl.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class StarTimer {


	/**
	 * 定时器需要计时的总时长, 默认一年(单位: 秒).
	 */
	public final static int YEAR = 60*60*24*365;
	private int finishSecond = YEAR;
	/**
	 *  定义定时器每次跑动的时间, 1
	 */
	private int intervalSecond = 1;
	/**
	 * 定时器现在已经跑过的时间. 初始为0
	 */
	private int currentSecond = 0;





	// 定义定时器自己 Timer mTimer 这个变量.
	private Timer mTimer = new Timer();


	/**
	 * 提供对外的接口监听, 在需要用到这个定时器得地方实现FYTimerListener就可以接受了这个定时器.
	 */
	public interface FYTimerListener {
		public void onTick();

		public void onFinish();
	}

	private FYTimerListener listener;

	public FYTimerListener getListener() {
		return listener;
	}

	public void setListener(FYTimerListener listener) {
		this.listener = listener;
	}

	// 定义我们自己的handler,进行定时器消息处理
	private Handler mHandler = new MyHandler(Looper.getMainLooper()) ;

	private class MyHandler extends Handler {
		public MyHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// 告诉接受者, 隔了一秒时长.需要更新了
					if(listener != null) {
						listener.onTick();
					}
					break;
				case 1:
					// 告诉接受者, 整个定时器任务结束了.
					if(listener != null) {
						listener.onFinish();
					}
					break;
			}
		}
	}

	/**
	 * 开启定时器.
	 */
	public void start() {
		// TimerTask() 这个抽象类, 我们需要实现run 方法.
		// 作为mTimer 核心调用的 方法
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// 在定时器线程中执行.
				// 一开始 this.currentSecond 为 0, intervalSecond = 1, 所以加起来
				// currentSecond 已经是等于1 了.

				currentSecond = (currentSecond + intervalSecond);
				if(currentSecond >= finishSecond){
					// 走到这里就说明, 整个定时器任务结束了. 告诉外界.
					stop();
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					mHandler.sendMessage(msg);
					return;
				}
				// 走到这里首先告诉外界我走完一跑了,可以更新自己的地方了.
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		};
		// 定时器的 spechial 方法. 首先需要有一个TimerTask (上面定义好的变量 task).
		//  第二个参数表示多少毫秒之后开始,
		// 第三个参数表示每隔多少毫秒执行一次.
		// 注意: 我们在上面定义的 intervalSecond 的单位是秒, 所以这里  * 1000
		mTimer.scheduleAtFixedRate(task, intervalSecond*1000, intervalSecond*1000);

	}

	/**
	 * 停止定时器.
	 */
	public void stop() {
		mTimer.cancel();
		mTimer = new Timer();
	}

	/**
	 * @return the finishSecond
	 */
	public int getFinishSecond() {
		return finishSecond;
	}

	/**
	 * @param finishSecond
	 *            the finishSecond to set
	 */
	public void setFinishSecond(int finishSecond) {
		this.finishSecond = finishSecond;
	}

	/**
	 * @return the intervalSecond
	 */
	public int getIntervalSecond() {
		return intervalSecond;
	}

	/**
	 * @param intervalSecond
	 *            the intervalSecond to set
	 */
	public void setIntervalSecond(int intervalSecond) {
		this.intervalSecond = intervalSecond;
	}

	/**
	 * @return the currentSecond
	 */
	public int getCurrentSecond() {
		return currentSecond;
	}

	/**
	 * @param currentSecond
	 *            the currentSecond to set
	 */
	public void setCurrentSecond(int currentSecond) {
		this.currentSecond = currentSecond;
	}

}

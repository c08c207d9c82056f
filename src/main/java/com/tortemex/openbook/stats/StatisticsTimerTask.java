/*
 * Timer task that calls its owner's flushRecords on each run. On any Exception it logs the message
 * and cancels itself, so that reporter sends nothing in later periods.
 */
package com.tortemex.openbook.stats;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

/** 
 * <p>Title: StatisticsTimerTask</p>
 * <p>Description: 状态定时任务，每隔45秒向服务器提交一次数据头信息</p>
 */
final class StatisticsTimerTask extends TimerTask {
	final StatisticsReporter owner;
	
	StatisticsTimerTask(StatisticsReporter owner) {
		this.owner = owner;
    }

	/**
	 * @see 任务执行函数
	 */
	@Override
	public final void run() {
		try {
			owner.flushRecords();
		} catch (IOException e) {
			Log.d(StatisticsReporter.logTag, String.valueOf(e.getMessage()));
			cancel();
		} catch (Exception e) {
			Log.d(StatisticsReporter.logTag, String.valueOf(e.getMessage()));
			cancel();
		}
	}
}

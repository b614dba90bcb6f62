/*
 * Polls the server's system time in a loop to detect a new trade day. When the reply's trade date
 * differs from the current trade day in MemoryData, it clears the shared data, reloads it with
 * initData(0), and records a refresh change. Any return code other than 0 stops the thread, while
 * exceptions are logged and retried. Passes are spaced by Config.SYSTIMEQUERY_TIMESPACE.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.thread;

import gnnt.MEBS.TimeBargain.zhyhm6.Config;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.SysTimeQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class SysTimeQueryThread extends Thread {
	String tag = this.getClass().getName();
	private volatile boolean stop = false;

	/**
	 * Sets the volatile stop flag and interrupts the thread to wake it from sleep; any exception
	 * from interrupt is ignored.
	 */
	public void pleaseStop() {
		stop = true;
		try {
			this.interrupt();
		} catch (Exception exception) {
			
		}

	}

	@Override
	public void run() {
		GnntLog.e(tag, "------------");
		while (!stop) {
			try {
				SysTimeQueryReqVO vo = new SysTimeQueryReqVO();
				vo.setUserID(MemoryData.getInstance().getUserID());
				vo.setSessionID(MemoryData.getInstance().getSessionID());
				SysTimeQueryRepVO response = (SysTimeQueryRepVO) (MemoryData
						.getInstance().getHttpCommunicate()
						.getResponseVO(vo));
				// Only 0 counts as success here, so a positive code also stops the thread, unlike
				// the >= 0 check in HoldQueryThread.
				if (response.getResult().getRetcode()==0) {//正常
					// If the server returns a null trade date, equals throws, and the catch below
					// logs it and retries. The steps run in order: clear, then reload, then
					// notify.
					if(!response.getResult().getTradeDate().equals(MemoryData.getInstance().getCurTradeDay())){//新的一天开始
						MemoryData.getInstance().clearData();
						MemoryData.getInstance().initData(0);
						MemoryData.getInstance().refreshDataChangeTime(
								ERefreshDataType.REFRESHBTN); // 通知持仓委托成交给出刷新提示
					}
				} else {
					pleaseStop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(e.getMessage()!=null) GnntLog.e(tag, e.getMessage());
			}finally{
				try {
					// An InterruptedException is ignored, and the loop then re-checks the stop
					// flag.
					sleep(Config.SYSTIMEQUERY_TIMESPACE);
				} catch (InterruptedException e) {
				
				}
			} 
		}
	}
}

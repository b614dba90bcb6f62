/*
 * Polls the server for positions in a loop. Each pass builds a request from the user and session
 * IDs in MemoryData and sends it through the shared HTTP communicator. When the reply succeeds
 * with a non-empty list, it posts a HoldQueryEvent on the default EventBus. A negative return code
 * stops the loop, while exceptions are logged and retried on the next pass.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.thread;

import gnnt.MEBS.TimeBargain.zhyhm6.Config;
import gnnt.MEBS.TimeBargain.zhyhm6.MemoryData;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.HoldQueryEvent;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Request.HoldQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 持仓查询线程  实时的 
 *
 */
public class HoldQueryThread extends Thread{
	String tag = this.getClass().getName();
	/**
	 * The field is volatile so that pleaseStop, called from another thread, is seen by the loop
	 * condition.
	 */
	private volatile boolean stop = false;
	/**
	 * Stores the update time from the last successful reply, but the request always sends the
	 * literal "0" instead.
	 */
	private volatile String updateTime="";
	
	public void pleaseStop(){
		stop = true;
		try{
			// The interrupt cuts short the sleep in the finally block. If pleaseStop runs on this
			// thread itself, the interrupt flag makes the next sleep throw at once, and the loop
			// then exits on the stop check.
			this.interrupt();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		GnntLog.e(tag, "--");
		while (!stop) {
			try {
				HoldQueryReqVO vo = new HoldQueryReqVO();
				vo.setUserID(MemoryData.getInstance().getUserID());
				vo.setSessionID(MemoryData.getInstance().getSessionID());
				vo.setUpdateTime("0");//实时的 测试
				HoldQueryRepVO response = (HoldQueryRepVO) (MemoryData.getInstance()
						.getHttpCommunicate().getResponseVO(vo));
				
				// Any non-negative code counts as success, so both 0 and positive codes keep
				// polling.
				if (response.getResult().getRetcode() >= 0) {
					updateTime = response.getResult().getUpdateTime();
					// Nothing is posted for a null or empty list, so subscribers keep whatever
					// they last received.
					if (response.getResultList() != null && response.getResultList().getHoldInfoResultList() != null && response.getResultList().getHoldInfoResultList().size()>0) {
						
						HoldQueryEvent event = new HoldQueryEvent();
						event.mHoldInfoList = response.getResultList().getHoldInfoResultList();
						event.mUpdateTime = response.getResult().getUpdateTime();
						EventBus.getDefault().post(event);
					}
				} else {
					pleaseStop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e.getMessage() != null)
					GnntLog.e(tag, e.getMessage());
				
			}finally{
				try {
					sleep(Config.HOLDQUERY_TIMESPACE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}

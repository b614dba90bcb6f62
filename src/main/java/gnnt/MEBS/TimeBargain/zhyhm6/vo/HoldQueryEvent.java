/*
 * Carries hold records and their update time as one event.
 */
package gnnt.MEBS.TimeBargain.zhyhm6.vo;

import gnnt.MEBS.TimeBargain.zhyhm6.vo.Response.HoldQueryRepVO;

import java.util.List;

public class HoldQueryEvent {

    public List<HoldQueryRepVO.HoldInfo> mHoldInfoList;
    public String mUpdateTime;
}

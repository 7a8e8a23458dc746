/*
 * Sends five navigation strings in a SIMPLE_NAVI_INFO NOTIFY. A caller fills them through the
 * setters, then buildParams puts them under fixed keys. Replies are accepted with result 0 and
 * nothing is read from them, so the fields change only through the setters.
 */
package camera.command;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class SimpleNaviInfo extends BaseParamCommand {

    // The remain mileage
    private String remainMileage;
    // The remain time
    private String remainTime;
    // The arrival time
    private String arrivalTime;
    // The direction
    private String direction;
    // The guide info
    private String guideInfo;

    public SimpleNaviInfo() {
        super("SIMPLE_NAVI_INFO", "NOTIFY");
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        // The insertion order of this LinkedHashMap fixes the key order, remain_mileage first and
        // guide_info last; any setter not called leaves its key mapped to null.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("remain_mileage", remainMileage);
        params.put("remain_time", remainTime);
        params.put("arrival_time", arrivalTime);
        params.put("direction", direction);
        params.put("guide_info", guideInfo);
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        return 0;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setRemainMileage(String remainMileage) {
        this.remainMileage = remainMileage;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }
}

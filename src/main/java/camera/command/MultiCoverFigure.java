/*
 * Sends a list of paths as numbered keys "path_0", "path_1" and so on in a MULTI_COVER_FIGURE PUT,
 * then decodes the reply's numeric "status" into two flags. When getStatusCode() is 11 it also
 * keeps the reply's "path"; the result is 0 in every case.
 */
package camera.command;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class MultiCoverFigure extends BaseParamCommand {

    // True if the reported status is 0
    private boolean coverIdle;
    // True if the reported status is 1
    private boolean coverBusy;
    // The cover path
    private String coverPath;
    // The cover paths
    private List<String> coverPaths;

    public MultiCoverFigure() {
        super("MULTI_COVER_FIGURE", "PUT");
        this.coverPaths = new ArrayList<>();
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        List<String> coverPaths = this.coverPaths;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Keys follow list order, for example three paths give path_0 to path_2; an empty list
        // yields an empty map.
        for (int i = 0; i < coverPaths.size(); ++i) {
            String coverPath = coverPaths.get(i);
            params.put("path_" + i, coverPath);
        }
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        // With the -1 default, a missing status leaves both flags false; 0 sets only coverIdle, 1
        // only coverBusy, and any other value neither.
        int status = response.optInt("status", -1);
        coverIdle = (status == 0);
        coverBusy = (status == 1);
        // coverPath is only written on code 11, so after any other reply it keeps its earlier
        // value.
        if (getStatusCode() == 11) {
            coverPath = response.optString("path");
        }
        return 0;
    }
}

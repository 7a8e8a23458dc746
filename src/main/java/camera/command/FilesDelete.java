/*
 * Asks the device to delete a list of files. buildParams numbers each entry of deletePaths as
 * "path_0", "path_1" and so on, and parseResponse records success from the reply's "status". When
 * getStatusCode() is 11, the reply's "path" is kept and the result is forced to failure.
 */
package camera.command;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import protocol.BaseParamCommand;
import java.util.LinkedHashMap;

public class FilesDelete extends BaseParamCommand {

    // True if the delete is successful
    private boolean deleteSucceeded;
    // The delete path
    private String deletePath;
    // The delete paths
    private List<String> deletePaths;

    public FilesDelete() {
        super("FILES_DELETE", "PUT");
        this.deletePaths = new ArrayList<>();
    }

    @Override
    protected LinkedHashMap<String, String> buildParams() {
        List<String> deletePaths = this.deletePaths;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Keys follow list order, so paths [a, b] give path_0=a and path_1=b; an empty list yields
        // an empty map, not null.
        for (int i = 0; i < deletePaths.size(); ++i) {
            String deletePath = deletePaths.get(i);
            params.put("path_" + i, deletePath);
        }
        return params;
    }

    @Override
    protected int parseResponse(JSONObject response) {
        deleteSucceeded = "1".equals(response.optString("status"));
        // This check runs after the status read, so on code 11 it overrides even a "1" status.
        if (getStatusCode() == 11) {
            deletePath = response.optString("path");
            deleteSucceeded = false;
        }
        return 0;
    }
}

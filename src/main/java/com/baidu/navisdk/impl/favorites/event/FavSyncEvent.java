/*
 * Holds one favorites sync result for the event bus: a status code, the service action it answers
 * and a callback token, all public and set directly by whoever posts it.
 */
package com.baidu.navisdk.impl.favorites.event;

import com.baidu.navisdk.impl.favorites.database.FavDataService;

public class FavSyncEvent {

    public int status;

    public FavDataService.ServiceAction action;


    public int token;

    @Override
    public String toString() {
        // Labels are joined with no separators, so status 0 and token 5 print as
        // "status:0action:...token:5".
        return "status:" + status + "action:" + action + "token:" + token;
    }


}

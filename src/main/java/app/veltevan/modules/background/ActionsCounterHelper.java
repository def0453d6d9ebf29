/*
 * Records a counter hit by queuing a delayed "get" request to "counter/hit" whose only parameter,
 * "Event", carries the event number as text.
 */
package app.veltevan.modules.background;

import app.veltevan.repo.network.delayed.AppActionsTask;
import app.veltevan.repo.network.delayed.BackGroundPost;

import java.util.HashMap;

public class ActionsCounterHelper {


    public static void sentHit(int event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Event", event + "");

        BackGroundPost post = new BackGroundPost("get", "counter/hit", params);
        AppActionsTask.queue(post);
    }
}

/*
 * Reads a reply whose data is a JSON array; each element fills the fields inherited from a sent
 * invite's row.
 */
package com.welsalia.Wrapper;

import java.util.List;

/**
 * Gson bean of the server's reply; field names are the JSON keys. A received invite's row has
 * the same keys as a sent one's; userdata is the sender.
 */
public class ReceivedInviteWrapper extends ReplyWrapper<List<ReceivedInviteWrapper.DataBean>> {

    public static class DataBean extends SendInviteWrapper.DataBean {
    }
}
